/*
 * Event posted on EventBus after every write to the stored scenes; MainActivity reloads its list
 * when it arrives.
 */
package com.zenmeza.ycsmartscene.Bean;

public class ChangeAutoBean {
}
