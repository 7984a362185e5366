// Stand-in for YYSDK of the maker's unpublished view library (com.youyi.yyviewsdklibrary).
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry point of the view library: signature check, app list and app chooser, popup menu, bottom
 * list and the share chooser.
 */
public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();

    private Context mContext;

    public static YYSDK getInstance() {
        return ourInstance;
    }

    private YYSDK() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * True only when a signing certificate of this package has the SHA1 digest (hex) given by the
     * enum. A package without signatures answers false.
     */
    public boolean isRightSign(SignEnum signEnum) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null) {
                return false;
            }
            for (Signature signature : signatures) {
                if (signature != null && sha1Hex(signature.toByteArray()).equalsIgnoreCase(signEnum.getValue())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String sha1Hex(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA1").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Every app with a launcher entry, one entry per package.
     */
    public static List<AppBean> getAllApp(Context context) {
        List<AppBean> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        Set<String> seen = new HashSet<>();
        for (ResolveInfo resolveInfo : infos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!seen.add(packageName)) {
                continue;
            }
            String versionName = "";
            int versionCode = 0;
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            CharSequence label = resolveInfo.loadLabel(pm);
            list.add(new AppBean(label == null ? packageName : label.toString(), packageName,
                    versionName, versionCode, resolveInfo.loadIcon(pm)));
        }
        return list;
    }

    /**
     * A dialog listing the launchable apps; picking one reports (true, app), cancelling reports
     * (false, null).
     */
    public void choseAPP(final Context context, String title, final OnAppChoseListener listener) {
        final List<AppBean> apps = getAllApp(context);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AppBean appBean = apps.get(position);
                int pad = dp(context, 10);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(appBean.getAppIcon());
                row.addView(icon, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));
                TextView name = new TextView(context);
                name.setText(appBean.getAppName());
                name.setPadding(pad, 0, 0, 0);
                row.addView(name);
                return row;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.result(true, apps.get(which));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.result(false, null);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (listener != null) {
                            listener.result(false, null);
                        }
                    }
                })
                .create();
        fitWindow(context, dialog);
        dialog.show();
    }

    /**
     * A list pinned to the bottom of the screen. Picking row i reports (true, i); leaving it with
     * back, outside or the cancel row (shown when showCancel) reports (false, -1).
     */
    public void showDefineBottomList(Context context, boolean showCancel, String title, List<String> list, final OnBottomClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 14);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.GRAY);
            titleView.setPadding(pad, pad, pad, pad);
            layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(list.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.result(true, position);
                    }
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (showCancel) {
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setGravity(Gravity.CENTER);
            cancel.setTextColor(Color.GRAY);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cancel.setPadding(pad, pad, pad, pad);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            layout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.result(false, -1);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        fitWindow(context, dialog);
        dialog.show();
    }

    /**
     * A popup menu at the anchor view; icons (drawable ids) may be null.
     */
    public void showPopup(Activity activity, String[] titles, int[] icons, View anchor, final OnSelectListener listener) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        for (int i = 0; i < titles.length; i++) {
            MenuItem item = popupMenu.getMenu().add(0, i, i, titles[i]);
            if (icons != null && i < icons.length) {
                item.setIcon(icons[i]);
            }
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null) {
                    listener.onSelect(item.getItemId(), item.getTitle().toString());
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Opens the system share chooser with this app's name and market link.
     */
    public void jumpShareList(Activity activity) {
        shareApp(activity, "分享到");
    }

    public void jumpShareSDK(Activity activity) {
        shareApp(activity, "分享APP");
    }

    private void shareApp(Activity activity, String chooserTitle) {
        try {
            String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
            intent.putExtra(Intent.EXTRA_TEXT, appName + "\nmarket://details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A dialog shown from a non-Activity context needs an overlay window.
     */
    private static void fitWindow(Context context, Dialog dialog) {
        if (!(context instanceof Activity) && dialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public interface OnAppChoseListener {
        void result(boolean isChose, AppBean appBean);
    }

    public interface OnBottomClickListener {
        void result(boolean isChose, int position);
    }
}
