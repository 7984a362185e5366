package com.zenmeza.ycsmartscene.Activity;

import android.os.Bundle;
import android.view.View;

import com.zenmeza.ycsmartscene.R;

/**
 * Debug-build screen opened by a long press on the drawer; it has a title bar and back.
 */
public class ycsceneMenuActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_simple_page);
        initTitleBar("调试菜单");
        findViewById(R.id.tv_sure).setVisibility(View.GONE);
    }
}
