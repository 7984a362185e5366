// Stand-in for View.MyButtomView of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.R;

/**
 * Dialog bar: cancel text, title and sure text (app:bvCancel, default "取消"; app:bvSure, default
 * "确定").
 */
public class MyButtomView extends LinearLayout {

    private final TextView mCancel;
    private final TextView mTitle;
    private final TextView mSure;
    private onItemClickListener mOnItemClickListener;

    public MyButtomView(Context context) {
        this(context, null);
    }

    public MyButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        int pad = dp(14);

        mCancel = new TextView(context);
        mCancel.setTextColor(Color.GRAY);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCancel.setPadding(pad, pad, pad, pad);
        addView(mCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSure = new TextView(context);
        mSure.setTextColor(Color.parseColor("#3F51B5"));
        mSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSure.setPadding(pad, pad, pad, pad);
        addView(mSure, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        String cancel = null;
        String sure = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyButtomView);
            cancel = a.getString(R.styleable.MyButtomView_bvCancel);
            sure = a.getString(R.styleable.MyButtomView_bvSure);
            a.recycle();
        }
        mCancel.setText(cancel == null ? "取消" : cancel);
        mSure.setText(sure == null ? "确定" : sure);

        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCancelClick(v);
                }
            }
        });
        mSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onSureClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface onItemClickListener {
        void onCancelClick(View view);

        void onSureClick(View view);
    }
}
