/*
 * Event posted on EventBus when the account ID has been reset; MyApp then offers a restart.
 */
package com.zenmeza.ycsmartscene.Bean;

public class ResetBean {
}
