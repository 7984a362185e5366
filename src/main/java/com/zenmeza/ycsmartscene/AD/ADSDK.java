package com.zenmeza.ycsmartscene.AD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenmeza.ycsmartscene.AppBase.OnBasicListener;
import com.zenmeza.ycsmartscene.AppBase.Scene_GRewardVideoActivity;

/**
 * Ads and the app's web host. The ad network is a stand-in that shows no ads, so the splash's ad
 * step reports "no ad" at once.
 */
public class ADSDK {

    /**
     * Base address of the agreement pages: a setting (system property ycsmartscene.host) that
     * points at this machine.
     */
    public static String HOST = System.getProperty("ycsmartscene.host", "http://localhost:8080");

    /**
     * Channel and version tag of this build, passed to the HTTP library.
     */
    public static String nowCheckVersion = "YC1.0";

    /**
     * True in an ad-supported build without accounts; this build has accounts.
     */
    public static boolean mIsGDT;

    /**
     * Set by showAD; the reward-video screen reports through it when it ends.
     */
    public static OnBasicListener mOnADResultListener;

    private static final String SP_NAME = "ad_sdk";

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    /**
     * The stand-in ad network needs no setup.
     */
    public void init(Context context) {
    }

    /**
     * The splash's ad step: sets the ad SDK up, then reports that no ad was shown.
     */
    public void freshAD(OnADFinishListener listener) {
        MyApp.getInstance().initAD();
        listener.result(false);
    }

    /**
     * Shows a reward video; the listener hears whether it was shown once the screen ends.
     */
    public void showAD(Activity activity, boolean isSplash, final OnADFinishListener listener) {
        mOnADResultListener = new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                // Answers once, then lets go of the caller.
                mOnADResultListener = null;
                listener.result(isSuccess);
            }
        };
        activity.startActivity(new Intent(activity, Scene_GRewardVideoActivity.class));
    }

    public interface OnADFinishListener {
        void result(boolean isAD);
    }

    public static String getG_REWARD_VIDEO_ID1(Context context) {
        return "reward_video_1";
    }

    public static String getG_REWARD_VIDEO_ID2(Context context) {
        return "reward_video_2";
    }

    public static String getG_REWARD_VIDEO_ID3(Context context) {
        return "reward_video_3";
    }

    public static String getG_REWARD_VIDEO_ID4(Context context) {
        return "reward_video_4";
    }

    public static String getG_REWARD_VIDEO_ID5(Context context) {
        return "reward_video_5";
    }

    /**
     * Remembers which reward slot to use next.
     */
    public static void setGDTRewardNum(Context context, int num) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt("gdt_reward_num", num).apply();
    }
}
