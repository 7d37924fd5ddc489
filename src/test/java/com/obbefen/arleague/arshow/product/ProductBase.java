package com.obbefen.arleague.arshow.product;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.host.AppBase;

import org.junit.Before;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** A returning user (launched before, account 10001 stored) whose app starts and reaches the main screen. */
abstract class ProductBase extends AppBase {

    @Before
    public void setUp() throws Exception {
        openMain("10001");
    }

    /** the stand-in's products, most clicked first (type 0) or newest first (type 1) */
    static List<JsonObject> products(int type) {
        List<JsonObject> rows = new ArrayList<>(BackendServer.store().t("products"));
        rows.sort(type == 0 ? Comparator.comparingInt((JsonObject p) -> -Store.i(p, "clickcount"))
                : Comparator.comparing((JsonObject p) -> Store.s(p, "uptime")).reversed());
        return rows;
    }
}
