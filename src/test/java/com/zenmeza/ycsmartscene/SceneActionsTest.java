/*
 * Robolectric tests for picking actions in ChoseActionActivity, for editing a scene's action list
 * in AddSceneActivity, and for the remark texts AutoUtils builds. setUp points
 * TempData.mOnActionChoseListener at mChosen, so each action the chooser hands back is appended
 * there and read by index through detail. The UI is driven through the SceneSteps helpers and
 * through row views built straight from each list's adapter. editTheActionList reads the adapter's
 * data back through actions and kinds after each change, which also checks that sortNum follows
 * position.
 */
package com.zenmeza.ycsmartscene;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.AddSceneActivity;
import com.zenmeza.ycsmartscene.ActionCore.Action.ChoseActionActivity;
import com.zenmeza.ycsmartscene.ActionCore.Action.GroupEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.TempData;
import com.zenmeza.ycsmartscene.ActionCore.ActionAdapter;
import com.zenmeza.ycsmartscene.ActionCore.AutoUtils;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zenmeza.ycsmartscene.SceneSteps.*;
import static com.zenmeza.ycsmartscene.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J4 choose an action (answering through TempData, as AddSceneActivity sets it), J5 edit the action list; remark texts. */
@RunWith(RobolectricTestRunner.class)
public class SceneActionsTest {

    /**
     * Holds the chosen actions in the order they are delivered; JUnit makes a new test instance
     * per test, so each test starts with an empty list.
     */
    private final List<ActionBean> mChosen = new ArrayList<>();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ChoseActionActivity mChooser;
    private SwipeMenuRecyclerView mList;

    @Before
    public void setUp() throws Exception {
        TestSupport.startedApp();
        // Takes the place of the listener AddSceneActivity would set, so picks land in mChosen
        // instead.
        TempData.mOnActionChoseListener = mChosen::add;
    }

    @Test
    public void tabsAppPickAndActions() throws Exception {
        // Registers a second launcher app with the shadow package manager, so the APP tab lists
        // two entries: this app and the fake package.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.other";
        other.activityInfo.applicationInfo = new ApplicationInfo();
        other.nonLocalizedLabel = "Other";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), other);
        ActivityController<ChoseActionActivity> controller = Robolectric.buildActivity(ChoseActionActivity.class).setup();
        mChooser = controller.get();
        TabLayout tabs = mChooser.findViewById(R.id.tab_layout);
        assertEquals(GroupEnum.values().length, tabs.getTabCount());
        // The tab at position 3 carries the SYSTEM group's name, which the row helper's tab index
        // 3 depends on.
        assertEquals(GroupEnum.SYSTEM.getGroupName(), tabs.getTabAt(3).getText());

        // APP tab: the installed apps (here this app), searched with the match in red; a pick opens it
        View app = mChooser.getSupportFragmentManager().getFragments().get(0).getView();
        ListView apps = app.findViewById(R.id.id_listview);
        // The list has no adapter right after setup, so waitFor idles the looper until one is set.
        waitFor(() -> apps.getAdapter() != null);
        assertEquals(2, apps.getAdapter().getCount());
        ((EditText) app.findViewById(R.id.id_search_view)).setText("智能");
        // The search text narrows the two apps to one: this app, whose label contains it (the
        // other is labelled "Other").
        assertEquals(1, apps.getAdapter().getCount());
        // coming back to the screen reloads the apps; the search still in the box holds
        ListAdapter searched = apps.getAdapter();
        // Pause and resume install a new adapter; waiting for it to differ from the saved one and
        // finding one row again shows the search is reapplied.
        controller.pause().resume();
        waitFor(() -> apps.getAdapter() != searched);
        assertEquals(1, apps.getAdapter().getCount());
        // Builds the row straight from the adapter, so no layout pass is needed.
        View row = apps.getAdapter().getView(0, null, apps);
        SceneListTest.assertRed("智能", row.findViewById(R.id.id_name));
        row.findViewById(R.id.bt_chose).performClick();
        // An app pick comes back as APP_OPEN_NEW carrying this app's package name, and it finishes
        // the chooser.
        assertEquals(ActionEnum.APP_OPEN_NEW, mChosen.get(0).getActionEnum());
        assertEquals(mApp.getPackageName(), detail(0).getPackName());
        assertTrue(mChooser.isFinishing());

        // the other tabs: an entry without details is added at once, one with details after its dialog
        row(mChooser, 3, ActionEnum.SYSTEM_GOTO_WIFI).performClick();
        // An action with no details comes back with a null DetailBean.
        assertNull(detail(1));
        row(mChooser, 3, ActionEnum.SYSTEM_VOLUME_NUM).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.id_seekbar)).setProgress(30);
        tap("确定");
        // The seek bar value set in the volume dialog is carried into the detail's progress once
        // confirmed.
        assertEquals(30, detail(2).getProgress());
        // turning the screen rebuilds the chooser without a crash
        Robolectric.buildActivity(ChoseActionActivity.class).setup().recreate();
    }

    private DetailBean detail(int index) {
        // The index is the order in which actions reached mChosen.
        return mChosen.get(index).getDetailBean();
    }

    /** The row of this action on the tab at this position, as its list makes it. */
    static View row(ChoseActionActivity chooser, int tab, ActionEnum actionEnum) {
        // Fragments are indexed like the tabs, so the tab position picks the fragment.
        ListView list = chooser.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.id_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row for each position; rows are
            // matched by the action name they show.
            View row = list.getAdapter().getView(i, null, list);
            if (actionEnum.getActionName().equals(((TextView) row.findViewById(R.id.id_name)).getText().toString())) {
                return row;
            }
        }
        // Fails the test, naming the action and tab, when no row shows that name.
        throw new AssertionError(actionEnum + " not on tab " + tab);
    }

    @Test
    public void editTheActionList() throws Exception {
        // Cleared, so the first paste finds nothing copied and shows its warning.
        DataUtil.mCopyAction = null;
        // Back, home and recent with sortNum 0, 1 and 2, which kinds reads as "abc".
        TestSupport.scene("s1", "场景", TestSupport.trigger(ExecuteTypeEnum.Hand, ""),
                TestSupport.action("20240101080000001", ActionEnum.ACTION_BACK, 1, false, 0, null),
                TestSupport.action("20240101080000002", ActionEnum.ACTION_HOME, 1, false, 1, null),
                TestSupport.action("20240101080000003", ActionEnum.ACTION_RECENT, 1, false, 2, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSceneActivity.class).putExtra("autoID", "s1");
        // AddSceneActivity loads scene s1 through the autoID extra.
        mList = Robolectric.buildActivity(AddSceneActivity.class, intent).setup().get().findViewById(R.id.id_action_listview);
        layout(mList);
        // Row names are prefixed with the row's position.
        assertEquals("0:返回键", text(mList.getChildAt(0), R.id.id_name));

        // delay: in ms; empty input warns; a non-number gives 0
        delay("500", true);
        // 500 with the millisecond box checked shows as milliseconds.
        assertEquals("500毫秒", text(mList.getChildAt(0), R.id.id_time));
        delay("", false);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        delay("abc", false);
        // Non-numeric text is kept as 0 and, with the box unchecked, shown in seconds.
        assertEquals("0秒", text(mList.getChildAt(0), R.id.id_time));

        // the row menu
        menu(0, "粘贴动作");
        // Paste with nothing copied only warns.
        assertEquals("请先复制一个动作到剪切板", ShadowToast.getTextOfLatestToast());
        menu(0, "编辑属性");
        assertEquals("此动作无属性可编辑！", ShadowToast.getTextOfLatestToast());
        menu(1, "标记动作");
        // The text typed in the mark dialog shows in that row's detail text.
        first(dialog(), EditText.class).setText("回主页");
        tap("确定");
        layout(mList);
        assertEquals("回主页", text(mList.getChildAt(1), R.id.id_detail_text));
        // Copying row 0 (a) and pasting on row 1 puts the copy after that row: "abc" becomes
        // "abac".
        menu(0, "复制动作");
        menu(1, "粘贴动作");
        assertEquals("abac", kinds());
        // The pasted copy gets an actionID of its own, not the copied action's ID.
        assertNotEquals(actions().get(0).getActionID(), actions().get(2).getActionID());
        // Blocking sets enable to false and dims the row to alpha 0.3; unblocking restores it
        // before the next step.
        menu(2, "屏蔽动作");
        assertFalse(actions().get(2).isEnable());
        assertEquals(0.3f, mList.getChildAt(2).getAlpha(), 0.01);
        menu(2, "取消屏蔽");
        // Copy to the end appends row 1's action (b): "abac" becomes "abacb".
        menu(1, "复制到最后");
        assertEquals("abacb", kinds());

        // delete, then drag the first row by its handle below the second
        mList.getChildAt(0).findViewById(R.id.id_del).performClick();
        layout(mList);
        assertEquals("bacb", kinds());
        // The touch starts 2 px inside the drag handle, in list coordinates found by subtracting
        // the two window positions; dy reaches just inside the second row.
        int[] at = new int[2], list = new int[2];
        mList.getChildAt(0).findViewById(R.id.id_sort).getLocationInWindow(at);
        mList.getLocationInWindow(list);
        float x = at[0] - list[0] + 2, y = at[1] - list[1] + 2;
        float dy = mList.getChildAt(1).getTop() + 5;
        // Ten moves, each followed by a layout pass so the list can reorder while dragging, then
        // an up at the full distance.
        long t = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            mList.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            layout(mList);
        }
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The first two rows swap: "bacb" becomes "abcb".
        assertEquals("abcb", kinds());
        // once dropped, the moved rows are bound again: the first row's number and delete act on its own action
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout(mList);
        View first = mList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0:返回键", text(first, R.id.id_name));
        first.findViewById(R.id.id_del).performClick();
        // Delete on the new first row removes a, the action it now shows, leaving "bcb".
        assertEquals("bcb", kinds());
    }

    private List<ActionBean> actions() {
        // Reads the adapter behind the swipe-menu wrapper, so the checks see the data the activity
        // edits.
        return ((ActionAdapter) mList.getOriginAdapter()).getData();
    }

    /** The actions in order, a, b, c for back, home, recent; checks each sortNum is its place. */
    private String kinds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < actions().size(); i++) {
            // Fails unless each sortNum equals its position, so every edit must renumber the list.
            assertEquals(i, actions().get(i).getSortNum());
            // Maps back, home and recent to a, b and c by ordinal offset from ACTION_BACK, which
            // needs the three to sit next to each other in ActionEnum.
            sb.append((char) ('a' + actions().get(i).getActionEnum().ordinal() - ActionEnum.ACTION_BACK.ordinal()));
        }
        return sb.toString();
    }

    /**
     * Always edits row 0: opens its delay dialog, enters the text, sets the millisecond box,
     * confirms, then idles and lays out so the row shows the new value.
     */
    private void delay(String text, boolean ms) {
        mList.getChildAt(0).findViewById(R.id.id_time_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        ((CheckBox) dialog.findViewById(R.id.tv_check)).setChecked(ms);
        dialog.findViewById(R.id.tv_sure).performClick();
        TestSupport.idle();
        layout(mList);
    }

    /**
     * A click on a row opens its menu, and tap picks the entry by its text; the layout refreshes
     * rows for the checks that follow.
     */
    private void menu(int row, String entry) {
        mList.getChildAt(row).performClick();
        tap(entry);
        layout(mList);
    }

    @Test
    public void detailDialogsGiveWhatWasEntered() throws Exception {
        mChooser = Robolectric.buildActivity(ChoseActionActivity.class).setup().get();
        // backing out of the on/off menu adds nothing and keeps the chooser open
        row(mChooser, 3, ActionEnum.SYSTEM_WIFI).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        TestSupport.idle();
        assertTrue(mChosen.isEmpty());
        assertFalse(mChooser.isFinishing());
        // Opened again; choosing the off entry hands back a detail with open set to false.
        row(mChooser, 3, ActionEnum.SYSTEM_WIFI).performClick();
        tap("关闭wifi");
        assertFalse(detail(0).isOpen());

        // Tab 2 holds the tool actions; the message dialog's first field is stored as text and the
        // second as msg.
        row(mChooser, 2, ActionEnum.TOOL_MSG).performClick();
        List<EditText> fields = all(dialog(), EditText.class);
        fields.get(0).setText("10086");
        fields.get(1).setText("到家了");
        tap("确定");
        assertEquals("10086 到家了", detail(1).getText() + " " + detail(1).getMsg());

        row(mChooser, 2, ActionEnum.TOOL_WEB).performClick();
        // The web address is stored in the detail's text.
        first(dialog(), EditText.class).setText("https://example.com");
        tap("确定");
        assertEquals("https://example.com", detail(2).getText());
    }

    @Test
    public void remarkTexts() {
        // A JSON prefix left open on purpose; each case appends its limit fields and the closing
        // brace.
        String click = "{\"text\":\"确定\",\"repeat\":2,\"timeout\":10000,\"viewLimitValue\":3";
        // Limit type 1 adds the rect as (left,top,right,bottom); type 2 adds viewLimitValue as the
        // nth match.
        assertEquals("点击文字：确定,2次,限制区域:(0,0,100,200)", remark(ActionEnum.TEXT_CLICK, "",
                click + ",\"viewLimitType\":1,\"rect\":{\"left\":0,\"top\":0,\"right\":100,\"bottom\":200}}"));
        assertEquals("点击文字：确定,2次,限制第:3个", remark(ActionEnum.TEXT_CLICK, "", click + ",\"viewLimitType\":2}"));
        // The wait-and-click remark shows the timeout rather than the repeat count.
        assertEquals("全屏等待文字：确定出现后马上点击,超时时间:10000ms", remark(ActionEnum.TEXT_WAIT_CLICK, "", click + "}"));
        // A null remark also falls back to the text built from the details.
        assertEquals("打开wifi", remark(ActionEnum.SYSTEM_WIFI, null, "{\"open\":true}"));
        // the user's remark wins; no details, or details missing, fall back
        assertEquals("我的备注", remark(ActionEnum.TOOL_MSG, "我的备注", "{}"));
        // With null details, an action that has no details and one that takes them both fall back
        // to the default prompt.
        assertEquals("点击此处可备注", remark(ActionEnum.ACTION_BACK, "", null));
        assertEquals("点击此处可备注", remark(ActionEnum.TOOL_CALL, "", null));
    }

    private static String remark(ActionEnum actionEnum, String remark, String detail) {
        // Gson returns null for a null JSON string, which gives the no-details case.
        return AutoUtils.getRemark(new ActionBean("1", actionEnum, actionEnum.getActionName(), remark, 1, false, 0, "",
                true, false, new Gson().fromJson(detail, DetailBean.class)));
    }
}
