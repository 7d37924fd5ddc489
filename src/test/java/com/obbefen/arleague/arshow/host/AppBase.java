package com.obbefen.arleague.arshow.host;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job tests' start: the backend stand-in up, no account on the device, and the way a returning
 * user (launched before, an account stored as the login leaves it) gets past the splash ad to the
 * main screen; with the small helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppBase {

    /** MainActivity's preference: the first-run help overlay was seen */
    protected static final String HOME_HELP = "MainActivity_homeHelp";

    protected AppDriver app;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(80);
        // the app's files outlive a test, as they outlive a restart on a device
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
        ArshowApp.app.setAccout(null);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** The app was launched before: the next launch skips the guide. */
    protected static void launchedBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ARshow", Context.MODE_PRIVATE)
                .edit().putInt("ARshowcount", 1).commit();
    }

    /** Stores the backend's account aid on the device, as the login leaves it. */
    protected static void signIn(String aid) throws Exception {
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        ArshowDbManager.dbManager.saveOrUpdate(new Gson().fromJson(Store.view(account(aid)), AccountInfo.Account.class));
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
    }

    /** From the launcher past the splash and its ad. */
    protected AppDriver launch() {
        app = new AppDriver().launch();
        skipAd();
        return app;
    }

    /** The splash, then its ad skipped (when its picture came in time). */
    protected void skipAd() {
        app.waitFor(1800);
        if (!(app.current() instanceof MainActivity)) {
            app.press("btn_exit");
        }
    }

    /**
     * A later launch with the account aid stored, to the main screen (as reachMain), where the user
     * declines the newer version that the backend offers: not now.
     */
    protected AppDriver openMain(String aid) throws Exception {
        reachMain(aid);
        app.press("btn_dialog_negative");
        return app;
    }

    /**
     * A later launch with the account aid stored, to the main screen, whose first-run hint and current
     * ad pop-up the user saw on an earlier launch.
     */
    protected AppDriver reachMain(String aid) throws Exception {
        launchedBefore();
        signIn(aid);
        Context context = RuntimeEnvironment.getApplication();
        MiribexSPUtils.setBoolean(context, HOME_HELP, true);
        context.getSharedPreferences("getGuide", Context.MODE_PRIVATE).edit()
                .putString("imgPath", Store.s(BackendServer.store().t("guides").get(0), "imgPath")).commit();
        launch();
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        return app;
    }

    /** logs in on the login screen, as a user types it */
    protected void logIn(String phone, String password) {
        app.type("et_login_name", phone);
        app.type("password_main_person_login", password);
        app.press("btn_login");
        app.waitFor(500);
    }

    /** the backend's record of the account */
    protected static JsonObject account(String aid) {
        return row("accounts", "aid", aid);
    }

    protected static JsonObject row(String table, String field, String value) {
        return BackendServer.store().find(table, field, value);
    }

    /**
     * Lets time pass until done holds, up to half a minute of real time: a download, an unzip or a
     * request runs on its own thread, and takes longer on a busy machine.
     */
    protected void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.call() && System.currentTimeMillis() < end; ) {
            app.waitFor(100);
        }
    }

    protected String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** the text of a view with this id name in row n of the shown list */
    protected String rowText(String listId, int n, String idName) {
        RecyclerView list = (RecyclerView) app.find(listId);
        return ((TextView) list.getLayoutManager().findViewByPosition(n).findViewById(id(idName))).getText().toString();
    }

    /** The address the web view was last told to load. */
    protected String loadedUrl(String webView) {
        return shadowOf((WebView) app.find(webView)).getLastLoadedUrl();
    }
}
