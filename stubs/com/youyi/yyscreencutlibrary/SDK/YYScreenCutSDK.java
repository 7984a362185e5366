// Stand-in for the maker's unpublished screen-capture library (com.youyi.yyscreencutlibrary), written
// from its caller (MyApp's screenshot actions) and ZxingSdk: draws the window of the app's activity in
// the foreground into a Bitmap; a region is cut from it as given, or as the user frames it in
// YYScreenCutActivity. The foreground activity is tracked with ActivityLifecycleCallbacks, registered
// at process start by YYScreenCutInitProvider and, failing that, on first use.
package com.youyi.yyscreencutlibrary.SDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public class YYScreenCutSDK {

    private static final YYScreenCutSDK ourInstance = new YYScreenCutSDK();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Application> mRegistered;
    private WeakReference<Activity> mNowActivity;

    /** The capture and listener waiting for the user's frame in YYScreenCutActivity. */
    private Bitmap mRectBitmap;
    private OnCutListener mRectListener;

    public static YYScreenCutSDK getInstance() {
        return ourInstance;
    }

    private YYScreenCutSDK() {
    }

    /**
     * 全屏截图: the whole window of the foreground activity; false when no window of the app is
     * in the foreground.
     */
    public void cutFull(final Context context, final OnCutListener listener) {
        register(context);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = capture();
                if (bitmap == null) {
                    listener.result(false, null);
                } else {
                    listener.result(true, bitmap);
                }
            }
        });
    }

    /**
     * 区域截图: the given rect of the window, or, when rect is null, the rect the user frames on the
     * capture in YYScreenCutActivity (cancelling it reports false).
     */
    public void cutRect(final Context context, final Rect rect, final OnCutListener listener) {
        register(context);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = capture();
                if (bitmap == null) {
                    listener.result(false, null);
                    return;
                }
                if (rect != null) {
                    Bitmap cut = crop(bitmap, rect);
                    listener.result(cut != null, cut);
                    return;
                }
                mRectBitmap = bitmap;
                mRectListener = listener;
                Intent intent = new Intent(context, YYScreenCutActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    public interface OnCutListener {
        void result(boolean result, Bitmap bitmap);
    }


    /**
     * Starts tracking the foreground activity (once per Application).
     */
    synchronized void register(Context context) {
        Context app = context.getApplicationContext();
        if (!(app instanceof Application) || (mRegistered != null && mRegistered.get() == app)) {
            return;
        }
        mRegistered = new WeakReference<>((Application) app);
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The framing screen shows a capture; it is never captured itself.
                if (!(activity instanceof YYScreenCutActivity)) {
                    mNowActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A stopped activity is no longer on screen.
                if (mNowActivity != null && mNowActivity.get() == activity) {
                    mNowActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mNowActivity != null && mNowActivity.get() == activity) {
                    mNowActivity = null;
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Draws the foreground activity's decor view into a new bitmap; null when there is none.
     */
    private Bitmap capture() {
        Activity activity = mNowActivity == null ? null : mNowActivity.get();
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The part of the bitmap inside rect; null when they do not overlap.
     */
    static Bitmap crop(Bitmap bitmap, Rect rect) {
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    Bitmap getRectBitmap() {
        return mRectBitmap;
    }

    /**
     * YYScreenCutActivity's answer: the framed rect of the capture, or null when cancelled.
     */
    void onRectResult(Rect rect) {
        Bitmap bitmap = mRectBitmap;
        OnCutListener listener = mRectListener;
        mRectBitmap = null;
        mRectListener = null;
        if (listener == null) {
            return;
        }
        Bitmap cut = (bitmap == null || rect == null) ? null : crop(bitmap, rect);
        listener.result(cut != null, cut);
    }
}
