/*
 * Actions that need the app's accessibility service: swipes, global keys (back, home, recents,
 * power dialog, notification shade, lock screen), clearing recent tasks, and clicking, typing and
 * waiting for text on screen. Everything goes through the connected ActionAsService instance.
 * Gestures are posted as PathViewBean and clicks as ClickViewBean so MyApp can mark them.
 * The methods block until the action is done, so call them from the worker thread only.
 */
package com.zenmeza.ycsmartscene.As.SDK;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.As.AsCore.ActionAsService;
import com.zenmeza.ycsmartscene.As.Bean.ClickViewBean;
import com.zenmeza.ycsmartscene.As.Bean.PathViewBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ActionAsSDK {

    private static final ActionAsSDK ourInstance = new ActionAsSDK();

    /**
     * Labels of the "clear all" button in the recent-tasks screen of common systems.
     */
    private static final String[] CLEAR_TEXTS = {"全部清除", "清除全部", "一键清理", "清除", "Clear all", "CLEAR ALL"};

    private Context mContext;

    public static ActionAsSDK getInstance() {
        return ourInstance;
    }

    private ActionAsSDK() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * True when the app's accessibility service is switched on in the system settings, or is
     * connected right now.
     */
    public boolean checkAs(Context context) {
        if (ActionAsService.mActionAsService != null) {
            return true;
        }
        try {
            String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(enabled)) {
                return false;
            }
            ComponentName me = new ComponentName(context, ActionAsService.class);
            for (String s : enabled.split(":")) {
                ComponentName cn = ComponentName.unflattenFromString(s);
                if (me.equals(cn)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private ActionAsService getService() {
        ActionAsService service = ActionAsService.mActionAsService;
        if (service == null) {
            ToastUtil.warning("请先开启无障碍！");
        }
        return service;
    }

    /**
     * The active window's node tree, or null when the service is off (with its warning) or no
     * window is active.
     */
    private AccessibilityNodeInfo activeRoot() {
        ActionAsService service = getService();
        return service == null ? null : service.getRootInActiveWindow();
    }

    //=================== 全局按键 ===================

    private boolean globalAction(int action) {
        ActionAsService service = getService();
        if (service == null) {
            return false;
        }
        return service.performGlobalAction(action);
    }

    public boolean back() {
        return globalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    public boolean home() {
        return globalAction(AccessibilityService.GLOBAL_ACTION_HOME);
    }

    public boolean recent() {
        return globalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
    }

    public boolean powerDialog() {
        return globalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
    }

    public boolean noticDown() {
        return globalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
    }

    /**
     * Closes the notification shade: its own global action from Android 12, back before that.
     */
    public boolean noticUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return globalAction(AccessibilityService.GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE);
        }
        return globalAction(AccessibilityService.GLOBAL_ACTION_BACK);
    }

    /**
     * The lock-screen global action exists from Android 9.
     */
    public boolean lockScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ToastUtil.warning("锁屏需要安卓9.0以上系统！");
            return false;
        }
        if (ActionAsService.mActionAsService == null) {
            ToastUtil.warning("模拟锁屏需要开启无障碍！");
            return false;
        }
        return globalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
    }

    /**
     * Opens the recent tasks, then clicks the screen's "clear all" button.
     */
    public boolean clearTask() throws InterruptedException {
        if (!recent()) {
            return false;
        }
        Thread.sleep(1500);
        AccessibilityNodeInfo root = activeRoot();
        if (root == null) {
            return false;
        }
        for (String text : CLEAR_TEXTS) {
            List<AccessibilityNodeInfo> list = findText(root, text, 0, null);
            if (list.size() > 0) {
                return clickNode(list.get(0));
            }
        }
        return false;
    }

    //=================== 手势 ===================

    public boolean swipeLeft() throws InterruptedException {
        return swipe(MyApp.mWidth * 0.8f, MyApp.mHeight * 0.5f, MyApp.mWidth * 0.2f, MyApp.mHeight * 0.5f);
    }

    public boolean swipeRight() throws InterruptedException {
        return swipe(MyApp.mWidth * 0.2f, MyApp.mHeight * 0.5f, MyApp.mWidth * 0.8f, MyApp.mHeight * 0.5f);
    }

    public boolean swipeUp() throws InterruptedException {
        return swipe(MyApp.mWidth * 0.5f, MyApp.mHeight * 0.75f, MyApp.mWidth * 0.5f, MyApp.mHeight * 0.25f);
    }

    public boolean swipeDown() throws InterruptedException {
        return swipe(MyApp.mWidth * 0.5f, MyApp.mHeight * 0.25f, MyApp.mWidth * 0.5f, MyApp.mHeight * 0.75f);
    }

    private boolean swipe(float x1, float y1, float x2, float y2) throws InterruptedException {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        // The marker gets its own copy: MyApp shifts the path it receives.
        EventBus.getDefault().post(new PathViewBean(new Path(path)));
        return gesture(path, 300);
    }

    public boolean tap(int x, int y) throws InterruptedException {
        EventBus.getDefault().post(new ClickViewBean(x, y));
        Path path = new Path();
        path.moveTo(x, y);
        return gesture(path, 50);
    }

    /**
     * Dispatches the stroke and waits for the system to finish or cancel it.
     */
    private boolean gesture(Path path, long duration) throws InterruptedException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtil.warning("手势操作需要安卓7.0以上系统！");
            return false;
        }
        ActionAsService service = getService();
        if (service == null) {
            return false;
        }
        GestureDescription.Builder builder = new GestureDescription.Builder();
        builder.addStroke(new GestureDescription.StrokeDescription(path, 0, duration));
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] done = {false};
        boolean sent = service.dispatchGesture(builder.build(), new AccessibilityService.GestureResultCallback() {
            @Override
            public void onCompleted(GestureDescription gestureDescription) {
                done[0] = true;
                latch.countDown();
            }

            @Override
            public void onCancelled(GestureDescription gestureDescription) {
                latch.countDown();
            }
        }, null);
        if (!sent) {
            return false;
        }
        latch.await(duration + 2000, TimeUnit.MILLISECONDS);
        return done[0];
    }

    //=================== 文字 ===================

    /**
     * Clicks the text repeat times (at least once). Limit type 1 keeps only matches inside the
     * rect; type 2 clicks the viewLimitValue-th match (counted from 1) instead of the first.
     */
    public boolean clickText(DetailBean detailBean) throws InterruptedException {
        AccessibilityNodeInfo root = activeRoot();
        if (root == null) {
            return false;
        }
        List<AccessibilityNodeInfo> list = findText(root, detailBean.getText(), detailBean.getViewLimitType(), detailBean.getRect());
        if (list.size() == 0) {
            ToastUtil.warning("没有找到文字：" + detailBean.getText());
            return false;
        }
        AccessibilityNodeInfo node = list.get(0);
        if (detailBean.getViewLimitType() == 2) {
            int index = Math.max(detailBean.getViewLimitValue() - 1, 0);
            if (index >= list.size()) {
                ToastUtil.warning("没有找到第" + detailBean.getViewLimitValue() + "个文字：" + detailBean.getText());
                return false;
            }
            node = list.get(index);
        }
        int repeat = Math.max(detailBean.getRepeat(), 1);
        boolean result = false;
        for (int i = 0; i < repeat; i++) {
            if (i > 0) {
                Thread.sleep(100);
            }
            result = clickNode(node);
        }
        return result;
    }

    /**
     * Waits up to timeout ms for the text to appear (in the rect for limit type 1) and clicks it
     * at once. Stops waiting when the run is stopped; a pause does not use up the timeout.
     */
    public boolean waitClickText(DetailBean detailBean) throws InterruptedException {
        ActionAsService service = getService();
        if (service == null) {
            return false;
        }
        int limitType = detailBean.getViewLimitType() == 1 ? 1 : 0;
        long waited = 0;
        while (SDK.isRunning && waited <= detailBean.getTimeout()) {
            if (!SDK.pause) {
                AccessibilityNodeInfo root = service.getRootInActiveWindow();
                if (root != null) {
                    List<AccessibilityNodeInfo> list = findText(root, detailBean.getText(), limitType, detailBean.getRect());
                    if (list.size() > 0) {
                        return clickNode(list.get(0));
                    }
                }
                waited += 200;
            }
            Thread.sleep(200);
        }
        if (SDK.isRunning) {
            ToastUtil.warning("等待超时，没有出现文字：" + detailBean.getText());
        }
        return false;
    }

    /**
     * Types the text. With cover, the text replaces what the focused input box (or else the first
     * one) holds; without, it is added after the text of the value-th input box (counted from 1).
     */
    public boolean inputText(DetailBean detailBean) {
        AccessibilityNodeInfo root = activeRoot();
        if (root == null) {
            return false;
        }
        List<AccessibilityNodeInfo> edits = new ArrayList<>();
        findEditable(root, edits);
        String text = detailBean.getText() == null ? "" : detailBean.getText();
        AccessibilityNodeInfo target;
        if (detailBean.isCover()) {
            target = root.findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
            if (target == null || !target.isEditable()) {
                target = edits.size() > 0 ? edits.get(0) : null;
            }
        } else {
            int index = Math.max(detailBean.getValue() - 1, 0);
            target = index < edits.size() ? edits.get(index) : null;
            if (target != null) {
                CharSequence old = target.getText();
                boolean hint = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && target.isShowingHintText();
                if (!hint && old != null) {
                    text = old + text;
                }
            }
        }
        if (target == null) {
            ToastUtil.warning("没有找到输入框！");
            return false;
        }
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        return target.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
    }

    /**
     * Nodes whose text or description contains the text, in tree order; limit type 1 keeps those
     * inside rect.
     */
    private List<AccessibilityNodeInfo> findText(AccessibilityNodeInfo root, String text, int limitType, Rect rect) {
        List<AccessibilityNodeInfo> result = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            findText(root, text, limitType == 1 ? rect : null, result);
        }
        return result;
    }

    private void findText(AccessibilityNodeInfo node, String text, Rect rect, List<AccessibilityNodeInfo> result) {
        if (node == null) {
            return;
        }
        if (contains(node.getText(), text) || contains(node.getContentDescription(), text)) {
            Rect bounds = new Rect();
            node.getBoundsInScreen(bounds);
            if (rect == null || rect.contains(bounds.centerX(), bounds.centerY())) {
                result.add(node);
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            findText(node.getChild(i), text, rect, result);
        }
    }

    private boolean contains(CharSequence value, String text) {
        return value != null && value.toString().contains(text);
    }

    private void findEditable(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> edits) {
        if (node == null) {
            return;
        }
        if (node.isEditable()) {
            edits.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            findEditable(node.getChild(i), edits);
        }
    }

    /**
     * Clicks the node through its nearest clickable ancestor, or taps its centre when none is
     * clickable.
     */
    private boolean clickNode(AccessibilityNodeInfo node) throws InterruptedException {
        Rect bounds = new Rect();
        node.getBoundsInScreen(bounds);
        AccessibilityNodeInfo clickable = node;
        while (clickable != null && !clickable.isClickable()) {
            clickable = clickable.getParent();
        }
        if (clickable != null) {
            EventBus.getDefault().post(new ClickViewBean(bounds.centerX(), bounds.centerY()));
            return clickable.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
        return tap(bounds.centerX(), bounds.centerY());
    }
}
