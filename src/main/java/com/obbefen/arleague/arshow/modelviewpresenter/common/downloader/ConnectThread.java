/*
 * Probes a URL once on whatever thread runs it, asking for the whole file as a byte range. It then
 * tells the listener either the file length and whether partial content came back, or why the
 * probe failed. cancel may be called from another thread while run is blocked.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 首次连接服务器，取得文件长度和是否支持分段下载
 */
public class ConnectThread implements Runnable {
    private final String url;
    private final ConnectListener listener;
    private volatile boolean isRunning = true;
    /**
     * volatile so that cancel, on another thread, sees the connection once run has opened it.
     */
    private volatile HttpURLConnection connection;
    private volatile boolean isCanceled = false;

    public ConnectThread(String url, ConnectListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Rechecking after each blocking step covers a cancel that arrived before connection
            // was set, when cancel had nothing to disconnect.
            if (isCanceled) {
                throw new IOException("Canceled");
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Asking for bytes=0- lets a server that supports ranges answer 206, which is read
            // below as range support.
            connection.setRequestProperty("Range", "bytes=0-");
            int code = connection.getResponseCode();
            int fileLength = connection.getContentLength();
            if (isCanceled) {
                throw new IOException("Canceled");
            }
            // A 206 with length 1048576 gives onConnected(true, 1048576); a 200 without a known
            // length reports "HTTP 200, length -1".
            if ((code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) && fileLength > 0) {
                listener.onConnected(code == HttpURLConnection.HTTP_PARTIAL, fileLength);
            } else {
                listener.onConnectError("HTTP " + code + ", length " + fileLength);
            }
        } catch (IOException e) {
            listener.onConnectError(e.toString());
        } finally {
            // The connection is dropped whatever the outcome, since this class only probes.
            isRunning = false;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 断开连接，run随即以连接错误结束
     */
    public void cancel() {
        isCanceled = true;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public interface ConnectListener {
        void onConnected(boolean isSupportRange, int fileLength);

        void onConnectError(String errorMsg);
    }
}
