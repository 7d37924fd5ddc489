/*
 * Binds ProductRankFragment's RecyclerView and SwipeRefreshLayout fields. inject looks up each id
 * in the source through the Finder and casts the view to the field's type. reset sets both fields
 * back to null so the fragment keeps no views after they go away.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ProductRankFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.ProductRankFragment target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description instead of returning null when
        // the id is absent.
        view = finder.findRequiredView(source, R.id.rv_product, "field 'rvProduct'");
        target.rvProduct = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.srl_product, "field 'srlProduct'");
        target.srlProduct = (SwipeRefreshLayout) view;
    }

    public static void reset(com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.ProductRankFragment target) {
        target.rvProduct = null;
        target.srlProduct = null;
    }
}
