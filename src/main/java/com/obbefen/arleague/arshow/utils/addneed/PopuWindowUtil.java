/*
 * Builds bottom-anchored popups. In the pay popup, the user picks Alipay or WeChat Pay with two
 * mutually exclusive check boxes. A third check box acts as the pay button: its label carries the
 * amount, which is cut back out and passed with the order data to PayEngine. The two picture
 * popups share one layout with camera, album and cancel buttons. One reports the choice to a
 * SelectListener; the other calls UploadPicturesBaseActivity and starts TestPicActivity itself.
 * backgroundAlpha sets the host window's opacity.
 */
package com.obbefen.arleague.arshow.utils.addneed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.Pay.PayParamInfo;
import com.obbefen.arleague.arshow.beans.PopuPayInfo;
import com.obbefen.arleague.arshow.engine.pay.PayEngine;
import com.obbefen.arleague.arshow.enums.PayType;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.inter.SelectListener;
import com.obbefen.arleague.arshow.ui.activity.uploadpictures.UploadPicturesBaseActivity;
import com.obbefen.arleague.arshow.uploadNeedpictures.TestPicActivity;

public class PopuWindowUtil {

	/**
	 * 弹出支付窗口
	 * 
	 * @param act
	 * @param iPay
	 * @param popuPayInfo
	 * @return
	 */
	public static PopupWindow showPayPopuWindow(final Activity act, final IPay iPay, final PopuPayInfo popuPayInfo) {
		// 获取手机高度
		WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		// Screen height in pixels. The touch interceptor uses it to tell touches above the ll_pay
		// panel from touches on it.
		@SuppressWarnings("deprecation")
		final int wmHeight = wm.getDefaultDisplay().getHeight();

		// Initiate PopuwWindow;
		View contentView = View.inflate(act, R.layout.layout_pay, null);
		final View ll_pay = contentView.findViewById(R.id.ll_pay);
		contentView.startAnimation(AnimationUtils.loadAnimation(act, R.anim.push_bottom_in_2));

		View rl_select_wx = contentView.findViewById(R.id.rl_select_wx);

		// Hides only the WeChat row when WeChat Pay is off. Its check box is still looked up and
		// wired below.
		if (!popuPayInfo.isWXPay) {
			rl_select_wx.setVisibility(View.GONE);
		}

		final CheckBox cb_zhifubao = (CheckBox) contentView.findViewById(R.id.cb_zhifubao);
		final CheckBox cb_weixin = (CheckBox) contentView.findViewById(R.id.cb_weixin);
		CheckBox cb_pay = (CheckBox) contentView.findViewById(R.id.cb_pay);

		// The last argument makes the popup focusable, so it receives key and touch input.
		final PopupWindow pw = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		// 要为popuwindow设置一个背景才有效
		pw.setBackgroundDrawable(new BitmapDrawable());
		// The label must end in the price after its last space, because the cb_pay handler cuts
		// that part out as the pay fee. A null money shows minPrice; otherwise money is cast to
		// String and passed through formatDecimals.
		cb_pay.setText(
				popuPayInfo.buttonDefaultText + (popuPayInfo.money == null ? FormatUtils.minPrice : FormatUtils.formatDecimals((String) popuPayInfo.money)));
		// 设置popuwindow可触摸
		pw.setOutsideTouchable(true);
		// 设置非PopuWindow区域可触摸
		pw.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes the popup when the touch is farther from the screen bottom than the panel
				// is tall, that is, above the panel. For example, with height 1920 and panel 600,
				// a touch at rawY 1200 is 720 from the bottom and closes it. Returning false lets
				// the event continue.
				if (pw.isShowing() && (wmHeight - event.getRawY()) > ll_pay.getHeight()) {
					pw.dismiss();// 隐藏
				}
				return false;
			}
		});

		// /然虚拟键盘与popuwindow同时存在时的兼容性问题
		pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 设置事件监听
		CheckBox.OnCheckedChangeListener onChange = new CheckBox.OnCheckedChangeListener() {
			// Remembers the last instance seen for each payment box and tags it as either the
			// current choice or switched away. A box tagged as the current choice re-checks itself
			// when unchecked, so tapping the chosen method again cannot clear it.
			CompoundButton cbZhifubao;
			CompoundButton cbWeixin;
			private boolean payMode = true;// true:支付宝 false:微信
			private String zhifubaoTag = "zhifubaoTag";
			private String zhifubaoToWeixinTag = "zhifubaoToWeixinTag";
			private String weixinTozhifubaoTag = "weixinTozhifubaoTag";
			private String weixinTag = "weixinTag";

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_zhifubao:
					cbZhifubao = buttonView;
					if (isChecked) {
						// Retags the WeChat box before unchecking it. The uncheck fires this same
						// listener, and a box still tagged weixinTag would re-check itself.
						if (cbWeixin != null) {
							cbWeixin.setTag(weixinTozhifubaoTag);
						}
						cbZhifubao.setTag(zhifubaoTag);
						cb_weixin.setChecked(false);
						payMode = true;
					} else {
						// A box can only be unchecked after it was checked here, so its tag is set
						// when this line runs.
						if (zhifubaoTag.equals(cbZhifubao.getTag().toString())) {
							cb_zhifubao.setChecked(true);
						}
					}
					break;
				case R.id.cb_weixin:
					cbWeixin = buttonView;
					if (isChecked) {
						// Mirrors the Alipay branch: the Alipay box is retagged first so that
						// unchecking it below does not bounce back.
						if (cbZhifubao != null) {
							cbZhifubao.setTag(zhifubaoToWeixinTag);
						}
						cbWeixin.setTag(weixinTag);
						cb_zhifubao.setChecked(false);
						payMode = false;
					} else {
						if (weixinTag.equals(cbWeixin.getTag().toString())) {
							cb_weixin.setChecked(true);
						}
					}
					break;
				// Any state change of cb_pay runs this case, so each tap starts one payment
				// request and closes the popup.
				case R.id.cb_pay:
					PayParamInfo payParamInfo = new PayParamInfo();
					String txt = buttonView.getText().toString();
					// Takes the text after the last space as the amount. A label ending in "
					// 12.50" gives "12.50".
					String payPrice = txt.substring(txt.lastIndexOf(" ") + 1);// 需要支付的金额

					if (payMode) {
						payParamInfo.attach = popuPayInfo.attach_Ali + "";
						payParamInfo.payWay = PayType.ALIPAY + "";
						payParamInfo.payType = PayType.ALIPAY;
					} else {
						payParamInfo.payType = PayType.WXPAY;
						payParamInfo.attach = popuPayInfo.attach_WX + "";
						payParamInfo.payWay = PayType.WXPAY + "";
					}

					// sellingID is static on PayParamInfo, so it is cleared for every payment
					// started from this popup.
					PayParamInfo.sellingID = null;

					payParamInfo.body = popuPayInfo.title;// 商品名称
					payParamInfo.detail = popuPayInfo.title;// 商品详情
					payParamInfo.orderNumber = popuPayInfo.orderNumber;// 商品订单号/活动ID
					payParamInfo.payFee = payPrice;// 需要支付的费用

					// 发起支付订单
					PayEngine engine = new PayEngine(act, payParamInfo, iPay);
					engine.getPayReq();
					pw.dismiss();
					break;
				}

			}
		};

		// 绑定listener

		cb_pay.setOnCheckedChangeListener(onChange);
		cb_zhifubao.setOnCheckedChangeListener(onChange);
		cb_weixin.setOnCheckedChangeListener(onChange);

		// Runs after the listeners are bound so that the Alipay branch sets the box's tag and
		// payMode. Checked before binding, the box would carry no tag, and switching to WeChat
		// would then read a null tag when Alipay is unchecked.
		cb_zhifubao.setChecked(true);

		// 监听PopuWindow的dismiss事件
		PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		};

		pw.setOnDismissListener(dismissListener);

		// 设置popuwindow显示的位置，依赖于 parent，位于底部，x,y坐标为0,0
		pw.showAtLocation(popuPayInfo.parent, Gravity.BOTTOM, 0, 0);
		return pw;
	}

	/**
	 * 根据PopuWindow的出现改变窗口的背景半透明
	 * 
	 * @param act
	 * @param bgAlpha
	 */
	public static void backgroundAlpha(Activity act, float bgAlpha) {
		// Sets the opacity of the whole host window. 1.0 is fully opaque and lower values let what
		// is beneath show through.
		android.view.WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		act.getWindow().setAttributes(lp);
	}

	/**
	 * 显示上传照片、录像PopuWindow
	 * 
	 * @param activity
	 * @param parent
	 * @param selectListener 选择监听
	 */
	public static void showUploadingPicturePopuWindow(final Context activity, View parent, final SelectListener selectListener) {

		// A full-screen window: the view fades in while its ll_popup panel slides up from the
		// bottom.
		final PopupWindow popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		View view = View.inflate(activity, R.layout.item_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in_2));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

		Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		View.OnClickListener onclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// 拍照
				case R.id.item_popupwindows_camera:

					// selectListener may be null; the popup still closes.
					if (selectListener != null) {
						selectListener.onPhotoGraph();
					}
					popupWindow.dismiss();
					break;
				// 相册选择图片

				case R.id.item_popupwindows_Photo:
					if (selectListener != null) {
						selectListener.onPhotoAlbum();
					}
					popupWindow.dismiss();
					break;
				case R.id.item_popupwindows_cancel:
					popupWindow.dismiss();
					break;
				default:
					break;

				}
			}
		};

		item_popupwindows_camera.setOnClickListener(onclick);
		item_popupwindows_Photo.setOnClickListener(onclick);
		item_popupwindows_cancel.setOnClickListener(onclick);
	}

	/**
	 * 显示上传照片、录像PopuWindow
	 * 
	 * @param activity
	 * @param parent
	 */
	public static void showCommunitySharePopuWindow(final Context activity, View parent) {

		// Same layout and window setup as the picture popup above, but the actions are fixed here
		// instead of going through a listener.
		final PopupWindow popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		View view = View.inflate(activity, R.layout.item_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in_2));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.update();

		Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		View.OnClickListener onclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// 拍照
				case R.id.item_popupwindows_camera:

					((UploadPicturesBaseActivity) activity).photo();
					popupWindow.dismiss();

					break;
				// 相册选择图片

				case R.id.item_popupwindows_Photo:
					// The album choice opens TestPicActivity from the same context and then closes
					// the popup.
					Intent intent = new Intent();
					intent.setClass(activity, TestPicActivity.class);
					activity.startActivity(intent);
					popupWindow.dismiss();
					break;
				case R.id.item_popupwindows_cancel:
					popupWindow.dismiss();
					break;
				default:
					break;

				}
			}
		};

		item_popupwindows_camera.setOnClickListener(onclick);
		item_popupwindows_Photo.setOnClickListener(onclick);
		item_popupwindows_cancel.setOnClickListener(onclick);
	}

}
