// Stand-in for View.TitleBarView of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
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
import android.widget.TextView;

import com.zenmeza.ycsmartscene.R;

/**
 * Title bar: back image, title text and an optional menu image (app:tbTitle, app:tbMenu; no menu
 * image is shown without tbMenu).
 */
public class TitleBarView extends LinearLayout {

    private final ImageView mBack;
    private final TextView mTitle;
    private final ImageView mMenu;
    private onItemClickListener mOnItemClickListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#3F51B5"));
        setMinimumHeight(dp(48));
        int size = dp(48);
        int pad = dp(12);

        mBack = new ImageView(context);
        mBack.setImageResource(R.drawable.yy_title_back);
        mBack.setPadding(pad, pad, pad, pad);
        addView(mBack, new LayoutParams(size, size));

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mMenu = new ImageView(context);
        mMenu.setPadding(pad, pad, pad, pad);
        mMenu.setVisibility(INVISIBLE);
        addView(mMenu, new LayoutParams(size, size));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
            mTitle.setText(a.getString(R.styleable.TitleBarView_tbTitle));
            int menu = a.getResourceId(R.styleable.TitleBarView_tbMenu, 0);
            if (menu != 0) {
                mMenu.setImageResource(menu);
                mMenu.setVisibility(VISIBLE);
            }
            a.recycle();
        }

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBackClick(v);
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClick(v);
                }
            }
        });
        mMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && mMenu.getVisibility() == VISIBLE) {
                    mOnItemClickListener.onMenuClick(v);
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
        void onBackClick(View view);

        void onTitleClick(View view);

        void onMenuClick(View view);
    }
}
