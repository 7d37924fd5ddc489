/*
 * Download states; DownloadInfo.state stores each one's ordinal.
 */
package org.xutils.download;

/**
 * 下载状态, value()存在DownloadInfo.state
 */
public enum DownloadState {
    WAITING, STARTED, FINISHED, STOPPED, ERROR;

    public int value() {
        return ordinal();
    }
}
