package com.obbefen.arleague.arshow.resource;

import android.content.Context;
import android.widget.TextView;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.fragment.ResourceFragment;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.xutils.download.DownloadInfo;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** A signed-in user whose box holds only the bundled package, and the way from the start to the box. */
public abstract class ResourceBoxBase {

    protected AppDriver app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(80);
        // each test is a new process with its own data folder: the paths the app computes at start follow it
        ResourceConstant.HEZI_REAL_PATH = ResourceConstant.getResourcePath() + ResourceConstant.PATH_HEZI;
        ResourceConstant.HEZI_REAL_DIR = ResourceConstant.getResourcePath() + ResourceConstant.DIR_HEZI;
        ResourceFragment.PATH_HEZI = ResourceConstant.HEZI_REAL_PATH;
        RuntimeEnvironment.getApplication().getSharedPreferences("ARshow", Context.MODE_PRIVATE)
                .edit().putInt("ARshowcount", 1).commit();
        AccountInfo.Account account = new AccountInfo.Account();
        account.aid = "10001";
        account.eth1 = "13800138001";
        ArshowDbManager.dbManager.saveOrUpdate(account);
        ArshowApp.app.setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
        // the splash unzips the bundled package again when its row is missing
        ArshowDbManager.dbManager.delete(ResourcePackage.class);
        ArshowDbManager.dbManager.delete(DownloadInfo.class);
        FileUtils.deleteQuietly(new File(ResourceConstant.HEZI_REAL_PATH));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** From the start to the box, through the home tab's tile. */
    protected AppDriver openBox() {
        app = new AppDriver().launch();
        app.waitFor(1800);
        app.press("btn_exit");
        app.press("iv_homeResource");
        app.waitFor(300);
        return app;
    }

    protected String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    protected boolean shown(String id) {
        try {
            app.find(id);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Lets time pass until the view shows the text: downloads take real seconds. */
    protected void until(String id, String text) {
        for (int i = 0; i < 100 && !(shown(id) && text.equals(text(id))); i++) {
            app.waitFor(100);
        }
        assertEquals(text, text(id));
    }

    /** The names under the box's cells (the last cell, the add cell, has none). */
    protected String boxNames() {
        StringBuilder names = new StringBuilder();
        android.widget.GridView grid = (android.widget.GridView) app.find("gv_resource");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(com.obbefen.arleague.arshow.R.id.tv_resourceName);
            names.append(name.getText()).append(';');
        }
        return names.toString();
    }

    protected static File hezi(String name) {
        return new File(ResourceConstant.HEZI_REAL_PATH, name);
    }

    protected static ResourcePackage stored(String prid) throws Exception {
        return ArshowDbManager.dbManager.selector(ResourcePackage.class).where("prid", "=", prid).findFirst();
    }
}
