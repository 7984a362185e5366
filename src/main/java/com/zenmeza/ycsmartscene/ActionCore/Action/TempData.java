/*
 * Holds a single static listener that the action chooser calls with the picked ActionBean; the
 * last value set receives results.
 */
package com.zenmeza.ycsmartscene.ActionCore.Action;

import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;

public class TempData {
    public static String TAG = TempData.class.getSimpleName();

    public static OnActionChoseListener mOnActionChoseListener;

    public interface OnActionChoseListener {
        void result(ActionBean actionBean);
    }
}
