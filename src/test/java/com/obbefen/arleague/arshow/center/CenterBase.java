package com.obbefen.arleague.arshow.center;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/**
 * The centre's screens: a later launch with account 10001 stored (as LaunchTest), the splash ad
 * skipped, then the avatar in MainActivity's title bar opens the centre.
 */
public abstract class CenterBase {

    protected AppDriver app;

    @Before
    public void openTheCentre() throws Exception {
        BackendServer.start(80);
        RuntimeEnvironment.getApplication().getSharedPreferences("ARshow", Context.MODE_PRIVATE)
                .edit().putInt("ARshowcount", 1).commit();
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        ArshowDbManager.dbManager.saveOrUpdate(new Gson().fromJson(Store.view(account("10001")), AccountInfo.Account.class));
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
        app = new AppDriver().launch();
        app.waitFor(1800);
        app.press("btn_exit");
        app.press("iv_myself");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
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

    /** logs in on the login screen, as a user types it */
    protected void logIn(String phone, String password) {
        app.type("et_login_name", phone);
        app.type("password_main_person_login", password);
        app.press("btn_login");
        app.waitFor(500);
    }
}
