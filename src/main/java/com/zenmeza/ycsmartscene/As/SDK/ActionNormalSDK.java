/*
 * Actions on Android's own APIs that need no accessibility service: opening apps, pages, intents
 * and settings screens, the phone's switches (wifi, bluetooth, flashlight, notification bar),
 * volume, brightness and ringer mode, vibration, speech, waking the screen, the clipboard and the
 * newest photo. Screens are started from the application context, so every intent gets NEW_TASK.
 */
package com.zenmeza.ycsmartscene.As.SDK;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Pair;

import com.zenmeza.ycsmartscene.As.AsCore.ActionAsService;
import com.zenmeza.ycsmartscene.As.Bean.SetCopyText;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

public class ActionNormalSDK {

    private static final ActionNormalSDK ourInstance = new ActionNormalSDK();

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech mTextToSpeech;
    private boolean mTtsReady;

    public static ActionNormalSDK getInstance() {
        return ourInstance;
    }

    private ActionNormalSDK() {
    }

    /**
     * Starts the intent with NEW_TASK; a failure (no app for it, not allowed) is shown as a toast.
     */
    private boolean startIntent(Context context, Intent intent, String errMsg) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err(errMsg);
            return false;
        }
    }

    //=================== 设置页面 ===================

    public void gotoAssibilityPermissionSetting(Context context) {
        startIntent(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), "无法打开无障碍设置！");
    }

    /**
     * The details page of this app in the system settings.
     */
    public void gotoSelfSetting(Context context) {
        gotoAppSetting(context, context.getPackageName());
    }

    public void gotoAppSetting(Context context, String packName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packName));
        startIntent(context, intent, "无法打开应用管理界面！");
    }

    public void gotoSettingGPS(Context context) {
        startIntent(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), "无法打开定位设置！");
    }

    /**
     * A settings screen by its Settings.ACTION_* name.
     */
    public void gotoSetting(Context context, String action) {
        startIntent(context, new Intent(action), "无法打开该设置页面！");
    }

    //=================== 打开应用、页面 ===================

    public boolean openApp(Context context, String packName) {
        Intent intent = TextUtils.isEmpty(packName) ? null : context.getPackageManager().getLaunchIntentForPackage(packName);
        if (intent == null) {
            ToastUtil.err("应用未安装：" + packName);
            return false;
        }
        return startIntent(context, intent, "打开应用失败！");
    }

    public boolean openWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "打开网页失败！");
    }

    public boolean openUrlScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "没有应用可以打开：" + url);
    }

    /**
     * The text is an intent URI ("intent:..." or one with "#Intent;") or an action name such as
     * android.settings.SETTINGS.
     */
    public boolean openIntent(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Intent intent;
        try {
            if (text.startsWith("intent:") || text.contains("#Intent;")) {
                intent = Intent.parseUri(text, Intent.URI_INTENT_SCHEME);
            } else {
                intent = new Intent(text.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("Intent格式错误！");
            return false;
        }
        return startIntent(context, intent, "无法打开Intent：" + text);
    }

    public boolean qqChat(Context context, String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
        return startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "请先安装QQ！");
    }

    /**
     * Calls at once when the phone permission is granted, otherwise opens the dialler with the
     * number filled in.
     */
    public boolean call(Context context, String number) {
        Uri uri = Uri.parse("tel:" + number);
        if (context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return startIntent(context, new Intent(Intent.ACTION_CALL, uri), "拨打电话失败！");
        }
        return startIntent(context, new Intent(Intent.ACTION_DIAL, uri), "拨打电话失败！");
    }

    public boolean sendMsg(Context context, String number, String msg) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", msg);
        return startIntent(context, intent, "发送信息失败！");
    }

    public boolean wxScan(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return startIntent(context, intent, "请先安装微信！");
    }

    /**
     * WeChat's payment code screen; where WeChat does not let it be opened, WeChat itself opens.
     */
    public boolean wxPay(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.offline.ui.WalletOfflineCoinPurseUI"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.info("请在微信中打开付款码");
        return openApp(context, "com.tencent.mm");
    }

    public boolean zfbScan(Context context) {
        return openUrlScheme(context, "alipayqr://platformapi/startapp?saId=10000007");
    }

    public boolean zfbShou(Context context) {
        return openUrlScheme(context, "alipays://platformapi/startapp?appId=20000123");
    }

    public boolean zfbFu(Context context) {
        return openUrlScheme(context, "alipays://platformapi/startapp?appId=20000056");
    }

    //=================== 开关 ===================

    /**
     * From Android 10 an app may not switch wifi itself; the system's wifi panel opens instead.
     */
    public void controlWifi(Context context, boolean open) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ToastUtil.info(open ? "请打开wifi" : "请关闭wifi");
                startIntent(context, new Intent(Settings.Panel.ACTION_WIFI), "无法打开wifi设置！");
                return;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From Android 13 an app may not switch bluetooth itself: switching on asks the user through
     * the system dialog, switching off opens the bluetooth settings.
     */
    @SuppressLint("MissingPermission")
    public void controlBlueTooth(Context context, boolean open) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            ToastUtil.err("此设备不支持蓝牙！");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                boolean done = open ? adapter.enable() : adapter.disable();
                if (done) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (open) {
            startIntent(context, new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), "无法打开蓝牙！");
        } else {
            ToastUtil.info("请关闭蓝牙");
            startIntent(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), "无法打开蓝牙设置！");
        }
    }

    private String getFlashCameraId(CameraManager cameraManager) throws Exception {
        for (String id : cameraManager.getCameraIdList()) {
            Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (flash != null && flash) {
                return id;
            }
        }
        return null;
    }

    public boolean controlLight(Context context, boolean open) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtil.warning("手电筒需要安卓6.0以上系统！");
            return false;
        }
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String id = getFlashCameraId(cameraManager);
            if (id == null) {
                ToastUtil.err("此设备没有闪光灯！");
                return false;
            }
            cameraManager.setTorchMode(id, open);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("手电筒控制失败！");
            return false;
        }
    }

    /**
     * Blinks the flashlight num times (on and off 300 ms each); it stops early, light off, when
     * the run stops. Blocks, so call it from the worker thread.
     */
    public void flashBlink(Context context, int num) throws InterruptedException {
        try {
            for (int i = 0; i < num && SDK.isRunning; i++) {
                if (!controlLight(context, true)) {
                    return;
                }
                Thread.sleep(300);
                controlLight(context, false);
                Thread.sleep(300);
            }
        } finally {
            controlLight(context, false);
        }
    }

    /**
     * Pulls the notification shade down or closes it: through the accessibility service when it
     * is connected, otherwise through the status bar service.
     */
    public void controlNotic(Context context, boolean open) {
        if (ActionAsService.mActionAsService != null) {
            if (open) {
                ActionAsSDK.getInstance().noticDown();
            } else {
                ActionAsSDK.getInstance().noticUp();
            }
            return;
        }
        try {
            @SuppressLint("WrongConstant")
            Object statusBar = context.getSystemService("statusbar");
            Method method = statusBar.getClass().getMethod(open ? "expandNotificationsPanel" : "collapsePanels");
            method.invoke(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.warning("请先开启无障碍！");
        }
    }

    //=================== 声音、亮度、振动、播报 ===================

    /**
     * Media volume in percent of its maximum.
     */
    public void setVolume(Context context, int percent) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max * percent / 100, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen brightness in percent (manual mode). Needs the modify-system-settings permission;
     * without it the permission page opens.
     */
    public void setBrightness(Context context, int percent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            ToastUtil.warning("请先允许修改系统设置！");
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            startIntent(context, intent, "无法打开修改系统设置权限页面！");
            return;
        }
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255 * percent / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AudioManager.RINGER_MODE_SILENT, _VIBRATE or _NORMAL. Where Do Not Disturb access is
     * needed and missing, its settings page opens.
     */
    public void setRingerMode(Context context, int mode) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(mode);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.warning("请先允许访问勿扰模式！");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startIntent(context, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), "无法打开勿扰权限页面！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void vibrate(Context context, int seconds) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long ms = seconds * 1000L;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(ms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the text aloud with the system's text-to-speech engine; the engine is created on the
     * main thread the first time and kept.
     */
    public void speak(final Context context, final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mTextToSpeech != null && mTtsReady) {
                        mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "speak");
                        return;
                    }
                    if (mTextToSpeech != null) {
                        mTextToSpeech.shutdown();
                    }
                    mTtsReady = false;
                    mTextToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                mTtsReady = true;
                                mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "speak");
                            } else {
                                ToastUtil.err("语音播报初始化失败！");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //=================== 其它 ===================

    /**
     * Turns the screen on (and keeps it on for a few seconds).
     */
    @SuppressWarnings("deprecation")
    public void wakeUp(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ycsmartscene:wakeup");
            wakeLock.acquire(5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Puts the text on the clipboard (MyApp does it on the main thread).
     */
    public void setCopyText(Context context, String text) {
        EventBus.getDefault().post(new SetCopyText(text));
    }

    /**
     * The newest image in the gallery: (its content Uri, its file path), or null when there is
     * none or it cannot be read.
     */
    public Pair<Uri, String> getLastPhoto(Context context) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                return new Pair<>(uri, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ToastUtil.warning("没有找到图片！");
        return null;
    }
}
