/*
 * Shared constants: scan-entry type keys, file names, the command codes that DoAutoBean events
 * carry, and one mutable static automation ID.
 */
package com.zenmeza.ycsmartscene.ActionCore;

/**
 * action core data
 */

public class ActionData {
    public static final String ZXING_TYPE_USER = "ZXING_TYPE_USER";  //扫码进入类型
    public static final String ZXING_TYPE_AUTO = "ZXING_TYPE_AUTO";

    public static final String File_Auto = "auto";
    public static final String File_AutoList = "autolist";
    public static final String File_All = "all";
    public static final String File_Share = "scon_share";

    /**
     * AutoAdapter sends DOAUTO_TYPE_START in a DoAutoBean over EventBus to run an automation.
     */
    public static final int DOAUTO_TYPE_START = 101;
    public static final int DOAUTO_TYPE_PAUSE = 102;
    public static final int DOAUTO_TYPE_RESUME = 103;
    public static final int DOAUTO_TYPE_STOP = 104;

    /**
     * 当前添加的自动化的ID
     */
    public static String mNowAddAutoID = null;
}
