/*
 * Abstract application base that holds endpoint strings, an integral value and network helpers.
 * Subclasses supply the user agent and decide where the app id is kept, since setUserId routes
 * through setAppId. Login state is handed to AccountEngine rather than stored here.
 */
package com.obbefen.arleague.arshow.application;

import android.support.multidex.MultiDexApplication;

import com.obbefen.arleague.arshow.engine.myself.AccountEngine;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import me.miribex.network.MiribexHttpUtils;

/**
 * 旧版的Application: 服务器地址、登录状态和联网参数. ArshowApp继承它.
 */
public abstract class MyApplication extends MultiDexApplication {

	public String loginUrl = "http://api.server.example/ARShowServer1.0/account_login.do";
	public String codeUrl = "http://api.server.example/ARShowServer1.0/account_getValidateCode.do";
	public String registerUrl = "http://api.server.example/ARShowServer1.0/account_register.do";
	public String findPswUrl = "http://api.server.example/ARShowServer1.0/account_findPsw.do";
	public String feedBackUrl = "http://api.server.example/ARShowServer1.0/feedback_saveFeedback.do";
	public String versionUrl = "http://api.server.example/ARShowServer1.0/sysversion_checkUpdate.do";
	public String adswall = "http://www.arserver.example/ARShowServer1.0/adswall_getAdswalls.do";
	public String findProduct = "http://www.arserver.example/ARShowServer1.0/product_findProduct.do";
	public String findCrazy = "http://www.arserver.example/ARShowServer1.0/crazy_findCrazy.do";
	public String findfindProductById = "http://www.arserver.example/ARShowServer1.0/product_findById.do";
	public String businessCooperationUrl = "http://www.arserver.example/ARShowServer1.0/commerce_findCommerce.do";
	/**
	 * 图片、安装包等地址的前缀. 服务器返回的已是完整地址, 所以为空
	 */
	public String serverIp = "";

	private String integral;

	public abstract String getUserAgent();

	public abstract void setAppId(String appId);

	/**
	 * Any nonzero result from isNetworkAvailable counts as connected, so only 0 means offline.
	 */
	public boolean isNetworkConnected() {
		return ArshowContextUtil.isNetworkAvailable(this) != 0;
	}

	/**
	 * Builds a new parameter set on each call, with the connect and socket timeouts both set to
	 * MiribexHttpUtils.TIMEOUT.
	 */
	public HttpParams getHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, MiribexHttpUtils.TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, MiribexHttpUtils.TIMEOUT);
		return params;
	}

	/**
	 * Hands AccountEngine.login the inverse of the flag: setLogin(true) passes false.
	 */
	public void setLogin(boolean login) {
		AccountEngine.login(this, !login);
	}

	/**
	 * The id is stored only wherever the subclass's setAppId puts it.
	 */
	public void setUserId(String userId) {
		setAppId(userId);
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
