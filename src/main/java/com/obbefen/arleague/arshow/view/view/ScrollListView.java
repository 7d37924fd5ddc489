/*
 * Adds nothing to ArshowListView beyond a constructor that takes a Context and attributes, which
 * lets it be declared in layout XML.
 */
package com.obbefen.arleague.arshow.view.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obbefen.arleague.arshow.view.ArshowListView;

/**
 * 日历下面的签到记录列表，放在 ScrollView 里：高度按全部行展开，不自己滚动。
 */
public class ScrollListView extends ArshowListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
