/*
 * Notification access for the notification-text trigger: whether the user has enabled this app's
 * NoticListenerService, and the system page where it is enabled.
 */
package com.zenmeza.ycsmartscene.ActionCore.Execute;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NoticUtil {

    /**
     * 通知栏权限是否开启
     */
    public static boolean notificationListenerEnable(Context context) {
        try {
            return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转到通知栏权限设置页面
     */
    public static void gotoNotificationAccessSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
