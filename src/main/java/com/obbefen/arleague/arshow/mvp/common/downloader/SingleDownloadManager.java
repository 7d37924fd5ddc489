/*
 * A singleton that drives resource downloads through FileDownloader. start fetches a cover image
 * to imageSavePath when that file is missing, then downloads the archive to md5Path. Archive
 * callbacks go through the shared downloadListener into updater(), which hands them to each
 * registered DownloadStatusUpdater whose record did equals the task id. On completion the database
 * record is deleted and ResourceManager.unzipFile runs. modelList caches the database tasks and is
 * kept in step by addTask, the completion path and deleteDownloadTask, while onCreate and
 * onDestroy bind and release the service connect listener.
 */
package com.obbefen.arleague.arshow.mvp.common.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.model.resource.SingleDownloadModel;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.download.DownloadInfo;

public class SingleDownloadManager {

    public static final int MAX_TASK = 3;
    /**
     * On completion 100 is reported as both soFar and total, so listeners see a full 100/100 ratio
     * instead of byte counts; errors report 0/0 through MIN_PROGRESS.
     */
    public static final int MAX_PROGRESS = 100;
    public static final int MIN_PROGRESS = 0;

    /**
     * Rebuilt on each onCreate, and the old instance is unregistered first so at most one connect
     * listener from this manager stays attached.
     */
    private FileDownloadConnectListener listener;
    /**
     * Record of the most recent start call; startResource reads it, so a later start overwrites it
     * before an earlier image download finishes.
     */
    private DownloadInfo downloadInfo;
    private BaseDownloadTask baseDownloadTask;
    /**
     * Registered updaters; as a HashSet it ignores duplicates by equals/hashCode, and it is only
     * touched inside synchronized methods that lock on this manager.
     */
    private Set<DownloadStatusUpdater> updaterSet = new HashSet<>();

    /**
     * One listener shared by every archive task, so updater() must tell which record a callback
     * belongs to by comparing the task id with each record's did.
     */
    private FileDownloadSampleListener downloadListener = new FileDownloadSampleListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            updater(task, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            updater(task, soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            updater(task, MAX_PROGRESS, MAX_PROGRESS);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            updater(task, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            updater(task, MIN_PROGRESS, MIN_PROGRESS);
        }
    };

    /**
     * Every registered implementation must be a SingleDownloadModel, because updater() and
     * updateDidStatus cast each entry to that class.
     */
    public interface DownloadStatusUpdater {
        void onUpdate(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void unzipFailure(BaseDownloadTask task);

        void unzipSuccess(BaseDownloadTask task);

        void updateDownloading(int pos, long current, long total);//下载中的接口
    }

    private ResourceManager resourceManager;
    private List<DownloadInfo> modelList;//数据库中的任务全部缓存

    public interface NotifyListener {//下载数据改变通知接口
        void notifyDataChanged();
    }

    /**
     * Loads all stored tasks once; later changes to the database are reflected only through this
     * class's own list updates.
     */
    private SingleDownloadManager() {
        resourceManager = new ResourceManager();
        modelList = resourceManager.getAllTasks();
    }

    /**
     * Holder idiom: INSTANCE is created on the first getImpl call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    private static class HolderClass {
        private static SingleDownloadManager INSTANCE = new SingleDownloadManager();
    }

    public static SingleDownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }

    public void onCreate(WeakReference<NotifyListener> reference) {
        FileDownloader.getImpl().bindService();
        // Removing the previous listener keeps repeated onCreate calls from stacking several
        // listeners that would each notify.
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }
        listener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                // The NotifyListener is held weakly, so once it has been collected both connect
                // and disconnect notifications are silently skipped.
                if (reference != null && reference.get() != null) {
                    reference.get().notifyDataChanged();
                }
            }

            @Override
            public void disconnected() {
                if (reference != null && reference.get() != null) {
                    reference.get().notifyDataChanged();
                }


            }
        };
        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    /**
     * Example: if imageSavePath exists the archive starts at once; otherwise resPath is created,
     * the image is fetched first, and only its completion starts the archive.
     */
    public synchronized void start(final DownloadInfo downloadInfo, final DownloadStatusUpdater updater) {
        this.downloadInfo = downloadInfo;
        addUpdater(updater);
        File file = new File(downloadInfo.imageSavePath);
        if (file.exists()) {//如果封面图片已加载，直接加载压缩包
            startResource();
        } else {//封面图片文件夹创建
            File file1 = new File(downloadInfo.resPath);
            file1.mkdirs();
            // Set before the image task starts so the status persisted from the pending callback
            // is pending.
            downloadInfo.state = FileDownloadStatus.pending;
            FileDownloader.getImpl().create(downloadInfo.downloadImageUrl).setPath(downloadInfo.imageSavePath).setListener(new FileDownloadSampleListener() {//下载图片
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    updater.onUpdate(task, soFarBytes, totalBytes);
                    ResourceManager.updateDownloadInfoStatus(downloadInfo);
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    downloadInfo.state = FileDownloadStatus.error;
                    updater.onUpdate(task, MIN_PROGRESS, MIN_PROGRESS);
                    ResourceManager.updateDownloadInfoStatus(downloadInfo);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // The callback runs outside start's lock, and the field is restored because a
                    // later start may have replaced it while the image was downloading.
                    synchronized (SingleDownloadManager.this) {
                        SingleDownloadManager.this.downloadInfo = downloadInfo;
                        startResource();
                    }
                }
            }).setTag(downloadInfo.pos).start();
        }
    }

    /**
     * Reads the downloadInfo field, so callers must set it just before calling, as start and the
     * image completion callback both do.
     */
    private synchronized void startResource() {
        baseDownloadTask = FileDownloader.getImpl().create(downloadInfo.downloadUrl)
                .setPath(downloadInfo.md5Path)
                .setListener(downloadListener);
        baseDownloadTask.setTag(downloadInfo.pos);
        // Limits how many progress callbacks FileDownloader delivers for this task.
        baseDownloadTask.setCallbackProgressTimes(2000);
        baseDownloadTask.start();
    }

    /**
     * With no updaters registered, a completed task is still finished by looking up its record by
     * task id and unzipping without an updater.
     */
    private synchronized void updater(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Iterator<DownloadStatusUpdater> iterator = updaterSet.iterator();
        if (!iterator.hasNext()) {//添加的下载队列为空
            if (task.getStatus() == FileDownloadStatus.completed) {
                DownloadInfo downloadInfo = ResourceManager.findDownloadInfo(task.getId());
                if (downloadInfo != null) {
                    ArshowLog.e(ResourceManager.class, task.getStatus() + "------" + downloadInfo.toString());
                    completeTask(downloadInfo, null, task);
                }
            }
            return;
        }
        while (iterator.hasNext()) {
            DownloadStatusUpdater statusUpdater = iterator.next();
            DownloadInfo downloadInfo = ((SingleDownloadModel) statusUpdater).getDownloadInfo();
            downloadInfo.state = task.getStatus();
            switch (task.getStatus()) {
                case FileDownloadStatus.completed:
                    // The matching updater is unregistered and its record removed from modelList
                    // before unzipping; the return skips the fallback lookup after the loop.
                    if (updateDidStatus(task, soFarBytes, totalBytes, statusUpdater, downloadInfo)) {
                        ArshowLog.e(ResourceManager.class, downloadInfo.toString());
                        iterator.remove();
                        modelList.remove(downloadInfo);
                        completeTask(downloadInfo, ((SingleDownloadModel) statusUpdater), task);
                        return;
                    }
                    break;
                // A paused or failed record loses its updater, so it receives no further events
                // until start registers one again.
                case FileDownloadStatus.paused:
                case FileDownloadStatus.error:
                    if (updateDidStatus(task, soFarBytes, totalBytes, statusUpdater, downloadInfo)) {
                        iterator.remove();
                    }
                    break;
                // Progress keeps the updater registered; only the UI and the persisted status are
                // refreshed.
                case FileDownloadStatus.pending:
                case FileDownloadStatus.progress:
                    if (updateDidStatus(task, soFarBytes, totalBytes, statusUpdater, downloadInfo)) {

                    }
                    break;
            }
        }
        // Reached for a completed task only when no registered updater matched its id, so the
        // database record is used with a null updater.
        if (task.getStatus() == FileDownloadStatus.completed) {
            DownloadInfo downloadInfo = ResourceManager.findDownloadInfo(task.getId());
            if (downloadInfo != null) {
                completeTask(downloadInfo, null, task);
            }
        }
    }

    /**
     * Returns true only for the updater whose record did equals the task id; the task tag is reset
     * to that updater's adapter position before onUpdate so listeners read the current row.
     */
    private boolean updateDidStatus(BaseDownloadTask task, int soFarBytes, int totalBytes, DownloadStatusUpdater updater, DownloadInfo downloadInfo) {
        if (downloadInfo.did == task.getId()) {//调整
            task.setTag(((SingleDownloadModel) updater).getAdapterPosition());
            updater.onUpdate(task, soFarBytes, totalBytes);//更新UI
            ResourceManager.updateDownloadInfoStatus(downloadInfo);
            return true;
        }
        return false;
    }

    /**
     * The database record is deleted before unzipping starts, and statusUpdater may be null on the
     * fallback paths.
     */
    public void completeTask(DownloadInfo downloadInfo, DownloadStatusUpdater statusUpdater, BaseDownloadTask task) {
        ResourceManager.deleteDownloadInfo(downloadInfo.did);
        resourceManager.unzipFile(downloadInfo, statusUpdater, task);
    }

    /**
     * pauseAll pauses every FileDownloader task, not only those started here; nulling listener
     * keeps the next onCreate from removing a stale one.
     */
    public void onDestroy() {
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        FileDownloader.getImpl().pauseAll();
        listener = null;
    }

    //=======================================================================业务=========================================================

    public DownloadInfo getById(int did) {
        // Linear scan of the cached list; returns null when no record has this did.
        for (DownloadInfo downloadInfo : modelList) {
            if (downloadInfo.did == did) {
                return downloadInfo;
            }
        }
        return null;
    }

    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }

    public int getStatus(int did, String path) {
        return FileDownloader.getImpl().getStatus(did, path);
    }

    public long getTotal(int did) {
        return FileDownloader.getImpl().getTotal(did);
    }

    public long getSoFar(int did) {
        return FileDownloader.getImpl().getSoFar(did);
    }

    public DownloadInfo addTask(ResourceDownloadInfo.DownloadHolderInfo rankInfo) {
        // Duplicates by did return the cached record; a new one is cached only when
        // resourceManager.addTask returns non-null, otherwise null is returned.
        DownloadInfo model = getById(rankInfo.did);
        if (model == null) {
            model = resourceManager.addTask(rankInfo);
            if (model != null) {
                modelList.add(model);
            }
        }
        return model;
    }

    public void pause(int did) {
        FileDownloader.getImpl().pause(did);
    }

    public String getDefaultSaveFilePath(final String url) {
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    public int generateId(final String url, final String path) {
        return FileDownloadUtils.generateId(url, path);
    }

    public synchronized void addUpdater(DownloadStatusUpdater statusUpdater) {
        if (!updaterSet.contains(statusUpdater)) {
            updaterSet.add(statusUpdater);
        }
    }

    /**
     * Returns false when the set is empty or the updater was not registered.
     */
    private synchronized boolean removeUpdater(DownloadStatusUpdater statusUpdater) {
        if (updaterSet.size() > 0) {
            return updaterSet.remove(statusUpdater);
        }
        return false;
    }

    public synchronized void clearUpdater() {
        if (updaterSet != null && updaterSet.size() > 0) {
            Iterator<DownloadStatusUpdater> iterator = updaterSet.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    public String getTempPath(final String path) {
        return FileDownloadUtils.getTempPath(path);
    }

    public void clearTask(int did, String path) {
        FileDownloader.getImpl().clear(did, path);
    }

    public void deleteDownloadTask(int pos, ResourceDownloadInfo.DownloadHolderInfo data, DownloadStatusUpdater statusUpdater) {
        // Pausing first stops the transfer before its files are deleted below.
        pause(data.did);
        // Removes by index, so pos must be the record's position in modelList; for example pos 2
        // drops the third cached entry.
        modelList.remove(pos);
        ResourceManager.deleteDownloadInfo(data.did);
        removeUpdater(statusUpdater);
        // Clears the library's record for this id and path before the temp file, archive and
        // resource directory are deleted.
        clearTask(data.did, data.md5Path);
        String path = getTempPath(data.md5Path);
        ArshowIOUtil.forceDelete(new File(path));
        ArshowIOUtil.forceDelete(new File(data.md5Path));
        ArshowIOUtil.forceDelete(new File(data.resPath));
    }
}
