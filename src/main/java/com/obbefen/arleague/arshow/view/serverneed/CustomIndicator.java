/*
 * A scrollable tab strip that builds one TextView per page of a ViewPager and draws a selection
 * bar under the current page. setViewPager attaches an internal listener and rebuilds the tabs.
 * The listener's onPageScrolled stores the page and scroll fraction that onDraw uses to slide the
 * bar between two tabs, and onPageSelected recolours the tabs and scrolls the chosen one to the
 * centre. Each event is then passed on to the optional listener from setOnPageChangeListener.
 */
package com.obbefen.arleague.arshow.view.serverneed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标题栏：每页一个标题（取自 Adapter 的 getPageTitle），点标题翻到那一页，
 * 当前页的标题变色并在下面画一条跟着滑动的横线。不超过 VISIBLE_TAB_COUNT 个标题时平分宽度，
 * 更多时可以左右滚动，当前标题滚到中间。页面变化会转给 setOnPageChangeListener 设置的监听。
 */
public class CustomIndicator extends HorizontalScrollView {

    private static final int VISIBLE_TAB_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFF19A159;
    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_BOTTOM_LINE = 0xFFDDDDDD;

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener delegateListener;
    private final PageListener pageListener = new PageListener();
    /**
     * Page the ViewPager reports as the current scroll position; onDraw places the bar from it.
     */
    private int currentPosition;
    /**
     * Fraction from 0 up to 1 of the way from currentPosition toward the next page.
     */
    private float currentPositionOffset;
    private boolean hasBottomLine;
    private final Paint paint = new Paint();
    private final float density;

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Fill viewport stretches a tab row narrower than the view, so weighted tabs share the
        // full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed so this ViewGroup's onDraw runs and the bar and bottom line get drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 是否在整个标题栏底部画一条灰色细线。
     */
    public void hasBottomLine(boolean hasBottomLine) {
        this.hasBottomLine = hasBottomLine;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    /**
     * 按 ViewPager 当前的 Adapter 重建全部标题，Adapter 要先设置好。
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Removing before adding keeps one registration when setViewPager is called again with the
        // same pager.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        int padding = (int) (16 * density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Example: 4 pages get width 0 and weight 1, a quarter of the width each; 6 pages wrap
            // their text and the strip scrolls.
            LinearLayout.LayoutParams lp = count <= VISIBLE_TAB_COUNT
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // The bar starts under the pager's current page, not the first tab.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabColors(currentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * 把当前标题滚到标题栏中间。
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // The offset moves the target part of the way across the tab; onPageSelected passes 0, so
        // the tab's own left edge is used.
        int left = tab.getLeft() + (int) (offset * tab.getWidth());
        // Example: view width 400 and a tab at left 500, width 100, scroll to 500 - 150 = 350, so
        // the tab shows at 150 to 250, centred.
        smoothScrollTo(left - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (hasBottomLine) {
            paint.setColor(COLOR_BOTTOM_LINE);
            // The canvas is in scrolled content coordinates, so adding getScrollX keeps the line
            // across the visible part.
            canvas.drawRect(getScrollX(), height - 1, getScrollX() + getWidth(), height, paint);
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        // 横线在当前标题和下一个标题之间按滑动比例插值
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0 && nextTab != null) {
            // Example: tab 0 at 0 to 100, tab 1 at 100 to 250 and offset 0.5 give a bar from 50 to
            // 175.
            left += currentPositionOffset * (nextTab.getLeft() - left);
            right += currentPositionOffset * (nextTab.getRight() - right);
        }
        paint.setColor(COLOR_SELECTED);
        // The bar is 2 dp tall along the bottom edge.
        canvas.drawRect(left, height - 2 * density, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
            scrollToTab(position, 0);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the bar snaps fully under the settled page with no
                // leftover offset.
                currentPosition = viewPager.getCurrentItem();
                currentPositionOffset = 0;
                invalidate();
            }
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
