/*
 * Adapts java.util.Observer so that subclasses receive each update already cast to DownloadInfo.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.downloader;

import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * 下载信息的观察者，由DownloadManager在主线程通知
 */
public abstract class DataWatcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        // The cast fails if an Observable passes anything other than a DownloadInfo.
        notifyUpdate((DownloadInfo) data);
    }

    protected abstract void notifyUpdate(DownloadInfo downloadInfo);
}
