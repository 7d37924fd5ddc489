/*
 * Mutable record of one download that DownloadManager stores by downloadUrl and hands to observers
 * with each update.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.bean;

import com.obbefen.arleague.arshow.modelviewpresenter.common.downloader.DownloadState;

import java.util.Map;

/**
 * 一个下载任务的信息
 */
public class DownloadInfo {
    public String downloadUrl;
    /**
     * 文件保存路径
     */
    public String savePath;
    public int fileLength;
    /**
     * 已下载的字节数
     */
    public int progress;
    /**
     * 每个线程已下载的字节数，键为线程号
     */
    public Map<Integer, Integer> ranges;
    /**
     * A new record starts IDLE, which DownloadManager treats as a request to start the download.
     */
    public DownloadState downloadState = DownloadState.IDLE;
    public boolean isDone;
    /**
     * 在列表中的位置
     */
    public int position;
}
