/*
 * Shows a rules page in a WebView whose address is fetched from the server when the screen starts.
 * initView binds the title and WebView; initData shows a progress overlay and sends a GET request
 * with type 6. When the JSON reply has sts 0, the context of its first biz entry goes to
 * LoadWebPage, which configures the WebView and loads that address. The overlay is dismissed when
 * the request finishes and again when the page reaches full progress. LoadWebPage depends on the
 * WebView field that initView sets.
 */
package com.obbefen.arleague.arshow.ui.fragment.gift.saturday.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.guide.GuideBean;
import com.obbefen.arleague.arshow.beans.protocol.ProtocolParamInfo;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.x;

public class ActiveRuleWebActivity extends CommonActivity {

    /**
     * Set in initView and used only by LoadWebPage; the response callback reaches it after the
     * view is bound.
     */
    private WebView wv_saturday_active_rule;

    public ActiveRuleWebActivity() {
        super(R.layout.activity_saturday_active_rule);
    }
    int fontSize = 1;


    @Override
    protected void initData() {
        ZProgressHUD.getInstance(this).show();
        ProtocolParamInfo paramInfo = new ProtocolParamInfo();
        paramInfo.type = 6;
        // The reply is parsed as GuideBean JSON. The xUtils onFinished callback runs after
        // success, error or cancel alike, so the overlay is always taken down.
        cancelable = x.http().get(ParameterUtils.loadParameter("http://www.server.example/ARShowServer1.0/state_findState.do", paramInfo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GuideBean guideBean = new Gson().fromJson(result, GuideBean.class);
                if (guideBean != null) {
                    // Only status 0 loads a page. Any other status leaves the WebView empty, with
                    // no message to the user.
                    if (guideBean.sts == 0) {
                        LoadWebPage(guideBean.biz.get(0).context);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure style is shown first, and onFinished then calls dismiss as well.
                ZProgressHUD.getInstance(ActiveRuleWebActivity.this).dismissWithFailure();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                ZProgressHUD.getInstance(ActiveRuleWebActivity.this).dismiss();
            }
        });

    }

    private void LoadWebPage(String contentUrl) {
        // A null or empty address skips all WebView setup, so nothing is loaded.
        if (!TextUtils.isEmpty(contentUrl)) {
            String url = contentUrl;
            WebSettings webSettings = wv_saturday_active_rule.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            wv_saturday_active_rule.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // 设置Web视图
            wv_saturday_active_rule.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // This is a second dismissal point, driven by page load progress rather than
                    // by the config request.
                    if (newProgress == 100) {
                        ZProgressHUD.getInstance(ActiveRuleWebActivity.this).dismiss();
                    }
                }
            });
            wv_saturday_active_rule.loadUrl(url);
        }
    }

    @Override
    protected void initView() {

        super.initView();

        // The header's extra button is hidden, leaving only the title.
        tv_more.setVisibility(View.GONE);
        tv_title.setText("活动规则");
        wv_saturday_active_rule = (WebView) findViewById(R.id.wv_saturday_active_rule);
    }
}
