package com.obbefen.arleague.arshow.community;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.host.DeviceGallery;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.Store;

/**
 * A later launch (as LaunchTest) with a stored account, the splash ad and the update offer
 * dismissed, on MainActivity's bottom tab; the gallery holds one photo.
 */
public abstract class MainTabBase {

    protected AppDriver app;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(80);
        RuntimeEnvironment.getApplication().getSharedPreferences("ARshow", Context.MODE_PRIVATE)
                .edit().putInt("ARshowcount", 1).commit();
        DeviceGallery.photo("IMG_0001.png", 64, 48);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** starts the app signed in as aid and opens the bottom tab */
    protected void openTab(String aid, String tab) throws Exception {
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        ArshowDbManager.dbManager.saveOrUpdate(new Gson().fromJson(Store.view(row("accounts", "aid", aid)), AccountInfo.Account.class));
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
        app = new AppDriver().launch();
        app.waitFor(1800);
        app.press("btn_exit");
        app.waitFor(300);
        // the newer version the backend offers: not now
        app.press("btn_dialog_negative");
        app.press(tab);
        app.waitFor(300);
    }

    protected static JsonObject row(String table, String field, String value) {
        return BackendServer.store().find(table, field, value);
    }

    protected static List<JsonObject> rows(String table, String field, String value) {
        return BackendServer.store().where(table, r -> value.equals(Store.s(r, field)));
    }

    protected String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
