package com.zenmeza.ycsmartscene.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.wxapi.PhoneUtil;

/**
 * About screen: the app's name and its version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_simple_page);
        initTitleBar("关于我们");
        TextView detail = findViewById(R.id.id_detail);
        detail.setText(getString(R.string.app_name) + "\n当前版本：" + PhoneUtil.getVersion());
        findViewById(R.id.tv_sure).setVisibility(View.GONE);
    }
}
