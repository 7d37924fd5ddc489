/*
 * Process-wide registry of downloads keyed by URL. Callers hand each DownloadInfo to
 * managerDownloadInfo, which pauses, ignores or starts a DownloadTask depending on its state. Task
 * messages return through handleMessage on the main thread and reach the registered observers.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：按下载地址保存下载信息，开始或暂停任务，在主线程把每次更新通知给观察者(DataWatcher)
 */
public class DownloadManager extends Observable implements Handler.Callback {
    private static DownloadManager instance;
    private final Map<String, DownloadInfo> downloadInfos = new HashMap<>();
    private final Map<String, DownloadTask> downloadTasks = new HashMap<>();
    private final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * Creates the single instance on the first call; the lock keeps two threads from making two
     * instances.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 按状态处理：等待或下载中的暂停，已完成的不动，其余的开始(或继续)下载
     */
    public void managerDownloadInfo(DownloadInfo downloadInfo) {
        // Storing first means a later call with the same URL replaces the earlier record.
        downloadInfos.put(downloadInfo.downloadUrl, downloadInfo);
        switch (downloadInfo.downloadState) {
            case WAITING:
            case DOWNLOADING:
                // Removing the task lets the next call for this URL create a fresh one.
                DownloadTask task = downloadTasks.remove(downloadInfo.downloadUrl);
                if (task != null) {
                    task.pause();
                }
                break;
            case FINISHED:
                break;
            default:
                // 每个任务一个Handler，任务清除自己的旧消息时不影响别的任务
                task = new DownloadTask(downloadInfo, new Handler(Looper.getMainLooper(), this), cachedThreadPool);
                downloadTasks.put(downloadInfo.downloadUrl, task);
                task.start();
                break;
        }
    }

    public boolean containsDownloadEntry(String downloadUrl) {
        return downloadInfos.containsKey(downloadUrl);
    }

    public DownloadInfo queryDownloadInfo(String downloadUrl) {
        return downloadInfos.get(downloadUrl);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Observable skips notifyObservers unless setChanged was called first. msg.obj must be the
        // DownloadInfo that DataWatcher casts.
        setChanged();
        notifyObservers(msg.obj);
        return true;
    }
}
