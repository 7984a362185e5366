/*
 * The app's notification listener. Each posted notification's title and text are matched against
 * the notification-text triggers (DataUtil.getNoticTextAutoList: text -> autoID); every scene
 * whose text appears in them is started with DoAutoBean 101.
 */
package com.zenmeza.ycsmartscene.ActionCore.Execute;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Missing title or text becomes an empty string, and the two are joined with a newline, so a key
 * matches when it appears in either part. For example, title "Mom" and text "Dinner ready" give
 * "Mom\nDinner ready", and the key "Dinner" matches.
 */
public class NoticListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            Notification notification = sbn.getNotification();
            if (notification == null || notification.extras == null)
                return;
            Bundle extras = notification.extras;
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            String content = (title == null ? "" : title.toString()) + "\n" + (text == null ? "" : text.toString());

            // A null map means no notification-text trigger is stored, so nothing is checked.
            Map<String, String> map = DataUtil.getNoticTextAutoList();
            if (map == null)
                return;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                // Empty keys are skipped because every string contains "", which would start that
                // scene on every notification.
                if (!TextUtils.isEmpty(key) && content.contains(key)) {
                    // The entry's value is a scene id that is looked up afresh; an id with no
                    // stored scene gives null and is passed over.
                    AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(entry.getValue());
                    if (autoBean != null)
                        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean));
                }
            }
        } catch (Exception e) {
            // A failure is logged and swallowed so that one bad notification does not break the
            // listener.
            e.printStackTrace();
        }
    }
}
