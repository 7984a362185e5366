/*
 * Worker that runs one scene (its enabled actions in sortNum order) or one single action. Before
 * each action it posts a TopTipBean and waits the action's delay (ms or s by msUnit) in small
 * steps, holding still while paused and leaving at once when stopThread is called or
 * SDK.isRunning turns false. SDK.nowActionNum and allActionNum follow the run for the panel.
 * Each ActionEnum is carried out through ActionAsSDK (accessibility), ActionNormalSDK (Android
 * APIs), or by posting an UpdateUiBean / MediaTypeBean that MyApp handles on the main thread.
 * A run that ends by itself posts DoAutoBean 104, so MyApp stops and hides the panel.
 */
package com.zenmeza.ycsmartscene.ActionCore;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.As.SDK.ActionAsSDK;
import com.zenmeza.ycsmartscene.As.SDK.ActionNormalSDK;
import com.zenmeza.ycsmartscene.As.SDK.SDK;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.MediaTypeBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.TopTipBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * pauseThread, resumeThread and stopThread are called from other threads while run is going; the
 * flags are volatile so the worker sees the change at its next check.
 */
public class TaskAutoThread extends Thread {

    /**
     * Length of one waiting step, in ms.
     */
    private static final long STEP = 50;

    /**
     * When both are given, the scene wins and the single action is ignored.
     */
    private AutoBean mAutoBean;
    private ActionBean mActionBean;

    /**
     * Used only as a monitor, so resume and stop can wake a paused worker at once instead of after
     * its 100 ms wait.
     */
    private final Object mLock = new Object();
    private volatile boolean mPause;
    private volatile boolean mStop;

    public TaskAutoThread(AutoBean autoBean, ActionBean actionBean) {
        mAutoBean = autoBean;
        mActionBean = actionBean;
    }

    /**
     * Takes effect at the next waiting step; an action already being carried out is not held.
     */
    public void pauseThread() {
        mPause = true;
    }

    public void resumeThread() {
        // The flag is cleared before notifying, so the woken loop in waitPause sees it off and
        // goes on.
        mPause = false;
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    /**
     * Sets the flag first so every loop condition turns false, wakes a paused wait, then
     * interrupts to break out of Thread.sleep or any other interruptible wait inside doAction.
     */
    public void stopThread() {
        mStop = true;
        synchronized (mLock) {
            mLock.notifyAll();
        }
        interrupt();
    }

    private boolean isGoing() {
        // SDK.isRunning is shared app-wide, so clearing it stops this worker even without
        // stopThread.
        return !mStop && SDK.isRunning;
    }

    @Override
    public void run() {
        List<ActionBean> list = new ArrayList<>();
        if (mAutoBean != null) {
            if (mAutoBean.getActionList() != null) {
                for (ActionBean bean : mAutoBean.getActionList()) {
                    if (bean.isEnable()) {
                        list.add(bean);
                    }
                }
            }
            // Disabled actions are dropped before sorting, so allActionNum and the step numbers
            // count only enabled actions.
            AutoUtils.sortList(list);
        } else if (mActionBean != null) {
            // A single action is run whether or not its enable flag is set.
            list.add(mActionBean);
        }

        // nowActionNum is a zero-based index. With an empty list the loop is skipped and, if still
        // going, the stop event is posted at once.
        SDK.nowActionNum = 0;
        SDK.allActionNum = list.size();

        try {
            for (int i = 0; i < list.size(); i++) {
                if (!isGoing()) {
                    return;
                }
                ActionBean actionBean = list.get(i);
                SDK.nowActionNum = i;
                // Posted before the delay, so the panel names the coming action while it waits.
                EventBus.getDefault().post(new TopTipBean("执行：" + actionBean.getActionName()));

                // With msUnit false a delay of 3 becomes 3000 ms; the 1000L keeps the
                // multiplication in long.
                long delay = actionBean.isMsUnit() ? actionBean.getDelayTime() : actionBean.getDelayTime() * 1000L;
                // False means the run was stopped during the delay; returning here also skips the
                // stop event at the end.
                if (!waitTime(delay)) {
                    return;
                }
                try {
                    doAction(actionBean);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // Any other failure only skips this action; the run goes on to the next one.
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            return;
        }

        // Only a run that ended by itself stops MyApp; a stopped one has been stopped already,
        // and a new run may have started since.
        if (isGoing()) {
            // Posts DOAUTO_TYPE_STOP with no scene, so MyApp ends the run and hides the panel.
            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
        }
    }

    /**
     * Waits ms milliseconds of running time; paused time does not count. False when the run is
     * stopped meanwhile.
     */
    private boolean waitTime(long ms) throws InterruptedException {
        // Counts only time spent sleeping; the pause check comes before every step, so time held
        // in waitPause is not added.
        long waited = 0;
        while (true) {
            if (!waitPause()) {
                return false;
            }
            if (waited >= ms) {
                return true;
            }
            // For ms = 120 the steps are 50, 50 and 20, then the next pass returns true. For ms =
            // 0 there is no sleep, but a pause is still held first.
            long step = Math.min(STEP, ms - waited);
            Thread.sleep(step);
            waited += step;
        }
    }

    /**
     * Holds while paused. False when the run is stopped.
     */
    private boolean waitPause() throws InterruptedException {
        // Holds for this worker's own pause or the shared SDK.pause. The 100 ms timeout re-checks
        // SDK.pause and SDK.isRunning, whose changes do not notify mLock.
        while (isGoing() && (mPause || SDK.pause)) {
            synchronized (mLock) {
                mLock.wait(100);
            }
        }
        // Reports whether the run is still going after any pause, so a stop during the pause ends
        // the wait with false.
        return isGoing();
    }

    private void doAction(ActionBean actionBean) throws InterruptedException {
        ActionEnum actionEnum = actionBean.getActionEnum();
        // An action with no enum is skipped silently, and the run moves on.
        if (actionEnum == null) {
            return;
        }
        // Each case reads only the DetailBean fields its own dialog fills, such as the package
        // name, text, on/off switch or progress.
        DetailBean detailBean = actionBean.getDetailBean();
        Context context = MyApp.getContext();
        ActionAsSDK asSDK = ActionAsSDK.getInstance();
        ActionNormalSDK normalSDK = ActionNormalSDK.getInstance();

        switch (actionEnum) {
            case APP_OPEN_NEW:
                normalSDK.openApp(context, detailBean.getPackName());
                break;

            //手势、按键
            case ACTION_SWIPE_LEFT:
                asSDK.swipeLeft();
                break;
            case ACTION_SWIPE_RIGht:
                asSDK.swipeRight();
                break;
            case ACTION_SWIPE_UP:
                asSDK.swipeUp();
                break;
            case ACTION_SWIPE_DOWN:
                asSDK.swipeDown();
                break;
            case ACTION_BACK:
                asSDK.back();
                break;
            case ACTION_HOME:
                asSDK.home();
                break;
            case ACTION_RECENT:
                asSDK.recent();
                break;
            case ACTION_POWER:
                asSDK.powerDialog();
                break;
            case ACTION_NOTIC_DOWN:
                asSDK.noticDown();
                break;
            case ACTION_NOTIC_UP:
                asSDK.noticUp();
                break;
            case ACTION_CLEAR:
                asSDK.clearTask();
                break;
            case ACTION_SCREEN_ON:
                normalSDK.wakeUp(context);
                break;
            case ACTION_SCREEN_LOCK:
                asSDK.lockScreen();
                break;

            //文字
            case TEXT_CLICK:
                asSDK.clickText(detailBean);
                break;
            case TEXT_INPUT:
                asSDK.inputText(detailBean);
                break;
            case TEXT_WAIT_CLICK:
                asSDK.waitClickText(detailBean);
                break;

            //截图、二维码、图片和音乐提示：MyApp在主线程处理
            case TOOL_SHORTCUT_APP:
            case TOOL_SHORTCUT_APP_SHARE:
            case TOOL_SHORTCUT_RECT_SHARE:
            case TOOL_ZXING_RESLOVE:
            case TIP_DIALOG_IMG_NEW:
            case TIP_DIALOG_IMG_ONE:
            case TIP_MUSIC:
                // The enum and its parameters travel together, so MyApp knows which image, music
                // or share to handle.
                EventBus.getDefault().post(new UpdateUiBean(actionEnum, detailBean));
                break;

            case TOOL_WEB:
                normalSDK.openWeb(context, detailBean.getText());
                break;
            case TOOL_QQ:
                normalSDK.qqChat(context, detailBean.getText());
                break;
            case TOOL_CALL:
                normalSDK.call(context, detailBean.getText());
                break;
            case TOOL_MSG:
                normalSDK.sendMsg(context, detailBean.getText(), detailBean.getMsg());
                break;
            case TOOL_SYS_INTENT:
                normalSDK.openIntent(context, detailBean.getText());
                break;
            case TOOL_URL_SCHEME:
                normalSDK.openUrlScheme(context, detailBean.getText());
                break;
            case TOOL_WX_SAO:
                normalSDK.wxScan(context);
                break;
            case TOOL_WX_FU:
                normalSDK.wxPay(context);
                break;
            case TOOL_APP_MANAGER:
                normalSDK.gotoAppSetting(context, detailBean.getPackName());
                break;
            case TOOL_ZFB_SAO:
                normalSDK.zfbScan(context);
                break;
            case TOOL_ZFB_SHOU:
                normalSDK.zfbShou(context);
                break;
            case TOOL_ZFB_FU:
                normalSDK.zfbFu(context);
                break;

            //音乐
            case TOOL_MUSIC_PLAY:
                // Music control is left to MyApp's media handling; only the kind of command is
                // sent.
                EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.paly));
                break;
            case TOOL_MUSIC_PAUSE:
                EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.pause));
                break;
            case TOOL_MUSIC_PRE:
                EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.pre));
                break;
            case TOOL_MUSIC_NEXT:
                EventBus.getDefault().post(new MediaTypeBean(MediaTypeBean.MediaType.next));
                break;

            //提示
            case TIP_SPEAK:
                normalSDK.speak(context, detailBean.getText());
                break;
            case TIP_VIBRARY:
                // Progress carries the number set in the action's dialog and is passed on
                // unchanged.
                normalSDK.vibrate(context, detailBean.getProgress());
                break;
            case TIP_LED:
                normalSDK.flashBlink(context, detailBean.getProgress());
                break;

            //系统
            case SYSTEM_WIFI:
                normalSDK.controlWifi(context, detailBean.isOpen());
                break;
            case SYSTEM_BLUE:
                normalSDK.controlBlueTooth(context, detailBean.isOpen());
                break;
            case SYSTEM_LIGHT:
                normalSDK.controlLight(context, detailBean.isOpen());
                break;
            case SYSTEM_NOTC:
                normalSDK.controlNotic(context, detailBean.isOpen());
                break;
            case SYSTEM_VOLUME_NUM:
                normalSDK.setVolume(context, detailBean.getProgress());
                break;
            case SYSTEM_SCREEN_NUM:
                normalSDK.setBrightness(context, detailBean.getProgress());
                break;
            case SYSTEM_MODEL_QUEIT:
                // The three ringer cases differ only in the AudioManager mode they pass.
                normalSDK.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
                break;
            case SYSTEM_MODEL_VIBRARY:
                normalSDK.setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
                break;
            case SYSTEM_MODEL_STANDER:
                normalSDK.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
                break;
            case SYSTEM_GOTO_SETTING:
                normalSDK.gotoSetting(context, Settings.ACTION_SETTINGS);
                break;
            case SYSTEM_GOTO_WIFI:
                normalSDK.gotoSetting(context, Settings.ACTION_WIFI_SETTINGS);
                break;
            case SYSTEM_GOTO_FLY:
                normalSDK.gotoSetting(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                break;
            case SYSTEM_GOTO_DEV:
                normalSDK.gotoSetting(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                break;
            case SYSTEM_GOTO_TF:
                normalSDK.gotoSetting(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                break;
            case SYSTEM_GOTO_APP:
                normalSDK.gotoSetting(context, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                break;
            case SYSTEM_GOTO_AS:
                // The accessibility page has its own helper instead of a Settings action given to
                // gotoSetting.
                normalSDK.gotoAssibilityPermissionSetting(context);
                break;
            // Enum values with no case do nothing, so the run goes on after their delay as if they
            // had run.
            default:
                break;
        }
    }
}
