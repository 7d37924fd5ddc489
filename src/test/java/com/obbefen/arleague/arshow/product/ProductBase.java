package com.obbefen.arleague.arshow.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertTrue;

/** A returning user (launched before, account 10001 stored) whose app starts and reaches the main screen. */
abstract class ProductBase {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(80);
        RuntimeEnvironment.getApplication().getSharedPreferences("ARshow", Context.MODE_PRIVATE)
                .edit().putInt("ARshowcount", 1).commit();
        // the app's files outlive a test, as they outlive a restart on a device
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        AccountInfo.Account account = new Gson().fromJson(Store.view(BackendServer.store().find("accounts", "aid", "10001")), AccountInfo.Account.class);
        ArshowDbManager.dbManager.saveOrUpdate(account);
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
        app = new AppDriver().launch();
        app.waitFor(1800);
        app.press("btn_exit");
        assertTrue(app.screen(), app.current() instanceof MainActivity);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** the stand-in's products, most clicked first (type 0) or newest first (type 1) */
    static List<JsonObject> products(int type) {
        List<JsonObject> rows = new ArrayList<>(BackendServer.store().t("products"));
        rows.sort(type == 0 ? Comparator.comparingInt((JsonObject p) -> -Store.i(p, "clickcount"))
                : Comparator.comparing((JsonObject p) -> Store.s(p, "uptime")).reversed());
        return rows;
    }

    /** the text of a view with this id name in row n of the shown list */
    String rowText(String listId, int n, String idName) {
        RecyclerView list = (RecyclerView) app.find(listId);
        int id = list.getResources().getIdentifier(idName, "id", list.getContext().getPackageName());
        View row = list.getLayoutManager().findViewByPosition(n);
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
