package com.zenmeza.ycsmartscene;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.youyi.yychosesdk.SDK.YYChoseActivity;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.AddSceneActivity;
import com.zenmeza.ycsmartscene.ActionCore.Action.ChoseActionActivity;
import com.zenmeza.ycsmartscene.ActionCore.AutoUtils;
import com.zenmeza.ycsmartscene.ActionCore.Bean.ExecuteDetailBean;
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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J3: create a scene from the main list; and the free-user limit in front of it. */
@RunWith(RobolectricTestRunner.class)
public class CreateSceneTest {

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestSupport.markDebuggable();
        SceneSteps.start();
    }

    @Test
    public void createSceneWithNameIconTimeAndAction() throws Exception {
        AddSceneActivity add = Robolectric.buildActivity(AddSceneActivity.class, add(R.id.id_add)).setup().get();
        add.findViewById(R.id.id_done).performClick();
        TestSupport.idle();
        assertEquals("您还没添加动作哦！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.id_back).performClick();
        assertNotNull(SceneSteps.find(SceneSteps.dialog(), "您是否要退出本次编辑么？"));
        SceneSteps.tap("取消");
        assertFalse(add.isFinishing());

        add.findViewById(R.id.id_task_name).performClick();
        SceneSteps.first(SceneSteps.dialog(), EditText.class).setText("回家模式");
        SceneSteps.tap("确定");

        // icon: the gallery's one picture, scaled to an icon
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SceneSteps.gallery(png.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
        add.findViewById(R.id.auto_icon).performClick();
        YYChoseActivity picker = Robolectric.buildActivity(YYChoseActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        GridView grid = SceneSteps.first(picker.getWindow().getDecorView(), GridView.class);
        SceneSteps.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);

        // trigger: Hand or Time; Time at 07:05:00, every day but Sunday
        add.findViewById(R.id.id_add_execute).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.id_listview);
        assertEquals(2, types.getAdapter().getCount());
        types.getAdapter().getView(1, null, types).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.id_picker_hour)).setValue(7);
        ((NumberPicker) time.findViewById(R.id.id_picker_min)).setValue(5);
        ((NumberPicker) time.findViewById(R.id.id_picker_second)).setValue(0);
        ((CheckBox) time.findViewById(R.id.id_bt0)).setChecked(false);
        SceneSteps.tap("确定");

        // an action: the first time asks about reading the app list, then the chooser opens
        add.findViewById(R.id.id_add_action).performClick();
        SceneSteps.tap("确定");
        Intent chose = shadowOf(add).getNextStartedActivity();
        ChoseActionActivity chooser = Robolectric.buildActivity(ChoseActionActivity.class, chose).setup().get();
        ChoseActionTest.row(chooser, 1, ActionEnum.ACTION_BACK).performClick();

        add.findViewById(R.id.id_done).performClick();
        List<AutoBean> all = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        AutoBean scene = all.get(0);
        assertEquals("回家模式", scene.getAutoName());
        assertEquals(192, ImgUtil.stringToBitMap(scene.getAutoIcon()).getWidth());
        ExecuteDetailBean at = new Gson().fromJson(scene.getExecuteBean().getJson(), ExecuteDetailBean.class);
        assertEquals("07:05:00 123456", at.getTime() + " " + at.getWeek());
        assertEquals(ActionEnum.ACTION_BACK, scene.getActionList().get(0).getActionEnum());
        assertTrue(scene.isAs());
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void freeUserStopsAtFiveScenes() throws Exception {
        for (int i = 0; i < 4; i++) {
            SceneSteps.handScene("s" + i, "场景" + i);
        }
        assertEquals(AddSceneActivity.class.getName(), add(R.id.top_add).getComponent().getClassName());
        SceneSteps.handScene("s4", "场景4");
        assertNull(add(R.id.top_add));
        assertNotNull(SceneSteps.find(SceneSteps.dialog(), "普通用户最多只能添加5个场景哦！"));
        SceneSteps.tap("开通会员");
        assertEquals(PayVIPActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        // the edit route (AutoUtils) keeps the same limit
        AutoUtils.gotAddActionActivity(mMain, "s0", "场景0");
        assertNotNull(SceneSteps.find(SceneSteps.dialog(), "请开通会员后再使用哦！"));
        assertNull(shadowOf(mMain).getNextStartedActivity());

        TestSupport.setVip(true);
        assertEquals(AddSceneActivity.class.getName(), add(R.id.top_add).getComponent().getClassName());
    }

    /** Taps an add button of the main list; what it started, if anything. */
    private Intent add(int button) {
        if (mMain == null) {
            mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        mMain.findViewById(button).performClick();
        return shadowOf(mMain).getNextStartedActivity();
    }
}
