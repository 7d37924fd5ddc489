/*
 * Web page activity that shows the URL from the pagePath extra in a JavaScript-enabled WebView,
 * with a progress dialog until loading reaches 100. Back, from the title bar or the hardware key,
 * first walks the page history and only then closes the activity, opening the main screen first
 * when the page was reached from the guide.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

/**
 * 专场活动网页：加载 extra "pagePath" 的网址。
 * 从启动广告打开(extra obbefen 为 "guide")时，返回进入主界面。
 */
public class ExerciseActivity extends CommonActivity {

    private WebView wv_exercise;

    public ExerciseActivity() {
        super(R.layout.activity_exercise);
    }

    @Override
    protected void initView() {
        // The parent finds the title bar views first, so tv_title and tv_more are set when
        // initProperty runs.
        super.initView();
        wv_exercise = (WebView) findViewById(R.id.wv_exercise);
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        tv_title.setText(R.string.exercise);
        tv_more.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // DOM storage is turned on with JavaScript because the page may keep its state in web
        // storage.
        WebSettings settings = wv_exercise.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        wv_exercise.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面里的链接仍在本页打开
                view.loadUrl(url);
                return true;
            }
        });
        wv_exercise.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can reach 100 several times, once per page; dismissing an already
                // closed dialog is harmless here.
                if (newProgress == 100) {
                    ZProgressHUD.getInstance(ExerciseActivity.this).dismiss();
                }
            }
        });
        String pagePath = getIntent().getStringExtra("pagePath");
        // Without the extra nothing is loaded and the progress dialog is never shown.
        if (pagePath != null) {
            ZProgressHUD.getInstance(this).show();
            wv_exercise.loadUrl(pagePath);
        }
    }

    /**
     * Overrides the parent's finish() so the back button follows back() instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_back:
            back();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the default handler does not also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 先退回网页的上一页，没有上一页时关闭本页
     */
    private void back() {
        if (wv_exercise.canGoBack()) {
            wv_exercise.goBack();
            return;
        }
        // E.g. opened from the guide with no web history: MainActivity starts, then this page
        // closes; opened elsewhere, it just closes.
        if ("guide".equals(getIntent().getStringExtra("obbefen"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面没加载完就离开时，进度框随本页关闭
        ZProgressHUD.getInstance(this).dismiss();
        // Releases the WebView after the parent has cancelled requests and sent analytics.
        wv_exercise.destroy();
    }
}
