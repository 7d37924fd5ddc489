// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): a task's callbacks, on
// the main thread.
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {

    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    /** 同一个 id 的任务已在下载，这一个没有开始 */
    protected abstract void warn(BaseDownloadTask task);
}
