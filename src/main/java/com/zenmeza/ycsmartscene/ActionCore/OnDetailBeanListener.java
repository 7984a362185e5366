/*
 * Callback of the action-detail dialogs: isResult false means cancelled.
 */
package com.zenmeza.ycsmartscene.ActionCore;

import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;

public interface OnDetailBeanListener {
    void result(boolean isResult, DetailBean detailBean);
}
