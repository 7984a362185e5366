package com.zenmeza.ycsmartscene.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zenmeza.ycsmartscene.AD.MyApp;

import java.util.UUID;

/**
 * Device and app facts for the user panel, the feedback mail and the stored scenes.
 */
public class PhoneUtil {

    private static final String SP_NAME = "phone_util";
    private static final String KEY_ID = "device_id";

    /**
     * The user ID of this device: generated once and stored, so it stays the same until the
     * account is deleted (resetIMEI).
     */
    public static String getIMEI(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /**
     * Drops the stored ID; the next getIMEI makes a new one.
     */
    static void resetIMEI(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(KEY_ID).apply();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersion() {
        try {
            Context context = MyApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
