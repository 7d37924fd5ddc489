/*
 * Hosts the account-login fragment and runs third-party login through QQ, WeChat and Sina Weibo. A
 * button press asks ShareSDK to authorize and fetch the user. The SDK's complete, error or cancel
 * callback posts a message to the handler, and handleMessage turns a completed authorization into
 * a server login request through UserModle. The IResultView callbacks show and hide the progress
 * overlay and, on a success status, store the account, register it with analytics and push, and
 * open MainActivity. Page stay time is measured from initData to onDestroy and saved as one
 * statistics event.
 */
package com.obbefen.arleague.arshow.ui.activity.myself;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.engine.jpush.JPushEngine;
import com.obbefen.arleague.arshow.engine.myself.AccountEngine;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.fragment.myself.LoginFragment;
import com.obbefen.arleague.arshow.utils.AppManager;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.xutils.ex.DbException;

/**
 * @Description: 账号登录、第三方登录
 *
 */

public class AccountActivity extends BaseFragmentActivity implements View.OnClickListener , PlatformActionListener, View.OnTouchListener,Handler.Callback ,IResultView<ArshowBeans>{
	// 登录及注册开启模块
	private ImageView 			bu_qq, bu_wb,bu_wx;
	/**
	 * Gets its start time in initData and its end time and duration in onDestroy, then is saved as
	 * one page-stay event.
	 */
	private StatisticsUIRemain  statisticsUIRemain;
	/**
	 * Event ID of the last login button pressed. It stays 0 when no platform was chosen and is
	 * reset to 0 after each save, so one press records one event.
	 */
	private int					loginStatistics;
	// 第三方登录
	private static final int MSG_SMSSDK_CALLBACK = 1;
	/**
	 * Message codes posted by the ShareSDK callbacks and dispatched in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	public AccountActivity() {
		super(R.layout.activity_account);
	}

	/**
	 * Values of AccountInfo.sts that successView maps to an action or a toast; any other value is
	 * ignored.
	 */
	private final int SUCCESS = 0;
	private final int NOTEXIST = 1;
	private final int LOGINERROR = 2;
	private final int PSWERROR = 3;
	private final int NETERROR = 4;
	// 三方判断登陆的常量项
	private final int QQ_LOGIN = 1;
	/**
	 * Together with QQ_LOGIN, this is the platform code sent as the login type. onComplete leaves
	 * the code at 0 when the platform matches none of the three.
	 */
	private final int WEIXIN_LOGIN = 2;
	private final int WEIBO_LOGIN = 3;

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity. The ShareSDK callbacks pass their results through it, so handleMessage runs on
	 * that thread.
	 */
	private Handler handler = new Handler(this);

	@Override
	protected void initView() {
		this.bu_qq = (ImageView) this.findViewById(R.id.bu_qq);
		this.bu_wb = (ImageView) this.findViewById(R.id.bu_wb);
		this.bu_wx = (ImageView) this.findViewById(R.id.bu_wx);
		// WeChat login needs the WeChat app, which is checked by its package name, so the button
		// is hidden when the app is missing.
		if (!ShareLikeEngine.isAppInstalled(this, "com.tencent.mm")) {
			bu_wx.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		// The touch listeners only change the background opacity and return false, so the click
		// listeners below still fire.
		this.bu_qq.setOnTouchListener(this);
		this.bu_wb.setOnTouchListener(this);
		this.bu_wx.setOnTouchListener(this);
		this.bu_wb.setOnClickListener(this);
		this.bu_wx.setOnClickListener(this);
		this.bu_qq.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.LOGIN_ACTIVITY;
		// 跳转到登录窗体布局
		switchFragment(new LoginFragment(),R.id.fl_account,LoginFragment.class.getSimpleName());
	}

	@Override
	public void onClick(View v) {
		Platform plat = null;
		switch (v.getId()) {
		case R.id.bu_qq:
			plat = ShareSDK.getPlatform(QQ.NAME);
			authorize(plat);
			loginStatistics = StatisticsEventID.LOGIN_FOR_QQ;
			break;
		case R.id.bu_wx:
			// This is checked again on click, and the early return also skips the statistics save
			// below.
			if (!ShareLikeEngine.isAppInstalled(this, "com.tencent.mm")) {
				ArshowContextUtil.toast(getApplicationContext().getString(R.string.login_notsinaclient));
				return;
			}
			plat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(plat);
			loginStatistics = StatisticsEventID.LOGIN_FOR_WX;
			break;
		case R.id.bu_wb:
			plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(plat);
			loginStatistics = StatisticsEventID.LOGIN_FOR_WB;
			break;
		default:
			break;
		}
		// Only a recognised login button sets a positive event ID, so clicks on other views record
		// nothing.
		if(loginStatistics > 0){
			StatisticsModel.saveNumberEvent(loginStatistics,this);
			loginStatistics = 0;
		}
	}

	private void authorize(Platform plat) {
		if (plat == null) {
			popupOthers();
			return;
		}
		// Registers this activity for the SDK callbacks; showUser(null) then authorizes and
		// requests the current user's profile.
		plat.setPlatformActionListener(this);// 设置回调监听事件
		plat.SSOSetting(false);
		plat.showUser(null);// 授权并获取用户信息

	}

	private void popupOthers() {

	}

	/** 授权验证完成回调方法 */
	@Override // 通过Handle发送消息，从服务器端网络请求获取数据
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
		// Only the user-info action leads to login. The matched platform becomes the numeric login
		// type; for example, a WeChat result gives 2.
		if (action == Platform.ACTION_USER_INFOR) {// 判断成功是否获取用户信息
			int identity = 0;
			if(platform.equals(ShareSDK.getPlatform(QQ.NAME))){
				identity = QQ_LOGIN;
			}else if(platform.equals(ShareSDK.getPlatform(Wechat.NAME))){
				identity = WEIXIN_LOGIN;
			}else if(platform.equals(ShareSDK.getPlatform(SinaWeibo.NAME))){
				identity = WEIBO_LOGIN;
			}
			// The user ID, avatar and login type travel as an Object array in that order.
			// handleMessage casts them back by position, so both sides must keep the same order.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;// 完成
			msg.obj = new Object[] { platform.getDb().getUserId(),
					platform.getDb().getUserIcon(), identity };// 获取标识
			handler.sendMessage(msg);
			// The SDK's cached authorization is cleared once its data has been copied, so the next
			// press authorizes again.
			platform.removeAccount();
		}
	}

	/** 授权验证错误方法 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Error and cancel also clear the cached authorization, and they only show a toast
			// through the handler.
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
			platform.removeAccount();
		}
		t.printStackTrace();
	}

	/** 授权取消方法 */
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
			platform.removeAccount();
		}
	}

	/** 回调方法 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {// 取消登录
			ArshowContextUtil.toast(R.string.cancel_log);
		}
		break;
		case MSG_AUTH_ERROR: {// 登录失败
			ArshowContextUtil.toast(R.string.accredit_fail_orapp);
		}
		break;
		case MSG_AUTH_COMPLETE: {// 授权登录
			// Unpacks the array built in onComplete by position. A different order or element type
			// would throw ClassCastException here.
			Object[] objs = (Object[]) msg.obj;// 传递的标识
			String openId = (String) objs[0];
			String icon = (String) objs[1];
			int identity = (Integer) objs[2];
			String loginurl = "http://www.app-server.example/ARShowServer1.0/account_openLogin.do";
			login(openId, icon,loginurl, identity);
		}
		break;
		default:
			break;
		}
		return false;
	}

	// 第三方登陆成功
	private void login(String string, String icon, String loginurl,int identity) {
		// Shows the progress overlay, which finishView dismisses. It then passes the platform code
		// as type and the platform user ID as eth0 to UserModle.threeLogin, which is constructed
		// with this activity as its result view.
		ZProgressHUD.getInstance(this).show();
		AccountParamInfo paramBeans = new AccountParamInfo();
		paramBeans.type = identity;
		paramBeans.eth0 = string;
		UserModle model = new UserModle(this);
		model.threeLogin(paramBeans);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Dims the button to alpha 120 of 255 (about 47% opacity) while it is pressed and restores
		// full opacity on release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下时降低背景不透明度
			v.getBackground().setAlpha(120);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.getBackground().setAlpha(255);
		}
		return false;
	}

	// 只验证证书机构颁发的
	@SuppressWarnings("unused")
	private SSLSocketFactory creatFactory() {
		SSLSocketFactory sf = null;
		try {
			KeyStore truststore = KeyStore.getInstance("BKS");
			InputStream inputStream = getAssets().open("tomcat.cer");
			truststore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());

			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream clientIn = getAssets().open("client.p12");
			keyStore.load(clientIn, "KEYSTORE_PASSWORD".toCharArray());
			clientIn.close();

			try {
				sf = new SSLSocketFactory(keyStore, "KEYSTORE_PASSWORD", truststore);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("test", "error" + e.toString());
			e.printStackTrace();
		}
		return sf;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the whole app through AppManager instead of returning to a previous screen,
		// and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 监听键盘上返回键，退出应用
			AppManager.getAppManager().AppExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 上传事件
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime) / 1000 + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}

	@Override
	public void startView() {

	}

	@Override
	public void successView(ArshowBeans data) {
		// The result is cast to AccountInfo, so any other ArshowBeans subtype passed here throws
		// ClassCastException.
		AccountInfo accountInfo = (AccountInfo) data;
		switch (accountInfo.sts) {
			case SUCCESS:
				AccountEngine.login(this,false);
				// On success, the first entry of biz becomes the app's current account.
				ArshowApp.app.setAccout(accountInfo.biz.get(0));
				try {
					// All stored accounts are deleted before the new one is saved, so the table
					// holds only the signed-in account. A DbException skips the analytics sign-in,
					// the push alias and the navigation, leaving the user on this screen with the
					// account set only in memory.
					ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
					ArshowDbManager.dbManager.saveOrUpdate(ArshowApp.app.getAccount());
					// The account's aid is the key for both the analytics sign-in and the push
					// alias.
					MobclickAgent.onProfileSignIn(ArshowApp.app.getAccount().aid);
					JPushEngine.setAlias(ArshowApp.app.getAccount().aid);
					Intent intent = new Intent(ArshowApp.app, MainActivity.class);
					startActivity(intent);
					finish();
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			case NOTEXIST:
				ArshowContextUtil.toast(R.string.username_psw_inexist);
				break;
			case PSWERROR:
				ArshowContextUtil.toast(R.string.psw_error);
				break;
			case NETERROR:
				ArshowContextUtil.toast(R.string.server_net_error);
				break;
			case LOGINERROR:
				ArshowContextUtil.toast(R.string.log_fail);
				break;
			default:
				break;
		}
	}

	@Override
	public void emptyView() {

	}

	@Override
	public void errorView(String throwable) {
		// Every request failure shows the same retry toast, whatever the message.
		ArshowContextUtil.toast(R.string.log_fail_again);
	}

	@Override
	public void finishView() {
		// Dismisses the overlay that login shows.
		ZProgressHUD.getInstance(this).dismiss();
	}
}
