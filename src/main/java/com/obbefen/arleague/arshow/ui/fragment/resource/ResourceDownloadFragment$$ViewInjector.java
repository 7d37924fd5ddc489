/*
 * Binds three views of the resource download screen into ResourceDownloadFragment's fields. inject
 * looks up each id in source through the ButterKnife finder and casts the view to the field's
 * type, and reset sets the same fields back to null.
 */
package com.obbefen.arleague.arshow.ui.fragment.resource;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ResourceDownloadFragment$$ViewInjector {
  /**
   * findRequiredView fails if source has no view with the id, and the quoted field text names the
   * field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.ui.fragment.resource.ResourceDownloadFragment target, Object source) {
    View rvResourceView = (View) finder.findRequiredView(source, R.id.rv_resource, "field 'rvResource'");
    target.rvResource = (RecyclerView) rvResourceView;
    View btnGotRankView = (View) finder.findRequiredView(source, R.id.btn_gotRank, "field 'btnGotRank'");
    target.btnGotRank = (Button) btnGotRankView;
    View llGoneRankView = (View) finder.findRequiredView(source, R.id.ll_goneRank, "field 'llGoneRank'");
    target.llGoneRank = (LinearLayout) llGoneRankView;
  }

  public static void reset(com.obbefen.arleague.arshow.ui.fragment.resource.ResourceDownloadFragment target) {
    target.rvResource = null;
    target.btnGotRank = null;
    target.llGoneRank = null;
  }
}
