/*
 * Wallpaper keep-alive: the app's own live wallpaper (DoubleWallpaperService) keeps its process
 * alive. open opens the system page that sets DoubleWallpaperService; the service saves the
 * wallpaper it replaces as a bitmap file (the saved-bitmap setting holds its path) and draws it.
 * isRunning tells whether the service shows it, stop clears it. The tip flag records that the user
 * has read the explanatory dialog.
 */
package com.zenmeza.ycsmartscene.As;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;

import java.io.File;
import java.io.FileOutputStream;

public class DoubleUtils {
    private static final DoubleUtils ourInstance = new DoubleUtils();

    private static final String PREF = "DoubleUtils";
    private static final String KEY_SHOW_TIP = "showTip";
    private static final String KEY_SAVE_BITMAP = "saveBitmap";

    public static DoubleUtils getInstance() {
        return ourInstance;
    }

    private DoubleUtils() {
    }

    public interface OnResultClickListener {
        void result(boolean state);
    }

    /**
     * 当前壁纸是否为本应用的动态壁纸: the wallpaper service runs in this app's process, so it is
     * when DoubleWallpaperService shows an engine that is not a chooser's preview.
     */
    public boolean isRunning(Context context, String packageName) {
        return context.getPackageName().equals(packageName) && DoubleWallpaperService.isShown();
    }

    /**
     * Opens the system page that sets DoubleWallpaperService.
     */
    public void open(Activity activity) {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, DoubleWallpaperService.class));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Clears the wallpaper when it is this app's, which ends DoubleWallpaperService.
     */
    public void stop() {
        Context context = MyApp.getContext();
        try {
            if (isRunning(context, context.getPackageName()))
                WallpaperManager.getInstance(context).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current wallpaper as a PNG in the files dir and stores its path (reading it needs
     * the storage or image permission).
     */
    static void saveNowWallpaper(Context context) {
        try {
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable == null)
                return;
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }
            File file = new File(context.getFilesDir(), "double_wallpaper.png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            setSaveBitmap(context, file.getAbsolutePath());
        } catch (Exception e) {
            // Reading the wallpaper may be refused; the service then draws a plain colour.
            e.printStackTrace();
        }
    }

    /**
     * 说明弹窗
     */
    public static void shwoTip(Activity activity, final OnResultClickListener onResultClickListener) {
        LayoutDialogUtil.showSureDialog(activity, true, "温馨提示", "开启后会把本应用设为动态壁纸（显示您当前的壁纸），借助壁纸服务让应用保持在后台运行，使自动化触发更及时。关闭后壁纸会恢复为系统默认壁纸。",
                true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean state) {
                        if (onResultClickListener != null)
                            onResultClickListener.result(state);
                    }
                });
    }

    public static boolean getShowTip(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_TIP, false);
    }

    public static void setShowTip(Context context, boolean showTip) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_TIP, showTip).apply();
    }

    /**
     * Path of the saved bitmap the wallpaper draws; "" for none.
     */
    public static String getSaveBitmap(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY_SAVE_BITMAP, "");
    }

    public static void setSaveBitmap(Context context, String path) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_SAVE_BITMAP, path);
        editor.apply();
    }
}
