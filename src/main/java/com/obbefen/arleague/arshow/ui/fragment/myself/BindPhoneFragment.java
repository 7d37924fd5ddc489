/*
 * Lets a signed-in account bind a phone number. The user first requests an SMS code, which starts
 * a 60-second countdown on the code button. The user then submits the number, the code and a
 * password typed twice. Both requests post form parameters built from an AccountParamInfo through
 * xUtils, and each reads an integer "sts" from the JSON reply. A successful code reply registers
 * an SMS receiver that is given the code field. A successful bind stores the number on the account
 * and in the "login_info" preferences, then finishes the activity. The countdown runnable and
 * mHandler share currentTime and timerRunning, and onDestroy stops both the countdown and the
 * receiver.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.receiver.SMSBroadcast;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.ArshowUtil;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.utils.MobleUtils;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.ParameterUtils;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定手机Fragment
 * 
 * @see {@link CommonFragment}
 * 
 */
public class BindPhoneFragment extends CommonFragment {
	/** 手机号码输入框 */
	private EditText et_registNumber;
	/** 验证码输入框 */
	private EditText et_registCode;
	/** 登录密码输入框 */
	private EditText et_registPassword;
	/** 确认密码输入框 */
	private EditText et_registRepassword;
	/** 绑定按钮 */
	private Button btn_regist;
	/** 验证按钮 */
	private Button btn_verifyCode;
	// 60秒定时器 是否在运行
	private boolean timerRunning = false;
	// 当前秒钟
	private int currentTime = 60;
	/**
	 * Return codes compared inside mHandler's REGISTERERROR case; EXPIRE and EXIST share the value
	 * 2, and only EXPIRE is matched there.
	 */
	private final int SUCCESS = 0;// 验证码发送成功
	private final int EXPIRE = 2;// 验证码过期
	private final int REGISTERERROR = 1;// 注册失败
	private final int EXIST = 2;// 用户已经存在
	private final int NETERROR = 4;// 网络链接异常
	/**
	 * 短信提醒是否显示
	 */
	private boolean hint;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_bind_phone;
	}

	@Override
	protected void initView() {
		super.initView();
		et_registNumber = (EditText) convertView
				.findViewById(R.id.et_registNumber);
		et_registCode = (EditText) convertView.findViewById(R.id.et_registCode);
		et_registPassword = (EditText) convertView
				.findViewById(R.id.et_registPassword);
		et_registRepassword = (EditText) convertView
				.findViewById(R.id.et_registRepassword);
		btn_regist = (Button) convertView.findViewById(R.id.btn_regist);
		btn_verifyCode = (Button) convertView.findViewById(R.id.btn_verifyCode);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void initListener() {
		super.initListener();
		btn_verifyCode.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
	}

	@Override
	protected void initProperty() {
		super.initProperty();
		tv_more.setVisibility(View.GONE);
		tv_title.setText("绑定手机");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_verifyCode:// 验证码获取
			// The rate-limit notice appears once per fragment instance; later taps go straight to
			// the request.
			if (!hint) {
				hint = true;
				Toast.makeText(getActivity(), "一个小时只能获取3次验证码",
						Toast.LENGTH_SHORT).show();
			}
			getVerifyCode();
			break;
		case R.id.btn_regist:// 绑定
			bind();
			break;
		case R.id.tv_protocol:// 应用使用协议
			switchFragment(new ProtocolFragment(), R.id.fl_account, null, true);
			break;

		default:
			break;
		}
	}

	/**
	 * 访问网络获取验证码
	 */
	private void getVerifyCode() {
		// A state of 0 means no network; any other value lets the request go ahead.
		int state = ArshowContextUtil.isNetworkAvailable(ArshowApp.app);
		if (state != 0) {
			String username = et_registNumber.getText().toString().trim();
			if (!MobleUtils.isMobileNO(username)) {// 手机号格式不正确
				ArshowContextUtil.toast("手机号码格式错误");
			} else {
				AccountParamInfo paramInfo = new AccountParamInfo();
				paramInfo.eth0 = username;
				// Type 1 is sent for this code request, while FindPasswordFragment's code request
				// sends type 0.
				paramInfo.type = 1;
				RequestParams params = ParameterUtils.loadParameter(
						"http://www.server.example/ARShowServer1.0/account_getValidateCode.do",
						paramInfo);
				// The request handle is stored in the inherited cancelable field, replacing any
				// earlier handle held there.
				cancelable = x.http().post(params,
						new CommonCallback<String>() {

							@Override
							public void onCancelled(CancelledException cex) {
							}

							@Override
							public void onError(Throwable throwable,
									boolean isOnCallback) {
								ArshowContextUtil.toast("获取验证码失败");
							}

							@Override
							public void onFinished() {
							}

							@Override
							public void onSuccess(String result) {
								JSONObject jsonObject = null;
								try {
									jsonObject = new JSONObject(result);
									// sts 0 means the code was sent. The button stays disabled
									// until the countdown ends, and the timer is started only when
									// it is not already running, so two chains of the runnable
									// never tick at once.
									if (jsonObject.getInt("sts") == 0) {
										btn_verifyCode.setEnabled(false);
										receiver = ArshowUtil
												.registerSMSReceiver(
														et_registCode,
														receiver,
														getActivity());// 注册短信广播
										if (!timerRunning) {
											timerRunning = true;
											mHandler.post(timerUpdateTask);
										}
									} else if (jsonObject.getInt("sts") == 3) {
										ArshowContextUtil.toast("该帐号已存在，请登录");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									ArshowContextUtil.toast("获取验证码失败");
								}
							}
						});
			}
		} else {
			ArshowContextUtil.toast(R.string.no_network);
		}
	}

	/**
	 * 校验输入后绑定手机号
	 */
	private void bind() {
		String username = et_registNumber.getText().toString().trim();
		// Only the number is trimmed; the code and both passwords are used exactly as typed.
		String digital = et_registCode.getText().toString();
		String password = et_registPassword.getText().toString();
		String password1 = et_registRepassword.getText().toString();
		if (!MobleUtils.isMobileNO(username)) {
			ArshowContextUtil.toast("手机号码格式错误");
			et_registNumber.setText("");
		} else if (password.length() < 6 || password.length() > 32
				|| StringUtil.isEmpty(password)) {
			ArshowContextUtil.toast("密码格式错误");
			et_registPassword.setText("");
		} else if (!password1.equals(password)) {
			ArshowContextUtil.toast("两次密码输入不一样");
			et_registRepassword.setText("");
		} else {
			// The progress HUD is dismissed in onFinished, which runs after both the success and
			// error callbacks.
			ZProgressHUD.getInstance(getActivity()).show();
			JSONObject json = new JSONObject();
			AccountParamInfo paramInfo = new AccountParamInfo();
			// aid is filled only when an account is logged in; otherwise it keeps its default.
			if (ArshowApp.app.getAccount() != null) {
				paramInfo.aid = ArshowApp.app.getAccount().aid;
			}
			// Only the MD5 hash of the password is sent; the confirmation copy serves just the
			// equality check above.
			paramInfo.psw = MD5.md5(password);
			paramInfo.digital = digital;
			paramInfo.phoneNumber = username;
			RequestParams params = ParameterUtils.loadParameter(
					"http://www.server.example/ARShowServer1.0/account_bindingPhoneNumber.do",
					paramInfo);
			cancelable = x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
					ArshowContextUtil.toast("绑定失败，请重试");
				}

				@Override
				public void onFinished() {
					ZProgressHUD.getInstance(getActivity()).dismiss();
				}

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						switch (jsonObject.getInt("sts")) {
						case 0:
							// On sts 0 the new number is written to the in-memory account and to
							// ArshowApp.tag. Then login_info is cleared and rewritten, so username
							// is the only key left in it.
							ArshowApp.app.getAccount().eth3 = username;
							ArshowApp.app.tag = username;
							ArshowContextUtil.toast("绑定成功");
							getActivity()
									.getSharedPreferences("login_info",
											Activity.MODE_PRIVATE).edit()
									.clear().commit();
							getActivity()
									.getSharedPreferences("login_info",
											Activity.MODE_PRIVATE).edit()
									.putString("username", username).commit();
							// Returns result code 200 with an empty Intent to the calling activity
							// before closing it.
							getActivity().setResult(200, new Intent());
							getActivity().finish();
							break;
						case 1:
							ArshowContextUtil.toast("绑定失败，请重试");
							break;
						case 2:
							ArshowContextUtil.toast("验证码已过期");
							break;

						// sts values other than 0, 1 and 2 show no message.
						default:
							break;
						}
					} catch (JSONException e) {
						ArshowContextUtil.toast("绑定失败，请重试");
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 定时更新UI的定时器
	 */
	private Runnable timerUpdateTask = new Runnable() {
		// Each tick reschedules itself one second later, then decrements. Starting at 60, the
		// first tick shows 59 and the sixtieth shows 0. The next tick takes the else branch: it
		// resets to 60, re-enables the button and stops rescheduling.
		public void run() {
			if (currentTime > 0) {
				mHandler.postDelayed(timerUpdateTask, 1000);
				if (currentTime > 0) {
					currentTime--;
				}
				btn_verifyCode.setText("再次获取(" + currentTime + ")");
			} else {
				// Clearing timerRunning here lets the next successful code request start a fresh
				// countdown.
				timerRunning = false;
				btn_verifyCode.setText("重新获取");
				currentTime = 60;
				btn_verifyCode.setEnabled(true);
			}
		}
	};

	/**
	 * handler 接收消息，处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what equals REGISTERERROR are handled; their data bundle carries
			// a retCode. SUCCESS toasts and starts the countdown if it is idle, EXPIRE toasts a
			// send failure, NETERROR asks the user to check the network, and other codes are
			// ignored.
			switch (msg.what) {
			case REGISTERERROR: {
				int retCode = msg.getData().getInt("retCode");
				switch (retCode) {
				case SUCCESS:
					ArshowContextUtil.toast("验证码发送成功"); // "Get sms identifying code success!"

					if (!timerRunning) {
						timerRunning = true;
						mHandler.post(timerUpdateTask);
					}
					break;
				case EXPIRE:
					ArshowContextUtil.toast("验证码发送失败"); // get identifying code
															// failed!
					break;
				case NETERROR:
					ArshowContextUtil.toast("请检查网络是否正常");
					break;

				}
			}
				break;
			}
		}
	};
	private SMSBroadcast receiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the queued runnable stops ticks from touching the button after destruction.
		// receiver is non-null only after a successful code request registered it.
		mHandler.removeCallbacks(timerUpdateTask);
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
}
