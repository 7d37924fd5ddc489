package com.obbefen.arleague.arshow.community;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.host.AppBase;
import com.obbefen.arleague.arshow.host.DeviceGallery;

import org.junit.Before;

import java.util.List;

import backend.BackendServer;
import backend.Store;

/**
 * A later launch (as LaunchTest) with a stored account, the splash ad and the update offer
 * dismissed, on MainActivity's bottom tab; the gallery holds one photo.
 */
public abstract class MainTabBase extends AppBase {

    @Before
    public void fillTheGallery() throws Exception {
        DeviceGallery.photo("IMG_0001.png", 64, 48);
    }

    /** starts the app signed in as aid and opens the bottom tab */
    protected void openTab(String aid, String tab) throws Exception {
        openMain(aid);
        app.press(tab);
        app.waitFor(300);
    }

    /** the form's last cell adds a picture: the gallery's first photo */
    protected void addPhoto() {
        app.pick("gv_needescribe", 0);
        app.press("item_popupwindows_Photo");
        app.pick("gv_pictures", 0);
        app.press("btn_finish");
        app.waitFor(300);
    }

    protected static List<JsonObject> rows(String table, String field, String value) {
        return BackendServer.store().where(table, r -> value.equals(Store.s(r, field)));
    }
}
