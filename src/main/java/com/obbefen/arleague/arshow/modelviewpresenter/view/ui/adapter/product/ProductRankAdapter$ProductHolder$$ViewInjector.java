/*
 * Wires a ProductRankAdapter.ProductHolder to its row. Each of the ten fields is looked up by id
 * in the given view, and the download button also gets a click listener that forwards to the
 * holder's onClick. reset sets the ten fields to null.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ProductRankAdapter$ProductHolder$$ViewInjector {
  @SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
  public static void inject(ButterKnife.Finder finder, final ProductRankAdapter.ProductHolder target, Object view) {
    // Views
    target.imgRankPicture = (ImageView) finder.findRequiredView(view, R.id.img_rank_picture, "field 'imgRankPicture'");
    target.ranklistTextviewChanping = (TextView) finder.findRequiredView(view, R.id.ranklist_textview_chanping, "field 'ranklistTextviewChanping'");
    target.pbDownloadProgress = (ProgressBar) finder.findRequiredView(view, R.id.pb_downloadProgress, "field 'pbDownloadProgress'");
    // The button is kept as a plain View so one reference serves both the field cast and the
    // listener.
    View downloadButton = finder.findRequiredView(view, R.id.btn_downloadResource, "field 'btnDownloadResource' and method 'onClick'");
    target.btnDownloadResource = (Button) downloadButton;
    // Click listener
    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View clicked) {
        target.onClick();
      }
    });
    target.ranklistTextviewBiaoti = (TextView) finder.findRequiredView(view, R.id.ranklist_textview_biaoti, "field 'ranklistTextviewBiaoti'");
    target.ranklistTextviewPinpai = (TextView) finder.findRequiredView(view, R.id.ranklist_textview_pinpai, "field 'ranklistTextviewPinpai'");
    target.tvRankActivate = (TextView) finder.findRequiredView(view, R.id.tv_rank_activate, "field 'tvRankActivate'");
    target.tvPackageSize = (TextView) finder.findRequiredView(view, R.id.tv_packageSize, "field 'tvPackageSize'");
    target.ranklistTextviewDianzan = (TextView) finder.findRequiredView(view, R.id.ranklist_textview_dianzan, "field 'ranklistTextviewDianzan'");
    // The view with this id must be a LinearLayout, or the cast throws ClassCastException.
    target.rangklistText2 = (LinearLayout) finder.findRequiredView(view, R.id.rangklist_text_2, "field 'rangklistText2'");
  }

  @SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
  public static void reset(ProductRankAdapter.ProductHolder target) {
    target.imgRankPicture = null;
    target.ranklistTextviewChanping = null;
    target.pbDownloadProgress = null;
    target.btnDownloadResource = null;
    target.ranklistTextviewBiaoti = null;
    target.ranklistTextviewPinpai = null;
    target.tvRankActivate = null;
    target.tvPackageSize = null;
    target.ranklistTextviewDianzan = null;
    target.rangklistText2 = null;
  }
}
