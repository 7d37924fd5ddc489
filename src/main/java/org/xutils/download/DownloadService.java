package org.xutils.download;

import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;

/**
 * 持有旧的资源包下载(holder/PageViewHolder一系)所用的下载管理器. 下载任务与新的下载共用ArshowDbManager的数据库.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    private DownloadService() {
    }

    /**
     * 第一次调用时创建管理器, 需ArshowDbManager已初始化
     */
    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(ArshowDbManager.dbManager);
        }
        return downloadManager;
    }
}
