/*
 * What a pause-panel event asks for: pause, resume, show the panel with a message, or stop.
 */
package com.zenmeza.ycsmartscene.As.Bean;

public enum TopClickType {
    PAUSE, RESUME, SHOW, EXIT
}
