package com.obbefen.arleague.arshow.order;

import android.content.Context;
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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertTrue;

/**
 * Shop and order tests start where a returning user does: the account 13800138001 stored on the
 * device (as the login left it), a later launch, the splash ad skipped, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInBase {

    protected AppDriver app;

    @Before
    public void signIn() throws Exception {
        BackendServer.start(80);
        // the app's files outlive a test, as they outlive a restart on a device
        ArshowDbManager.dbManager.delete(AccountInfo.Account.class);
        ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("ARshow", Context.MODE_PRIVATE)
                .edit().putInt("ARshowcount", 1).commit();
        AccountInfo.Account account = new Gson().fromJson(Store.view(row("accounts", "aid", "10001")), AccountInfo.Account.class);
        ArshowDbManager.dbManager.saveOrUpdate(account);
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
        app = new AppDriver().launch();
        app.waitFor(1800);
        app.press("btn_exit");
        assertTrue(app.current() instanceof MainActivity);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    protected static JsonObject row(String table, String field, String value) {
        return BackendServer.store().find(table, field, value);
    }

    protected String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
