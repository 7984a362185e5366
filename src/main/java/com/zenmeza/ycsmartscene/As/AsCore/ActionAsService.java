/*
 * The app's accessibility service. While it is connected, mActionAsService points at it, and
 * ActionAsSDK runs gestures, global keys and text actions through it. Window changes are posted
 * as NowActivityNameBean (the class name of the new window, e.g. a.b.MainActivity) for the page
 * trigger; window and content changes post the texts on screen as one ScreenTextBean (one text
 * a line) whenever they differ from the last ones posted.
 */
package com.zenmeza.ycsmartscene.As.AsCore;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenmeza.ycsmartscene.As.Bean.NowActivityNameBean;
import com.zenmeza.ycsmartscene.As.Bean.ScreenTextBean;

import org.greenrobot.eventbus.EventBus;

public class ActionAsService extends AccessibilityService {

    /**
     * The connected service, or null while it is off.
     */
    public static ActionAsService mActionAsService;

    /**
     * Last screen text posted, so the same screen is not reported again on every content change.
     */
    private String mLastScreenText;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        mActionAsService = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        try {
            switch (event.getEventType()) {
                case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                    CharSequence className = event.getClassName();
                    if (!TextUtils.isEmpty(className)) {
                        EventBus.getDefault().post(new NowActivityNameBean(className.toString()));
                    }
                    postScreenText();
                    break;
                case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                    postScreenText();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postScreenText() {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        collectText(root, builder);
        String text = builder.toString();
        if (!text.equals(mLastScreenText)) {
            mLastScreenText = text;
            EventBus.getDefault().post(new ScreenTextBean(text));
        }
    }

    private void collectText(AccessibilityNodeInfo node, StringBuilder builder) {
        if (node == null) {
            return;
        }
        CharSequence text = node.getText();
        if (!TextUtils.isEmpty(text)) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(text);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collectText(node.getChild(i), builder);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mActionAsService = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        mActionAsService = null;
        super.onDestroy();
    }
}
