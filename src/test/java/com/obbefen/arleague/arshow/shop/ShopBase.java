package com.obbefen.arleague.arshow.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A returning user whose account (as the backend holds it) is stored: the app starts, the splash
 * ad is skipped and the main screen shows.
 */
abstract class ShopBase {

    protected AppDriver app;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(80);
        RuntimeEnvironment.getApplication().getSharedPreferences("ARshow", Context.MODE_PRIVATE)
                .edit().putInt("ARshowcount", 1).commit();
        // the app's files outlive a test, as they outlive a restart on a device
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** From the launcher to the main screen with the account aid stored. */
    protected void openMain(String aid) throws Exception {
        ArshowDbManager.dbManager.saveOrUpdate(new Gson().fromJson(Store.view(account(aid)), AccountInfo.Account.class));
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
        app = new AppDriver().launch();
        app.waitFor(1800);
        if (!(app.current() instanceof MainActivity)) {
            // the splash ad, when its picture came in time
            app.press("btn_exit");
        }
        assertTrue(app.screen(), app.current() instanceof MainActivity);
    }

    /** the backend's record of the account */
    protected static JsonObject account(String aid) {
        return BackendServer.store().find("accounts", "aid", aid);
    }

    protected String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls a list to row n and taps the view id in that row. */
    protected void pressInRow(String list, int n, String id) {
        RecyclerView rv = (RecyclerView) app.find(list);
        rv.scrollToPosition(n);
        app.waitFor(16);
        rv.findViewHolderForAdapterPosition(n).itemView.findViewById(id(id)).performClick();
        app.settle();
    }

    /** The address the web view was last told to load. */
    protected String loadedUrl(String webView) {
        return shadowOf((WebView) app.find(webView)).getLastLoadedUrl();
    }

    protected static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
