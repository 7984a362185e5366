/*
 * Drives the launcher activity under Robolectric through the first-run agreement dialog and checks
 * what each of its buttons does to the stored first-run flag, to the activities started and to the
 * app's init state, then checks how a reward-video activity reports its result. setUp resets
 * shared static state and marks the app debuggable before each test. The first test relies on its
 * order: the unticked agree click must come before the ticked one, and the second launch depends
 * on the flag the first one stored. All checks read the latest dialog, toast and started intent
 * from Robolectric shadows.
 */
package com.zenmeza.ycsmartscene;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.zenmeza.ycsmartscene.AD.ADSDK;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.AD.Scene_FirstActivity;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.AppBase.Scene_GRewardVideoActivity;
import com.zenmeza.ycsmartscene.Activity.TaskWebViewActivity;
import com.zenmeza.ycsmartscene.Util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: start and first-run agreement, through the launcher activity as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // Robolectric makes a new application per test but keeps static state, so the bus, the
        // scene database helper and FileProvider's root cache are reset here.
        TestSupport.freshState();
        // Without FLAG_DEBUGGABLE the MainActivity that the splash starts would not get past its
        // signature check.
        TestSupport.markDebuggable();
    }

    @Test
    public void firstLaunchAgreementThenSecondLaunchSkipsIt() {
        // setup() runs create, start and resume, and the agreement dialog is shown during them, so
        // it is the latest dialog afterwards.
        ActivityController<Scene_FirstActivity> controller = Robolectric.buildActivity(Scene_FirstActivity.class).setup();
        Scene_FirstActivity splash = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // agree with the box unticked: toast, the dialog stays, nothing is stored
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The flag still reads true, so an agree click with the box unticked stores nothing.
        assertTrue(DataUtil.getFisrtTip(splash));

        // the service-agreement link opens the web page
        dialog.findViewById(R.id.tv_server).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later check sees only the
        // MainActivity start.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ADSDK.HOST + "/server.html", web.getStringExtra("url"));

        // agree with the box ticked: flag stored, app initialised, main screen started
        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        // Runs the work posted to the main looper before the flag, init state and started activity
        // are read.
        TestSupport.idle();
        assertFalse(DataUtil.getFisrtTip(splash));
        assertTrue(MyApp.getInstance().mHasInit);
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a second launch skips the dialog and goes straight on
        int dialogs = ShadowDialog.getShownDialogs().size();
        Scene_FirstActivity second = Robolectric.buildActivity(Scene_FirstActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelFinishesTheSplash() {
        Scene_FirstActivity splash = Robolectric.buildActivity(Scene_FirstActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
        // Cancel starts no activity and leaves the first-run flag set, so the next launch shows
        // the dialog again.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(DataUtil.getFisrtTip(splash));
    }

    @Test
    public void rewardVideoReportsOnceWhenItEndsAndIsClosed() {
        // Only create() runs, so the activity is not resumed; the test calls its callbacks
        // directly.
        Scene_GRewardVideoActivity video = Robolectric.buildActivity(Scene_GRewardVideoActivity.class).create().get();
        List<Boolean> results = new ArrayList<>();
        // The listener is a static field on ADSDK; each call records its isSuccess value.
        ADSDK.mOnADResultListener = (isSuccess, msg) -> results.add(isSuccess);
        video.onVideoComplete();
        video.onADClose();
        // Two callbacks, completion then close, must give exactly one report.
        assertEquals(1, results.size());
        assertTrue(video.isFinishing());
    }
}
