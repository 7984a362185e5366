// Stand-in for the maker's unpublished file-picker library (com.youyi.yyfilepickerlibrary): the
// browser screen. It starts at the external storage's root and lists the folders, then the files of
// the asked extension; a tap on a folder opens it, a tap on a file picks it. In folder mode a button
// picks the folder shown. Back goes up a level, and at the root cancels.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class YYPickActivity extends Activity {

    static final String EXTRA_TYPE = "yypick_type";
    static final String EXTRA_MAX = "yypick_max";
    static final String EXTRA_FOLDER = "yypick_folder";

    private static final String UP = "..（上一级）";

    private boolean mFolderMode;
    private String mType;
    private int mMax;
    private File mRoot;
    private File mDir;
    private final List<File> mFiles = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private final ArrayList<String> mChosen = new ArrayList<>();
    private boolean mAnswered;
    private TextView mPathView;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFolderMode = getIntent().getBooleanExtra(EXTRA_FOLDER, false);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mMax = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        mRoot = Environment.getExternalStorageDirectory();
        mDir = mRoot;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(12);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, pad, pad, 0);
        title.setText(mFolderMode ? "选择文件夹" : "选择文件（." + mType + "）");
        root.addView(title);

        mPathView = new TextView(this);
        mPathView.setTextColor(Color.GRAY);
        mPathView.setPadding(pad, dp(4), pad, dp(4));
        root.addView(mPathView);

        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Color.BLACK);
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (mFolderMode) {
            Button sure = new Button(this);
            sure.setText("选择此文件夹");
            bar.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(mDir.getAbsolutePath());
                    finish();
                }
            });
        }
        root.addView(bar);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                    return;
                }
                String path = file.getAbsolutePath();
                if (mChosen.contains(path)) {
                    mChosen.remove(path);
                } else {
                    mChosen.add(path);
                }
                if (mChosen.size() >= mMax) {
                    answer(new ArrayList<>(mChosen));
                    finish();
                    return;
                }
                showDir(mDir);
            }
        });

        showDir(mDir);
    }

    /**
     * Lists dir: its parent first (below the root), then its folders, then (file mode) its files
     * of the asked extension, each group by name.
     */
    private void showDir(File dir) {
        mDir = dir;
        mPathView.setText(dir.getAbsolutePath());
        mFiles.clear();
        mNames.clear();
        if (!dir.equals(mRoot) && dir.getParentFile() != null) {
            mFiles.add(dir.getParentFile());
            mNames.add(UP);
        }
        File[] list = dir.listFiles();
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
            String end = mType == null ? null : "." + mType.toLowerCase(Locale.ROOT);
            for (File file : list) {
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    mFiles.add(file);
                    mNames.add("📁 " + file.getName());
                }
            }
            if (!mFolderMode) {
                for (File file : list) {
                    if (file.isFile() && end != null && file.getName().toLowerCase(Locale.ROOT).endsWith(end)) {
                        mFiles.add(file);
                        mNames.add((mChosen.contains(file.getAbsolutePath()) ? "✔ " : "") + file.getName());
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (!mDir.equals(mRoot) && mDir.getParentFile() != null) {
            showDir(mDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without a pick counts as cancelled.
        if (!isChangingConfigurations()) {
            answer(null);
        }
    }

    private void answer(Object result) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        YYPickSDK sdk = YYPickSDK.get();
        if (sdk == null) {
            return;
        }
        if (mFolderMode) {
            sdk.onFolder((String) result);
        } else {
            @SuppressWarnings("unchecked")
            List<String> paths = (List<String>) result;
            sdk.onFiles(paths);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
