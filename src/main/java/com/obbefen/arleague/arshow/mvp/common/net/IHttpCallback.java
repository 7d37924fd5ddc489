/*
 * Callback contracts for network requests. CommonCallback carries success, error and finish, and
 * ProgressCallback adds loading progress. HttpCallbackAdapter parses a JSON string into the
 * ArshowBeans subclass named by getClz and routes each outcome to an IResultView; ModelInterface
 * is the model layer's result contract.
 */
package com.obbefen.arleague.arshow.mvp.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

/**
 * 数据请求回调接口
 */
public interface IHttpCallback {

    /**
     * 网络请求回调基类
     *
     * @param <R>
     */
    public interface CommonCallback<R> {
        public void onSuccess(R result);

        public void onError(Throwable throwable);

        public void onFinish();
    }

    /**
     * 网络请求带进度回调基类
     *
     * @param <R>
     */
    public interface ProgressCallback<R> extends CommonCallback<R> {
        public void onLoading(long current, long total, boolean isDownloading);
    }

    /**
     * 请求结果回调基类(对于参数为String的单实现类)
     */
    abstract class HttpCallbackAdapter implements CommonCallback<String> {//非线程安全
        private IResultView resultView;
        /**
         * Overwritten on every successful parse; it keeps only the latest parsed object.
         */
        private ArshowBeans data;

        public HttpCallbackAdapter(IResultView resultView) {
            this.resultView = resultView;
        }

        @Override
        public void onSuccess(String result) {
            if (TextUtils.isEmpty(result)) {
                resultView.errorView(getClz().toString() + "服务器返回信息为空");
                return;
            }
            // Parsing runs only for a non-empty result; an empty result is reported once above
            // and does not reach the object-error branch.
            data = new Gson().fromJson(result, getClz());
            // Gson yields null for input such as the JSON literal null, which is reported as an
            // object error; malformed JSON makes Gson throw instead, and that exception leaves
            // onSuccess.
            if (data == null) {
                resultView.errorView(getClz().toString() + "对象错误");
            } else {
                resultView.successView(data);
            }
        }

        /**
         * 子类获得对应对象
         *
         * @return
         */
        protected abstract Class<? extends ArshowBeans> getClz();

        @Override
        public void onError(Throwable throwable) {
            // The view receives throwable.toString(), which includes the exception class name as
            // well as its message.
            resultView.errorView(throwable.toString());
        }

        @Override
        public void onFinish() {
            resultView.finishView();
        }
    }

    /**
     * Model层使用
     */
    public interface ModelInterface {
        public void onSuccess(ArshowBeans result);

        public void error(String info);

        public void finish();
    }

}
