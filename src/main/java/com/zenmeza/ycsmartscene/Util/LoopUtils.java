/*
 * Holds the listener that receives an app list posted on EventBus (MyApp forwards it here).
 */
package com.zenmeza.ycsmartscene.Util;

import com.zenmeza.ycsmartscene.Bean.AppBean;

import java.util.List;

public class LoopUtils {

    public static OnAppListListener mOnAppListListener;

    public interface OnAppListListener {
        void result(List<AppBean> list);
    }
}
