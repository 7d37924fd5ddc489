/*
 * Requests a unified payment order from the pay server and passes the reply to WeChat or Alipay
 * according to payParamInfo.payType. getPayReq shows a progress dialog, posts payParamInfo through
 * xUtils, parses the JSON into WxPayInfo or AlipayInfo and switches on its sts code: 0 starts
 * payment, and 1 to 3 show distinct error toasts. onFinished, which xUtils runs after success,
 * error or cancellation, closes the dialog.
 */
package com.obbefen.arleague.arshow.engine.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.Alipay;
import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.Pay.AlipayInfo;
import com.obbefen.arleague.arshow.beans.Pay.PayParamInfo;
import com.obbefen.arleague.arshow.beans.Pay.WxPayInfo;
import com.obbefen.arleague.arshow.enums.PayType;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.utils.arshow.ArshowCheckApp;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.tencent.mm.WxPay;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.x;

public class PayEngine {

	private Context context;
	/**
	 * Serves both as the request parameters and as the selector for which reply type to parse.
	 */
	private PayParamInfo payParamInfo;
	/**
	 * Receives onFailure when the reply parses to null, and is handed to Alipay for its result;
	 * the WeChat branch does not use it.
	 */
	private IPay iPay;

	public PayEngine(Context context, PayParamInfo payParamInfo, IPay iPay) {
		this.context = context;
		this.payParamInfo = payParamInfo;
		this.iPay = iPay;
	}

	public void getPayReq() {

		final ZProgressHUD zProgressHUD = ZProgressHUD.getInstance(context);
		// The dialog cannot be cancelled, so it stays up until the request finishes.
		zProgressHUD.setCancelable(false);
		zProgressHUD.show();
		x.http().post(ParameterUtils.loadParameter("https://pay.example/ARShowServer1.0/pay_unifiedOrder.do", payParamInfo),
				new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						if (payParamInfo.payType == PayType.WXPAY) {
							WxPayInfo payInfo = new Gson().fromJson(result, WxPayInfo.class);
							// Gson returns null for an empty body, and that case goes to iPay
							// instead of a toast.
							if (payInfo != null) {
								switch (payInfo.sts) {
								case 0:
									// Only the first biz entry is sent, and only when the WeChat
									// app is installed; otherwise a toast names the missing app.
									if (ArshowCheckApp.isWeixinAvilible(context)) {
										WxPay wxpay = new WxPay(context);
										wxpay.pay(payInfo.biz.get(0));
									} else {
										ArshowContextUtil.toast(context.getString(R.string.pay_app_installed,
												context.getString(R.string.pay_wxpay_installed)));
									}
									break;
								case 1:
									ArshowContextUtil.toast(context.getString(R.string.pay_fail));
									break;
								case 2:
									ArshowContextUtil.toast(context.getString(R.string.pay_money_difference_or_order));
									break;
								case 3:
									ArshowContextUtil.toast(context.getString(R.string.user_integral_difference));
									break;
								}
							} else {
								iPay.onFailure(null);
							}
						} else if (payParamInfo.payType == PayType.ALIPAY) {
							AlipayInfo payInfo = new Gson().fromJson(result, AlipayInfo.class);
							if (payInfo != null) {
								switch (payInfo.sts) {
								case 0:
									// This casts context, so the Alipay path requires the engine
									// to be built with an Activity.
									Alipay alipay = new Alipay((Activity) context, iPay);
									alipay.startPay(payInfo.biz.get(0).payInfo);
									break;
								case 1:
									ArshowContextUtil.toast(context.getString(R.string.pay_fail));
									break;
								case 2:
									ArshowContextUtil.toast(context.getString(R.string.pay_money_difference_or_order));
									break;
								case 3:
									ArshowContextUtil.toast(context.getString(R.string.user_integral_difference));
									break;
								}
							} else {
								iPay.onFailure(null);
							}

						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// The toast uses the application context rather than the engine's own.
						Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						
					}

					@Override
					public void onFinished() {
						zProgressHUD.dismiss();
					}
				});
	}
}
