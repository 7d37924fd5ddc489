package org.xutils.download;

import android.text.format.Formatter;

import com.obbefen.arleague.arshow.holder.IDownloadHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 旧的资源包下载管理器: 用xUtils的http下载压缩包, 任务和进度存在download表中, 进度交给IDownloadHolder.
 * 任务按数据库id区分; 同一任务再次开始时, 正在进行的下载改为通知新的holder.
 */
public class DownloadManager {

    /**
     * 同时下载的任务数
     */
    private static final int MAX_DOWNLOAD_THREAD = 3;
    /**
     * 断点续传时文件已下载完, 服务器回答416
     */
    private static final int RANGE_NOT_SATISFIABLE = 416;

    private final DbManager db;
    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
    private final Map<Long, DownloadCallback> callbackMap = new ConcurrentHashMap<Long, DownloadCallback>();
    /**
     * 资源标识(prid) -> 按钮上显示的状态文字, 例如加入队列后的"等待"
     */
    private final Map<String, String> mapSate = new ConcurrentHashMap<String, String>();

    /**
     * 读出数据库中保存着的任务
     */
    DownloadManager(DbManager db) {
        this.db = db;
        try {
            List<DownloadInfo> infos = db.selector(DownloadInfo.class).findAll();
            if (infos != null) {
                downloadInfoList.addAll(infos);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public DbManager getDb() {
        return db;
    }

    /**
     * 所有保存着的下载任务
     */
    public synchronized List<DownloadInfo> getDbDownloadInfoList() {
        return new ArrayList<DownloadInfo>(downloadInfoList);
    }

    public Map<String, String> getMapSate() {
        return mapSate;
    }

    /**
     * 开始(或继续)下载info. 新任务先存入数据库. 已在下载中的任务只换成通知holder.
     */
    public synchronized void startDownload(DownloadInfo info, IDownloadHolder holder) throws DbException {
        if (info.id == 0) {
            info.state = DownloadState.WAITING.value();
            db.saveBindingId(info);
        }
        putInList(info);

        DownloadCallback running = callbackMap.get(info.id);
        if (running != null) {
            running.info = info;
            running.holder = holder;
            return;
        }

        info.state = DownloadState.WAITING.value();
        db.update(info, "state");

        DownloadCallback callback = new DownloadCallback(info, holder);
        RequestParams params = new RequestParams(info.downloadUrl);
        params.setAutoResume(info.autoResume);
        params.setAutoRename(info.autoRename);
        params.setSaveFilePath(info.fileSavePath);
        params.setExecutor(executor);
        params.setCancelFast(true);
        callbackMap.put(info.id, callback);
        callback.cancelable = x.http().get(params, callback);
    }

    /**
     * 停止下载. 没有在下载时只把状态记为已停止.
     */
    public synchronized void stopDownload(DownloadInfo info) {
        DownloadCallback callback = callbackMap.get(info.id);
        if (callback != null && callback.cancelable != null) {
            callback.cancelable.cancel();
        } else {
            info.state = DownloadState.STOPPED.value();
            saveState(info);
        }
    }

    /**
     * 停止下载并删除任务(数据库中的记录也删除). 已下载的文件不删.
     */
    public synchronized void removeDownload(DownloadInfo info) throws DbException {
        DownloadCallback callback = callbackMap.remove(info.id);
        if (callback != null && callback.cancelable != null) {
            callback.holder = null;
            callback.cancelable.cancel();
        }
        for (int i = downloadInfoList.size() - 1; i >= 0; i--) {
            if (downloadInfoList.get(i).id == info.id) {
                downloadInfoList.remove(i);
            }
        }
        if (info.pid != null) {
            mapSate.remove(info.pid);
        }
        db.delete(info);
    }

    /**
     * 列表中同一id的任务换成info
     */
    private void putInList(DownloadInfo info) {
        for (int i = 0; i < downloadInfoList.size(); i++) {
            if (downloadInfoList.get(i).id == info.id) {
                downloadInfoList.set(i, info);
                return;
            }
        }
        downloadInfoList.add(info);
    }

    private void saveState(DownloadInfo info) {
        if (info.id == 0) {
            return;
        }
        try {
            db.update(info, "state", "progress", "fileLength", "isDone");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一个任务的下载回调, 在主线程执行: 更新任务状态并存库, 再通知holder
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {
        private DownloadInfo info;
        private IDownloadHolder holder;
        private Callback.Cancelable cancelable;
        private long lastTime;
        private long lastProgress;

        DownloadCallback(DownloadInfo info, IDownloadHolder holder) {
            this.info = info;
            this.holder = holder;
        }

        @Override
        public void onWaiting() {
            info.state = DownloadState.WAITING.value();
            saveState(info);
            if (holder != null) {
                holder.onWaiting();
            }
        }

        @Override
        public void onStarted() {
            info.state = DownloadState.STARTED.value();
            saveState(info);
            lastTime = System.currentTimeMillis();
            lastProgress = info.progress;
            if (holder != null) {
                holder.onStarted();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (!isDownloading) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now > lastTime) {
                long speed = (current - lastProgress) * 1000 / (now - lastTime);
                info.downloadSpeed = Formatter.formatFileSize(x.app(), Math.max(speed, 0)) + "/s";
                lastTime = now;
                lastProgress = current;
            }
            info.state = DownloadState.STARTED.value();
            info.fileLength = total;
            info.progress = current;
            saveState(info);
            if (holder != null) {
                holder.onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(File result) {
            info.state = DownloadState.FINISHED.value();
            info.progress = info.fileLength;
            info.isDone = true;
            saveState(info);
            if (holder != null) {
                holder.onSuccess(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            info.state = DownloadState.ERROR.value();
            // 文件早已下载完整: 标记完成, 由holder直接解压
            if (ex instanceof HttpException && ((HttpException) ex).getCode() == RANGE_NOT_SATISFIABLE) {
                info.isDone = true;
            }
            saveState(info);
            if (holder != null) {
                holder.onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            info.state = DownloadState.STOPPED.value();
            saveState(info);
            if (holder != null) {
                holder.onCancelled(cex);
            }
        }

        @Override
        public void onFinished() {
            synchronized (DownloadManager.this) {
                if (callbackMap.get(info.id) == this) {
                    callbackMap.remove(info.id);
                }
            }
        }
    }
}
