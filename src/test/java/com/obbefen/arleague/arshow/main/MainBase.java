package com.obbefen.arleague.arshow.main;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * A returning user (launched before, account 10001 stored, first-run hint and the current ad popup
 * already seen) whose app starts and reaches the main screen.
 */
abstract class MainBase {

    static final String HOME_HELP = "MainActivity_homeHelp";

    Context context;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(80);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("ARshow", Context.MODE_PRIVATE).edit().putInt("ARshowcount", 1).commit();
        context.getSharedPreferences("getGuide", Context.MODE_PRIVATE).edit()
                .putString("imgPath", Store.s(row("guides", 0), "imgPath")).commit();
        MiribexSPUtils.setBoolean(context, HOME_HELP, true);
        ArshowApp.jPushInfo = null;
        // the app's files outlive a test, as they outlive a restart on a device
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        AccountInfo.Account account = new Gson().fromJson(Store.view(BackendServer.store().find("accounts", "aid", "10001")), AccountInfo.Account.class);
        ArshowDbManager.dbManager.saveOrUpdate(account);
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    static JsonObject row(String table, int n) {
        return BackendServer.store().t(table).get(n);
    }

    /** From the launcher past the splash ad to the main screen. */
    AppDriver openMain() {
        AppDriver app = new AppDriver().launch();
        app.waitFor(1800);
        app.press("btn_exit");
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        return app;
    }
}
