/*
 * Base class for models that send HTTP requests through RequestUtil and report results to an
 * IResultView. The constructor stores the view and calls its startView at once, so the view is
 * signalled before any request is issued. Each request helper wraps that same view in an anonymous
 * HttpCallbackAdapter whose getClz returns the bean class the caller chose. The overloads without
 * parameters delegate with a null ParamInfo. Subclasses only pick an endpoint, the parameters and
 * the response class.
 */
package com.obbefen.arleague.arshow.mvp.model;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.mvp.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.mvp.common.net.RequestUtil;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

import java.util.List;
import java.util.Map;

/**
 * 传值给任何，继承BaseModel的方法
 * 
 * 
 */
public abstract class BaseModel {
	/**
	 * Shared by every request: each callback adapter built below is bound to this view.
	 */
	protected IResultView resultView;
	protected ArshowBeans data;
	IHttpCallback.ModelInterface modelInterface;

	public BaseModel(IResultView resultView) {
		this.resultView = resultView;
		// Runs during construction, so simply creating any subclass model triggers the view's
		// start callback, even if no request follows.
		resultView.startView();
	}

	/** GET请求访问服务器,带多个参数 */
	protected void get(String requestUrl, ParamInfo bParamInfo, Class<? extends ArshowBeans> arshowBeans) {
		// The anonymous adapter captures arshowBeans and hands it back through getClz, which is
		// how the callback learns which bean type belongs to this request.
		RequestUtil.get(requestUrl, bParamInfo, new IHttpCallback.HttpCallbackAdapter(resultView) {
			@Override
			protected Class<? extends ArshowBeans> getClz() {
				return arshowBeans;
			}
		});
	}

	/** GET请求访问服务器,不带参数 */
	protected void get(String requestUrl, Class<? extends ArshowBeans> clz) {
		get(requestUrl, null, clz);
	}

	/** POST请求访问服务器,带多个参数 */
	protected void post(String requestUrl, ParamInfo paramInfo, Class<? extends ArshowBeans> arshowBeans) {
		RequestUtil.post(requestUrl, paramInfo, new IHttpCallback.HttpCallbackAdapter(resultView) {
			@Override
			protected Class<? extends ArshowBeans> getClz() {
				return arshowBeans;
			}
		});
	}

	/** POST请求访问服务器,不带参数 */
	protected void post(String requestUrl, Class<? extends ArshowBeans> clz) {
		// Delegates to the three-argument post with a null ParamInfo.
		post(requestUrl, null, clz);
	}

	/** POST请求访问服务,自定义参数类型 */
	protected void postList(String requestUrl, List<? extends Object> list, Class<? extends ArshowBeans> arshowBeans) {
		// Sends an arbitrary list rather than a ParamInfo; the result type is supplied the same
		// way as in get and post.
		RequestUtil.postList(requestUrl, list, new IHttpCallback.HttpCallbackAdapter(resultView) {
			@Override
			protected Class<? extends ArshowBeans> getClz() {
				return arshowBeans;
			}
		});
	}

	/** POST请求访问服务,自定义参数类型 */
	protected void postMap(String requestUrl, Map<String, String[]> params, Class<? extends ArshowBeans> arshowBeans) {
		// Each key maps to an array of values, so one parameter name can carry several values.
		RequestUtil.postMap(requestUrl, params, new IHttpCallback.HttpCallbackAdapter(resultView) {
			@Override
			protected Class<? extends ArshowBeans> getClz() {
				return arshowBeans;
			}
		});
	}

}
