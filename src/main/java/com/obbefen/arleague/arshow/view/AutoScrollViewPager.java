/*
 * A ViewPager that moves one page per interval through a self-repeating Handler message: each
 * MSG_SCROLL turns the page and schedules the next, until stopAutoScroll or detaching removes the
 * pending message. isAutoScroll records whether the loop should run, so touches and reattaching
 * restart the timer only while it is on.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页。
 * 手指按住时暂停，抬起后重新计时。
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int MSG_SCROLL = 0;
    // 两次翻页的时间间隔
    private long interval = 3000;
    private boolean isAutoScroll;

    /**
     * Created without a Looper argument, it runs on the thread that builds the view, normally the
     * main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                // The next message is scheduled even when scrollOnce skips for 0 or 1 pages, so
                // the loop keeps running until stopped.
                scrollOnce();
                sendScrollMessage();
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(MSG_SCROLL);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    private void sendScrollMessage() {
        // Removing first keeps at most one pending scroll message, so repeated calls reset the
        // delay instead of stacking page turns.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // 到最后一页后直接跳回第一页，不做动画
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeMessages(MSG_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Lift or cancel restarts the full interval rather than resuming the time left.
                sendScrollMessage();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage();
        }
    }
}
