/*
 * Time triggers. checkStartTime looks at every enabled scene whose trigger is Time (time
 * "HH:mm:ss", week a string of day digits, 0 = Sunday .. 6 = Saturday), finds the earliest moment
 * after now at which one of them is due, and sets one AlarmManager alarm for it that goes to
 * AlarmReceiver with that moment in EXTRA_TIME. With no Time trigger left the alarm is cancelled.
 */
package com.zenmeza.ycsmartscene.ActionCore.Execute;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Bean.ExecuteDetailBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Bean.SQL.ExecuteBean;
import com.zenmeza.ycsmartscene.Util.LogUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlarmUtil {
    private static final String TAG = "AlarmUtil";
    /**
     * The due moment (millis) the alarm was set for.
     */
    static final String EXTRA_TIME = "dueTime";

    /**
     * 设置下一个定时触发的闹钟
     */
    public static void checkStartTime() {
        try {
            Context context = MyApp.getContext();
            long now = System.currentTimeMillis();
            long next = -1;
            for (ExecuteDetailBean ed : getTimeAutoMap().values()) {
                long t = nextTime(ed, now);
                if (t > 0 && (next < 0 || t < next))
                    next = t;
            }
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra(EXTRA_TIME, next);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                flags |= PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flags);
            if (next < 0) {
                am.cancel(pi);
                LogUtil.d(TAG, "没有定时触发");
                return;
            }
            // Exact alarms need the user's consent from Android 12 on; without it the alarm is
            // set inexact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms())
                am.set(AlarmManager.RTC_WAKEUP, next, pi);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
            else
                am.setExact(AlarmManager.RTC_WAKEUP, next, pi);
            LogUtil.d(TAG, "下次定时触发:" + next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every enabled scene with a Time trigger, with its parsed time and week.
     */
    static Map<AutoBean, ExecuteDetailBean> getTimeAutoMap() {
        Map<AutoBean, ExecuteDetailBean> map = new LinkedHashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list == null)
            return map;
        for (AutoBean autoBean : list) {
            ExecuteBean bean = autoBean.getExecuteBean();
            if (bean != null && bean.isEnable() && ExecuteTypeEnum.Time.toString().equals(bean.getType())) {
                if (TextUtils.isEmpty(bean.getJson()))
                    continue;
                ExecuteDetailBean ed = new Gson().fromJson(bean.getJson(), ExecuteDetailBean.class);
                if (ed != null && !TextUtils.isEmpty(ed.getTime()))
                    map.put(autoBean, ed);
            }
        }
        return map;
    }

    /**
     * The first moment after now that matches the trigger's time and one of its weekdays, or -1.
     */
    static long nextTime(ExecuteDetailBean ed, long now) {
        int[] hms = parseTime(ed.getTime());
        String week = ed.getWeek();
        if (hms == null || TextUtils.isEmpty(week))
            return -1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hms[0]);
        c.set(Calendar.MINUTE, hms[1]);
        c.set(Calendar.SECOND, hms[2]);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 8; i++) {
            if (c.getTimeInMillis() > now && week.contains((c.get(Calendar.DAY_OF_WEEK) - 1) + ""))
                return c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return -1;
    }

    /**
     * Whether the trigger is due at the given moment: same hour, minute and second, on one of its
     * weekdays.
     */
    static boolean isDue(ExecuteDetailBean ed, long time) {
        int[] hms = parseTime(ed.getTime());
        String week = ed.getWeek();
        if (hms == null || TextUtils.isEmpty(week))
            return false;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY) == hms[0] && c.get(Calendar.MINUTE) == hms[1]
                && c.get(Calendar.SECOND) == hms[2]
                && week.contains((c.get(Calendar.DAY_OF_WEEK) - 1) + "");
    }

    /**
     * "HH:mm:ss" (or "HH:mm") as hour, minute, second; null when it does not parse.
     */
    private static int[] parseTime(String time) {
        try {
            String[] split = time.trim().split(":");
            int h = Integer.parseInt(split[0].trim());
            int m = Integer.parseInt(split[1].trim());
            int s = split.length > 2 ? Integer.parseInt(split[2].trim()) : 0;
            return new int[]{h, m, s};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
