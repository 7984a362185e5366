package com.zenmeza.ycsmartscene.Util;

import android.content.Context;

/**
 * Density conversion.
 */
public class DpUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
