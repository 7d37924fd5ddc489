/*
 * Binds the ten view fields of a product rank row by id from the given source, casting each to its
 * field type; reset sets all ten back to null. Every lookup is required, so the row layout must
 * contain each id, or injection stops before the later fields are set.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ProductRankHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder.ProductRankHolder target, Object source) {
    View view;
    // Each description string names the field in ButterKnife's error if its id is missing.
    view = finder.findRequiredView(source, R.id.img_rank_picture, "field 'imgRankPicture'");
    target.imgRankPicture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ranklist_textview_chanping, "field 'ranklistTextviewChanping'");
    target.ranklistTextviewChanping = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_downloadProgress, "field 'pbDownloadProgress'");
    target.pbDownloadProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.btn_downloadResource, "field 'btnDownloadResource'");
    target.btnDownloadResource = (Button) view;
    view = finder.findRequiredView(source, R.id.ranklist_textview_biaoti, "field 'ranklistTextviewBiaoti'");
    target.ranklistTextviewBiaoti = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranklist_textview_pinpai, "field 'ranklistTextviewPinpai'");
    target.ranklistTextviewPinpai = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rank_activate, "field 'tvRankActivate'");
    target.tvRankActivate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_packageSize, "field 'tvPackageSize'");
    target.tvPackageSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.ranklist_textview_dianzan, "field 'ranklistTextviewDianzan'");
    target.ranklistTextviewDianzan = (TextView) view;
    view = finder.findRequiredView(source, R.id.rangklist_text_2, "field 'rangklistText2'");
    // This id is cast to LinearLayout, so the cast fails if the view at that id is of another
    // type.
    target.rangklistText2 = (LinearLayout) view;
  }

  public static void reset(com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder.ProductRankHolder target) {
    // reset mirrors inject field by field; a field added to inject without a matching line here
    // stays referenced after reset.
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
