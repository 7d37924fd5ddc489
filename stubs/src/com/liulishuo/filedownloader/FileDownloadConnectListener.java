// Stand-in for the FileDownloader library (com.liulishuo.filedownloader): told when the download
// service is bound. The stand-in downloads in this process, so bindService connects at once.
package com.liulishuo.filedownloader;

public abstract class FileDownloadConnectListener {

    public abstract void connected();

    public abstract void disconnected();
}
