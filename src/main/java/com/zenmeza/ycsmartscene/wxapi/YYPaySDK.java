package com.zenmeza.ycsmartscene.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;

/**
 * Sign-in and VIP state of this device, kept in SharedPreferences. A session is stored by the
 * sign-in stand-in (HttpUtilXYPro.login); VIP is false until a purchase succeeds, and the billing
 * stand-in never reports one.
 */
public class YYPaySDK {

    private static final String SP_NAME = "yy_pay_sdk";
    private static final String KEY_SESSION = "session_id";
    private static final String KEY_BY_WX = "login_by_wx";
    private static final String KEY_WX_NAME = "wx_nick_name";
    private static final String KEY_WX_IMG = "wx_img";
    private static final String KEY_VIP = "vip";
    private static final String KEY_OFF_TIME = "off_time";

    private static final YYPaySDK ourInstance = new YYPaySDK();

    public static YYPaySDK getInstance() {
        return ourInstance;
    }

    private YYPaySDK() {
    }

    /**
     * The stand-in keeps its state in SharedPreferences and needs no other setup.
     */
    public void init(Context context) {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getSessionID(Context context) {
        return sp(context).getString(KEY_SESSION, "");
    }

    static void setSessionID(Context context, String sessionID) {
        sp(context).edit().putString(KEY_SESSION, sessionID).apply();
    }

    public static boolean getLoginByWx(Context context) {
        return sp(context).getBoolean(KEY_BY_WX, false);
    }

    public static String getWxNickName(Context context) {
        return sp(context).getString(KEY_WX_NAME, "");
    }

    public static String getWxImg(Context context) {
        return sp(context).getString(KEY_WX_IMG, "");
    }

    public static boolean getVip(Context context) {
        return sp(context).getBoolean(KEY_VIP, false);
    }

    public static String getOffTime(Context context) {
        return sp(context).getString(KEY_OFF_TIME, "");
    }

    /**
     * Opens the sign-in screen when nobody is signed in and returns true; returns false when a
     * session exists.
     */
    public boolean checkLogin(Activity activity) {
        if (TextUtils.isEmpty(getSessionID(activity))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Tells the user why VIP is needed, then opens the VIP screen if they agree.
     */
    public static void checkVIP(final Context context, String msg) {
        LayoutDialogUtil.showSureDialog(context, true, "温馨提示", msg, true, true, "取消", "开通会员",
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            Intent intent = new Intent(context, PayVIPActivity.class);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Forgets the session and everything read from the account.
     */
    public void loginOut() {
        sp(MyApp.getContext()).edit().clear().apply();
    }

    public void showSureDialog(Activity activity, boolean cancelable, String title, String msg,
                               boolean showCancel, boolean msgCenter, String cancelText, String sureText,
                               final OnResultClickListener listener) {
        LayoutDialogUtil.showSureDialog(activity, cancelable, title, msg, showCancel, msgCenter, cancelText, sureText,
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (listener != null) {
                            listener.result(isSure);
                        }
                    }
                });
    }

    public interface OnResultClickListener {
        void result(boolean isSure);
    }
}
