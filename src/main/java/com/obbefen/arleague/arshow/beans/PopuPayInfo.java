/*
 * Settings for a payment popup: title, amount, button text, anchor view, order number and WeChat
 * or Alipay extras.
 */
package com.obbefen.arleague.arshow.beans;

import android.view.View;

/**
 * 支付信息构造类
 */
public class PopuPayInfo {
	public String title;
	public CharSequence money;
	public String buttonDefaultText = "确认支付   ¥ ";
	public View parent; // 父控件
	public String orderNumber; // 订单号

	public boolean isWXPay = true;
	public String attach_WX; // 微信支付附加参数
	public String attach_Ali; // 支付宝支付附加参数
}
