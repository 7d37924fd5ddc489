/*
 * Shows the gift exchange rules as a web page and records how long the screen stayed open.
 * initData asks the server for the rules and, when the reply reports status 0, loads the first
 * entry's context string as a URL into the WebView. Link clicks inside the page are intercepted:
 * telephone links open the dialer, and no link is loaded in place. The stay is timed from initView
 * to onDestroy and saved as a statistics event.
 */
package com.obbefen.arleague.arshow.ui.fragment.gift;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.guide.GuideBean;
import com.obbefen.arleague.arshow.beans.protocol.ProtocolParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.x;

public class GiftRuleFragment extends CommonFragment {

    private TextView tv_giftProtocol;
    private WebView wv_rule;
    /**
     * Stay-time record for this screen: the start time is set in initView and the end time in
     * onDestroy, then the record is saved.
     */
    private StatisticsUIRemain statisticsUIRemain;

    @Override
    public void initView() {
        super.initView();
        tv_more.setVisibility(View.GONE);
        wv_rule = (WebView) convertView.findViewById(R.id.wv_rule);

        // Timing starts when the view is built, not when the page finishes loading.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.STORE_HELP_DETAILS;

    }

    @Override
    protected void initProperty() {
        tv_more.setVisibility(View.GONE);
        setFragmentTitle(getString(R.string.title_gift_rule));
        tv_title.setText(fragmentTitle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_gift_exchange_rule;
    }

    @Override
    public void initData() {
        //加载网页内容
        ZProgressHUD.getInstance(getActivity()).show();
        ProtocolParamInfo paramInfo = new ProtocolParamInfo();
        paramInfo.type = 1;
        cancelable = x.http().get(ParameterUtils.loadParameter("http://www.server.example/ARShowServer1.0/state_findState.do", paramInfo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                GuideBean guideBean = new Gson().fromJson(result, GuideBean.class);
                if (guideBean != null) {
                    // Only status 0 leads to loading the page. Any other status, or a null parse,
                    // leaves the WebView blank, and the dialog is still closed by onFinished.
                    if (guideBean.sts == 0) {
                        loadHtml(guideBean.biz.get(0).context);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a failed request the dialog shows its failure state; onFinished follows and
                // dismisses it.
                ZProgressHUD.getInstance(getActivity()).dismissWithFailure();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ZProgressHUD.getInstance(getActivity()).dismiss();
            }
        });
    }

    private void loadHtml(String url) {
        wv_rule.getSettings().setJavaScriptEnabled(true);
        wv_rule.getSettings().setDefaultTextEncodingName("UTF-8");
        wv_rule.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_rule.loadUrl(url);

        wv_rule.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing tel: is handed to the dialer. Returning true for every URL
                // means no link, telephone or not, opens inside the WebView.
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // The interval from creation to destruction is divided by 1000 and kept as a string in the
        // event record before it is saved.
        statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000+"";
        StatisticsModel.saveNumberEvent(statisticsUIRemain, getActivity());
    }





}
