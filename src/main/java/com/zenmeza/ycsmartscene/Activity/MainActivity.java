/*
 * Main screen of the app: it lists the stored AutoBean scenes from AutoBeanSqlUtil in a
 * SwipeMenuRecyclerView and hosts a side drawer with account, VIP, feedback and info entries.
 * onCreate binds views, attaches the drawer listeners, runs a one-time first-data setup on a
 * background thread and registers with EventBus. onResume then chooses the drawer layout by
 * ADSDK.mIsGDT, refreshes the user panel, the permission tip and the scene list. A ChangeAutoBean
 * event rebuilds the list, so other screens that edit scenes only need to post that event. Account
 * state is read from YYPaySDK, and freshView redraws the drawer from it after login, logout or a
 * server reply.
 */
package com.zenmeza.ycsmartscene.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.zenmeza.ycsmartscene.AD.ADSDK;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.AppBase.OnBasicListener;
import com.zenmeza.ycsmartscene.ActionCore.AutoAdapter;
import com.zenmeza.ycsmartscene.ActionCore.AutoUtils;
import com.zenmeza.ycsmartscene.Bean.ChangeAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.ActivityUtil;
import com.zenmeza.ycsmartscene.Util.DataUtil;
import com.zenmeza.ycsmartscene.Util.DebugUtli;
import com.zenmeza.ycsmartscene.Util.DpUtil;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.RawUtils;
import com.zenmeza.ycsmartscene.wxapi.DelUserActivity;
import com.zenmeza.ycsmartscene.wxapi.HttpUtilXYPro;
import com.zenmeza.ycsmartscene.wxapi.LoginActivity;
import com.zenmeza.ycsmartscene.wxapi.PayVIPActivity;
import com.zenmeza.ycsmartscene.wxapi.PhoneUtil;
import com.zenmeza.ycsmartscene.wxapi.YYPaySDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 首页面
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drawer header and menu views that freshView and onResume show or hide. All are bound in
     * initView, so they stay null until onCreate has called it.
     */
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    private TextView mIdUserId;
    private LinearLayout mIdUserIdLayout;
    private TextView mIdOfftime;
    private ImageView mIdVipYes;
    private LinearLayout mIdLoginLayout;
    private RelativeLayout mIdVipLayout;
    private MyNameDetailView mIdBtQuetion;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdServer;
    private MyNameDetailView mIdPrivate;
    private MyNameDetailView mIdAboutUs;
    private MyNameDetailView mIdDelUser;
    private MyNameDetailView mIdLoginOut;
    private TextView mIdBtExit;
    private ScrollView mIdScrollvewi;
    private View mIdServerLine;

    /**
     * Drawer entries that open the YYSDK share list and share SDK screens; unlike the other drawer
     * entries, they are routed through onClick.
     */
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;



    /**
     * Top bar and main-list views bound in initView. mTopSearch is hidden whenever the scene list
     * is empty, so search is offered only when there is something to search.
     */
    private ImageView mTopLeft;
    private ImageView mTopAdd;
    private ImageView mTopSearch;
    private ImageView mTopMore;
    private LinearLayout mIdImgLayout;
    private TextView mIdTipMsg;
    private LinearLayout mIdTipLayout;
    private TextView mIdAdd;
    private LinearLayout mIdEmpty;
    private MySearchView mIdSearchView;
    private SwipeMenuRecyclerView mRecyclerView;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    /**
     * Replaced on every showListView call that finds data. The search listener always uses the
     * current adapter and does nothing while it is still null.
     */
    private AutoAdapter mAutoAdapter;

    /**
     * Snapshot of all scenes from the last showListView. The add handlers read its size to enforce
     * the five-scene limit for non-VIP users.
     */
    private List<AutoBean> mAutoBeanList;
    /**
     * Shown instead of the login, logout and account-deletion entries when ADSDK.mIsGDT is true.
     */
    private LinearLayout mIdGdtLayout;

    /**
     * Order matters here: setContentView must come before initView, and initView before
     * initSetting, because initSetting attaches listeners to the views that initView looks up. The
     * list itself is filled later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_main_new);


        initView();
        initSetting();
        if (ADSDK.nowCheckVersion.startsWith("HW")) { // 华为渠道不显示更新
            mIdBtUpdate.setVisibility(View.GONE);
        }
        // Release builds compare the package signature with SignEnum.alijia2021 and exit the whole
        // app on a mismatch. Debug builds never reach the comparison.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) { // 非debug才检测签名
            if (!YYSDK.getInstance().isRightSign(SignEnum.alijia2021)) { // 签名错误！
                // 系统退出！
                MyApp.getInstance().exit();
            }
        }
        // 首次显示数据
        initFirstData();
        // 注册EventBus事件监听器
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        // 开启悬浮球
        if (YYPerUtils.hasOp() &&
                DataUtil.getShowFloatButton(MyApp.getContext()) && // 是否应该显示悬浮球
                !YYFloatButton.isShowing() // 悬浮球未处于显示中
        ) {
            // Reached only when all three conditions hold: YYPerUtils.hasOp, the stored user
            // preference, and the button not already showing. The last check keeps a repeated
            // onCreate from showing a second button.
            YYFloatButton.show(MyApp.getContext());
        }
        // 设置RecyclerView间隔
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent),
                DpUtil.dip2px(MyApp.getContext(), 10),
                DpUtil.dip2px(MyApp.getContext(), 10), 99);
        // A transparent colour means only the 10dp gaps between items are visible, with no drawn
        // divider line.
        mRecyclerView.addItemDecoration(defaultItemDecoration);
        // Attached once; the listener queries the database on every text change instead of
        // filtering mAutoBeanList in memory.
        setSearchView();
        // 关闭嵌套滚动
        mRecyclerView.setNestedScrollingEnabled(false);

        // 如果是Debug版本，长按打开调试界面
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            // In debug builds, a long press on the drawer panel starts two screens back to back.
            // The second start puts ycscenetoolBaseSetActivity001 on top of
            // ycsceneMenuActivity001.
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivity.this, ycsceneMenuActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, ycscenetoolBaseSetActivity001.class);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }

    // 首次显示数据
    private void initFirstData() {

        // 首次显示数据
        BackgroundExecutor.execute(new Runnable() {
            // Runs on a BackgroundExecutor thread, so nothing in this block may touch views.
            @Override
            public void run() {
                // getFisrtData is true until the flag is written false, so this block runs once
                // per install. The flag is written before the setup work, so a failure in
                // initNormalData or getAllRawFile does not make the block run again on a later
                // launch.
                if (DataUtil.getFisrtData(MainActivity.this)) { // 如果没加载过第一次数据
                    // 重置悬浮球大小
                    YYFloatButton.setFloatViewSize(MyApp.getContext(), 30);
                    // 初始化首次数据
                    DataUtil.setFisrtData(MainActivity.this, false);
                    initNormalData();
                    DataUtil.setFisrtData(MainActivity.this, false);
                    // Called last, after the first-run flag has already been cleared.
                    RawUtils.getAllRawFile();
                }
            }
        });

    }

    private void initNormalData() {
    }

    /**
     * Runs on every return to this screen, so the drawer, the permission tip and the list pick up
     * login, payment, permission and scene changes made in other activities.
     */
    @Override
    public void onResume() {
        super.onResume();

        // When ADSDK.mIsGDT is true, the account entries are hidden and getUserData is skipped, so
        // no session or server call is involved. Otherwise the entries are shown first and then
        // adjusted by freshView, which hides logout and delete again for a logged-out user.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }

        // Checked on every resume, so the tip disappears once the user grants the permissions
        // elsewhere and comes back.
        checkPermission();
        showListView();
    }

    /**
     * Unregisters to match the registration in onCreate, using the same isRegistered check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消EventBus事件监听器
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The tip bar is hidden only when both YYPerUtils.hasOp and hasBgOp are true. If either is
     * false, the bar stays visible and tapping it opens TaskPerSetting.
     */
    private void checkPermission() {
        // 悬浮球权限
        boolean hasOp = YYPerUtils.hasOp();
        boolean hasBgOp = YYPerUtils.hasBgOp();
        if (hasOp && hasBgOp) {
            mIdTipLayout.setVisibility(View.GONE);
        } else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }
    }




    private void setSearchView() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String text) {
                // Empty text restores the full list and passes an empty highlight string. Any
                // other text shows the searchByNameList results and passes the query to the
                // adapter as well. Example: typing "a" calls searchByNameList("a"); clearing the
                // box then calls searchAll().
                if (TextUtils.isEmpty(text)) { // 当输入框为空时
                    // If showListView never built an adapter (empty database), typing changes
                    // nothing.
                    if (null != mAutoAdapter){
                        mAutoAdapter.setData(AutoBeanSqlUtil.getInstance().searchAll(), "");
                    }
                }else { // 当输入框有字符串时
                    if (null != mAutoAdapter){
                        mAutoAdapter.setData(AutoBeanSqlUtil.getInstance().searchByNameList(text), text);
                    }
                }
            }

            // The submit action is ignored, because results already update as the text changes.
            @Override
            public void onclick(String text) {

            }
        });
    }


    // 场景数据变更时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeAutoBean bean) {
        // ThreadMode.MAIN makes EventBus deliver this call on the UI thread, which showListView
        // needs because it changes views and sets the adapter.
        showListView();
    }

    /**
     * Reloads every scene from the database and builds a new adapter each time instead of updating
     * the old one, so text typed earlier in the search box is not reapplied. Any exception,
     * including a null result from searchAll, is printed and leaves the views as they were.
     */
    private void showListView() {
        try {
            mAutoBeanList = AutoBeanSqlUtil.getInstance().searchAll();
            // With no scenes, the empty view is shown, the list and the search icon are hidden,
            // and mAutoAdapter keeps its previous value.
            if (mAutoBeanList.size() == 0) { // 没有数据
                if (null != mIdEmpty) {
                    mIdEmpty.setVisibility(View.VISIBLE);
                }
                mTopSearch.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            } else { // 有数据
                mIdEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mTopSearch.setVisibility(View.VISIBLE);
                mAutoAdapter = new AutoAdapter(MainActivity.this, mRecyclerView, mAutoBeanList);
                mRecyclerView.setAdapter(mAutoAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run right after setContentView. Every view later used by initSetting, onResume and
     * freshView comes from these lookups, including mIdUserIdCopy, which is declared further down.
     */
    private void initView() {

        // Top
        mTopLeft = findViewById(R.id.top_left);
        mTopAdd = findViewById(R.id.top_add);
        mTopSearch = findViewById(R.id.top_search);
        mTopMore = findViewById(R.id.top_more);
        mIdImgLayout = findViewById(R.id.id_img_layout);
        mIdTipMsg = findViewById(R.id.id_tip_msg);
        mIdTipLayout = findViewById(R.id.id_tip_layout);
        mIdAdd = findViewById(R.id.id_add);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdSearchView = findViewById(R.id.id_search_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);

        // 点击事件
        mTopLeft.setOnClickListener(this);
        mTopAdd.setOnClickListener(this);
        mTopSearch.setOnClickListener(this);
        mTopMore.setOnClickListener(this);
        mIdTipLayout.setOnClickListener(this);
        mIdAdd.setOnClickListener(this);


        // Drawer
        mIdGdtLayout = findViewById(R.id.id_gdt_layout);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdUserName = findViewById(R.id.id_user_name);
        mIdUserId = findViewById(R.id.id_user_id);
        mIdUserIdLayout = findViewById(R.id.id_user_id_layout);
        mIdOfftime = findViewById(R.id.id_offtime);
        mIdVipYes = findViewById(R.id.id_vip_yes);
        mIdLoginLayout = findViewById(R.id.id_login_layout);
        mIdVipLayout = findViewById(R.id.id_vip_layout);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdServer = findViewById(R.id.id_server);
        mIdPrivate = findViewById(R.id.id_private);
        mIdAboutUs = findViewById(R.id.id_about_us);
        mIdDelUser = findViewById(R.id.id_del_user);
        mIdLoginOut = findViewById(R.id.id_login_out);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdScrollvewi = findViewById(R.id.id_scrollvewi);
        mIdUserIdCopy = findViewById(R.id.id_user_id_copy);

        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    /**
     * Shared by several click handlers. Each handler creates a new Intent before starting it, so
     * extras never carry over from one tap to the next.
     */
    private Intent mIntent;
    private ImageView mIdUserIdCopy;

    /**
     * Dispatches clicks by view id for every view that uses this activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left: // 左侧菜单
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.top_add: // 添加
            case R.id.id_add: // 添加
                // With 5 or more saved scenes, a non-VIP user gets the checkVIP prompt and the add
                // screen is not opened. Example: 4 scenes passes, 5 is blocked. The count comes
                // from the last showListView, not from a fresh query.
                if (mAutoBeanList.size() >= 5 && !YYPaySDK.getVip(MyApp.getContext())) {
                    YYPaySDK.checkVIP(MainActivity.this,
                            "普通用户最多只能添加5个场景哦！");
                    return;
                }
                AutoUtils.gotAddActionActivity(MainActivity.this, null, null);
                break;
            case R.id.top_search: // 搜索
                // Only toggles visibility; the search text and the current list are left as they
                // are.
                if (mIdSearchView.getVisibility() == View.VISIBLE) {
                    mIdSearchView.setVisibility(View.GONE);
                } else {
                    mIdSearchView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.top_more: // 更多设置
                ActivityUtil.skipActivity(MainActivity.this, TaskSettingActivity.class);
                break;
            case R.id.id_tip_layout: // 权限提示
                mIntent = new Intent(MainActivity.this, TaskPerSetting.class);
                mIntent.putExtra("autoID", "");
                MainActivity.this.startActivity(mIntent);
                break;

            case R.id.bt_share_list: // 分享列表
                YYSDK.getInstance().jumpShareList(MainActivity.this);
                break;

            case R.id.bt_share_sdk: // 打开分享SDK
                YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                break;

            case R.id.id_bt_exit: // 退出程序
                // Exit goes through a confirmation dialog, and only isSure true calls MyApp.exit.
                LayoutDialogUtil.showSureDialog(MainActivity.this,
                        true, "温馨提示", "您是否要退出APP?",
                        true, true, "取消", "确定",
                        new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) { // 确定退出
                                    // 退出APP
                                    MyApp.getInstance().exit();
                                }
                            }
                        });
                break;
            case R.id.id_bt_quetion: // 问题反馈
                // The dialog is a first step, and sendMail runs only after the user confirms.
                LayoutDialogUtil.showSureDialog(MainActivity.this,
                        true, "问题反馈",
                        "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\n" +
                                "feedback@mail.example" + "\n" +
                                "反馈问题或提出好的建议",
                        true, true, "取消", "现在发邮件",
                        new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) { // 确定发邮件
                                    sendMail();
                                }
                            }
                        });
                break;
            case R.id.id_bt_update: // 连接到应用市场
                openByMarket(MainActivity.this, getPackageName());
                break;
            case R.id.id_server: // 跳转到服务协议
                // Both agreement pages load from ADSDK.HOST with a fixed path and carry a title
                // extra for TaskWebViewActivity.
                mIntent = new Intent(MainActivity.this, TaskWebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                MainActivity.this.startActivity(mIntent);
                break;
            case R.id.id_private: // 跳转到隐私政策
                mIntent = new Intent(MainActivity.this, TaskWebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                MainActivity.this.startActivity(mIntent);
                break;
        }
    }




    /**
     * Attaches listeners to the drawer entries and sets the version text, so it must run after
     * initView. Which entries are visible is decided later by onResume and freshView, not here.
     */
    private void initSetting() {

        // set个人信息
        // 开通会员
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from checkLogin ends the handler here, so PayVIPActivity opens
                // only when checkLogin returns false.
                if (YYPaySDK.getInstance().checkLogin(MainActivity.this)) { // 提示登录后购买
                    // 如果没登录跳登录界面
                    // 未登录，不调跳转方法
                    return;
                }
                // 跳转选择VIP
                ActivityUtil.skipActivity(MainActivity.this, PayVIPActivity.class);
            }
        });
        // 去登录
        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测并跳转登录界面
                YYPaySDK.getInstance().checkLogin(MainActivity.this);
            }
        });



        // 当前版本
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getVersion());

        // 退出程序
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            // Exits at once, with no confirmation dialog.
            @Override
            public void onClick(View view) {
                // 退出APP
                MyApp.getInstance().exit();
            }
        });

        // 复制用户ID
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same PhoneUtil.getIMEI value that freshView shows in mIdUserId, so
                // the copied ID matches what the user sees.
                setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });

        // 注销账号
        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                ActivityUtil.skipActivity(MainActivity.this, DelUserActivity.class);
            }

            // Left empty; only item clicks matter for these entries.
            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // 关于我们
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                ActivityUtil.skipActivity(MainActivity.this, AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // 退出登录
        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                // Logout asks for confirmation first.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示",
                        "您是否要退出登录么？", true, true,
                        "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    // 退出登录
                                    YYPaySDK.getInstance().loginOut();
                                    // Redraws immediately after loginOut, so the logged-out panel
                                    // appears without waiting for the next onResume.
                                    freshView();
                                }
                            }
                        });
            }


            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // 跳转到服务协议
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                // The drawer entries open WebViewActivity, while the matching onClick cases open
                // TaskWebViewActivity; both load the same ADSDK.HOST pages.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                MainActivity.this.startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // 跳转到隐私政策
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                MainActivity.this.startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // 当前版本
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                // Uses the same market helper as the onClick case.
                openByMarket(MainActivity.this, getPackageName());
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // 问题反馈
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                // From this entry the mail opens directly, without the confirmation dialog used in
                // onClick.
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        // 软件分享
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View clickView) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

    }

    /**
     * Calls the server only when a network is available and a non-empty session ID is stored.
     * Every other case just redraws from locally stored values. Example: a device that is offline
     * but has a stored session still sees the logged-in panel, built from cached data.
     */
    private void getUserData() {
        if (isNetworkConnected(MyApp.getContext())) { // 有网络
            if (!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) { // 用户已登录
                findUserBean();
            } else { // 用户未登录
                freshView();
            }
        } else { // 无网络

            freshView();
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * NetworkInfo.isAvailable.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // 获取服务器用户信息
    void findUserBean() {
        // The first freshView shows cached data right away. The success callback calls it again,
        // so the drawer updates once the server answers, whether or not the request succeeded.
        freshView();
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String errorMsg) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean offLine) {
                // When offLine is true, the panel is redrawn and a dialog offers re-login or exit;
                // offLine false changes nothing here.
                if (offLine) {
                    freshView();
                    // 账号已过期，请重新登录！
                    YYPaySDK.getInstance().showSureDialog(MainActivity.this,
                            true, "温馨提示",
                            "您的登录信息已过期，请重新登录！",
                            true, true, "退出系统", "重新登录",
                            new YYPaySDK.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {
                                    if (isSure) { // 重新登录
                                        // Started from the application context, so
                                        // FLAG_ACTIVITY_NEW_TASK is required; the platform rejects
                                        // an activity start from a non-activity context without
                                        // it.
                                        Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MyApp.getContext().startActivity(intent);
                                    } else { // 退出程序
                                        // 退出系统
                                        MyApp.getInstance().exit();
                                    }
                                }
                            });

                }
            }
        });
    }

    /**
     * Redraws the drawer header only from values stored in YYPaySDK and PhoneUtil, with no network
     * call. There are three states: logged out; logged in via Wx, showing the nickname and a
     * remote avatar; and other logins, showing brand, model and the app icon. VIP status then
     * picks the expiry text. An exception is printed and can leave the header partly updated.
     */
    private void freshView() {

        try {
            if (!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) { // 已登录
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                // Both login branches show logout and delete; they differ only in the name text
                // and the avatar source.
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) { // 微信登录
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(MainActivity.this)
                            .load(YYPaySDK.getWxImg(MyApp.getContext()))
                            .into(mImgUserLogo);
                } else { // 非微信登录
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    // 显示手机品牌和型号
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(MainActivity.this)
                            .load(R.drawable.icon)
                            .into(mImgUserLogo);
                }

                // For VIP users, mIdOfftime is first made visible and then hidden again if
                // ADSDK.mIsGDT is true. The buy entry is hidden and the VIP badge is shown.
                if (YYPaySDK.getVip(MyApp.getContext())) { // 是Vip用户
                    mIdOfftime.setVisibility(View.VISIBLE);
                    if (ADSDK.mIsGDT) {
                        mIdOfftime.setVisibility(View.GONE);
                    } else {
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String offTime = YYPaySDK.getOffTime(MyApp.getContext());
                    // An offTime starting with "21" is shown as the permanent-member label; any
                    // other value is shown as it is. A null offTime would throw here and be caught
                    // below, so the badge and buy-entry changes after this line would not run.
                    if (offTime.startsWith("21")) {
                        mIdOfftime.setText("到期时间：" + "永久会员");
                    } else {
                        mIdOfftime.setText("到期时间：" + offTime);
                    }
                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else { // 非Vip用户
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }
            } else { // 未登录
                // Logged out: the ID row, the badge, the buy entry, logout and delete are all
                // hidden, and a login prompt fills the name and expiry fields.
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");
                Glide.with(MainActivity.this)
                        .load(R.drawable.http_login_bg)
                        .into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the store page for appPkg through a market: URI. If no app handles it, the exception
     * from startActivity is caught and printed, so the tap has no visible effect.
     */
    public void openByMarket(Context context, String appPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 发邮件反馈问题
    private void sendMail() {
        // ACTION_SENDTO with a mailto URI limits the targets to mail apps. The body lists brand,
        // model, Android version and the getIMEI ID, using string resources for the labels, and
        // the subject adds the app version. With no mail app installed, the exception becomes a
        // warning toast.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String text = getString(R.string.pbb) + PhoneUtil.getBrand() +
                    "\n" + getString(R.string.pdn) + PhoneUtil.getModel() +
                    "\n【手机版本】: " + "Android" + PhoneUtil.getSystemVersion()
                    + "\n【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                    getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:" + "feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("当前手机不支持发送邮件！");
            e.printStackTrace();
        }
    }

    // 分享应用
    private void ShareApk() {
        // Shares a plain-text store link built from getPackageName.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }


    /**
     * Puts TextCopy on the system clipboard as plain text with the label "Label". Any failure,
     * such as a null clipboard service, is printed and otherwise ignored.
     */
    public void setCopyText(Context context, String TextCopy) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", TextCopy);
            cm.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
