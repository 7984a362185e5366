/*
 * Event asking MyApp to put text on the clipboard.
 */
package com.zenmeza.ycsmartscene.As.Bean;

public class SetCopyText {
    private String text;

    public SetCopyText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
