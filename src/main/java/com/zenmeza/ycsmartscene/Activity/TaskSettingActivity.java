/*
 * Settings screen for the automation scenes. Each switch row writes its new state straight into
 * DataUtil as it is toggled, and onResume reloads every row from DataUtil through showAllData, so
 * the stored preferences decide what the screen shows. Backup turns every AutoBean row from
 * AutoBeanSqlUtil into Gson JSON in a .scd file inside a folder the user picks. Restore reads such
 * a file on a worker thread and passes its rows to addList. The title menu resets the defaults,
 * and the mIdSaveLayout switch starts or stops DoubleUtils after asking for image and storage
 * permissions.
 */
package com.zenmeza.ycsmartscene.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.As.DoubleUtils;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.DataUtil;
import com.zenmeza.ycsmartscene.Util.FileUtils;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.ArrayGson;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskSettingActivity extends BaseActivity implements View.OnClickListener{

    TitleBarView mIdTitleBar;
    MyNameDetailView mIdSavefileLayout;
    MyNameDetailView mIdBackfileLayout;
    MyNameDetailView mIdBatterLayout;
    /**
     * Run-tip choices; in onClick and showAllData, mIdBt1, mIdBt2 and mIdBt3 map to the DataUtil
     * run-tip values 1, 2 and 3.
     */
    RadioButton mIdBt1;
    RadioButton mIdBt2;
    RadioButton mIdBt3;
    MyNameDetailView mIdDelaytimeLayout;
    /**
     * Shows the stored default delay followed by the 秒 (seconds) suffix, for example 3秒.
     */
    TextView mIdDelaytime;
    MyNameDetailView mIdFloatHideLayout;
    MyNameDetailView mIdShowClickviewLayout;
    MyNameDetailView mIdLockLayout;
    MyNameDetailView mIdCallLayout;
    MyNameDetailView mIdCloseAllvibrateLayout;
    private static final String TAG = "TaskSettingActivity";
    /**
     * Switch row that follows the running state reported by DoubleUtils rather than a DataUtil
     * flag, so showAllData never touches it; onResume refreshes it instead.
     */
    private MyNameDetailView mIdSaveLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_auto_setting);
        // initView must run first, because setClick, init and setSwitch all use the view fields it
        // assigns and would throw NullPointerException on them before it.
        initView();
        setClick();
        init();
        setSwitch();
    }

    /**
     * Wires the title bar: back closes the screen, the menu button opens the reset confirmation,
     * and title taps are ignored.
     */
    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                showResetDialog();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the switch shows whether DoubleUtils reports this package as
        // running, not just the last tap, which the permission paths may have reverted.
        mIdSaveLayout.setChecked(DoubleUtils.getInstance().isRunning(this,getPackageName()));

        // Reloading here instead of only in onCreate lets values changed elsewhere show up
        // whenever the screen comes back.
        showAllData();
    }

    /**
     * Binds every row. The backup and restore rows react to item taps, the toggle rows persist
     * onChecked straight to DataUtil, and the delay row opens an edit dialog; no row keeps its own
     * state in this class.
     */
    private void setSwitch() {
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {

            }

            @Override
            public void onItemClick(View view) {
                saveFileMethod();
            }
        });
        mIdBackfileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {

            }

            @Override
            public void onItemClick(View view) {
                backFileData();
            }
        });
        mIdBatterLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                // The flag records the choice before the system prompt opens and does not depend
                // on its outcome; only checking opens the prompt, and unchecking just stores
                // false.
                DataUtil.setPowerSet(MyApp.getContext(),checked);
                if(checked){
                    gotoPowerSet();
                }
            }

            @Override
            public void onItemClick(View view) {

            }
        });
        mIdCloseAllvibrateLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setCloseAllVibrate(TaskSettingActivity.this,checked);
            }

            @Override
            public void onItemClick(View view) {

            }
        });
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setHideFloat(TaskSettingActivity.this,checked);
            }

            @Override
            public void onItemClick(View view) {

            }
        });
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setLockStop(TaskSettingActivity.this,checked);
            }

            @Override
            public void onItemClick(View view) {

            }
        });
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setPauseCall(TaskSettingActivity.this,checked);
            }

            @Override
            public void onItemClick(View view) {

            }
        });
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setClickView(TaskSettingActivity.this,checked);
            }

            @Override
            public void onItemClick(View view) {
            }
        });
        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {

            }

            @Override
            public void onItemClick(View view) {
                // Prefills the edit dialog, titled default delay with a seconds unit hint, with
                // the current stored delay; the callback receives the raw entered text.
                LayoutDialogUtil.getInstance().edit(TaskSettingActivity.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时", "单位秒", DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String txt) {
                        try {
                            // Text that is not a whole number, such as "1.5" or "abc", throws
                            // NumberFormatException and is caught with a message, leaving both the
                            // stored value and the label unchanged; entering "3" stores 3.
                            DataUtil.setNormalDelayTime(MyApp.getContext(), Integer.parseInt(txt));
                            // The label is read back from DataUtil rather than built from txt, so
                            // it shows what was actually stored, for example 3秒.
                            mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ToastUtil.err("默认延时请输入整数秒！");
                        }
                    }
                });
            }
        });
    }

    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
        mIdBatterLayout.setChecked(DataUtil.getPowerSet(MyApp.getContext()));
        mIdCloseAllvibrateLayout.setChecked(DataUtil.getCloseAllVibrate(this));
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));
        // Only the values 1, 2 and 3 check a button; any other stored value leaves the radio group
        // as it was.
        int type = DataUtil.getRunTip(this);
        switch (type){
            case 1:
                mIdBt1.setChecked(true);
                break;
            case 2:
                mIdBt2.setChecked(true);
                break;
            case 3:
                mIdBt3.setChecked(true);
                break;
        }
    }

    /**
     * Backup entry point. It asks for storage permission, then opens a folder picker and hands the
     * chosen path to zipFileData.
     */
    private void saveFileMethod() {
        YYPerUtils.sdThree(this,
                "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存",
                new OnPerListener() {
                    @Override
                    public void result(boolean state, String msg) {
                        // If permission is refused, the listener does nothing more, so the tap has
                        // no further visible effect.
                        if(state){
                            // 申请成功
                            YYPickSDK.getInstance(TaskSettingActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override
                                public void result(boolean state, String msg, String path) {
                                    if(state){
                                        zipFileData(path);
                                    }else {
                                        // Shows the picker's own message when no folder was
                                        // returned.
                                        ToastUtil.err(msg);
                                    }
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Writes every AutoBean row as one Gson JSON array into a new .scd file in the given folder.
     * The extension matches the file type backFileData asks the picker for. Any IOException goes
     * to the catch block, which shows the failure toast.
     */
    private void zipFileData(String path) {
        try {
            File backDir = new File(path);// 指定路径（文件夹）
            // Creates the whole folder chain when the picked path does not exist yet.
            if(!backDir.exists()){
                // 不存在就生成
                backDir.mkdirs();
            }
            // The file name is a fixed backup prefix plus the value from TimeUtils.getPayID(), so
            // repeated backups to one folder differ only by that value.
            File backFile = new File(backDir,"场景触发器备份文件" + TimeUtils.getPayID() + ".scd");
            if (!backFile.exists()){
                // The parent folder is ensured again before createNewFile, which throws
                // IOException if the directory is still missing or cannot be written.
                new File(backFile.getParent()).mkdirs();
                backFile.createNewFile();
            }

            // Reads the whole table in one call. An empty table serialises to [] and still counts
            // as a successful backup.
            List<AutoBean> lists = AutoBeanSqlUtil.getInstance().searchAll();
            String fileStr = new Gson().toJson(lists);
            FileUtils.saveStringToFile(fileStr,backFile);
            // The toast shows the absolute path so the user can find the file later.
            ToastUtil.success("备份成功：" + backFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    /**
     * Restore entry point. After storage permission is granted, the user picks a scd file, and its
     * rows are added to the database on a worker thread.
     */
    private void backFileData() {
        YYPerUtils.sdThree(this,
                "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存",
                new OnPerListener() {
                    @Override
                    public void result(boolean state, String msg) {
                        if(state){
                            // 申请成功
                            YYPickSDK.getInstance(TaskSettingActivity.this).choseFile("scd", 1, true,
                                    new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean state, String msg, List<String> paths) {
                                            if(state){
                                                // Only the first picked path is used; a null or
                                                // empty list ends the restore without any message.
                                                if(paths != null && paths.size()>0){
                                                    final String path = paths.get(0);
                                                    // Reading the file, parsing it and inserting the
                                                    // rows all run off the UI thread, so a large backup
                                                    // does not block the screen.
                                                    new Thread(){
                                                        @Override
                                                        public void run() {
                                                            super.run();
                                                            File backFile = new File(path);
                                                            String json = FileUtils.readFileToString(backFile);
                                                            ArrayList<AutoBean> arr = new ArrayGson().fromJsonList(json,AutoBean.class);
                                                            // A null parse result selects the failure toast;
                                                            // otherwise every parsed row is passed on.
                                                            if(arr != null){
                                                                // The existing table is not cleared here; the
                                                                // backup's rows are handed to addList alongside what
                                                                // is already stored.
                                                                AutoBeanSqlUtil.getInstance().addList(arr);
                                                                ToastUtil.success("数据恢复成功");
                                                            }else {
                                                                ToastUtil.err("数据恢复失败");
                                                            }
                                                        }
                                                    }.start();
                                                }
                                            }else {
                                                ToastUtil.err(msg);
                                            }
                                        }
                                    });
                        }
                    }
                }
        );
    }


    /**
     * Opens the system prompt that asks the user to exempt this package, named by the package:
     * URI, from battery optimisation. Any failure to start it, such as ActivityNotFoundException,
     * is caught and only logged.
     */
    public void gotoPowerSet() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether this package is already exempt from battery optimisation.
     * isIgnoringBatteryOptimizations exists only from API 23, so older versions return false, and
     * so does any exception.
     */
    public boolean getPowerSet() {
        try {

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return pm.isIgnoringBatteryOptimizations(getPackageName());
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks for confirmation first. Only the confirm button resets, and showAllData then redraws
     * the rows, because resetData writes preferences without updating any view.
     */
    private void showResetDialog() {
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要恢复默认设置?",
                true, true, "取消", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean state) {
                        if(state){
                            resetData();
                            showAllData();
                        }
                    }
                });
    }

    /**
     * Restores the defaults: 1 second delay, vibration closing off, float hiding off, run tip 1,
     * lock stop off, call pause on, click view on and float point 50. The battery flag and the
     * DoubleUtils state are left unchanged.
     */
    private void resetData() {
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setCloseAllVibrate(this,false);
        DataUtil.setHideFloat(this,false);
        DataUtil.setRunTip(this,1);
        DataUtil.setLockStop(this,false);
        DataUtil.setPauseCall(this,true);
        DataUtil.setClickView(this,true);
        DataUtil.setFloatPoint(this,50);
    }

    /**
     * Looks up every row in tt_auto_setting. The three radio buttons share this activity as their
     * click listener, and onClick routes the taps by view id.
     */
    private void initView() {
        mIdTitleBar =  findViewById(R.id.id_title_bar);
        mIdSavefileLayout =  findViewById(R.id.id_savefile_layout);
        mIdBackfileLayout =  findViewById(R.id.id_backfile_layout);
        mIdBatterLayout =  findViewById(R.id.id_batter_layout);
        mIdBt1 =  findViewById(R.id.id_bt1);
        mIdBt2 =  findViewById(R.id.id_bt2);
        mIdBt3 =  findViewById(R.id.id_bt3);
        mIdDelaytimeLayout =  findViewById(R.id.id_delaytime_layout);
        mIdDelaytime =  findViewById(R.id.id_delaytime);
        mIdFloatHideLayout =  findViewById(R.id.id_float_hide_layout);
        mIdShowClickviewLayout =  findViewById(R.id.id_show_clickview_layout);
        mIdLockLayout =  findViewById(R.id.id_lock_layout);
        mIdCallLayout =  findViewById(R.id.id_call_layout);
        mIdCloseAllvibrateLayout =  findViewById(R.id.id_close_allvibrate_layout);

        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
        mIdSaveLayout = (MyNameDetailView) findViewById(R.id.id_save_layout);
    }

    /**
     * Stores the run tip only when the tapped button ends up checked. For example, tapping id_bt2
     * stores 2, and on the next resume showAllData checks mIdBt2 again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_bt1:
                if(mIdBt1.isChecked()){
                    DataUtil.setRunTip(this,1);
                }
                break;
            case R.id.id_bt2:
                if(mIdBt2.isChecked()){
                    DataUtil.setRunTip(this,2);
                }
                break;
            case R.id.id_bt3:
                if(mIdBt3.isChecked()){
                    DataUtil.setRunTip(this,3);
                }
                break;
        }
    }

    /**
     * Wires the mIdSaveLayout switch to DoubleUtils; only its onChecked does anything.
     */
    private void setClick() {
        mIdSaveLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                // Without the permission reported by YYPerUtils.hasOp, openOp is called and the
                // switch is forced back off. Nothing else runs, so the user must toggle again
                // after granting it.
                if(!YYPerUtils.hasOp()){
                    YYPerUtils.openOp();
                    mIdSaveLayout.setChecked(false);
                    return;
                }

                if(checked) {
                    // The explanatory tip appears only until the user accepts it once. Acceptance
                    // stores the flag so later checks go straight to openWall, while declining
                    // turns the switch back off.
                    if (DoubleUtils.getShowTip(MyApp.getContext())) {
                        openWall();
                    } else {
                        DoubleUtils.shwoTip(TaskSettingActivity.this, new DoubleUtils.OnResultClickListener() {
                            @Override
                            public void result(boolean state) {
                                if (state) {
                                    DoubleUtils.setShowTip(MyApp.getContext(), true);
                                    openWall();
                                } else {
                                    mIdSaveLayout.setChecked(false);
                                }
                            }
                        });
                    }
                }else {
                    // Turning the switch off resets the DoubleUtils saved-bitmap value and stops
                    // it.
                    DoubleUtils.setSaveBitmap(MyApp.getContext(),"");
                    DoubleUtils.getInstance().stop();
                }
            }

            @Override
            public void onItemClick(View view) {
            }
        });
    }

    /**
     * Chains two permission requests, image access and then storage, before calling
     * DoubleUtils.open. A refusal at either step turns the switch back off and shows a warning, so
     * the switch stays on only once open has been reached.
     */
    private void openWall() {

        YYPerUtils.image(this, "设置壁纸需要申请读取壁纸共享图片权限哦", new OnPerListener() {
            @Override
            public void result(boolean state, String msg) {
                if(state){
                    YYPerUtils.sdThree(TaskSettingActivity.this,
                            "本地存储权限申请目的：\n读取本地壁纸文件、设置壁纸、文件保存",
                            new OnPerListener() {
                                @Override
                                public void result(boolean state, String msg) {
                                    if(state){
                                        // 申请成功
                                        DoubleUtils.setSaveBitmap(MyApp.getContext(), "");
                                        DoubleUtils.getInstance().open(TaskSettingActivity.this);
                                    }else {
                                        mIdSaveLayout.setChecked(false);
                                        ToastUtil.warning("缺少必要权限！'");
                                    }
                                }
                            }
                    );
                }else {
                    mIdSaveLayout.setChecked(false);
                    ToastUtil.warning("软件需要申请存储权限才可以正常运行哦！'");
                }
            }
        });
    }
}
