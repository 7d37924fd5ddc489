/*
 * Binds the rank fragment's RecyclerView field to its view and clears it again. inject looks the
 * view up by id in the given source and casts it to RecyclerView. reset nulls the field so the
 * fragment stops referencing the view.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.rank;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ProductRankFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.rank.ProductRankFragment target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error when the id is missing from
    // the source.
    view = finder.findRequiredView(source, R.id.rv_rank, "field 'rv_rank'");
    target.rv_rank = (RecyclerView) view;
  }

  public static void reset(com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.product.rank.ProductRankFragment target) {
    target.rv_rank = null;
  }
}
