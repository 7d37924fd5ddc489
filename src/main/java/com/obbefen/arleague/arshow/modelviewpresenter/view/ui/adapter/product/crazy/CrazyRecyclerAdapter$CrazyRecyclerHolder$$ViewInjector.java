/*
 * Binds the thirteen annotated view fields of a CrazyRecyclerAdapter.CrazyRecyclerHolder to views
 * in its item layout, and clears them again. inject looks up each id in source through the
 * ButterKnife Finder and casts the view to the field's declared type. reset nulls the same fields
 * so the holder no longer holds those views.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.crazy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class CrazyRecyclerAdapter$CrazyRecyclerHolder$$ViewInjector {
  /**
   * Every lookup is required: if an id is missing from source, findRequiredView fails with the
   * quoted field description rather than leaving the field null. Field names do not always match
   * ids: R.id.ib_crazyPlay fills ib_play and R.id.tv_crazyTitle fills tv_title. iv_crzyFullscreen
   * is cast to ImageButton, so the layout must declare that widget type or the cast throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.crazy.CrazyRecyclerAdapter.CrazyRecyclerHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vv_crazy, "field 'vv_crazy'");
    target.vv_crazy = (VideoView) view;
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ib_crazyPlay, "field 'ib_play'");
    target.ib_play = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.iv_crzyFullscreen, "field 'iv_crzyFullscreen'");
    target.iv_crzyFullscreen = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.pb_crazy, "field 'pb_crazy'");
    target.pb_crazy = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.crazyadapter_relativelayout1, "field 'crazyadapter_relativelayout1'");
    target.crazyadapter_relativelayout1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_crazyTitle, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_crazyContent, "field 'tv_content'");
    target.tv_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_crazyTestplay, "field 'tv_crazyTestplay'");
    target.tv_crazyTestplay = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_crazy_old, "field 'll_crazy_old'");
    target.ll_crazy_old = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_oldcrazyTestplay, "field 'tv_oldcrazyTestplay'");
    target.tv_oldcrazyTestplay = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_integral, "field 'iv_integral'");
    target.iv_integral = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ly_crazyAdapter, "field 'ly_crazyAdapter'");
    target.ly_crazyAdapter = (LinearLayout) view;
  }

  /**
   * Sets every field that inject filled back to null, so the holder needs another inject before
   * its views are used again.
   */
  public static void reset(com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.crazy.CrazyRecyclerAdapter.CrazyRecyclerHolder target) {
    target.vv_crazy = null;
    target.iv_picture = null;
    target.ib_play = null;
    target.iv_crzyFullscreen = null;
    target.pb_crazy = null;
    target.crazyadapter_relativelayout1 = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_crazyTestplay = null;
    target.ll_crazy_old = null;
    target.tv_oldcrazyTestplay = null;
    target.iv_integral = null;
    target.ly_crazyAdapter = null;
  }
}
