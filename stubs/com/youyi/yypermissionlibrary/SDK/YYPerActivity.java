// Stand-in for the maker's unpublished permission library (com.youyi.yypermissionlibrary): the
// transparent helper activity that shows why the permissions are asked for, asks for them with
// requestPermissions and hands the answer back to YYPerUtils.
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class YYPerActivity extends Activity {

    static final String EXTRA_ID = "yyper_id";
    static final String EXTRA_REASON = "yyper_reason";
    static final String EXTRA_PERMISSIONS = "yyper_permissions";

    private static final int REQUEST_CODE = 1001;

    private int mId;
    private String[] mPermissions;
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra(EXTRA_ID, 0);
        mPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        String reason = getIntent().getStringExtra(EXTRA_REASON);

        // The purpose of the request stays on screen above the system dialog.
        FrameLayout root = new FrameLayout(this);
        if (!TextUtils.isEmpty(reason)) {
            TextView textView = new TextView(this);
            textView.setText(reason);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = dp(16);
            textView.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(10));
            textView.setBackground(bg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            lp.setMargins(dp(16), dp(40), dp(16), 0);
            root.addView(textView, lp);
        }
        setContentView(root);

        // After a re-creation the system dialog is still up and answers this new instance.
        if (savedInstanceState == null) {
            requestPermissions(mPermissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        answer();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without an answer (e.g. the request was interrupted) reports what is granted now.
        if (!isChangingConfigurations()) {
            answer();
        }
    }

    private void answer() {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        List<String> denied = YYPerUtils.missing(this, mPermissions);
        YYPerUtils.onResult(mId, denied);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
