package com.obbefen.arleague.arshow.main;

import android.content.Context;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.host.AppBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The main screen's tests: a returning user (as AppBase.openMain) whose app starts and reaches it. */
abstract class MainBase extends AppBase {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ArshowApp.jPushInfo = null;
    }

    static JsonObject row(String table, int n) {
        return BackendServer.store().t(table).get(n);
    }
}
