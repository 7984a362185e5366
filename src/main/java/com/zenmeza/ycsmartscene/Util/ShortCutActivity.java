/*
 * Looks up the scene whose ID the shortcut intent carries and, if it still exists, posts a start
 * request on the default EventBus; otherwise it warns the user.
 */
package com.zenmeza.ycsmartscene.Util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Target of a scene's home-screen shortcut: starts the scene named by the "autoID" extra and
 * finishes, showing nothing.
 */
public class ShortCutActivity extends Activity {

    public static final String EXTRA_AUTO_ID = "autoID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String autoID = getIntent().getStringExtra(EXTRA_AUTO_ID);
        // A missing or empty ID skips the lookup and leads to the same warning as a deleted scene.
        AutoBean autoBean = TextUtils.isEmpty(autoID) ? null : AutoBeanSqlUtil.getInstance().searchByID(autoID);
        if (autoBean != null) {
            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean));
        } else {
            ToastUtil.warning("该指令已不存在！");
        }
        // Reached on both paths, so nothing stays on screen.
        finish();
    }
}
