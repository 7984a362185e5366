/*
 * Runs the full-screen start screen. When DataUtil.getFisrtTip reports true, it first shows a
 * non-cancelable agreement dialog; otherwise it goes straight on. Both routes then call MyApp's
 * init, show an ad through ADSDK and, when the ad reports back, open MainActivity and close this
 * screen. The dialog's two links open TaskWebViewActivity with a title and a page under
 * ADSDK.HOST.
 */
package com.zenmeza.ycsmartscene.AppBase;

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
import com.zenmeza.ycsmartscene.AD.ADSDK;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.DataUtil;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;

public class Scene_FirstActivity extends Activity {

    private static final String TAG = "SplashActivity00";

    private Dialog mDialog;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requesting a window feature
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tt_splash);
        showTip();
    }

    private void showTip() {
        if (DataUtil.getFisrtTip(this)) {
            // A dialog left over from an earlier call is dismissed before a new one is built, so
            // only one agreement dialog is on screen.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDailog(this, R.layout.d_xy_agreement);
            mDialog.setCancelable(false);
            TextView id_content = (TextView) mDialog.findViewById(R.id.id_content);
            TextView tv_server = (TextView) mDialog.findViewById(R.id.tv_server);
            TextView tv_private = (TextView) mDialog.findViewById(R.id.tv_private);
            TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
            TextView tv_sure = (TextView) mDialog.findViewById(R.id.tv_sure);
            final CheckBox checkBox = (CheckBox) mDialog.findViewById(R.id.id_checkbox);
            id_content.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");
            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(Scene_FirstActivity.this, TaskWebViewActivity.class);
                    mIntent.putExtra("title", "《服务协议》");
                    // The start of ADSDK.nowCheckVersion chooses between two pages: a value
                    // beginning with "VV" loads /serverv.html, and any other value loads
                    // /server.html.
                    if (ADSDK.nowCheckVersion.startsWith("VV")) {
                        mIntent.putExtra("url", ADSDK.HOST + "/serverv.html");
                    } else {
                        mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                    }
                    startActivity(mIntent);
                }
            });
            tv_private.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(Scene_FirstActivity.this, TaskWebViewActivity.class);
                    mIntent.putExtra("title", "《隐私政策》");
                    if (ADSDK.nowCheckVersion.startsWith("VV")) {
                        mIntent.putExtra("url", ADSDK.HOST + "/privatev.html");
                    } else {
                        mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                    }
                    startActivity(mIntent);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the screen without init or the ad, and the first-launch
                    // flag is left untouched.
                    mDialog.dismiss();
                    finish();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreement counts only when the checkbox is ticked; otherwise a toast asks
                    // for it and the dialog stays open.
                    if (!checkBox.isChecked()) {
                        Toast.makeText(Scene_FirstActivity.this, "请先勾选同意按钮才可继续！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The flag is set to false before init, so init is reached here only after the
                    // user has agreed, and the ad step starts only after the dialog is dismissed.
                    DataUtil.setFisrtTip(Scene_FirstActivity.this, false);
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

    private void loadADThenMain() {
        //显示广告时调用
        ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {
                // The isSuccess value is ignored: whether or not the ad showed, the app moves on
                // to MainActivity.
                jumMain();
            }
        });
    }

    private void jumMain() {
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        // Finishing here removes this screen from the back stack, so Back in MainActivity does not
        // return to it.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so Back cannot leave this screen while the dialog or
        // the ad is pending.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
