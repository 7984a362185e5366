/*
 * Event from the run thread asking MyApp to do a step that needs the main thread (screenshots,
 * QR scan, images, music), with the step's details.
 */
package com.zenmeza.ycsmartscene.ActionCore;

import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;

public class UpdateUiBean {
    private ActionEnum actionEnum;
    private DetailBean detailBean;

    public UpdateUiBean(ActionEnum actionEnum, DetailBean detailBean) {
        this.actionEnum = actionEnum;
        this.detailBean = detailBean;
    }

    public ActionEnum getActionEnum() {
        return actionEnum;
    }

    public DetailBean getDetailBean() {
        return detailBean;
    }
}
