// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): one download. It writes
// to the path plus ".temp", resumes that file with a Range request, and renames it to the path
// when done.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class BaseDownloadTask {
    private final String url;
    private String path;
    private FileDownloadListener listener;
    private Object tag;
    private int callbackProgressTimes = 100;
    private volatile byte status = FileDownloadStatus.INVALID_STATUS;
    private volatile boolean running;
    private volatile boolean paused;
    volatile long soFar;
    volatile long total;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** 整个下载过程最多回调 progress 的次数 */
    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    public int getId() {
        return FileDownloadUtils.generateId(url, path);
    }

    public byte getStatus() {
        return status;
    }

    public Object getTag() {
        return tag;
    }

    public int start() {
        final FileDownloader downloader = FileDownloader.getImpl();
        BaseDownloadTask current = downloader.tasks.get(getId());
        if (current != null && current != this && current.running) {
            post(FileDownloadStatus.warn);
            return getId();
        }
        downloader.tasks.put(getId(), this);
        running = true;
        paused = false;
        soFar = new File(FileDownloadUtils.getTempPath(path)).length();
        post(FileDownloadStatus.pending);
        downloader.pool.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
        return getId();
    }

    boolean pause() {
        if (!running) {
            return false;
        }
        paused = true;
        return true;
    }

    private void download() {
        File temp = new File(FileDownloadUtils.getTempPath(path));
        try {
            post(FileDownloadStatus.started);
            long offset = temp.length();
            Request.Builder request = new Request.Builder().url(url);
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            try (Response response = FileDownloader.client().newCall(request.build()).execute()) {
                if (response.code() == 200) {
                    offset = 0;
                } else if (response.code() != 206) {
                    throw new IOException("http status " + response.code() + " for " + url);
                }
                long length = response.body().contentLength();
                total = length < 0 ? -1 : offset + length;
                soFar = offset;
                post(FileDownloadStatus.connected);
                temp.getAbsoluteFile().getParentFile().mkdirs();
                long step = total > 0 ? Math.max(1, total / Math.max(1, callbackProgressTimes)) : 64 * 1024;
                long next = soFar + step;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(temp, offset > 0)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (paused) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        soFar += read;
                        if (soFar >= next) {
                            next = soFar + step;
                            post(FileDownloadStatus.progress);
                        }
                    }
                }
            }
            if (paused) {
                finish(FileDownloadStatus.paused, null);
                return;
            }
            File target = new File(path);
            // An existing file at the path is replaced only after a fresh download here, whereas
            // FileDownloader by default reuses such a file and calls completed without
            // downloading.
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            total = soFar;
            finish(FileDownloadStatus.completed, null);
        } catch (Exception e) {
            finish(paused ? FileDownloadStatus.paused : FileDownloadStatus.error, e);
        }
    }

    private void finish(byte newStatus, Throwable e) {
        running = false;
        post(newStatus, e);
    }

    private void post(byte newStatus) {
        post(newStatus, null);
    }

    /** 在主线程上改状态，再回调监听 */
    private void post(final byte newStatus, final Throwable e) {
        final int so = (int) soFar;
        final int to = (int) total;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (newStatus != FileDownloadStatus.warn) {
                    status = newStatus;
                }
                if (listener == null) {
                    return;
                }
                // For started and connected, this stub only changes the status and calls no
                // listener method. FileDownloader calls the listener's started and connected for
                // them, and blockComplete before completed.
                switch (newStatus) {
                    case FileDownloadStatus.pending:
                        listener.pending(BaseDownloadTask.this, so, to);
                        break;
                    case FileDownloadStatus.progress:
                        listener.progress(BaseDownloadTask.this, so, to);
                        break;
                    case FileDownloadStatus.paused:
                        listener.paused(BaseDownloadTask.this, so, to);
                        break;
                    case FileDownloadStatus.completed:
                        listener.completed(BaseDownloadTask.this);
                        break;
                    case FileDownloadStatus.error:
                        listener.error(BaseDownloadTask.this, e);
                        break;
                    case FileDownloadStatus.warn:
                        listener.warn(BaseDownloadTask.this);
                        break;
                }
            }
        });
    }
}
