/*
 * Keeps at most one live download task per DownloadInfo id, saves each task's row through the
 * app's DbManager, and runs the transfers with x.http() on one shared executor created with a pool
 * size of 3. startDownload saves the row, builds a Task and registers it in tasks, then starts the
 * request with that Task as its callback and keeps the returned Cancelable on it. The Task's
 * callbacks write state and progress back to the row and pass each event on to the
 * IDownloadHolder. They act only while the Task is still the one registered under its id, and
 * onFinished drops that entry. Every change to tasks is made under the service's monitor, and
 * stopDownload and removeDownload stop a task through its stored Cancelable.
 */
package org.xutils.download;

import android.text.format.Formatter;

import com.obbefen.arleague.arshow.holder.IDownloadHolder;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源包下载管理: 任务存在download表, 用x.http()断点下载, 最多同时下载3个
 */
public class DownloadService {
    /**
     * Created lazily by getDownloadManager, which is synchronized so that only one instance is
     * ever made.
     */
    private static DownloadService manager;
    /**
     * Holds the tasks started in this process, keyed by DownloadInfo.id. An entry leaves when its
     * request finishes or when removeDownload is called. It is read and written only while the
     * service's monitor is held.
     */
    private final Map<Long, Task> tasks = new HashMap<>();
    // 排队中的资源(prid -> 显示的文字)
    private final Map<String, String> mapSate = new HashMap<>();
    /**
     * Shared by every request that startDownload builds, so all downloads wait for the same pool
     * of 3.
     */
    private final PriorityExecutor executor = new PriorityExecutor(3, true);

    public static synchronized DownloadService getDownloadManager() {
        if (manager == null) {
            manager = new DownloadService();
        }
        return manager;
    }

    /**
     * Returns the static manager held by ArshowDbManager; the service keeps no reference of its
     * own.
     */
    public DbManager getDb() {
        return ArshowDbManager.dbManager;
    }

    /**
     * Returns the live map, not a copy. Nothing in this class writes to it, so callers both fill
     * it and read it.
     */
    public Map<String, String> getMapSate() {
        return mapSate;
    }

    /**
     * 数据库里的全部任务; 正在进行的任务给出下载中的那个对象. 出错时为空列表
     */
    public synchronized List<DownloadInfo> getDbDownloadInfoList() {
        List<DownloadInfo> list = new ArrayList<>();
        try {
            // A null result is handled the same way as a table with no rows.
            List<DownloadInfo> all = getDb().selector(DownloadInfo.class).findAll();
            if (all != null) {
                for (DownloadInfo info : all) {
                    Task task = tasks.get(info.id);
                    // For a running task the in-memory object is returned, so callers see its
                    // current progress and downloadSpeed rather than the stored snapshot.
                    list.add(task != null ? task.info : info);
                }
            }
        } catch (DbException e) {
            // Only findAll can throw here, and it throws before anything is added, so the caller
            // gets an empty list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 新任务先存库; 同一对象已在下载时只换回调的holder
     */
    public synchronized void startDownload(DownloadInfo info, IDownloadHolder holder) throws DbException {
        Task task = tasks.get(info.id);
        // The running task is reused only for the very same object, compared with ==, and only
        // while it is not cancelled. A different DownloadInfo instance with the same id starts a
        // new request.
        if (task != null && task.info == info && !task.cancelable.isCancelled()) {
            task.holder = holder;
            return;
        }
        if (task != null) {
            // The old request is cancelled before the new Task replaces it. Its later callbacks
            // then fail the tasks.get(id) == this check and write nothing.
            task.cancelable.cancel();
        }
        info.state = DownloadState.WAITING.value();
        // A DbException thrown here leaves the method before any new Task or request is created.
        getDb().saveOrUpdate(info);
        task = new Task(info, holder);
        // The Task is registered before the request starts, so the first callbacks from the
        // executor already find it in tasks.
        tasks.put(info.id, task);
        RequestParams params = new RequestParams(info.downloadUrl);
        params.setSaveFilePath(info.fileSavePath);
        params.setAutoResume(info.autoResume);
        params.setAutoRename(info.autoRename);
        params.setExecutor(executor);
        params.setCancelFast(true);
        // cancelable is set only after get returns. stopDownload and removeDownload need the same
        // monitor, so they cannot reach this Task while cancelable is still null.
        task.cancelable = x.http().get(params, task);
    }

    public synchronized void stopDownload(DownloadInfo info) {
        Task task = tasks.get(info.id);
        if (task != null) {
            // The entry stays in tasks until onFinished runs, and the row becomes STOPPED through
            // onCancelled. An id with no task is ignored.
            task.cancelable.cancel();
        }
    }

    /**
     * 停止并从库中删除任务, 不删文件
     */
    public synchronized void removeDownload(DownloadInfo info) throws DbException {
        // The task is taken out of the map before it is cancelled, so its cancel callbacks fail
        // update's check and do not write back to the row that is deleted next.
        Task task = tasks.remove(info.id);
        if (task != null) {
            task.cancelable.cancel();
        }
        getDb().delete(info);
    }

    /**
     * One Task exists per started request. It receives that request's callbacks and carries its
     * Cancelable.
     */
    private class Task implements Callback.ProgressCallback<File> {
        final DownloadInfo info;
        /**
         * Not final, because startDownload can swap in a new holder while the request is still
         * running.
         */
        IDownloadHolder holder;
        Callback.Cancelable cancelable;
        /**
         * Time in milliseconds of the previous onLoading call, 0 before the first one; used to
         * work out the speed.
         */
        private long time;

        Task(DownloadInfo info, IDownloadHolder holder) {
            this.info = info;
            this.holder = holder;
        }

        // 记下状态; 任务已被替换或删除时返回false
        private boolean update(DownloadState state) {
            // Only the membership check holds the service's monitor. The database write below runs
            // after the monitor is released.
            synchronized (DownloadService.this) {
                if (tasks.get(info.id) != this) {
                    return false;
                }
            }
            info.state = state.value();
            try {
                // Only the listed columns are written. downloadSpeed, for one, stays in memory
                // only.
                getDb().update(info, "state", "fileLength", "progress", "fileSavePath", "isDone");
            } catch (DbException e) {
                // A failed write is printed and ignored, and the holder is still notified.
                e.printStackTrace();
            }
            // true means the caller should notify the holder. With a null holder the state is
            // saved but nobody is called.
            return holder != null;
        }

        @Override
        public void onWaiting() {
            if (update(DownloadState.WAITING)) holder.onWaiting();
        }

        @Override
        public void onStarted() {
            if (update(DownloadState.STARTED)) holder.onStarted();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            long now = System.currentTimeMillis();
            // There is no speed on the first call, or when no time has passed, which avoids
            // dividing by zero.
            if (time > 0 && now > time) {
                // The rate is worked out before progress is overwritten below. For example, going
                // from 200000 to 300000 bytes in 500 ms gives 100000 * 1000 / 500 = 200000 bytes
                // per second, formatted as a file size with "/s" added. max(0, …) keeps the value
                // at zero when current falls below the stored progress.
                info.downloadSpeed = Formatter.formatFileSize(x.app(), Math.max(0, current - info.progress) * 1000 / (now - time)) + "/s";
            }
            time = now;
            info.fileLength = total;
            info.progress = current;
            // Loading events are stored as STARTED, with the new length and progress.
            if (update(DownloadState.STARTED)) holder.onLoading(total, current);
        }

        @Override
        public void onSuccess(File result) {
            // The path of the file actually written replaces the requested path.
            info.fileSavePath = result.getAbsolutePath();
            // progress is set to fileLength, so a finished row reads as complete.
            info.progress = info.fileLength;
            if (update(DownloadState.FINISHED)) holder.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // 压缩包已在保存路径上时直接解压
            info.isDone = new File(info.fileSavePath).exists();
            if (update(DownloadState.ERROR)) holder.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            if (update(DownloadState.STOPPED)) holder.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            // Removes the entry only if it still belongs to this Task, so a replacement registered
            // under the same id is kept.
            synchronized (DownloadService.this) {
                if (tasks.get(info.id) == this) {
                    tasks.remove(info.id);
                }
            }
        }
    }
}
