/*
 * Shows the account-deletion screen on the shared simple-page layout. Deletion happens only after
 * the user confirms in a dialog, and then HttpUtilXYPro.delUser does the work. Its reply, whatever
 * its success flag, posts a ResetBean on the default EventBus and closes this screen.
 */
package com.zenmeza.ycsmartscene.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.Activity.BaseActivity;
import com.zenmeza.ycsmartscene.AppBase.OnBasicListener;
import com.zenmeza.ycsmartscene.Bean.ResetBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Account deletion: after a confirmation the account is signed out and the device ID reset;
 * ResetBean then makes MyApp offer the restart.
 */
public class DelUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_simple_page);
        initTitleBar("注销账号");
        ((TextView) findViewById(R.id.id_detail)).setText("注销后将退出登录，会员权益和用户ID将被清除且无法恢复");
        TextView del = findViewById(R.id.tv_sure);
        del.setText("注销账号");
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelable and has a cancel button. Only the confirm answer
                // (isSure true) goes on to delete; any other answer leaves the account as it was.
                LayoutDialogUtil.showSureDialog(DelUserActivity.this, true, "温馨提示", "您确定要注销账号么？",
                        true, true, "取消", "确定注销", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    HttpUtilXYPro.getInstance().delUser(new OnBasicListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg) {
                                            // The event is posted before finish and without
                                            // checking isSuccess. By this point delUser has
                                            // cleared the stored session and removed the device
                                            // ID, so the next getIMEI call creates a new one.
                                            EventBus.getDefault().post(new ResetBean());
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }
}
