// Stand-in for the maker's unpublished image-picker library (com.youyi.yychosesdk), written from its
// callers (ChoseActionFragment_Defaul): picks images from the device's MediaStore in YYChoseActivity
// and answers with their paths.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;

public class YYChoseSDK {

    private static YYChoseSDK ourInstance;

    private Context mContext;
    private OnSelectListener mListener;

    public static YYChoseSDK getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new YYChoseSDK();
        }
        ourInstance.mContext = context;
        return ourInstance;
    }

    private YYChoseSDK() {
    }

    /** The instance a picker screen answers to. */
    static YYChoseSDK get() {
        return ourInstance;
    }

    /**
     * @param showCamera the callers always pass false: the picker lists the stored images only
     * @param maxNum     how many images are picked; the answer comes once that many are tapped
     */
    public void chosePic(boolean showCamera, int maxNum, OnSelectListener listener) {
        mListener = listener;
        Intent intent = new Intent(mContext, YYChoseActivity.class);
        intent.putExtra(YYChoseActivity.EXTRA_MAX, maxNum);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * YYChoseActivity's answer: the picked photos, or null when cancelled.
     */
    void onChosen(ArrayList<Photo> photos) {
        OnSelectListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        if (photos == null) {
            listener.onCancel();
        } else {
            listener.onResult(photos, false);
        }
    }

    public interface OnSelectListener {
        /**
         * @param isOriginal whether the original images were asked for (this picker always gives
         *                   the files themselves and reports false)
         */
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
