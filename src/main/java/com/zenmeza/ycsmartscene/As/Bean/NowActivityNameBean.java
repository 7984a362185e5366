/*
 * Class name of the window now in front, posted by the accessibility service.
 */
package com.zenmeza.ycsmartscene.As.Bean;

public class NowActivityNameBean {
    private String activityName;

    public NowActivityNameBean(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}
