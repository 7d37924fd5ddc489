/*
 * Copies five views from the given source into the matching fields of a StoreHolder, and clears
 * them again. inject looks each view up by its resource id through the ButterKnife finder and
 * casts it to the field's type. reset sets all five fields to null.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class StoreAdapter$StoreHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final StoreAdapter.StoreHolder target, Object source) {
        View view;
        // findRequiredView fails if the id is missing, and the quoted field name is the text used
        // to report that failure.
        view = finder.findRequiredView(source, R.id.iv_giftGoods, "field 'ivGiftGoods'");
        target.ivGiftGoods = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_typeGoods, "field 'ivTypeGoods'");
        target.ivTypeGoods = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'");
        target.tvIntegral = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
        target.tvAdd = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) view;
    }

    public static void reset(StoreAdapter.StoreHolder target) {
        target.ivGiftGoods = null;
        target.ivTypeGoods = null;
        target.tvIntegral = null;
        target.tvAdd = null;
        target.tvMoney = null;
    }
}
