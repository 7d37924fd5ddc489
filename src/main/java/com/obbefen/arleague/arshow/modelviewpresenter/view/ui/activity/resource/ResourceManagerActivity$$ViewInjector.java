/*
 * Looks up the tab layout, toolbar and pager of ResourceManagerActivity in the given view and
 * stores them in its fields; reset clears all three.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.resource;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ResourceManagerActivity$$ViewInjector {
  @SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
  public static void inject(ButterKnife.Finder finder, ResourceManagerActivity target, Object view) {
    // Views
    target.tlResouce = (TabLayout) finder.findRequiredView(view, R.id.tl_resouce, "field 'tlResouce'");
    // The string names the field, for the error ButterKnife reports when the id is absent from the
    // layout.
    target.tbResouce = (Toolbar) finder.findRequiredView(view, R.id.tb_resouce, "field 'tbResouce'");
    target.vpResouce = (ViewPager) finder.findRequiredView(view, R.id.vp_resouce, "field 'vpResouce'");
  }

  @SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
  public static void reset(ResourceManagerActivity target) {
    target.tlResouce = null;
    target.tbResouce = null;
    target.vpResouce = null;
  }
}
