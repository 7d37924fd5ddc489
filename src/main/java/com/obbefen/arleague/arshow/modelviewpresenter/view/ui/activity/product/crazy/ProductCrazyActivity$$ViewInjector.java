/*
 * Binds the toolbar in ProductCrazyActivity's layout to its field, and reset sets the field back
 * to null. inject must run before the field is read.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.product.crazy;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ProductCrazyActivity$$ViewInjector {
  @SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
  public static void inject(ButterKnife.Finder finder, ProductCrazyActivity target, Object view) {
    // Views
    target.tb_product_crazy = (Toolbar) finder.findRequiredView(view, R.id.tb_product_crazy, "field 'tb_product_crazy'");
  }

  @SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
  public static void reset(ProductCrazyActivity target) {
    target.tb_product_crazy = null;
  }
}
