/*
 * Builds display text for scene actions, opens the screen for adding an action to a script, and
 * orders action lists. getRemark turns an ActionBean's enum and DetailBean into a one-line
 * summary, preferring any remark the user wrote. gotAddActionActivity checks how many scripts are
 * stored and the VIP status before passing the script id and name to AddSceneActivity. sortList
 * reorders a list in place by each bean's sort number. The methods share no state.
 */
package com.zenmeza.ycsmartscene.ActionCore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.AddSceneActivity;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.wxapi.YYPaySDK;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AutoUtils {
    /**
     * Priority order: a non-empty user remark wins, then actions without details get the
     * tap-to-remark placeholder, then a summary is built from the detail fields for that action
     * type.
     */
    public static String getRemark(ActionBean bean) {
        try {
            ActionEnum actionEnum = bean.getActionEnum();
            DetailBean detail = bean.getDetailBean();
            String remark = bean.getActionRemark();
            if (!TextUtils.isEmpty(remark)) {
                return remark;
            }
            // This check comes before the switch, so actions without details never reach the
            // DetailBean getters.
            if (!actionEnum.isHasDetail()) {
                return "点击此处可备注";
            }
            switch (actionEnum) {
                case TEXT_CLICK:
                    // Limit type 1 appends the bounding rectangle, 2 appends which match to click,
                    // and 0 or any other value gives only the text and repeat count.
                    switch (detail.getViewLimitType()) {
                        case 1:
                            String result = getRectString(detail.getRect());
                            return "点击文字：" + detail.getText() + "," + detail.getRepeat() + "次,限制区域:" + result;
                        case 2:
                            return "点击文字：" + detail.getText() + "," + detail.getRepeat() + "次,限制第:" + detail.getViewLimitValue() + "个";
                        case 0:
                        default:
                            return "点击文字：" + detail.getText() + "," + detail.getRepeat() + "次";
                    }
                case TEXT_INPUT:
                    // Only the non-overwrite branch names the target input box, taken from
                    // getValue; overwrite mode shows just the flag.
                    return "输入文字：" + detail.getText() + (detail.isCover() ? "(覆盖)" : ("(不覆盖)" + ",第" + detail.getValue() + "个输入框"));
                case TEXT_WAIT_CLICK:
                    switch (detail.getViewLimitType()) {
                        case 1:
                            return "区域等待文字：" + detail.getText() + "出现后马上点击,超时时间:" + detail.getTimeout() + "ms";
                        case 0:
                        default:
                            // other limit types wait on the full screen, as limit type 0
                            return "全屏等待文字：" + detail.getText() + "出现后马上点击,超时时间:" + detail.getTimeout() + "ms";
                    }
                case TOOL_APP_MANAGER:
                    return "打开应用【" + detail.getAppName() + "】管理界面";
                case TOOL_MSG:
                    return "发送号码：" + detail.getText() + "，信息：" + detail.getMsg();
                case TOOL_CALL:
                    return "电话号码：" + detail.getText();
                case TOOL_QQ:
                    return "QQ号码：" + detail.getText();
                case TOOL_SYS_INTENT:
                    return "系统intent：" + detail.getText();
                case TOOL_URL_SCHEME:
                    return "URL Scheme：" + detail.getText();
                case TOOL_WEB:
                    return "打开网页：" + detail.getText();
                case APP_OPEN_NEW:
                    return "打开应用【" + detail.getAppName() + "】";

                case SYSTEM_WIFI:
                    return detail.isOpen() ? "打开wifi" : "关闭wifi";
                case SYSTEM_BLUE:
                    return detail.isOpen() ? "打开蓝牙" : "关闭蓝牙";
                case SYSTEM_LIGHT:
                    return detail.isOpen() ? "打开手电筒" : "关闭手电筒";
                case SYSTEM_NOTC:
                    return detail.isOpen() ? "下拉通知栏" : "收取通知栏";
                case SYSTEM_VOLUME_NUM:
                    return "音量大小：" + detail.getProgress();
                case SYSTEM_SCREEN_NUM:
                    return "屏幕亮度：" + detail.getProgress();

                case TIP_DIALOG_IMG_ONE:
                    return "显示图片：" + detail.getText();
                case TIP_DIALOG_IMG_NEW:
                    // This case uses the enum's own action name rather than any detail field.
                    return ActionEnum.TIP_DIALOG_IMG_NEW.getActionName();
                case TIP_SPEAK:
                    return "播报内容：" + detail.getText();
                case TIP_LED:
                    return "手电筒闪烁：" + detail.getProgress() + "次";
                case TIP_VIBRARY:
                    return "振动时间：" + detail.getProgress() + "秒";
                case TIP_MUSIC:
                    return "播放音乐：" + detail.getText();
                // Action types that have details but no case here fall back to the same
                // placeholder as actions without details.
                default:
                    return "点击此处可备注";
            }
        } catch (Exception e) {
            // Any exception from the getters, such as a missing DetailBean, ends here and falls
            // back to the stored remark, or to the placeholder when there is none.
            e.printStackTrace();
            return TextUtils.isEmpty(bean.getActionRemark()) ? "点击此处可备注" : bean.getActionRemark();
        }
    }

    /**
     * For a rect with left 0, top 0, right 100 and bottom 200, this returns "(0,0,100,200)"; a
     * null rect gives a fixed notice instead of throwing.
     */
    private static String getRectString(Rect rect) {
        if (rect != null) {
            return "(" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom + ")";
        } else {
            return "区域为null";
        }
    }

    public static void gotAddActionActivity(Context context, String autoID, String autoname) {
        //已有超过4个自动脚本时，非VIP用户需先开通会员才能继续创建
        if (AutoBeanSqlUtil.getInstance().searchAll().size() > 4) {
            // VIP status is read through the application context, while the prompt uses the
            // caller's context so that it can show UI there.
            if (!YYPaySDK.getVip(MyApp.getContext())) {
                YYPaySDK.checkVIP(context, "请开通会员后再使用哦！");
                return;
            }
        }
        Intent intent = new Intent(context, AddSceneActivity.class);
        intent.putExtra("autoID", autoID);
        intent.putExtra("autoName", autoname);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, so
        // the flag is added only in that case.
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sorts the list in place in ascending sortNum order. Collections.sort is stable, so beans
     * with equal numbers keep their relative order. Failures such as a null element or an
     * unmodifiable list are printed and swallowed, and the caller gets no error.
     */
    public static void sortList(List<ActionBean> result) {
        try {
            Collections.sort(result, new Comparator<ActionBean>() {
                @Override
                public int compare(ActionBean o1, ActionBean o2) {
                    // Uses explicit comparisons rather than subtraction, so widely separated sort
                    // numbers cannot overflow and invert the order.
                    if (o1.getSortNum() > o2.getSortNum()) {
                        return 1;
                    } else if (o1.getSortNum() == o2.getSortNum()) {
                        return 0;
                    } else
                        return -1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
