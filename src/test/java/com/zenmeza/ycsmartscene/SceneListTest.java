/*
 * Robolectric tests for the main scene list and its search, the full create path through the scene
 * editor, the AutoBeanSqlUtil store, and the scene limit for users without membership. Scenes are
 * written with TestSupport.scene or handScene and read back through mStore. The UI is driven with
 * the SceneSteps helpers and the intents the shadows record. The add helper builds one
 * MainActivity per test on first use and returns whatever intent a button started, or null.
 */
package com.zenmeza.ycsmartscene;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youyi.yychosesdk.SDK.YYChoseActivity;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.AddSceneActivity;
import com.zenmeza.ycsmartscene.ActionCore.Action.ChoseActionActivity;
import com.zenmeza.ycsmartscene.ActionCore.AutoUtils;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Bean.ExecuteDetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Util.ImgUtil;
import com.zenmeza.ycsmartscene.wxapi.PayVIPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.zenmeza.ycsmartscene.SceneSteps.*;
import static com.zenmeza.ycsmartscene.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J2 main list and search, J3 create a scene; the store, name search and free-user limit beneath them. */
@RunWith(RobolectricTestRunner.class)
public class SceneListTest {

    /**
     * Store singleton, read and written directly to check what the screens saved.
     */
    private final AutoBeanSqlUtil mStore = AutoBeanSqlUtil.getInstance();
    /**
     * Built lazily by add and reused, so its dialogs and started intents stay readable across
     * calls.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestSupport.startedApp();
    }

    @Test
    public void rowsSearchAndRefresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // With no scenes the empty view shows and the search button is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.top_search).getVisibility());

        // stored scenes reach the open list through ChangeAutoBean
        TestSupport.scene("a1", "早上出门", TestSupport.trigger(ExecuteTypeEnum.Time, "{\"time\":\"08:30:00\",\"week\":\"15\"}"),
                TestSupport.action("1", ActionEnum.ACTION_BACK, 1, false, 0, null));
        handScene("a2", "晚上回家");
        // Adding scenes hides the empty view without rebuilding the activity.
        assertEquals(View.GONE, main.findViewById(R.id.id_empty).getVisibility());
        // Needed so the new rows exist as child views.
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("早上出门", text(row, R.id.id_name));
        // The week digits "15" show as the matching day numerals after the time.
        assertEquals("时间：08:30:00 重复：一五", text(row, R.id.id_detail));
        // A timed scene shows id_as and the auto switch; a hand-triggered one hides the switch.
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_as).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_auto_switch).getVisibility());
        View hand = list.getChildAt(1);
        assertEquals("触发：手动执行", text(hand, R.id.id_detail));
        assertEquals(View.GONE, hand.findViewById(R.id.id_auto_switch).getVisibility());

        // The search keeps only names containing the text and marks the match in red.
        main.findViewById(R.id.top_search).performClick();
        EditText search = main.findViewById(R.id.id_search_view);
        search.setText("回家");
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertRed("回家", list.getChildAt(0).findViewById(R.id.id_name));
        search.setText("");
        // Clearing the search brings both rows back.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The text view shows match in red. */
    static void assertRed(String match, TextView view) {
        // Takes the first ForegroundColorSpan; the text must be Spanned, and the span must be
        // opaque red and cover exactly the match.
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF0000, red.getForegroundColor());
        assertEquals(match, text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());
    }

    @Test
    public void createSceneWithNameIconTimeAndAction() throws Exception {
        // The intent that add returns opens the editor in create mode.
        AddSceneActivity add = Robolectric.buildActivity(AddSceneActivity.class, add(R.id.id_add)).setup().get();
        // Done with no actions only shows a warning toast.
        add.findViewById(R.id.id_done).performClick();
        TestSupport.idle();
        assertEquals("您还没添加动作哦！", ShadowToast.getTextOfLatestToast());
        // Back asks for confirmation, and cancel keeps the editor open.
        add.findViewById(R.id.id_back).performClick();
        assertNotNull(find(dialog(), "您是否要退出本次编辑么？"));
        tap("取消");
        assertFalse(add.isFinishing());

        add.findViewById(R.id.id_task_name).performClick();
        first(dialog(), EditText.class).setText("回家模式");
        tap("确定");

        // icon: the gallery's one picture, scaled to an icon
        ContentValues picture = new ContentValues();
        // Inserts one image row into MediaStore, then writes a 400 by 300 PNG at the path the
        // provider reported, so the picker finds one real picture.
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "p.png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor stored = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        stored.moveToFirst();
        File png = new File(stored.getString(0));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted up front, so the picker can load the gallery without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
        add.findViewById(R.id.auto_icon).performClick();
        // Starts the picker from the intent the editor recorded; clicking item 0 picks the only
        // image.
        YYChoseActivity picker = Robolectric.buildActivity(YYChoseActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        GridView grid = first(picker.getWindow().getDecorView(), GridView.class);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);

        // trigger: Hand or Time; Time at 07:05:00, every day but Sunday
        add.findViewById(R.id.id_add_execute).performClick();
        // The trigger list has two entries, and position 1 opens the time dialog.
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.id_listview);
        assertEquals(2, types.getAdapter().getCount());
        types.getAdapter().getView(1, null, types).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.id_picker_hour)).setValue(7);
        ((NumberPicker) time.findViewById(R.id.id_picker_min)).setValue(5);
        ((NumberPicker) time.findViewById(R.id.id_picker_second)).setValue(0);
        ((CheckBox) time.findViewById(R.id.id_bt0)).setChecked(false);
        // Unchecking id_bt0 drops one day, which gives week "123456" in the saved JSON.
        tap("确定");

        // an action: the first time asks about reading the app list, then the chooser opens
        add.findViewById(R.id.id_add_action).performClick();
        // The first add shows a dialog about reading the app list; confirming it starts the
        // chooser.
        tap("确定");
        Intent chose = shadowOf(add).getNextStartedActivity();
        ChoseActionActivity chooser = Robolectric.buildActivity(ChoseActionActivity.class, chose).setup().get();
        // Tab 1 holds ACTION_BACK; the pick goes back to the editor through TempData.
        SceneActionsTest.row(chooser, 1, ActionEnum.ACTION_BACK).performClick();

        // Done now saves exactly one scene and returns to MainActivity.
        add.findViewById(R.id.id_done).performClick();
        List<AutoBean> all = mStore.searchAll();
        assertEquals(1, all.size());
        AutoBean scene = all.get(0);
        assertEquals("回家模式", scene.getAutoName());
        // The picture is stored as a string and decodes to an icon 192 px wide, down from 400.
        assertEquals(192, ImgUtil.stringToBitMap(scene.getAutoIcon()).getWidth());
        ExecuteDetailBean at = new Gson().fromJson(scene.getExecuteBean().getJson(), ExecuteDetailBean.class);
        assertEquals("07:05:00 123456", at.getTime() + " " + at.getWeek());
        assertEquals(ActionEnum.ACTION_BACK, scene.getActionList().get(0).getActionEnum());
        assertTrue(scene.isAs());
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void storageRoundTripAndReplaceByAutoID() {
        DetailBean detail = new DetailBean();
        detail.setMsg("到家了");
        // TestSupport.scene already stores a, so adding it again with sortNum 0 replaces it by
        // autoID and moves it first; the count of 2 below shows no copy was made.
        AutoBean b = TestSupport.scene("b", "第二", TestSupport.trigger(ExecuteTypeEnum.Time, "{\"time\":\"08:30:00\"}"),
                TestSupport.action("1", ActionEnum.TOOL_MSG, 300, true, 0, detail));
        AutoBean a = TestSupport.scene("a", "第一", TestSupport.trigger(ExecuteTypeEnum.Hand, ""));
        a.setSortNum(0);
        mStore.add(a);
        assertEquals("a", mStore.searchAll().get(0).getAutoID());
        AutoBean stored = mStore.searchByID("b");
        // Copies the store's row id into b, so the two JSON forms can match field for field.
        b.setId(stored.getId());
        assertEquals(new Gson().toJson(b), new Gson().toJson(stored));

        b.setAutoName("改名");
        // Adding b again with the same autoID replaces the row: there are still two scenes, and b
        // has its new name.
        mStore.add(b);
        assertEquals(2, mStore.searchAll().size());
        assertEquals("改名", mStore.searchByID("b").getAutoName());
        mStore.delByID("b");
        assertNull(mStore.searchByID("b"));
        assertEquals(1, mStore.searchAll().size());
    }

    @Test
    public void nameSearchMatchesTheTextLiterally() {
        // % and _ are wildcards in SQL LIKE, so each search must match only the name holding that
        // literal character and not its look-alike.
        for (String name : new String[]{"电量50%时", "电量500时", "Wifi_on", "WifiXon"}) {
            handScene(name, name);
        }
        assertEquals(1, mStore.searchByNameList("50%").size());
        assertEquals(1, mStore.searchByNameList("_").size());
    }

    @Test
    public void freeUserStopsAtFiveScenes() throws Exception {
        // With four scenes the add button still opens the editor; the fifth makes it refuse and
        // show the limit dialog.
        for (int i = 0; i < 4; i++) {
            handScene("s" + i, "场景" + i);
        }
        assertEquals(AddSceneActivity.class.getName(), add(R.id.top_add).getComponent().getClassName());
        handScene("s4", "场景4");
        assertNull(add(R.id.top_add));
        assertNotNull(find(dialog(), "普通用户最多只能添加5个场景哦！"));
        // The dialog's membership button opens PayVIPActivity.
        tap("开通会员");
        assertEquals(PayVIPActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        // the edit route (AutoUtils) keeps the same limit
        AutoUtils.gotAddActionActivity(mMain, "s0", "场景0");
        assertNotNull(find(dialog(), "请开通会员后再使用哦！"));
        assertNull(shadowOf(mMain).getNextStartedActivity());

        // Turning VIP on lifts the limit for the same button.
        TestSupport.setVip(true);
        assertEquals(AddSceneActivity.class.getName(), add(R.id.top_add).getComponent().getClassName());
    }

    /** Taps an add button of the main list; what it started, if anything. */
    private Intent add(int button) {
        // Built once per test and reused, so repeated calls share one activity and its recorded
        // intents.
        if (mMain == null) {
            mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        mMain.findViewById(button).performClick();
        // The next recorded intent, or null when the click started nothing.
        return shadowOf(mMain).getNextStartedActivity();
    }
}
