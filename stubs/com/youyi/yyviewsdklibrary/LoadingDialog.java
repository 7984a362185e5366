// Stand-in for LoadingDialog of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One progress dialog at a time: show opens it (closing any earlier one), hidden closes it.
 */
public class LoadingDialog {

    public enum DialogType {
        CENTER
    }

    private static Dialog mDialog;

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        try {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            if (!TextUtils.isEmpty(msg)) {
                TextView textView = new TextView(context);
                textView.setText(msg);
                textView.setGravity(Gravity.CENTER);
                layout.addView(textView);
            }
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
            dialog.show();
            mDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hidden() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog = null;
        }
    }
}
