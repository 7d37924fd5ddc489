/*
 * Binds the two view fields of RankFragment. inject finds each required view by id in source and
 * casts it to the field's type. reset sets the same fields back to null.
 */
package com.obbefen.arleague.arshow.ui.fragment.home.rank;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

/**
 * Injector for com.obbefen.arleague.arshow.ui.fragment.home.rank.RankFragment
 */
public class RankFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.ui.fragment.home.rank.RankFragment target, Object source) {
    android.view.View view;
    // The string passed to the finder names the field and is used in the error message when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.rvRank, "field 'rvRank'");
    target.rvRank = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srlRank, "field 'srlRank'");
    target.srlRank = (android.support.v4.widget.SwipeRefreshLayout) view;
  }

  public static void reset(com.obbefen.arleague.arshow.ui.fragment.home.rank.RankFragment target) {
    target.rvRank = null;
    target.srlRank = null;
  }
}
