/*
 * Runs scenes through the app's event bus and checks each action's effect on Robolectric's
 * shadowed Android services. Each test builds actions with act(), wraps them in a hand-triggered
 * scene, and posts that scene as a DoAutoBean start event. await() then pumps the main looper
 * until SDK.isRunning turns false, completing accessibility gestures as they are dispatched.
 * Results are read back from the shadows: global actions, node actions, started intents as
 * normalized by started(), the torch log, media key events, toasts and dialogs. setUp installs a
 * camera that has a flash, and tearDown destroys the service and hides both floating overlays.
 */
package com.zenmeza.ycsmartscene;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.FloatManager;
import com.zenmeza.ycsmartscene.Activity.AboutUsActivity;
import com.zenmeza.ycsmartscene.As.AsCore.ActionAsService;
import com.zenmeza.ycsmartscene.As.SDK.SDK;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.ShowImgBean;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutInitProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import static com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum.*;
import static com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum.Hand;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J8: each action of each group (ACTION, TOOL, SYSTEM, APP), run in a scene, reaches the device. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    private Application app;
    private ShadowApplication shadowApp;
    private ServiceController<ActionAsService> asService;
    /**
     * Each torch change is recorded as the camera id followed by the enabled flag, for example
     * "0true".
     */
    private final List<String> torch = new ArrayList<>();
    /**
     * Filled from ShowImgBean events, which arrive only after toolGroup registers this object on
     * the EventBus.
     */
    private final List<String> images = new ArrayList<>();
    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            torch.add(cameraId + enabled);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        MyApp.getInstance().init();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Camera "0" reports a flash unit, so torch actions have a target and the callback
        // registered below records every change.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras()).addCamera("0", flash);
        cameras().registerTorchCallback(torchCallback, null);
    }

    @After
    public void tearDown() {
        // This pairs with the registration in setUp, so torch changes from one test are not logged
        // into another test's list.
        cameras().unregisterTorchCallback(torchCallback);
        // Only tests that call connect() create the service.
        if (asService != null) {
            asService.destroy();
        }
        // actionGroup checks that both overlays are attached, so they are hidden here after every
        // test.
        FloatManager.hide(FloatManager.circleView);
        FloatManager.hide(FloatManager.pathView);
    }

    private CameraManager cameras() {
        return (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * This subscriber receives events only while the test object is registered, which toolGroup
     * does.
     */
    @Subscribe
    public void onShowImg(ShowImgBean bean) {
        images.add(bean.getImgPath());
    }

    /** The app's accessibility service, connected as the system connects it. */
    private ShadowAccessibilityService connect(AccessibilityNodeInfo root) {
        asService = Robolectric.buildService(ActionAsService.class).create();
        // The service's connection setup is invoked by reflection, as the system would run it
        // after binding.
        ReflectionHelpers.callInstanceMethod(asService.get(), "onServiceConnected");
        ShadowAccessibilityService shadow = shadowOf((AccessibilityService) asService.get());
        // The actions' node searches start from this root; systemGroup passes null.
        shadow.setRootInActiveWindow(root);
        return shadow;
    }

    private static ActionBean act(ActionEnum actionEnum, DetailBean detail) {
        // The enum name becomes the action's name and its ordinal the fifth argument, so each
        // constant gets distinct values; the other arguments are fixed at 0 and true.
        return TestSupport.action(actionEnum.name(), actionEnum, 0, true, actionEnum.ordinal(), detail);
    }

    private static DetailBean text(String text) {
        DetailBean bean = new DetailBean();
        bean.setText(text);
        return bean;
    }

    private static DetailBean num(int progress, boolean open) {
        DetailBean bean = new DetailBean();
        bean.setProgress(progress);
        bean.setOpen(open);
        return bean;
    }

    private static DetailBean pack(String packName) {
        DetailBean bean = new DetailBean();
        bean.setPackName(packName);
        return bean;
    }

    private void start(ActionBean... actions) {
        // The nanoTime-based id keeps scenes started one after another in the same test from
        // sharing an id.
        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, TestSupport.scene("s" + System.nanoTime(), "S", TestSupport.trigger(Hand, ""), actions)));
    }

    /** Waits for the run to end; the device completes each gesture. */
    private void await() throws Exception {
        // done counts the gestures already completed, so each dispatched gesture gets a single
        // onCompleted call across all turns of the loop.
        int done = 0;
        long start = System.currentTimeMillis();
        while (SDK.isRunning) {
            TestSupport.idle();
            if (asService != null) {
                List<ShadowAccessibilityService.GestureDispatch> gestures = shadowOf((AccessibilityService) asService.get()).getGesturesDispatched();
                // The loop stops at the first null entry and picks that slot up again on a later
                // turn.
                for (; done < gestures.size() && gestures.get(done) != null; done++) {
                    gestures.get(done).callback().onCompleted(gestures.get(done).description());
                }
            }
            // The test fails after 10 seconds instead of hanging on a run that never ends.
            assertTrue("timed out", System.currentTimeMillis() - start < 10000);
            Thread.sleep(10);
        }
        // One more idle runs work that was posted as the run ended.
        TestSupport.idle();
    }

    private void run(ActionBean... actions) throws Exception {
        start(actions);
        await();
    }

    /** Started screens as "action data-or-component", the common prefixes cut. */
    private TreeSet<String> started() {
        // A TreeSet makes the comparison independent of order and folds duplicate starts into one
        // entry.
        TreeSet<String> out = new TreeSet<>();
        Intent intent;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            // The data URI is used when present, else the component class, else nothing. A dial
            // intent becomes "DIAL tel:10086", and a component start with no action becomes "null
            // " followed by the class name, because getAction() returns null.
            String target = intent.getData() != null ? intent.getDataString() : intent.getComponent() != null ? intent.getComponent().getClassName() : "";
            out.add((intent.getAction() + " " + target).replace("android.intent.action.", "").replace("android.settings.", ""));
        }
        return out;
    }

    private static TreeSet<String> set(String... values) {
        return new TreeSet<>(Arrays.asList(values));
    }

    private static AccessibilityNodeInfo node(AccessibilityNodeInfo parent, String text, boolean clickable) {
        // A clickable node is made non-editable and a non-clickable one editable, so the text
        // field for TEXT_INPUT is the one non-clickable child.
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setClickable(clickable);
        node.setEditable(!clickable);
        shadowOf(parent).addChild(node);
        return node;
    }

    @Test
    public void actionGroup() throws Exception {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo clear = node(root, "Clear all", true);
        AccessibilityNodeInfo ok = node(root, "确定", true);
        AccessibilityNodeInfo edit = node(root, "旧", false);
        ShadowAccessibilityService service = connect(root);
        DetailBean missing = text("没有");
        // A 200 ms timeout makes the wait for the absent text "没有" give up quickly and show its
        // timeout toast.
        missing.setTimeout(200);

        start(TestSupport.action("on", ACTION_SCREEN_ON, 300, true, -1, null),
                act(ACTION_SWIPE_LEFT, null), act(ACTION_SWIPE_RIGht, null), act(ACTION_SWIPE_UP, null), act(ACTION_SWIPE_DOWN, null),
                act(ACTION_BACK, null), act(ACTION_HOME, null), act(ACTION_RECENT, null), act(ACTION_POWER, null),
                act(ACTION_NOTIC_DOWN, null), act(ACTION_NOTIC_UP, null), act(ACTION_CLEAR, null), act(ACTION_SCREEN_LOCK, null),
                act(TEXT_CLICK, text("确定")), act(TEXT_INPUT, text("你好")), act(TEXT_WAIT_CLICK, text("确定")),
                TestSupport.action("w2", TEXT_WAIT_CLICK, 0, true, 99, missing));
        ShadowPowerManager.clearWakeLocks(); // the one every start takes
        await();

        // The wake locks were cleared just before the run, so this lock was taken by the screen-on
        // action itself.
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        // back, home, recents, power dialog, shade down, shade up, recents to clear, lock
        assertEquals(Arrays.asList(1, 2, 3, 6, 4, 15, 3, 8), service.getGlobalActionsPerformed());
        // The four swipe actions dispatched four gestures, each one completed by await().
        assertEquals(4, service.getGesturesDispatched().size());
        assertNotNull(FloatManager.pathView.getView().getParent());
        assertNotNull(FloatManager.circleView.getView().getParent());
        // Clearing recents clicked the "Clear all" node once.
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(clear).getPerformedActions());
        // TEXT_CLICK and TEXT_WAIT_CLICK each clicked "确定" once.
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK, AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        Pair<Integer, Bundle> input = shadowOf(edit).getPerformedActionsWithArgs().get(0);
        assertEquals(AccessibilityNodeInfo.ACTION_SET_TEXT, (int) input.first);
        // Input is appended to the field's current text: "旧" followed by "你好" gives "旧你好".
        assertEquals("旧你好", input.second.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString());
        // When the wait times out, the toast names the text it was looking for.
        assertTrue(ShadowToast.showedToast("等待超时，没有出现文字：没有"));
    }

    @Test
    public void toolGroup() throws Exception {
        // a device starts the capture stand-in's provider with the process; here the test does
        Robolectric.setupContentProvider(YYScreenCutInitProvider.class);
        // Setting up AboutUsActivity starts activities too; clearing them leaves started() with
        // only the scene's starts.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        shadowApp.clearNextStartedActivities();
        // Registration lets onShowImg collect the paths of images the scene shows.
        EventBus.getDefault().register(this);
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "new.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // A new PNG row in MediaStore gives TIP_DIALOG_IMG_NEW a latest picture, whose path is
        // later checked to contain "/new".
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        // A 60 s duration is registered for this path so the music player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Created players are captured so the last assertion can read their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DetailBean msg = text("10086");
        // The SMS action gets "10086" as its target and "hi" as its body.
        msg.setMsg("hi");

        run(act(TOOL_SHORTCUT_APP, null), act(TOOL_SHORTCUT_APP_SHARE, null), act(TOOL_SHORTCUT_RECT_SHARE, null),
                act(TOOL_WEB, text("www.example.com")), act(TOOL_QQ, text("12345")), act(TOOL_CALL, text("10086")),
                act(TOOL_MSG, msg), act(TOOL_SYS_INTENT, text(Settings.ACTION_SETTINGS)), act(TOOL_URL_SCHEME, text("weixin://")),
                act(TOOL_ZXING_RESLOVE, null), act(TOOL_WX_SAO, null), act(TOOL_WX_FU, null), act(TOOL_APP_MANAGER, pack("com.example.x")),
                act(TOOL_ZFB_SAO, null), act(TOOL_ZFB_SHOU, null), act(TOOL_ZFB_FU, null),
                act(TOOL_MUSIC_PLAY, null), act(TOOL_MUSIC_PAUSE, null), act(TOOL_MUSIC_PRE, null), act(TOOL_MUSIC_NEXT, null),
                act(TIP_DIALOG_IMG_NEW, null), act(TIP_DIALOG_IMG_ONE, text("/sdcard/one.png")), act(TIP_SPEAK, text("hi")),
                act(TIP_VIBRARY, num(2, false)), act(TIP_LED, num(2, false)), act(TIP_MUSIC, text("/sdcard/a.mp3")));
        Thread.sleep(300); // the QR decoder's thread
        TestSupport.idle();

        // Fourteen distinct starts are expected; actions that act through other services add
        // nothing to this set. "CHOOSER " has an empty target because that intent carries neither
        // data nor a component.
        assertEquals(set("CHOOSER ", "null com.youyi.yyscreencutlibrary.SDK.YYScreenCutActivity", "VIEW http://www.example.com",
                "VIEW mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1", "DIAL tel:10086", "SENDTO smsto:10086", "SETTINGS ",
                "VIEW weixin://", "VIEW com.tencent.mm.ui.LauncherUI", "null com.tencent.mm.plugin.offline.ui.WalletOfflineCoinPurseUI",
                "APPLICATION_DETAILS_SETTINGS package:com.example.x", "VIEW alipayqr://platformapi/startapp?saId=10000007",
                "VIEW alipays://platformapi/startapp?appId=20000123", "VIEW alipays://platformapi/startapp?appId=20000056"), started());
        // two screenshots saved, the gallery told of each
        assertEquals(2, shadowApp.getBroadcastIntents().stream().filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count());
        // The two saved screenshots are PNG files in the app's files directory.
        assertEquals(2, app.getFilesDir().listFiles((dir, name) -> name.endsWith(".png")).length);
        // The QR decoding run ends with its error toast.
        assertTrue(ShadowToast.showedToast("二维码识别错误！"));
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        // The four music actions produced eight key events, two for each action. The first event
        // of each pair, at indexes 0, 2, 4 and 6, carries that action's key code.
        assertEquals(8, keys.size());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_NEXT),
                Arrays.asList(keys.get(0).getKeyCode(), keys.get(2).getKeyCode(), keys.get(4).getKeyCode(), keys.get(6).getKeyCode()));
        assertTrue(images.get(0).contains("/new"));
        assertEquals("/sdcard/one.png", images.get(1));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not initialize by itself, so the test fires onInit with SUCCESS
        // before reading the spoken text.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hi", shadowOf(tts).getLastSpokenText());
        // num(2, false) gives a progress of 2, and the vibration lasts 2000 ms, so the progress is
        // read as seconds.
        assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // TIP_LED with progress 2 gives two on-off blinks, followed by one more off entry.
        assertEquals(Arrays.asList("0true", "0false", "0true", "0false", "0false"), torch);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(3, ShadowDialog.getShownDialogs().size()); // two images, music
    }

    @Test
    public void systemGroup() throws Exception {
        // The service is connected with a null root; the actions here need global actions only,
        // not nodes.
        ShadowAccessibilityService service = connect(null);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        run(act(SYSTEM_WIFI, num(0, true)), act(SYSTEM_BLUE, num(0, true)), act(SYSTEM_LIGHT, num(0, true)),
                act(SYSTEM_NOTC, num(0, true)), act(SYSTEM_VOLUME_NUM, num(40, false)), act(SYSTEM_SCREEN_NUM, num(50, false)),
                act(SYSTEM_MODEL_QUEIT, null), act(SYSTEM_GOTO_SETTING, null), act(SYSTEM_GOTO_WIFI, null), act(SYSTEM_GOTO_FLY, null),
                act(SYSTEM_GOTO_DEV, null), act(SYSTEM_GOTO_TF, null), act(SYSTEM_GOTO_APP, null), act(SYSTEM_GOTO_AS, null));
        // Toggles that cannot be switched directly open system panels or requests, and each GOTO
        // action opens its own settings page.
        assertEquals(set("panel.action.WIFI ", "android.bluetooth.adapter.action.REQUEST_ENABLE ", "SETTINGS ", "WIFI_SETTINGS ",
                "AIRPLANE_MODE_SETTINGS ", "APPLICATION_DEVELOPMENT_SETTINGS ", "INTERNAL_STORAGE_SETTINGS ",
                "MANAGE_APPLICATIONS_SETTINGS ", "ACCESSIBILITY_SETTINGS "), started());
        // SYSTEM_LIGHT with open set to true turned the torch on once.
        assertEquals(Arrays.asList("0true"), torch);
        // SYSTEM_NOTC opened the notification shade through the accessibility service.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS), service.getGlobalActionsPerformed());
        // Volume is scaled from a percentage. For example, a maximum of 15 and a progress of 40
        // give 15*40/100 = 6.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Brightness is scaled on the 0–255 range: 255*50/100 = 127 in integer arithmetic.
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Each ringer-mode action runs in its own scene, so the mode can be checked after each
        // one.
        run(act(SYSTEM_MODEL_VIBRARY, null));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        run(act(SYSTEM_MODEL_STANDER, null));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void appGroup() throws Exception {
        // The first action opens this app by package name; the second names a package that is not
        // installed.
        run(act(APP_OPEN_NEW, pack(app.getPackageName())), TestSupport.action("x", APP_OPEN_NEW, 0, true, 2, pack("com.example.none")));
        // Only the installed app's launch screen starts, as a MAIN intent.
        assertEquals(set("MAIN com.zenmeza.ycsmartscene.AD.Scene_FirstActivity"), started());
        assertTrue(ShadowToast.showedToast("应用未安装：com.example.none"));
    }
}
