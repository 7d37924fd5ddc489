/*
 * Binds the seven views of a rank list row into RankAdapter.RankHolder's fields, casting each to
 * its widget type, and reset clears the same seven fields. The holder later reuses imgRankPicture
 * and txtTitle as its download logo and download title.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class RankAdapter$RankHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.mvp.view.adapter.market.RankAdapter.RankHolder target, Object source) {
        View view;
        // Each lookup fails with its description string if item_product_rank lacks the id, so a
        // layout change must keep all seven ids.
        view = finder.findRequiredView(source, R.id.img_rank_picture, "field 'imgRankPicture'");
        target.imgRankPicture = (ImageView) view;
        view = finder.findRequiredView(source, R.id.txt_rank_product, "field 'txtProduct'");
        target.txtProduct = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_rank_title, "field 'txtTitle'");
        target.txtTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_rank_brand, "field 'txtBrand'");
        target.txtBrand = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_rank_activate, "field 'tvRankActivate'");
        target.tvRankActivate = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_packageSize, "field 'tvPackageSize'");
        target.tvPackageSize = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_rank_like, "field 'txtGood'");
        target.txtGood = (TextView) view;
    }

    /**
     * Nulls exactly the fields inject set, so a released holder keeps no view references.
     */
    public static void reset(com.obbefen.arleague.arshow.mvp.view.adapter.market.RankAdapter.RankHolder target) {
        target.imgRankPicture = null;
        target.txtProduct = null;
        target.txtTitle = null;
        target.txtBrand = null;
        target.tvRankActivate = null;
        target.tvPackageSize = null;
        target.txtGood = null;
    }
}
