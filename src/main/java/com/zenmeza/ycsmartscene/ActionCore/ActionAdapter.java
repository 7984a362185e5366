/*
 * Binds a list of ActionBean rows to a SwipeMenuRecyclerView and handles every edit made from a
 * row. The constructor sets up a vertical layout with drag reordering, both by long press and by
 * touching a row's sort handle. Each row shows its index, action name, icon, delay with unit and a
 * remark line. Delete, drag, paste and duplicate change the shared list in place and then rewrite
 * every bean's sortNum to its index. Copy and paste pass through DataUtil.mCopyAction. Delay and
 * remark edits go through dialogs whose callbacks write to the bean and refresh the list.
 */
package com.zenmeza.ycsmartscene.ActionCore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.ApplicationInfoUtil;
import com.zenmeza.ycsmartscene.Util.DataUtil;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ActionAdapter";

    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * Holds the caller's list object itself, so every change made here is seen by the owner of
     * that list.
     */
    private List<ActionBean> mList;

    public ActionAdapter(SwipeMenuRecyclerView swipeMenuRecyclerView, List<ActionBean> list) {
        this.mSwipeMenuRecyclerView = swipeMenuRecyclerView;
        // init only configures the view and never reads mList, so calling it before the list is
        // assigned is fine.
        init();

        this.mList = list;
    }

    public void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApp.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSwipeMenuRecyclerView.setLayoutManager(layoutManager);
        mSwipeMenuRecyclerView.setItemViewSwipeEnabled(false); // 关闭滑动删除。

        // Long-press drag is switched off here and switched on again below, so it ends up enabled.
        mSwipeMenuRecyclerView.setLongPressDragEnabled(false); // 关闭拖拽。

        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Each move callback swaps exactly two positions; for example, dragging row 0 onto
                // row 1 swaps them, and sortData renumbers them 0 and 1.
                sortData(fromPosition, toPosition);
                // Returning true tells the library the move was handled, so it animates the swap.
                return true;// 返回true表示处理了，处理了才开启换位。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        // 开启拖拽。
        mSwipeMenuRecyclerView.setLongPressDragEnabled(true);
        mSwipeMenuRecyclerView.setOnItemMoveListener(mItemMoveListener);
        mSwipeMenuRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);
    }


    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // While dragged, a row is half transparent with a red background; when idle, full
            // opacity and the normal background return, and every row is bound again so its
            // number and the position its buttons use follow the moved list. The end of a drag
            // may come during a layout, so the rebinding is posted.
            if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                viewHolder.itemView.setAlpha(1);
                viewHolder.itemView.findViewById(R.id.id_main).setBackgroundResource(R.drawable.ssta_color_bg);
                mSwipeMenuRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                viewHolder.itemView.setAlpha(0.5f);
                viewHolder.itemView.findViewById(R.id.id_main).setBackgroundResource(R.drawable.ssta_color_bg_red);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with no parent using the application context, and wraps the result in a holder
        // that caches the child views.
        View itemView = View.inflate(MyApp.getContext(), R.layout.tt_taskem_action, null);
        return new ActionViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The position passed here is captured by the click listeners and stays fixed until the
        // row is bound again.
        bingView(viewHolder, position);
    }

    private void bingView(RecyclerView.ViewHolder holder, final int mPosition) {
        ActionViewHolder mViewHolder = (ActionViewHolder) holder;
        mViewHolder.sort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the sort handle starts a drag at once, without a long press; returning
                // false lets the touch keep going.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSwipeMenuRecyclerView.startDrag(mViewHolder);
                }
                return false;
            }
        });

        // The name is prefixed with the zero-based position, so the third row reads "2:" followed
        // by the action name.
        final ActionBean actionBean = mList.get(mPosition);
        DetailBean detailBean = actionBean.getDetailBean();

        ActionEnum actionEnum = actionBean.getActionEnum();
        if (actionEnum != null) {
            switch (actionEnum){
                case TOOL_APP_MANAGER:
                case APP_OPEN_NEW:
                    // App actions add the app name, and show the package icon in imgShort when
                    // ApplicationInfoUtil returns one; otherwise the enum image is shown in img.
                    // Only one of the two image views is visible at a time.
                    mViewHolder.name.setText(mPosition + ":" + actionEnum.getActionName()+"_"+detailBean.getAppName());
                    Drawable drawable = ApplicationInfoUtil.findAppIcon(MyApp.getContext(),detailBean.getPackName());
                    if(drawable != null){
                        mViewHolder.img.setVisibility(View.GONE);
                        mViewHolder.imgShort.setVisibility(View.VISIBLE);
                        Glide.with(MyApp.getContext())
                                .load(drawable)
                                .into(mViewHolder.imgShort);
                    }else{
                        mViewHolder.img.setVisibility(View.VISIBLE);
                        mViewHolder.imgShort.setVisibility(View.GONE);
                        Glide.with(MyApp.getContext())
                                .load(actionEnum.getActionImg())
                                .into(mViewHolder.img);
                    }
                    break;
                    default:
                        mViewHolder.name.setText(mPosition + ":" + actionEnum.getActionName());
                        mViewHolder.img.setVisibility(View.VISIBLE);
                        mViewHolder.imgShort.setVisibility(View.GONE);
                        Glide.with(MyApp.getContext())
                                .load(actionEnum.getActionImg())
                                .into(mViewHolder.img);
                        break;
            }

        }


        // A disabled action is drawn at 30% opacity across the whole row.
        if (actionBean.isEnable()) {
            mViewHolder.itemView.setAlpha(1);
        } else {
            mViewHolder.itemView.setAlpha(0.3f);
        }

        if(actionBean.isMsUnit()){
            // The delay text is the number followed by a unit string; for example, 500 with the ms
            // flag shows 500 and the ms_ resource.
            mViewHolder.time.setText(actionBean.getDelayTime() + MyApp.getContext().getString(R.string.ms_));
        }else{
            mViewHolder.time.setText(actionBean.getDelayTime() + MyApp.getContext().getString(R.string.s_));
        }

        mViewHolder.actionDetail.setText(AutoUtils.getRemark(actionBean));


        mViewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the row by its bound position, then renumbers sortNum from 0. For
                // example, deleting index 1 of [a,b,c] leaves [a,c] with sortNums 0 and 1. The
                // full refresh rebinds every row's index prefix and captured position.
                mList.remove(mPosition);
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSortNum(i);
                }
                ToastUtil.success("删除成功！");
                notifyDataSetChanged();
            }
        });

        mViewHolder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delay dialog is prefilled with the current value and unit; the callback
                // writes both back to the bean and redraws.
                editDelayTime(MyApp.getContext(), actionBean.isMsUnit(),"" + actionBean.getDelayTime(), new LayoutDialogUtil.EditDelayMethod() {
                    @Override
                    public void edit(int time, boolean isMs) {
                        actionBean.setDelayTime(time);
                        actionBean.setMsUnit(isMs);
                        notifyDataSetChanged();
                    }
                });
            }
        });

        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreDialog(mPosition, actionBean, actionEnum);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 排序，参数交换后通知刷新。
     *
     * @param fromPosition 老的位置。
     * @param toPosition   目标位置。
     */
    public void sortData(int fromPosition, int toPosition) {
        try {
            // If an index is out of range, swap throws before changing anything; the exception is
            // printed and swallowed, so the list stays as it was.
            Collections.swap(mList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSortNum(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ActionBean> getData() {
        // Creates an empty list on demand so callers never get null; that new list becomes the
        // adapter's own.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    public void setData(List<ActionBean> list) {
        // Replaces the list reference and redraws; existing sortNum values are kept as they are.
        mList = list;
        notifyDataSetChanged();
    }

    public void addBean(ActionBean actionBean) {
        // The new bean's sortNum is the current size, which is its index after the add; for
        // example, with 3 items it gets 3.
        actionBean.setSortNum(mList.size());
        mList.add(actionBean);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }


    /**
     * Looks up the child views once for each inflated row, so binding does not repeat
     * findViewById.
     */
    private class ActionViewHolder extends RecyclerView.ViewHolder {
        ImageView onBg, offBg, img,imgShort;
        ImageView del;
        ImageView sort;
        TextView name;
        TextView time;
        TextView actionDetail;
        LinearLayout detailLayout;
        LinearLayout timeLayout;

        public ActionViewHolder(View itemView) {
            super(itemView);
            onBg = itemView.findViewById(R.id.cb_bg);
            offBg = itemView.findViewById(R.id.cb_bg_gray);
            img = itemView.findViewById(R.id.id_img);
            imgShort = itemView.findViewById(R.id.id_img_short);
            del = itemView.findViewById(R.id.id_del);
            sort = itemView.findViewById(R.id.id_sort);
            name = itemView.findViewById(R.id.id_name);
            actionDetail = itemView.findViewById(R.id.id_detail_text);
            detailLayout = itemView.findViewById(R.id.id_detail_layout);
            timeLayout = itemView.findViewById(R.id.id_time_layout);
            time = itemView.findViewById(R.id.id_time);
        }
    }

    /**
     * Shared by editDelayTime so any open delay dialog is dismissed before a new one is created.
     */
    private Dialog mDialog;

    private void editDetail(ActionBean actionBean) {
    }

    private void showMoreDialog(final int position, final ActionBean actionBean, ActionEnum actionEnum) {
        List<LayoutDialogUtil.MenuBean> mMenuList = new ArrayList<>();

        // The order of menu entries fixes the indexes handled in click: 0 edit, 1 remark, 2 copy,
        // 3 paste, 4 toggle, 5 duplicate to end.
        mMenuList.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_edit, "编辑属性", null));
        mMenuList.add(new LayoutDialogUtil.MenuBean(R.drawable.remark, "标记动作", null));
        mMenuList.add(new LayoutDialogUtil.MenuBean(R.drawable.ic_copy, "复制动作", null));
        mMenuList.add(new LayoutDialogUtil.MenuBean(R.drawable.past, "粘贴动作", null));
        // The label flips with the enable state, so a disabled action offers to unblock.
        mMenuList.add(new LayoutDialogUtil.MenuBean(R.drawable.no_use,actionBean.isEnable() ? "屏蔽动作" : "取消屏蔽", null));
        mMenuList.add(new LayoutDialogUtil.MenuBean(R.drawable.past,"复制到最后",null));

        LayoutDialogUtil.getInstance().buttomMenuDialog(MyApp.getContext(), mMenuList, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int which) {
                switch (which) {
                    case 0:
                        // No action has editable properties here, so entry 0 only shows a warning.
                        ToastUtil.warning("此动作无属性可编辑！");
                        break;
                    case 1:
                        // The remark editor is prefilled with the current remark; the saved text
                        // replaces it and the list redraws.
                        LayoutDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_TEXT, MyApp.getContext().getString(R.string.note), MyApp.getContext().getString(R.string.i_order), actionBean.getActionRemark(), new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                actionBean.setActionRemark(text);
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    case 2:
                        // Stores a reference, not a snapshot: paste serialises the bean when it
                        // runs, so later edits to it carry into the pasted copy.
                        DataUtil.mCopyAction = actionBean;
                        ToastUtil.success("动作复制成功");
                        break;
                    case 3:
                        if(DataUtil.mCopyAction != null){
                            Gson gson = new Gson();
                            // A Gson round trip makes an independent copy. Every occurrence of the
                            // old action ID in the JSON is swapped for a new ID from
                            // TimeUtils.createID. The copy goes right after the tapped row;
                            // pasting on row 2 of 5 inserts at index 3 and renumbers all six items
                            // 0 to 5.
                            String jsonString = gson.toJson(DataUtil.mCopyAction);

                            /**
                             * 替换为新的动作ID
                             */
                            String newID = TimeUtils.createID();
                            jsonString = jsonString.replaceAll(DataUtil.mCopyAction.getActionID(),newID);
                            mList.add(position + 1,gson.fromJson(jsonString, ActionBean.class));
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).setSortNum(i);
                            }
                            notifyDataSetChanged();
                            ToastUtil.success("动作粘贴成功！");
                        }else{
                            ToastUtil.warning("请先复制一个动作到剪切板");
                        }
                        break;
                    case 4:
                        // Flipping the flag and redrawing updates the row's opacity and the next
                        // menu label.
                        actionBean.setEnable(!actionBean.isEnable());
                        notifyDataSetChanged();
                        break;
                    case 5:
                        Gson gson = new Gson();
                        // Uses the same clone-with-new-ID approach on the tapped bean, but appends
                        // the copy at the end and renumbers.
                        String jsonString = gson.toJson(actionBean);


                        /**
                         * 替换为新的动作ID
                         */
                        String newID = TimeUtils.createID();
                        jsonString = jsonString.replaceAll(actionBean.getActionID(),newID);
                        mList.add(gson.fromJson(jsonString, ActionBean.class));
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setSortNum(i);
                        }
                        notifyDataSetChanged();
                        ToastUtil.success("复制成功！");
                        break;
                }
            }
        }, false);
    }


    /**
     * Builds an app dialog for an Activity context and a system dialog otherwise. Rows pass
     * MyApp.getContext(). The checkbox means milliseconds, and the callback receives the parsed
     * number with that choice.
     */
    public void editDelayTime(final Context context, boolean msUnit,String s, final LayoutDialogUtil.EditDelayMethod mEditDelayMethod) {

        try {
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            if (context instanceof Activity) {
                mDialog = LayoutDialogUtil.createDailog(context, R.layout.d_delaytime);
            } else {
                mDialog = LayoutDialogUtil.createSysDailog(context, R.layout.d_delaytime);
            }
            final EditText mContentText = (EditText) mDialog.findViewById(R.id.editText);
            final TextView tvUnit = (TextView) mDialog.findViewById(R.id.tv_unit);
            final CheckBox tvCheck = (CheckBox) mDialog.findViewById(R.id.tv_check);
            tvCheck.setChecked(msUnit);
            tvUnit.setText(msUnit?"毫秒":"秒");
            // Keeps the unit label in step with the checkbox while the dialog is open.
            tvCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        tvUnit.setText("毫秒");
                    }else{
                        tvUnit.setText("秒");
                    }
                }
            });

            TextView mSure = (TextView) mDialog.findViewById(R.id.tv_sure);
            TextView mCancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
            if (!TextUtils.isEmpty(s)) {
                mContentText.setText(s);
                // Prefills the current delay and puts the cursor after it.
                mContentText.setSelection(s.length());
            }
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            if (!(context instanceof Activity)) {
                // A dialog shown without an Activity needs an overlay window type:
                // TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT before.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }

            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mContentText.getWindowToken(), 0);

                    // The keyboard is hidden and the dialog closed before checking the input, so
                    // empty input closes with a warning and no callback.
                    mDialog.dismiss();
                    String mContent = mContentText.getText().toString();
                    if (TextUtils.isEmpty(mContent)) {
                        ToastUtil.warning(context.getString(R.string.nepty));
                        return;
                    }
                    if (mEditDelayMethod != null) {
                        try {
                            // Input that does not parse as an int, such as "abc", "1.5" or a value
                            // beyond int range, reaches the callback as 0 with the chosen unit.
                            int time = Integer.parseInt(mContent);
                            mEditDelayMethod.edit(time,tvCheck.isChecked());
                        } catch (Exception e) {
                            e.printStackTrace();
                            mEditDelayMethod.edit(0,tvCheck.isChecked());
                        }

                    }
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mContentText.getWindowToken(), 0); //强制隐藏键盘

                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is printed and swallowed, and no dialog
            // appears.
            e.printStackTrace();
        }

    }
}
