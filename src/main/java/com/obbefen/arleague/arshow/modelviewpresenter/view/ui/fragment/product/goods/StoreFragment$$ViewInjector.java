/*
 * Binds StoreFragment's six view fields: a ShufflingFigureView, a TextView, three LinearLayouts
 * and a RecyclerView. inject looks up each id in the source through the Finder, which fails with
 * the quoted field description when an id is missing. It then casts each result to the field's
 * type, so a layout whose view under an id has another class fails at the cast. reset sets all six
 * fields to null.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.view.ShufflingFigureView;

public class StoreFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.goods.StoreFragment target, Object source) {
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
        view = finder.findRequiredView(source, R.id.rv_product_store, "field 'rvProductStore'");
        target.rvProductStore = (RecyclerView) view;
    }

    /**
     * Clears every field assigned in inject; a field added there must also be nulled here so the
     * fragment keeps no view after its layout is released.
     */
    public static void reset(com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.goods.StoreFragment target) {
        target.sfvGift = null;
        target.tvExchangeGift = null;
        target.llMeIntegral = null;
        target.llExchangeHistory = null;
        target.llExchangeRule = null;
        target.rvProductStore = null;
    }
}
