// Stand-in for View.MyNameDetailView of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.R;

/**
 * Settings row: optional icon, name, detail line and optional switch (app:ndIcon, app:ndName,
 * app:ndDetail, app:ndShowSwitch). A tap on the row reports onItemClick; a tap on the switch
 * reports onChecked with its new state. setChecked from code reports nothing.
 */
public class MyNameDetailView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mDetail;
    private final Switch mSwitch;
    private onItemClickListener mOnItemClickListener;

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(dp(48));

        mIcon = new ImageView(context);
        mIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(28), dp(28));
        iconParams.rightMargin = pad;
        addView(mIcon, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mName = new TextView(context);
        mName.setTextColor(Color.BLACK);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(mName);
        mDetail = new TextView(context);
        mDetail.setTextColor(Color.GRAY);
        mDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDetail.setVisibility(GONE);
        texts.addView(mDetail);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSwitch = new Switch(context);
        mSwitch.setVisibility(GONE);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
            mName.setText(a.getString(R.styleable.MyNameDetailView_ndName));
            setDetail(a.getString(R.styleable.MyNameDetailView_ndDetail));
            if (a.getBoolean(R.styleable.MyNameDetailView_ndShowSwitch, false)) {
                mSwitch.setVisibility(VISIBLE);
            }
            int icon = a.getResourceId(R.styleable.MyNameDetailView_ndIcon, 0);
            if (icon != 0) {
                mIcon.setImageResource(icon);
                mIcon.setVisibility(VISIBLE);
            }
            a.recycle();
        }

        // A click listener (not a change listener) so that only the user's taps are reported.
        mSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onChecked(mSwitch.isChecked());
                }
            }
        });
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
        mDetail.setVisibility(TextUtils.isEmpty(detail) ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mOnItemClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }
}
