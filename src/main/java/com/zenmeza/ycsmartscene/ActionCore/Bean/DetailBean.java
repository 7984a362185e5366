/*
 * Parameters of one action, filled by the action chooser's dialogs and stored (as Gson JSON)
 * inside its ActionBean. Which fields matter depends on the ActionEnum: text (text, url, QQ,
 * number, intent, image or music path, words to speak), msg (SMS body), open (switch actions),
 * progress (volume, brightness, seconds, blink count), timeout (ms, text wait), packName and
 * appName (app actions); viewLimitType, rect, viewLimitValue, repeat, cover and value refine the
 * text click, wait and input actions.
 */
package com.zenmeza.ycsmartscene.ActionCore.Bean;

import android.graphics.Rect;

public class DetailBean {
    private String text;
    private String msg;
    private boolean open;
    private int progress;
    private int timeout;
    private String packName;
    private String appName;
    private int viewLimitType;
    private Rect rect;
    private int viewLimitValue;
    private int repeat;
    private boolean cover;
    private int value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getViewLimitType() {
        return viewLimitType;
    }

    public Rect getRect() {
        return rect;
    }

    public int getViewLimitValue() {
        return viewLimitValue;
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean isCover() {
        return cover;
    }

    public int getValue() {
        return value;
    }
}
