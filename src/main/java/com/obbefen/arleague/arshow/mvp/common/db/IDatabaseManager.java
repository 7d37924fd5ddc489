package com.obbefen.arleague.arshow.mvp.common.db;

import java.util.List;

import org.xutils.download.DownloadInfo;

/**
 * db manager
 * <ul>
 *     <li>{@link ResourceManager}</li>
 * </ul>
 *
 */
public interface IDatabaseManager<T> {
    List<DownloadInfo> getAllTasks();

    /**
     * Registers t as a download task and returns its stored record.
     */
    DownloadInfo addTask(T t);
}
