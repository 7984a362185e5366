package com.zenmeza.ycsmartscene.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Facts about installed apps, read from the PackageManager.
 */
public class ApplicationInfoUtil {

    /**
     * The icon of the app with the given package name, or null when it is not installed.
     */
    public static Drawable findAppIcon(Context context, String packName) {
        try {
            return context.getPackageManager().getApplicationIcon(packName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
