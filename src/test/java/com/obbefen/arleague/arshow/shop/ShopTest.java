/*
 * Drives the points shop screens for a stored account and checks them against the live backend
 * store. Each test calls openShop first, then picks rows of rv_integral, presses views and asserts
 * the current activity, texts or toast. Store rows added before openShop are part of the shop's
 * first load. The points change in the refresh test is made after the shop has opened, so it only
 * appears once the list is pulled.
 */
package com.obbefen.arleague.arshow.shop;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbefen.arleague.arshow.ui.activity.BigPictureActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftRuleActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the points shop tab, a gift's detail and pictures, its exchange button, and the exchange rules. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ShopBase {

    @Test
    public void theShopListsGoodsWithThePointsAndAGiftShowsItsDetailPicturesAndRules() throws Exception {
        openShop("10001");
        assertEquals("1200", text("tv_exchangeGift"));
        // The expected length is counted from the store rather than written as a number: only
        // goods whose "_activity" field is empty are counted as on sale, so changing the seed
        // keeps this check in step.
        int selling = BackendServer.store().where("goods", g -> Store.s(g, "_activity").isEmpty()).size();
        assertEquals(selling, ((RecyclerView) app.find("rv_integral")).getAdapter().getItemCount());

        app.pick("rv_integral", 0);
        assertTrue(app.current() instanceof GiftDetailActivity);
        assertEquals("恐龙乐园AR卡片（实体套装）", text("tv_giftName"));
        assertEquals("200", text("tv_giftNumber"));
        assertEquals("50件库存", text("tv_stock"));
        app.press("sfv_giftdetail");
        assertTrue(app.current() instanceof BigPictureActivity);
        // The picture pager is taken as the first child of ll_viewPager; its adapter must report
        // the gift's 3 pictures.
        ViewPager pictures = (ViewPager) ((ViewGroup) app.find("ll_viewPager")).getChildAt(0);
        assertEquals(3, pictures.getAdapter().getCount());
        app.back();

        // points and money: the order screen (the orders' job) comes next
        app.press("btn_exchange");
        // app.screen() is the failure message, so a wrong screen is shown in the failure report.
        assertTrue(app.screen(), app.current() instanceof PayActivity);
        app.back();
        // The first back leaves PayActivity and the second leaves the detail, landing on the shop
        // tab where ll_exchangeRule lives.
        app.back();
        app.press("ll_exchangeRule");
        assertTrue(app.current() instanceof GiftRuleActivity);
        assertTrue(loadedUrl("wv_rule"), loadedUrl("wv_rule").endsWith("/pages/state_1.html"));
    }

    @Test
    public void pullingRefreshesThePointsAndBackToTopScrollsUp() throws Exception {
        openShop("10001");
        // after the exchange history, as before it
        app.press("ll_exchangeHistory");
        app.back();
        // points earned elsewhere meanwhile
        account("10001").addProperty("eth5", 1250);
        app.pull("ptrsv_gift");
        assertEquals("1250", text("tv_exchangeGift"));

        // a finger scrolls the goods up and lifts: the button shows, and goes once it is pressed
        // (the smooth scroll back up is drawn frame by frame, which this host doesn't draw)
        ScrollView goods = ((PullToRefreshScrollView) app.find("ptrsv_gift")).getRefreshableView();
        View backToTop = app.current().findViewById(id("iv_backToTop"));
        assertEquals(View.GONE, backToTop.getVisibility());
        goods.scrollTo(0, 300);
        // An ACTION_UP at (10, 10), with down and event times 0, follows the scroll to y = 300;
        // the visibility check that follows relies on this lift.
        goods.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, backToTop.getVisibility());
        app.press("iv_backToTop");
        assertEquals(View.GONE, backToTop.getVisibility());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageOfGoods() throws Exception {
        // 13 goods on sale: a page holds 12
        for (int n = 0; n < 6; n++) {
            // Each of the six rows is a separate deep copy, so no two entries share one object.
            // The comment's 13 means the seed holds 7 on sale: 7 + 6 = 13.
            BackendServer.store().t("goods").add(row("goods", "sellingID", "3001").deepCopy());
        }
        openShop("10001");
        app.scroll("ptrsv_gift");
        // The first page shows 12 rows. app.scroll pulls up at the end to load the 13th, and 13
        // also means that page was appended rather than replacing the list.
        assertEquals(13, ((RecyclerView) app.find("rv_integral")).getAdapter().getItemCount());
    }

    @Test
    public void tooFewPointsAreRefused() throws Exception {
        // 60 points; 恐龙乐园AR卡片 costs 200
        openShop("10002");
        app.pick("rv_integral", 0);
        app.press("btn_exchange");
        assertEquals("积分不足", toast());
        // A refused exchange leaves the user on GiftDetailActivity instead of moving to the order
        // screen.
        assertTrue(app.current() instanceof GiftDetailActivity);
    }

    @Test
    public void aSoldOutGiftCannotBeExchangedAndAPointsOnlyGiftIsSharedForIt() throws Exception {
        openShop("10001");
        app.pick("rv_integral", 3);
        assertEquals("魔法动物园毛绒玩偶", text("tv_giftName"));
        assertEquals("已抢光", text("btn_exchange"));
        assertFalse(app.find("btn_exchange").isEnabled());
        app.back();

        // points only (type 3): exchanged by sharing
        app.pick("rv_integral", 2);
        // For this points-only row, the exchange button stays on the detail screen and shows the
        // qq_detail share view.
        app.press("btn_exchange");
        assertTrue(app.current() instanceof GiftDetailActivity);
        assertEquals(View.VISIBLE, app.find("qq_detail").getVisibility());
    }
}
