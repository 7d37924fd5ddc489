/*
 * Binds the resource fragment's RecyclerView and SwipeRefreshLayout fields by id from the given
 * source, casting each view to its field type. reset nulls both fields. Both lookups are required,
 * so a layout lacking either id fails injection.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.resouce;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ResourceDownloadFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.resouce.ResourceDownloadFragment target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error if the id is absent.
    view = finder.findRequiredView(source, R.id.rv_resource, "field 'rvResource'");
    target.rvResource = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl_resource, "field 'srlResource'");
    target.srlResource = (SwipeRefreshLayout) view;
  }

  public static void reset(com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.resouce.ResourceDownloadFragment target) {
    target.rvResource = null;
    target.srlResource = null;
  }
}
