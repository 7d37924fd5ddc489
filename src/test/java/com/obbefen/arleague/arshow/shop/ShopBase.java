package com.obbefen.arleague.arshow.shop;

import android.support.v7.widget.RecyclerView;

import com.obbefen.arleague.arshow.host.AppBase;

/** A returning user whose account (as the backend holds it) is stored, and the way to the points shop. */
abstract class ShopBase extends AppBase {

    /** From the launcher to the shop tab with the account aid stored. */
    protected void openShop(String aid) throws Exception {
        openMain(aid);
        app.press("rb_checkGift");
        // its first load
        app.waitFor(300);
    }

    /** Scrolls a list to row n and taps the view id in that row. */
    protected void pressInRow(String list, int n, String id) {
        RecyclerView rv = (RecyclerView) app.find(list);
        rv.scrollToPosition(n);
        app.waitFor(16);
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(id(id)).performClick();
        app.settle();
    }
}
