/*
 * The app's settings, kept in SharedPreferences, with the defaults that the settings screen's
 * reset restores (1 s delay, run tip 1, call pause and click marker on, float point 50;
 * vibration-off, float hiding and lock stop off); the first-run flags and the floating-ball switch
 * start true. Also holds the copied action (mCopyAction) and builds the text -> autoID maps that
 * the text triggers match against.
 */
package com.zenmeza.ycsmartscene.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmeza.ycsmartscene.ActionCore.Bean.ExecuteDetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Bean.SQL.ExecuteBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {
    private static final String SP_NAME = "DataUtil";

    /**
     * The action last copied in an action list; pasting clones it.
     */
    public static ActionBean mCopyAction;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    private static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    // 首次提示（用户协议）
    public static boolean getFisrtTip(Context context) {
        return getBoolean(context, "fisrtTip", true);
    }

    public static void setFisrtTip(Context context, boolean value) {
        setBoolean(context, "fisrtTip", value);
    }

    // 首次加载数据
    public static boolean getFisrtData(Context context) {
        return getBoolean(context, "fisrtData", true);
    }

    public static void setFisrtData(Context context, boolean value) {
        setBoolean(context, "fisrtData", value);
    }

    // 读取应用列表的许可
    public static boolean getHasPer(Context context) {
        return getBoolean(context, "hasPer", false);
    }

    public static void setHasPer(Context context, boolean value) {
        setBoolean(context, "hasPer", value);
    }

    // 电池优化设置
    public static boolean getPowerSet(Context context) {
        return getBoolean(context, "powerSet", false);
    }

    public static void setPowerSet(Context context, boolean value) {
        setBoolean(context, "powerSet", value);
    }

    // 关闭所有振动
    public static boolean getCloseAllVibrate(Context context) {
        return getBoolean(context, "closeAllVibrate", false);
    }

    public static void setCloseAllVibrate(Context context, boolean value) {
        setBoolean(context, "closeAllVibrate", value);
    }

    // 执行时隐藏悬浮球
    public static boolean getHideFloat(Context context) {
        return getBoolean(context, "hideFloat", false);
    }

    public static void setHideFloat(Context context, boolean value) {
        setBoolean(context, "hideFloat", value);
    }

    // 锁屏停止执行
    public static boolean getLockStop(Context context) {
        return getBoolean(context, "lockStop", false);
    }

    public static void setLockStop(Context context, boolean value) {
        setBoolean(context, "lockStop", value);
    }

    // 来电暂停执行
    public static boolean getPauseCall(Context context) {
        return getBoolean(context, "pauseCall", true);
    }

    public static void setPauseCall(Context context, boolean value) {
        setBoolean(context, "pauseCall", value);
    }

    // 显示点击位置
    public static boolean getClickView(Context context) {
        return getBoolean(context, "clickView", true);
    }

    public static void setClickView(Context context, boolean value) {
        setBoolean(context, "clickView", value);
    }

    // 是否显示悬浮球
    public static boolean getShowFloatButton(Context context) {
        return getBoolean(context, "showFloatButton", true);
    }

    public static void setShowFloatButton(Context context, boolean value) {
        setBoolean(context, "showFloatButton", value);
    }

    // 执行提示方式：1 悬浮面板，2 吐司，其他值不提示
    public static int getRunTip(Context context) {
        return getInt(context, "runTip", 1);
    }

    public static void setRunTip(Context context, int value) {
        setInt(context, "runTip", value);
    }

    // 悬浮点大小
    public static int getFloatPoint(Context context) {
        return getInt(context, "floatPoint", 50);
    }

    public static void setFloatPoint(Context context, int value) {
        setInt(context, "floatPoint", value);
    }

    // 默认延时（秒）
    public static int getNormalDelayTime(Context context) {
        return getInt(context, "normalDelayTime", 1);
    }

    public static void setNormalDelayTime(Context context, int value) {
        setInt(context, "normalDelayTime", value);
    }

    /**
     * Notification text -> autoID of every stored scene whose trigger is an enabled NoticText.
     */
    public static Map<String, String> getNoticTextAutoList() {
        Map<String, String> map = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        for (AutoBean autoBean : list) {
            ExecuteBean bean = autoBean.getExecuteBean();
            if (bean != null && bean.isEnable() && ExecuteTypeEnum.NoticText.toString().equals(bean.getType())) {
                ExecuteDetailBean ed = new Gson().fromJson(bean.getJson(), ExecuteDetailBean.class);
                if (ed != null && !TextUtils.isEmpty(ed.getNoticText())) {
                    map.put(ed.getNoticText(), autoBean.getAutoID());
                }
            }
        }
        return map;
    }

    /**
     * Screen text -> autoID of the scenes triggered by screen text. ExecuteTypeEnum has no
     * screen-text trigger, so no scene has one and the map is empty.
     */
    public static Map<String, String> getScreenTextAutoList() {
        return new HashMap<>();
    }
}
