package com.zenmeza.ycsmartscene.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.zenmeza.ycsmartscene.R;

/**
 * The two permissions the main screen's tip checks: the overlay permission (YYPerUtils.hasOp) and
 * the background pop-up permission (YYPerUtils.hasBgOp). Each row shows its state and opens the
 * page that grants it; onResume redraws the states when the user comes back.
 */
public class TaskPerSetting extends BaseActivity {

    private MyNameDetailView mIdOpLayout;
    private MyNameDetailView mIdBgOpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_per_setting);
        initTitleBar("权限设置");
        mIdOpLayout = findViewById(R.id.id_op_layout);
        mIdBgOpLayout = findViewById(R.id.id_bg_op_layout);
        mIdOpLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                YYPerUtils.openOp();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBgOpLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The background pop-up switch sits on the app's own settings page.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mIdOpLayout.setDetail(YYPerUtils.hasOp() ? "已开启" : "未开启，点击去开启");
        mIdBgOpLayout.setDetail(YYPerUtils.hasBgOp() ? "已开启" : "未开启，点击去开启");
    }
}
