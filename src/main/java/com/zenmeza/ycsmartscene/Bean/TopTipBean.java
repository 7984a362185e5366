/*
 * Event carrying the tip text of the running step; MyApp shows it on the pause panel or as a
 * toast, as the run-tip setting says.
 */
package com.zenmeza.ycsmartscene.Bean;

public class TopTipBean {
    private String tip;

    public TopTipBean(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
