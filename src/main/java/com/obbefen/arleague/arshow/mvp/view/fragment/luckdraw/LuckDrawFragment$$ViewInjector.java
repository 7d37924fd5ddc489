/*
 * Binds the lottery WebView, found by its id, into LuckDrawFragment's wbLuckdraw field, and nulls
 * that field on reset.
 */
package com.obbefen.arleague.arshow.mvp.view.fragment.luckdraw;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class LuckDrawFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LuckDrawFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wb_luckdraw, "field 'wbLuckdraw'");
        target.wbLuckdraw = (WebView) view;
    }

    public static void reset(LuckDrawFragment target) {
        target.wbLuckdraw = null;
    }
}
