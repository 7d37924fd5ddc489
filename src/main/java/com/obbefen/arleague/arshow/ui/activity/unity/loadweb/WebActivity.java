/*
 * Shows the web page whose address arrives in the "UnityActivity_url" extra, inside a WebView
 * created in code. The latest instance is kept in the static webActivity so other code can close
 * it; onDestroy clears that field only if it still points at the instance being destroyed. The
 * back key steps back through the WebView history before closing the page.
 */
package com.obbefen.arleague.arshow.ui.activity.unity.loadweb;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbefen.arleague.arshow.ui.activity.unity.UnityActivity;

/**
 * Unity请求打开的H5网页（消息1010020），Unity发来1010040时通过webActivity关闭。
 * 网址在extra "UnityActivity_url" 中。
 */
public class WebActivity extends Activity {

    /**
     * 当前打开的网页界面，没有打开时为null
     */
    public static WebActivity webActivity;

    private WebView wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field is set on every create, so it always refers to the most recently opened
        // page.
        webActivity = this;
        wv_web = new WebView(this);
        setContentView(wv_web);
        wv_web.getSettings().setJavaScriptEnabled(true);
        // 链接在WebView内部打开
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link ourselves keeps navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // The extra key is UnityActivity's simple class name plus "_url".
        wv_web.loadUrl(getIntent().getStringExtra(UnityActivity.class.getSimpleName() + "_url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity only closes when there is no page left
        // to return to.
        if (wv_web.canGoBack()) {
            wv_web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older page being destroyed late from clearing the reference to a
        // newer one.
        if (webActivity == this) {
            webActivity = null;
        }
        wv_web.destroy();
    }
}
