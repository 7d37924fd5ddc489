/*
 * Runs an image carousel: a ViewPager over a supplied list of ImageViews, with an optional list of
 * indicator dots. The first start() call installs the adapter and page listener; every call then
 * posts Task after delayMillis. Task moves mCurrentItem to the next page, wrapping to 0 after the
 * last. It then messages handler, which pages there with animation and calls start() again, so the
 * loop keeps running. Touching a page pauses or reschedules the timer, attaching to a window
 * restarts it and detaching clears it.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.R;

import java.util.List;

public class RollViewPager extends ViewPager {

    private int mCurrentItem;
    private List<ImageView> imageList;
    private List<View> v_dots;
    /**
     * Index of the dot last highlighted, so onPageSelected can restore its normal look.
     */
    private int oldPosition = 0;
    // 两次轮播的时间间隔
    private long delayMillis = 3000;
    private Task task;
    private MyOnTouchListener touchListener;
    /**
     * Set by the first start() call; onAttachedToWindow restarts the loop only once this is true.
     */
    private boolean has_adapter = false;
    /**
     * Press position, used to compare later moves in dispatchTouchEvent.
     */
    private int startX, startY;

    public RollViewPager(Context context, List<ImageView> imageList, List<View> v_dots) {
        super(context);
        this.imageList = imageList;
        this.v_dots = v_dots;
        task = new Task();
        touchListener = new MyOnTouchListener();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that goes more sideways than up or down, e.g. dx 80 against dy 20,
                // tells the parent not to intercept.
                if (Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY)) {

                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            default:
                break;
        }

        // Every event still goes to ViewPager, so manual paging works as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false so touches on the images still reach the pager. DOWN clears all pending work.
     * MOVE and UP each reschedule the timer, so with a 3000 ms delay, lifting the finger 400 ms
     * after a swipe starts puts the next advance 3400 ms after that swipe began.
     */
    private class MyOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://手指按下时停止轮播
                    // A null token removes both the pending Task and any pending handler messages.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handler.removeCallbacks(task);
                    start();
                    break;
                case MotionEvent.ACTION_UP:
                    handler.removeCallbacks(task);
                    start();
                    break;
            }
            return false;
        }

    }

    // 任务
    private class Task implements Runnable {
        @Override
        public void run() {
            // imageList must not be empty, since the modulo divides by its size. With 3 images,
            // item 2 wraps to 0.
            mCurrentItem = (mCurrentItem + 1) % imageList.size();
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Schedules the next Task after each page change, which keeps the loop running.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            setCurrentItem(mCurrentItem, true);
            start();
        }

    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (has_adapter) {
            // Pending work is cleared first so that re-attaching does not start a second loop.
            handler.removeCallbacksAndMessages(null);
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Each call posts one more Task. The internal callers remove pending ones first, except the
     * handler, whose Task has already run.
     */
    public void start() {
        if (!has_adapter) {
            has_adapter = true;
            // 设置适配器
            setAdapter(new RollViewPagerAdapter());
            // 设置页面切换监听
            setOnPageChangeListener(new RollViewPageOnPageChangeListener());
        }
        handler.postDelayed(task, delayMillis);
    }

    // 适配器
    public class RollViewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object arg2) {
            container.removeView((View) arg2);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = imageList.get(position);
            container.addView(image);
            image.setOnTouchListener(touchListener);
            return image;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself.
            return object == view;
        }
    }

    private class RollViewPageOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            mCurrentItem = arg0;
            if (v_dots != null && v_dots.size() > 0) {
                v_dots.get(arg0).setBackgroundResource(R.drawable.shape_dot_focused);
                v_dots.get(oldPosition).setBackgroundResource(R.drawable.shape_dot_arshow);
            }
            oldPosition = arg0;
        }

    }

}
