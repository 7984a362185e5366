package com.zenmeza.ycsmartscene.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.AppBase.OnBasicListener;

/**
 * Client of the account server (sign-in, VIP purchase, account deletion). Stand-in: there is no
 * server; sign-in is a device login that stores a session made from this device's ID, answers
 * come from the state stored by YYPaySDK, and a purchase is never completed.
 */
public class HttpUtilXYPro {

    private static final HttpUtilXYPro ourInstance = new HttpUtilXYPro();

    public static HttpUtilXYPro getInstance() {
        return ourInstance;
    }

    private HttpUtilXYPro() {
    }

    /**
     * Refreshes the signed-in user: with no stored session the login counts as expired (offLine
     * true); otherwise the stored state stands and the listener reports success.
     */
    public void findUserBean(OnBasicListener listener, OnOffLine onOffLine) {
        if (TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
            onOffLine.result(true);
        } else {
            listener.result(true, "");
        }
    }

    /**
     * Device login: stores a session for this device's ID.
     */
    public void login(OnBasicListener listener) {
        Context context = MyApp.getContext();
        YYPaySDK.setSessionID(context, "device_" + PhoneUtil.getIMEI(context));
        listener.result(true, "登录成功");
    }

    /**
     * Billing stand-in: no payment service, so the purchase is not completed and VIP stays off.
     */
    public void payVip(OnBasicListener listener) {
        listener.result(false, "支付未完成，请稍后再试");
    }

    /**
     * Deletes the account: signs out and drops the device's ID.
     */
    public void delUser(OnBasicListener listener) {
        YYPaySDK.getInstance().loginOut();
        PhoneUtil.resetIMEI(MyApp.getContext());
        listener.result(true, "账号已注销");
    }

    public interface OnOffLine {
        void result(boolean offLine);
    }
}
