package org.xutils.download;

/**
 * 旧的下载(DownloadService)的任务状态. 数值与PageViewHolder中的常量一致.
 */
public enum DownloadState {
    WAITING(0),
    STARTED(1),
    FINISHED(2),
    STOPPED(3),
    ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
