package com.zenmeza.ycsmartscene.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.AppBase.OnBasicListener;
import com.zenmeza.ycsmartscene.R;

/**
 * Base of the app's screens: each one registers with MyApp while it exists, so MyApp.exit can
 * finish all of them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }

    /**
     * Shows the title in the screen's id_title_bar; its back button closes the screen.
     */
    protected void initTitleBar(String title) {
        TitleBarView titleBarView = findViewById(R.id.id_title_bar);
        titleBarView.setTitle(title);
        titleBarView.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
    }

    /**
     * The answer of a stand-in service for this screen: success shows its message and closes the
     * screen, failure shows the error.
     */
    protected OnBasicListener finishOnSuccess() {
        return new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                if (isSuccess) {
                    ToastUtil.success(msg);
                    finish();
                } else {
                    ToastUtil.err(msg);
                }
            }
        };
    }
}
