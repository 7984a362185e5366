/*
 * Binds stored automations (AutoBean) to a single-column SwipeMenuRecyclerView and handles what
 * the user does on each row. A row shows the icon, the name with an optional red search highlight,
 * the trigger description, an accessibility marker and an enable switch. Tapping a row posts a
 * DoAutoBean START event over EventBus. A long press opens a menu to run, edit, copy, share, pin
 * to the home screen or delete. Changes are written straight through AutoBeanSqlUtil, and copy and
 * delete reload mList from it before redrawing. The constructor sets up the RecyclerView's layout
 * manager and listeners.
 */
package com.zenmeza.ycsmartscene.ActionCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteSDK;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;
import com.zenmeza.ycsmartscene.As.SDK.ActionNormalSDK;
import com.zenmeza.ycsmartscene.Bean.DoAutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBean;
import com.zenmeza.ycsmartscene.Bean.SQL.AutoBeanSqlUtil;
import com.zenmeza.ycsmartscene.Bean.SQL.ExecuteBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.FileUtils;
import com.zenmeza.ycsmartscene.Util.ImgUtil;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.ShortCutUtils;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AutoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "AutoAdapter";
    /**
     * Text to highlight inside names. Null or empty turns highlighting off. It is set through
     * setData or setSearchName.
     */
    private String mSearchName;

    private Context mContext;
    /**
     * Rows in display order, which bingView and sortData index by position. setData, copyAuto and
     * delete replace this reference rather than editing the list.
     */
    private List<AutoBean> mList;
    SwipeMenuRecyclerView mIdGridview;


    public AutoAdapter(Context context,SwipeMenuRecyclerView mIdGridview, List<AutoBean> mList) {
        this.mContext = context;
        this.mIdGridview = mIdGridview;
        this.mList = mList;
        initGridView();
    }

    private Intent mIntent;

    private void initGridView() {
        // One span per row gives a plain vertical list. Vertical scrolling is turned off in the
        // layout manager, so the grid itself never scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mIdGridview.setLayoutManager(layoutManager);// 布局管理器。
        mIdGridview.setItemViewSwipeEnabled(false);// 是否可以滑动删除
        // Drag and swipe are both off, so the move listener below only runs once long-press drag
        // is switched on.
        mIdGridview.setLongPressDragEnabled(false);// 是否可以拖拽排序

        // 长按移动事件监听器。
        OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Reads both positions from the holders at move time and hands them to sortData to
                // swap and persist. Returning true accepts the move.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                sortData(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };

        mIdGridview.setLongPressDragEnabled(false);
        mIdGridview.setOnItemMoveListener(onItemMoveListener);// 监听拖拽。

        mIdGridview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.tv_taskem_auto_listview, null);
        return new AutoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bingView(holder, position);
    }


    /**
     * Fills one row from mList.get(position). It relies on mList being non-null, because
     * RecyclerView only binds positions below getItemCount.
     */
    private void bingView(RecyclerView.ViewHolder holder, int position) {
        AutoViewHolder autoViewHolder = (AutoViewHolder) holder;
        AutoBean autoBean = mList.get(position);

        //设置图片
        ImgUtil.showIcon(autoViewHolder.autoIcon, autoBean.getAutoIcon());

        // The marker shows when any action in the automation needs the accessibility service. Its
        // click toast tells the user so.
        if (checkAsAction(autoBean)) {
            autoViewHolder.as.setVisibility(View.VISIBLE);
        } else {
            autoViewHolder.as.setVisibility(View.GONE);
        }

        autoViewHolder.as.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.warning("出现该图标，说明此动作需要开启无障碍！");
            }
        });
        //设置名称
        String name = autoBean.getAutoName();
        // The highlight wraps every occurrence of the search text in a red font tag and renders
        // the result as HTML. For example, name 早上早 with search 早 becomes two red 早 around a plain
        // 上.
        if (TextUtils.isEmpty(mSearchName)) {
            autoViewHolder.name.setText(name);
        } else {
            String lightName = name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
            autoViewHolder.name.setText(Html.fromHtml(lightName));
        }
        ExecuteBean executeBean = autoBean.getExecuteBean();
        // A missing trigger and a Hand trigger both mean manual execution. There is nothing to
        // enable in that case, so the switch is hidden.
        if (executeBean == null) {
            autoViewHolder.detail.setText("触发：手动执行");
            autoViewHolder.autoSwitch.setVisibility(View.GONE);
        } else {
            if (executeBean.getType().equals(ExecuteTypeEnum.Hand.toString())) {
                autoViewHolder.detail.setText("触发：手动执行");
                autoViewHolder.autoSwitch.setVisibility(View.GONE);
            } else {
                String show = ExecuteSDK.getInstance().getShowDetail(executeBean);
                // The detail text is parsed as HTML only when it contains a font tag, so plain
                // descriptions show as literal text.
                if (show.contains("font")) {
                    Spanned spanned = Html.fromHtml(show);
                    autoViewHolder.detail.setText(spanned);
                } else {
                    autoViewHolder.detail.setText(show);
                }
                autoViewHolder.autoSwitch.setVisibility(View.VISIBLE);
                // When onClick runs, the switch has already toggled, so isChecked gives the new
                // state. That enable flag is written into the ExecuteBean, and the whole AutoBean
                // is passed to AutoBeanSqlUtil.add again.
                autoViewHolder.autoSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (autoViewHolder.autoSwitch.isChecked()) {
                            executeBean.setEnable(true);
                            autoBean.setExecuteBean(executeBean);
                            AutoBeanSqlUtil.getInstance().add(autoBean);
                            ToastUtil.warning("触发已开启！");
                        } else {
                            executeBean.setEnable(false);
                            autoBean.setExecuteBean(executeBean);
                            AutoBeanSqlUtil.getInstance().add(autoBean);
                            ToastUtil.warning("触发已关闭！");
                        }
                    }
                });
                // The checked state is set after the listener is attached. setChecked does not
                // fire an OnClickListener, so restoring the saved state on rebind never writes to
                // the database. Both branches are needed because recycled rows keep their old
                // state.
                if (executeBean.isEnable()) {
                    autoViewHolder.autoSwitch.setChecked(true);
                } else {
                    autoViewHolder.autoSwitch.setChecked(false);
                }
            }
        }

        autoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the floating menu first, then posts a START DoAutoBean for the EventBus
                // subscriber that runs the automation.
                MyApp.getInstance().hideMenuDialog();
                //执行动作
                DoAutoBean doAutoBean = new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean);
                EventBus.getDefault().post(doAutoBean);
            }
        });

        // Returning true consumes the long press, so the row's click does not also fire.
        autoViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //更多
                showMoreDialog(autoBean);
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    private class AutoViewHolder extends RecyclerView.ViewHolder {
        ImageView btPlay;
        RoundedImageView autoIcon;
        TextView name;
        TextView detail;
        ImageView as;
        SwitchCompat autoSwitch;

        public AutoViewHolder(View view) {
            super(view);
            btPlay = view.findViewById(R.id.bt_play);
            autoIcon = view.findViewById(R.id.auto_icon);
            name = view.findViewById(R.id.id_name);
            detail = view.findViewById(R.id.id_detail);
            as = view.findViewById(R.id.id_as);
            autoSwitch = view.findViewById(R.id.id_auto_switch);
        }
    }

    /**
     * 交换数据，刷新。
     *
     * @param fromPosition
     * @param toPosition
     */
    public void sortData(int fromPosition, int toPosition) {
        // Swaps the two rows, animates the move, then sets each row's sortNum to its new index and
        // saves the list. For example, swapping 0 and 2 in A,B,C gives C,B,A with sortNum 0,1,2.
        // Any exception is printed and swallowed.
        try {
            Collections.swap(mList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSortNum(i);
                AutoBeanSqlUtil.getInstance().addList(mList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list reference and the search text together, then redraws every row. The
     * caller's list object is used directly.
     */
    public void setData(List<AutoBean> list, String name) {
        this.mList = list;
        this.mSearchName = name;
        notifyDataSetChanged();
    }

    public void setSearchName(String name) {
        this.mSearchName = name;
        notifyDataSetChanged();
    }

    private void showMoreDialog(AutoBean autoBean) {
        List<LayoutDialogUtil.MenuBean> menuBeans = new ArrayList<>();
        // The order here matters: click positions 0 to 5 in the switch below map to these entries
        // in the same order.
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.play_fill, "执行", null));
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_edit, "编辑", null));
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.ic_copy, "复制", null));
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.ic_share_file, "分享文件", null));
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_shortcut, "发送桌面", null));
        menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_del, "删除指令", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, menuBeans, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0:
                        //立刻执行
                        MyApp.getInstance().hideMenuDialog();
                        //执行动作
                        DoAutoBean doAutoBean = new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean);
                        EventBus.getDefault().post(doAutoBean);
                        break;
                    case 1:
                        //编辑
                        AutoUtils.gotAddActionActivity(mContext, autoBean.getAutoID(), autoBean.getAutoName());
                        break;
                    case 2:
                        //复制
                        copyAuto(autoBean);
                        break;
                    case 3:
                        //分享
                        List<AutoBean> shareList = new ArrayList<>();
                        shareList.add(autoBean);
                        String json = new Gson().toJson(shareList);
                        String filePath = FileUtils.saveAPPFile(autoBean.getAutoName() + ".scd", json);
                        Uri fileUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //7.0及以上分享地址需要content格式，不能用file://
                            fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(filePath));
                        } else {
                            fileUri = Uri.fromFile(new File(filePath));
                        }
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        shareIntent.setType("*/*");
                        // An application context has no task to start an activity into, so
                        // NEW_TASK is added when the adapter was built with MyApp.
                        if (mContext instanceof MyApp) {
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        mContext.startActivity(Intent.createChooser(shareIntent, "分享自动化文件"));
                        break;
                    case 4:
                        //发送到快捷方式
                        LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示", "发送到桌面需开启相应权限：\n\n1.打开应用管理>>\n2.找到权限管理>>\n3.允许桌面快捷方式。\n", true, false, "前往开启", "我已开启", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean ok) {
                                // When ok is true the shortcut is added; otherwise this app's
                                // settings page opens so the permission can be granted. The cast
                                // needs mContext to be an Activity.
                                if (ok) {
                                    String icon = autoBean.getAutoIcon();
                                    if (!TextUtils.isEmpty(icon)) {
                                        // The stored icon string is decoded to a bitmap. An empty
                                        // string or a failed decode falls back to the overload
                                        // that takes no bitmap.
                                        Bitmap bitmap = ImgUtil.stringToBitMap(icon);
                                        if (bitmap != null) {
                                            ShortCutUtils.addShortcut((Activity) mContext, autoBean.getAutoName(), autoBean.getAutoID(), bitmap);
                                        } else {
                                            ShortCutUtils.addShortcut((Activity) mContext, autoBean.getAutoName(), autoBean.getAutoID());
                                        }
                                    } else {
                                        ShortCutUtils.addShortcut((Activity) mContext, autoBean.getAutoName(), autoBean.getAutoID());
                                    }
                                    ToastUtil.success("发送成功！");
                                } else {
                                    //前往开启
                                    ActionNormalSDK.getInstance().gotoSelfSetting(MyApp.getContext());
                                }
                            }
                        });
                        break;
                    case 5:
                        //删除指令
                        LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示", "删除后不可恢复，您确定要删除:\n" + autoBean.getAutoName() + "吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean ok) {
                                if (ok) {
                                    // After the delete by ID, the list is reloaded with every
                                    // automation. Any filtered list given to setData is replaced,
                                    // while mSearchName still highlights.
                                    AutoBeanSqlUtil.getInstance().delByID(autoBean.getAutoID());
                                    ToastUtil.success("删除成功！");
                                    mList = AutoBeanSqlUtil.getInstance().searchAll();
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                }
            }
        }, false);
    }

    /**
     * Returns true as soon as one action's ActionEnum reports isAs, and skips null enums. Any
     * exception, such as one from a null action list, gives false.
     */
    private boolean checkAsAction(AutoBean autoBean) {
        try {
            List<ActionBean> beanList = autoBean.getActionList();
            for (ActionBean bean : beanList) {
                ActionEnum action = bean.getActionEnum();
                if (action != null) {
                    if (action.isAs()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 复制
     *
     * @param autoBean
     */
    private void copyAuto(AutoBean autoBean) {
        // Copies the automation by a JSON round trip. Every occurrence of the old ID in the
        // serialized text is replaced with a fresh one, so the copy refers to its own ID wherever
        // the original ID appeared.
        String json = new Gson().toJson(autoBean);
        String newID = TimeUtils.createAutoID();
        json = json.replaceAll(autoBean.getAutoID(), newID);
        AutoBean newAutoBean = new Gson().fromJson(json, AutoBean.class);
        // The database id is cleared before saving, so the copy carries none of the source's row
        // id. The name gets a _副本 suffix.
        newAutoBean.setId(null);
        newAutoBean.setAutoName(autoBean.getAutoName() + "_副本");
        AutoBeanSqlUtil.getInstance().add(newAutoBean);
        ToastUtil.success("复制成功！");
        // Reloads all automations from the database and redraws, which drops any search filter
        // held in mList.
        mList = AutoBeanSqlUtil.getInstance().searchAll();
        notifyDataSetChanged();
    }

}
