/*
 * Robolectric tests that drive a scene run through the default EventBus. A DoAutoBean with the
 * start type and an AutoBean begins a run, and one with the stop type and a null bean ends it.
 * Each test then checks SDK.isRunning and SDK.pause, the pause panel held in FloatManager.pause,
 * toasts, and the activities the shadow application records as started. Scenes and actions come
 * from TestSupport helpers. waitFor and idle pump the main looper so that posted delays can
 * elapse. SDK and FloatManager state is read through the class and outlives a test, so tearDown
 * posts a stop and hides the float ball after every test.
 */
package com.zenmeza.ycsmartscene;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.ActionCore.FloatManager;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.As.SDK.SDK;
import com.zenmeza.ycsmartscene.Bean.DelayEndTime;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;


import static com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum.*;
import static com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum.Hand;
import static com.zenmeza.ycsmartscene.TestSupport.action;
import static com.zenmeza.ycsmartscene.TestSupport.scene;
import static com.zenmeza.ycsmartscene.TestSupport.trigger;
import static com.zenmeza.ycsmartscene.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J7: running a scene, its pause panel, its tips and the ways it stops. */
@RunWith(RobolectricTestRunner.class)
public class RunSceneTest {

    /**
     * Set again in setUp before each test; the shadow application records every intent the run
     * starts, so tests can read those intents back in order.
     */
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        // Runs first, so the application and its shadow are read only after TestSupport.startedApp
        // has prepared the app for this test.
        TestSupport.startedApp();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    /** Ends a run a test left going, so the next test starts with no run, panel or ball. */
    @After
    public void tearDown() {
        // Stops any run still going; the idle that follows lets the main looper finish the work of
        // that stop before the next test begins.
        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
        YYFloatButton.hide();
        TestSupport.idle();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    private static boolean panelShown() {
        // The panel counts as shown while its view has a parent; once a run ends or is exited the
        // view is detached and this returns false.
        return FloatManager.pause.getView().getParent() != null;
    }

    private static View panel(int id) {
        // Finds a view inside the pause panel by id, so tests can click its buttons or read its
        // texts.
        return FloatManager.pause.getView().findViewById(id);
    }

    private static String text(int id) {
        // Casts to TextView, so only ids of text views in the panel may be passed.
        return ((TextView) panel(id)).getText().toString();
    }

    private static void start(AutoBean bean) {
        // Starts a run by posting the start type with this scene on the default EventBus.
        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, bean));
    }

    @Test
    public void runFromListInOrderWithDelaysStepsPauseAndResume() throws Exception {
        // Switched off after creation, so the run must skip it even though its sortNum of 0 would
        // place it first.
        ActionBean off = action("off", SYSTEM_GOTO_DEV, 0, true, 0, null);
        off.setEnable(false);
        // The actions are listed out of order, so the check below proves the run sorts them by
        // sortNum (1 settings, 2 wifi, 3 airplane) and not by list position.
        scene("s1", "场景一", trigger(Hand, ""), action("a2", SYSTEM_GOTO_WIFI, 300, true, 2, null), off,
                action("a3", SYSTEM_GOTO_FLY, 0, true, 3, null), action("a1", SYSTEM_GOTO_SETTING, 1, false, 1, null));
        DataUtil.setFisrtData(app, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Robolectric makes no layout pass of its own, so the list is measured and laid out at
        // 1000 by 2000 by hand to create its row views before they are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Drops the intents recorded so far, so the reads below see only the activities this run
        // starts.
        shadowApp.clearNextStartedActivities();
        // Taken before the click so that the run's total time can be bounded below.
        long clicked = System.currentTimeMillis();
        // Clicks the row whose name matches, without relying on the order of rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("场景一".contentEquals(((TextView) row.findViewById(R.id.id_name)).getText())) {
                row.performClick();
            }
        }

        // step 1 waits 1 s: the panel shows its tip and "1/3"; a pause holds it, resume lets it go on
        waitFor(() -> "1/3".equals(text(R.id.id_step)));
        // The tip names the step being waited on: a1 with sortNum 1, the settings action, which
        // has a 1 s delay.
        assertEquals("执行：进入系统设置", text(R.id.id_tip));
        panel(R.id.id_pause).performClick();
        assertTrue(SDK.pause);
        assertEquals(View.VISIBLE, panel(R.id.id_play).getVisibility());
        assertEquals("暂停中：场景一", text(R.id.id_tip));
        // Sleeps past step 1's 1 s delay while paused; the null read then shows that nothing
        // started during the pause.
        Thread.sleep(1200);
        TestSupport.idle();
        assertNull(shadowApp.peekNextStartedActivity());
        panel(R.id.id_play).performClick();
        assertFalse(SDK.pause);
        assertEquals(View.VISIBLE, panel(R.id.id_pause).getVisibility());

        // then the rest in sortNum order, the disabled one skipped; the scene ends by itself
        waitFor(() -> !SDK.isRunning);
        // At least 2200 ms: the 1200 ms spent paused plus step 1's full 1 s wait, so time spent
        // paused does not count toward a delay.
        assertTrue(System.currentTimeMillis() - clicked >= 2200);
        // (handed back newest first)
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        assertNull(shadowApp.getNextStartedActivity());
        // The step text keeps its last value after the run, while the panel itself is detached.
        assertEquals("3/3", text(R.id.id_step));
        assertFalse(panelShown());
    }

    @Test
    public void runTipSettingsAndExit() throws Exception {
        // The first action has no delay and the second a delay of 5, so each tip mode can be
        // watched while the run waits on the second action.
        AutoBean bean = scene("s2", "场景二", trigger(Hand, ""), action("a1", SYSTEM_GOTO_SETTING, 0, true, 1, null),
                action("a2", SYSTEM_GOTO_WIFI, 5, false, 2, null));

        // 2: the tip is a toast, no panel
        DataUtil.setRunTip(app, 2);
        start(bean);
        // In toast mode the tip for the second action appears as a toast and no panel is attached.
        waitFor(() -> "执行：进入wifi管理页面".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(panelShown());

        // 0: neither; the run is stopped by DoAutoBean 104
        DataUtil.setRunTip(app, 0);
        // Reset so that the null check below sees only toasts from this run.
        ShadowToast.reset();
        start(bean);
        waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(panelShown());
        // The stop takes effect at once: isRunning is false straight after the post, with no idle
        // in between.
        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
        assertFalse(SDK.isRunning);

        // 1: the panel; its exit stops the run before the second action
        DataUtil.setRunTip(app, 1);
        start(bean);
        waitFor(() -> "2/2".equals(text(R.id.id_step)));
        assertTrue(panelShown());
        // Cleared after step 1 has started its activity, so only a start from step 2 could show up
        // below.
        shadowApp.clearNextStartedActivities();
        panel(R.id.id_exit).performClick();
        assertFalse(SDK.isRunning);
        assertFalse(panelShown());
        // Gives a pending step time to fire; the null read proves that exit cancelled the second
        // action.
        Thread.sleep(200);
        TestSupport.idle();
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void delayedStopEndsTheRunGoingThenNoLaterOne() throws Exception {
        // The single action waits with a delay of 5, so the run is still going when the delayed
        // stop is posted.
        AutoBean bean = scene("s5", "场景五", trigger(Hand, ""), action("a1", SYSTEM_GOTO_SETTING, 5, false, 1, null));
        start(bean);
        // The three numbers are passed as they stand; waitFor shows that this stop ends the run
        // already going.
        EventBus.getDefault().post(new DelayEndTime(0, 0, 1));
        waitFor(() -> !SDK.isRunning);

        // A run started after the delayed stop fired is still running 1.5 s later, so the stop
        // does not carry over to a later run.
        start(bean);
        Thread.sleep(1500);
        TestSupport.idle();
        assertTrue(SDK.isRunning);
    }

    @Test
    public void accessibilityActionWithServiceOffOpensItsSettings() throws Exception {
        // ACTION_BACK with the accessibility service off: the run shows a toast, opens the
        // accessibility settings and is not left running.
        start(scene("s3", "场景三", trigger(Hand, ""), action("a1", ACTION_BACK, 0, true, 1, null)));
        TestSupport.idle();
        assertEquals("请先开启无障碍！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        assertFalse(SDK.isRunning);
    }

    @Test
    public void screenOffStopsWithLockStopAndFloatBallHidesDuringRun() throws Exception {
        // With hide-float set, starting a run hides the ball shown here, and stopping the run
        // shows it again.
        DataUtil.setHideFloat(app, true);
        YYFloatButton.show(app);
        AutoBean bean = scene("s4", "场景四", trigger(Hand, ""), action("a1", SYSTEM_GOTO_SETTING, 5, false, 1, null));
        start(bean);
        assertTrue(SDK.isRunning);
        assertFalse(YYFloatButton.isShowing());

        // Screen off alone leaves the run going while lock-stop is unset.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        assertTrue(SDK.isRunning);

        // With lock-stop set, the same broadcast ends the run and the ball comes back.
        DataUtil.setLockStop(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle();
        assertFalse(SDK.isRunning);
        assertTrue(YYFloatButton.isShowing());
        // The stored show-float flag is still true after the ball is restored.
        assertTrue(DataUtil.getShowFloatButton(app));
    }
}
