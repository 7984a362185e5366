package com.zenmeza.ycsmartscene;

import android.app.AlertDialog;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.ChoseActionActivity;
import com.zenmeza.ycsmartscene.ActionCore.Action.GroupEnum;
import com.zenmeza.ycsmartscene.ActionCore.Action.TempData;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** J4: the action chooser, answering through TempData as AddSceneActivity sets it. */
@RunWith(RobolectricTestRunner.class)
public class ChoseActionTest {

    private final List<ActionBean> mChosen = new ArrayList<>();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ChoseActionActivity mChooser;

    @Before
    public void setUp() throws Exception {
        SceneSteps.start();
        TempData.mOnActionChoseListener = mChosen::add;
        mChooser = Robolectric.buildActivity(ChoseActionActivity.class).setup().get();
    }

    @Test
    public void tabsAppPickAndActions() throws Exception {
        TabLayout tabs = mChooser.findViewById(R.id.tab_layout);
        assertEquals(GroupEnum.values().length, tabs.getTabCount());
        assertEquals(GroupEnum.SYSTEM.getGroupName(), tabs.getTabAt(3).getText().toString());

        // APP tab: the installed apps (here this app), searched with the match in red; a pick opens it
        View app = mChooser.getSupportFragmentManager().getFragments().get(0).getView();
        ListView apps = app.findViewById(R.id.id_listview);
        SceneSteps.waitFor(() -> apps.getAdapter() != null);
        ((EditText) app.findViewById(R.id.id_search_view)).setText("智能");
        View row = apps.getAdapter().getView(0, null, apps);
        MainListTest.assertRed("智能", row.findViewById(R.id.id_name));
        row.findViewById(R.id.bt_chose).performClick();
        assertEquals(ActionEnum.APP_OPEN_NEW, mChosen.get(0).getActionEnum());
        assertEquals(mApp.getPackageName(), detail(0).getPackName());
        assertTrue(mChooser.isFinishing());

        // the other tabs: an entry without details is added at once, one with details after its dialog
        row(mChooser, 3, ActionEnum.SYSTEM_GOTO_WIFI).performClick();
        assertNull(detail(1));
        row(mChooser, 3, ActionEnum.SYSTEM_VOLUME_NUM).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.id_seekbar)).setProgress(30);
        SceneSteps.tap("确定");
        assertEquals(30, detail(2).getProgress());
    }

    @Test
    public void detailDialogsGiveWhatWasEntered() throws Exception {
        row(mChooser, 3, ActionEnum.SYSTEM_WIFI).performClick();
        SceneSteps.tap("关闭wifi");
        assertFalse(detail(0).isOpen());

        row(mChooser, 2, ActionEnum.TOOL_MSG).performClick();
        List<EditText> fields = SceneSteps.all(SceneSteps.dialog(), EditText.class);
        fields.get(0).setText("10086");
        fields.get(1).setText("到家了");
        SceneSteps.tap("确定");
        assertEquals("10086 到家了", detail(1).getText() + " " + detail(1).getMsg());

        row(mChooser, 2, ActionEnum.TOOL_APP_MANAGER).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(mApp.getPackageName(), detail(2).getPackName());

    }

    private DetailBean detail(int index) {
        return mChosen.get(index).getDetailBean();
    }

    /** The row of this action on the tab at this position, as its list makes it. */
    static View row(ChoseActionActivity chooser, int tab, ActionEnum actionEnum) {
        ListView list = chooser.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.id_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (actionEnum.getActionName().equals(((TextView) row.findViewById(R.id.id_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(actionEnum + " not on tab " + tab);
    }
}
