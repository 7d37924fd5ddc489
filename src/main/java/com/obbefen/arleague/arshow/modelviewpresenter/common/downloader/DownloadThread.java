/*
 * Downloads one byte range of a remote file into the same offsets of a local file, as one Runnable
 * among several that share a DownloadInfo. run() opens an HTTP Range request, checks for a 206
 * reply, seeks the RandomAccessFile to startPos and copies at most the range's length in 8 KB
 * chunks. After each chunk it adds the byte count to downloadInfo.ranges under threadId and
 * reports it to the listener. Another thread may call pause() to stop the loop before the next
 * write, and can poll isRunning() to see when run() has ended, whether it completed, paused or
 * failed.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.downloader;

import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件的一段：从startPos到endPos写入文件的同一位置，已下载的字节数记在downloadInfo.ranges中
 */
public class DownloadThread implements Runnable {
    private final DownloadInfo downloadInfo;
    private final int threadId;
    private final int startPos;
    private final int endPos;
    private final DownloadListener listener;
    /**
     * Set to false in run's finally block, so it turns false on completion, pause and error alike.
     */
    private volatile boolean isRunning = true;
    /**
     * Written by pause() from another thread and read once per chunk in the copy loop; volatile
     * makes the change visible there.
     */
    private volatile boolean isPaused;

    public DownloadThread(DownloadInfo downloadInfo, int threadId, int startPos, int endPos, DownloadListener listener) {
        this.downloadInfo = downloadInfo;
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.listener = listener;
    }

    /**
     * Ends with exactly one listener callback: completed, paused or error. Any IOException,
     * including a non-206 reply or a short stream, goes to onDownloadError.
     */
    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadInfo.downloadUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // 请求到文件末尾，读够本段的字节就停
            connection.setRequestProperty("Range", "bytes=" + startPos + "-");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File file = new File(downloadInfo.savePath);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(startPos);
                byte[] buffer = new byte[8 * 1024];
                // Bytes this range still needs, with the end clipped to the last byte of the file;
                // e.g. startPos 0, endPos 999, fileLength 500 gives min(999, 499) - 0 + 1 = 500.
                int left = Math.min(endPos, downloadInfo.fileLength - 1) - startPos + 1;
                int len;
                while (left > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
                    // The check runs after a read and before the write, so the chunk just read is
                    // neither written nor counted, and ranges still matches what is on disk.
                    if (isPaused) {
                        listener.onDownloadPaused(threadId);
                        return;
                    }
                    out.write(buffer, 0, len);
                    left -= len;
                    // Requires ranges to already hold an entry for threadId, since the stored
                    // value is unboxed before len is added.
                    downloadInfo.ranges.put(threadId, downloadInfo.ranges.get(threadId) + len);
                    listener.onProgressChanged(threadId, len);
                }
                // The server closed the stream before the range was filled; e.g. 500 bytes
                // expected and 480 read leaves left = 20.
                if (left > 0) {
                    throw new IOException("Unexpected end of stream, " + left + " bytes missing");
                }
            }
            listener.onDownloadCompleted(threadId);
        } catch (IOException e) {
            listener.onDownloadError(threadId, e.toString());
        } finally {
            isRunning = false;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void pause() {
        isPaused = true;
    }

    public interface DownloadListener {
        void onProgressChanged(int threadId, int progress);

        void onDownloadCompleted(int threadId);

        void onDownloadError(int threadId, String errorMsg);

        void onDownloadPaused(int threadId);

        void onDownloadCancelled(int threadId);
    }
}
