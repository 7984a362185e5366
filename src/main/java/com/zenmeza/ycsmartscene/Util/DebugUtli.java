package com.zenmeza.ycsmartscene.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether this build of the app is debuggable.
 */
public class DebugUtli {

    public static boolean isDebugVersion(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
