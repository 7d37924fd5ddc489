package com.obbefen.arleague.arshow.resource;

import android.widget.GridView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.host.AppBase;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.fragment.ResourceFragment;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.xutils.download.DownloadInfo;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** A signed-in user whose box holds only the bundled package, and the way from the start to the box. */
public abstract class ResourceBoxBase extends AppBase {

    @Before
    public void setUp() throws Exception {
        // each test is a new process with its own data folder: the paths the app computes at start follow it
        ResourceConstant.HEZI_REAL_PATH = ResourceConstant.getResourcePath() + ResourceConstant.PATH_HEZI;
        ResourceConstant.HEZI_REAL_DIR = ResourceConstant.getResourcePath() + ResourceConstant.DIR_HEZI;
        ResourceFragment.PATH_HEZI = ResourceConstant.HEZI_REAL_PATH;
        // the splash unzips the bundled package again when its row is missing
        ArshowDbManager.dbManager.delete(ResourcePackage.class);
        ArshowDbManager.dbManager.delete(DownloadInfo.class);
        FileUtils.deleteQuietly(new File(ResourceConstant.HEZI_REAL_PATH));
    }

    /** From the start to the box, through the home tab's tile. */
    protected void openBox() throws Exception {
        openMain("10001");
        app.press("iv_homeResource");
        app.waitFor(300);
    }

    /** The box's add cell opens the ranking; row n of its hot list opens that product's detail. */
    protected void openProduct(int hotRow) {
        app.pick("gv_resource", ((GridView) app.find("gv_resource")).getCount() - 1);
        app.waitFor(300);
        app.pick("rvRank", hotRow);
        app.waitFor(300);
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
    protected void until(String id, String text) throws Exception {
        until(() -> shown(id) && text.equals(text(id)));
        assertEquals(text, text(id));
    }

    /** The names under the box's cells (the last cell, the add cell, has none). */
    protected String boxNames() {
        StringBuilder names = new StringBuilder();
        GridView grid = (GridView) app.find("gv_resource");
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
