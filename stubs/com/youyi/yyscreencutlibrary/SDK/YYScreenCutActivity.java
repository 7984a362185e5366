// Stand-in for the maker's unpublished screen-capture library (com.youyi.yyscreencutlibrary): the
// screen where the user frames the region of a capture (区域截图); it answers YYScreenCutSDK.cutRect.
package com.youyi.yyscreencutlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

public class YYScreenCutActivity extends Activity {

    private CutView mCutView;
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = YYScreenCutSDK.getInstance().getRectBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mCutView = new CutView(this, bitmap);
        root.addView(mCutView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        Button sure = new Button(this);
        sure.setText("确定");
        bar.addView(cancel);
        bar.addView(sure);
        FrameLayout.LayoutParams barLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        barLp.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(bar, barLp);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(null);
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect rect = mCutView.getBitmapRect();
                if (rect == null) {
                    Toast.makeText(YYScreenCutActivity.this, "请先框选截图区域", Toast.LENGTH_SHORT).show();
                    return;
                }
                answer(rect);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or any other way out counts as cancelled.
        if (!isChangingConfigurations()) {
            answer(null);
        }
    }

    private void answer(Rect rect) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        YYScreenCutSDK.getInstance().onRectResult(rect);
    }

    /**
     * Shows the capture fitted to the view; dragging frames the region.
     */
    static class CutView extends View {
        private final Bitmap mBitmap;
        private final RectF mShown = new RectF();
        private final RectF mFrame = new RectF();
        private final Paint mDim = new Paint();
        private final Paint mLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mDownX, mDownY;
        private boolean mHasFrame;

        CutView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mDim.setColor(0x88000000);
            mLine.setColor(0xFF2196F3);
            mLine.setStyle(Paint.Style.STROKE);
            mLine.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float scale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
            float bw = mBitmap.getWidth() * scale;
            float bh = mBitmap.getHeight() * scale;
            mShown.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, null, mShown, null);
            if (mHasFrame) {
                canvas.drawRect(mShown.left, mShown.top, mShown.right, mFrame.top, mDim);
                canvas.drawRect(mShown.left, mFrame.bottom, mShown.right, mShown.bottom, mDim);
                canvas.drawRect(mShown.left, mFrame.top, mFrame.left, mFrame.bottom, mDim);
                canvas.drawRect(mFrame.right, mFrame.top, mShown.right, mFrame.bottom, mDim);
                canvas.drawRect(mFrame, mLine);
            } else {
                canvas.drawRect(mShown, mDim);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = Math.max(mShown.left, Math.min(mShown.right, event.getX()));
            float y = Math.max(mShown.top, Math.min(mShown.bottom, event.getY()));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = x;
                    mDownY = y;
                    mHasFrame = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mFrame.set(Math.min(mDownX, x), Math.min(mDownY, y), Math.max(mDownX, x), Math.max(mDownY, y));
                    mHasFrame = mFrame.width() > 0 && mFrame.height() > 0;
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        /**
         * The framed region in the capture's own pixels; null when nothing is framed.
         */
        Rect getBitmapRect() {
            if (!mHasFrame || mShown.width() <= 0) {
                return null;
            }
            float scale = mBitmap.getWidth() / mShown.width();
            Rect rect = new Rect(Math.round((mFrame.left - mShown.left) * scale),
                    Math.round((mFrame.top - mShown.top) * scale),
                    Math.round((mFrame.right - mShown.left) * scale),
                    Math.round((mFrame.bottom - mShown.top) * scale));
            return rect.isEmpty() ? null : rect;
        }
    }
}
