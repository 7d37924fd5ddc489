package com.obbefen.arleague.arshow.main;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.ui.activity.ExerciseActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.Store;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Web event pages (ExerciseActivity) from a banner or an ad scheme, and pages opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class PushAndWebPageTest extends MainBase {

    /** The user taps a push; the app comes up through its start and opens the push's page. */
    private void openPush(String extras) throws Exception {
        openMain("10001");
        JPushInterface.openNotification(context, extras);
        app.settle();
        // the splash, then past its ad to the main screen
        skipAd();
    }

    @Test
    public void aPushedProductOpensItsDetailPage() throws Exception {
        openPush("{\"what\":\"002\",\"prid\":\"1001\"}");
        assertTrue(app.screen(), app.current() instanceof DetailActivity);
        assertEquals(Store.s(BackendServer.store().find("products", "prid", "1001"), "title"),
                text("tv_title"));
    }

    @Test
    public void anAccountPushOpensTheLogin() throws Exception {
        openPush("{\"what\":\"010\"}");
        assertTrue(app.screen(), app.current() instanceof AccountActivity);
        // the push is handled once: the login leads on to the main screen
        logIn("13800138001", "123456");
        assertTrue(app.screen(), app.current() instanceof MainActivity);
    }

    @Test
    public void anAccountPushWhileLoggedOutOpensTheLoginOnce() throws Exception {
        launchedBefore();
        // past the splash to the login
        launch();
        JPushInterface.openNotification(context, "{\"what\":\"010\"}");
        app.settle();
        skipAd();
        assertTrue(app.screen(), app.current() instanceof AccountActivity);
        logIn("13800138001", "123456");
        assertTrue(app.screen(), app.current() instanceof MainActivity);
    }

    @Test
    public void aBannerWithAWebPageOpensIt() throws Exception {
        openMain("10001");
        // the banner moves on to its second item, a web page (type 1)
        app.waitFor(3000);
        app.press("sfv_home");
        assertTrue(app.screen(), app.current() instanceof ExerciseActivity);
        String url = Store.s(row("adswalls", 1), "scheme");
        assertEquals(url, loadedUrl("wv_exercise"));
        assertTrue(fetch(url).contains(Store.s(BackendServer.store().find("pages", "name", "event"), "title")));
        app.back();
        assertTrue(app.current() instanceof MainActivity);
        // its progress box goes with it
        assertFalse(app.texts().contains("加载中"));
    }

    @Test
    public void anAdWithAWebSchemeOpensThePage() throws Exception {
        JsonObject guide = row("guides", 0);
        String url = Store.s(row("adswalls", 1), "scheme");
        guide.addProperty("scheme", "web?pagePath=" + url);
        // a later launch that has not shown this ad yet
        context.getSharedPreferences("getGuide", 0).edit().clear().commit();
        MiribexSPUtils.setBoolean(context, HOME_HELP, true);
        launchedBefore();
        signIn("10001");
        launch();
        app.waitFor(200);
        // the newer version the backend offers: not now
        app.press("btn_dialog_negative");
        app.press("img_hint");
        assertTrue(app.screen(), app.current() instanceof ExerciseActivity);
        assertEquals(url, loadedUrl("wv_exercise"));
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
