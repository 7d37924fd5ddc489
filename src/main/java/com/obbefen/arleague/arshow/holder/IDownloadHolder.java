package com.obbefen.arleague.arshow.holder;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 下载apk的接口回调
 */

public interface IDownloadHolder {
    /**
     * 回调等待
     */
    void onWaiting();

    /**
     * 开始回调
     */
    void onStarted();

    /**
     * 加载
     *
     * @param total
     * @param current
     */
    void onLoading(long total, long current);

    /**
     * 成功加载
     *
     * @param apkFile
     */
    void onSuccess(File apkFile);

    /**
     * 异常加载
     *
     * @param ex
     * @param isOnCallback
     */
    void onError(Throwable ex, boolean isOnCallback);

    /**
     * 停止取消
     *
     * @param cex
     */
    void onCancelled(Callback.CancelledException cex);
}
