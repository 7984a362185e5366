/*
 * One action of a scene: its ID, kind (ActionEnum, stored by name), display name, user remark,
 * delay before it runs (delayTime in ms when msUnit, else in seconds), position (sortNum),
 * creation time, enable flag, vip flag and its parameters (detailBean, null for actions without
 * details). Stored as Gson JSON inside the scene's row.
 */
package com.zenmeza.ycsmartscene.Bean.SQL;

import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;

public class ActionBean {
    private String actionID;
    private ActionEnum actionEnum;
    private String actionName;
    private String actionRemark;
    private int delayTime;
    private boolean msUnit;
    private int sortNum;
    private String time;
    private boolean enable;
    private boolean vip;
    private DetailBean detailBean;

    public ActionBean(String actionID, ActionEnum actionEnum, String actionName, String actionRemark, int delayTime,
                      boolean msUnit, int sortNum, String time, boolean enable, boolean vip, DetailBean detailBean) {
        this.actionID = actionID;
        this.actionEnum = actionEnum;
        this.actionName = actionName;
        this.actionRemark = actionRemark;
        this.delayTime = delayTime;
        this.msUnit = msUnit;
        this.sortNum = sortNum;
        this.time = time;
        this.enable = enable;
        this.vip = vip;
        this.detailBean = detailBean;
    }

    /**
     * Whether the action needs the accessibility service; this comes from its ActionEnum, so an
     * action without a known kind needs none.
     */
    public boolean isAs() {
        return actionEnum != null && actionEnum.isAs();
    }

    public String getActionID() {
        return actionID;
    }

    public ActionEnum getActionEnum() {
        return actionEnum;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isMsUnit() {
        return msUnit;
    }

    public void setMsUnit(boolean msUnit) {
        this.msUnit = msUnit;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public DetailBean getDetailBean() {
        return detailBean;
    }
}
