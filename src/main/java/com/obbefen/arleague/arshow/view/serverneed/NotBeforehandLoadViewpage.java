/*
 * ViewPager subclass whose setOffscreenPageLimit override passes the value straight to ViewPager.
 */
package com.obbefen.arleague.arshow.view.serverneed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NotBeforehandLoadViewpage extends ViewPager {

    private static final  int DEFAULT_OFFSCREEN_PAGES=0;
    private int mOffscreenPageLimit=DEFAULT_OFFSCREEN_PAGES;

    public NotBeforehandLoadViewpage(Context context) {
        this(context,null);
    }

    public NotBeforehandLoadViewpage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards the limit unchanged, so ViewPager's own handling of the value applies.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }
}
