package com.obbefen.arleague.arshow.main;

import android.content.Context;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.host.AppBase;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

/**
 * A returning user (launched before, account 10001 stored, first-run hint and the current ad popup
 * already seen) whose app starts and reaches the main screen.
 */
abstract class MainBase extends AppBase {

    static final String HOME_HELP = "MainActivity_homeHelp";

    Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("getGuide", Context.MODE_PRIVATE).edit()
                .putString("imgPath", Store.s(row("guides", 0), "imgPath")).commit();
        MiribexSPUtils.setBoolean(context, HOME_HELP, true);
        ArshowApp.jPushInfo = null;
    }

    static JsonObject row(String table, int n) {
        return BackendServer.store().t(table).get(n);
    }
}
