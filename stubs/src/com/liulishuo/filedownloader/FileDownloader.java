// Stand-in for the FileDownloader library (com.liulishuo.filedownloader, 1.3.0 and older API):
// downloads each task's URL to its path over HTTP, through the OkHttpClient that init's maker
// builds, on a pool of 3 threads, with the listener's callbacks posted to the main looper. The
// tasks' statuses and byte counts are kept in memory for getStatus/getSoFar/getTotal.
package com.liulishuo.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

/**
 * Keeps task state only in memory for this process, so getStatus, getTotal and getSoFar know
 * nothing of downloads from an earlier run, unlike FileDownloader, whose download service keeps
 * task records in a database.
 */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    private static OkHttpClient client;

    final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // 守护线程：不挡住进程退出
            Thread thread = new Thread(runnable, "FileDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });
    // 每个 id 最近一次开始的任务
    final Map<Integer, BaseDownloadTask> tasks = new ConcurrentHashMap<Integer, BaseDownloadTask>();
    private final List<FileDownloadConnectListener> connectListeners = new CopyOnWriteArrayList<FileDownloadConnectListener>();
    private boolean bound;

    public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
        FileDownloadHelper.holdContext(context);
        client = maker == null ? null : maker.customMake();
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    /** 第一次调用时，把“已连接”发给那时登记的监听 */
    public void bindService() {
        if (bound) {
            return;
        }
        bound = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (FileDownloadConnectListener listener : connectListeners) {
                    listener.connected();
                }
            }
        });
    }

    public void addServiceConnectListener(FileDownloadConnectListener listener) {
        connectListeners.add(listener);
    }

    public void removeServiceConnectListener(FileDownloadConnectListener listener) {
        connectListeners.remove(listener);
    }

    /** 返回暂停了的任务数 */
    public int pause(int id) {
        BaseDownloadTask task = tasks.get(id);
        return task != null && task.pause() ? 1 : 0;
    }

    public void pauseAll() {
        for (BaseDownloadTask task : tasks.values()) {
            task.pause();
        }
    }

    /**
     * The path argument is ignored in this stub.
     */
    public byte getStatus(int id, String path) {
        BaseDownloadTask task = tasks.get(id);
        return task == null ? FileDownloadStatus.INVALID_STATUS : task.getStatus();
    }

    public long getTotal(int id) {
        BaseDownloadTask task = tasks.get(id);
        return task == null ? 0 : task.total;
    }

    public long getSoFar(int id) {
        BaseDownloadTask task = tasks.get(id);
        return task == null ? 0 : task.soFar;
    }

    /** 停下并忘掉这个任务，删掉它下了一半的文件 */
    public boolean clear(int id, String targetFilePath) {
        pause(id);
        tasks.remove(id);
        return new File(FileDownloadUtils.getTempPath(targetFilePath)).delete();
    }
}
