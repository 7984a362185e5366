/*
 * System events for the triggers: one broadcast receiver per kind of event (screen, mobile data,
 * power, airplane mode, earphone, GPS, wifi, bluetooth, phone calls), each reporting to one
 * listener. setOnX registers the receiver of that kind with the given context, replacing an
 * earlier one; unRegistX removes it. onDestory removes every trigger receiver, which is what
 * ExecuteSDK.checkListener does before it rebuilds them; the screen receiver that MyApp sets once
 * is not a trigger and stays. The page-name and screen-text listeners are plain static fields that
 * MyApp feeds from the accessibility events.
 */
package com.zenmeza.ycsmartscene.As.SDK;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenmeza.ycsmartscene.As.Bean.NowActivityNameBean;
import com.zenmeza.ycsmartscene.As.Bean.ScreenTextBean;

/**
 * A single eagerly created instance holds one Reg per kind of event, and every setOnX and
 * unRegistX is synchronized on it. Two threads therefore cannot both read the same Reg field,
 * unregister it and overwrite it at once.
 */
public class EvenSDK {
    /**
     * Built when the class loads. With the constructor private, getInstance is the only route to
     * the Reg fields, so all callers share them.
     */
    private static final EvenSDK ourInstance = new EvenSDK();

    public static EvenSDK getInstance() {
        return ourInstance;
    }

    private EvenSDK() {
    }

    /**
     * Fed by MyApp from the accessibility service's events.
     */
    public static OnActivityNameListener mOnActivityNameListener;
    /**
     * Unlike mOnActivityNameListener, this field has no setter here and onDestory does not clear
     * it, so it keeps its value until a caller assigns the static field again.
     */
    public static OnScreenTextListener mOnScreenTextListener;

    /**
     * SCREEN_UNLOCK comes from ACTION_USER_PRESENT, which follows the dismissal of the keyguard,
     * not the screen lighting up.
     */
    public enum ScreenType {
        SCREEN_ON, SCREEN_OFF, SCREEN_UNLOCK
    }

    /**
     * NETWORK_DATA and NETWORK_DATA_DISCONNECT report a change of the mobile data link.
     * NETWORK_WIFI and NETWORK_NO are only reported on broadcasts where the mobile state stayed
     * the same.
     */
    public enum NetworkType {
        NETWORK_DATA, NETWORK_DATA_DISCONNECT, NETWORK_WIFI, NETWORK_NO
    }

    /**
     * OPEN means a charger was connected, CLOSE that it was removed.
     */
    public enum PowerType {
        OPEN, CLOSE
    }

    /**
     * OPEN means airplane mode was turned on, CLOSE that it was turned off.
     */
    public enum FlyType {
        OPEN, CLOSE
    }

    /**
     * OPEN means the headset plug state became 1; any other state is CLOSE.
     */
    public enum EarType {
        OPEN, CLOSE
    }

    /**
     * Reflects only the GPS location provider, not other location providers.
     */
    public enum GPSType {
        OPEN, CLOSE
    }

    /**
     * The four switch states come from WIFI_STATE_CHANGED_ACTION; CONNECTED comes from
     * NETWORK_STATE_CHANGED_ACTION.
     */
    public enum WifiType {
        ENABLING, DISABLING, ENABLED, DISABLED, CONNECTED
    }

    /**
     * ON and OFF come from the adapter state; CONNECTED and DISCONNECTED come from ACL link
     * broadcasts for a single device.
     */
    public enum BlueToothType {
        BLUETOOTH_ON, BLUETOOTH_OFF, BLUETOOTH_CONNECTED, BLUETOOTH_DISCONNECTED
    }

    /**
     * PHONE_RING is an incoming call, CALL is off-hook straight from idle, and PHONE_HAND_UP is
     * the return to idle.
     */
    public enum PhoneCallType {
        PHONE_RING, CALL, PHONE_HAND_UP
    }

    public interface OnActivityNameListener {
        void onResult(NowActivityNameBean bean);
    }

    public interface OnScreenTextListener {
        void onResult(ScreenTextBean bean);
    }

    public interface OnScreenEventListener {
        void onResult(ScreenType screenType);
    }

    public interface OnNetWorkEventListener {
        /**
         * networkClass is "2G" to "5G" (or "" when unknown) with NETWORK_DATA, "WIFI" with
         * NETWORK_WIFI, and "" with the other two types.
         */
        void onResult(NetworkType networkType, String networkClass);
    }

    public interface OnPowerEventListener {
        void onResult(PowerType powerType);
    }

    public interface OnFlyEventListener {
        void onResult(FlyType flyType);
    }

    public interface OnEarEventListener {
        void onResult(EarType earType);
    }

    public interface OnGPSEventListener {
        void onResult(GPSType gpsType);
    }

    public interface OnWifiEventListener {
        void onResult(WifiType wifiType);
    }

    public interface OnBlueToothEventListener {
        /**
         * blueName is "" for BLUETOOTH_ON and BLUETOOTH_OFF, and also when the device name cannot
         * be read.
         */
        void onResult(BlueToothType blueToothType, String blueName);
    }

    public interface OnPhoneCallEventListener {
        /**
         * phoneNumber is "" when the broadcast carries no number extra, never null.
         */
        void onResult(PhoneCallType phoneCallType, String phoneNumber);
    }

    /**
     * Writes the static field, so the value is the same one MyApp reads through
     * EvenSDK.mOnActivityNameListener.
     */
    public void setOnActivityNameListener(OnActivityNameListener onActivityNameListener) {
        mOnActivityNameListener = onActivityNameListener;
    }

    /**
     * A receiver and the context it was registered with.
     */
    private static class Reg {
        /**
         * Kept because unregisterReceiver has to be called on the same context that did the
         * registering.
         */
        Context context;
        BroadcastReceiver receiver;
    }

    /**
     * A null field means no receiver of that kind is registered; each setOnX overwrites only its
     * own field.
     */
    private Reg mScreenReg, mNetWorkReg, mPowerReg, mFlyReg, mEarReg, mGPSReg, mWifiReg, mBlueReg, mCallReg;

    private Reg register(Reg old, Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The old receiver is removed first, so calling setOnX twice does not leave two receivers
        // that would each report every event.
        unregister(old);
        Reg reg = new Reg();
        reg.context = context;
        reg.receiver = receiver;
        // For sticky broadcasts the system delivers the last one right away on this call; the
        // network, earphone and wifi receivers drop that replay with isInitialStickyBroadcast.
        context.registerReceiver(receiver, filter);
        return reg;
    }

    private void unregister(Reg reg) {
        // Null means nothing is registered, which lets unRegistX run even when setOnX was never
        // called.
        if (reg == null)
            return;
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch prints it and continues, so removing the same Reg twice does
            // no harm.
            reg.context.unregisterReceiver(reg.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 屏幕亮、灭、解锁
     */
    public synchronized void setOnScreenListener(Context context, final OnScreenEventListener onScreenEventListener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Apart from a later call to this method replacing mScreenReg, nothing in this class
        // removes this receiver.
        mScreenReg = register(mScreenReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is registered even for a null listener; its events are then
                // dropped.
                if (onScreenEventListener == null)
                    return;
                String action = intent.getAction();
                // Putting the constant first means a null action matches no branch and reports
                // nothing.
                if (Intent.ACTION_SCREEN_ON.equals(action))
                    onScreenEventListener.onResult(ScreenType.SCREEN_ON);
                else if (Intent.ACTION_SCREEN_OFF.equals(action))
                    onScreenEventListener.onResult(ScreenType.SCREEN_OFF);
                else if (Intent.ACTION_USER_PRESENT.equals(action))
                    onScreenEventListener.onResult(ScreenType.SCREEN_UNLOCK);
            }
        }, filter);
    }

    /**
     * 移动数据：mobile data coming up reports NETWORK_DATA with its class (2G..5G), going down
     * reports NETWORK_DATA_DISCONNECT; other changes report NETWORK_WIFI or NETWORK_NO.
     */
    public synchronized void setOnNetWorkListener(Context context, final OnNetWorkEventListener onNetWorkEventListener) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A one-element array is used so the anonymous receiver can update a captured final. It is
        // seeded with the current mobile state, so the first broadcast reports only a real change.
        final boolean[] lastData = {isDataConnected(cm)};
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWorkReg = register(mNetWorkReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // CONNECTIVITY_ACTION is sticky, and its replay at registration would otherwise be
                // compared against a state read a moment earlier.
                if (isInitialStickyBroadcast() || onNetWorkEventListener == null)
                    return;
                boolean data = isDataConnected(cm);
                // Example: lastData is false and mobile data comes up on LTE. true != false, so
                // lastData becomes true and the listener gets NETWORK_DATA with "4G".
                if (data != lastData[0]) {
                    lastData[0] = data;
                    if (data)
                        onNetWorkEventListener.onResult(NetworkType.NETWORK_DATA, getNetworkClass(context));
                    else
                        onNetWorkEventListener.onResult(NetworkType.NETWORK_DATA_DISCONNECT, "");
                } else {
                    // Reached only when the mobile state did not change. Example: data stays on
                    // and wifi connects, so the active network is wifi and NETWORK_WIFI is
                    // reported. A connected active network that is not wifi reports nothing.
                    NetworkInfo active = cm.getActiveNetworkInfo();
                    if (active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI)
                        onNetWorkEventListener.onResult(NetworkType.NETWORK_WIFI, "WIFI");
                    else if (active == null || !active.isConnected())
                        onNetWorkEventListener.onResult(NetworkType.NETWORK_NO, "");
                }
            }
        }, filter);
    }

    /**
     * Returns false when the device has no mobile NetworkInfo or the lookup throws, so a wifi-only
     * device never reports NETWORK_DATA.
     */
    private static boolean isDataConnected(ConnectivityManager cm) {
        try {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps the current radio type to a generation label. It is called only when mobile data has
     * just come up, and it gives "" for any type not listed.
     */
    private static String getNetworkClass(Context context) {
        int type;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            type = tm.getNetworkType();
        } catch (Exception e) {
            // Android 11 and later need the phone permission to read the network type.
            return "";
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE, so it also yields "4G".
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // NETWORK_TYPE_UNKNOWN and any type added later fall here and give "".
            default:
                return "";
        }
    }

    /**
     * 电源接入、断开
     */
    public synchronized void setOnPowerListener(Context context, final OnPowerEventListener onPowerEventListener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        mPowerReg = register(mPowerReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (onPowerEventListener == null)
                    return;
                // Only the two registered actions can arrive, so each broadcast matches exactly
                // one branch.
                if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()))
                    onPowerEventListener.onResult(PowerType.OPEN);
                else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction()))
                    onPowerEventListener.onResult(PowerType.CLOSE);
            }
        }, filter);
    }

    /**
     * 飞行模式
     */
    public synchronized void setOnFlyListener(Context context, final OnFlyEventListener onFlyEventListener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        mFlyReg = register(mFlyReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (onFlyEventListener == null)
                    return;
                // A broadcast without the "state" extra reads as false and is reported as CLOSE.
                boolean on = intent.getBooleanExtra("state", false);
                onFlyEventListener.onResult(on ? FlyType.OPEN : FlyType.CLOSE);
            }
        }, filter);
    }

    /**
     * 耳机插拔 (the plug broadcast is sticky: the one replayed at registration is skipped)
     */
    public synchronized void setOnEarListener(Context context, final OnEarEventListener onEarEventListener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        mEarReg = register(mEarReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The plug broadcast replayed at registration describes the state before this
                // receiver existed, not a change.
                if (isInitialStickyBroadcast() || onEarEventListener == null)
                    return;
                // A missing "state" extra defaults to 0, so it is reported as CLOSE.
                int state = intent.getIntExtra("state", 0);
                onEarEventListener.onResult(state == 1 ? EarType.OPEN : EarType.CLOSE);
            }
        }, filter);
    }

    /**
     * GPS开关: the providers-changed broadcast comes once per provider, so only a change of the
     * GPS switch is reported.
     */
    public synchronized void setOnGPSListener(Context context, final OnGPSEventListener onGPSEventListener) {
        // Seeded with the switch state at registration, so the first providers broadcast reports
        // only a real change of GPS.
        final boolean[] lastGPS = {SearchSDK.getInstance().getGPSState(context)};
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        mGPSReg = register(mGPSReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (onGPSEventListener == null)
                    return;
                boolean gps = SearchSDK.getInstance().getGPSState(context);
                // Example: the network provider is toggled while GPS stays on. gps equals
                // lastGPS[0], so nothing is reported.
                if (gps != lastGPS[0]) {
                    lastGPS[0] = gps;
                    onGPSEventListener.onResult(gps ? GPSType.OPEN : GPSType.CLOSE);
                }
            }
        }, filter);
    }

    /**
     * wifi开关与连接 (both broadcasts are sticky: the ones replayed at registration are skipped)
     */
    public synchronized void setOnWifiListener(Context context, final OnWifiEventListener onWifiEventListener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiReg = register(mWifiReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast() || onWifiEventListener == null)
                    return;
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // WIFI_STATE_UNKNOWN, which is also the default for a missing extra, matches
                    // no case and reports nothing.
                    switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                        case WifiManager.WIFI_STATE_ENABLING:
                            onWifiEventListener.onResult(WifiType.ENABLING);
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            onWifiEventListener.onResult(WifiType.ENABLED);
                            break;
                        case WifiManager.WIFI_STATE_DISABLING:
                            onWifiEventListener.onResult(WifiType.DISABLING);
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            onWifiEventListener.onResult(WifiType.DISABLED);
                            break;
                    }
                } else {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Connecting and disconnected network states are ignored. Every broadcast
                    // whose info is connected reports CONNECTED, including one after a
                    // reconnection.
                    if (info != null && info.isConnected())
                        onWifiEventListener.onResult(WifiType.CONNECTED);
                }
            }
        }, filter);
    }

    /**
     * 蓝牙开关与设备连接、断开 (with the device name)
     */
    public synchronized void setOnBlueToothListener(Context context, final OnBlueToothEventListener onBlueToothEventListener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mBlueReg = register(mBlueReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (onBlueToothEventListener == null)
                    return;
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // Intermediate states such as turning on and turning off, and the ERROR
                    // default, match neither branch and report nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_ON)
                        onBlueToothEventListener.onResult(BlueToothType.BLUETOOTH_ON, "");
                    else if (state == BluetoothAdapter.STATE_OFF)
                        onBlueToothEventListener.onResult(BlueToothType.BLUETOOTH_OFF, "");
                } else {
                    // Starting from "" means the listener never gets a null name.
                    String name = "";
                    try {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && device.getName() != null)
                            name = device.getName();
                    } catch (SecurityException e) {
                        // Android 12 and later need BLUETOOTH_CONNECT to read the name.
                        e.printStackTrace();
                    }
                    // The filter has only three actions and the first is handled above, so
                    // anything that is not ACL_CONNECTED here is ACL_DISCONNECTED.
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
                        onBlueToothEventListener.onResult(BlueToothType.BLUETOOTH_CONNECTED, name);
                    else
                        onBlueToothEventListener.onResult(BlueToothType.BLUETOOTH_DISCONNECTED, name);
                }
            }
        }, filter);
    }

    /**
     * 来电、去电、挂断 (with the number). A state is reported once per change; with call-log
     * access the system sends each state twice and only the ringing copy that carries the number
     * is used. Off-hook straight from idle is an outgoing call.
     */
    public synchronized void setOnPhoneCallListener(Context context, final OnPhoneCallEventListener onPhoneCallEventListener) {
        // Starts at IDLE rather than the real call state. The first RINGING or OFFHOOK after
        // registration therefore always counts as a change.
        final String[] lastState = {TelephonyManager.EXTRA_STATE_IDLE};
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mCallReg = register(mCallReg, context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (onPhoneCallEventListener == null)
                    return;
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // A broadcast without a state extra is ignored and leaves lastState unchanged.
                if (TextUtils.isEmpty(state))
                    return;
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    if (!intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) && hasCallLog(context))
                        return;
                    // A second RINGING without an IDLE in between is dropped.
                    if (state.equals(lastState[0]))
                        return;
                    lastState[0] = state;
                    String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    onPhoneCallEventListener.onResult(PhoneCallType.PHONE_RING, number == null ? "" : number);
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    String last = lastState[0];
                    // Updated even when nothing is reported. Example: IDLE to RINGING to OFFHOOK
                    // to IDLE gives PHONE_RING then PHONE_HAND_UP, while IDLE to OFFHOOK to IDLE
                    // gives CALL then PHONE_HAND_UP.
                    lastState[0] = state;
                    if (TelephonyManager.EXTRA_STATE_IDLE.equals(last)) {
                        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        onPhoneCallEventListener.onResult(PhoneCallType.CALL, number == null ? "" : number);
                    }
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    // A repeated IDLE is dropped, so each hang-up is reported once.
                    if (state.equals(lastState[0]))
                        return;
                    lastState[0] = state;
                    String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    onPhoneCallEventListener.onResult(PhoneCallType.PHONE_HAND_UP, number == null ? "" : number);
                }
            }
        }, filter);
    }

    private static boolean hasCallLog(Context context) {
        // Below API 28 this returns false, so the skip of number-less ringing broadcasts never
        // applies there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return false;
        return context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void unRegistNetWork() {
        // The field is cleared after removal, so a second call finds null and the next setOnX has
        // nothing old to remove.
        unregister(mNetWorkReg);
        mNetWorkReg = null;
    }

    public synchronized void unRegistPower() {
        unregister(mPowerReg);
        mPowerReg = null;
    }

    public synchronized void unRegistFly() {
        unregister(mFlyReg);
        mFlyReg = null;
    }

    public synchronized void unRegistEar() {
        unregister(mEarReg);
        mEarReg = null;
    }

    public synchronized void unRegistGPS() {
        unregister(mGPSReg);
        mGPSReg = null;
    }

    public synchronized void unRegistWifi() {
        unregister(mWifiReg);
        mWifiReg = null;
    }

    public synchronized void unRegistBlue() {
        unregister(mBlueReg);
        mBlueReg = null;
    }

    public synchronized void unRegistCall() {
        unregister(mCallReg);
        mCallReg = null;
    }

    /**
     * Removes every trigger receiver and the page-name listener.
     */
    public synchronized void onDestory() {
        // The order does not matter, since each call touches only its own Reg field.
        unRegistNetWork();
        unRegistPower();
        unRegistFly();
        unRegistEar();
        unRegistGPS();
        unRegistWifi();
        unRegistBlue();
        unRegistCall();
        // Only the page-name listener is cleared; mOnScreenTextListener keeps its value.
        mOnActivityNameListener = null;
    }
}
