/*
 * Refund-terms screen that requests a document of a fixed type from the server and loads the first
 * returned entry's context string into a WebView as a URL. A progress dialog is shown before the
 * request. onFinished dismisses it, and onError dismisses it in the failure style. Any click
 * handled here closes the screen.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.guide.GuideBean;
import com.obbefen.arleague.arshow.beans.protocol.ProtocolParamInfo;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.x;

/**
 * 退款协议
 */
public class RefundActivity extends CommonActivity implements View.OnClickListener {
    private WebView wv_refund;

    public RefundActivity() {
        super(R.layout.activity_refund);
    }

    @Override
    protected void initView() {
        super.initView();
        wv_refund = (WebView) findViewById(R.id.wv_rule);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("退款说明");
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The switch has only a default branch, so every click that reaches this method finishes
        // the activity after super.onClick.
        switch (v.getId()){
            default:
                finish();
                break;
        }

    }

    @Override
    protected void initData() {
        final ZProgressHUD zProgressHUD = ZProgressHUD.getInstance(this);
        zProgressHUD.show();
        ProtocolParamInfo paramInfo = new ProtocolParamInfo();
        paramInfo.type = 4;
        // The request handle is kept in the inherited cancelable field.
        cancelable = x.http().get(ParameterUtils.loadParameter("http://server.example/ARShowServer1.0/state_findState.do", paramInfo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GuideBean bean = null;
                Gson gson = new Gson();
                bean = gson.fromJson(result, GuideBean.class);
                // Content loads only for a parsed response with sts 0, and then only from biz
                // entry 0; an empty biz list would make get(0) throw.
                if(bean != null && bean.sts == 0)
                    loadHtml(bean.biz.get(0).context);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ZProgressHUD.getInstance(RefundActivity.this).dismissWithFailure();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ZProgressHUD.getInstance(RefundActivity.this).dismiss();
            }
        });
    }

    private void loadHtml(String context) {

        // context is loaded as a URL, not as HTML markup. The client set next loads each clicked
        // link in this same WebView and returns true, so navigation stays inside it.
        wv_refund.loadUrl(context);
        wv_refund.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

    }
}
