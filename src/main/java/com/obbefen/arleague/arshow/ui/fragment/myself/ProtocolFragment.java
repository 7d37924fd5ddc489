/*
 * Shows the user agreement. initData fetches the state entry with type 0, and when sts is 0 it
 * loads the first biz entry's context as a URL in wv_rule. initView binds the WebView, which
 * loadHtml uses from the callback. The HUD shown before the request is dismissed in onFinished,
 * and onError first shows it failing.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.guide.GuideBean;
import com.obbefen.arleague.arshow.beans.protocol.ProtocolParamInfo;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户协议页面
 * 
 * 
 */
public class ProtocolFragment extends CommonFragment {
	private WebView wv_rule;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_protocol;
	}

	@Override
	public void initData() {

		tv_title.setText(getString(R.string.title_protocol));
		ZProgressHUD.getInstance(getActivity()).show();
		ProtocolParamInfo info = new ProtocolParamInfo();
		// Type 0 picks the agreement entry; the friend-code help page uses type 5 on the same
		// endpoint.
		info.type = 0;
		RequestParams params = ParameterUtils.loadParameter("http://server.example/ARShowServer1.0/state_findState.do",
				info);
		cancelable = x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				GuideBean guideBean = new Gson().fromJson(result,
						GuideBean.class);
				// Any other sts, or a null parse, leaves the page empty while the HUD is still
				// dismissed.
				if (guideBean != null && guideBean.sts == 0) {
					loadHtml(guideBean.biz.get(0).context);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ZProgressHUD.getInstance(getActivity()).dismissWithFailure();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				ZProgressHUD.getInstance(getActivity()).dismiss();

			}
		});

	}

	private void loadHtml(String url) {
		// 使用webView加载地址
		wv_rule.loadUrl(url);
		// 链接在WebView内部打开
		wv_rule.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		wv_rule = (WebView) convertView.findViewById(R.id.wv_rule);
	}

	@Override
	protected void initProperty() {
		tv_more.setVisibility(View.GONE);
		// Stores the title through setFragmentTitle, then reads it back from fragmentTitle for the
		// title view.
		setFragmentTitle(getString(R.string.title_protocol));
		tv_title.setText(fragmentTitle);
	}

}
