package com.obbefen.arleague.arshow.shop;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.mvp.view.activity.luckdraw.LuckDrawActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the lucky draw, a web page from the backend reached through the shop banner whose scheme is
 * web?pagePath=...&amp;luckdraw=1. This host's WebView runs no JavaScript: the page's calls on the
 * bridge are made here as its script makes them (AppDriver.js).
 */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawTest extends ShopBase {

    private ShadowWebView openLuckDraw(String aid) throws Exception {
        openShop(aid);
        // the fourth banner
        app.pick("sfv_gift", 3);
        app.press("sfv_gift");
        assertTrue(app.screen(), app.current() instanceof LuckDrawActivity);
        return shadowOf((WebView) app.current().findViewById(id("wb_luckdraw")));
    }

    @Test
    public void theBannerOpensThePageThatReadsTheUserThroughTheBridge() throws Exception {
        ShadowWebView page = openLuckDraw("10001");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/pages/luckdraw.html"));
        // the page has loaded by itself: its loading pop-up is gone
        assertFalse(app.texts().contains("加载中..."));

        JsonObject user = JsonParser.parseString(app.js("wb_luckdraw", "LuckArawJsInterface.getUserInfo", "")).getAsJsonObject();
        assertEquals("10001", user.get("aid").getAsString());
        assertEquals(1200, user.get("integral").getAsInt());
        assertEquals("20001", user.get("sid").getAsString());

        // a draw: the page hands back the points left, then offers the prize in my orders
        app.js("wb_luckdraw", "LuckArawJsInterface.updataUserIntegral", "1190");
        app.js("wb_luckdraw", "LuckArawJsInterface.goToMyOrderView", "");
        assertEquals(1190, ArshowApp.app.getAccount().eth5);
        app.press("tv_confirm");
        assertTrue(app.current() instanceof MyOrderActivity);
        app.back();
        app.press("ib_back");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("1190", text("tv_exchangeGift"));
    }

    @Test
    public void aUserWithoutAnAddressIsAskedForOneFirst() throws Exception {
        openLuckDraw("10002");
        assertEquals(null, shadowOf((WebView) app.current().findViewById(id("wb_luckdraw"))).getLastLoadedUrl());
        assertTrue(app.texts().contains("您还没有收货地址，是否现在添加？"));
        app.press("btn_dialog_negative");
        assertTrue(app.current() instanceof MainActivity);
    }
}
