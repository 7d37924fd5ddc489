/*
 * Shows a set of image strings, loaded with Glide, in an auto-scrolling pager with a row of dots
 * along the bottom. initData swaps in the images, rebuilds the dots and the adapter, and in loop
 * mode jumps to a middle page that shows the first image. The page-change listener, the adapter
 * and getCurrentItem all turn a pager position into an image index with a modulo on
 * imagePaths.length, so that array is shared state and initData must run before positions mean
 * anything. A tap on any page is re-sent as a click on this view.
 */
package com.obbefen.arleague.arshow.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.utils.RollPager;

import java.util.List;

/**
 * 图片轮播：一个自动翻页的 ViewPager，底部一排圆点指示当前图片。
 * 点任意一张图都当作点了本控件，交给 setOnClickListener 设置的监听，监听里用 getCurrentItem 取下标。
 * setUpScroll(true)（默认）时可以无限循环地向两边翻，false 时只能在第一张和最后一张之间翻。
 */
public class ShufflingFigureView extends FrameLayout {

    // 循环翻页时，每张图重复的次数
    private static final int LOOP_TIMES = 1000;
    private AutoScrollViewPager viewPager;
    private LinearLayout ll_dots;
    private String[] imagePaths = new String[0];
    private List<View> dots;
    /**
     * Image index (0 to length - 1) of the focused dot, kept so the next selection can switch it
     * back to normal.
     */
    private int oldPosition;
    /**
     * Remembered so initData can start or stop auto scrolling again for the new image set.
     */
    private boolean isRoll;
    private boolean upScroll = true;

    public ShufflingFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new AutoScrollViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ll_dots = new LinearLayout(context);
        ll_dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(ll_dots, lp);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (dots != null) {
                    // dots is only non-null with two or more images, so the modulo never divides
                    // by zero; e.g. with 3 images, page 1501 gives dot 1.
                    int pos = position % imagePaths.length;
                    dots.get(oldPosition).setBackgroundResource(R.drawable.shape_dot_normal);
                    dots.get(pos).setBackgroundResource(R.drawable.shape_dot_focused);
                    oldPosition = pos;
                }
            }
        });
    }

    /**
     * 换成这组图片，从第一张开始显示；只有一张图时不显示圆点、不自动翻页。
     */
    public void initData(String[] imagePaths) {
        this.imagePaths = imagePaths;
        // The old index may not exist in the new dot list, so tracking restarts at the first
        // image.
        oldPosition = 0;
        if (imagePaths.length > 1) {
            dots = RollPager.createDot(getContext(), ll_dots, imagePaths.length, 5);
        } else {
            dots = null;
            ll_dots.removeAllViews();
        }
        viewPager.setAdapter(new ShufflingAdapter());
        if (isLoop()) {
            // 从中间且是第一张的位置开始，两边都能翻很多页
            int middle = imagePaths.length * LOOP_TIMES / 2;
            viewPager.setCurrentItem(middle - middle % imagePaths.length, false);
        }
        // The image count may have changed, so the stored flag is applied again; a single image
        // stops auto scrolling.
        setIsRoll(isRoll);
    }

    /**
     * 当前显示的是第几张图（0 开始）。
     */
    public int getCurrentItem() {
        // Guards the modulo below against a zero length before any images are set.
        if (imagePaths.length == 0) {
            return 0;
        }
        // Maps a loop-mode page back to an image; e.g. page 1502 with 3 images gives 2.
        return viewPager.getCurrentItem() % imagePaths.length;
    }

    public void setIsRoll(boolean isRoll) {
        this.isRoll = isRoll;
        // With zero or one image, scrolling stays stopped even when it is asked for.
        if (isRoll && imagePaths.length > 1) {
            viewPager.startAutoScroll();
        } else {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * 自动翻页的间隔，毫秒。
     */
    public void setRollTime(long rollTime) {
        viewPager.setInterval(rollTime);
    }

    /**
     * 在下一次 initData 时生效。
     */
    public void setUpScroll(boolean upScroll) {
        this.upScroll = upScroll;
    }

    private boolean isLoop() {
        // Looping needs at least two images; with one, the adapter reports a single page.
        return upScroll && imagePaths.length > 1;
    }

    private class ShufflingAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With 3 images in loop mode this is 3000 pages; otherwise there is one page per
            // image.
            return isLoop() ? imagePaths.length * LOOP_TIMES : imagePaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 每个位置新建一个 ImageView，同一张图可以同时出现在两个位置（例如只有两张图循环时）。
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The modulo picks which image this page shows, so many pages share one image in loop
            // mode.
            Glide.with(getContext()).load(imagePaths[position % imagePaths.length]).crossFade().into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the listener set on this view through setOnClickListener, which can
                    // then read getCurrentItem.
                    performClick();
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem when the pager drops a page that is far from
            // the current one.
            container.removeView((View) object);
        }
    }
}
