package com.zenmeza.ycsmartscene;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** J2: the main list and its search, through MainActivity; and the store beneath it. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    private final AutoBeanSqlUtil mStore = AutoBeanSqlUtil.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.markDebuggable();
        SceneSteps.start();
    }

    @Test
    public void rowsSearchAndRefresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.top_search).getVisibility());

        // stored scenes reach the open list through ChangeAutoBean
        TestSupport.scene("a1", "早上出门", TestSupport.trigger(ExecuteTypeEnum.Time, "{\"time\":\"08:30:00\",\"week\":\"15\"}"),
                TestSupport.action("1", ActionEnum.ACTION_BACK, 1, false, 0, null));
        SceneSteps.handScene("a2", "晚上回家");
        assertEquals(View.GONE, main.findViewById(R.id.id_empty).getVisibility());
        SceneSteps.layout(list);
        View row = list.getChildAt(0);
        assertEquals("早上出门", SceneSteps.text(row, R.id.id_name));
        assertEquals("时间：08:30:00 重复：一五", SceneSteps.text(row, R.id.id_detail));
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_as).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_auto_switch).getVisibility());
        View hand = list.getChildAt(1);
        assertEquals("触发：手动执行", SceneSteps.text(hand, R.id.id_detail));
        assertEquals(View.GONE, hand.findViewById(R.id.id_auto_switch).getVisibility());

        main.findViewById(R.id.top_search).performClick();
        EditText search = main.findViewById(R.id.id_search_view);
        search.setText("回家");
        SceneSteps.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertRed("回家", list.getChildAt(0).findViewById(R.id.id_name));
        search.setText("");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The text view shows match in red. */
    static void assertRed(String match, TextView view) {
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF0000, red.getForegroundColor());
        assertEquals(match, text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());
    }

    @Test
    public void storageRoundTripAndReplaceByAutoID() {
        DetailBean detail = new DetailBean();
        detail.setMsg("到家了");
        TestSupport.scene("b", "第二", TestSupport.trigger(ExecuteTypeEnum.Hand, ""),
                TestSupport.action("1", ActionEnum.TOOL_MSG, 300, true, 0, detail));
        AutoBean first = TestSupport.scene("a", "第一", TestSupport.trigger(ExecuteTypeEnum.Time, ""));
        first.setSortNum(0);
        mStore.add(first);
        assertEquals("a", mStore.searchAll().get(0).getAutoID());

        AutoBean b = mStore.searchByID("b");
        assertEquals(ExecuteTypeEnum.Hand.toString(), b.getExecuteBean().getType());
        ActionBean action = b.getActionList().get(0);
        assertEquals(ActionEnum.TOOL_MSG, action.getActionEnum());
        assertEquals(300, action.getDelayTime());
        assertTrue(action.isMsUnit());
        assertEquals("到家了", action.getDetailBean().getMsg());

        b.setAutoName("改名");
        mStore.add(b);
        assertEquals(2, mStore.searchAll().size());
        assertEquals("改名", mStore.searchByID("b").getAutoName());
        mStore.delByID("b");
        assertNull(mStore.searchByID("b"));
        assertEquals(1, mStore.searchAll().size());
    }

    @Test
    public void nameSearchMatchesTheTextLiterally() {
        for (String name : new String[]{"电量50%时", "电量500时", "Wifi_on", "WifiXon", "It's me"}) {
            SceneSteps.handScene(name, name);
        }
        assertEquals(2, mStore.searchByNameList("电量50").size());
        assertEquals("电量50%时", mStore.searchByNameList("%").get(0).getAutoName());
        assertEquals(1, mStore.searchByNameList("_").size());
        assertEquals(0, mStore.searchByNameList("wifi").size());
        assertEquals(1, mStore.searchByNameList("'s").size());
    }
}
