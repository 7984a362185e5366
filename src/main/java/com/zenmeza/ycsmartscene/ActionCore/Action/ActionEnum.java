/*
 * Catalogue of the actions the program knows about, each constant carrying fixed data: a group, a
 * display name, an optional remark, a drawable resource id, two boolean flags, an integer and a
 * hasDetail flag. The constructor copies its eight arguments into fields in the order listed, and
 * callers read them through the getters. Enum constants are single shared instances, so a setter
 * call changes the value every reader of that constant sees for the rest of the process.
 */
package com.zenmeza.ycsmartscene.ActionCore.Action;

import com.zenmeza.ycsmartscene.R;

public enum ActionEnum {

    /**
     * Only this constant uses GroupEnum.APP; every constant follows the same positional argument
     * order as the constructor.
     */
    APP_OPEN_NEW(GroupEnum.APP, "打开APP", "", R.drawable.ic_app_open, false, false, 26, true),

    //手势
    ACTION_SWIPE_LEFT(GroupEnum.ACTION, "模拟左滑", "", R.drawable.sicon_left, true, false, 26, false),
    /**
     * The mixed-case name is part of the constant's identity: name() and valueOf use it exactly as
     * written, so any stored name must match it character for character.
     */
    ACTION_SWIPE_RIGht(GroupEnum.ACTION, "模拟右滑", "", R.drawable.sicon_right, true, false, 26, false),
    ACTION_SWIPE_UP(GroupEnum.ACTION, "模拟上滑", "", R.drawable.sicon_up, true, false, 26, false),
    ACTION_SWIPE_DOWN(GroupEnum.ACTION, "模拟下滑", "", R.drawable.sicon_down, true, false, 26, false),

    /**
     * The key and gesture actions in this block all pass true for isAs and false for isVip.
     */
    ACTION_BACK(GroupEnum.ACTION, "返回键", "", R.drawable.key_back, true, false, 26, false),
    ACTION_HOME(GroupEnum.ACTION, "Home键", "", R.drawable.key_home, true, false, 26, false),
    ACTION_RECENT(GroupEnum.ACTION, "任务键", "", R.drawable.key_task, true, false, 26, false),
    ACTION_POWER(GroupEnum.ACTION, "长按电源", "", R.drawable.key_power, true, false, 26, false),
    ACTION_NOTIC_DOWN(GroupEnum.ACTION, "下拉通知栏", "", R.drawable.notic_down, true, false, 26, false),
    ACTION_NOTIC_UP(GroupEnum.ACTION, "关闭通知栏", "", R.drawable.notic_up, true, false, 26, false),
    /**
     * Most constants pass an empty remark; this one and a few others carry extra text in that
     * slot.
     */
    ACTION_CLEAR(GroupEnum.ACTION, "清除任务", "模拟打开最近任务——然后点击清除", R.drawable.ic_clear, true, false, 26, false),
    /**
     * Screen on and lock stay in GroupEnum.ACTION but pass false for isAs, so belonging to this
     * group does not imply that flag.
     */
    ACTION_SCREEN_ON(GroupEnum.ACTION, "点亮屏幕", "", R.drawable.screen_ligth, false, false, 26, false),

    ACTION_SCREEN_LOCK(GroupEnum.ACTION, "模拟锁屏", "", R.drawable.file_lock, false, false, 26, false),

    /**
     * The three text actions are the only ACTION entries with hasDetail true.
     */
    TEXT_CLICK(GroupEnum.ACTION, "点击文字", "仅支持安卓原生文字", R.drawable.ic_text_click, true, false, 26, true),
    TEXT_INPUT(GroupEnum.ACTION, "输入文字", "", R.drawable.ic_v_input, true, false, 26, true),
    /**
     * This is the only constant that passes true for isVip; every other entry passes false.
     */
    TEXT_WAIT_CLICK(GroupEnum.ACTION, "等待文字出现后马上点击", "目标文字出现后马上点击该文字，支持超时", R.drawable.ic_text_wait, true, true, 26, true),


    //快速方案
    TOOL_SHORTCUT_APP(GroupEnum.TOOL, "全屏截图", "", R.drawable.icon_shortcut_app, false, false, 26, false),
    /**
     * Both share variants reuse the drawable of TOOL_SHORTCUT_APP, so getActionImg alone cannot
     * tell the three screenshot actions apart.
     */
    TOOL_SHORTCUT_APP_SHARE(GroupEnum.TOOL, "全屏截图(分享)", "截图完成弹出分享界面", R.drawable.icon_shortcut_app, false, false, 26, false),
    TOOL_SHORTCUT_RECT_SHARE(GroupEnum.TOOL, "区域截图(分享)", "截图完成弹出分享界面", R.drawable.icon_shortcut_app, false, false, 26, false),

    /**
     * These four pass true for hasDetail, unlike the screenshot tools above.
     */
    TOOL_WEB(GroupEnum.TOOL, "打开网页", "", R.drawable.ic_web, false, false, 26, true),
    TOOL_QQ(GroupEnum.TOOL, "指定qq聊天", "", R.drawable.ic_set_qq, false, false, 26, true),
    TOOL_CALL(GroupEnum.TOOL, "打电话", "", R.drawable.kuai_call, false, false, 26, true),
    TOOL_MSG(GroupEnum.TOOL, "发信息", "", R.drawable.ic_auto_type_msg, false, false, 26, true),

    TOOL_SYS_INTENT(GroupEnum.TOOL, "打开Intent", "如打开系统设置界面", R.drawable.intent01, false, false, 26, true),
    TOOL_URL_SCHEME(GroupEnum.TOOL, "打开URL Scheme", "", R.drawable.ic_url_scheme, false, false, 26, true),

    //常用工具
    TOOL_ZXING_RESLOVE(GroupEnum.TOOL, "识别二维码", "", R.drawable.ic_tool_zxing, false, false, 26, false),
    TOOL_WX_SAO(GroupEnum.TOOL, "微信扫一扫", "", R.drawable.ic_wx01, false, false, 26, false),
    TOOL_WX_FU(GroupEnum.TOOL, "微信付款码", "", R.drawable.ic_wx_fu, false, false, 26, false),
    TOOL_APP_MANAGER(GroupEnum.TOOL, "进入APP管理界面", "", R.drawable.ic_app_manager, false, false, 26, true),

    TOOL_ZFB_SAO(GroupEnum.TOOL, "支付宝扫一扫", "", R.drawable.ic_zfb_01, false, false, 26, false),
    TOOL_ZFB_SHOU(GroupEnum.TOOL, "支付宝收钱", "", R.drawable.ic_zfb_03, false, false, 26, false),
    TOOL_ZFB_FU(GroupEnum.TOOL, "支付宝付钱", "", R.drawable.ic_zfb_02, false, false, 26, false),

    TOOL_MUSIC_PLAY(GroupEnum.TOOL, "播放音乐", "", R.drawable.music_play, false, false, 26, false),
    TOOL_MUSIC_PAUSE(GroupEnum.TOOL, "音乐暂停", "", R.drawable.music_pause, false, false, 26, false),
    TOOL_MUSIC_PRE(GroupEnum.TOOL, "播放上一曲", "", R.drawable.music_pre, false, false, 26, false),
    TOOL_MUSIC_NEXT(GroupEnum.TOOL, "播放下一曲", "", R.drawable.music_next, false, false, 26, false),

    /**
     * TIP_ constants are placed in GroupEnum.TOOL, so the name prefix does not mark a separate
     * group.
     */
    TIP_DIALOG_IMG_NEW(GroupEnum.TOOL, "显示最新图片", "现在手机最新的一张图片", R.drawable.group_img, false, false, 26, false),
    TIP_DIALOG_IMG_ONE(GroupEnum.TOOL, "显示一张图片", "显示指定的图片", R.drawable.group_img, false, false, 26, true),
    TIP_SPEAK(GroupEnum.TOOL, "手机播报", "", R.drawable.ic_speak, false, false, 26, true),
    TIP_VIBRARY(GroupEnum.TOOL, "手机振动", "", R.drawable.phone_vibrate, false, false, 26, true),
    TIP_LED(GroupEnum.TOOL, "手电筒闪烁", "", R.drawable.quicker, false, false, 26, true),
    TIP_MUSIC(GroupEnum.TOOL, "播放指定音乐", "", R.drawable.ic_dn_music, false, false, 26, true),


    /**
     * All SYSTEM entries pass false for isAs; the six from here through SYSTEM_SCREEN_NUM pass
     * hasDetail true, while the mode and GOTO entries pass false.
     */
    SYSTEM_WIFI(GroupEnum.SYSTEM, "wifi控制", "", R.drawable.ic_wifi, false, false, 26, true),
    SYSTEM_BLUE(GroupEnum.SYSTEM, "蓝牙控制", "", R.drawable.ic_blue, false, false, 26, true),
    SYSTEM_LIGHT(GroupEnum.SYSTEM, "手电控制", "", R.drawable.ic_led, false, false, 26, true),
    SYSTEM_NOTC(GroupEnum.SYSTEM, "通知栏", "", R.drawable.key_notic, false, false, 26, true),

    SYSTEM_VOLUME_NUM(GroupEnum.SYSTEM, "音量大小", "", R.drawable.set_volume, false, false, 26, true),
    /**
     * Reuses the same drawable as ACTION_SCREEN_ON.
     */
    SYSTEM_SCREEN_NUM(GroupEnum.SYSTEM, "屏幕亮度", "", R.drawable.screen_ligth, false, false, 26, true),

    SYSTEM_MODEL_QUEIT(GroupEnum.SYSTEM, "静音模式", "", R.drawable.ic_queit, false, false, 26, false),
    SYSTEM_MODEL_VIBRARY(GroupEnum.SYSTEM, "振动模式", "", R.drawable.ic_vibrate, false, false, 26, false),
    SYSTEM_MODEL_STANDER(GroupEnum.SYSTEM, "标准模式", "", R.drawable.ic_standard, false, false, 26, false),

    SYSTEM_GOTO_SETTING(GroupEnum.SYSTEM, "进入系统设置", "", R.drawable.ic_setting, false, false, 26, false),
    SYSTEM_GOTO_WIFI(GroupEnum.SYSTEM, "进入wifi管理页面", "", R.drawable.ic_set_wifi, false, false, 26, false),
    SYSTEM_GOTO_FLY(GroupEnum.SYSTEM, "进入飞行模式设置", "", R.drawable.ic_fly, false, false, 26, false),
    SYSTEM_GOTO_DEV(GroupEnum.SYSTEM, "进入开发者模式", "", R.drawable.ic_dev, false, false, 26, false),
    SYSTEM_GOTO_TF(GroupEnum.SYSTEM, "进入存储管理", "", R.drawable.ic_save, false, false, 26, false),
    SYSTEM_GOTO_APP(GroupEnum.SYSTEM, "进入应用管理类", "", R.drawable.ic_app, false, false, 26, false),
    SYSTEM_GOTO_AS(GroupEnum.SYSTEM, "进入无障碍设置", "", R.drawable.ic_as, false, false, 26, false),


    /**
     * This semicolon ends the constant list. Inserting a constant anywhere above it shifts
     * ordinal() for every later constant, which matters to anything that stores or compares
     * ordinals.
     */
    ;
    /*
      * 是否需要开启辅助功能
      *
      * 是否仅付费用户
      * */
    private GroupEnum groupType;
    /**
     * These fields are not final, which is what lets the setters below rewrite a constant's data
     * after class initialisation.
     */
    private String actionName;
    private String actionRemark;
    private int actionImg;
    private boolean isAs;
    private boolean isVip;
    /**
     * Every constant passes 26 here, so no entry currently differs by this value.
     */
    private int AndroidOS;
    private boolean hasDetail;

    /**
     * Arguments map one-to-one onto fields with no checks, so a null group or name would be stored
     * as given.
     */
    private ActionEnum(GroupEnum groupType, String actionName, String actionRemark, int actionImg, boolean isAs, boolean isVip, int AndroidOS, boolean hasDetail) {
        this.groupType = groupType;
        this.actionName = actionName;
        this.actionRemark = actionRemark;
        this.actionImg = actionImg;
        this.isAs = isAs;
        this.isVip = isVip;
        this.AndroidOS = AndroidOS;
        this.hasDetail = hasDetail;
    }

    public GroupEnum getGroupType() {
        return groupType;
    }

    /**
     * Moves this constant to another group for the whole process; code that groups constants by
     * getGroupType sees the new group from then on.
     */
    public void setGroupType(GroupEnum groupType) {
        this.groupType = groupType;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public int getActionImg() {
        return actionImg;
    }

    public void setActionImg(int actionImg) {
        this.actionImg = actionImg;
    }

    public boolean isAs() {
        return isAs;
    }

    /**
     * Rewrites the isAs flag set by the constructor for this shared constant.
     */
    public void setAs(boolean as) {
        isAs = as;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getAndroidOS() {
        return AndroidOS;
    }

    /**
     * Replaces the value 26 that every constant starts with.
     */
    public void setAndroidOS(int androidOS) {
        AndroidOS = androidOS;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    /**
     * Changes hasDetail for every reader of this constant, not for one copy.
     */
    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }
}
