/*
 * Browser screen built on YYWebView. It opens the url extra with the title extra and replaces the
 * bar title whenever the page reports its own title. A popup menu offers refresh, copy link, back,
 * forward and opening the page in the phone's browser. onCreate wires the title bar before the
 * first intentMethod, and onNewIntent reruns intentMethod so a reused activity loads the new URL.
 * The activity forwards its pause, resume and destroy events to the web view.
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

public class WebViewActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    YYWebView mIdYywebview;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_by_webview);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                showMenu(view);
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        intentMethod(getIntent());
    }

    private void showMenu(View view) {
        // onSelect switches on the position, so these labels must stay in this order; for example,
        // picking the second entry (index 1) copies the current link.
        String[] menu = {"刷新页面","复制链接","页面后退","页面前进","自带浏览器打开"};
        YYSDK.getInstance().showPopup(this, menu, null,view, new OnSelectListener() {
            @Override
            public void onSelect(int index, String txt) {
                switch (index){
                    case 0:
                        // 刷新页面
                        mIdYywebview.fresh();
                        break;
                    case 1:
                        // 复制链接
                        ActionNormalSDK.getInstance().setCopyText(WebViewActivity.this,mIdYywebview.getUrl());
                        ToastUtil.success("已复制到剪切板！");
                        break;
                    case 2:
                        // 页面后退
                        mIdYywebview.goBack();
                        break;
                    case 3:
                        // 页面前进
                        mIdYywebview.goForward();
                        break;
                    case 4:
                        // 自带浏览器打开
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

    private void intentMethod(Intent intent) {
        String title = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        LogUtil.d("TaskWebViewActivity",mUrl);
        mIdTitleBar.setTitle(title);

        // init runs again on each new intent with the new URL and a new listener.
        mIdYywebview.init(this, mUrl, new YYWebView.OnWebListener() {
            @Override
            public boolean onUrlSchemeBack(String url) {
                // 当URL是新的scheme的时候
                return false;
            }

            @Override
            public void onTitleBack(String title) {
                // Once the page reports a title, it overwrites the title taken from the intent
                // extra.
                mIdTitleBar.setTitle(title);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onHtmlSource(String currentHtml) {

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
        // The web view is released before super.onDestroy, the reverse of onPause and onResume,
        // which call super first.
        mIdYywebview.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        mIdTitleBar =  findViewById(R.id.id_title_bar);
        mIdYywebview =  findViewById(R.id.id_yywebview);
    }
}
