/*
 * Lists installed apps and turns the one the user picks into an "open app" ActionBean. Every
 * onResume reloads the app list on a background thread, converting each entry to this app's
 * AppBean, and then shows it on the UI thread. The search box filters the list by name and
 * highlights the match. Picking an app passes the new action to TempData.mOnActionChoseListener
 * and closes the hosting ChoseActionActivity.
 */
package com.zenmeza.ycsmartscene.ActionCore.Action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.ActionCore.Bean.DetailBean;
import com.zenmeza.ycsmartscene.Bean.AppBean;
import com.zenmeza.ycsmartscene.Bean.SQL.ActionBean;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class ChoseActionFragment_APP extends Fragment {

    GroupEnum mGroupEnum;
    TextView mIdEmpty;
    MyEditView mIdSearchView;
    ListView mIdListview;
    /**
     * Set by the two-argument constructor. After the no-argument constructor it is null until
     * onCreateView takes the attached activity.
     */
    private Context mContext;
    Activity mActivity;
    private APPAdapter mAppAdapter;
    /**
     * Replaced on the UI thread by the list that each resume builds, never filled in place;
     * search results are always filtered from this full list.
     */
    private List<AppBean> mAllApp = new ArrayList<>();
    /**
     * Shared by the filter and getView. When it is null or empty, names are shown without
     * highlighting.
     */
    private String mSearchName;

    /**
     * Used when the system recreates the fragment; mContext and mGroupEnum stay null in that case.
     */
    public ChoseActionFragment_APP() {

    }

    public ChoseActionFragment_APP(Context context, GroupEnum groupEnum) {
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
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //通过无参构造重建时没有传入Context，使用所依附的Activity
        if (mContext == null) {
            mContext = getMyActivity();
        }
        View view = View.inflate(mContext, R.layout.fragment_chose_action_app, null);
        mIdEmpty = (TextView) view.findViewById(R.id.id_empty);
        mIdSearchView = (MyEditView) view.findViewById(R.id.id_search_view);
        mIdListview = (ListView) view.findViewById(R.id.id_listview);
        // The search listener is wired once the views exist, since it writes to mIdSearchView.
        setFind();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading the installed apps runs off the UI thread, and only the display step is posted
        // back to it.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppBean> apps = new ArrayList<>();
                List<com.youyi.yyviewsdklibrary.Bean.AppBean> allApp = YYSDK.getAllApp(MyApp.getContext());
                for (com.youyi.yyviewsdklibrary.Bean.AppBean yyAppBean : allApp) {
                    AppBean appBean = new AppBean(yyAppBean.getAppName(), yyAppBean.getPackageName(),
                            yyAppBean.getVersionName(), yyAppBean.getVersionCode(), yyAppBean.getAppIcon());
                    apps.add(appBean);
                }
                ((ChoseActionActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAllApp = apps;
                        showListView();
                    }
                });
            }
        });

    }

    private void showListView() {
        // Skips when the views are not created or the fragment is not visible. mAllApp is still
        // filled, but no adapter is made until a later resume shows it, and the search's null
        // checks skip filtering until then.
        if (mIdEmpty == null) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        try {
            mIdEmpty.setVisibility(View.GONE);
            mAppAdapter = new APPAdapter(mAllApp);
            mIdListview.setAdapter(mAppAdapter);
            // A search still in the box is applied again to the reloaded list.
            if (!TextUtils.isEmpty(mSearchName)) {
                mIdSearchView.setText(mSearchName);
                mIdSearchView.setSelection(mSearchName.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class APPAdapter extends BaseAdapter {
        private List<AppBean> mList;

        public APPAdapter(List<AppBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so the click
            // listener below always belongs to the current row.
            convertView = View.inflate(mContext, R.layout.it_chose_app, null);
            ImageView idImg = (ImageView) convertView.findViewById(R.id.id_img);
            TextView idName = (TextView) convertView.findViewById(R.id.id_name);
            TextView idDetail = (TextView) convertView.findViewById(R.id.id_detail);
            TextView btChose = (TextView) convertView.findViewById(R.id.bt_chose);
            AppBean appBean = mList.get(position);
            String name = appBean.getAppName();
            Glide.with(mContext).load(appBean.getAppIcon()).into(idImg);
            if (TextUtils.isEmpty(mSearchName)) {
                idName.setText(name);
            } else {
                // Every occurrence of the search text is wrapped in a red font tag, then parsed as
                // HTML. For example, "Camera" with search "am" becomes "C<font
                // color='#FF0000'>am</font>era".
                idName.setText(Html.fromHtml(name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }
            idDetail.setText(appBean.getPackageName());

            btChose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailBean detailBean = new DetailBean();
                    detailBean.setPackName(appBean.getPackageName());
                    detailBean.setAppName(appBean.getAppName());
                    // The action gets a new ID, type APP_OPEN_NEW, the title "打开:" plus the app
                    // name, and the current time. Its DetailBean carries the package and app name.
                    final ActionBean actionBean = new ActionBean(TimeUtils.createID(), ActionEnum.APP_OPEN_NEW, "打开:" + appBean.getAppName(),
                            "", 1, false, 0, TimeUtils.getCurrentTime(), true, false, detailBean);
                    // Without a listener the tap does nothing and the chooser stays open.
                    if (TempData.mOnActionChoseListener != null) {
                        TempData.mOnActionChoseListener.result(actionBean);
                        ((ChoseActionActivity) mContext).finish();
                    }
                }
            });

            return convertView;
        }

        public void setData(List<AppBean> list, String name) {
            this.mList = list;
            // The search text is written to the fragment field, which getView reads when it
            // redraws after notifyDataSetChanged.
            ChoseActionFragment_APP.this.mSearchName = name;
            notifyDataSetChanged();
        }
    }

    private void setFind() {
        mIdSearchView.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void onclick(String searchName) {
            }

            @Override
            public void change(String searchName) {
                mSearchName = searchName;
                // Clearing the search restores the full list and removes the highlight.
                if (TextUtils.isEmpty(mSearchName)) {
                    if (mAppAdapter != null) {
                        mAppAdapter.setData(mAllApp, null);
                    }
                } else {
                    List<AppBean> showApp = new ArrayList<>();
                    for (AppBean a : mAllApp) {
                        // This is a case-sensitive substring match on the app name. For example,
                        // "Cam" matches "Camera" but not "camera".
                        if (a.getAppName().contains(mSearchName) ||
                                a.getAppName().equals(mSearchName)) {
                            showApp.add(a);
                        }
                    }
                    if (mAppAdapter != null) {
                        mAppAdapter.setData(showApp, mSearchName);
                    }
                }

            }
        });
    }
}
