/*
 * Turns saved automation triggers into live system listeners, and builds the dialogs that let a
 * user pick and configure a trigger. checkListener reloads every AutoBean and groups the enabled
 * ones by trigger type. For each group it either registers an EvenSDK callback or unregisters it.
 * Each callback compares the reported state with the parsed ExecuteDetailBean and posts a
 * DoAutoBean with code 101 on EventBus. The configuration side starts at addExecuteMethod, which
 * stores the context and the edited ExecuteBean in singleton fields that choseExecuteType, the
 * adapters and the pickers all read. Every confirmed choice is serialized with Gson into a new
 * ExecuteBean and returned through OnExecuteListener.
 */
package com.zenmeza.ycsmartscene.ActionCore.Execute;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.ActionCore.Bean.ExecuteDetailBean;
import com.zenmeza.ycsmartscene.As.Bean.NowActivityNameBean;
import com.zenmeza.ycsmartscene.As.SDK.ActionNormalSDK;
import com.zenmeza.ycsmartscene.As.SDK.EvenSDK;
import com.zenmeza.ycsmartscene.As.SDK.SearchSDK;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Bean.SQL.ExecuteBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.LogUtil;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.zenmeza.ycsmartscene.Util.WifiUtil;
import com.zenmeza.ycsmartscene.View.TextConfigNumberPicker;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyButtomView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The fields below belong to whichever configuration dialog is open, so only one configuration
 * flow should run at a time. The listener-building methods keep no fields except the cached
 * battery filter and intent.
 */
public class ExecuteSDK {

    /**
     * Created eagerly at class load. Every caller shares the same dialog fields and picker state
     * through this one instance.
     */
    private static final ExecuteSDK ourInstance = new ExecuteSDK();

    private ExecuteSDK() {
    }

    public static ExecuteSDK getInstance() {
        return ourInstance;
    }

    /**
     * Rebuilds every trigger listener from the database on a background thread. Call it after
     * triggers are added, edited, enabled or disabled, because each check method only sees what
     * AutoBeanSqlUtil returns at the moment it runs.
     */
    public void checkListener() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Order matters here: onDestory runs before any setOn... call in the checks below.
                // Whatever it resets therefore cannot undo the listeners registered in this pass.
                EvenSDK.getInstance().onDestory();
                // Time triggers are handed to AlarmUtil.checkStartTime instead of getting an
                // EvenSDK listener in this class.
                AlarmUtil.checkStartTime();
                checkBattery();
                checkwifi();
                checkBlue();
                checkGPS();
                checkNetWork();
                checkFly();
                checkEar();
                checkPower();
                checkCall();
                checkActivityName();
            }
        });

    }

    /**
     * 检测页面
     */
    private void checkActivityName() {
        // Maps page name to AutoBean. A second enabled trigger with the same page name replaces
        // the first, so at most one automation fires per page.
        final Map<String, AutoBean> autotSet = new HashMap<>();
        // Every check method reloads the full trigger list on its own. If the list is empty, the
        // map stays empty and the listener is cleared below.
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                // AutoBeans with no ExecuteBean, and disabled ones, are skipped. Turning a trigger
                // off and then calling checkListener therefore drops it from the map.
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.Activity.toString())) {
                        String json = bean.getJson();
                        // The JSON of an Activity trigger holds the class name typed in the
                        // choseExecuteType dialog, and nothing else.
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        autotSet.put(ed.getActivityName(), autoBean);
                    }
            }
        }
        // The listener is installed only when at least one page trigger exists. Otherwise it is
        // set to null, so later page events match nothing here.
        if (autotSet.size() > 0)
            EvenSDK.getInstance().setOnActivityNameListener(new EvenSDK.OnActivityNameListener() {
                @Override
                public void onResult(NowActivityNameBean bean) {
                    // Each event is tested against every stored name, and empty keys never match.
                    // Example: a key a.b.MainActivity fires only when the event reports exactly
                    // that string; a.b.Main does not match.
                    for (Map.Entry<String, AutoBean> myEntry : autotSet.entrySet()) {
                        String key = myEntry.getKey();
                        if (!TextUtils.isEmpty(key))
                            if (key.equals(bean.getActivityName()))
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                    }
                }
            });
        else
            EvenSDK.getInstance().setOnActivityNameListener(null);
    }

    /**
     * 检测触发器电池
     */
    private void checkBattery() {
        // Holds the parsed detail bean (sign and percentage) as key and the owning AutoBean as
        // value, for every enabled Battery trigger.
        Map<ExecuteDetailBean, AutoBean> map = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.Battery.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        map.put(ed, autoBean);
                    }
            }
        }
        // The battery checks run once per checkListener call. No listener stays registered for
        // later battery changes.
        if (map.size() > 0) {
            // The filter is created once and kept in a field; the sticky intent is read on every
            // check, so the level is the current one.
            if (mBatteryFilter == null) {
                mBatteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            }
            // Passing a null receiver to registerReceiver only returns the last sticky
            // ACTION_BATTERY_CHANGED broadcast. It does not subscribe to further updates.
            mBatteryIntent = MyApp.getContext().registerReceiver(null, mBatteryFilter);
            // The level is -1 when the extra is missing. With sign "<" or "<=" and any powerNum of
            // 0 or more, -1 still counts as a match.
            int level = mBatteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            LogUtil.d("ExecuteSDK", "电池电量level:" + level);
            // Every battery trigger is tested once per check. Example: sign "<=" with powerNum 20
            // and level 15 posts the automation, while level 25 posts nothing.
            for (Map.Entry<ExecuteDetailBean, AutoBean> myEntry : map.entrySet()) {
                ExecuteDetailBean eb = myEntry.getKey();
                String judgeSign = eb.getJudgeSign();
                int powerNum = eb.getPowerNum();
                // The signs are the six strings offered by buttomBigger through signArray. A sign
                // outside that set matches no case, and its trigger never fires.
                switch (judgeSign) {
                    case ">":
                        if (level > powerNum)
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        break;
                    case "=":
                        if (level == powerNum)
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        break;
                    case "<":
                        if (level < powerNum)
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        break;
                    case ">=":
                        if (level >= powerNum)
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        break;
                    case "<=":
                        if (level <= powerNum)
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        break;
                    case "!=":
                        if (level != powerNum)
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        break;
                }
            }
        } else {
            // With no battery triggers, both cached values are dropped.
            mBatteryFilter = null;
            mBatteryIntent = null;
        }
    }

    /**
     * Kept between checkBattery calls. Both start null and are reset to null whenever no enabled
     * battery trigger is found.
     */
    private IntentFilter mBatteryFilter;
    private Intent mBatteryIntent;

    /**
     * 判断网络状态 移动数据检测
     */
    private void checkNetWork() {
        // Keyed by the on/off flag, so at most two Data triggers survive: one for connect and one
        // for disconnect. A later trigger with the same flag replaces an earlier one.
        final Map<Boolean, AutoBean> netState = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.Data.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean dbean = new Gson().fromJson(json, ExecuteDetailBean.class);
                        netState.put(dbean.isTrue(), autoBean);
                    }
            }
        }
        // The listener is registered with the application context. When no Data trigger is
        // enabled, the network receiver is removed instead.
        if (netState.size() > 0)
            EvenSDK.getInstance().setOnNetWorkListener(MyApp.getContext(), new EvenSDK.OnNetWorkEventListener() {
                @Override
                public void onResult(EvenSDK.NetworkType networkType, String networkClass) {
                    for (Map.Entry<Boolean, AutoBean> myEntry : netState.entrySet()) {
                        Boolean key = myEntry.getKey();
                        // A true entry fires on NETWORK_DATA and a false entry fires on
                        // NETWORK_DATA_DISCONNECT. Every other network type reported in the same
                        // callback is ignored.
                        if (key) {
                            if (networkType == EvenSDK.NetworkType.NETWORK_DATA)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        } else {
                            if (networkType == EvenSDK.NetworkType.NETWORK_DATA_DISCONNECT)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        }
                    }
                }
            });
        else
            EvenSDK.getInstance().unRegistNetWork();
    }

    /**
     * 检测触发器电源
     */
    private void checkPower() {
        // Uses the same flag-keyed layout as checkNetWork. True fires on PowerType.OPEN and false
        // fires on PowerType.CLOSE, with one AutoBean kept per flag.
        final Map<Boolean, AutoBean> pState = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.PowerState.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        pState.put(ed.isTrue(), autoBean);
                    }
            }
        }
        // With no PowerState trigger, the power receiver is unregistered.
        if (pState.size() > 0)
            EvenSDK.getInstance().setOnPowerListener(MyApp.getContext(), new EvenSDK.OnPowerEventListener() {
                @Override
                public void onResult(EvenSDK.PowerType powerType) {
                    for (Map.Entry<Boolean, AutoBean> myEntry : pState.entrySet()) {
                        Boolean key = myEntry.getKey();
                        if (key) {
                            if (powerType == EvenSDK.PowerType.OPEN)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        } else {
                            if (powerType == EvenSDK.PowerType.CLOSE)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        }
                    }
                }
            });
        else
            EvenSDK.getInstance().unRegistPower();
    }

    /**
     * 检测触发飞行模式
     */
    private void checkFly() {
        // Flight-mode triggers use the same pattern. True fires on FlyType.OPEN, false fires on
        // FlyType.CLOSE, and one AutoBean is kept per flag.
        final Map<Boolean, AutoBean> flyState = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.Fly.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        flyState.put(ed.isTrue(), autoBean);
                    }
            }
        }
        if (flyState.size() > 0)
            EvenSDK.getInstance().setOnFlyListener(MyApp.getContext(), new EvenSDK.OnFlyEventListener() {
                @Override
                public void onResult(EvenSDK.FlyType flyType) {
                    for (Map.Entry<Boolean, AutoBean> myEntry : flyState.entrySet()) {
                        Boolean key = myEntry.getKey();
                        if (key) {
                            if (flyType == EvenSDK.FlyType.OPEN)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        } else {
                            if (flyType == EvenSDK.FlyType.CLOSE)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        }
                    }
                }
            });
        else
            EvenSDK.getInstance().unRegistFly();
    }

    /**
     * 检测耳机
     */
    private void checkEar() {
        // Earphone triggers use the same pattern. True fires on EarType.OPEN, false fires on
        // EarType.CLOSE, and one AutoBean is kept per flag.
        final Map<Boolean, AutoBean> earState = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.EarPhone.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        earState.put(ed.isTrue(), autoBean);
                    }
            }
        }
        if (earState.size() > 0)
            EvenSDK.getInstance().setOnEarListener(MyApp.getContext(), new EvenSDK.OnEarEventListener() {
                @Override
                public void onResult(EvenSDK.EarType earType) {
                    for (Map.Entry<Boolean, AutoBean> myEntry : earState.entrySet()) {
                        Boolean key = myEntry.getKey();
                        if (key) {
                            if (earType == EvenSDK.EarType.OPEN)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        } else {
                            if (earType == EvenSDK.EarType.CLOSE)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        }
                    }
                }
            });
        else
            EvenSDK.getInstance().unRegistEar();
    }

    /**
     * 检测GPS
     */
    private void checkGPS() {
        // GPS triggers use the same pattern. True fires on GPSType.OPEN, false fires on
        // GPSType.CLOSE, and one AutoBean is kept per flag.
        final Map<Boolean, AutoBean> gpsState = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.GPS.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        gpsState.put(ed.isTrue(), autoBean);
                    }
            }
        }
        if (gpsState.size() > 0)
            EvenSDK.getInstance().setOnGPSListener(MyApp.getContext(), new EvenSDK.OnGPSEventListener() {
                @Override
                public void onResult(EvenSDK.GPSType gpsType) {
                    for (Map.Entry<Boolean, AutoBean> myEntry : gpsState.entrySet()) {
                        Boolean key = myEntry.getKey();
                        if (key) {
                            if (gpsType == EvenSDK.GPSType.OPEN)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        } else {
                            if (gpsType == EvenSDK.GPSType.CLOSE)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        }
                    }
                }
            });
        else
            EvenSDK.getInstance().unRegistGPS();
    }

    /**
     * wifi检测
     */
    private void checkwifi() {
        // On/off wifi triggers go into wifiStateSet, keyed by flag. Named-network triggers go into
        // wifiNameSet, keyed by their detail bean.
        final Map<Boolean, AutoBean> wifiStateSet = new HashMap<>();
        final Map<ExecuteDetailBean, AutoBean> wifiNameSet = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.WifiState.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        wifiStateSet.put(ed.isTrue(), autoBean);
                    } else if (bean.getType().equals(ExecuteTypeEnum.WifiNameCon.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        // The stored JSON of a name trigger holds only the network name. The
                        // connect or disconnect meaning is written into isTrue here from the
                        // trigger type, and getwifi branches on it.
                        ed.setTrue(true);
                        wifiNameSet.put(ed, autoBean);
                    } else if (bean.getType().equals(ExecuteTypeEnum.WifiNameDis.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        ed.setTrue(false);
                        wifiNameSet.put(ed, autoBean);
                    }
            }
        }
        // The wifi listener is removed only when both maps are empty.
        if (wifiStateSet.size() <= 0 && wifiNameSet.size() <= 0)
            EvenSDK.getInstance().unRegistWifi();
        else {
            // Location permission is requested only when a name trigger exists, since only name
            // triggers read the connected SSID.
            if (wifiNameSet.size() > 0) {
                if (!YYPerUtils.hasLocaton()) {
                    // The dialog's result is ignored: the permission request runs whether the user
                    // confirms or cancels. getwifi runs only if every permission is granted. On
                    // denial, no wifi listener is installed in this pass.
                    LayoutDialogUtil.showSureDialog(MyApp.getContext(), false, "温馨提示", "您设置了wifi名称触发，Android6.0以上需要申请定位权限才可以正常获取wifi名称！", true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isConfirm) {
                            YYPerUtils.location(new OnPerListener() {
                                @Override
                                public void result(boolean isAllGranted, String deniedPermission) {
                                    if (isAllGranted)
                                        getwifi(wifiStateSet, wifiNameSet);
                                }
                            });
                        }
                    });
                } else
                    getwifi(wifiStateSet, wifiNameSet);
            } else
                getwifi(wifiStateSet, wifiNameSet);
        }
    }

    /**
     * 电话检测
     */
    private void checkCall() {
        // Call-state triggers are keyed by callState (0, 1 or 2). Number triggers are keyed by the
        // detail bean that holds the phone number.
        final Map<Integer, AutoBean> callStateSet = new HashMap<>();
        final Map<ExecuteDetailBean, AutoBean> callNameSet = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.CallState.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        callStateSet.put(ed.getCallState(), autoBean);
                    } else if (bean.getType().equals(ExecuteTypeEnum.CallName.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        ed.setTrue(true);
                        callNameSet.put(ed, autoBean);
                    }
            }
        }
        // The call listener is removed only when neither kind of call trigger is enabled.
        if (callStateSet.size() <= 0 && callNameSet.size() <= 0)
            EvenSDK.getInstance().unRegistCall();
        else {
            // Unlike wifi and Bluetooth, the phone permission is checked even when only state
            // triggers exist. The listener is installed only after the permission callback reports
            // that all permissions are granted.
            if (!YYPerUtils.hasCallExecute()) {
                LayoutDialogUtil.showSureDialog(MyApp.getContext(), false, "温馨提示", "您设置了来电或去电触发，Android6.0以上需要电话权限才可以正常触发哦", true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isConfirm) {
                        YYPerUtils.callExecute(new OnPerListener() {
                            @Override
                            public void result(boolean isAllGranted, String deniedPermission) {
                                if (isAllGranted) {
                                    call(callStateSet, callNameSet);
                                }
                            }
                        });
                    }
                });
            } else
                call(callStateSet, callNameSet);
        }
    }

    /**
     * Installs one listener that serves both maps. Both maps are scanned in full on every event,
     * so one call event can fire several automations.
     */
    private void call(final Map<Integer, AutoBean> callStateSet, final Map<ExecuteDetailBean, AutoBean> callNameSet) {
        EvenSDK.getInstance().setOnPhoneCallListener(MyApp.getContext(), new EvenSDK.OnPhoneCallEventListener() {
            @Override
            public void onResult(EvenSDK.PhoneCallType phoneCallType, String phoneNumber) {
                if (callStateSet.size() > 0)
                    for (Map.Entry<Integer, AutoBean> myEntry : callStateSet.entrySet()) {
                        int type = myEntry.getKey();
                        // The codes match setCallStateMethod: 0 is ringing, 1 is an outgoing call,
                        // 2 is hang-up. Any other code never fires.
                        switch (type) {
                            case 0:
                                if (phoneCallType == EvenSDK.PhoneCallType.PHONE_RING)
                                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                                break;
                            case 1:
                                if (phoneCallType == EvenSDK.PhoneCallType.CALL)
                                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                                break;
                            case 2:
                                if (phoneCallType == EvenSDK.PhoneCallType.PHONE_HAND_UP)
                                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                                break;
                        }
                    }
                if (callNameSet.size() > 0)
                    for (Map.Entry<ExecuteDetailBean, AutoBean> myEntry : callNameSet.entrySet()) {
                        ExecuteDetailBean ed = myEntry.getKey();
                        // Number triggers match only on PHONE_RING, using exact string equality.
                        // Example: a stored 5551234 fires for an incoming 5551234 but not for
                        // +15551234.
                        if (phoneCallType == EvenSDK.PhoneCallType.PHONE_RING) {
                            String phone = ed.getPhoneNum();
                            if (phone.equals(phoneNumber)) {
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                            }
                        }
                    }
            }
        });
    }

    /**
     * 蓝牙检测
     */
    private void checkBlue() {
        // Same split as checkwifi. On/off Bluetooth triggers are keyed by flag, and device-name
        // triggers are keyed by their detail bean.
        final Map<Boolean, AutoBean> blueStateSet = new HashMap<>();
        final Map<ExecuteDetailBean, AutoBean> blueNameSet = new HashMap<>();
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        if (list.size() > 0) {
            for (AutoBean autoBean : list) {
                ExecuteBean bean = autoBean.getExecuteBean();
                if (bean != null && bean.isEnable())
                    if (bean.getType().equals(ExecuteTypeEnum.BlueState.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        blueStateSet.put(ed.isTrue(), autoBean);
                    } else if (bean.getType().equals(ExecuteTypeEnum.BlueNameCon.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        // The JSON holds only the device name. isTrue is set here so blueMethod
                        // can tell BlueNameCon (true) from BlueNameDis (false).
                        ed.setTrue(true);
                        blueNameSet.put(ed, autoBean);
                    } else if (bean.getType().equals(ExecuteTypeEnum.BlueNameDis.toString())) {
                        String json = bean.getJson();
                        ExecuteDetailBean ed = new Gson().fromJson(json, ExecuteDetailBean.class);
                        ed.setTrue(false);
                        blueNameSet.put(ed, autoBean);
                    }
            }
        }
        // The Bluetooth listener is removed only when both maps are empty.
        if (blueStateSet.size() <= 0 && blueNameSet.size() <= 0)
            EvenSDK.getInstance().unRegistBlue();
        else {
            if (blueNameSet.size() > 0) {
                if (!YYPerUtils.hasLocaton()) {
                    // As with wifi, the permission request runs whatever the dialog returns.
                    // blueMethod is reached only when every permission is granted.
                    LayoutDialogUtil.showSureDialog(MyApp.getContext(), false, "温馨提示", "您设置了蓝牙名称触发，Android6.0以上需要申请定位权限才可以正常获取蓝牙名称！", true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isConfirm) {
                            YYPerUtils.location(new OnPerListener() {
                                @Override
                                public void result(boolean isAllGranted, String deniedPermission) {
                                    if (isAllGranted)
                                        blueMethod(blueStateSet, blueNameSet);
                                }
                            });
                        }
                    });
                } else
                    blueMethod(blueStateSet, blueNameSet);
            } else
                blueMethod(blueStateSet, blueNameSet);
        }
    }

    /**
     * Logs every event, then tests the state triggers and then the name triggers against that same
     * event.
     */
    private void blueMethod(final Map<Boolean, AutoBean> blueStateSet, final Map<ExecuteDetailBean, AutoBean> blueNameSet) {
        EvenSDK.getInstance().setOnBlueToothListener(MyApp.getContext(), new EvenSDK.OnBlueToothEventListener() {
            @Override
            public void onResult(EvenSDK.BlueToothType blueToothType, String blueName) {
                Log.d("ExecuteSDK", "blueToothType:" + blueToothType + ":" + blueName);
                if (blueStateSet.size() > 0)
                    for (Map.Entry<Boolean, AutoBean> myEntry : blueStateSet.entrySet()) {
                        Boolean key = myEntry.getKey();
                        // A true entry fires on BLUETOOTH_ON and a false entry fires on
                        // BLUETOOTH_OFF.
                        if (key) {
                            if (blueToothType == EvenSDK.BlueToothType.BLUETOOTH_ON)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        } else {
                            if (blueToothType == EvenSDK.BlueToothType.BLUETOOTH_OFF)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        }
                    }
                if (blueNameSet.size() > 0)
                    for (Map.Entry<ExecuteDetailBean, AutoBean> myEntry : blueNameSet.entrySet()) {
                        ExecuteDetailBean ed = myEntry.getKey();
                        // Connect entries fire on BLUETOOTH_CONNECTED and disconnect entries on
                        // BLUETOOTH_DISCONNECTED. Both fire only when the reported name equals the
                        // stored name exactly, case included.
                        if (ed.isTrue()) {
                            if (blueToothType == EvenSDK.BlueToothType.BLUETOOTH_CONNECTED) {
                                if (blueName.equals(ed.getBlueDevName()))
                                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                            }
                        } else {
                            if (blueToothType == EvenSDK.BlueToothType.BLUETOOTH_DISCONNECTED) {
                                if (blueName.equals(ed.getBlueDevName()))
                                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                            }
                        }
                    }
            }
        });
    }

    /**
     * State triggers fire on ENABLING or DISABLING. Name triggers react to the same two events and
     * then compare the current SSID with the saved name.
     */
    private void getwifi(final Map<Boolean, AutoBean> wifiStateSet, final Map<ExecuteDetailBean, AutoBean> wifiNameSet) {
        EvenSDK.getInstance().setOnWifiListener(MyApp.getContext(), new EvenSDK.OnWifiEventListener() {
            @Override
            public void onResult(EvenSDK.WifiType wifiType) {
                if (wifiStateSet.size() > 0)
                    for (Map.Entry<Boolean, AutoBean> myEntry : wifiStateSet.entrySet()) {
                        Boolean key = myEntry.getKey();
                        if (key) {
                            if (wifiType == EvenSDK.WifiType.ENABLING)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        } else {
                            if (wifiType == EvenSDK.WifiType.DISABLING)
                                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                        }
                    }
                if (wifiNameSet.size() > 0)
                    for (final Map.Entry<ExecuteDetailBean, AutoBean> myEntry : wifiNameSet.entrySet()) {
                        final ExecuteDetailBean ed = myEntry.getKey();
                        if (ed.isTrue()) {
                            // The SSID check is posted 3000 ms later. new Handler() binds to the
                            // calling thread's Looper, so this callback has to arrive on a thread
                            // that has one.
                            if (wifiType == EvenSDK.WifiType.ENABLING) {
                                // 等待连接完成后再读取当前wifi名称
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String name = WifiUtil.getConnectWifiSsid();
                                        // Exact comparison with the name that WifiDevAdapter saved
                                        // from ScanResult.SSID. Any difference in form between the
                                        // two strings prevents a match.
                                        if (name.equals(ed.getWifiName()))
                                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                                    }
                                }, 3000);
                            }
                        } else {
                            // A disconnect trigger reads the SSID as soon as DISABLING is
                            // reported, with no delay.
                            if (wifiType == EvenSDK.WifiType.DISABLING) {
                                String name = WifiUtil.getConnectWifiSsid();
                                if (name.equals(ed.getWifiName()))
                                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, myEntry.getValue()));
                            }
                        }
                    }
            }
        });
    }

    /**
     * The trigger being edited; it may be null, and every reader checks for that. choseExecuteType
     * uses it to prefill dialogs, and ExecutAdapter uses it to mark the selected row.
     */
    private ExecuteBean mExecuteBean;
    /**
     * mDialogButtom is the type chooser opened by addExecuteMethod. mDialogDev is the wifi or
     * Bluetooth device picker. Each is dismissed and replaced before a new one is built.
     */
    private Dialog mDialogButtom, mDialogDev;
    /**
     * Context from the last addExecuteMethod call. It is used for every dialog and row inflation
     * until the next call.
     */
    private Context mContext;

    /**
     * Entry point for configuring a trigger. It must run before choseExecuteType, which reads
     * mExecuteBean, mContext and mDialogButtom as set here.
     */
    public void addExecuteMethod(Context context, ExecuteBean bean, OnExecuteListener onExecuteListener) {
        mExecuteBean = bean;
        mContext = context;
        // Any earlier chooser is closed and forgotten first, so the cancel and row handlers always
        // act on the dialog built below.
        if (mDialogButtom != null) {
            if (mDialogButtom.isShowing())
                mDialogButtom.dismiss();
            mDialogButtom = null;
        }
        mDialogButtom = LayoutDialogUtil.createBottomDailog(context, R.layout.d_chose_execute);
        ImageView id_cancel = mDialogButtom.findViewById(R.id.id_cancel);
        ListView listView = mDialogButtom.findViewById(R.id.id_listview);
        id_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogButtom.dismiss();
            }
        });
        // This chooser offers only Hand and Time. choseExecuteType also handles the remaining
        // types when it is called with them.
        List<ExecuteTypeEnum> list = new ArrayList<>();
        list.add(ExecuteTypeEnum.Hand);
        list.add(ExecuteTypeEnum.Time);
        ExecutAdapter adapter = new ExecutAdapter(list, onExecuteListener);
        listView.setAdapter(adapter);
    }

    /**
     * 选择执行
     *
     * @param typeBean 执行类型
     */
    public void choseExecuteType(final ExecuteTypeEnum typeBean, final OnExecuteListener onExecuteListener) {
        // Each branch reports through onExecuteListener exactly once, either with a new
        // ExecuteBean or with false and null on cancel. The exception is where a setting or
        // permission is missing: the user is redirected and nothing is reported.
        switch (typeBean) {
            case Hand://手动
                // Hand has no parameters, so its JSON is an empty string.
                ExecuteBean bean = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), "", true);
                onExecuteListener.result(true, bean);
                break;
            case Time://时间
                // Defaults are the current time from TimeUtils and all seven days, "0123456". A
                // saved trigger with a non-empty time replaces both the time and the week.
                String time = TimeUtils.getCurrentHour();
                String week = "0123456";
                if (mExecuteBean != null) {
                    String json = mExecuteBean.getJson();
                    if (!TextUtils.isEmpty(json)) {
                        ExecuteDetailBean ed = new Gson().fromJson(mExecuteBean.getJson(), ExecuteDetailBean.class);
                        if (ed != null)
                            if (!TextUtils.isEmpty(ed.getTime())) {
                                time = ed.getTime();
                                week = ed.getWeek();
                            }
                    }
                }
                // The picker returns a time string and a week string of day digits. Both are
                // copied unchanged into the new detail JSON.
                buttomTime(mContext, time, week, new OnTimerBeanListener() {
                    @Override
                    public void result(boolean isSure, String time, String week) {
                        if (isSure) {
                            ExecuteDetailBean bean = new ExecuteDetailBean();
                            bean.setTime(time);
                            bean.setWeek(week);
                            ExecuteBean eb = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(bean), true);
                            onExecuteListener.result(true, eb);
                        } else
                            onExecuteListener.result(false, null);
                    }
                });
                break;
            case NoticText:
                // Notification-text triggers need notification listener access. Without it, the
                // user is sent to that settings page and no result is reported.
                if (!NoticUtil.notificationListenerEnable(mContext)) {
                    ToastUtil.err("请先同意通知栏权限！");
                    NoticUtil.gotoNotificationAccessSetting(MyApp.getContext());
                    return;
                }
                // The field is prefilled with the saved text of the trigger being edited, if there
                // is one. An empty entry is reported as a cancel.
                String text = "";
                if (mExecuteBean != null && !TextUtils.isEmpty(mExecuteBean.getJson())) {
                    ExecuteDetailBean ed = new Gson().fromJson(mExecuteBean.getJson(), ExecuteDetailBean.class);
                    if (ed != null && !TextUtils.isEmpty(ed.getNoticText()))
                        text = ed.getNoticText();
                }
                LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, typeBean.getName(), "请输入通知栏触发文字", text, new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String value) {
                        if (!TextUtils.isEmpty(value)) {
                            ExecuteDetailBean ed = new ExecuteDetailBean();
                            ed.setNoticText(value);
                            ExecuteBean newEb = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(ed), true);
                            onExecuteListener.result(true, newEb);
                        } else onExecuteListener.result(false, null);
                    }
                });
                break;
            case Battery://电量
                // Defaults are "> 50". A saved battery trigger with a non-empty sign replaces both
                // the sign and the number.
                String judgeSign = ">";
                int powerNum = 50;
                if (mExecuteBean != null && !TextUtils.isEmpty(mExecuteBean.getJson())) {
                    ExecuteDetailBean ed = new Gson().fromJson(mExecuteBean.getJson(), ExecuteDetailBean.class);
                    if (ed != null && !TextUtils.isEmpty(ed.getJudgeSign())) {
                        judgeSign = ed.getJudgeSign();
                        powerNum = ed.getPowerNum();
                    }
                }
                buttomBigger(mContext, "当电量", judgeSign, powerNum, new OnBiggerListener() {
                    @Override
                    public void result(boolean isSure, String sign, int number) {
                        if (isSure) {
                            ExecuteDetailBean ed = new ExecuteDetailBean();
                            ed.setJudgeSign(sign);
                            ed.setPowerNum(number);
                            ExecuteBean eb = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(ed), true);
                            onExecuteListener.result(true, eb);
                        } else onExecuteListener.result(false, null);
                    }
                });
                break;
            // The first label stores isTrue true and the second stores false, which matches how
            // each check method reads the flag.
            case WifiState://wifi状态
                setBooleanMethod(typeBean, "打开wifi", "关闭wifi", onExecuteListener);
                break;
            case WifiNameCon://连接wifi执行
            case WifiNameDis://断开wifi执行
                // Picking a named network needs wifi on and location permission. If wifi is off,
                // the user is sent to wifi settings and nothing is reported. Connect and
                // disconnect share the picker and differ only in the type stored.
                if (!WifiUtil.isWifiEnabled(mContext)) {
                    ToastUtil.err("请打开wifi");
                    WifiUtil.openWifiSetting(MyApp.getContext());
                } else if (!YYPerUtils.hasLocaton()) {
                    LayoutDialogUtil.showSureDialog(mContext, false, "温馨提示", "Android 6.0以上需要定位开启才可以正常获取wifi名称哦！", true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isConfirm) {
                            YYPerUtils.location(new OnPerListener() {
                                @Override
                                public void result(boolean isAllGranted, String deniedPermission) {
                                    if (isAllGranted)
                                        choseWifiDevName(typeBean, onExecuteListener);
                                }
                            });
                        }
                    });
                } else {
                    choseWifiDevName(typeBean, onExecuteListener);
                }
                break;
            case BlueState://蓝牙状态
                setBooleanMethod(typeBean, "打开蓝牙", "关闭蓝牙", onExecuteListener);
                break;
            case BlueNameCon://连接蓝牙执行
            case BlueNameDis://断开蓝牙执行
                // If Bluetooth is off, the chooser is closed and ActionNormalSDK is asked to
                // switch Bluetooth on, with nothing reported, so the user has to pick the type
                // again. mDialogButtom is non-null here only after addExecuteMethod.
                boolean blueToothState = SearchSDK.getInstance().getBlueToothState(MyApp.getContext());
                if (!blueToothState) {
                    mDialogButtom.dismiss();
                    ActionNormalSDK.getInstance().controlBlueTooth(MyApp.getContext(), true);
                } else if (!YYPerUtils.hasLocaton()) {
                    LayoutDialogUtil.showSureDialog(mContext, false, "温馨提示", "Android 6.0以上需要定位开启才可以正常获取蓝牙名称哦！", true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isConfirm) {
                            YYPerUtils.location(new OnPerListener() {
                                @Override
                                public void result(boolean isAllGranted, String deniedPermission) {
                                    if (isAllGranted)
                                        choseBlueDevName(typeBean, onExecuteListener);
                                }
                            });
                        }
                    });
                } else
                    choseBlueDevName(typeBean, onExecuteListener);
                break;
            case GPS://GPS
                setBooleanMethod(typeBean, "打开GPS", "关闭GPS", onExecuteListener);
                break;
            case Data://移动数据
                setBooleanMethod(typeBean, "打开数据", "关闭数据", onExecuteListener);
                break;
            case Fly://飞行模式
                setBooleanMethod(typeBean, "打开飞行模式", "关闭飞行模式", onExecuteListener);
                break;
            case EarPhone://耳机
                setBooleanMethod(typeBean, "插入耳机", "拔出耳机", onExecuteListener);
                break;
            case PowerState://电源
                setBooleanMethod(typeBean, "插入电源", "断开电源", onExecuteListener);
                break;
            case CallState://电话
                // The chosen row is stored as callState 0, 1 or 2.
                setCallStateMethod(typeBean, onExecuteListener);
                break;
            case CallName://来电
                // Prefilled with the saved number of the edited trigger. An empty entry counts as
                // a cancel.
                String ph = "";
                if (mExecuteBean != null) {
                    if (!TextUtils.isEmpty(mExecuteBean.getJson())) {
                        ExecuteDetailBean ed = new Gson().fromJson(mExecuteBean.getJson(), ExecuteDetailBean.class);
                        if (ed != null && !TextUtils.isEmpty(ed.getPhoneNum()))
                            ph = ed.getPhoneNum();
                    }
                }
                LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_PHONE, typeBean.getName(), "请输入来电号码", ph, new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String value) {
                        if (!TextUtils.isEmpty(value)) {
                            ExecuteDetailBean ed = new ExecuteDetailBean();
                            ed.setPhoneNum(value);
                            ExecuteBean eb = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(ed), true);
                            onExecuteListener.result(true, eb);
                        } else onExecuteListener.result(false, null);
                    }
                });
                break;
            case Activity://页面切换
                // The class name typed here is compared verbatim with the page name that EvenSDK
                // reports in checkActivityName.
                String activity = "";
                if (mExecuteBean != null) {
                    if (!TextUtils.isEmpty(mExecuteBean.getJson())) {
                        ExecuteDetailBean ed = new Gson().fromJson(mExecuteBean.getJson(), ExecuteDetailBean.class);
                        if (ed != null && !TextUtils.isEmpty(ed.getActivityName()))
                            activity = ed.getActivityName();
                    }
                }
                LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, typeBean.getName(), "请输入页面的完整类名(ActivityName)", activity, new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String value) {
                        if (!TextUtils.isEmpty(value)) {
                            ExecuteDetailBean ed = new ExecuteDetailBean();
                            ed.setActivityName(value);
                            ExecuteBean eb = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(ed), true);
                            onExecuteListener.result(true, eb);
                        } else onExecuteListener.result(false, null);
                    }
                });
                break;
        }
    }

    /**
     * 选择蓝牙名称
     */
    private void choseBlueDevName(ExecuteTypeEnum ete, OnExecuteListener onExecuteListener) {
        // Any previous device picker is closed, so the handlers below always dismiss the dialog
        // they were created with.
        if (mDialogDev != null) {
            if (mDialogDev.isShowing())
                mDialogDev.dismiss();
            mDialogDev = null;
        }
        mDialogDev = LayoutDialogUtil.createBottomDailog(mContext, R.layout.d_chose_blue);
        TextView id_title = mDialogDev.findViewById(R.id.id_title);
        id_title.setText("选择一个蓝牙设备名称");
        ImageView id_cancel = mDialogDev.findViewById(R.id.id_cancel);
        ListView listView = mDialogDev.findViewById(R.id.id_listview);
        id_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel stops any running scan before reporting false and null.
                mDialogDev.dismiss();
                if (mBlueClient != null)
                    mBlueClient.stopSearch();
                onExecuteListener.result(false, null);
            }
        });
        // A fresh list, adapter, client and name set are created for each picker. mBlueSet is the
        // set that BleDevAdapter.addDev uses to drop repeated names.
        mBleList = new ArrayList<>();
        mBleDevAdapter = new BleDevAdapter(mBleList, ete,onExecuteListener);
        listView.setAdapter(mBleDevAdapter);
        mBlueClient = new BluetoothClient(MyApp.getContext());
        mBlueSet = new HashSet<>();
        // Scan plan: a 3000 ms LE scan repeated three times, then a 5000 ms classic scan, then one
        // more 2000 ms LE scan.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)
                .searchBluetoothClassicDevice(5000)
                .searchBluetoothLeDevice(2000)
                .build();
        mBlueClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult searchResult) {
                String name = searchResult.getName();
                // Devices with no name, or with the literal name "NULL", are skipped, because name
                // triggers match on the name alone.
                if (!TextUtils.isEmpty(name) && !name.equals("NULL"))
                    mBleDevAdapter.addDev(name);
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    /**
     * 选择wifi名称
     */
    private void choseWifiDevName(ExecuteTypeEnum ete, OnExecuteListener onExecuteListener) {
        // Requires the GPS switch to be on. Otherwise the user is sent to GPS settings, no dialog
        // opens and nothing is reported.
        boolean gpsState = SearchSDK.getInstance().getGPSState(mContext);
        if (!gpsState) {
            ToastUtil.err("请先打开GPS开关！");
            ActionNormalSDK.getInstance().gotoSettingGPS(mContext);
            return;
        }

        if (mDialogDev != null) {
            if (mDialogDev.isShowing())
                mDialogDev.dismiss();
            mDialogDev = null;
        }
        mDialogDev = LayoutDialogUtil.createBottomDailog(mContext, R.layout.d_chose_blue);
        TextView id_title = mDialogDev.findViewById(R.id.id_title);
        id_title.setText("选择一个wifi名称");
        ImageView id_cancel = mDialogDev.findViewById(R.id.id_cancel);
        ListView listView = mDialogDev.findViewById(R.id.id_listview);
        id_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialogDev.dismiss();
                onExecuteListener.result(false, null);
            }
        });
        // A null list from WifiUtil becomes an empty list. Every ScanResult's SSID is then listed
        // as returned, so repeated names stay in the list.
        List<ScanResult> resultList = WifiUtil.getWifiList();
        if (resultList == null)
            resultList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (ScanResult scanResult : resultList) {
            nameList.add(scanResult.SSID);
        }
        mWifiDevAdapter = new WifiDevAdapter(nameList, ete,onExecuteListener);
        listView.setAdapter(mWifiDevAdapter);

    }

    /**
     * 配置开关类型
     */
    private void setBooleanMethod(ExecuteTypeEnum typeBean, String text1, String text2, OnExecuteListener onExecuteListener) {
        // The two labels become bottom-list rows 0 and 1.
        List<String> list = new ArrayList<>();
        list.add(text1);
        list.add(text2);
        YYSDK.getInstance().showDefineBottomList(mContext, false, "", list, new YYSDK.OnBottomClickListener() {
            @Override
            public void result(boolean isCancel, int position) {
                // The branch taken when the library reports isCancel true builds the result.
                // Position 0 stores isTrue true, and any other position stores false. The other
                // branch reports a cancel.
                if (isCancel) {
                    ExecuteDetailBean bean = new ExecuteDetailBean();
                    switch (position) {
                        case 0:
                            bean.setTrue(true);
                            ExecuteBean eb = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(bean), true);
                            onExecuteListener.result(true, eb);
                            break;
                        default:
                            bean.setTrue(false);
                            ExecuteBean eb1 = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(bean), true);
                            onExecuteListener.result(true, eb1);
                            break;
                    }
                } else onExecuteListener.result(false, null);
            }
        });
    }

    /**
     * 配置电话类型
     */
    private void setCallStateMethod(final ExecuteTypeEnum typeBean, final OnExecuteListener onExecuteListener) {
        // The row positions 0 to 2 become the stored callState, matching the codes read in call()
        // and getShowDetail.
        List<LayoutDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new LayoutDialogUtil.MenuBean(0, "有来电时", null));
        list.add(new LayoutDialogUtil.MenuBean(0, "有去电时", null));
        list.add(new LayoutDialogUtil.MenuBean(0, "挂断电话时", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, list, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                ExecuteDetailBean ed = new ExecuteDetailBean();
                switch (position) {
                    // Position -1 is reported as a cancel with a null bean.
                    case -1:
                        onExecuteListener.result(false, null);
                        break;
                    case 0:
                        ed.setCallState(0);
                        ExecuteBean eb = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(ed), true);
                        onExecuteListener.result(true, eb);
                        break;
                    case 1:
                        ed.setCallState(1);
                        ExecuteBean eb1 = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(ed), true);
                        onExecuteListener.result(true, eb1);
                        break;
                    case 2:
                        ed.setCallState(2);
                        ExecuteBean eb2 = new ExecuteBean(typeBean.toString(), typeBean.getName(), typeBean.getDetail(), new Gson().toJson(ed), true);
                        onExecuteListener.result(true, eb2);
                        break;
                }
            }
        }, false);
    }

    /**
     * Device-picker state, replaced on each choseBlueDevName or choseWifiDevName call. mBlueClient
     * stays set after the scan so the row and cancel handlers can stop it.
     */
    private BleDevAdapter mBleDevAdapter;
    private WifiDevAdapter mWifiDevAdapter;
    private BluetoothClient mBlueClient;
    private List<String> mBleList;
    private Set<String> mBlueSet;

    /**
     * The single callback for every configuration path. In this class, isSure false always comes
     * with a null bean.
     */
    public interface OnExecuteListener {
        void result(boolean isSure, ExecuteBean bean);
    }

    /**
     * Rows of the trigger-type chooser. A click hands the type to choseExecuteType, and the
     * chooser is dismissed once that reports back, whether or not the user confirmed.
     */
    private class ExecutAdapter extends BaseAdapter {

        private OnExecuteListener mOnExecuteListener;

        public ExecutAdapter(List<ExecuteTypeEnum> list, OnExecuteListener onExecuteListener) {
            mList = list;
            mOnExecuteListener = onExecuteListener;
        }

        private List<ExecuteTypeEnum> mList;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(mContext, R.layout.tv_taskem_execute, null);
            TextView id_name = v.findViewById(R.id.id_name);
            TextView id_detail = v.findViewById(R.id.id_detail);
            ImageView id_img = v.findViewById(R.id.id_img);
            ImageView id_chose = v.findViewById(R.id.id_chose);
            ImageView id_unchose = v.findViewById(R.id.id_unchose);
            final ExecuteTypeEnum typeBean = mList.get(i);
            id_name.setText(typeBean.getName());
            id_detail.setText(typeBean.getDetail());
            Glide.with(mContext).load(typeBean.getImg()).into(id_img);
            // A row shows the check mark only when its enum name equals the stored type of the
            // edited trigger. With no trigger being edited, every row shows unchecked.
            if (mExecuteBean != null) {
                if (mExecuteBean.getType().equals(typeBean.toString())) {
                    id_chose.setVisibility(View.VISIBLE);
                    id_unchose.setVisibility(View.GONE);
                } else {
                    id_chose.setVisibility(View.GONE);
                    id_unchose.setVisibility(View.VISIBLE);
                }
            } else {
                id_chose.setVisibility(View.GONE);
                id_unchose.setVisibility(View.VISIBLE);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getInstance returns this same singleton, so the fields set by
                    // addExecuteMethod apply to the nested dialogs.
                    ExecuteSDK.getInstance().choseExecuteType(typeBean, new OnExecuteListener() {
                        @Override
                        public void result(boolean isSure, ExecuteBean bean) {
                            if (isSure) {
                                mOnExecuteListener.result(true, bean);
                            }
                            // The chooser is dismissed after any result. Only confirmed beans
                            // reach the outer listener.
                            mDialogButtom.dismiss();
                        }
                    });
                }
            });
            return v;
        }
    }

    /**
     * valueOf throws IllegalArgumentException for a string that names no constant, and
     * NullPointerException for null. value must therefore be a type name stored by this class,
     * such as "Battery".
     */
    public int getExecuteImgByType(String value) {
        ExecuteTypeEnum ete = ExecuteTypeEnum.valueOf(value);
        if (ete != null) return ete.getImg();
        else
            return R.drawable.home_help;
    }

    /**
     * Builds an HTML-tagged summary of a trigger for display. Any exception while resolving the
     * type, parsing the JSON or reading a field falls back to the bean's stored name.
     */
    public String getShowDetail(ExecuteBean bean) {
        try {
            ExecuteTypeEnum ete = ExecuteTypeEnum.valueOf(bean.getType());
            ExecuteDetailBean ed = new Gson().fromJson(bean.getJson(), ExecuteDetailBean.class);
            switch (ete) {
                case Hand:
                    return "手动执行";
                case Time:
                    // Week digits become Chinese day names. Example: week "015" is shown as 日一五,
                    // and the time appears in red before it.
                    return "时间：<font color='#FF0000'>" + ed.getTime() + "</font>" + "\r" + "\r" + "重复：<font color='#FF0000'>" + ed.getWeek().replace("0", "日").replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四").replace("5", "五").replace("6", "六");
                case NoticText:
                    return "通知栏出现文字：<font color='#FF0000'>" + ed.getNoticText() + "</font>时";
                case Battery:
                    Log.d("ExecuteSDK11:", ed.getJudgeSign() + ":" + ed.getPowerNum());
                    // Example: sign ">" with 50 renders as 电量：> then 50%时, with two carriage
                    // returns between them.
                    return "电量：" + ed.getJudgeSign() + "\r" + "\r" + ed.getPowerNum() + "%时";
                case WifiState:
                    return ed.isTrue() ? "打开wifi时" : "关闭wifi时";
                case WifiNameCon:
                    return "wifi：<font color='#FF0000'>" + ed.getWifiName() + "</font>连接时";
                case WifiNameDis:
                    return "wifi：<font color='#FF0000'>" + ed.getWifiName() + "</font>断开时";
                case BlueState:
                    return ed.isTrue() ? "打开蓝牙" : "关闭蓝牙时";
                case BlueNameCon:
                    return "蓝牙：<font color='#FF0000'>" + ed.getBlueDevName() + "</font>连接时";
                case BlueNameDis:
                    return "蓝牙：<font color='#FF0000'>" + ed.getBlueDevName() + "</font>断开时";
                case GPS:
                    return ed.isTrue() ? "打开GPS时" : "关闭GPS时";
                case Data:
                    return ed.isTrue() ? "打开移动数据时" : "关闭移动数据时";
                case Fly:
                    return ed.isTrue() ? "打开飞行模式时" : "关闭飞行模式时";
                case EarPhone:
                    return ed.isTrue() ? "插入耳机时" : "拔出耳机时";
                case PowerState:
                    return ed.isTrue() ? "接入电源时" : "断开电源时";
                case CallState:
                    // Any callState other than 0 or 1 shows the hang-up text.
                    switch (ed.getCallState()) {
                        case 0:
                            return "<font color='#FF0000'>来电时</font>";
                        case 1:
                            return "<font color='#FF0000'>去电时</font>";
                        case 2:
                            return "<font color='#FF0000'>挂断电话时</font>";
                        default:
                            return "<font color='#FF0000'>挂断电话时</font>";
                    }
                case CallName:
                    return "<font color='#FF0000'>" + ed.getPhoneNum() + "</font>来电时";
                case Activity:
                    return "切换到页面：<font color='#FF0000'>" + ed.getActivityName() + "</font>时";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bean.getName();
        }
        // Reached only when the type is a constant that has no case above.
        return "暂无法识别该触发条件？";
    }

    /**
     * Lists SSIDs for a name trigger. A click closes mDialogDev and reports a bean whose JSON
     * carries only wifiName. The connect or disconnect meaning comes from mTypeBean.
     */
    private class WifiDevAdapter extends BaseAdapter {

        OnExecuteListener mOnExecuteListener;
        ExecuteTypeEnum mTypeBean;
        List<String> mList;

        public WifiDevAdapter(List<String> list, ExecuteTypeEnum ete, OnExecuteListener onExecuteListener) {
            mList = list;
            mTypeBean = ete;
            mOnExecuteListener = onExecuteListener;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(mContext, R.layout.tv_taskem_wifi, null);
            TextView id_name = v.findViewById(R.id.id_name);
            final String devName = mList.get(i);
            id_name.setText(devName);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogDev.dismiss();
                    ExecuteDetailBean bean = new ExecuteDetailBean();
                    bean.setWifiName(devName);
                    ExecuteBean eb = new ExecuteBean(mTypeBean.toString(), mTypeBean.getName(), mTypeBean.getDetail(), new Gson().toJson(bean), true);
                    mOnExecuteListener.result(true, eb);
                }
            });
            return v;
        }
    }

    /**
     * Lists Bluetooth device names as the scan finds them. Rows are added through addDev while the
     * dialog is open.
     */
    private class BleDevAdapter extends BaseAdapter {

        List<String> mList;
        ExecuteTypeEnum mTypeBean;
        OnExecuteListener mOnExecuteListener;

        public BleDevAdapter(List<String> list, ExecuteTypeEnum ete, OnExecuteListener onExecuteListener) {
            mList = list;
            mTypeBean = ete;
            mOnExecuteListener = onExecuteListener;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = View.inflate(mContext, R.layout.tv_taskem_blue, null);
            TextView id_name = v.findViewById(R.id.id_name);
            final String devName = mList.get(i);
            id_name.setText(devName);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The scan is stopped before the dialog closes and the result is reported.
                    if (mBlueClient != null)
                        mBlueClient.stopSearch();
                    mDialogDev.dismiss();
                    ExecuteDetailBean bean = new ExecuteDetailBean();
                    bean.setBlueDevName(devName);
                    ExecuteBean eb = new ExecuteBean(mTypeBean.toString(), mTypeBean.getName(), mTypeBean.getDetail(), new Gson().toJson(bean), true);
                    mOnExecuteListener.result(true, eb);
                }
            });
            return v;
        }

        /**
         * Appends a name only the first time it is seen, then refreshes the list. It relies on
         * mBlueSet having been created in choseBlueDevName.
         */
        public void addDev(String name) {
            if (!mBlueSet.contains(name)) {
                mBlueSet.add(name);
                mList.add(name);
                notifyDataSetChanged();
            }
        }
    }

    // 当电量 > < = 50 %
    private String[] signArray = {">", "=", "<", ">=", "<=", "!="};
    /**
     * Holds the labels "0" to "100", filled in by buttomBigger, so a picker index equals the
     * percentage it shows.
     */
    private String[] signNumList = new String[101];

    /**
     * Reports the chosen sign string and number. On cancel, the sign is null and the number is 0.
     */
    public interface OnBiggerListener {
        void result(boolean isSure, String sign, int value);
    }

    /**
     * Picker state shared with buttomBigger's listeners. mChoseSign indexes signArray and
     * mChoseNum is the chosen percentage.
     */
    private int mChoseSign, mChoseNum;

    /**
     * time is "hour:min:second" and week is a string of day digits 0 to 6. Both are null on
     * cancel.
     */
    public interface OnTimerBeanListener {
        void result(boolean isSure, String time, String week);
    }

    //时间选择器
    public void buttomTime(Context context, String time, String choseWeek, final OnTimerBeanListener onTimerBeanListener) {
        // Time and weekday picker. time must split into at least three parts on ':', such as
        // "08:30:00", or reading split[2] throws.
        final Dialog dialogButtom = LayoutDialogUtil.createBottomDailog(context, R.layout.d_change_tasktime_layout);
        final TextConfigNumberPicker id_picker_hour = dialogButtom.findViewById(R.id.id_picker_hour);//时
        final TextConfigNumberPicker id_picker_min = dialogButtom.findViewById(R.id.id_picker_min);//分
        final TextConfigNumberPicker id_picker_second = dialogButtom.findViewById(R.id.id_picker_second);//秒
        final CheckBox id_bt0 = dialogButtom.findViewById(R.id.id_bt0);//日
        final CheckBox id_bt1 = dialogButtom.findViewById(R.id.id_bt1);//一
        final CheckBox id_bt2 = dialogButtom.findViewById(R.id.id_bt2);//二
        final CheckBox id_bt3 = dialogButtom.findViewById(R.id.id_bt3);//三
        final CheckBox id_bt4 = dialogButtom.findViewById(R.id.id_bt4);//四
        final CheckBox id_bt5 = dialogButtom.findViewById(R.id.id_bt5);//五
        final CheckBox id_bt6 = dialogButtom.findViewById(R.id.id_bt6);//六

        String[] split = time.split(":");
        id_picker_hour.showValue(split[0]);
        id_picker_min.showValue(split[1]);
        id_picker_second.showValue(split[2]);

        // Each box is set by whether its digit occurs anywhere in choseWeek, so order and repeats
        // don't matter: "6012" and "0126" check the same four boxes.
        if (choseWeek.contains("0")) id_bt0.setChecked(true);
        else id_bt0.setChecked(false);
        if (choseWeek.contains("1")) id_bt1.setChecked(true);
        else id_bt1.setChecked(false);
        if (choseWeek.contains("2")) id_bt2.setChecked(true);
        else id_bt2.setChecked(false);
        if (choseWeek.contains("3")) id_bt3.setChecked(true);
        else id_bt3.setChecked(false);
        if (choseWeek.contains("4")) id_bt4.setChecked(true);
        else id_bt4.setChecked(false);
        if (choseWeek.contains("5")) id_bt5.setChecked(true);
        else id_bt5.setChecked(false);
        if (choseWeek.contains("6")) id_bt6.setChecked(true);
        else id_bt6.setChecked(false);

        MyButtomView id_my_buttomview = dialogButtom.findViewById(R.id.id_my_buttomview);
        id_my_buttomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View v) {
                dialogButtom.dismiss();
                if (onTimerBeanListener != null) {
                    onTimerBeanListener.result(false, null, null);
                }
            }

            @Override
            public void onSureClick(View v) {
                dialogButtom.dismiss();
                String hour = id_picker_hour.getNowValue();
                String min = id_picker_min.getNowValue();
                String second = id_picker_second.getNowValue();
                // The three picker values are joined with ':' exactly as the pickers return them.
                String timeResult = hour + ":" + min + ":" + second;
                // Digits are appended in box order 0 to 6, so the result is always ascending.
                // Example: checking 日, 一 and 五 gives "015". With no box checked, week is an empty
                // string and is still reported as confirmed.
                StringBuffer stringBuffer = new StringBuffer();
                if (id_bt0.isChecked()) stringBuffer.append("0");
                if (id_bt1.isChecked()) stringBuffer.append("1");
                if (id_bt2.isChecked()) stringBuffer.append("2");
                if (id_bt3.isChecked()) stringBuffer.append("3");
                if (id_bt4.isChecked()) stringBuffer.append("4");
                if (id_bt5.isChecked()) stringBuffer.append("5");
                if (id_bt6.isChecked()) stringBuffer.append("6");
                String week = stringBuffer.toString().trim();
                if (onTimerBeanListener != null) {
                    onTimerBeanListener.result(true, timeResult, week);
                }
            }
        });
    }

    /**
     * Sign-and-number picker for battery triggers. The result is read from mChoseSign and
     * mChoseNum only when the user confirms.
     */
    public void buttomBigger(Context context, String title, String nowSign, int nowChoseNum, final OnBiggerListener onBiggerListener) {
        // The shared array is refilled with labels 0 to 100 on every call.
        for (int i = 0; i < signNumList.length; i++) {
            signNumList[i] = i + "";
        }
        // mChoseNum starts at the passed value, so confirming without moving the number wheel
        // returns nowChoseNum.
        mChoseNum = nowChoseNum;
        final Dialog dialogButtom = LayoutDialogUtil.createBottomDailog(context, R.layout.d_buttom_edit_bigger);
        NumberPicker id_picker_sign = dialogButtom.findViewById(R.id.id_picker_sign);//符号
        NumberPicker id_picker_num = dialogButtom.findViewById(R.id.id_picker_num);//数字
        // The sign wheel's index 0 to 5 maps directly to signArray.
        id_picker_sign.setDisplayedValues(signArray);
        id_picker_sign.setMaxValue(signArray.length - 1);
        id_picker_sign.setMinValue(0);
        id_picker_sign.setWrapSelectorWheel(false);
        id_picker_sign.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Sets both the wheel and mChoseSign, because mChoseSign otherwise changes only when the
        // wheel moves. An unknown sign leaves mChoseSign with the value from the previous call.
        switch (nowSign) {
            case ">":
                id_picker_sign.setValue(0);
                mChoseSign = 0;
                break;
            case "=":
                id_picker_sign.setValue(1);
                mChoseSign = 1;
                break;
            case "<":
                id_picker_sign.setValue(2);
                mChoseSign = 2;
                break;
            case ">=":
                id_picker_sign.setValue(3);
                mChoseSign = 3;
                break;
            case "<=":
                id_picker_sign.setValue(4);
                mChoseSign = 4;
                break;
            case "!=":
                id_picker_sign.setValue(5);
                mChoseSign = 5;
                break;
        }
        id_picker_sign.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                mChoseSign = newVal;
            }
        });
        id_picker_num.setDisplayedValues(signNumList);
        id_picker_num.setMaxValue(signNumList.length - 1);
        id_picker_num.setMinValue(0);
        id_picker_num.setWrapSelectorWheel(false);
        id_picker_num.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The number wheel's index equals its label, so nowChoseNum selects its own number; for
        // example, 50 selects "50".
        id_picker_num.setValue(nowChoseNum);
        id_picker_num.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                mChoseNum = newVal;
            }
        });

        MyButtomView id_my_buttomview = dialogButtom.findViewById(R.id.id_my_buttomview);
        id_my_buttomview.setTitle(title);
        id_my_buttomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View v) {
                dialogButtom.dismiss();
                if (onBiggerListener != null) {
                    onBiggerListener.result(false, null, 0);
                }
            }

            @Override
            public void onSureClick(View v) {
                dialogButtom.dismiss();
                if (onBiggerListener != null) {
                    // Converts the stored index back to its sign. Example: index 3 with number 20
                    // reports ">=" and 20.
                    onBiggerListener.result(true, signArray[mChoseSign], mChoseNum);
                }
            }
        });
    }
}
