// Plain stand-in for the ad network's SDK (com.qq.e), written from its caller
// (AppBase.Scene_GRewardVideoActivity). There is no ad network in this build: loadAD reports an
// error (no ad) on the main thread, and showAD has nothing to show.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private static final int NO_AD = 5004;

    private final String mPosId;
    private final RewardVideoADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(new AdError(NO_AD, "没有广告（本版本不接入广告网络），广告位：" + mPosId));
            }
        });
    }

    public void showAD() {
    }
}
