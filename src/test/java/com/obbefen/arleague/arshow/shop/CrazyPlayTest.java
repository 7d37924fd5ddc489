/*
 * Tests the crazy-play screen opened from the home tile: its video rows, the exchange screen each
 * row's points button opens, inline and full-screen playback, and the test play that downloads a
 * package and opens the AR screen. Account 10001 holds 1200 points and account 10002 holds 60,
 * both read from BackendServer's store. After each exchange the test reads the account back from
 * the store to check the points left and the _unlocked list. This means both the app's toast and
 * the server's state are checked.
 */
package com.obbefen.arleague.arshow.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.ui.activity.gift.ExchangeActivity;
import com.obbefen.arleague.arshow.ui.activity.home.crazy.CrazyPlayActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.unity.UnityActivity;
import com.obbefen.arleague.arshow.ui.activity.video.FullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the crazy-play videos (home, 疯玩), playing them, and exchanging them for points. */
@RunWith(RobolectricTestRunner.class)
public class CrazyPlayTest extends ShopBase {

    /**
     * Opens the main screen for the given account, then the crazy-play tile. Each test passes the
     * account whose points and unlocks it relies on.
     */
    private void openCrazyPlay(String aid) throws Exception {
        openMain(aid);
        app.press("rl_homeCrazy");
        assertTrue(app.current() instanceof CrazyPlayActivity);
    }

    @Test
    public void theListShowsTheItemsAndAnExchangeSpendsPoints() throws Exception {
        openCrazyPlay("10001");
        // Titles appear in the screen texts with a trailing newline. The full text list is the
        // failure message.
        assertTrue(app.texts(), app.texts().contains("会跳舞的恐龙\n"));
        assertTrue(app.texts().contains("海底寻宝记\n"));

        // 火箭发射倒计时 costs 150 points and is not unlocked yet
        pressInRow("rv_crazy", 2, "iv_integral");
        assertTrue(app.current() instanceof ExchangeActivity);
        assertEquals("火箭发射倒计时", text("tv_giftName"));
        assertEquals("150", text("tv_giftNumber"));
        app.press("btn_exchange");
        assertEquals("兑换成功", toast());
        assertTrue(app.current() instanceof CrazyPlayActivity);
        // The points drop by the item's price, 1200 − 150 = 1050, and its id 4003 is added to the
        // account's _unlocked list.
        assertEquals(1050, Store.i(account("10001"), "eth5"));
        assertTrue(Store.list(account("10001"), "_unlocked").contains("4003"));

        // the shop, pulled to refresh, shows what is left
        app.back();
        app.press("rb_checkGift");
        // The pull refreshes the shop, so its points label shows the new balance.
        app.pull("ptrsv_gift");
        assertEquals("1050", text("tv_exchangeGift"));
    }

    @Test
    public void aVideoPlaysInlineAndFullScreenAndTestPlayOpensTheARScreen() throws Exception {
        openCrazyPlay("10001");
        // The first row's play button shows its inline player.
        app.press("ib_crazyPlay");
        assertEquals(View.VISIBLE, app.find("amp_player").getVisibility());
        app.press("iv_crzyFullscreen");
        assertTrue(app.current() instanceof FullScreenActivity);
        // Full screen gets the first row's video address, that of item 4001, as the path extra.
        assertEquals(BackendServer.store().find("crazies", "cid", "4001").get("crazyUrl").getAsString(),
                app.current().getIntent().getStringExtra("path"));
        app.back();

        // on wifi the package downloads at once; it is stored, unpacked and played
        ArshowDbManager.dbManager.delete(ResourcePackageInfo.ResourcePackage.class);
        // Deleting every package row just before this makes the test play download item 4001's
        // package before the AR screen can open.
        app.press("tv_crazyTestplay");
        // the package comes at 40 KB/s: some 3 seconds
        until(() -> app.current() instanceof UnityActivity);
        // The failure message is the current screen's description.
        assertTrue(app.screen(), app.current() instanceof UnityActivity);
        // The package is stored under the Fengwan/ prefix with the URI Fengwan/crazy_4001, and its
        // config.xml is unpacked beneath the resource path.
        assertEquals("Fengwan/crazy_4001", ResourceManager.getResourcePackage("4001", "Fengwan/").resourceURI);
        assertTrue(new File(ResourceConstant.getResourcePath() + "Fengwan/crazy_4001/config.xml").exists());
    }

    @Test
    public void tooFewPointsAreRefusedAndASignedOutUserIsAskedToLogIn() throws Exception {
        // 60 points; 海底寻宝记 costs 100
        openCrazyPlay("10002");
        // Row 1 costs 100 points and this account has 60, so the exchange screen stays open after
        // the refusal.
        pressInRow("rv_crazy", 1, "iv_integral");
        app.press("btn_exchange");
        assertEquals("您的积分不足", toast());
        assertTrue(app.current() instanceof ExchangeActivity);
        // A refused exchange changes neither the points nor the unlocks on the server.
        assertEquals(60, Store.i(account("10002"), "eth5"));
        assertFalse(Store.list(account("10002"), "_unlocked").contains("4002"));

        // Clearing the app's account signs the user out within the process, so the same button now
        // leads to the login screen.
        ArshowApp.app.setAccout(null);
        app.press("btn_exchange");
        assertTrue(app.current() instanceof AccountActivity);
    }

    @Test
    public void aLockedItemDoesNotPlayAndARowFarDownOpensTheExchange() throws Exception {
        // 60 points; 森林音乐会 (row 4) was never exchanged
        openCrazyPlay("10002");
        // Row 4 lies below the first screen, so the driver scrolls to it before pressing.
        pressInRow("rv_crazy", 4, "iv_integral");
        // rows were skipped on the way down: the players pause and the exchange comes up
        assertTrue(app.current() instanceof ExchangeActivity);
        assertEquals("森林音乐会", text("tv_giftName"));
        app.back();
        // its grey 玩一玩 takes no tap; its video plays
        View row = ((RecyclerView) app.find("rv_crazy")).findViewHolderForAdapterPosition(4).itemView;
        // The locked item's test-play label takes no taps.
        assertFalse(row.findViewById(id("tv_oldcrazyTestplay")).isClickable());
        pressInRow("rv_crazy", 4, "ib_crazyPlay");
        // The row view was fetched before the press. Its player becomes visible even though the
        // item is locked.
        assertEquals(View.VISIBLE, row.findViewById(id("amp_player")).getVisibility());
    }

    @Test
    public void anItemExchangedBeforeIsRefusedByTheServer() throws Exception {
        // 10001 unlocked 海底寻宝记 earlier: its points button is greyed out
        openCrazyPlay("10001");
        // The refusal comes from the server, so the balance stays at 1200.
        pressInRow("rv_crazy", 1, "iv_integral");
        app.press("btn_exchange");
        assertEquals("您已经兑换过了，请返回刷新", toast());
        assertEquals(1200, Store.i(account("10001"), "eth5"));
    }
}
