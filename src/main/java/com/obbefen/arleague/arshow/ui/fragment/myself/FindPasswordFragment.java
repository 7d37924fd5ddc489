/*
 * Resets a forgotten password by phone: the user requests an SMS code, then submits the 11-digit
 * number, the code and a new password. Requests go through a UserModle built with this fragment as
 * its IResultView, so replies arrive in successView, errorView and finishView. requestType records
 * the latest request so those callbacks know which reply they are handling. The countdown
 * runnable, mHandler and successView share currentTime and timerRunning to drive the code button.
 * An SMS receiver is given the code field when the view is built and is unregistered in
 * onDestroyView, and some taps also record a statistics event.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.receiver.SMSBroadcast;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.ArshowUtil;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import org.xutils.common.util.MD5;

public class FindPasswordFragment extends CommonFragment implements
		IResultView<ArshowBeans>  {

	/** 手机号码输入框 */
	private EditText et_registNumber;
	/** 验证码输入框 */
	private EditText et_registCode;
	/** 登录密码输入框 */
	private EditText et_registPassword;

	/** 注册按钮 */
	private Button btn_regist;
	/** 验证按钮 */
	private Button btn_verifyCode;

	/**
	 * Return codes compared in mHandler's retCode switch.
	 */
	private final int SUCCESS = 0;// 验证码发送成功
	private final int EXIST = 2;// 用户已经存在
	private final int NETERROR = 4;// 网络链接异常
	/** 当前请求类型 */
	private int requestType;
	/**
	 * True from sending a code request until finishView sees it end. While it is true, find()
	 * returns at once, so a reset cannot overwrite requestType before the code reply has been
	 * handled.
	 */
	private boolean codeRequestPending;
	private boolean timerRunning = false;
	private int currentTime = 60;
	/**
	 * 短信提醒是否显示
	 */
	private boolean hint;
	private SMSBroadcast receiver;
	/** 输入的 账号 */
	private String username;
	private UserModle userModle = new UserModle(this);
	/**
	 * Statistics event id chosen by the latest tap; 0 means there is nothing to record.
	 */
	private int loginForgetPassWord;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_find_password;
	}

	@Override
	public void initData() {
	}

	@Override
	protected void initProperty() {
		setFragmentTitle(getString(R.string.title_find_pwd));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_verifyCode:// 验证码获取
			if (!hint) {
				hint = true;
				Toast.makeText(getActivity(), R.string.onehour_three_code,
						Toast.LENGTH_SHORT).show();
			}
			getVerifyCode();
			loginForgetPassWord = StatisticsEventID.RESET_GET_VERIFICATION_CODE;
			break;
		case R.id.btn_regist:// 重置密码
			find();
			loginForgetPassWord = StatisticsEventID.RESET_PASSWORD_ACTIVITY_BUTTON;
			break;
		default:
			break;
		}
		// An event is recorded only when the tap set a positive id, and the id is reset to 0
		// afterwards. The back button and unknown views set no id, so they record nothing.
		if (loginForgetPassWord > 0){

			StatisticsModel.saveNumberEvent(loginForgetPassWord, getActivity());
			loginForgetPassWord = 0;
		}
	}

	@Override
	public void initView() {
		currentTime = 60;
		et_registNumber = (EditText) convertView
				.findViewById(R.id.et_registNumber);
		et_registCode = (EditText) convertView.findViewById(R.id.et_registCode);
		et_registPassword = (EditText) convertView
				.findViewById(R.id.et_registPassword);
		btn_regist = (Button) convertView.findViewById(R.id.btn_regist);
		btn_verifyCode = (Button) convertView.findViewById(R.id.btn_verifyCode);
		ib_back = (ImageButton) convertView.findViewById(R.id.ib_back);
		// The receiver is registered as soon as the view exists, before any code is requested, and
		// is handed the code field.
		receiver = ArshowUtil.registerSMSReceiver(et_registCode, receiver,
				getActivity());
	}

	@Override
	protected void initListener() {
		btn_verifyCode.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		et_registNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code button is enabled only while the number field holds non-blank text, and
				// its background selector changes to match.
				if (s.toString().trim().length() > 0) {
					btn_verifyCode.setEnabled(true);
					btn_verifyCode.setBackground(getResources().getDrawable(
							R.drawable.selector_login_register_button));
				} else {
					btn_verifyCode.setEnabled(false);
					btn_verifyCode.setBackground(getResources().getDrawable(
							R.drawable.selector_login_getcode));
				}
			}
		});
	}

	/**
	 * 找回密码
	 */
	private void find() {
		// Ignores reset taps while a code request is still pending.
		if (codeRequestPending) {
			return;
		}
		username = et_registNumber.getText().toString().trim();
		String digital = et_registCode.getText().toString();
		String password = et_registPassword.getText().toString();
		// The number must be non-empty, digits only and exactly 11 characters long; a 10-digit
		// entry is rejected and the field is cleared.
		if (TextUtils.isEmpty(username)
				|| !TextUtils.isDigitsOnly(username) || username.length() != 11) {
			ArshowContextUtil.toast(R.string.phone_form);
			et_registNumber.setText("");
		} else if (password.length() < 6 || password.length() > 32
				|| StringUtil.isEmpty(password)) {
			ArshowContextUtil.toast(R.string.pass_is_error);
			et_registPassword.setText("");
		} else {
			zProgressHUD.show();
			AccountParamInfo paramInfo = new AccountParamInfo();
			paramInfo.eth0 = username;
			// The number goes in eth0 and the MD5 hash of the new password in eth1. requestType is
			// set before the call so the result callbacks take the FINDPSW branches.
			paramInfo.eth1 = MD5.md5(password);
			paramInfo.digital = digital;
			requestType = UserModle.FINDPSW;
			userModle.findPsw(paramInfo);
		}
	}

	/**
	 * 访问网络获取验证码
	 */
	private void getVerifyCode() {
		int state = ArshowContextUtil.isNetworkAvailable(ArshowApp.app);
		if (state != 0) {
			String username = et_registNumber.getText().toString().trim();
			if (TextUtils.isEmpty(username)
					|| !TextUtils.isDigitsOnly(username)
					|| username.length() != 11) {// 手机号格式不正确
				ArshowContextUtil.toast(R.string.phone_form);
			} else {
				// The countdown starts one second after the tap, before any reply arrives. The
				// failure branches in successView cancel it if the server rejects the request.
				mHandler.postDelayed(timerUpdateTask, 1000);// 定时器开启
				btn_verifyCode.setEnabled(false);
				btn_verifyCode.setBackground(getResources().getDrawable(
						R.drawable.selector_login_getcode));
				AccountParamInfo paramInfo = new AccountParamInfo();
				paramInfo.eth0 = username;
				// Type 0 is sent for this code request, while BindPhoneFragment sends type 1.
				paramInfo.type = 0;
				requestType = UserModle.SEND_TVERIFYCODE;
				// Set before the call so that finishView, which clears it, always runs after it
				// was set.
				codeRequestPending = true;
				userModle.send_tVerifyCode(paramInfo);
			}
		} else {
			ArshowContextUtil.toast(R.string.no_network);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown and releases the SMS receiver together with the view that built
		// them.
		mHandler.removeCallbacks(timerUpdateTask);
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Handles only what == 1, reading retCode from the data bundle. SUCCESS toasts and
			// starts the countdown if it is idle, EXIST toasts a send failure, and NETERROR asks
			// the user to check the network.
			switch (msg.what) {
			case 1: {
				int retCode = msg.getData().getInt("retCode");
				switch (retCode) {
				case SUCCESS:
					ArshowContextUtil.toast(R.string.send_code_success); // "Get
																			// sms
																			// identifying
																			// code
																			// success!"

					if (!timerRunning) {
						timerRunning = true;
						mHandler.post(timerUpdateTask);
					}
					break;
				case EXIST:
					ArshowContextUtil.toast(R.string.code_send_fail); // get
																			// identifying
																			// code
																			// failed!
					break;
				case NETERROR:
					ArshowContextUtil.toast(R.string.net_whether);
					break;

				}
			}
				break;
			}
		}
	};

	/**
	 * 定时更新UI的定时器
	 */
	private Runnable timerUpdateTask = new Runnable() {
		public void run() {
			// Each tick decrements and shows the new value, then reschedules itself. From 60, the
			// first tick shows 59 and the sixtieth shows 0. The next tick re-enables the button,
			// restores its background and text, and resets currentTime to 60.
			if (currentTime > 0) {
				if (currentTime > 0) {
					currentTime--;
				}
				btn_verifyCode.setText("再次获取(" + currentTime + ")");
				mHandler.postDelayed(timerUpdateTask, 1000);
			} else {
				btn_verifyCode.setEnabled(true);
				timerRunning = false;
				btn_verifyCode.setBackground(getResources().getDrawable(
						R.drawable.selector_login_register_button));
				btn_verifyCode.setText(R.string.again_get);
				currentTime = 60;
				// Drops any copy of the runnable still queued, so the finished countdown does not
				// tick again.
				mHandler.removeCallbacks(timerUpdateTask);
			}
		}
	};

	@Override
	public void startView() {

	}

	@Override
	public void successView(ArshowBeans data) {
		// In the requestType 3 branch, sts 0 only marks timerRunning, because getVerifyCode
		// already posted the countdown. sts 1 and 2 cancel the countdown, reset currentTime to 60
		// and re-enable the button with its active background.
		if (requestType == 3) {
			if (data.sts == 0) {
				if (!timerRunning) {
					timerRunning = true;
				}
			} else if (data.sts == 1) {
				ArshowContextUtil.toast(R.string.code_send_fail);
				mHandler.removeCallbacks(timerUpdateTask);
				currentTime = 60;
				btn_verifyCode.setText(R.string.again_get);
				btn_verifyCode.setEnabled(true);
				btn_verifyCode.setBackground(getResources().getDrawable(
						R.drawable.selector_login_register_button));
			} else if (data.sts == 2) {
				ArshowContextUtil.toast(R.string.phone_nonentity);
				mHandler.removeCallbacks(timerUpdateTask);
				currentTime = 60;
				btn_verifyCode.setEnabled(true);
				btn_verifyCode.setBackground(getResources().getDrawable(
						R.drawable.selector_login_register_button));
			}
		} else if (requestType == 4) {
			switch (data.sts) {
			case 0:
				ArshowApp.app.tag = username;
				ArshowContextUtil.toast(getString(R.string.reset_success));
				getActivity().onBackPressed();
				break;
			case 1:
				ArshowContextUtil.toast(getString(R.string.reset_failure));
				break;
			case 2:
				ArshowContextUtil.toast(getString(R.string.user_inexistence));
				break;
			case 3:
				ArshowContextUtil.toast(getString(R.string.verification_code_inexistence));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void emptyView() {

	}

	@Override
	public void errorView(String throwable) {
		// Only a failed code request shows a message; a failed reset relies on finishView closing
		// the HUD.
		if (requestType == UserModle.SEND_TVERIFYCODE) {
			ArshowContextUtil.toast(R.string.code_send_fail);
		}
	}

	@Override
	public void finishView() {
		// Closes the HUD opened by find(), or clears the pending flag set in getVerifyCode,
		// depending on which request just ended.
		if (requestType == UserModle.FINDPSW) {
			zProgressHUD.dismiss();
		} else if (requestType == UserModle.SEND_TVERIFYCODE) {
			codeRequestPending = false;
		}
	}


}
