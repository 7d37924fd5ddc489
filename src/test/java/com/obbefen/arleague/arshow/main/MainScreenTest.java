package com.obbefen.arleague.arshow.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.ui.activity.CenterAtivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.home.ResourceManagerActivity;
import com.obbefen.arleague.arshow.ui.activity.home.crazy.CrazyPlayActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;
import com.obbefen.arleague.arshow.ui.activity.unity.NewUnityActivity;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen: home tab (banner, tiles), the four tabs, first-run hint and ad popup, the "me" centre. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainBase {

    @Test
    public void homeShowsTheBannerAndTheTilesOpenTheirScreens() throws Exception {
        openMain("10001");
        assertEquals("秀宝盒子", text("tv_title"));
        // one dot per banner item of the stand-in, and the first picture loaded
        ViewGroup banner = (ViewGroup) app.find("sfv_home");
        assertEquals(BackendServer.store().t("adswalls").size(), ((ViewGroup) banner.getChildAt(1)).getChildCount());
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // the ad popup already seen is not shown again
        assertEquals(View.GONE, app.current().findViewById(R.id.view_activities_hint).getVisibility());
        // the company details the about page uses
        assertEquals(Store.s(row("company", 0), "telephone"), ArshowApp.companyDetailInfo.telephone);

        app.press("rl_homeRank");
        assertTrue(app.current() instanceof RankActivity);
        app.back();
        app.press("rl_homeCrazy");
        assertTrue(app.current() instanceof CrazyPlayActivity);
        app.back();
        app.press("rl_homeResource");
        assertTrue(app.current() instanceof ResourceManagerActivity);
        app.back();
        // last played: the package the app ships with, checked for an upgrade, then played
        app.press("ll_xiubao");
        assertTrue(app.current() instanceof NewUnityActivity);
        assertEquals("您正在进入的是【魔法TV】", toast());
    }

    @Test
    public void eachTabOpens() throws Exception {
        openMain("10001");
        String[][] tabs = {{"rb_checkGift", "积分商城", "sfv_gift"}, {"rb_checkARProgramme", "AR方案", "vp_arprogramme"},
                {"rb_check_community", "社区", "ptrlv_community"}, {"rb_checkHome", "秀宝盒子", "sfv_home"}};
        for (String[] tab : tabs) {
            app.press(tab[0]);
            // the tab's fragment comes up with the next frame
            app.waitFor(20);
            assertEquals(tab[1], text("tv_title"));
            assertTrue(tab[2], app.find(tab[2]).isShown());
        }
        assertFalse(app.screen().contains("ptrlv_community"));
    }

    @Test
    public void firstRunHintTakesFourTapsThenTheAdPopupOpensItsPage() throws Exception {
        // the main screen's first time: the login left the account stored
        MiribexSPUtils.setBoolean(context, HOME_HELP, false);
        context.getSharedPreferences("getGuide", 0).edit().clear().commit();
        launchedBefore();
        signIn("10001");
        launch();
        // the newer version the backend offers: not now
        app.press("btn_dialog_negative");
        View hint = app.find("i_home");
        // under the hint a tab takes no press: the press is the hint's first tap
        app.press("rb_checkGift");
        assertEquals("秀宝盒子", text("tv_title"));
        for (int i = 1; i < 4; i++) {
            assertTrue(hint.isShown());
            app.tap(null);
        }
        assertFalse(hint.isShown());
        app.waitFor(200);
        assertTrue(app.find("view_activities_hint").isShown());
        assertNotNull(((ImageView) app.find("img_hint")).getDrawable());
        // the guide's scheme names a shop good: shop_good_detail?sellingID=3008
        app.press("img_hint");
        assertTrue(app.current() instanceof GiftDetailActivity);
        assertEquals("3008", app.current().getIntent().getStringExtra("sellingID"));
        assertEquals(Store.s(row("guides", 0), "imgPath"), context.getSharedPreferences("getGuide", 0).getString("imgPath", ""));
    }

    @Test
    public void avatarOpensTheCentreWithTheAccount() throws Exception {
        openMain("10001");
        app.press("iv_myself");
        assertTrue(app.current() instanceof CenterAtivity);
        assertEquals("阿尔小明", text("tv_username_center"));
        assertEquals("138****8001", text("tv_phone_center"));
        assertFalse(app.texts().contains("点击登录/注册"));
        app.press("ib_back");
        assertTrue(app.current() instanceof MainActivity);
    }
}
