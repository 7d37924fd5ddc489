/*
 * Tests the Saturday flash-sale screen reached through the shop's third banner: its current item
 * and remaining stock, the next period's preview, the rules page, and the grab button for an
 * account with enough points and one with too few. openFlashSale sets the fragment's static tab
 * type to commodityGrabShop before opening the shop, so every test starts on the same tab whatever
 * an earlier screen left there.
 */
package com.obbefen.arleague.arshow.shop;

import com.obbefen.arleague.arshow.enums.SaturdayGrabShopType;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.SaturdayGrabShopActivity;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.SaturdayGrabShopFragment;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.web.ActiveRuleWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the flash sale (周六抢购), reached through the shop banner whose scheme is shop_snap. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest extends ShopBase {

    private void openFlashSale(String aid) throws Exception {
        // the tab a screen left open lives on in the process (a static), as if the app restarted
        SaturdayGrabShopFragment.type = SaturdayGrabShopType.commodityGrabShop;
        // Opens the shop as the given account, which decides whether a grab can be afforded.
        openShop(aid);
        // the third banner: shop_snap?headImage=...
        app.pick("sfv_gift", 2);
        app.press("sfv_gift");
        assertTrue(app.screen(), app.current() instanceof SaturdayGrabShopActivity);
    }

    @Test
    public void theBannerOpensTheSaleWithItsGoodsTheNextPeriodAndTheRules() throws Exception {
        openFlashSale("10001");
        // The banner scheme's headImage parameter is passed on as an intent extra.
        assertTrue(app.current().getIntent().getStringExtra("headImage").endsWith("/files/img/saturday_head.png"));
        assertEquals("星座投影小夜灯（周六抢购）", text("tv_item_title"));
        // 5 is the current item's remaining stock.
        assertEquals("5", text("tv_residue_count"));
        assertEquals("立即抢购", text("tv_grabshop_recommend"));

        // The next-period tab replaces the grab label with the day the next sale opens.
        app.press("rl_next_period");
        assertEquals("恐龙拼装积木（下期预告）", text("tv_item_title"));
        assertEquals("4月1日开抢", text("tv_grabshop_recommend"));

        app.press("tv_active_rule");
        assertTrue(app.current() instanceof ActiveRuleWebActivity);
        // The loaded address is the failure message.
        assertTrue(loadedUrl("wv_saturday_active_rule"), loadedUrl("wv_saturday_active_rule").endsWith("/pages/state_6.html"));
    }

    @Test
    public void grabbingAPointsGiftOpensItsDetail() throws Exception {
        openFlashSale("10001");
        // With enough points, the grab opens the gift detail, whose exchange button reuses the
        // sale's label.
        app.press("tv_grabshop_recommend");
        assertTrue(app.current() instanceof GiftDetailActivity);
        assertEquals("星座投影小夜灯（周六抢购）", text("tv_giftName"));
        assertEquals("立即抢购", text("btn_exchange"));
    }

    @Test
    public void grabbingWithTooFewPointsIsRefused() throws Exception {
        // 60 points; the lamp costs 100
        openFlashSale("10002");
        app.press("tv_grabshop_recommend");
        // The refusal comes as a toast, and the sale screen stays open.
        assertEquals("您的积分不足", toast());
        assertTrue(app.current() instanceof SaturdayGrabShopActivity);
    }
}
