/*
 * Looks up the required fl_luckdraw view in the given source and stores it in LuckDrawActivity's
 * wbLuckdraw field as a FrameLayout; reset nulls that field again.
 */
package com.obbefen.arleague.arshow.mvp.view.activity.luckdraw;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class LuckDrawActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.mvp.view.activity.luckdraw.LuckDrawActivity target, Object source) {
        View view;
        // The lookup fails with this description string if the id is missing from the source.
        view = finder.findRequiredView(source, R.id.fl_luckdraw, "field 'wbLuckdraw'");
        target.wbLuckdraw = (FrameLayout) view;
    }

    public static void reset(com.obbefen.arleague.arshow.mvp.view.activity.luckdraw.LuckDrawActivity target) {
        target.wbLuckdraw = null;
    }
}
