/*
 * Lists the states of a download task, each tied to an int code from -1 to 5. valueOf(int) turns a
 * stored code back into a state, and stateOf picks the button label for a state, naming the action
 * the user can take next.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.downloader;

/**
 * 下载任务的状态
 */
public enum DownloadState {
    IDLE(-1),
    // 等待，在下载之后，连接之前的状态
    WAITING(0),
    // 正在下载
    DOWNLOADING(1),
    // 暂停下载
    PAUSED(2),
    // 下载出错
    ERROR(3),
    // 取消下载
    CANCELLED(4),
    // 下载结束
    FINISHED(5);

    /**
     * 状态变量
     */
    private final int value;

    private DownloadState(int value) {
        this.value = value;
    }

    /**
     * 返回状态量
     */
    public int value() {
        return value;
    }

    /**
     * Codes outside -1..5, such as 7, fall back to IDLE instead of throwing; this overload sits
     * beside the built-in valueOf(String).
     */
    public static DownloadState valueOf(int value) {
        switch (value) {
            case -1:
                return IDLE;
            case 0:
                return WAITING;
            case 1:
                return DOWNLOADING;
            case 2:
                return PAUSED;
            case 3:
                return ERROR;
            case 4:
                return CANCELLED;
            case 5:
                return FINISHED;
            default:
                return IDLE;
        }
    }

    /**
     * DOWNLOADING maps to 暂停 and PAUSED to 继续, the opposite action; a null state throws
     * NullPointerException at the switch.
     */
    public static String stateOf(DownloadState state) {
        switch (state) {
            case IDLE:
                return "加入盒子";
            case WAITING:
                return "等待";
            case DOWNLOADING:
                return "暂停";
            case PAUSED:
                return "继续";
            case ERROR:
                return "重试";
            case CANCELLED:
                return "取消";
            case FINISHED:
                return "开始乐玩";
            default:
                return "加入盒子";
        }
    }
}
