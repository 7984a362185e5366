/*
 * Sign-in screen on the shared simple-page layout. Its one button calls HttpUtilXYPro.login, which
 * stores a session made from this device's ID. The listener comes from BaseActivity's
 * finishOnSuccess, and DrawerTest checks that the screen is finishing after the tap.
 */
package com.zenmeza.ycsmartscene.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.Activity.BaseActivity;
import com.zenmeza.ycsmartscene.R;

/**
 * Sign-in screen: one device login through HttpUtilXYPro.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_simple_page);
        initTitleBar("登录账号");
        ((TextView) findViewById(R.id.id_detail)).setText("使用本机设备ID登录，无需账号密码");
        TextView login = findViewById(R.id.tv_sure);
        login.setText("本机一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login answers success straight away, within this click.
                HttpUtilXYPro.getInstance().login(finishOnSuccess());
            }
        });
    }
}
