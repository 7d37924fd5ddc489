/*
 * Phone-number login screen. onClick handles the login, register and forgot-password controls and
 * records a statistics event for each. defaultLogin checks the fields, and login passes an MD5 of
 * the password to UserModle, which reports back through the IResultView methods. On sts 0,
 * successView saves the credentials in the "login_info" preferences and stores the account in the
 * app and the local database. catchImage then downloads the avatar, and its onFinished starts
 * MainActivity and closes this activity. onResume and initData refill the fields and avatar from
 * those preferences, and typing a username refreshes the avatar preview.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.jpush.JPushEngine;
import com.obbefen.arleague.arshow.engine.myself.AccountEngine;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.FindPasswordActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.ui.fragment.fragment.CenterFragment;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.utils.MobleUtils;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.commons.io.FileUtils;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginFragment extends CommonFragment implements TextWatcher, IResultView<ArshowBeans> {
	private TextView tv_regist;
	private EditText et_username;
	private EditText et_password;
	private TextView tv_forgetPassword;
	private Button btn_login;
	private ImageView iv_login_heard;
	private String username;
	private String password;
	/**
	 * These constants are the sts codes that successView switches on.
	 */
	private final int SUCCESS = 0;
	private final int NOTEXIST = 1;
	private final int LOGINERROR = 2;
	private final int PSWERROR = 3;
	private final int NETERROR = 4;
	/**
	 * Reset value for loginButtonStatistics; any value above 0 means an event is waiting to be
	 * saved.
	 */
	private final int DEFAULT_LOGIN = 0;
	/** 登录按钮 **/
	private int loginButtonStatistics;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 登陆
		case R.id.btn_login:
			loginButtonStatistics = StatisticsEventID.LOGIN_BUTTON;
			/** 做网络判断,若有网络再加载，否则提示没网络 **/
			if (ArshowContextUtil.isNetworkAvailable(getActivity()) == 0) {
				Toast.makeText(ArshowApp.app, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				defaultLogin();
			}
			break;
		// 注册
		case R.id.tv_regist:
			switchFragment(new RegistFragment(), R.id.fl_account,
					null, true);
			loginButtonStatistics =StatisticsEventID.LOGIN_REGISTRATION;
			break;
		// 忘记密码
		case R.id.tv_forgetPassword:
			Intent intent = new Intent(getActivity(),
					FindPasswordActivity.class);
			startActivity(intent);
			loginButtonStatistics = StatisticsEventID.LOGIN_FORGET_PASSWORD;
			break;
		default:
			break;
		}
		//保存点击统计
		if(loginButtonStatistics>0){
			StatisticsModel.saveNumberEvent(loginButtonStatistics, getActivity());
			loginButtonStatistics = DEFAULT_LOGIN;
		}

	}

	/** 登陆按钮调用方法 **/
	private void defaultLogin() {
		/** 获取输入框中的用户信息 **/
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();
		/** 判断网络没有网络提示没有网络 **/
		if (ArshowContextUtil.isNetworkAvailable(getActivity()) == 0) {
			Toast.makeText(ArshowApp.app, R.string.no_network,
					Toast.LENGTH_SHORT).show();
		} else {
			/***** 有网络判断用户名和密码 **** 用户名和密码不能为空 **/
			if (TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				ArshowContextUtil.toast(getString(R.string.number_and_password));
			} else if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
				ArshowContextUtil.toast(getString(R.string.password_is_no_find));
			} else if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
				ArshowContextUtil.toast(getString(R.string.username_and_password));
			} else {
				/** 判断用户名是否是手机号 **/
				if (!MobleUtils.isMobileNO(username)) {
					// Format checks run only when both fields are non-empty. A username that is
					// not a mobile number clears the username field.
					ArshowContextUtil.toast(R.string.number_form_error);
					et_username.setText("");
				} else if (password.length() < 6 || password.length() > 32
						|| StringUtil.isEmpty(password)) {
					// A password outside 6 to 32 characters is rejected and cleared. For example,
					// "abc12" has 5 characters and fails.
					ArshowContextUtil.toast(R.string.psw_form_error);
					et_password.setText("");
				} else {
					// Only this branch reaches the network. The trimmed values now held in
					// username and password are what successView later saves.
					login(username, password, "http://server.example/ARShowServer1.0/account_login.do");
				}
			}
		}
	}
	@Override
	public int getLayoutResource() {
		return R.layout.fragment_login;
	}
	@Override
	public void initData() {
		// ArshowApp.app.tag, when set, prefills the username once and is then cleared so it is not
		// applied again.
		if(ArshowApp.app.tag!=null){
			et_username.setText(ArshowApp.app.tag);
			ArshowApp.app.tag = null;
		}
		String personname = getActivity().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("username", "");
		// The saved avatar, named after the username plus ".png", is shown only for a saved
		// username of exactly 11 characters.
		if(!TextUtils.isEmpty(personname) && personname.length()==11){
			AccountEngine.showUserImage(getActivity(), iv_login_heard,getActivity().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("username", "") + ".png");
		}
	}
	@Override
	public void initView() {
		tv_regist = (TextView) convertView.findViewById(R.id.tv_regist);
		et_username = (EditText) convertView.findViewById(R.id.et_login_name);
		et_password = (EditText) convertView
				.findViewById(R.id.password_main_person_login);
		tv_forgetPassword = (TextView) convertView
				.findViewById(R.id.tv_forgetPassword);
		btn_login = (Button) convertView.findViewById(R.id.btn_login);
		iv_login_heard = (ImageView) convertView.findViewById(R.id.iv_login_heard);

	}
	@Override
	protected void initListener() {
		// Only the username field gets a text watcher, so only username edits trigger
		// afterTextChanged.
		btn_login.setOnClickListener(this);
		tv_forgetPassword.setOnClickListener(this);
		et_username.addTextChangedListener(this);
		tv_regist.setOnClickListener(this);
	}
	@Override
	protected void initProperty() {
	}
	/** 登录的网络请求 **/
	private void login(String username, String password, String url) {
		
		zProgressHUD.show();
		// 设置需要提交的参数
		AccountParamInfo accountParamInfo = new AccountParamInfo();
		// The password is sent as its MD5 digest in eth1, with the username in eth0. The plain
		// password stays in the field for successView to save.
		accountParamInfo.eth1 = MD5.md5(password);
		accountParamInfo.eth0 = username;
		/**提交登录*/
		UserModle userModle = new UserModle(this);
		// UserModle gets this fragment as its view and reports results through its IResultView
		// methods.
		userModle.login(accountParamInfo);
	}

	/** 登陆成功下载头像方法 **/
	private void catchImage(String imgName) {
		zProgressHUD.show();
		// imgName is the full image URL, taken from the account's eth4 field in successView.
		RequestParams rp = new RequestParams(imgName);
		x.http().get(rp, new Callback.CommonCallback<File>() {

			@Override
			public void onSuccess(File result) {
				try {
					// The download is copied to ArshowApp.HEAD_IMGE in the app files directory and
					// shown on CenterFragment's static avatar view.
					File cacheDirectory = new File(
							getActivity().getFilesDir(),
							ArshowApp.HEAD_IMGE);
					FileUtils.copyFile(result, cacheDirectory);
					CenterFragment.sri_myself
							.setImageBitmap(BitmapFactory
									.decodeFile(cacheDirectory
											.getAbsolutePath()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				/** 将登录用户信息加入到友盟账号统计 **/
				MobclickAgent
						.onProfileSignIn(ArshowApp.app.getAccount().aid);
				// 设置消息极光推送所需别名
				JPushEngine.setAlias(ArshowApp.app
						.getAccount().aid);
				Intent intent = new Intent(
						getActivity(),
						MainActivity.class);
				startActivity(intent);
				// Both the shared HUD instance and this fragment's zProgressHUD are dismissed
				// before the activity closes.
				ZProgressHUD.getInstance(getActivity()).dismiss();
				getActivity().finish();
				zProgressHUD.dismiss();
			}
		});
	}

	// 自定义https证书
	private SSLSocketFactory creatFactory() {
		// Loads a BKS trust store from the tomcat.cer asset and a PKCS12 client key store from
		// client.p12, then builds an SSLSocketFactory from both. Any failure is logged and null is
		// returned.
		SSLSocketFactory sslSocketFactory = null;
		try {
			KeyStore trustStore = KeyStore.getInstance("BKS");
			trustStore.load(getActivity().getAssets().open("tomcat.cer"),
					"KEYSTORE_PASSWORD".toCharArray());
			KeyStore clientkeyStore = KeyStore.getInstance("PKCS12");
			InputStream is = getActivity().getAssets().open("client.p12");
			clientkeyStore.load(is, "KEYSTORE_PASSWORD".toCharArray());
			is.close();
			try {
				// 只信任内置的证书库
				sslSocketFactory = new SSLSocketFactory(clientkeyStore, "KEYSTORE_PASSWORD", trustStore);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("test", "error" + e.toString());
			e.printStackTrace();
		}
		return sslSocketFactory;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Emptying the username field also empties the password field.
		if (s.length() == 0) {
			et_password.setText("");
		}
		// Looks up the avatar by the typed name plus ".png", so the preview follows each edit.
		AccountEngine.showUserImage(getActivity(), iv_login_heard, s.toString().trim() + ".png");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Replaces whatever was typed with the saved credentials, or with empty strings when none
		// are saved. The cursor is then placed at the end of the username.
		et_username.setText(getActivity().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("username", ""));
		et_username.setSelection(et_username.getText().toString().trim().length());
		et_password.setText(getActivity().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("password", ""));
	}

	@Override
	public void startView() {
		
	}

	@Override
	public void successView(ArshowBeans abs) {
		AccountInfo accountInfo = (AccountInfo) abs;
		// Codes outside 0 to 4 show no message.
		switch (accountInfo.sts) {
		// 0 登陆成功
		case SUCCESS:
			// Saves the values from the last defaultLogin. commit writes them before the username
			// is read back on the lines below.
			getActivity()
			.getSharedPreferences("login_info", Context.MODE_PRIVATE)
			.edit()
			.putString("username", username)
			.putString("password", password)
			.commit();
			AccountEngine.login(getActivity(), false);
			ArshowApp.app.setAccout(accountInfo.biz.get(0));
			ArshowApp.app.headImage(getActivity().getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("username", ""));
			try {
				// Deleting every stored account before saveOrUpdate leaves a single account row. A
				// DbException skips catchImage, and with it the move to MainActivity.
				ArshowDbManager.dbManager
						.delete(AccountInfo.Account.class);
				ArshowDbManager.dbManager
						.saveOrUpdate(ArshowApp.app.getAccount());
				catchImage(ArshowApp.app.getAccount().eth4);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		// 1 用户或者密码不存在
		case NOTEXIST:
			ArshowContextUtil
					.toast(R.string.username_psw_inexist);
			break;
		// 2 登录失败
		case LOGINERROR:
			ArshowContextUtil.toast(R.string.log_fail);
			break;
		case PSWERROR:
			ArshowContextUtil.toast(R.string.psw_error);
			break;
		// 4服务器出错
		case NETERROR:
			ArshowContextUtil
					.toast(R.string.server_net_error);
			break;
		}
	}
	@Override
	public void emptyView() {
		
	}
	@Override
	public void errorView(String throwable) {
		// Any request failure shows a single retry message; the HUD is dismissed in finishView.
		ArshowContextUtil.toast(R.string.log_fail_again);
	}

	@Override
	public void finishView() {
		// Closes the HUD that login showed; on success, catchImage shows it again for the avatar
		// download.
		zProgressHUD.dismiss();
		
	}
}
