/*
 * Shows one AR programme's detail page in a WebView, loading the URL passed in the launching
 * Intent. The page offers three actions: phoning customer service, leaving the user's own contact
 * details, and starting online cooperation. The service phone number comes from the cached company
 * detail or, failing that, from the local database on a worker thread; a confirm dialog then
 * places the call. Contact details are typed into a full-screen popup, checked, and sent through
 * ARSchemeModel, whose IResultView callbacks toast the outcome, close the progress HUD and close
 * the popup. Time spent on the page is measured from initView to onDestroy and saved as a
 * statistics event.
 */
package com.obbefen.arleague.arshow.ui.activity.serviceneed.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.company.CompanyInfo;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgrammeParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.ChallengeConstant;
import com.obbefen.arleague.arshow.constants.OverallSituationCpnstant;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.arscheme.ARSchemeModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.NewAddNeedActivity;
import com.obbefen.arleague.arshow.utils.addneed.EmptyUtil;
import com.obbefen.arleague.arshow.utils.addneed.QQFormatUtil;
import com.obbefen.arleague.arshow.utils.addneed.WeiXinFormatUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.ex.DbException;

/*
 * arshow : 更多信息页面
 */
public class ARProgrammeDetailActivity extends CommonActivity implements PopupWindow.OnDismissListener, View.OnFocusChangeListener, IResultView<ArshowBeans> {
	private InputMethodManager imm;
	private TextView tv_contact_server, tv_contact_me, tv_online_cooperation;
	private EditText et_detail_phone, et_detail_qq, et_detail_weixin;
	private PopupWindow pwContactMode;
	/**
	 * Built with this activity as its IResultView, so the result of commitContactWay arrives in
	 * successView, emptyView, errorView and finishView below.
	 */
	private final ARSchemeModel arSchemeModel = new ARSchemeModel(this);
	/**
	 * Programme id from the launching Intent: sent with the contact details, handed to
	 * NewAddNeedActivity, and joined with title in the analytics label.
	 */
	private String sid;
	private View ll_arprogrammedetial, view;
	private String title;
	private InputMethodManager inputmanger;
	private StatisticsUIRemain statisticsUIRemain;
	/**
	 * Shared by the click handler, the worker runnable and initIntent; it must be set before
	 * showMyDialog runs, because the call is dialled from this field and not from the dialog's
	 * argument.
	 */
	private String phoneNumber;

	public ARProgrammeDetailActivity() {
		super(R.layout.activity_arprogrammedetail);
	}

	@Override
	protected
	void initView() {
		// Start time is taken first so that onDestroy can compute the time spent on screen.
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.AR_PROGRAM_DETAILS;
		inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		// Either extra may be absent; statistics then concatenates null, so the label reads "null"
		// for that part.
		sid = intent.getStringExtra(ARSchemeConstant.INTO_ARSCHEMEDETIL_DATAKEY_SCID);
		title = intent.getStringExtra(ARSchemeConstant.INTO_ARSCHEMEDETIL_DATAKEY_TITLE);
		super.initView();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		tv_contact_server = (TextView) findViewById(R.id.tv_contact_server);
		tv_contact_me = (TextView) findViewById(R.id.tv_contact_me);
		tv_online_cooperation = (TextView) findViewById(R.id.tv_online_cooperation);
		ll_arprogrammedetial = findViewById(R.id.ll_arprogrammedetial);
		initWebViewLoad(intent);
	}

	private void initWebViewLoad(Intent intent) {
		WebView wv_detail = (WebView) findViewById(R.id.wv_detail);
		// JavaScript is on, and overview mode together with a wide viewport makes the page scale
		// to the screen width.
		wv_detail.getSettings().setJavaScriptEnabled(true);
		wv_detail.getSettings().setLoadWithOverviewMode(true);
		wv_detail.getSettings().setUseWideViewPort(true);
		wv_detail.getSettings().setDefaultTextEncodingName(OverallSituationCpnstant.defaultEncodingType);
		wv_detail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Closes the progress HUD only once loading reaches 100.
		wv_detail.setWebChromeClient(new WebChromeClient() {

			@Override
			public
			void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					ZProgressHUD.getInstance(ARProgrammeDetailActivity.this).dismiss();
				}
			}
		});
		// Without a content URL nothing is loaded and the HUD is never shown, so the page stays
		// blank without a spinner.
		if (intent.getStringExtra(ARSchemeConstant.INTO_ARSCHEMEDETIL_DATAKEY_CONTENTURL) != null) {
			wv_detail.loadUrl(intent.getStringExtra(ARSchemeConstant.INTO_ARSCHEMEDETIL_DATAKEY_CONTENTURL));
			ZProgressHUD.getInstance(ARProgrammeDetailActivity.this).show();
		}
	}

	@Override
	protected
	void initListener() {
		super.initListener();
		tv_contact_server.setOnClickListener(this);
		tv_contact_me.setOnClickListener(this);
		tv_online_cooperation.setOnClickListener(this);
		// The title-bar back button goes through skip, as the hardware back key does in onKeyDown.
		ib_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				skip();
			}
		});
	}

	/**
	 * When the page was opened from the guide flow, back opens MainActivity with CHALLENGE_TWO
	 * instead of popping the stack. equals is called on the constant, so a missing extra takes the
	 * plain back path.
	 */
	private void skip() {
		String w = getIntent().getStringExtra(ARSchemeConstant.OBBEFEN_STRING);
		if (ARSchemeConstant.GUIDE_STRING.equals(w)) {
			Intent intent = new Intent(ArshowApp.app, MainActivity.class);
			intent.putExtra(ARSchemeConstant.SHOW_STRING, ChallengeConstant.CHALLENGE_TWO);
			startActivity(intent);
		} else {
			onBackPressed();
		}
	}

	/**
	 * Also handles the popup's confirm and cancel buttons, because
	 * showProvideContactionModePopuWindow registers this activity as their listener. Every id,
	 * handled or not, still reaches super.onClick at the end.
	 */
	@Override
	public
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_contact_server // 在线联系客服
					:
				statistics("android_serve");
				// The cached company detail is used directly; otherwise a worker thread reads the
				// database and then shows the dialog.
				CompanyInfo.CompanyDetail companyDetailInfo = ArshowApp.companyDetailInfo;
				if (companyDetailInfo != null) {
					phoneNumber = companyDetailInfo.telephone;
					showMyDialog(phoneNumber);
				} else {
					new Thread(new ARProgrammeDetailRunnable()).start();
				}
				StatisticsModel.saveNumberEvent(StatisticsEventID.AR_CUSTOMER_SERVICE,ARProgrammeDetailActivity.this);
				break;
			case R.id.tv_contact_me:// 发布方联系我
				statistics("android_connection");
				showProvideContactionModePopuWindow();
				StatisticsModel.saveNumberEvent(StatisticsEventID.AR_CALL_ME,ARProgrammeDetailActivity.this);
				break;
			case R.id.tv_online_cooperation: // 需求线上合作
				statistics("android_teamwork");
				// A signed-out user is sent to AccountActivity instead of the cooperation form.
				if (ArshowApp.app.getAccount() != null) {
					Intent intent = new Intent(this, NewAddNeedActivity.class);
					intent.putExtra(ARSchemeConstant.INTO_NEWADDNEED_DATAKEY_SID, sid);
					startActivity(intent);
				} else {
					startActivity(new Intent(this, AccountActivity.class));
				}
				StatisticsModel.saveNumberEvent(StatisticsEventID.AR_COLLABORATE,ARProgrammeDetailActivity.this);

				break;

			case R.id.tv_cancel:
				if (pwContactMode != null) {
					pwContactMode.dismiss();
				}
				break;
			case R.id.tv_confirm:
				checkoutConnectionMode();
				break;
		}
		super.onClick(v);
	}

	/**
	 * Sends a Umeng event labelled with the programme id and title joined by a separator.
	 */
	private
	void statistics(String parameter) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ARSchemeConstant.PRODUCT_NAME, sid + ARSchemeConstant.UNDERLINE + title);
		MobclickAgent.onEvent(this, parameter, map);
	}

	/**
	 * Needs at least one of the three fields. QQ and WeChat are format-checked only when filled,
	 * and the phone is never format-checked. For example, with only a phone entered, both format
	 * checks are skipped and the other two values are sent as empty strings. On the first failing
	 * check it toasts and returns, leaving the popup open for correction.
	 */
	private void checkoutConnectionMode() {
		Editable phone_text = et_detail_phone.getText();
		Editable qq_text = et_detail_qq.getText();
		Editable weixin_text = et_detail_weixin.getText();
		if (EmptyUtil.isEmpty(phone_text) && EmptyUtil.isEmpty(qq_text) && EmptyUtil.isEmpty(weixin_text)) {
			ArshowContextUtil.toast(getString(R.string.atleast_oneway));
			return;
		}
		if (!EmptyUtil.isEmpty(qq_text)) {
			if (!QQFormatUtil.isQQ(qq_text.toString())) {
				ArshowContextUtil.toast(getString(R.string.qqformat));
				return;
			}
		}
		if (!EmptyUtil.isEmpty(weixin_text)) {
			if (!WeiXinFormatUtil.isWeiXin(weixin_text.toString())) {
				ArshowContextUtil.toast(getString(R.string.wxformat_error));
				return;
			}
		}
		sendConnectionModeToServer(phone_text.toString(), qq_text.toString(), weixin_text.toString());
	}

	/**
	 * The HUD shown here is closed by whichever result callback the model calls.
	 */
	private void sendConnectionModeToServer(String phone_text, String qq_text, String weixin_text) {
		ZProgressHUD.getInstance(this).show();
		ARProgrammeParamInfo paramInfo = new ARProgrammeParamInfo();
		paramInfo.sid = sid;
		paramInfo.qq = qq_text;
		paramInfo.weixin = weixin_text;
		paramInfo.phone = phone_text;
		arSchemeModel.commitContactWay(paramInfo);
	}

	@Override
	protected
	void initData() {
		// Hides the inherited title-bar extra button, which this page does not use.
		tv_title.setText(getString(R.string.arprogrammedetil_title));
		tv_more.setVisibility(View.GONE);
	}

	@Override
	public
	void startView() {

	}

	/**
	 * Only toasts and closes the HUD; the popup is closed in finishView.
	 */
	@Override
	public
	void successView(ArshowBeans data) {
		ArshowContextUtil.toast(getString(R.string.send_success));
		ZProgressHUD.getInstance(this).dismiss();
	}

	/**
	 * Guarded so it does nothing when no popup was built or it is already closed.
	 */
	public void shutDownPopuwindow() {
		if (pwContactMode != null && pwContactMode.isShowing()) {
			pwContactMode.dismiss();
		}
	}

	@Override
	public
	void emptyView() {
		ArshowContextUtil.toast(getString(R.string.send_failure));
		ZProgressHUD.getInstance(this).dismiss();
	}

	/**
	 * Unlike the empty result, the HUD ends with its failure state.
	 */
	@Override
	public
	void errorView(String throwable) {
		ArshowContextUtil.toast(getString(R.string.send_failure_networking));
		ZProgressHUD.getInstance(this).dismissWithFailure();
	}

	@Override
	public
	void finishView() {
		shutDownPopuwindow();
	}

	/**
	 * ACTION_CALL dials directly rather than opening the dialer, using the phoneNumber field.
	 */
	public void initIntent() {
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}

	/**
	 * Builds a new popup on each tap and rebinds the three EditText fields, so
	 * checkoutConnectionMode always reads the popup currently on screen.
	 */
	public void showProvideContactionModePopuWindow() {
		View popuContentView = View.inflate(this, R.layout.layout_popu_arprogrammedetail, null);
		final View ll_detail_connection = popuContentView.findViewById(R.id.ll_detail_connection);
		et_detail_phone = (EditText) popuContentView.findViewById(R.id.et_detail_phone);
		et_detail_qq = (EditText) popuContentView.findViewById(R.id.et_detail_qq);
		et_detail_weixin = (EditText) popuContentView.findViewById(R.id.et_detail_weixin);
		// Focusing any field forces the soft keyboard up, through onFocusChange.
		et_detail_phone.setOnFocusChangeListener(this);
		et_detail_qq.setOnFocusChangeListener(this);
		et_detail_weixin.setOnFocusChangeListener(this);

		et_detail_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public
			void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public
			void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public
			void afterTextChanged(Editable s) {
				// Warns without limiting input, and it runs after every edit, deletions included.
				// Typing an 11th digit toasts, and so does deleting from 12 characters down to 11.
				if (et_detail_phone.getText().length() >= 11) {
					ArshowContextUtil.toast(R.string.max_numbers);
				}
			}
		});
		et_detail_qq.addTextChangedListener(new TextWatcher() {
			@Override
			public
			void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public
			void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public
			void afterTextChanged(Editable s) {
				if (et_detail_qq.getText().length() >= 11) {
					ArshowContextUtil.toast(R.string.max_numbers);
				}
			}
		});
		et_detail_weixin.addTextChangedListener(new TextWatcher() {
			@Override
			public
			void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public
			void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public
			void afterTextChanged(Editable s) {
				// Same warning pattern, with a threshold of 20 characters for WeChat ids.
				if (et_detail_weixin.getText().length() >= 20) {
					ArshowContextUtil.toast(R.string.max_weixin_numbers);
				}
			}
		});
		TextView tv_confirm = (TextView) popuContentView.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) popuContentView.findViewById(R.id.tv_cancel);

		// Full-screen and focusable, so the fields can take keyboard input.
		pwContactMode = new PopupWindow(popuContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pwContactMode.setBackgroundDrawable(new BitmapDrawable());
		pwContactMode.setOutsideTouchable(false);
		// Lets the keyboard open over the popup and resizes the popup's content to sit above it.
		pwContactMode.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pwContactMode.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// The popup fills the screen, so outside touches never occur. Instead, each touch is
		// compared with the contact box's bounds, and a touch beyond them closes the popup.
		// Returning false lets the touch carry on, so taps inside the box still reach the fields
		// and buttons.
		pwContactMode.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public
			boolean onTouch(View v, MotionEvent event) {
				int eventX = (int) event.getX(); // 点击位置相对位移
				int eventY = (int) event.getY(); // 点击位置相对位移
				// 点击在联系方式区域之外时关闭弹窗
				if (pwContactMode.isShowing() && (eventX < ll_detail_connection.getLeft() || eventX > ll_detail_connection.getRight() || eventY < ll_detail_connection.getTop() || eventY > ll_detail_connection.getBottom())) {
					pwContactMode.dismiss();
				}
				return false;
			}
		});
		// onDismiss hides the keyboard whenever the popup closes, however it was closed.
		pwContactMode.setOnDismissListener(this);
		// Centred over the page's root layout with zero offset.
		pwContactMode.showAtLocation(ll_arprogrammedetial, Gravity.CENTER, ARSchemeConstant.INT_ZERO, ARSchemeConstant.INT_ZERO);
	}

	/**
	 * The phone is only shown in the message; the confirm button dials through initIntent, which
	 * reads phoneNumber. Both callers set that field before calling.
	 */
	public void showMyDialog(final String phone) {
		final ArshowDialog.Builder builder = new ArshowDialog.Builder(this);
		builder.setTitle(R.string.detail_dialog_title_txt)// 设置标题
				.setMessage(getString(R.string.please_call_companyttelephone_txt) + phone).setNegativeButton(R.string.serviceneed_dialog_cancel_txt, new DialogInterface.OnClickListener() {// 设置普通按钮
					@Override
					public
					void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.serviceneed_dialog_verify_txt, new DialogInterface.OnClickListener() {// 设置确定按钮
					@Override
					public
					void onClick(DialogInterface dialog, int which) {
						initIntent();
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	public
	void onDismiss() {
		// All three fields live in the same popup window, so the WeChat field's window token
		// identifies the whole popup.
		inputmanger.hideSoftInputFromWindow(et_detail_weixin.getWindowToken(), 0);
	}

	@Override
	public
	void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// SHOW_FORCED raises the keyboard even when the system would not show it on focus
			// alone.
			inputmanger.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	protected
	void onDestroy() {
		super.onDestroy();
		// With both extras present, sid becomes id plus title and the inherited eventID is
		// replaced.
		if (sid != null & title != null) {
			sid = sid + title;
			eventID = ARSchemeConstant.STATISTICS_EVENTID;
		}
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// The interval is divided by 1000 and truncated, so 5500 is stored as "5".
		statisticsUIRemain.duration = ""
				+ ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000L;
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}

	@Override
	public
	boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and sent through skip; every other key goes to the
		// superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			skip();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Reads the first CompanyDetail row and falls back to the default phone number when the table
	 * is empty. If the query throws, phoneNumber keeps its earlier value and the dialog is still
	 * shown.
	 */
	private class ARProgrammeDetailRunnable implements Runnable {

		@Override
		public void run() {
			try {
				CompanyInfo.CompanyDetail findFirst = ArshowDbManager.dbManager.findFirst(CompanyInfo.CompanyDetail.class);
				if (null == findFirst) {
					phoneNumber = ARSchemeConstant.DEFAULT_CONPANYPHONE;
				} else {
					phoneNumber = findFirst.telephone;
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// 对话框须在主线程中显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMyDialog(phoneNumber);
				}
			});
		}
	}
}
