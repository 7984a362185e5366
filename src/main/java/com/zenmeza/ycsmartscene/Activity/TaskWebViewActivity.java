/*
 * Plain WebView screen that loads the url extra under the title extra. onCreate and onNewIntent
 * both run intentMethod, which sets the title and back handling, shows a loading dialog, enables
 * JavaScript and loads the URL. The WebViewClient keeps links inside this view and hides the
 * dialog when a page finishes.
 */
package com.zenmeza.ycsmartscene.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeza.ycsmartscene.R;
import com.zenmeza.ycsmartscene.Util.LogUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class TaskWebViewActivity extends AppCompatActivity {

    TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_webview);
        initView();
        intentMethod(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs only when the activity is reused, so it reloads with the new extras
        // because onCreate will not run again.
        intentMethod(intent);
    }

    private void intentMethod(Intent intent) {
        String title = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        LogUtil.d("TaskWebViewActivity",mUrl);
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        // The dialog is hidden only in onPageFinished, so it stays up until the first page
        // finishes loading.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER,true,"");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hidden();
            }

        });
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar =  findViewById(R.id.id_title_bar);
        mWebView =  findViewById(R.id.webView);
    }
}
