/*
 * Lists the action groups, each carrying a display name, a drawable resource for its icon and a
 * visibility flag; the chooser fragment filters actions by comparing their group with one of these
 * constants.
 */
package com.zenmeza.ycsmartscene.ActionCore.Action;

import com.zenmeza.ycsmartscene.R;

public enum GroupEnum {
    APP("\u5e94\u7528\u7a0b\u5e8f", R.drawable.group_app, true),
    ACTION("\u52a8\u4f5c\u6a21\u62df", R.drawable.group_click, true),
    TOOL("\u5b9e\u7528\u5de5\u5177",R.drawable.group_tool,true),
    SYSTEM("\u7cfb\u7edf\u8bbe\u7f6e", R.drawable.group_setting, true);

    GroupEnum(String groupName, int groupImg, boolean isShow) {
        this.groupName = groupName;
        this.groupImg = groupImg;
        this.isShow = isShow;
    }

    /**
     * The setters below change these fields, and because each enum constant is one shared
     * instance, every user of that constant sees the change.
     */
    private String groupName;
    private int groupImg;
    private boolean isShow;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(int groupImg) {
        this.groupImg = groupImg;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
