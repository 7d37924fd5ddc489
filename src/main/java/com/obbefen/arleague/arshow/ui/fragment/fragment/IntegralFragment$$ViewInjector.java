/*
 * Binds the eight view fields of IntegralFragment to views in an inflated layout, and clears them
 * again. inject looks up each resource id through the ButterKnife finder and casts the result to
 * the field's declared widget type. reset undoes that by nulling the same eight fields. inject
 * must run before any fragment code reads these fields.
 */
package com.obbefen.arleague.arshow.ui.fragment.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.view.ShufflingFigureView;

public class IntegralFragment$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here
     * instead of leaving a null field. The quoted string names the field in that failure.
     */
    public static void inject(ButterKnife.Finder finder, final IntegralFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sfv_gift, "field 'sfvGift'");
        target.sfvGift = (ShufflingFigureView) view;
        view = finder.findRequiredView(source, R.id.tv_exchangeGift, "field 'tvExchangeGift'");
        target.tvExchangeGift = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_me_integral, "field 'llMeIntegral'");
        target.llMeIntegral = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_exchangeHistory, "field 'llExchangeHistory'");
        target.llExchangeHistory = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_exchangeRule, "field 'llExchangeRule'");
        target.llExchangeRule = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.rv_integral, "field 'rvIntegral'");
        target.rvIntegral = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.ptrsv_gift, "field 'ptrsvGift'");
        target.ptrsvGift = (PullToRefreshScrollView) view;
        view = finder.findRequiredView(source, R.id.iv_backToTop, "field 'ivBackToTop'");
        target.ivBackToTop = (ImageView) view;
    }

    /**
     * Clears exactly the fields that inject set, in the same order, so the fragment keeps no
     * references to the views.
     */
    public static void reset(IntegralFragment target) {
        target.sfvGift = null;
        target.tvExchangeGift = null;
        target.llMeIntegral = null;
        target.llExchangeHistory = null;
        target.llExchangeRule = null;
        target.rvIntegral = null;
        target.ptrsvGift = null;
        target.ivBackToTop = null;
    }
}
