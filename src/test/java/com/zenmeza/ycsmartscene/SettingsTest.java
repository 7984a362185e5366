/*
 * Tests the settings screen under Robolectric. openSettings builds MainActivity, clicks top_more,
 * checks that the started intent targets TaskSettingActivity and builds the screen from that
 * intent. It keeps the controller so tests can pause and resume the screen. Switches are taken as
 * the last child of each row layout, and dialogs are driven by clicking the TextView with a given
 * label in the newest dialog. Values are read back through DataUtil. File pickers are built as
 * YYPickActivity from the intent their row started, and restores are awaited by polling for their
 * toast.
 */
package com.zenmeza.ycsmartscene;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.youyi.yyfilepickerlibrary.SDK.YYPickActivity;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.Activity.TaskSettingActivity;
import com.zenmeza.ycsmartscene.As.DoubleUtils;
import com.zenmeza.ycsmartscene.As.DoubleWallpaperService;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: settings, backup, restore and keep-alive, through TaskSettingActivity as MainActivity's top_more opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept so tests can pause and resume the screen and check what it redraws from stored values.
     */
    private ActivityController<TaskSettingActivity> controller;
    private TaskSettingActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.startedApp();
        // Granted on the application before openSettings builds any activity.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
    }

    private void openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.top_more).performClick();
        // top_more must start TaskSettingActivity; the started intent is reused so the screen gets
        // exactly what MainActivity sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskSettingActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(TaskSettingActivity.class, intent).setup();
        screen = controller.get();
    }

    /** The first view under view of that type, with that text when text is not null. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // With text given, the match is cast to TextView for the comparison, so T must then be
        // TextView or a subclass; with text null the first view of type T in depth-first order is
        // returned, or null if there is none.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapDialog(String text) {
        // Clicks the matched TextView itself, not a clickable parent; fails with
        // NullPointerException when the label is missing.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text).performClick();
    }

    private Switch rowSwitch(int rowId) {
        ViewGroup row = screen.findViewById(rowId);
        // Relies on the switch being the row layout's last child; any other last child makes this
        // cast throw ClassCastException.
        return (Switch) row.getChildAt(row.getChildCount() - 1);
    }

    private Intent next() {
        // Each call takes the oldest not yet read intent the screen started, so calls must follow
        // the order in which activities were started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the picker the row starts; returns it built. */
    private Activity picker(int rowId) {
        screen.findViewById(rowId).performClick();
        // The picker is built from the intent the row click has just started.
        return Robolectric.buildActivity(YYPickActivity.class, next()).setup().get();
    }

    /** Taps restore and picks the file in the picker's list. */
    private void restore(String fileName) {
        ListView list = find(picker(R.id.id_backfile_layout).getWindow().getDecorView(), ListView.class, null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(fileName)) {
                // An entry matches when the adapter's item equals the plain file name; the click
                // passes a null view and the position as the id.
                list.performItemClick(null, i, i);
            }
        }
    }

    /** The restore runs on its own thread; its toast is posted to the main looper. */
    private static String awaitToast() throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about 5 s in all, calling TestSupport.idle
        // each round; returns null if no toast arrived, which then fails the caller's assertion.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void switchesTipDelayAndKeepAlive() {
        openSettings();
        int[] rows = {R.id.id_batter_layout, R.id.id_close_allvibrate_layout, R.id.id_float_hide_layout,
                R.id.id_lock_layout, R.id.id_call_layout, R.id.id_show_clickview_layout};
        for (int row : rows) {
            rowSwitch(row).performClick();
        }
        assertTrue(DataUtil.getPowerSet(screen));
        // Turning the battery switch on also starts the system request to ignore battery
        // optimizations; it is the first intent started, so next() returns it.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, next().getAction());
        assertTrue(DataUtil.getCloseAllVibrate(screen));
        assertTrue(DataUtil.getHideFloat(screen));
        assertTrue(DataUtil.getLockStop(screen));
        assertFalse(DataUtil.getPauseCall(screen));
        assertFalse(DataUtil.getClickView(screen));

        screen.findViewById(R.id.id_bt2).performClick();
        // Choosing id_bt2 stores run tip 2; the reset and resume checks show id_bt1 and id_bt3
        // standing for 1 and 3.
        assertEquals(2, DataUtil.getRunTip(screen));

        // default delay: a non-number leaves it, a number stores it
        for (String text : new String[]{"abc", "5"}) {
            screen.findViewById(R.id.id_delaytime_layout).performClick();
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText(text);
            tapDialog("确定");
            // The delay starts at 1, so "abc" leaves 1 and "5" then gives 5, which the row shows
            // as 5 with its unit.
            assertEquals(text.equals("5") ? 5 : 1, DataUtil.getNormalDelayTime(screen));
        }
        assertEquals("5秒", ((TextView) screen.findViewById(R.id.id_delaytime)).getText().toString());

        // values stored elsewhere show on resume
        DataUtil.setLockStop(screen, false);
        DataUtil.setRunTip(screen, 3);
        // Pausing and resuming makes the screen read the stored values again, so the lock switch
        // and the third radio button reflect values written through DataUtil from outside the
        // screen.
        controller.pause().resume();
        assertFalse(rowSwitch(R.id.id_lock_layout).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.id_bt3)).isChecked());

        // keep-alive: without the overlay permission it opens that setting and turns back off
        ShadowSettings.setCanDrawOverlays(false);
        Switch keep = rowSwitch(R.id.id_save_layout);
        keep.performClick();
        // The overlay-settings intent is read from the application's shadow, not the screen's.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(MyApp.getInstance()).getNextStartedActivity().getAction());
        assertFalse(keep.isChecked());

        // with it: the explanation once, then the chooser for the app's wallpaper
        ShadowSettings.setCanDrawOverlays(true);
        keep.performClick();
        tapDialog("我已了解");
        Intent chooser = next();
        // The chooser must point at the app's own DoubleWallpaperService component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(screen, DoubleWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        keep.performClick();
        assertEquals("", DoubleUtils.getSaveBitmap(screen));
        // tip records the newest dialog now; the next click must not replace it, which shows no
        // second explanation dialog opens, while a chooser intent still follows.
        Dialog tip = ShadowDialog.getLatestDialog();
        keep.performClick();
        assertEquals(tip, ShadowDialog.getLatestDialog());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next().getAction());

        // back from the chooser with no wallpaper set, the switch shows it is not running
        controller.pause().resume();
        assertFalse(keep.isChecked());
    }

    @Test
    public void backupThenRestoreBringsTheScenesBack() throws Exception {
        TestSupport.scene("a1", "早上", TestSupport.trigger(ExecuteTypeEnum.Hand, ""),
                TestSupport.action("x1", ActionEnum.ACTION_SWIPE_LEFT, 2, false, 1, new DetailBean()));
        // a1 has one swipe action carrying a DetailBean, a2 has no action; both go into the
        // backup.
        TestSupport.scene("a2", "晚上", TestSupport.trigger(ExecuteTypeEnum.Hand, ""));
        openSettings();

        // Choosing the folder writes exactly one .scd file into the external storage root, and the
        // success toast names its full path.
        find(picker(R.id.id_savefile_layout).getWindow().getDecorView(), TextView.class, "选择此文件夹").performClick();
        File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".scd"));
        assertEquals(1, files.length);
        TestSupport.idle();
        assertEquals("备份成功：" + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        AutoBeanSqlUtil.getInstance().delByID("a1");
        AutoBeanSqlUtil.getInstance().delByID("a2");
        // Both scenes are deleted and earlier toasts cleared first, so the scenes found afterwards
        // come from the file and the awaited toast is the restore's own.
        ShadowToast.reset();
        restore(files[0].getName());
        assertEquals("数据恢复成功", awaitToast());
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(2, list.size());
        // Restored scenes keep their stored order: a1 first with its action x1, then a2.
        assertEquals("早上", list.get(0).getAutoName());
        assertEquals("x1", list.get(0).getActionList().get(0).getActionID());
        assertEquals("晚上", list.get(1).getAutoName());
    }

    @Test
    public void restoreOfAFileThatDoesNotParseShowsTheFailure() throws Exception {
        TestSupport.scene("a1", "早上", TestSupport.trigger(ExecuteTypeEnum.Hand, ""));
        File bad = new File(Environment.getExternalStorageDirectory(), "bad.scd");
        // The parent directory is created in case the external storage root does not exist yet.
        bad.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(bad)) {
            writer.write("not a backup");
        }
        openSettings();
        ShadowToast.reset();
        restore("bad.scd");
        assertEquals("数据恢复失败", awaitToast());
        // The failed restore leaves the existing scene in place: still one row.
        assertEquals(1, AutoBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void titleMenuAsksThenResetsTheDefaults() {
        DataUtil.setNormalDelayTime(MyApp.getContext(), 9);
        DataUtil.setRunTip(MyApp.getContext(), 3);
        DataUtil.setPauseCall(MyApp.getContext(), false);
        DataUtil.setHideFloat(MyApp.getContext(), true);
        // Values other than the defaults are stored before the screen opens, so the reset has
        // something to change.
        DataUtil.setFloatPoint(MyApp.getContext(), 80);
        openSettings();
        ViewGroup bar = screen.findViewById(R.id.id_title_bar);
        // The menu is taken as the title bar's last child.
        View menu = bar.getChildAt(bar.getChildCount() - 1);

        menu.performClick();
        tapDialog("取消");
        assertEquals(9, DataUtil.getNormalDelayTime(screen));

        menu.performClick();
        tapDialog("确定重置");
        // Confirming writes the defaults and redraws the screen without a resume: the stored
        // values as well as the delay text, radio button and switches are checked.
        assertEquals(1, DataUtil.getNormalDelayTime(screen));
        assertEquals(1, DataUtil.getRunTip(screen));
        assertTrue(DataUtil.getPauseCall(screen));
        assertFalse(DataUtil.getHideFloat(screen));
        assertEquals(50, DataUtil.getFloatPoint(screen));
        assertEquals("1秒", ((TextView) screen.findViewById(R.id.id_delaytime)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.id_bt1)).isChecked());
        assertTrue(rowSwitch(R.id.id_call_layout).isChecked());
        assertFalse(rowSwitch(R.id.id_float_hide_layout).isChecked());
    }
}
