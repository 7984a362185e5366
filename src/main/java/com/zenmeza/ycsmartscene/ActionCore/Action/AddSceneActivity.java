/*
 * Builds a new automation or edits a stored one, covering its name, icon, execute method and
 * ordered action list, then saves it as one AutoBean. init picks create or edit mode from the
 * "autoID" intent extra and writes the resulting ID into the shared static
 * ActionData.mNowAddAutoID, which saveData later uses as the record's key. The action list lives
 * in mActionAdapter. New actions arrive through a listener that addAction places on TempData
 * before opening ChoseActionActivity. The execute method is held in mExecuteBean and redrawn by
 * freshExecuteView after every change.
 */
package com.zenmeza.ycsmartscene.ActionCore.Action;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.ActionAdapter;
import com.zenmeza.ycsmartscene.ActionCore.ActionData;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteSDK;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.Activity.BaseActivity;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Bean.SQL.ExecuteBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.ActivityUtil;
import com.zenmeza.ycsmartscene.Util.DataUtil;
import com.zenmeza.ycsmartscene.Util.ImgUtil;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.StateBarUtil;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.zenmeza.ycsmartscene.wxapi.PhoneUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AddSceneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddSceneActivity";
    /**
     * Icon string handed to ImgUtil for display. It starts empty for a new automation, is replaced
     * by the icon picker's result, and is saved as is.
     */
    private String mAutoIconString;
    /**
     * 任务名称
     */
    private String mAutoName = "";
    private ActionAdapter mActionAdapter;
    /**
     * Null means no execute method has been chosen, so freshExecuteView shows the add button.
     * saveData replaces null with the manual (Hand) type.
     */
    private ExecuteBean mExecuteBean;
    LinearLayout mIdTopRemai;
    ImageView mIdBack;
    TextView mIdTitle;
    ImageView mIdDone;
    TextView mIdTaskName;
    LinearLayout mIdTaskNameLayout;
    RoundedImageView mAutoIcon;
    LinearLayout mIdTaskIconLayout;
    ImageView mIdExecuteImg;
    TextView mIdExecuteName;
    TextView mIdExecuteDetail;
    ImageView mIdExecuteDel;
    LinearLayout mIdNowExecutLayout;
    TextView mIdAddExecute;
    LinearLayout mTopLayout;
    SwipeMenuRecyclerView mIdActionListview;
    TextView mIdAddAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView can look up its views, and initView must run
        // before init, which writes into those views.
        setContentView(R.layout.tt_add_task);
        initView();
        init();
        StateBarUtil.immersive(this);
        //顶部留出状态栏高度的空白
        StateBarUtil.setPadding(this, mIdTopRemai);
        //android6.0以上，字体图标为黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why the top view
            // was padded above. LIGHT_STATUS_BAR makes the status bar icons dark.
            // setSystemUiVisibility replaces the whole flag set with just these two.
            int options = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(options);
        }
    }

    private void init() {
        //判断是新建还是编辑
        ActionData.mNowAddAutoID = getIntent().getStringExtra("autoID");
        // A missing or empty "autoID" extra means create mode; any other value is the ID of a
        // stored automation to edit.
        if (TextUtils.isEmpty(ActionData.mNowAddAutoID)) {
            //新建
            ActionData.mNowAddAutoID = TimeUtils.createAutoID();
            showListView(new ArrayList<>());
            // An optional "autoName" extra presets the name; without it the name is "新指令" followed
            // by TimeUtils.createID().
            String autoName = getIntent().getStringExtra("autoName");
            if (TextUtils.isEmpty(autoName)) {
                autoName = "新指令" + TimeUtils.createID();
            }
            mAutoName = autoName;
            mIdTaskName.setText(autoName);
            mAutoIconString = "";
            ImgUtil.showIcon(mAutoIcon, mAutoIconString);
            mIdTitle.setText("新建指令");
        } else {
            //编辑
            AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(ActionData.mNowAddAutoID);
            // Edit mode copies the stored name, execute bean, icon and action list into the
            // screen. The loaded list becomes the adapter's data, so a save writes the edited list
            // back under the same ID.
            mAutoName = autoBean.getAutoName();
            mIdTaskName.setText(mAutoName);
            mExecuteBean = autoBean.getExecuteBean();
            mAutoIconString = autoBean.getAutoIcon();
            ImgUtil.showIcon(mAutoIcon, mAutoIconString);
            showListView(autoBean.getActionList());
            mIdTitle.setText("编辑指令");
        }
        // Runs in both modes. In create mode mExecuteBean is still null here, so only the
        // add-execute button is shown.
        freshExecuteView();
    }

    private void showListView(List<ActionBean> actionList) {
        // Each call replaces the adapter. saveData and addAction both read mActionAdapter, so this
        // must run first.
        mActionAdapter = new ActionAdapter(mIdActionListview, actionList);
        mIdActionListview.setAdapter(mActionAdapter);
    }

    /**
     * 刷新执行方式数据
     */
    private void freshExecuteView() {
        // Exactly one of the two views is visible: the current-execute row when a bean exists,
        // otherwise the add button.
        if (mExecuteBean != null) {
            mIdNowExecutLayout.setVisibility(View.VISIBLE);
            mIdAddExecute.setVisibility(View.GONE);
            mIdExecuteName.setText(mExecuteBean.getName());
            String showDetail = ExecuteSDK.getInstance().getShowDetail(mExecuteBean);
            // The detail may carry font tags for colouring. Only then is it parsed as HTML; other
            // text is set raw.
            if (showDetail.contains("font")) {
                mIdExecuteDetail.setText(Html.fromHtml(showDetail));
            } else {
                mIdExecuteDetail.setText(showDetail);
            }
            int executeImgByType = ExecuteSDK.getInstance().getExecuteImgByType(mExecuteBean.getType());
            // The type maps to an image resource ID, which is loaded into the row through Glide
            // with the application context.
            Glide.with(MyApp.getContext()).load(executeImgByType).into(mIdExecuteImg);
        } else {
            mIdNowExecutLayout.setVisibility(View.GONE);
            mIdAddExecute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存所有数据
     */
    private void saveData() {
        List<ActionBean> actionBeanList = mActionAdapter.getData();
        // An empty action list stops the save before anything is written, and the screen stays
        // open.
        if (actionBeanList.size() == 0) {
            ToastUtil.err("您还没添加动作哦！");
            return;
        }
        // The default is built from ExecuteTypeEnum.Hand's string, name and detail, and is stored
        // in the field itself rather than in a local copy.
        if (mExecuteBean == null) {
            //没选择执行方式的话，默认为手动
            mExecuteBean = new ExecuteBean(ExecuteTypeEnum.Hand.toString(), ExecuteTypeEnum.Hand.getName(), ExecuteTypeEnum.Hand.getDetail(), "", true);
        }
        // The name is read from the label, not from mAutoName; the name dialog's callback keeps
        // the two equal. An empty label falls back to "新自动化" plus the current time.
        String autoName = mIdTaskName.getText().toString();
        if (TextUtils.isEmpty(autoName)) {
            autoName = "新自动化" + TimeUtils.getCurrentTime();
        }
        // The flag is true if at least one action reports isAs, and it is stored on the AutoBean.
        boolean isAs = false;
        for (ActionBean actionBean : actionBeanList) {
            if (actionBean.isAs()) {
                isAs = true;
                break;
            }
        }
        // The record reuses ActionData.mNowAddAutoID, the same ID that was loaded in edit mode. It
        // also carries the current time, the device IMEI, the execute bean and the adapter's
        // action list.
        AutoBean autoBean = new AutoBean(null, ActionData.mNowAddAutoID, "", autoName, mAutoIconString, "", "", "",
                1, isAs, true, false, TimeUtils.getCurrentTime(), PhoneUtil.getIMEI(MyApp.getContext()),
                "", 1, mExecuteBean, null, actionBeanList, true, "");
        AutoBeanSqlUtil.getInstance().add(autoBean);
        ToastUtil.success("保存成功！");
        // After saving, MainActivity is opened and this screen is closed.
        startActivity(new Intent(AddSceneActivity.this, MainActivity.class));
        finish();
    }

    private void initView() {
        // Each cast must match the view type declared in tt_add_task, or the lookup throws at
        // startup.
        mIdTopRemai = (LinearLayout) findViewById(R.id.id_top_remai);
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mIdTitle = (TextView) findViewById(R.id.id_title);
        mIdDone = (ImageView) findViewById(R.id.id_done);
        mIdTaskName = (TextView) findViewById(R.id.id_task_name);
        mIdTaskNameLayout = (LinearLayout) findViewById(R.id.id_task_name_layout);
        mAutoIcon = (RoundedImageView) findViewById(R.id.auto_icon);
        mIdTaskIconLayout = (LinearLayout) findViewById(R.id.id_task_icon_layout);
        mIdExecuteImg = (ImageView) findViewById(R.id.id_execute_img);
        mIdExecuteName = (TextView) findViewById(R.id.id_execute_name);
        mIdExecuteDetail = (TextView) findViewById(R.id.id_execute_detail);
        mIdExecuteDel = (ImageView) findViewById(R.id.id_execute_del);
        mIdNowExecutLayout = (LinearLayout) findViewById(R.id.id_now_execut_layout);
        mIdAddExecute = (TextView) findViewById(R.id.id_add_execute);
        mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
        mIdActionListview = (SwipeMenuRecyclerView) findViewById(R.id.id_action_listview);
        mIdAddAction = (TextView) findViewById(R.id.id_add_action);
        //以下为控制事件监听方法
        mIdBack.setOnClickListener(this);
        mIdDone.setOnClickListener(this);
        // The name and the icon each have two tap targets, the value itself and its row, and both
        // route to the same case in onClick.
        mIdTaskName.setOnClickListener(this);
        mIdTaskNameLayout.setOnClickListener(this);
        mAutoIcon.setOnClickListener(this);
        mIdTaskIconLayout.setOnClickListener(this);
        mIdExecuteDel.setOnClickListener(this);
        mIdNowExecutLayout.setOnClickListener(this);
        mIdAddExecute.setOnClickListener(this);
        mIdAddAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                // Leaving needs confirmation. Only the confirm button finishes, and nothing
                // unsaved is written.
                LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要退出本次编辑么？",
                        true, true, "取消", "确定退出", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isClick) {
                                if (isClick) {
                                    AddSceneActivity.this.finish();
                                }
                            }
                        });
                break;
            case R.id.id_done:
                //保存
                saveData();
                break;
            case R.id.id_task_name:
            case R.id.id_task_name_layout:
                // The dialog is prefilled with mAutoName, and its callback updates both the field
                // and the label so saveData sees the new name.
                LayoutDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_TEXT, "指令名称", "请输入", mAutoName,
                        new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                mAutoName = text;
                                mIdTaskName.setText(mAutoName);
                            }
                        });
                break;
            case R.id.auto_icon:
            case R.id.id_task_icon_layout:
                // The picker receives the current icon string, and its result replaces the field
                // and redraws the icon.
                ImgUtil.setIcon(this, mAutoIconString, new ImgUtil.OnIconStringListener() {
                    @Override
                    public void result(String iconString) {
                        mAutoIconString = iconString;
                        ImgUtil.showIcon(mAutoIcon, mAutoIconString);
                    }
                });
                break;
            case R.id.id_now_execut_layout:
            case R.id.id_add_execute:
                // The same flow serves adding and editing, and receives the current bean, which is
                // null when none is set. The bean is replaced only when bSaved is true, but the
                // view is refreshed either way.
                ExecuteSDK.getInstance().addExecuteMethod(AddSceneActivity.this, mExecuteBean, new ExecuteSDK.OnExecuteListener() {
                    @Override
                    public void result(boolean isSure, ExecuteBean bean) {
                        if (isSure) {
                            mExecuteBean = bean;
                        }
                        freshExecuteView();
                    }
                });
                break;
            case R.id.id_execute_del:
                //删除执行
                mExecuteBean = null;
                // Deleting clears the choice only in memory. The stored record changes only on
                // save, where null becomes the Hand type.
                freshExecuteView();
                break;
            case R.id.id_add_action:
                //添加动作
                boolean hasPer = DataUtil.getHasPer(MyApp.getContext());
                if (hasPer) {
                    //有权限
                    addAction();
                } else {
                    //无权限
                    LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "软件打开应用需要申请读取应用列表哦",
                            true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isClick) {
                                    if (isClick) {
                                        DataUtil.setHasPer(MyApp.getContext(), true);
                                        addAction();
                                    }
                                }
                            });
                }
                break;
        }
    }

    private void addAction() {
        // The listener is stored in a static TempData field before the chooser starts, because the
        // chooser's fragments deliver the picked ActionBean through it. The adapter null check
        // drops a result that arrives when no list exists.
        TempData.mOnActionChoseListener = new TempData.OnActionChoseListener() {
            @Override
            public void result(ActionBean actionBean) {
                if (mActionAdapter != null) {
                    mActionAdapter.addBean(actionBean);
                }
            }
        };
        ActivityUtil.skipActivity(AddSceneActivity.this, ChoseActionActivity.class);
    }

}
