/*
 * Runs one file download in two parallel parts and reports progress to a Handler. start either
 * reuses a known file length or first runs a ConnectThread on the pool, whose onConnected callback
 * stores the length and calls startDownload. startDownload splits the file into two ranges, each
 * fetched by a DownloadThread that reports back through the listener methods here. Those callbacks
 * run on pool threads, update the shared downloadInfo and post it to the handler as message 100;
 * pause stops the connect thread and any running download threads.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.downloader;

import android.os.Handler;

import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class DownloadTask implements DownloadThread.DownloadListener,
        ConnectThread.ConnectListener {

    private DownloadInfo downloadInfo;
    private Handler handler;
    private DownloadThread[] mDownloadThreads;
    private DownloadState[] downloadStates;
    private ExecutorService cachedThreadPool;
    private ConnectThread mConnectThread;
    private boolean isPaused;
    private boolean isCancelled;

    public DownloadTask(DownloadInfo downloadInfo, Handler handler,
                        ExecutorService cachedThreadPool) {
        this.downloadInfo = downloadInfo;
        this.handler = handler;
        this.cachedThreadPool = cachedThreadPool;
    }

    /**
     * 暂停任务
     */
    public void pause() {
        // Set before cancelling the connect so that onConnectError reports PAUSED, not ERROR.
        isPaused = true;
        if (mConnectThread != null && mConnectThread.isRunning()) {
            mConnectThread.cancel();
        }

        if (mDownloadThreads != null && mDownloadThreads.length > 0) {
            for (int i = 0; i < mDownloadThreads.length; i++) {
                if (mDownloadThreads[i] != null
                        && mDownloadThreads[i].isRunning()) {
                    mDownloadThreads[i].pause();
                }
            }
        }
    }

    public void start() {
        //当文件长度大于0则开始下载
        if (downloadInfo.fileLength > 0) {
            // A length above 0 is known from an earlier connect, so the connect step is skipped
            // and the offsets saved in ranges are resumed.
            startDownload();
        } else {
            //首次连接服务器
            downloadInfo.downloadState = DownloadState.WAITING;
            notifyUpdate();
            mConnectThread = new ConnectThread(downloadInfo.downloadUrl, this);
            cachedThreadPool.execute(mConnectThread);
        }

    }


    /**
     * 开始下载任务
     */
    private void startDownload() {
        downloadInfo.downloadState = DownloadState.DOWNLOADING;
        notifyUpdate();

        // 文件分成两块，由两个线程下载
        int block = (downloadInfo.fileLength / 2);
        //为每一个线程分别指定下载范围ranges
        if (downloadInfo.ranges == null) {
            // Created only on the first run, with offset 0 per part; a kept map resumes each part
            // from its offset.
            downloadInfo.ranges = new HashMap<Integer, Integer>();
            for (int i = 0; i < 2; i++) {
                downloadInfo.ranges.put(i, 0);
            }
        }
        //创建线程下载文件
        mDownloadThreads = new DownloadThread[2];
        downloadStates = new DownloadState[2];

        for (int i = 0; i < 2; i++) {
            // Example: fileLength 1001 gives block 500; part 0 covers 0 to 499 and part 1 covers
            // 500 to 1001, each start moved forward by its saved offset.
            int startPos = i * block + downloadInfo.ranges.get(i);
            int endPos = i == 1 ? downloadInfo.fileLength : ((i + 1) * block - 1);

            // When the offset has reached the end, e.g. offset 499 in part 0, no thread starts and
            // the part counts as FINISHED.
            if (startPos < endPos) {
                mDownloadThreads[i] = new DownloadThread(downloadInfo, i, startPos, endPos, this);
                downloadStates[i] = DownloadState.DOWNLOADING;
                cachedThreadPool.execute(mDownloadThreads[i]);
            } else {
                downloadStates[i] = DownloadState.FINISHED;
            }
        }
    }


    @Override
    public synchronized void onProgressChanged(int threadId, int progress) {
        // Synchronized because both download threads call in; the reported amount is added to the
        // running total, and TickTack decides whether to post.
        downloadInfo.downloadState = DownloadState.DOWNLOADING;
        downloadInfo.progress += progress;
        if (TickTack.getInstance().needToNotify()) {
            notifyUpdate();
        }
    }

    @Override
    public synchronized void onDownloadCompleted(int threadId) {
        // Returns until every part is FINISHED, including parts skipped in startDownload; only
        // then is the task marked done.
        downloadStates[threadId] = DownloadState.FINISHED;
        for (DownloadState state : downloadStates) {
            if (state != DownloadState.FINISHED) {
                return;
            }
        }
        downloadInfo.downloadState = DownloadState.FINISHED;
        downloadInfo.isDone = true;

        notifyUpdate();
    }

    @Override
    public void onDownloadError(int threadId, String errorMsg) {
        // An error from either part sets the whole task to ERROR.
        downloadInfo.downloadState = DownloadState.ERROR;
        notifyUpdate();
    }

    @Override
    public void onDownloadPaused(int threadId) {
        downloadInfo.downloadState = DownloadState.PAUSED;
        notifyUpdate();
    }

    @Override
    public void onDownloadCancelled(int threadId) {
        downloadInfo.downloadState = DownloadState.PAUSED;
        notifyUpdate();
    }

    @Override
    public void onConnected(boolean isSupportRange, int fileLength) {
        downloadInfo.fileLength = fileLength;
        startDownload();
    }

    @Override
    public void onConnectError(String errorMsg) {
        // Paused gives PAUSED; a cancel or any other failure gives ERROR.
        if (isPaused || isCancelled) {
            downloadInfo.downloadState = isPaused ? DownloadState.PAUSED : DownloadState.ERROR;
        } else {
            downloadInfo.downloadState = DownloadState.ERROR;
        }
        notifyUpdate();
    }

    /**
     * 通知主界面更新数据
     */
    public void notifyUpdate() {
        // Dropping the queued message keeps one pending update, and since downloadInfo itself is
        // sent, the receiver sees its current fields.
        handler.removeMessages(100);
        handler.obtainMessage(100, downloadInfo).sendToTarget();
    }

}
