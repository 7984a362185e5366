// Stand-in for Dialog.util.ToastUtil of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenmeza.ycsmartscene.AD.MyApp;

/**
 * Short toasts on the application context. Callable from any thread: the toast is posted to the
 * main looper.
 */
public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void success(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
