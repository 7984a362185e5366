/*
 * Stores one scene per trigger through TestSupport, fires the broadcast, alarm, EventBus event or
 * notification callback that trigger's listener takes, and checks which scene IDs started. The
 * test registers itself on the fresh EventBus and records the ID of each DoAutoBean of type 101 in
 * a synchronized list. took drains and sorts that list, so each check sees only the starts since
 * the one before. settle waits for the background tasks queued so far and then idles the main
 * looper; tests call it after storing scenes and before they check listeners or fire events.
 * listens reads the receivers registered with the shadow application, which shows whether a
 * trigger kind has a listener or lost it.
 */
package com.zenmeza.ycsmartscene;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteSDK;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.ActionCore.Execute.NoticListenerService;
import com.zenmeza.ycsmartscene.As.Bean.NowActivityNameBean;
import com.zenmeza.ycsmartscene.As.SDK.EvenSDK;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum.*;
import static com.zenmeza.ycsmartscene.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: triggers start scenes (DoAutoBean 101), driven by the broadcasts and events their listeners take. */
@RunWith(RobolectricTestRunner.class)
public class TriggerTest {

    /**
     * Synchronized because an EventBus subscriber with the default thread mode runs on the posting
     * thread, which may be a background one.
     */
    private final List<String> started = Collections.synchronizedList(new ArrayList<String>());
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        EventBus.getDefault().register(this);
        app = RuntimeEnvironment.getApplication();
        // init may start scenes itself; settle then took clears those starts, so every test begins
        // with an empty list.
        MyApp.getInstance().init();
        settle();
        took();
    }

    @Subscribe
    public void onAuto(DoAutoBean bean) {
        // Only type 101 counts; other DoAutoBean events posted on the same bus are ignored.
        if (bean.getType() == 101)
            started.add(bean.getAutoBean().getAutoID());
    }

    /** The scenes started since the last call, sorted. */
    private List<String> took() {
        // The lock keeps copy and clear together, so a start added from another thread between
        // them cannot be lost.
        synchronized (started) {
            List<String> list = new ArrayList<>(started);
            started.clear();
            // Sorted so checks can list the expected IDs in sorted order, for example "boss"
            // before "ring".
            Collections.sort(list);
            return list;
        }
    }

    private static List<String> ids(String... ids) {
        return Arrays.asList(ids);
    }

    /** Waits for the checkListener runs queued so far, then runs what they posted. */
    private static AutoBean add(String id, ExecuteTypeEnum type, String json) {
        // Uses the ID as both autoID and scene name and stores the scene with this one trigger and
        // no actions.
        return TestSupport.scene(id, id, TestSupport.trigger(type, json));
    }

    private List<String> send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so the looper is idled before the starts are
        // read.
        TestSupport.idle();
        return took();
    }

    private List<String> send(String action, String key, Object value) {
        Intent intent = new Intent(action);
        // Integers and booleans go in as typed extras so that int and boolean getters find them,
        // and any other value goes in as a string. A null value adds no extra, as the power
        // broadcasts need.
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
        else if (value != null) intent.putExtra(key, value.toString());
        return send(intent);
    }

    private boolean listens(String action) {
        // True when any registered receiver's filter has the action, whatever else it listens to.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
            if (wrapper.getIntentFilter().hasAction(action))
                return true;
        return false;
    }

    private List<String> page(String name) {
        // No looper idle follows, so a matching page scene must reach onAuto while the post runs.
        EventBus.getDefault().post(new NowActivityNameBean(name));
        return took();
    }

    @Test
    public void timeSceneRunsWhenItsAlarmFiresOnItsWeekdayOnly() throws Exception {
        // The day is tomorrow, so the 12:00 alarm lies in the future whatever time the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7; minus one gives 0 to 6, so Monday (2) becomes
        // "1".
        int tomorrow = day.get(Calendar.DAY_OF_WEEK) - 1;
        add("due", Time, "{\"time\":\"12:00:00\",\"week\":\"" + tomorrow + "\"}");
        // The modulo keeps the value in 0 to 6: tomorrow 6 gives 0, so "other" falls a day after
        // "due".
        add("other", Time, "{\"time\":\"12:00:00\",\"week\":\"" + (tomorrow + 1) % 7 + "\"}");
        settle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The earliest alarm must be due's, because other's weekday comes later; its day and hour
        // are checked before it fires.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        day.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(tomorrow, day.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(12, day.get(Calendar.HOUR_OF_DAY));
        alarms.fireAlarm(alarm);
        TestSupport.idle();
        // Both scenes share the time, so only the weekday in the JSON keeps "other" from starting.
        assertEquals(ids("due"), took());
    }

    @Test
    public void batterySignsCompareTheCurrentLevel() throws Exception {
        // Sent sticky so that code reading the last battery broadcast sees level 15 with no live
        // sender.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15));
        for (String sign : new String[]{">10", "=15", "<15", ">=16", "<=15", "!=15"})
            add(sign, Battery, "{\"judgeSign\":\"" + sign.replaceAll("\\d", "") + "\",\"powerNum\":" + sign.replaceAll("\\D", "") + "}");
        settle();
        // Drops any starts caused by storing the scenes, so only checkListener's starts are
        // counted.
        took();

        ExecuteSDK.getInstance().checkListener();
        settle();
        // At level 15, ">10", "=15" and "<=15" hold while "<15", ">=16" and "!=15" fail; sorted by
        // character code this gives "<=15", "=15", ">10".
        assertEquals(ids("<=15", "=15", ">10"), took());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30));
        ExecuteSDK.getInstance().checkListener();
        settle();
        // At level 30, "!=15", ">10" and ">=16" hold; "!" sorts before ">" and "1" before "=".
        assertEquals(ids("!=15", ">10", ">=16"), took());
    }

    @Test
    public void onOffFlagsFireOnTheirOwnEdge() throws Exception {
        // Each flag scene picks its edge with isTrue: true starts on the on edge, false on the off
        // edge.
        add("powerOn", PowerState, "{\"isTrue\":true}");
        add("powerOff", PowerState, "{\"isTrue\":false}");
        add("flyOn", Fly, "{\"isTrue\":true}");
        add("earOut", EarPhone, "{\"isTrue\":false}");
        add("gpsOn", GPS, "{\"isTrue\":true}");
        add("dataOff", Data, "{\"isTrue\":false}");
        add("wifiOn", WifiState, "{\"isTrue\":true}");
        add("blueOff", BlueState, "{\"isTrue\":false}");
        settle();

        assertEquals(ids("powerOn"), send(Intent.ACTION_POWER_CONNECTED, null, null));
        assertEquals(ids("powerOff"), send(Intent.ACTION_POWER_DISCONNECTED, null, null));
        assertEquals(ids("flyOn"), send(Intent.ACTION_AIRPLANE_MODE_CHANGED, "state", true));
        assertEquals(ids(), send(Intent.ACTION_AIRPLANE_MODE_CHANGED, "state", false));
        // Headset state 1 is plugged in, and no scene waits for that edge; state 0 starts earOut.
        assertEquals(ids(), send(Intent.ACTION_HEADSET_PLUG, "state", 1));
        assertEquals(ids("earOut"), send(Intent.ACTION_HEADSET_PLUG, "state", 0));
        // WIFI_STATE_ENABLING already counts as on, and DISABLING starts nothing here because no
        // scene waits for wifi going off.
        assertEquals(ids("wifiOn"), send(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        assertEquals(ids(), send(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
        assertEquals(ids("blueOff"), send(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(ids(), send(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is judged by the provider state read when the broadcast arrives, not by any extra:
        // the disabled provider starts nothing and the enabled one starts gpsOn.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(ids(), send(LocationManager.PROVIDERS_CHANGED_ACTION, null, null));
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(ids("gpsOn"), send(LocationManager.PROVIDERS_CHANGED_ACTION, null, null));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network is reported disconnected, so the connectivity broadcast that follows
        // counts as data off.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(ids("dataOff"), send(ConnectivityManager.CONNECTIVITY_ACTION, null, null));
    }

    @Test
    public void wifiAndBluetoothNamesAskForLocationThenMatchTheName() throws Exception {
        add("homeCon", WifiNameCon, "{\"wifiName\":\"Home\"}");
        add("homeDis", WifiNameDis, "{\"wifiName\":\"Home\"}");
        add("officeCon", WifiNameCon, "{\"wifiName\":\"Office\"}");
        add("carCon", BlueNameCon, "{\"blueDevName\":\"Car\"}");
        add("carDis", BlueNameDis, "{\"blueDevName\":\"Car\"}");
        settle();

        // the checks run off the main thread: each asks for the location permission in a dialog
        assertFalse(listens(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertFalse(listens(BluetoothDevice.ACTION_ACL_CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Every dialog shown in this test must hold a view with this text; get(0) throws when one
        // does not.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> sure = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(sure, "我已了解", View.FIND_VIEWS_WITH_TEXT);
            sure.get(0).performClick();
        }
        assertTrue(listens(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertTrue(listens(BluetoothDevice.ACTION_ACL_CONNECTED));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The SSID is not matched at once: nothing starts on the broadcast, and homeCon starts
        // only after the looper is advanced three seconds. officeCon never starts because its name
        // differs.
        assertEquals(ids(), send(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(ids("homeCon"), took());
        assertEquals(ids("homeDis"), send(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));

        assertEquals(ids("carCon"), send(device(BluetoothDevice.ACTION_ACL_CONNECTED, "Car")));
        // The lowercase name starts nothing, so device names are compared case-sensitively.
        assertEquals(ids(), send(device(BluetoothDevice.ACTION_ACL_CONNECTED, "car")));
        assertEquals(ids("carDis"), send(device(BluetoothDevice.ACTION_ACL_DISCONNECTED, "Car")));
    }

    private static Intent device(String action, String name) {
        // A fixed address; only the device name decides the match.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        return new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    @Test
    public void callStateAndNumber() throws Exception {
        // The call-log grant leads to the double state broadcast described below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        add("ring", CallState, "{\"callState\":0}");
        add("out", CallState, "{\"callState\":1}");
        add("hangUp", CallState, "{\"callState\":2}");
        add("boss", CallName, "{\"phoneNum\":\"5551234\"}");
        settle();

        String state = TelephonyManager.ACTION_PHONE_STATE_CHANGED;
        // with call-log access the state comes twice, once without the number: that one is skipped
        assertEquals(ids(), send(state, TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // The number broadcast starts both the number scene and the ringing scene.
        assertEquals(ids("boss", "ring"), send(new Intent(state).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234")));
        // Off-hook after ringing is an answered incoming call, for which no scene waits.
        assertEquals(ids(), send(state, TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals(ids("hangUp"), send(state, TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // off-hook straight from idle is an outgoing call
        assertEquals(ids("out"), send(state, TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // "+15551234" does not start "boss", whose number has no prefix, so the number comparison
        // is exact; the ring scene still starts.
        assertEquals(ids("ring"), send(new Intent(state).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15551234")));
    }

    @Test
    public void activityNameAndNotificationText() throws Exception {
        add("main", Activity, "{\"activityName\":\"a.b.MainActivity\"}");
        add("parcel", NoticText, "{\"noticText\":\"快递\"}");
        AutoBean meeting = add("meeting", NoticText, "{\"noticText\":\"会议\"}");
        // Stored again with its trigger disabled, as the row switch stores it.
        meeting.getExecuteBean().setEnable(false);
        AutoBeanSqlUtil.getInstance().add(meeting);
        settle();

        // A prefix of the activity name does not match; the full name must.
        assertEquals(ids(), page("a.b.Main"));
        assertEquals(ids("main"), page("a.b.MainActivity"));

        // setupService creates the notification listener, and its posted callback is then called
        // directly.
        NoticListenerService service = Robolectric.setupService(NoticListenerService.class);
        // Starts "parcel" because its keyword occurs in the notification's content text.
        service.onNotificationPosted(notification("顺丰", "您的快递已到"));
        assertEquals(ids("parcel"), took());
        // The meeting keyword occurs in this notification's title, but that trigger is disabled;
        // the next notification matches no keyword.
        service.onNotificationPosted(notification("会议", "十点开会"));
        service.onNotificationPosted(notification("天气", "晴"));
        assertEquals(ids(), took());
    }

    private StatusBarNotification notification(String title, String text) {
        // The channel ID "c" is needed by the Builder(Context, String) constructor.
        Notification notification = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text).build();
        // A notification from package "x.y" with ID 1, posted for this process's user.
        return new StatusBarNotification("x.y", "x.y", 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void noListenerLeftWithoutAnEnabledTriggerOfItsKind() throws Exception {
        add("gps", GPS, "{\"isTrue\":true}");
        AutoBean power = add("power", PowerState, "{\"isTrue\":true}");
        add("main", Activity, "{\"activityName\":\"a.b.MainActivity\"}");
        settle();
        // Only kinds with an enabled trigger have receivers, so headset, wifi and phone state have
        // none.
        assertTrue(listens(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertTrue(listens(Intent.ACTION_POWER_CONNECTED));
        assertFalse(listens(Intent.ACTION_HEADSET_PLUG));
        assertFalse(listens(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertFalse(listens(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        // the row switch turns the power trigger off; the page scene is deleted
        power.getExecuteBean().setEnable(false);
        AutoBeanSqlUtil.getInstance().add(power);
        AutoBeanSqlUtil.getInstance().delByID("main");
        settle();
        assertFalse(listens(Intent.ACTION_POWER_CONNECTED));
        assertEquals(ids(), send(Intent.ACTION_POWER_CONNECTED, null, null));
        // With the only page scene deleted, the activity-name listener is cleared to null.
        assertNull(EvenSDK.mOnActivityNameListener);
        assertEquals(ids(), page("a.b.MainActivity"));
        // The GPS scene was left alone, so its receiver stays registered.
        assertTrue(listens(LocationManager.PROVIDERS_CHANGED_ACTION));
    }
}
