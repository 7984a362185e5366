package com.zenmeza.ycsmartscene.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Every dialog of the app. Dialogs built here are plain android.app.Dialog objects; those shown
 * from a non-Activity context (the application, a service) get an overlay window type.
 */
public class LayoutDialogUtil {

    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_HINT = Color.parseColor("#999999");
    private static final int COLOR_SURE = Color.parseColor("#1E88E5");
    private static final int COLOR_LINE = Color.parseColor("#EEEEEE");

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    private LayoutDialogUtil() {
    }

    /**
     * A dialog in the middle of the screen, showing the given layout.
     */
    public static Dialog createDailog(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        return showView(context, view, false, !(context instanceof Activity));
    }

    /**
     * A full-width dialog at the bottom of the screen, showing the given layout.
     */
    public static Dialog createBottomDailog(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        return showView(context, view, true, !(context instanceof Activity));
    }

    /**
     * A dialog in the middle of the screen in an overlay window, so it can be shown without an
     * Activity.
     */
    public static Dialog createSysDailog(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        return showView(context, view, false, true);
    }

    /**
     * Confirmation dialog. cancelable: back and outside touches close it (reporting nothing);
     * showCancel: the cancel button is shown; msgCenter: the message is centred, otherwise it is
     * left-aligned. The cancel button reports false and the sure button true; both close it.
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg,
                                      boolean showCancel, boolean msgCenter, String cancelText, String sureText,
                                      final OnResultClickListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Called from a background thread (ExecuteSDK.checkListener): a Dialog needs a Looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSureDialog(context, cancelable, title, msg, showCancel, msgCenter, cancelText, sureText, listener);
                }
            });
            return;
        }
        LinearLayout root = newRoot(context);
        if (!TextUtils.isEmpty(title)) {
            root.addView(newTitle(context, title));
        }
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        tvMsg.setTextColor(COLOR_TEXT);
        tvMsg.setTextSize(15);
        tvMsg.setGravity(msgCenter ? Gravity.CENTER : Gravity.START);
        int p = DpUtil.dip2px(context, 20);
        tvMsg.setPadding(p, p / 2, p, p);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(tvMsg);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = buildDialog(context, root, false, !(context instanceof Activity));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout buttons = newButtonRow(context, root);
        if (showCancel) {
            TextView tvCancel = newButton(context, cancelText, COLOR_HINT);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.result(false);
                    }
                }
            });
            buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, DpUtil.dip2px(context, 48), 1));
        }
        TextView tvSure = newButton(context, sureText, COLOR_SURE);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.result(true);
                }
            }
        });
        buttons.addView(tvSure, new LinearLayout.LayoutParams(0, DpUtil.dip2px(context, 48), 1));
        show(dialog);
    }

    /**
     * One-line input. type is an android.text.InputType. The sure button reports the text as
     * entered (possibly empty); cancel only closes.
     */
    public void edit(final Context context, int type, String title, String hint, String text, final EditMethod editMethod) {
        LinearLayout root = newRoot(context);
        root.addView(newTitle(context, title));
        final EditText editText = newEdit(context, type, hint, text);
        root.addView(editText, editLayoutParams(context));

        final Dialog dialog = buildDialog(context, root, false, !(context instanceof Activity));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        addSureCancel(context, root, dialog, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(context, editText);
                dialog.dismiss();
                if (editMethod != null) {
                    editMethod.edit(editText.getText().toString());
                }
            }
        }, editText);
        show(dialog);
    }

    /**
     * Two-field input; type1 and type2 are the fields' InputTypes. The sure button reports both
     * texts; cancel only closes.
     */
    public void editTwo(final Context context, String title, String hint1, String hint2, String text1, String text2,
                        int type1, int type2, final EditUserNameMethod editUserNameMethod) {
        LinearLayout root = newRoot(context);
        root.addView(newTitle(context, title));
        final EditText editText1 = newEdit(context, type1, hint1, text1);
        root.addView(editText1, editLayoutParams(context));
        final EditText editText2 = newEdit(context, type2, hint2, text2);
        root.addView(editText2, editLayoutParams(context));

        final Dialog dialog = buildDialog(context, root, false, !(context instanceof Activity));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        addSureCancel(context, root, dialog, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(context, editText1);
                dialog.dismiss();
                if (editUserNameMethod != null) {
                    editUserNameMethod.edit(editText1.getText().toString(), editText2.getText().toString());
                }
            }
        }, editText1);
        show(dialog);
    }

    /**
     * Bottom menu; rows show their icon when it is not 0. A tap reports the row's position; a
     * cancel (the cancel row when showCancel, back, outside touch) reports -1.
     */
    public void buttomMenuDialog(Context context, List<MenuBean> list, OnMenuClickListener listener, boolean showCancel) {
        showMenu(context, true, list, listener, showCancel);
    }

    /**
     * Bottom menu as a plain list; showIcon decides whether the rows' icons are shown. Results as
     * in buttomMenuDialog.
     */
    public void buttomMenuListDialog(Context context, boolean showIcon, List<MenuBean> list, OnMenuClickListener listener, boolean showCancel) {
        showMenu(context, showIcon, list, listener, showCancel);
    }

    /**
     * Shows the image file at imgPath (animated when isGif) in a bottom dialog. The close button
     * reports false. cancelable: back and outside touches close it too.
     */
    public void buttomImgDialog(Context context, boolean isGif, boolean cancelable, String imgPath, final OnImgMenuListener listener) {
        LinearLayout root = newRoot(context);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        imageView.setMaxHeight(dm.heightPixels * 7 / 10);
        int p = DpUtil.dip2px(context, 10);
        imageView.setPadding(p, p, p, p);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = buildDialog(context, root, true, !(context instanceof Activity));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView tvClose = newButton(context, "关闭", COLOR_TEXT);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.result(false);
                }
            }
        });
        newButtonRow(context, root).addView(tvClose, new LinearLayout.LayoutParams(0, DpUtil.dip2px(context, 48), 1));

        try {
            File file = new File(imgPath);
            if (isGif) {
                Glide.with(context).asGif().load(file).into(imageView);
            } else {
                Glide.with(context).load(file).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        show(dialog);
    }

    private void showMenu(Context context, boolean showIcon, List<MenuBean> list, final OnMenuClickListener listener, boolean showCancel) {
        LinearLayout root = newRoot(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final Dialog dialog = buildDialog(context, root, true, !(context instanceof Activity));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.click(-1);
                }
            }
        });

        int h = DpUtil.dip2px(context, 52);
        int p = DpUtil.dip2px(context, 20);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            MenuBean menuBean = list.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(p, 0, p, 0);
            row.setMinimumHeight(h);
            if (showIcon && menuBean.getImgID() != 0) {
                ImageView img = new ImageView(context);
                img.setImageResource(menuBean.getImgID());
                int s = DpUtil.dip2px(context, 24);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
                lp.rightMargin = DpUtil.dip2px(context, 14);
                row.addView(img, lp);
            }
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView tvName = new TextView(context);
            tvName.setText(menuBean.getName());
            tvName.setTextColor(COLOR_TEXT);
            tvName.setTextSize(16);
            texts.addView(tvName);
            if (!TextUtils.isEmpty(menuBean.getDetail())) {
                TextView tvDetail = new TextView(context);
                tvDetail.setText(menuBean.getDetail());
                tvDetail.setTextColor(COLOR_HINT);
                tvDetail.setTextSize(12);
                texts.addView(tvDetail);
            }
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.click(position);
                    }
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (showCancel) {
            TextView tvCancel = newButton(context, "取消", COLOR_HINT);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            newButtonRow(context, root).addView(tvCancel, new LinearLayout.LayoutParams(0, h, 1));
        }
        show(dialog);
    }

    // ------------------------------------------------------------------ building blocks

    /**
     * Builds and shows a dialog around view.
     */
    private static Dialog showView(Context context, View view, boolean bottom, boolean overlay) {
        Dialog dialog = buildDialog(context, view, bottom, overlay);
        show(dialog);
        return dialog;
    }

    private static Dialog buildDialog(Context context, View view, boolean bottom, boolean overlay) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = DpUtil.dip2px(context, 10);
        if (bottom) {
            bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(bg);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            bg.setCornerRadius(r);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(bg);
            int width = context.getResources().getDisplayMetrics().widthPixels * 85 / 100;
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (overlay) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        return dialog;
    }

    private static void show(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static LinearLayout newRoot(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    private static TextView newTitle(Context context, String title) {
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(COLOR_TEXT);
        tvTitle.setTextSize(17);
        tvTitle.setGravity(Gravity.CENTER);
        int p = DpUtil.dip2px(context, 16);
        tvTitle.setPadding(p, p, p, p / 2);
        return tvTitle;
    }

    private static EditText newEdit(Context context, int type, String hint, String text) {
        EditText editText = new EditText(context);
        editText.setInputType(type);
        editText.setHint(hint);
        editText.setTextSize(15);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        return editText;
    }

    private static LinearLayout.LayoutParams editLayoutParams(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int m = DpUtil.dip2px(context, 20);
        lp.setMargins(m, DpUtil.dip2px(context, 6), m, DpUtil.dip2px(context, 6));
        return lp;
    }

    private static TextView newButton(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setClickable(true);
        return tv;
    }

    /**
     * Adds a divider and an empty horizontal row for buttons to root.
     */
    private static LinearLayout newButtonRow(Context context, LinearLayout root) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineLp.topMargin = DpUtil.dip2px(context, 8);
        root.addView(line, lineLp);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static void addSureCancel(final Context context, LinearLayout root, final Dialog dialog,
                                      View.OnClickListener sureListener, final EditText editText) {
        LinearLayout row = newButtonRow(context, root);
        TextView tvCancel = newButton(context, "取消", COLOR_HINT);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(context, editText);
                dialog.dismiss();
            }
        });
        TextView tvSure = newButton(context, "确定", COLOR_SURE);
        tvSure.setOnClickListener(sureListener);
        int h = DpUtil.dip2px(context, 48);
        row.addView(tvCancel, new LinearLayout.LayoutParams(0, h, 1));
        row.addView(tvSure, new LinearLayout.LayoutParams(0, h, 1));
    }

    private static void hideInput(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ listeners and beans

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    public interface EditMethod {
        void edit(String text);
    }

    public interface EditDelayMethod {
        void edit(int time, boolean isMs);
    }

    public interface EditUserNameMethod {
        void edit(String text1, String text2);
    }

    public interface OnMenuClickListener {
        void click(int position);
    }

    public interface OnImgMenuListener {
        void result(boolean result);
    }

    /**
     * One menu row: icon resource (0 for none), name and an optional detail line.
     */
    public static class MenuBean {
        private int imgID;
        private String name;
        private String detail;

        public MenuBean(int imgID, String name, String detail) {
            this.imgID = imgID;
            this.name = name;
            this.detail = detail;
        }

        public int getImgID() {
            return imgID;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }
    }
}
