// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): the task statuses.
package com.liulishuo.filedownloader.model;

/**
 * Lacks the library's blockComplete status, whose value is 4.
 */
public class FileDownloadStatus {
    public static final byte pending = 1;
    public static final byte started = 6;
    public static final byte connected = 2;
    public static final byte progress = 3;
    public static final byte retry = 5;
    public static final byte error = -1;
    public static final byte paused = -2;
    public static final byte completed = -3;
    public static final byte warn = -4;
    public static final byte INVALID_STATUS = 0;
}
