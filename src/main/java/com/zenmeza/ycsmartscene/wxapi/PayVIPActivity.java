/*
 * VIP purchase screen on the shared simple-page layout. Its button first sends a signed-out user
 * to LoginActivity through checkLogin. Only with a stored session does it call payVip, passing
 * BaseActivity's finishOnSuccess listener.
 */
package com.zenmeza.ycsmartscene.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.Activity.BaseActivity;
import com.zenmeza.ycsmartscene.R;

/**
 * VIP screen: a purchase goes through HttpUtilXYPro; VIP is set only when it reports success.
 */
public class PayVIPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_simple_page);
        initTitleBar("开通会员");
        ((TextView) findViewById(R.id.id_detail)).setText("普通用户最多添加5个场景，开通会员后不限数量");
        TextView buy = findViewById(R.id.tv_sure);
        buy.setText("立即开通");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin returns true after it starts the sign-in screen, so no purchase is
                // attempted until a session exists.
                if (YYPaySDK.getInstance().checkLogin(PayVIPActivity.this)) {
                    return;
                }
                HttpUtilXYPro.getInstance().payVip(finishOnSuccess());
            }
        });
    }
}
