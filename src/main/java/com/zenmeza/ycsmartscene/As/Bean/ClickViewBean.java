/*
 * Screen point of a simulated click, posted so the click marker can be drawn there.
 */
package com.zenmeza.ycsmartscene.As.Bean;

public class ClickViewBean {
    private int x;
    private int y;

    public ClickViewBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
