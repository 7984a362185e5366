/*
 * Shows a full-screen splash screen, then decides whether the user must first accept the terms. On
 * a first launch it opens a dialog that cannot be cancelled, with links that open the service
 * agreement and privacy policy pages in TaskWebViewActivity. Agreeing requires the checkbox, then
 * stores the flag, initialises MyApp and loads an ad. On later launches the dialog is skipped and
 * the same init-then-ad sequence runs at once. When the ad load reports back, MainActivity is
 * started and the splash finishes.
 */
package com.zenmeza.ycsmartscene.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.Activity.TaskWebViewActivity;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.DataUtil;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;

/**
 * 首页
 */

public class Scene_FirstActivity extends Activity {

    /**
     * Each link click builds a fresh Intent into this field before starting the web view.
     */
    private Intent mIntent;
    private static final String TAG = "SplashActivity00";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because the platform rejects
        // it once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tt_splash);

        showTip();
    }

    /**
     * Kept as a field so the button listeners and a repeated showTip call can dismiss the same
     * dialog.
     */
    private Dialog mDialog;

    private void showTip() {

        // Stays true until the agree handler stores false, so only users who have never agreed see
        // the dialog.
        boolean isFirst = DataUtil.getFisrtTip(this);
        if (isFirst) {

            // Closes any earlier dialog before a new one replaces the reference, so two agreement
            // dialogs never stack.
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDailog(this, R.layout.d_xy_agreement);
            // Back presses and outside touches cannot close the dialog; only the cancel and agree
            // buttons do.
            mDialog.setCancelable(false);
            TextView mContentText = (TextView) mDialog.findViewById(R.id.id_content);
            TextView tv_server = (TextView) mDialog.findViewById(R.id.tv_server);
            TextView tv_private = (TextView) mDialog.findViewById(R.id.tv_private);
            TextView mCancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
            TextView mSure = (TextView) mDialog.findViewById(R.id.tv_sure);
            final CheckBox checkbox = (CheckBox) mDialog.findViewById(R.id.id_checkbox);

            mContentText.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");

            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent(Scene_FirstActivity.this, TaskWebViewActivity.class);
                    mIntent.putExtra("title", "《服务协议》");
                    // Both links open the in-app web view with a page title and a page path
                    // appended to ADSDK.HOST.
                    mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                    startActivity(mIntent);
                }
            });
            tv_private.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent(Scene_FirstActivity.this, TaskWebViewActivity.class);
                    mIntent.putExtra("title", "《隐私政策》");
                    mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                    startActivity(mIntent);
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    // Declining finishes the activity without init or saving the flag, so the
                    // dialog appears again on the next launch.
                    finish();
                }
            });
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Agree does nothing but show a toast until the checkbox is ticked.
                    if (!checkbox.isChecked()) {
                        Toast.makeText(Scene_FirstActivity.this, "请先勾选同意按钮才可继续！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saving false before continuing sends later launches down the else branch;
                    // init runs before the ad load in both branches.
                    DataUtil.setFisrtTip(Scene_FirstActivity.this,false);
                    MyApp.getInstance().init();
                    mDialog.dismiss();

                    loadADThenMain();
                }
            });
        } else {
            MyApp.getInstance().init();

            loadADThenMain();
        }

    }


    /**
     * 加载广告，结束后跳转主页
     */
    private void loadADThenMain() {
        // The ad result is ignored: MainActivity opens whether or not an ad was shown.
        ADSDK.getInstance().freshAD(new ADSDK.OnADFinishListener() {

            @Override
            public void result(boolean isAD) {
                jumMain();
            }
        });
    }

    /**
     * 跳转去主页
     */
    private void jumMain() {
        Intent intent = new Intent(Scene_FirstActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return here.
        finish();
    }


    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back cannot leave the splash while the dialog or
        // ad is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
