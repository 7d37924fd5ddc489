package com.obbefen.arleague.arshow.common.net;

import com.obbefen.arleague.arshow.modelviewpresenter.model.IBaseModel;

/**
 * 网络请求回调接口
 */
public interface IHttpCallback {

	public interface CommonCallback<Result> {

		/**
		 * 请求执行成功, 返回结果.
		 * 
		 * @param result
		 */
		void onSuccess(Result result);

		/**
		 * 请求出错.
		 * 
		 * @param ex
		 *            错误
		 */
		void onError(Throwable ex);

		/**
		 * 请求完成.
		 */
		void onFinish();
	}

	/**
	 * 网络请求接口回调适配器
	 */
	public abstract class CommonCallbackAdapter<Result> implements CommonCallback<Result> {

		protected IBaseModel.ModelListener modelListener;

		/**
		 * modelListener must be non-null unless a subclass overrides both onError and onFinish.
		 * Otherwise those calls throw NullPointerException. onSuccess stays abstract here, so each
		 * subclass must supply it.
		 */
		public CommonCallbackAdapter(IBaseModel.ModelListener modelListener) {
			this.modelListener = modelListener;
		}

		@Override
		public void onError(Throwable ex) {
			modelListener.onError(ex);
		}

		@Override
		public void onFinish() {
			modelListener.onFinish();
		}

	}

	public interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
		/**
		 * 请求等待过程提示.
		 * 
		 * @param total
		 *            文件大小
		 * @param current
		 *            当前进度
		 * @param isDownloading
		 *            true: 下载 false: 上传
		 */
		void onLoading(long total, long current, boolean isDownloading);
	}
}
