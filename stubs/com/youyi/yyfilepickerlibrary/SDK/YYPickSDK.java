// Stand-in for the maker's unpublished file-picker library (com.youyi.yyfilepickerlibrary), written
// from its callers (TaskSettingActivity's backup and restore, ChoseActionFragment_Defaul's music
// pick): YYPickActivity browses the folders of the external storage and picks files of one
// extension, or a folder, and the choice comes back through the listener.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class YYPickSDK {

    private static YYPickSDK ourInstance;

    private Context mContext;
    private OnPickListener mPickListener;
    private OnFolderListener mFolderListener;

    public static YYPickSDK getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new YYPickSDK();
        }
        ourInstance.mContext = context;
        return ourInstance;
    }

    private YYPickSDK() {
    }

    /** The instance a picker screen answers to. */
    static YYPickSDK get() {
        return ourInstance;
    }

    /**
     * Picks files whose name ends in "." + fileType.
     *
     * @param maxNum the answer comes once that many files are tapped
     * @param option the callers pass true for backups and false for music; what it selected in
     *               the original is not known from them, and both open the same browser
     */
    public void choseFile(String fileType, int maxNum, boolean option, OnPickListener listener) {
        mPickListener = listener;
        mFolderListener = null;
        Intent intent = new Intent(mContext, YYPickActivity.class);
        intent.putExtra(YYPickActivity.EXTRA_TYPE, fileType);
        intent.putExtra(YYPickActivity.EXTRA_MAX, maxNum);
        start(intent);
    }

    /**
     * Picks a folder.
     */
    public void choseFolder(OnFolderListener listener) {
        mFolderListener = listener;
        mPickListener = null;
        Intent intent = new Intent(mContext, YYPickActivity.class);
        intent.putExtra(YYPickActivity.EXTRA_FOLDER, true);
        start(intent);
    }

    private void start(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * YYPickActivity's answer for files: the picked paths, or null when cancelled.
     */
    void onFiles(List<String> paths) {
        OnPickListener listener = mPickListener;
        mPickListener = null;
        if (listener == null) {
            return;
        }
        if (paths == null) {
            listener.result(false, "未选择文件", null);
        } else {
            listener.result(true, "", paths);
        }
    }

    /**
     * YYPickActivity's answer for a folder: its path, or null when cancelled.
     */
    void onFolder(String path) {
        OnFolderListener listener = mFolderListener;
        mFolderListener = null;
        if (listener == null) {
            return;
        }
        if (path == null) {
            listener.result(false, "未选择文件夹", null);
        } else {
            listener.result(true, "", path);
        }
    }

    public interface OnPickListener {
        void result(boolean state, String msg, List<String> paths);
    }

    public interface OnFolderListener {
        void result(boolean state, String msg, String path);
    }
}
