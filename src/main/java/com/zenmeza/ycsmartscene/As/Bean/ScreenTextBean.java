/*
 * Text found on the screen, posted by the accessibility service.
 */
package com.zenmeza.ycsmartscene.As.Bean;

public class ScreenTextBean {
    private String text;

    public ScreenTextBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
