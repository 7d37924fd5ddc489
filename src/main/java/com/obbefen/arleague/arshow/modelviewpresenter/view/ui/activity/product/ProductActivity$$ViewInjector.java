/*
 * Binds ProductActivity's three annotated view fields to the views found by id in the given
 * source, and sets them back to null in reset. ButterKnife's findRequiredView takes a field
 * description to use in its error when no view has the id.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.product;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ProductActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ProductActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_product, "field 'tbProduct'");
    // The cast is not checked against the layout; a view of another class under this id throws a
    // ClassCastException.
    target.tbProduct = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tab_product, "field 'tabProduct'");
    target.tabProduct = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.vp_product, "field 'vpProduct'");
    target.vpProduct = (ViewPager) view;
  }

  /**
   * After reset the fields are null, so the activity must not use them until inject runs again.
   */
  public static void reset(ProductActivity target) {
    target.tbProduct = null;
    target.tabProduct = null;
    target.vpProduct = null;
  }
}
