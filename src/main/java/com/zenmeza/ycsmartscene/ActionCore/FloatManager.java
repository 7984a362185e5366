/*
 * The run's overlay windows: the pause panel (pause, resume, exit, tip and step), the click
 * marker (a small circle at the clicked point) and the gesture path. Each FloatView wraps one View
 * created on first use with MyApp's context and added to the WindowManager as an application
 * overlay; show adds it, hide removes it. The click marker and the path hide themselves again
 * shortly after they are shown. Call these on the main thread.
 */
package com.zenmeza.ycsmartscene.ActionCore;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.As.AsCore.PathView;
import com.zenmeza.ycsmartscene.R;

public class FloatManager {

    private static final int KIND_PAUSE = 0;
    private static final int KIND_CIRCLE = 1;
    private static final int KIND_PATH = 2;

    public static final FloatView pause = new FloatView(KIND_PAUSE, 0);
    public static final FloatView circleView = new FloatView(KIND_CIRCLE, 600);
    public static final FloatView pathView = new FloatView(KIND_PATH, 1000);

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void show(FloatView floatView) {
        try {
            View view = floatView.getView();
            WindowManager wm = getWindowManager();
            if (!floatView.mAdded) {
                wm.addView(view, floatView.mParams);
                floatView.mAdded = true;
            } else {
                wm.updateViewLayout(view, floatView.mParams);
            }
            floatView.hideLater();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(FloatView floatView) {
        try {
            mHandler.removeCallbacks(floatView.mHideRunnable);
            if (floatView.mAdded && floatView.mView != null) {
                floatView.mAdded = false;
                getWindowManager().removeView(floatView.mView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the view with its centre on the screen point (x, y).
     */
    public static void showCenter(FloatView floatView, int x, int y) {
        try {
            floatView.getView();
            floatView.mParams.x = x - floatView.mParams.width / 2;
            floatView.mParams.y = y - floatView.mParams.height / 2;
            show(floatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the view (for example after PathView.setPath) and makes sure it is showing.
     */
    public static void updateView(FloatView floatView, View view) {
        try {
            view.invalidate();
            show(floatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static WindowManager getWindowManager() {
        return (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static int overlayType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    public static class FloatView {
        private final int mKind;
        private final long mAutoHideMs;
        private View mView;
        private WindowManager.LayoutParams mParams;
        private boolean mAdded;
        private final Runnable mHideRunnable = new Runnable() {
            @Override
            public void run() {
                hide(FloatView.this);
            }
        };

        private FloatView(int kind, long autoHideMs) {
            mKind = kind;
            mAutoHideMs = autoHideMs;
        }

        public View getView() {
            if (mView == null) {
                create(MyApp.getContext());
            }
            return mView;
        }

        private void hideLater() {
            if (mAutoHideMs > 0) {
                mHandler.removeCallbacks(mHideRunnable);
                mHandler.postDelayed(mHideRunnable, mAutoHideMs);
            }
        }

        private void create(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            mParams = new WindowManager.LayoutParams();
            mParams.type = overlayType();
            mParams.format = PixelFormat.TRANSLUCENT;
            mParams.gravity = Gravity.TOP | Gravity.LEFT;
            switch (mKind) {
                case KIND_PAUSE:
                    mView = LayoutInflater.from(context).inflate(R.layout.float_run_pause, null);
                    mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    mParams.y = (int) (60 * density);
                    break;
                case KIND_CIRCLE:
                    ImageView circle = new ImageView(context);
                    circle.setImageResource(R.drawable.float_run_click_point);
                    circle.setScaleType(ImageView.ScaleType.FIT_XY);
                    mView = circle;
                    // Screen coordinates: the window may sit over the status bar.
                    mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    mParams.width = (int) (30 * density);
                    mParams.height = (int) (30 * density);
                    break;
                case KIND_PATH:
                default:
                    mView = new PathView(context);
                    // Laid out below the status bar; MyApp shifts the path up by its height.
                    mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
            }
            if (mKind != KIND_PAUSE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Touches pass through an untouchable overlay only when it is at most 0.8 opaque.
                mParams.alpha = 0.8f;
            }
        }
    }
}
