// Stand-in for SDK.YYWebView of the maker's unpublished web view library (com.youyi.yywebviewlibrary).
package com.youyi.yywebviewlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;

/**
 * A FrameLayout holding one WebView. init loads a url and reports page start/finish, the page
 * title and, after each page, its HTML; links with a scheme other than http(s) go to
 * onUrlSchemeBack first and otherwise to the app that handles them.
 */
public class YYWebView extends FrameLayout {

    private final WebView mWebView;
    private Activity mActivity;
    private OnWebListener mOnWebListener;

    public YYWebView(Context context) {
        this(context, null);
    }

    public YYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                if (mOnWebListener != null && mOnWebListener.onUrlSchemeBack(url)) {
                    return true;
                }
                openUrlByPhone(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mOnWebListener != null) {
                    mOnWebListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mOnWebListener != null) {
                    mOnWebListener.onPageFinished(view, url);
                }
                readHtml();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnWebListener != null) {
                    mOnWebListener.onTitleBack(title);
                }
            }
        });
    }

    public void init(Activity activity, String url, OnWebListener onWebListener) {
        mActivity = activity;
        mOnWebListener = onWebListener;
        mWebView.loadUrl(url);
    }

    private void readHtml() {
        mWebView.evaluateJavascript("document.documentElement.outerHTML", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (mOnWebListener == null || value == null) {
                    return;
                }
                try {
                    // The result arrives as a JSON string literal.
                    mOnWebListener.onHtmlSource(new Gson().fromJson(value, String.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void fresh() {
        mWebView.reload();
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void goForward() {
        mWebView.goForward();
    }

    /**
     * Hands the url to the phone's browser (or the app that handles its scheme).
     */
    public void openUrlByPhone(String url) {
        try {
            Context context = mActivity != null ? mActivity : getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        mOnWebListener = null;
        removeView(mWebView);
        mWebView.destroy();
    }

    public interface OnWebListener {
        /**
         * A link with a scheme other than http(s); return true when it has been handled.
         */
        boolean onUrlSchemeBack(String url);

        void onTitleBack(String title);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        default void onHtmlSource(String currentHtml) {
        }
    }
}
