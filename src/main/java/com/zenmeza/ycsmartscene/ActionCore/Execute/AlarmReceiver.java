/*
 * Receives the alarm set by AlarmUtil.checkStartTime: starts every enabled Time-trigger scene due
 * at the alarm's moment and weekday (DoAutoBean 101 on EventBus), then sets the next alarm.
 */
package com.zenmeza.ycsmartscene.ActionCore.Execute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.ActionCore.Bean.ExecuteDetailBean;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            long time = intent.getLongExtra(AlarmUtil.EXTRA_TIME, -1);
            if (time < 0)
                time = System.currentTimeMillis();
            for (Map.Entry<AutoBean, ExecuteDetailBean> entry : AlarmUtil.getTimeAutoMap().entrySet()) {
                if (AlarmUtil.isDue(entry.getValue(), time))
                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, entry.getKey()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlarmUtil.checkStartTime();
    }
}
