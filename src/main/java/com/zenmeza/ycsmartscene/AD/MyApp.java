/*
 * Central Application object: onCreate stores the static instance and context and registers it
 * with EventBus, so every @Subscribe method below is live for the whole process. init then sets up
 * the libraries, the database, the screen size and a screen-off listener. Automation runs through
 * DoAutoBean codes 101 to 104, which call startAuto, pauseAuto, resumeAuto and stopAuto; these
 * flip the shared SDK.pause and SDK.isRunning flags and own one TaskAutoThread. A floating pause
 * panel mirrors that state through TopClickTypeBean events. The remaining subscribers handle media
 * keys, screenshots, QR scans, the clipboard, a delayed-stop timer and bringing the app to the
 * front.
 */
package com.zenmeza.ycsmartscene.AD;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteSDK;
import com.zenmeza.ycsmartscene.ActionCore.FloatManager;
import com.zenmeza.ycsmartscene.ActionCore.TaskAutoThread;
import com.zenmeza.ycsmartscene.ActionCore.UpdateUiBean;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.As.AsCore.PathView;
import com.zenmeza.ycsmartscene.As.Bean.ClickViewBean;
import com.zenmeza.ycsmartscene.As.Bean.NowActivityNameBean;
import com.zenmeza.ycsmartscene.As.Bean.PathViewBean;
import com.zenmeza.ycsmartscene.As.Bean.ScreenTextBean;
import com.zenmeza.ycsmartscene.As.Bean.SetCopyText;
import com.zenmeza.ycsmartscene.As.Bean.TopClickType;
import com.zenmeza.ycsmartscene.As.Bean.TopClickTypeBean;
import com.zenmeza.ycsmartscene.As.SDK.ActionAsSDK;
import com.zenmeza.ycsmartscene.As.SDK.ActionNormalSDK;
import com.zenmeza.ycsmartscene.As.SDK.EvenSDK;
import com.zenmeza.ycsmartscene.As.SDK.SDK;
import com.zenmeza.ycsmartscene.Bean.AppBean;
import com.zenmeza.ycsmartscene.Bean.DelayEndTime;
import com.zenmeza.ycsmartscene.Bean.DoActionBean;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.MediaTypeBean;
import com.zenmeza.ycsmartscene.Bean.ResetBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Bean.ShowImgBean;
import com.zenmeza.ycsmartscene.Bean.TopTipBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.ClickUtils;
import com.zenmeza.ycsmartscene.Util.DataUtil;
import com.zenmeza.ycsmartscene.Util.DpUtil;
import com.zenmeza.ycsmartscene.Util.ImgUtil;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.LogUtil;
import com.zenmeza.ycsmartscene.Util.LoopUtils;
import com.zenmeza.ycsmartscene.Util.StateBarUtil;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.zenmeza.ycsmartscene.wxapi.PhoneUtil;
import com.zenmeza.ycsmartscene.wxapi.YYPaySDK;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyscreencutlibrary.ShowMainActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {

    /**
     * Log tag passed to LogUtil for the automation start, pause, resume and stop messages.
     */
    private static final String TAG = "MyApp";

    /**
     * mTimer and mTimerTask run the delayed-stop countdown scheduled by
     * onMessageEvent(DelayEndTime); in this class mTimerPlus and mTimerTaskPlus are only released,
     * by stopTimerPlus.
     */
    private Timer mTimer, mTimerPlus;
    private TimerTask mTimerTask, mTimerTaskPlus;
    /**
     * Count of one-second ticks since the last DelayEndTime; it is raised on the Timer thread and
     * reset to 0 on the main thread just before a new task is scheduled.
     */
    private int mTimeNum;

    /**
     * Application context, set in onCreate; getContext returns null before that, so init and every
     * subscriber depend on onCreate having run.
     */
    private static Context mContext;
    /**
     * mHasSet makes the YYSDK and YYPerUtils setup in init run once, however many times init is
     * called; mHasInit is set at the start of the try, so it is true even if a later step throws.
     */
    private boolean mHasSet;
    public boolean mHasInit;
    /**
     * Set in onCreate; getInstance returns null until the framework has created the Application.
     */
    private static MyApp instance;

    //是否有自动化运行
    public static boolean isRunAuto;
    /**
     * 窗口的宽度
     */
    public static int mWidth;
    /**
     * 窗口的高度
     */
    public static int mHeight;

    /**
     * Automation handed to the last startThread call, or null when a single action was started
     * through startAction; pauseAuto and resumeAuto only post the panel text when it is non-null.
     */
    private AutoBean mAutoBeanNow;

    /**
     * There is no matching unregister; the Application lives as long as the process, so the
     * subscription does too.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();

        // Registering here, before any Activity exists, means events posted early in the process
        // are already delivered to this object.
        EventBus.getDefault().register(this);
    }

    /**
     * Safe to call again: only the first block is guarded by mHasSet, and the try block reruns in
     * full each time. Any exception in it stops the remaining steps and is only printed.
     */
    public void init() {
        if (!mHasSet) {
            mHasSet = true;
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(this);
        }

        try {
            mHasInit = true;
            // The database helper is given the application context rather than an Activity, so it
            // does not keep an Activity alive.
            AutoBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());

            // Installs a VM policy here, and reslovePorvideFile is called again below before the
            // HTTP setup.
            reslovePorvideFile();
            setWidthAndHeight();

            setListenr();

            // 把版本号传入
            reslovePorvideFile();
            // Gives the HTTP library the application context, ADSDK.nowCheckVersion and the device
            // IMEI from PhoneUtil.
            YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));

            YYPaySDK.getInstance().init(getContext());

            ExecuteSDK.getInstance().checkListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad setup is kept out of init and has its own try, so an ad failure cannot stop the database
     * or listener setup.
     */
    public void initAD() {
        try {
            // 初始化广告
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the screen listener is registered here.
     */
    private void setListenr() {
        //设置屏幕监听
        setScreenListener();
    }

    /**
     * Reacts only to SCREEN_OFF. When the lock-stop setting from DataUtil is on, it posts
     * DoAutoBean 104, which onMessageEv(DoAutoBean) turns into stopAuto on the main thread; every
     * other screen event is ignored.
     */
    private void setScreenListener() {
        EvenSDK.getInstance().setOnScreenListener(getContext(), new EvenSDK.OnScreenEventListener() {
            @Override
            public void onResult(EvenSDK.ScreenType screenType) {
                switch (screenType) {
                    case SCREEN_OFF:
                        if (DataUtil.getLockStop(getContext())) {
                            // 104：停止自动化
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }


    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads the default display size in pixels into the static mWidth and mHeight; they change
     * only when init runs again, not on rotation by themselves.
     */
    private void setWidthAndHeight() {
        // 获取窗口管理器
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Activities register through addActivity and removeActivity so that exit can finish every one
     * of them.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    /**
     * 添加Activity到列表
     */
    public void addActivity(Activity aty) {
        activityList.add(aty);
    }


    /**
     * 删除退出应用的Activity
     */
    public void removeActivity(Activity aty) {
        try {
            // List.remove returns false for an Activity that was never added, so removing twice is
            // harmless.
            activityList.remove(aty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 退出应用
     */

    public void exit() {
        // Finishes every tracked Activity, then System.exit(0) ends the process. An exception
        // thrown by a finish call jumps to the catch and skips System.exit.
        try {
            for (Activity a : activityList) {
                a.finish();
            }

            for (Activity a : activityList) {
                a.finish();
            }

            System.exit(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only one worker thread is referenced at a time; startThread replaces the reference without
     * stopping the old thread, so both callers run stopThread first.
     */
    private TaskAutoThread mAutoThread;

    /**
     * Exactly one of the two arguments is used per run: startAuto passes (autoBean, null) and
     * startAction passes (null, bean), which also sets mAutoBeanNow to null.
     */
    public void startThread(AutoBean autoBean, ActionBean bean) {
        mAutoBeanNow = autoBean;
        mAutoThread = new TaskAutoThread(autoBean, bean);
        mAutoThread.start();
    }

    /**
     * No-op when no thread has been started or after stopThread has cleared the reference.
     */
    public void pauseThread() {
        if (mAutoThread != null) {
            mAutoThread.pauseThread();
        }
    }

    public void resumeThread() {
        if (mAutoThread != null) {
            mAutoThread.resumeThread();
        }
    }

    /**
     * The finally clears the reference even if stopping throws, so later pauseThread and
     * resumeThread calls do nothing until a new start.
     */
    public void stopThread() {
        try {
            if (mAutoThread != null) {
                mAutoThread.stopThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mAutoThread = null;
        }

    }


    /**
     * Builds a VM policy from a fresh builder and installs it, replacing any VM policy that was
     * active before.
     */
    private void reslovePorvideFile() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }


    /**
     * Shown when an ID reset finishes; the confirm button calls exit, which kills the process, and
     * the cancel button only closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResetBean bean) {
        LayoutDialogUtil.showSureDialog(getContext(),true,"温馨提示","您的ID已经重置完成，请手动重启APP，谢谢～",true,true,"取消","重启APP",new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean result) {
                if(result){
                    getInstance().exit();
                }
            }
        });
    }

    /**
     * Size is 20 dp plus 30 percent of the stored float-point value in integer math, then
     * converted to pixels. Example: value 50 gives 20 + 1500/100 = 35 dp; value 5 gives 20 +
     * 150/100 = 21 dp.
     */
    private int getFloatPointWidth() {
        int value = DataUtil.getFloatPoint(getContext());
        int result = 20;
        result += value * 30 / 100;
        result = DpUtil.dip2px(getContext(), result);
        return result;
    }

    /**
     * Views of the floating pause panel. They stay null until the first SHOW event runs
     * setFloatViewPause, which is why every handler null-checks them.
     */
    private View mPauseInflate;
    private ImageView mPauseColorBg;
    private ImageView mPausePause, mPauseResume, mPauseExit;
    private TextView mPauseTip, mPauseStep;

    /**
     * True when startAuto hid the floating button for this run; stopAuto then shows it again and
     * saves it as visible, once.
     */
    private boolean mIsResumFloat;

    /**
     * Looks up the panel views in FloatManager.pause and attaches listeners. It runs on every
     * SHOW, and each set call replaces the previous listener, so handlers do not pile up. Click
     * and long click do the same thing; returning true from a long click keeps the click from
     * firing as well.
     */
    private void setFloatViewPause() {
        try {
            mPauseInflate = FloatManager.pause.getView();
            mPauseColorBg = (ImageView) mPauseInflate.findViewById(R.id.id_pause_color_img);
            mPausePause = (ImageView) mPauseInflate.findViewById(R.id.id_pause);
            mPauseResume = (ImageView) mPauseInflate.findViewById(R.id.id_play);
            mPauseExit = (ImageView) mPauseInflate.findViewById(R.id.id_exit);
            mPauseTip = (TextView) mPauseInflate.findViewById(R.id.id_tip);
            mPauseStep = (TextView) mPauseInflate.findViewById(R.id.id_step);

            // Switches to the resume icon and a yellow tint, then posts PAUSE.
            // onMessageEvent(TopClickTypeBean) receives it, sets the same visibility again and
            // calls pauseAuto.
            mPausePause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPausePause.setVisibility(View.GONE);
                    mPauseResume.setVisibility(View.VISIBLE);
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.yellow));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.PAUSE, ""));
                }
            });
            mPausePause.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPausePause.setVisibility(View.GONE);
                    mPauseResume.setVisibility(View.VISIBLE);
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.yellow));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.PAUSE, ""));
                    return true;
                }
            });
            // Restores the pause icon and the red tint, then posts RESUME, which ends in
            // resumeAuto.
            mPauseResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseResume.setVisibility(View.GONE);
                    mPausePause.setVisibility(View.VISIBLE);
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.RESUME, ""));
                }
            });
            mPauseResume.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseResume.setVisibility(View.GONE);
                    mPausePause.setVisibility(View.VISIBLE);
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.RESUME, ""));
                    return true;
                }
            });
            // Posts EXIT; the EXIT case hides the whole panel and calls stopAuto, so the buttons
            // are not switched here.
            mPauseExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT, ""));
                }
            });
            mPauseExit.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT, ""));
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Passes a posted app list on to LoopUtils.mOnAppListListener; the list is dropped when no
     * listener is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(List<AppBean> list) {
        if (LoopUtils.mOnAppListListener != null) {
            LoopUtils.mOnAppListListener.result(list);
        }
    }

    /**
     * Run-tip setting: 0 shows nothing, 1 shows the tip on the pause panel through a SHOW event, 2
     * shows it as a toast. Tips are ignored while no automation is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopTipBean bean) {
        int runTip = DataUtil.getRunTip(this);
        switch (runTip) {
            case 0:
                break;
            case 1:
                if (SDK.isRunning) {
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, bean.getTip()));
                }
                break;
            case 2:
                if (SDK.isRunning) {
                    ToastUtil.info(bean.getTip());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles the panel buttons and also events posted from pauseAuto, resumeAuto and elsewhere.
     * For PAUSE, RESUME and EXIT the finally makes the state change happen even if updating a view
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopClickTypeBean bean) {
        switch (bean.getTopClickType()) {
            case PAUSE:
                try {
                    if (mPausePause != null) {
                        mPausePause.setVisibility(View.GONE);
                    }
                    if (mPauseResume != null) {
                        mPauseResume.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pauseAuto();
                }
                break;
            case RESUME:
                try {
                    if (mPauseResume != null) {
                        mPauseResume.setVisibility(View.GONE);
                    }
                    if (mPausePause != null) {
                        mPausePause.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    resumeAuto();
                }

                break;
            // The float window is shown before setFloatViewPause so the views it looks up exist.
            // The visible button follows SDK.pause, which keeps the panel right when it is rebuilt
            // in the middle of a run.
            case SHOW:
                FloatManager.show(FloatManager.pause);
                setFloatViewPause();
                try {
                    if (mPauseInflate != null) {
                        mPauseInflate.setVisibility(View.VISIBLE);
                    }
                    if (!SDK.pause) {
                        if (mPauseResume != null) {
                            mPauseResume.setVisibility(View.GONE);
                        }
                        if (mPausePause != null) {
                            mPausePause.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mPauseResume != null) {
                            mPauseResume.setVisibility(View.VISIBLE);
                        }
                        if (mPausePause != null) {
                            mPausePause.setVisibility(View.GONE);
                        }
                    }
                    if (mPauseTip != null) {
                        mPauseTip.setText(bean.getMsg());
                    }
                    if (mPauseStep != null) {
                        // nowActionNum counts from 0, so 1 is added, and the display is capped at
                        // the total. Example with 5 actions: index 1 shows "2/5"; index 4 or 5
                        // shows "5/5".
                        int nowNum = SDK.nowActionNum + 1;
                        int allNum = SDK.allActionNum;
                        if (nowNum >= allNum) {
                            mPauseStep.setText(allNum + "/" + allNum);
                        } else {
                            mPauseStep.setText(nowNum + "/" + allNum);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case EXIT:
                try {
                    if (mPauseInflate != null) {
                        mPauseInflate.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stopAuto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Numeric protocol shared with other posters such as the screen listener and the delayed-stop
     * timer; unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(DoAutoBean bean) {
        // 101：开始，102：暂停，103：恢复，104：停止
        switch (bean.getType()) {
            case ActionData.DOAUTO_TYPE_START:
                startAuto(bean);
                break;
            case ActionData.DOAUTO_TYPE_PAUSE:
                pauseAuto();
                break;
            case ActionData.DOAUTO_TYPE_RESUME:
                resumeAuto();
                break;
            case ActionData.DOAUTO_TYPE_STOP:
                stopAuto();
                break;
            default:
                break;
        }
    }


    /**
     * Clears SDK.pause and SDK.isRunning first so the running thread and the tip handlers see the
     * stop, then calls ClickUtils.Click once for each non-empty text-trigger map (twice when both
     * have entries). It then stops the thread, hides the panel and restores the floating button if
     * startAuto hid it.
     */
    private void stopAuto() {
        try {
            SDK.pause = false;
            SDK.isRunning = false;

            Map<String, String> noticTextAutoList = DataUtil.getNoticTextAutoList();
            Map<String, String> screenTextAutoList = DataUtil.getScreenTextAutoList();
            if (noticTextAutoList != null && noticTextAutoList.size() > 0) {
                ClickUtils.Click(this);
            }
            if (screenTextAutoList != null && screenTextAutoList.size() > 0) {
                ClickUtils.Click(this);
            }

            MyApp.getInstance().stopThread();

            isRunAuto = false;

            LogUtil.d(TAG, "结束自动化");

            FloatManager.hide(FloatManager.pause);


            if (mIsResumFloat) {
                mIsResumFloat = false;
                DataUtil.setShowFloatButton(mContext, true);
                YYFloatButton.show(getContext());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs a single ActionBean outside any automation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(DoActionBean bean) {
        startAction(bean.getActionBean());
    }


    /**
     * The accessibility check runs only for actions that need it, and on failure it returns before
     * any flag changes. Unlike startAuto, it does not wake the device or change the floating
     * button.
     */
    private void startAction(ActionBean bean) {
        if (bean.isAs()) {
            if (!ActionAsSDK.getInstance().checkAs(getContext())) {
                ToastUtil.warning("请先开启无障碍！");
                ActionNormalSDK.getInstance().gotoAssibilityPermissionSetting(getContext());
                return;
            }
        }

        SDK.pause = false;
        // Any previous thread is stopped before the SDK is set up again, so two runs never share
        // the flags.
        getInstance().stopThread();
        ActionAsSDK.getInstance().init(getApplicationContext());

        SDK.isRunning = true;
        startThread(null, bean);
    }

    /**
     * On a failed accessibility check it returns before touching the floating button, the flags or
     * the thread, so a previous run continues.
     */
    private void startAuto(DoAutoBean bean) {
        LogUtil.d(TAG, "开始自动化:" + bean.getAutoBean().getAutoName());

        AutoBean autoBean = bean.getAutoBean();

        //先检测是否有无障碍权限
        if (checkAsAction(autoBean)) {
            if (!ActionAsSDK.getInstance().checkAs(getContext())) {
                ToastUtil.warning("请先开启无障碍！");
                ActionNormalSDK.getInstance().gotoAssibilityPermissionSetting(getContext());
                return;
            }
        }

        // 如果显示悬浮，将隐藏它
        if (DataUtil.getShowFloatButton(mContext) && DataUtil.getHideFloat(getContext())) {
            mIsResumFloat = true;
            DataUtil.setShowFloatButton(mContext, false);
            YYFloatButton.hide();
        } else {
            mIsResumFloat = false;
        }

        SDK.pause = false;
        getInstance().stopThread();
        ActionAsSDK.getInstance().init(getApplicationContext());

        // isRunning is set before the thread starts, so the thread never sees a stale false at its
        // first step.
        SDK.isRunning = true;
        ActionNormalSDK.getInstance().wakeUp(this);
        startThread(autoBean, null);
    }

    /**
     * 检测是不是要执行无障碍操作，如果是则需要开启无障碍
     */
    private boolean checkAsAction(AutoBean bean) {
        List<ActionBean> list = bean.getActionList();
        for (ActionBean ac : list) {
            ActionEnum actionEnum = ac.getActionEnum();
            if (actionEnum != null && actionEnum.isAs()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is cleared before the thread resumes. The SHOW post comes back through
     * onMessageEvent(TopClickTypeBean) to refresh the panel text and buttons.
     */
    private void resumeAuto() {
        SDK.pause = false;
        LogUtil.d(TAG, "恢复自动化");

        getInstance().resumeThread();

        if (mAutoBeanNow != null) {
            EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, "恢复执行：" + mAutoBeanNow.getAutoName()));
        }
    }


    /**
     * SDK.pause is set before pausing the thread, so a SHOW handled afterwards shows the resume
     * button.
     */
    private void pauseAuto() {
        SDK.pause = true;
        LogUtil.d(TAG, "暂停自动化");

        getInstance().pauseThread();

        if (mAutoBeanNow != null) {
            EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, "暂停中：" + mAutoBeanNow.getAutoName()));
        }
    }


    /**
     * Cancels any earlier countdown, then counts seconds on a Timer thread. Example: 1 h 2 min 3 s
     * gives 3600 + 120 + 3 = 3723 ticks. The target tick posts DoAutoBean 104 while SDK.isRunning
     * is true, then cancels its timer, so a run started later is not stopped and the thread ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelayEndTime time) {
        stopTimer();

        mTimeNum = 0;
        int hour = time.getHour();
        int min = time.getMin();
        int second = time.getSecond();
        final int allTime = hour * 3600 + min * 60 + second;

        ToastUtil.info("将在：" + hour + "小时" + min + "分" + second + "秒后停止");

        mTimer = new Timer();
        final Timer timer = mTimer;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTimeNum++;
                if (mTimeNum >= allTime) {
                    if (SDK.isRunning) {
                        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
                    }
                    timer.cancel();
                }
            }
        };
        // First tick after one second, then every second; a total of 0 therefore stops the run
        // after one second.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }


    /**
     * Draws the click marker centered on the clicked point, only when the show-click setting is
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickViewBean bean) {
        if (DataUtil.getClickView(this)) {
            FloatManager.showCenter(FloatManager.circleView, bean.getX(), bean.getY());
        }
    }

    /**
     * Path.offset changes the bean's Path in place, moving it up by the status bar height before
     * the overlay view draws it; both orientation branches apply the same shift.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PathViewBean bean) {
        if (DataUtil.getClickView(this)) {

            final PathView view = (PathView) FloatManager.pathView.getView();
            Path path = bean.getPath();
            if (ActionNormalSDK.getInstance().isScreenPortrait(getContext())) {
                path.offset(0, StateBarUtil.getStatusBarHeight(getContext()) * -1);
            } else {
                path.offset(0, StateBarUtil.getStatusBarHeight(getContext()) * -1);
            }
            view.setPath(path);
            FloatManager.updateView(FloatManager.pathView, view);
        }
    }

    /**
     * Forwards screen text to the listener registered on EvenSDK; it is dropped when no listener
     * is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScreenTextBean bean) {
        if (EvenSDK.mOnScreenTextListener != null) {
            EvenSDK.mOnScreenTextListener.onResult(bean);
        }
    }

    /**
     * Forwards the current activity name in the same way, dropped when EvenSDK has no listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NowActivityNameBean bean) {
        if (EvenSDK.mOnActivityNameListener != null) {
            EvenSDK.mOnActivityNameListener.onResult(bean);
        }
    }


    /**
     * Maps each media type, with the enum names as they stand, to a media key or a music-stream
     * volume step; FLAG_SHOW_UI shows the system volume bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaTypeBean bean) {
        try {
            switch (bean.getMediaType()) {
                case paly: {
                    playMusic();
                }
                break;

                case pause:
                    pauseOrPlayMusic();
                    break;

                case next:
                    nextMusic();
                    break;

                case pre:
                    preMusic();
                    break;

                case volume_up:
                    AudioManager audioUamanagerUp = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                    audioUamanagerUp.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    break;

                case volume_down:
                    AudioManager audioUamanagerDown = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                    audioUamanagerDown.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放
     */

    public void playMusic() {

        // A press is sent as an ACTION_DOWN followed by an ACTION_UP through AudioManager, so the
        // active media session sees one complete key press.
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(keyDown);
        audio.dispatchMediaKeyEvent(keyUp);
    }

    /**
     * 暂停和播放
     */
    public void pauseOrPlayMusic() {
        // Same down and up pair, with the key that switches between play and pause.
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(keyDown);
        audio.dispatchMediaKeyEvent(keyUp);
    }

    /**
     * 下一首
     */
    public void nextMusic() {
        // Same down and up pair, with the next-track key.
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(keyDown);
        audio.dispatchMediaKeyEvent(keyUp);
    }

    /**
     * 上一首
     */
    public void preMusic() {
        // Same down and up pair, with the previous-track key.
        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(keyDown);
        audio.dispatchMediaKeyEvent(keyUp);
    }


    private Dialog mBottomDailog;

    /**
     * Dismisses the dialog only while it is showing, and always drops the reference.
     */
    public void hideMenuDialog() {
        if (mBottomDailog != null) {
            if (mBottomDailog.isShowing()) {
                mBottomDailog.dismiss();
            }
            mBottomDailog = null;
        }
    }


    /**
     * An empty path shows an error toast and returns. From API 24 the file URI is swapped for a
     * FileProvider URI with the authority packageName + ".fileprovider", which must match the
     * provider declared in the manifest. NEW_TASK is added when the context is the Application,
     * because starting an Activity from a non-Activity context requires it.
     */
    public void shareImg(Context context, String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                ToastUtil.err("分享失败！");
                return;
            }
            Uri uri = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            intent.setType("*/*");

            if (context instanceof MyApp) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            }

            Intent chooser = Intent.createChooser(intent, "分享到");

            if (context instanceof MyApp) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches tool and tip actions sent by the automation thread. detailBean is read only by
     * TIP_MUSIC and TIP_DIALOG_IMG_ONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UpdateUiBean bean) {
        final DetailBean detailBean = bean.getDetailBean();
        switch (bean.getActionEnum()) {
            case TOOL_ZXING_RESLOVE:
                // An empty scan result only shows an error toast; otherwise a dialog offers to
                // copy the text to the clipboard.
                ZxingSdk.getInstance(getContext()).startScan(true, new ZxingSdk.OnZxingResultListener() {
                    @Override
                    public void result(final String result) {
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.err("二维码识别错误！");
                            return;
                        }
                        LayoutDialogUtil.showSureDialog(getContext(), true, "识别结果", result, true, true, "返回", "复制结果", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    ActionNormalSDK.getInstance().setCopyText(getContext(), result);
                                    ToastUtil.success("复制成功！");
                                }
                            }
                        });
                    }
                });
                break;
            case TIP_MUSIC:
                // Playback starts before the dialog opens; only the confirm button stops it, and
                // the other button just hides the dialog.
                ClickUtils.playMusic(getContext(), detailBean.getText());
                LayoutDialogUtil.showSureDialog(getInstance(), false, "音乐播放中", detailBean.getText(), true, false, "隐藏", "退出播放", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean result) {
                        if (result) {
                            ClickUtils.stopPlayMusic();
                        }
                    }
                });
                break;
            case TIP_DIALOG_IMG_NEW:
                // pair.second holds the image path; it is posted again as a ShowImgBean, so the
                // same subscriber shows both image kinds.
                Pair pair = ActionNormalSDK.getInstance().getLastPhoto(getContext());
                if (pair != null) {
                    ShowImgBean barBean = new ShowImgBean(false, (String) pair.second);
                    EventBus.getDefault().post(barBean);
                }
                break;
            case TIP_DIALOG_IMG_ONE:
                ShowImgBean imgBean = new ShowImgBean(false, detailBean.getText());
                EventBus.getDefault().post(imgBean);

                break;
            case TOOL_SHORTCUT_APP: {
                // On success the bitmap is saved under a new ID as the file name and added to the
                // gallery; a failed capture does nothing.
                YYScreenCutSDK.getInstance().cutFull(getContext(), new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean result, Bitmap bitmap) {
                        if (result) {
                            String name = TimeUtils.createID();
                            String path = ImgUtil.saveBitmpToAPPFilePng(bitmap, name);
                            noticSystem(path);
                            ToastUtil.success("截图成功！");
                        }
                    }
                });
            }

            break;
            case TOOL_SHORTCUT_APP_SHARE: {
                // Same as the full screenshot, then the saved file is shared through shareImg.
                YYScreenCutSDK.getInstance().cutFull(getContext(), new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean result, Bitmap bitmap) {
                        if (result) {
                            String name = TimeUtils.createID();
                            String path = ImgUtil.saveBitmpToAPPFilePng(bitmap, name);
                            noticSystem(path);
                            ToastUtil.success("截图成功！");
                            shareImg(getContext(), path);
                        }
                    }
                });
            }
            break;
            case TOOL_SHORTCUT_RECT_SHARE:
                // Captures a region instead of the full screen, then saves and shares it like the
                // case above.
                YYScreenCutSDK.getInstance().cutRect(getContext(), null, new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean result, Bitmap bitmap) {
                        if (result) {
                            String name = TimeUtils.createID();
                            String path = ImgUtil.saveBitmpToAPPFilePng(bitmap, name);
                            noticSystem(path);
                            ToastUtil.success("截图成功！");
                            shareImg(getContext(), path);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * The MediaStore insert has its own try, so a failure there still lets the scan broadcast run.
     * The URI follows the same API-24 FileProvider rule as shareImg.
     */
    public static void noticSystem(String path) {
        try {
            // 其次把文件插入到系统图库
            File file = new File(path);
            try {
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            Uri uri = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(path));
            }
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the bottom image dialog for GIFs and still images; the listener ignores the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowImgBean bean) {
        LayoutDialogUtil.getInstance().buttomImgDialog(getContext(), bean.isGif(), false, bean.getImgPath(), new LayoutDialogUtil.OnImgMenuListener() {
            @Override
            public void result(boolean result) {

            }
        });
    }

    /**
     * Cancels the task and then the timer, and clears both references, so a new DelayEndTime
     * starts from a clean state.
     */
    private void stopTimer() {
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same release steps for the second timer pair.
     */
    private void stopTimerPlus() {
        try {
            if (mTimerTaskPlus != null) {
                mTimerTaskPlus.cancel();
                mTimerTaskPlus = null;
            }
            if (mTimerPlus != null) {
                mTimerPlus.cancel();
                mTimerPlus = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetCopyText text) {
        try {
            // Puts the text on the primary clip as plain text under the label "Label".
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text.getText());
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launch intent for the fallback in the ShowMainActivity handler.
     */
    private Intent mIntent;

    /**
     * Tries to move an existing task to the front. If that throws, it starts MainActivity with
     * NEW_TASK, which is needed when starting from the application context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowMainActivity activity) {
        Log.d("MyApp","ShowMainActivity");
        try {
            bring2Front();
        } catch (Exception e) {
            e.printStackTrace();
            mIntent = new Intent(getContext(), MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(mIntent);
        }

    }

    /**
     * Looks at up to three running tasks and moves the first one whose top activity is from this
     * package to the front. Tasks topped by YYScreenCutActivity or YYColorPickerActivity are
     * skipped. If none match, nothing happens, and because nothing throws, the fallback launch
     * does not run either.
     */
    private void bring2Front() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (getPackageName().equals(info.topActivity.getPackageName())) {
                String className = info.topActivity.getClassName();
                if (className.contains("YYScreenCutActivity") || className.contains("YYColorPickerActivity")) {
                    continue;
                }
                activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

}
