/*
 * Process-wide throttle: needToNotify() returns true at most once per 500 ms across all callers,
 * synchronized so concurrent downloader threads share one timestamp.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.downloader;

/**
 * 节拍器：限制下载进度通知界面的频率
 */
public class TickTack {
    private static final TickTack instance = new TickTack();
    /**
     * Starts at 0, so the first call always returns true.
     */
    private long lastTime;

    public static TickTack getInstance() {
        return instance;
    }

    /**
     * 距上次通知超过500毫秒时返回true
     */
    public synchronized boolean needToNotify() {
        long now = System.currentTimeMillis();
        if (now - lastTime < 500) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
