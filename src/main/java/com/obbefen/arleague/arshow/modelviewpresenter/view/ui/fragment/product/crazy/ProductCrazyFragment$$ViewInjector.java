/*
 * Binds ProductCrazyFragment's single RecyclerView: inject finds R.id.rv_product_crazy in the
 * source, failing if it is absent, and assigns the cast view to rvProductCrazy. reset sets that
 * field back to null.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.crazy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ProductCrazyFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.crazy.ProductCrazyFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_product_crazy, "field 'rvProductCrazy'");
        target.rvProductCrazy = (RecyclerView) view;
    }

    public static void reset(com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.crazy.ProductCrazyFragment target) {
        target.rvProductCrazy = null;
    }
}
