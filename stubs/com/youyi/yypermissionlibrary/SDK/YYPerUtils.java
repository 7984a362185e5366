// Stand-in for the maker's unpublished permission library (com.youyi.yypermissionlibrary), written
// from its callers (MyApp, MainActivity, TaskSettingActivity, ExecuteSDK, ChoseActionFragment_Defaul):
// the overlay permission through Settings, and runtime permissions checked with ContextCompat and
// asked for through YYPerActivity, a small transparent helper activity.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class YYPerUtils {

    private static Context mContext;

    /** Listeners waiting for YYPerActivity, by request id. */
    private static final SparseArray<OnPerListener> mListeners = new SparseArray<>();
    private static int mNextId;

    public static void initContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 悬浮窗权限
     */
    public static boolean hasOp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(mContext);
    }

    /**
     * Opens the system page where the user grants this app the overlay permission.
     */
    public static void openOp() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 后台弹出界面权限. Stock Android has no separate switch for it: an app that holds the overlay
     * permission may start activities from the background, so this is the overlay permission.
     */
    public static boolean hasBgOp() {
        return hasOp();
    }

    /**
     * 存储权限: the storage permissions of the running Android version (media files from 13 on).
     */
    public static void sdThree(Context context, String reason, OnPerListener listener) {
        request(context, reason, storagePermissions(), listener);
    }

    /**
     * 图片读取权限
     */
    public static void image(Context context, String reason, OnPerListener listener) {
        String[] pers;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pers = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        request(context, reason, pers, listener);
    }

    /**
     * 定位权限 (wifi and bluetooth names need it; from Android 12 on, reading nearby bluetooth
     * devices also needs the nearby-devices permissions).
     */
    public static boolean hasLocaton() {
        return missing(mContext, locationPermissions()).isEmpty();
    }

    public static void location(OnPerListener listener) {
        request(mContext, "定位权限申请目的：\n获取wifi名称、蓝牙设备名称", locationPermissions(), listener);
    }

    /**
     * 电话权限: the call state and the incoming number.
     */
    public static boolean hasCallExecute() {
        return missing(mContext, callPermissions()).isEmpty();
    }

    public static void callExecute(OnPerListener listener) {
        request(mContext, "电话权限申请目的：\n监听来电、去电状态及来电号码", callPermissions(), listener);
    }


    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    private static String[] locationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    private static String[] callPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};
    }

    static List<String> missing(Context context, String[] pers) {
        List<String> list = new ArrayList<>();
        for (String per : pers) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                list.add(per);
            }
        }
        return list;
    }

    /**
     * Answers at once when everything is granted; otherwise YYPerActivity asks for the missing
     * permissions and answers through the listener.
     */
    private static void request(Context context, String reason, String[] pers, OnPerListener listener) {
        List<String> list = missing(context, pers);
        if (list.isEmpty()) {
            listener.result(true, "");
            return;
        }
        int id;
        synchronized (mListeners) {
            id = ++mNextId;
            mListeners.put(id, listener);
        }
        Intent intent = new Intent(context, YYPerActivity.class);
        intent.putExtra(YYPerActivity.EXTRA_ID, id);
        intent.putExtra(YYPerActivity.EXTRA_REASON, reason);
        intent.putExtra(YYPerActivity.EXTRA_PERMISSIONS, list.toArray(new String[0]));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by YYPerActivity with the request's answer.
     */
    static void onResult(int id, List<String> denied) {
        OnPerListener listener;
        synchronized (mListeners) {
            listener = mListeners.get(id);
            mListeners.remove(id);
        }
        if (listener == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String per : denied) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(per);
        }
        listener.result(denied.isEmpty(), sb.toString());
    }
}
