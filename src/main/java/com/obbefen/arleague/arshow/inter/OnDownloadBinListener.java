package com.obbefen.arleague.arshow.inter;

/**
 * description：下载bin的回调接口
 */

public interface OnDownloadBinListener {
    /**
     * 开始下载
     */
    void onDownload();

    /**
     * 下载取消
     */
    void onCancel(String err);

    /**
     * 下载完毕
     */
    void onDone(Object obj);
}
