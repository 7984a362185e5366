/*
 * Drives a scene's row in MainActivity's list under Robolectric. Each test stores scenes through
 * TestSupport, builds the activity on the first row() call, then taps, long-presses or toggles a
 * row. It checks the outcome through SDK.isRunning, AutoBeanSqlUtil, started intents, dialogs and
 * toasts. Menu entries are reached by finding the TextView with the exact label and clicking its
 * nearest ancestor that has a click listener. SDK.isRunning is a static flag shared across tests,
 * so setUp clears it. tearDown posts a DOAUTO_TYPE_STOP DoAutoBean on the default EventBus after
 * every test.
 */
package com.zenmeza.ycsmartscene;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.AddSceneActivity;
import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.ActionCore.Bean.ExecuteDetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.As.SDK.EvenSDK;
import com.zenmeza.ycsmartscene.As.SDK.SDK;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Util.FileUtils;
import com.zenmeza.ycsmartscene.Util.ShortCutActivity;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: a scene's row in MainActivity's list — tap, long-press menu and trigger switch. */
@RunWith(RobolectricTestRunner.class)
public class SceneRowTest {

    /**
     * Built on the first row() call rather than in setUp, so scenes stored at the start of a test
     * are already in the database when the activity is set up; later calls reuse the same
     * instance.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startedApp();
        // The assertions read this static flag, so it is cleared here; otherwise a run started by
        // an earlier test could make assertTrue(SDK.isRunning) pass on its own.
        SDK.isRunning = false;
    }

    @After
    public void tearDown() {
        // Posted after every test, whether or not the test started a run.
        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
    }

    /** A scene whose one action waits 30 s, so a started run is still going when checked. */
    private AutoBean scene(String id, String name) {
        // The action id is derived from the scene id, e.g. scene("s1", …) stores action "as1", so
        // two scenes in one test get distinct action ids.
        return TestSupport.scene(id, name, TestSupport.trigger(ExecuteTypeEnum.Hand, ""),
                TestSupport.action("a" + id, ActionEnum.ACTION_SCREEN_ON, 30, false, 0, null));
    }

    /**
     * Returns the attached child at position, or null if fewer rows are attached; each call
     * measures and lays out the list again at a fixed 1080×1920 so the RecyclerView binds and
     * attaches its rows before they are read.
     */
    private View row(int position) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        TestSupport.idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Children are counted from the top of the unscrolled list, so child index equals adapter
        // position for the few rows these tests create.
        return list.getChildAt(position);
    }

    private int rows() {
        TestSupport.idle();
        // Counts adapter items rather than attached views, so it reflects a copy or delete without
        // needing another layout pass.
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** Long-presses the row, then taps the menu entry named text. */
    private void menu(int position, String text) {
        // getLatestDialog picks the newest dialog, so it must be read after the long-press has
        // opened the menu.
        row(position).performLongClick();
        click(ShadowDialog.getLatestDialog(), text);
    }

    /** Taps the view showing text (or the first of its parents that takes clicks). */
    private static void click(Dialog dialog, String text) {
        // Fails with NullPointerException when no TextView in the dialog shows exactly text; a
        // label inside a clickable row has no listener itself, hence the climb to the first parent
        // that has one.
        View view = find(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth first, children in index order, so the first match in that order wins when a label
     * appears twice; the text must match in full, and null means no match anywhere below view.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tapRunsTheScene() {
        scene("s1", "早安");
        // A short tap starts the scene with no menu in between.
        row(0).performClick();
        assertTrue(SDK.isRunning);
        assertEquals("早安", ((TextView) row(0).findViewById(R.id.id_name)).getText().toString());
    }

    @Test
    public void menuRunAndEditKeepsTheID() {
        scene("s1", "早安");
        // The run entry of the long-press menu starts the scene just as a tap does.
        menu(0, "执行");
        assertTrue(SDK.isRunning);

        menu(0, "编辑");
        // The edit entry starts AddSceneActivity with the scene's id in the autoID extra; the
        // editor below is built from that exact intent.
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("s1", edit.getStringExtra("autoID"));
        AddSceneActivity editor = Robolectric.buildActivity(AddSceneActivity.class, edit).setup().get();
        assertEquals("编辑指令", ((TextView) editor.findViewById(R.id.id_title)).getText().toString());
        // Saving without changes must update the existing record: exactly one scene remains, still
        // under id s1, instead of a second scene under a new id.
        editor.findViewById(R.id.id_done).performClick();
        List<AutoBean> all = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        assertEquals("s1", all.get(0).getAutoID());
        assertEquals("早安", all.get(0).getAutoName());
    }

    @Test
    public void copyAddsANewSceneUnderANewID() {
        scene("s1", "早安");
        menu(0, "复制");
        assertEquals(2, rows());
        // searchByNameList is queried with the suffix alone, so the copy is found by part of its
        // name; get(0) relies on the copy being the only match.
        AutoBean copy = AutoBeanSqlUtil.getInstance().searchByNameList("_副本").get(0);
        assertEquals("早安_副本", copy.getAutoName());
        assertNotEquals("s1", copy.getAutoID());
        assertEquals(1, copy.getActionList().size());
        // The source scene keeps its own name after the copy.
        assertEquals("早安", AutoBeanSqlUtil.getInstance().searchByID("s1").getAutoName());
    }

    @Test
    public void shareWritesTheScdFileAndOffersItThroughTheProvider() throws Exception {
        scene("s1", "早安");
        // The share entry writes the scene to a file named after it with the .scd extension and
        // starts a chooser wrapping a send intent whose EXTRA_STREAM is a content URI.
        menu(0, "分享文件");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(main.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/早安.scd"));

        // Querying the URI through the content resolver checks that the provider serves the file:
        // its display name and size must match the file in getFilesDir().
        Cursor cursor = main.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("早安.scd", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        File file = new File(main.getFilesDir(), "早安.scd");
        assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
        String json = FileUtils.readFileToString(file);
        // The file holds a JSON list of AutoBean, so Gson reads it back through a TypeToken for
        // List<AutoBean>; one scene with id s1 and its action kind must survive the round trip.
        List<AutoBean> read = new Gson().fromJson(json, new TypeToken<List<AutoBean>>() {}.getType());
        assertEquals(1, read.size());
        assertEquals("s1", read.get(0).getAutoID());
        assertEquals(ActionEnum.ACTION_SCREEN_ON, read.get(0).getActionList().get(0).getActionEnum());
    }

    @Test
    public void sendToDesktopAsksThenPinsAShortcutThatRunsTheScene() {
        scene("s1", "早安");
        menu(0, "发送桌面");
        // The first pass takes the dialog button that opens the app details settings page; that
        // intent is read from the application's shadow rather than the activity's, and nothing is
        // pinned yet.
        click(ShadowDialog.getLatestDialog(), "前往开启");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertTrue(main.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());

        menu(0, "发送桌面");
        // The second pass takes the other button, which pins exactly one shortcut labelled with
        // the scene's name.
        click(ShadowDialog.getLatestDialog(), "我已开启");
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("早安", pinned.get(0).getShortLabel().toString());

        Intent tap = pinned.get(0).getIntent();
        assertEquals(ShortCutActivity.class.getName(), tap.getComponent().getClassName());
        // Building ShortCutActivity from the shortcut's own intent starts the scene and the
        // activity finishes itself.
        ShortCutActivity target = Robolectric.buildActivity(ShortCutActivity.class, tap).setup().get();
        assertTrue(SDK.isRunning);
        assertTrue(target.isFinishing());
    }

    @Test
    public void deleteAsksFirstThenRemovesAndRedraws() {
        scene("s1", "早安");
        scene("s2", "晚安");
        // Row 1 holds s2, the second scene stored, so the list keeps the order scenes were stored
        // in; cancelling keeps s2, confirming deletes it.
        menu(1, "删除指令");
        click(ShadowDialog.getLatestDialog(), "取消");
        assertNotNull(AutoBeanSqlUtil.getInstance().searchByID("s2"));

        menu(1, "删除指令");
        click(ShadowDialog.getLatestDialog(), "确定");
        assertNull(AutoBeanSqlUtil.getInstance().searchByID("s2"));
        assertEquals(1, rows());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void triggerSwitchStoresTheFlagAndTheTriggerFollows() throws Exception {
        scene("s1", "手动");
        ExecuteDetailBean page = new ExecuteDetailBean();
        page.setActivityName("a.b.Page");
        // s1 has a Hand trigger and s2 an Activity trigger whose detail is a Gson-serialized
        // ExecuteDetailBean naming a page; only s2's row shows the switch.
        TestSupport.scene("s2", "页面", TestSupport.trigger(ExecuteTypeEnum.Activity, new Gson().toJson(page)));
        assertEquals(View.GONE, row(0).findViewById(R.id.id_auto_switch).getVisibility());
        View toggle = row(1).findViewById(R.id.id_auto_switch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        waitFor(true);

        toggle.performClick();
        TestSupport.idle();
        // Switching off stores isEnable false on s2's execute bean, shows a toast and leaves
        // EvenSDK.mOnActivityNameListener null once the background passes settle.
        assertFalse(AutoBeanSqlUtil.getInstance().searchByID("s2").getExecuteBean().isEnable());
        assertEquals("触发已关闭！", ShadowToast.getTextOfLatestToast());
        waitFor(false);

        // Switching back on stores the flag true again, and the page listener returns.
        row(1).findViewById(R.id.id_auto_switch).performClick();
        assertTrue(AutoBeanSqlUtil.getInstance().searchByID("s2").getExecuteBean().isEnable());
        waitFor(true);
    }

    /** Waits for ExecuteSDK.checkListener's background passes to settle, then checks the page trigger. */
    private static void waitFor(boolean listening) throws Exception {
        TestSupport.settle();
        // The listener field is static, so null means no page listener is registered.
        assertEquals(listening, EvenSDK.mOnActivityNameListener != null);
    }
}
