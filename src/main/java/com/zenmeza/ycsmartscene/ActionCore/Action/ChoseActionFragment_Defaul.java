/*
 * Shows, for one action group, every ActionEnum constant whose group matches, and turns a tap into
 * an ActionBean handed to the static listener in TempData. Actions without details produce a bean
 * at once. Actions with details first open a dialog, picker or permission request, and the values
 * they collect are packed into a DetailBean. setReult is the single exit point: it builds the
 * ActionBean, calls the listener and finishes the hosting activity. The list is rebuilt each time
 * the fragment resumes, which needs the ListView from onCreateView to exist first.
 */
package com.zenmeza.ycsmartscene.ActionCore.Action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.ActionCore.OnDetailBeanListener;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.LayoutDialogUtil;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.View.MyButtomView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be created through the two-argument constructor with a ChoseActionActivity as context,
 * because that context inflates views, loads icons and is cast to that activity when a result is
 * delivered.
 */
public class ChoseActionFragment_Defaul extends Fragment {

    /**
     * Set in onAttach and only read back through getMyActivity; inflating, dialogs and the result
     * cast all use mContext instead.
     */
    Activity mActivity;
    /**
     * Filter for showListView: only actions whose getGroupType equals this group are listed, so a
     * null group matches nothing and gives an empty list.
     */
    GroupEnum mGroupEnum;
    /**
     * Null until onCreateView runs; showListView checks it before attaching an adapter.
     */
    ListView mIdListview;
    private APPAdapter mAppAdapter;
    /**
     * Rebuilt from scratch on every resume, and the adapter holds this same list instance.
     */
    private List<ActionEnum> mActionEnumList;
    /**
     * Set by the two-argument constructor; after the no-argument constructor, onCreateView takes
     * the attached activity.
     */
    private Context mContext;
    private int mProgress;

    public ChoseActionFragment_Defaul() {
    }

    public ChoseActionFragment_Defaul(Context context, GroupEnum groupEnum) {
        mContext = context;
        mGroupEnum = groupEnum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so getMyActivity can return the host later; this overload receives the Activity
        // itself rather than a Context.
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getMyActivity();
        }

        // Inflated with mContext instead of the supplied inflater and with no parent, so layout
        // parameters on the root are not resolved against container.
        View view = View.inflate(mContext, R.layout.fragment_chose_action_default, null);
        mIdListview = (ListView) view.findViewById(R.id.id_listview);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView rebuilds the list each time the screen
        // returns to the foreground, by which point onCreateView has set mIdListview.
        showListView();
    }

    private void showListView() {
        try {
            // The loop walks the constants in declaration order, so rows appear in the order the
            // actions are declared in ActionEnum.
            ActionEnum[] values = ActionEnum.values();
            mActionEnumList = new ArrayList<>();
            for (ActionEnum value : values) {
                if (value.getGroupType().equals(mGroupEnum)) {
                    mActionEnumList.add(value);
                }
            }
            // Guards against a resume before the view exists; the filtered list is still kept in
            // mActionEnumList even when no adapter is set.
            if (mIdListview != null) {
                // A new adapter is created on every refresh instead of updating the old one, so
                // the rows always reflect the list just filtered.
                mAppAdapter = new APPAdapter(mActionEnumList);
                mIdListview.setAdapter(mAppAdapter);
            }
        } catch (Exception e) {
            // A failure, such as a constant whose group is null, is only printed. Any adapter set
            // by an earlier resume stays in place.
            e.printStackTrace();
        }
    }

    /**
     * Every choice ends here, and detailBean is null for actions without details. The bean gets a
     * fresh ID from TimeUtils.createID and the current time from TimeUtils; the other constructor
     * arguments are fixed literals.
     */
    private void setReult(ActionEnum actionEnum, DetailBean detailBean) {
        ActionBean actionBean = new ActionBean(TimeUtils.createID(), actionEnum, actionEnum.getActionName(), "", 1, false, 0, TimeUtils.getCurrentTime(), true, false, detailBean);
        // With no listener registered in TempData the choice is dropped and the activity stays
        // open. When there is one, mContext must be a ChoseActionActivity, or the cast fails after
        // the listener has already run.
        if (TempData.mOnActionChoseListener != null) {
            TempData.mOnActionChoseListener.result(actionBean);
            ((ChoseActionActivity) mContext).finish();
        }
    }

    /**
     * Opens a single-field edit dialog and, on confirm, reports a DetailBean holding only the text
     * with flag true. The type is passed to the dialog unchanged; callers here use 1, 2 and 3.
     */
    public void buttomToolText(String title, int type, String edTitle, OnDetailBeanListener onDetailBeanListener) {
        // Uses the application context from MyApp rather than mContext, unlike the TEXT_ cases in
        // the adapter, which pass mContext.
        LayoutDialogUtil.getInstance().edit(MyApp.getContext(), type, title, edTitle, "", new LayoutDialogUtil.EditMethod() {
            @Override
            public void edit(String text) {
                DetailBean detailBean = new DetailBean();
                detailBean.setText(text);
                onDetailBeanListener.result(true, detailBean);
            }
        });
    }

    /**
     * Two-field dialog: the first value goes to text and the second to msg, and the bean is always
     * reported with flag true.
     */
    public void buttomToolTwo(OnDetailBeanListener onDetailBeanListener) {
        LayoutDialogUtil.getInstance().editTwo(MyApp.getContext(), "发送信息", "请输入手机号码", "请输入发送内容",
                "", "", InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_TEXT, new LayoutDialogUtil.EditUserNameMethod() {
                    @Override
                    public void edit(String phone, String msg) {
                        DetailBean detailBean = new DetailBean();
                        detailBean.setText(phone);
                        detailBean.setMsg(msg);
                        onDetailBeanListener.result(true, detailBean);
                    }
                });
    }

    /**
     * Offers two menu rows, open and close, and maps the tapped position to DetailBean.open.
     */
    private void buttomSwitch(String open, String close, OnDetailBeanListener onDetailBeanListener) {
        List<LayoutDialogUtil.MenuBean> menuBeans = new ArrayList< >();
        menuBeans.add(new LayoutDialogUtil.MenuBean(0, open, null));
        menuBeans.add(new LayoutDialogUtil.MenuBean(0, close, null));
        LayoutDialogUtil.getInstance().buttomMenuListDialog(MyApp.getContext(), false, menuBeans,
                new LayoutDialogUtil.OnMenuClickListener() {
                    @Override
                    public void click(int postion) {
                        DetailBean detailBean = new DetailBean();
                        // Position 0 gives open true and position 1 gives open false. Position -1
                        // reports flag false with an empty bean, and any other position reports
                        // nothing.
                        switch (postion) {
                            case 0:
                                detailBean.setOpen(true);
                                onDetailBeanListener.result(true, detailBean);
                                break;
                            case 1:
                                detailBean.setOpen(false);
                                onDetailBeanListener.result(true, detailBean);
                                break;
                            case -1:
                                onDetailBeanListener.result(false, detailBean);
                                break;

                        }
                    }
                }, false);
    }

    /**
     * Bottom dialog with a seek bar whose value is mirrored into a text view. The text shows the
     * number plus unit, while the view's tag keeps the bare int, and the confirm button reads only
     * the tag.
     */
    public void buttomProgress(String title, String unit, OnDetailBeanListener onDetailBeanListener) {

        //带进度的弹出
        Dialog dialog = LayoutDialogUtil.createBottomDailog(MyApp.getContext(), R.layout.d_buttom_edit_progress);
        final TextView tvValue = (TextView) dialog.findViewById(R.id.id_value);
        SeekBar idSeekbar = (SeekBar) dialog.findViewById(R.id.id_seekbar);
        // Starts at 50 in both text and tag, so confirming without moving the bar yields progress
        // 50.
        tvValue.setText(50 + unit);
        tvValue.setTag(50);
        idSeekbar.setProgress(50);
        idSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvValue.setText(progress + unit);
                // Keeping the int in the tag avoids parsing the text back; for example, moving to
                // 30 with unit "%" shows "30%" and stores 30.
                tvValue.setTag(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        MyButtomView myButtomView = (MyButtomView) dialog.findViewById(R.id.id_my_buttomview);
        myButtomView.setTitle(title);
        myButtomView.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View v) {
                // Cancel only dismisses; the listener is not called, so no action is chosen.
                dialog.dismiss();
            }

            @Override
            public void onSureClick(View v) {
                // Dismissing before the listener runs means the dialog is already closed if
                // setReult then finishes the activity.
                dialog.dismiss();
                DetailBean detailBean = new DetailBean();
                // The cast unboxes the Integer stored by setTag; both places that set the tag
                // store an int.
                detailBean.setProgress((int) tvValue.getTag());
                onDetailBeanListener.result(true, detailBean);
            }
        });
    }

    /**
     * Rows are read from mList directly in getView; getItem and getItemId return fixed values.
     */
    private class APPAdapter extends BaseAdapter {

        private List<ActionEnum> mList;

        public APPAdapter(List<ActionEnum> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and does not reuse the recycled view, so the click
            // listeners set below belong to this row alone.
            final View itemView = View.inflate(mContext, R.layout.it_chose_default, null);
            ImageView idImg = (ImageView) itemView.findViewById(R.id.id_img);
            TextView idName = (TextView) itemView.findViewById(R.id.id_name);
            TextView idDetail = (TextView) itemView.findViewById(R.id.id_detail);
            final ActionEnum actionEnum = mList.get(position);
            String appName = actionEnum.getActionName();
            // Loads the action's icon through Glide, bound to mContext.
            Glide.with(mContext).load(actionEnum.getActionImg()).into(idImg);
            idName.setText(appName);
            String actionRemark = actionEnum.getActionRemark();
            // A null or empty remark hides the detail line and clears its text.
            if (TextUtils.isEmpty(actionRemark)) {
                idDetail.setVisibility(View.GONE);
                idDetail.setText("");
            } else {
                idDetail.setVisibility(View.VISIBLE);
                idDetail.setText(actionRemark);
            }
            // The first tap decides the path: actions without details finish at once, and the
            // others swap in the detail handler below.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean hasDetail = actionEnum.isHasDetail();
                    if (hasDetail) {
                        // The replacement listener handles this tap and every later tap on the
                        // row, so after cancelling a dialog the user can tap again to reopen it.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each branch gathers its details in a dialog or picker and ends
                                // in setReult; constants not listed reach default and do nothing.
                                switch (actionEnum) {
                                    case SYSTEM_VOLUME_NUM:
                                    case SYSTEM_SCREEN_NUM:
                                    case TIP_VIBRARY:
                                    case TIP_LED:
                                        // This title is kept for SYSTEM_VOLUME_NUM. The inner
                                        // switch overwrites title and unit for TIP_VIBRARY and
                                        // TIP_LED, while SYSTEM_SCREEN_NUM changes only the title
                                        // and keeps the percent unit.
                                        String title = "设置音量大小";
                                        String unit = "%";
                                        switch (actionEnum) {
                                            case SYSTEM_VOLUME_NUM:
                                                break;
                                            case SYSTEM_SCREEN_NUM:
                                                title = "设置屏幕亮度";
                                                break;
                                            case TIP_VIBRARY:
                                                title = "设置手机震动时间";
                                                unit = "秒";
                                                break;
                                            case TIP_LED:
                                                title = "设置手机闪烁次数";
                                                unit = "次";
                                                break;
                                            default:
                                                unit = "";
                                                break;
                                        }
                                        // The confirmed value arrives as DetailBean.progress, for
                                        // example 50 when the bar is left untouched.
                                        buttomProgress(title, unit, new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    // The four switch actions differ only in their two menu
                                    // labels, and the choice arrives as DetailBean.open.
                                    case SYSTEM_WIFI:
                                        //wifi开关
                                        buttomSwitch("打开wifi", "关闭wifi", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                if (isResult) {
                                                    setReult(actionEnum, detailBean);
                                                }
                                            }
                                        });
                                        break;

                                    case SYSTEM_NOTC:
                                        //通知栏开关
                                        buttomSwitch("打开通知栏", "关闭通知栏", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                if (isResult) {
                                                    setReult(actionEnum, detailBean);
                                                }
                                            }
                                        });
                                        break;

                                    case SYSTEM_BLUE:
                                        //蓝牙开关
                                        buttomSwitch("打开蓝牙", "关闭蓝牙", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                if (isResult) {
                                                    setReult(actionEnum, detailBean);
                                                }
                                            }
                                        });
                                        break;

                                    case SYSTEM_LIGHT:
                                        //手电筒开关
                                        buttomSwitch("打开手电筒", "关闭手电筒", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                if (isResult) {
                                                    setReult(actionEnum, detailBean);
                                                }
                                            }
                                        });
                                        break;

                                    // TEXT_INPUT and TEXT_CLICK open the same dialog and both
                                    // store the entered text; only the constant passed to setReult
                                    // differs.
                                    case TEXT_INPUT:
                                        //文字输入
                                        LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, actionEnum.getActionName(), "请输入文字", "", new LayoutDialogUtil.EditMethod() {
                                            @Override
                                            public void edit(String text) {
                                                DetailBean detailBean = new DetailBean();
                                                detailBean.setText(text);
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    case TEXT_CLICK:
                                        //文字点击
                                        LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, actionEnum.getActionName(), "请输入文字", "", new LayoutDialogUtil.EditMethod() {
                                            @Override
                                            public void edit(String text) {
                                                DetailBean detailBean = new DetailBean();
                                                detailBean.setText(text);
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;

                                    case TEXT_WAIT_CLICK:
                                        // 文字等待
                                        LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, actionEnum.getActionName(), "请输入文字", "", new LayoutDialogUtil.EditMethod() {
                                            @Override
                                            public void edit(String text) {
                                                DetailBean detailBean = new DetailBean();
                                                detailBean.setText(text);
                                                // Besides the text, this case sets timeout to 10 *
                                                // 1000, that is 10000, before reporting.
                                                detailBean.setTimeout(10 * 1000);
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    // App picker: only a confirmed choice produces a result, and
                                    // it stores both the package name and the app name.
                                    case TOOL_APP_MANAGER:
                                        //打开应用
                                        YYSDK.getInstance().choseAPP(MyApp.getContext(), "请选择一个应用", new YYSDK.OnAppChoseListener() {
                                            @Override
                                            public void result(boolean isChose, AppBean appBean) {
                                                if (isChose) {
                                                    DetailBean detailBean = new DetailBean();
                                                    detailBean.setPackName(appBean.getPackageName());
                                                    detailBean.setAppName(appBean.getAppName());
                                                    setReult(actionEnum, detailBean);
                                                }
                                            }
                                        });
                                        break;
                                    // The web, QQ, URL scheme, intent, call and speech actions all
                                    // go through buttomToolText and differ only in hint and type,
                                    // so the same text field holds whatever each hint asks for.
                                    case TOOL_WEB:

                                        //打开网页
                                        buttomToolText(actionEnum.getActionName(), InputType.TYPE_CLASS_TEXT, "请输入要打开的网页", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    case TOOL_QQ:
                                        //qq信息发送
                                        buttomToolText(actionEnum.getActionName(), InputType.TYPE_CLASS_NUMBER, "请输入QQ号码", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    case TOOL_URL_SCHEME:
                                        //urlscheme
                                        buttomToolText(actionEnum.getActionName(), InputType.TYPE_CLASS_TEXT, "请输入URL Scheme", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    case TOOL_SYS_INTENT:
                                        //系统代码
                                        buttomToolText(actionEnum.getActionName(), InputType.TYPE_CLASS_TEXT, "请输入intent", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;

                                    // Phone input, as buttomToolTwo uses for its number field.
                                    case TOOL_CALL:
                                        //拨打电话
                                        buttomToolText(actionEnum.getActionName(), InputType.TYPE_CLASS_PHONE, "请输入手机号码", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    // The number and the message come back in text and msg
                                    // respectively.
                                    case TOOL_MSG:
                                        //消息发送
                                        buttomToolTwo(new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    // The picker opens only once every requested storage
                                    // permission is granted, and cancelling the picker ends
                                    // without a result.
                                    case TIP_DIALOG_IMG_ONE:
                                        //弹出图片


                                        YYPerUtils.sdThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                                            @Override
                                            public void result(boolean isAll, String noPermission) {
                                                if (isAll) {
                                                    YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                                        @Override
                                                        public void onResult(ArrayList<Photo> arrayList, boolean isOriginal) {
                                                            DetailBean detailBean = new DetailBean();
                                                            // The picker is limited to one picture, so the first
                                                            // entry is the only one, and its path is stored as
                                                            // text.
                                                            detailBean.setText(arrayList.get(0).path);
                                                            setReult(actionEnum, detailBean);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        break;
                                    // Same permission gate as above. The file picker is asked for
                                    // one mp3 file, and only a confirmed pick is reported, with
                                    // the first path as text.
                                    case TIP_MUSIC:
                                        //播放音乐
                                        YYPerUtils.sdThree(mContext, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                                            @Override
                                            public void result(boolean isAll, String noPermission) {
                                                if (isAll) {
                                                    YYPickSDK.getInstance(MyApp.getContext()).choseFile("mp3", 1, false, new YYPickSDK.OnPickListener() {
                                                        @Override
                                                        public void result(boolean isChose, String error, List<String> list) {
                                                            if (isChose) {
                                                                DetailBean detailBean = new DetailBean();
                                                                detailBean.setText(list.get(0));
                                                                setReult(actionEnum, detailBean);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        break;
                                    case TIP_SPEAK:
                                        //文本播报
                                        buttomToolText(actionEnum.getActionName(), InputType.TYPE_CLASS_TEXT, "请输入要播报的内容", new OnDetailBeanListener() {
                                            @Override
                                            public void result(boolean isResult, DetailBean detailBean) {
                                                setReult(actionEnum, detailBean);
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // run the detail handler for this first tap as well
                        itemView.performClick();
                    } else {
                        // Actions without details are reported immediately with a null detail
                        // bean.
                        setReult(actionEnum, null);
                    }
                }
            });

            return itemView;
        }
    }

}
