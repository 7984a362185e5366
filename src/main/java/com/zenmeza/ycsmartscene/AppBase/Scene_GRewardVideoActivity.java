/*
 * Loads a rewarded video ad from a randomly chosen slot as soon as the screen opens, plays it the
 * moment loading succeeds, and then closes itself. The activity is its own RewardVideoADListener,
 * so the SDK's callbacks drive the flow. onADLoad sets adLoaded and calls showAD. Video
 * completion, close and error all lead to goToMainActivity, which notifies
 * ADSDK.mOnADResultListener and finishes.
 */
package com.zenmeza.ycsmartscene.AppBase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zenmeza.ycsmartscene.AD.ADSDK;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.LogUtil;
import com.zenmeza.ycsmartscene.Util.RandomUtil;

import java.util.Locale;
import java.util.Map;

public class Scene_GRewardVideoActivity extends Activity implements RewardVideoADListener {

    private static final String TAG = "Scene_GRewardVideoActivity";

    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded;
    private boolean videoCached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_gdt_reward_video);
        loadAD();
    }

    private void showAD(){
        // This guards against showing before onADLoad has set adLoaded; in this class showAD is
        // only called from onADLoad, so the toast branch is a fallback.
        if(adLoaded && rewardVideoAD != null){
            rewardVideoAD.showAD();
        }else{
            Toast.makeText(this,"成功加载广告后再进行广告展示！",Toast.LENGTH_LONG).show();
        }
    }

    private void loadAD(){
        rewardVideoAD = new RewardVideoAD(this, getPosID(), this, false);
        // Both flags are reset before each request, so state from an earlier ad cannot make showAD
        // treat this one as ready.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    // Picks a random reward slot and stores the number to use next time
    private String getPosID(){
        int randomNum = RandomUtil.getRandomNum(1,5);
        // Each case returns the slot ID for its number and stores the next number, wrapping round.
        // For example, a draw of 3 stores 4 and returns ID3, while any value other than 1–4 falls
        // to default, which stores 1 and returns ID5.
        switch (randomNum){
            case 1:
                ADSDK.setGDTRewardNum(MyApp.getContext(),2);
                LogUtil.d(TAG,"AD类型———————————Gdt激励1");
                return ADSDK.getG_REWARD_VIDEO_ID1(MyApp.getContext());

            case 2:
                ADSDK.setGDTRewardNum(MyApp.getContext(),3);
                LogUtil.d(TAG,"AD类型———————————Gdt激励2");
                return ADSDK.getG_REWARD_VIDEO_ID2(MyApp.getContext());

            case 3:
                ADSDK.setGDTRewardNum(MyApp.getContext(),4);
                LogUtil.d(TAG,"AD类型———————————Gdt激励3");
                return ADSDK.getG_REWARD_VIDEO_ID3(MyApp.getContext());

            case 4:
                ADSDK.setGDTRewardNum(MyApp.getContext(),5);
                LogUtil.d(TAG,"AD类型———————————Gdt激励4");
                return ADSDK.getG_REWARD_VIDEO_ID4(MyApp.getContext());

            default:
                ADSDK.setGDTRewardNum(MyApp.getContext(),1);
                LogUtil.d(TAG,"AD类型———————————Gdt激励5");
                return ADSDK.getG_REWARD_VIDEO_ID5(MyApp.getContext());

        }
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        // The ad is shown at once, without waiting for onVideoCached.
        showAD();
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        goToMainActivity();
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
        goToMainActivity();
    }

    private void goToMainActivity() {
        // Reports once: when the video ends and the ad is then closed, the first call finishes the
        // screen and the second stops here.
        if (isFinishing()) {
            return;
        }
        // The listener is a static field on ADSDK and may be unset, so it is checked for null
        // before true is reported with an empty message.
        if (ADSDK.mOnADResultListener != null) {
            ADSDK.mOnADResultListener.result(true, "");
        }
        finish();
    }

    @Override
    public void onError(AdError error) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        Log.i(TAG, "onError, adError=" + msg);
        // An error takes the same exit as a finished video, so whoever waits on the listener is
        // released and the screen closes.
        goToMainActivity();
    }
}
