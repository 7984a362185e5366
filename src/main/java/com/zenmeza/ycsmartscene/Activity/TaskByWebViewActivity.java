/*
 * Shows a web page in a YYWebView below a title bar, taking the address and the first title from
 * the "url" and "title" extras of the launching Intent. onCreate binds the views, wires up the
 * title bar and then loads the page through intentMethod. onNewIntent runs intentMethod again, so
 * a reused instance loads the new extras. The title bar's menu button opens a popup whose choices
 * act on the web view's current page. Pause, resume and destroy are passed on to the web view.
 */
package com.zenmeza.ycsmartscene.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenmeza.ycsmartscene.As.SDK.ActionNormalSDK;
import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.LogUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.youyi.yywebviewlibrary.SDK.YYWebView;

public class TaskByWebViewActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    YYWebView mIdYywebview;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_by_webview);
        // This must run before anything below, because the two view fields stay null until
        // findViewById fills them.
        initView();

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                showMenu(v);
            }
        });
        // The page load comes last, after the title bar and its listener are ready, because
        // intentMethod sets the title on the title bar.
        intentMethod(getIntent());
    }

    private void showMenu(View v){
        String[] strTitles = new String[]{"刷新页面","复制链接","页面后退","页面前进","自带浏览器打开"};
        YYSDK.getInstance().showPopup(this, strTitles, null, v, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // Positions follow the order of strTitles, so inserting a label means renumbering
                // the cases; a position outside 0–4 does nothing.
                switch (position){
                    case 0:
                        mIdYywebview.fresh();
                        break;
                    case 1:
                        // This copies the address the web view is showing now, which after
                        // navigation can differ from mUrl.
                        ActionNormalSDK.getInstance().setCopyText(TaskByWebViewActivity.this,mIdYywebview.getUrl());
                        ToastUtil.success("已复制到剪切板！");
                        break;
                    case 2:
                        mIdYywebview.goBack();
                        break;
                    case 3:
                        mIdYywebview.goForward();
                        break;
                    case 4:
                        mIdYywebview.openUrlByPhone(mIdYywebview.getUrl());
                        break;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intentMethod(intent);
    }

    private void intentMethod(Intent intent){
        String title = intent.getStringExtra("title");
        mUrl= intent.getStringExtra("url");
        LogUtil.d("TaskWebViewActivity",mUrl);
        mIdTitleBar.setTitle(title);

        // The title from the extra is only a placeholder: each time onTitleBack arrives, the
        // loaded page's own title replaces it.
        mIdYywebview.init(this, mUrl, new YYWebView.OnWebListener() {
            @Override
            public void onTitleBack(String title) {
                mIdTitleBar.setTitle(title);
            }

            @Override
            public boolean onUrlSchemeBack(String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mIdYywebview.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        mIdYywebview.onResume();
    }

    @Override
    protected void onDestroy() {
        mIdYywebview.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdYywebview = (YYWebView) findViewById(R.id.id_yywebview);
    }
}
