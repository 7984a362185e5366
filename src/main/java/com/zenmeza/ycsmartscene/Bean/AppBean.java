/*
 * An installed app as the action chooser lists it: name, package, version and icon.
 */
package com.zenmeza.ycsmartscene.Bean;

import android.graphics.drawable.Drawable;

/**
 * Every field is set once by the constructor and there are no setters. Only the name, package and
 * icon have getters.
 */
public class AppBean {
    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;
    private Drawable appIcon;

    /**
     * Stores the arguments as given, without checks, so null values stay null.
     */
    public AppBean(String appName, String packageName, String versionName, int versionCode, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
