/*
 * Exercises the resource box: downloading product packages from a product's detail, pausing and
 * resuming them, deleting paused downloads and installed packages, and upgrading a package when
 * the store publishes a newer version. Each test starts from ResourceBoxBase's setUp, which
 * empties the package and download tables and the Hezi folder so that only the bundled package
 * comes back at start. Tests then reach the box with openBox and a detail with openProduct.
 * Downloads take real time, so the tests poll with until for a label or a view, then check the
 * Hezi files, the ResourcePackage rows and the DownloadInfo table.
 */
package com.obbefen.arleague.arshow.resource;

import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.download.DownloadInfo;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: download AR resources into the box (ResourceManagerActivity) and manage them there. */
@RunWith(RobolectricTestRunner.class)
public class ResourceBoxTest extends ResourceBoxBase {

    @Test
    public void aProductDownloadsWithProgressUnzipsAndShowsInTheBox() throws Exception {
        openBox();
        // boxNames ends every cell's name with ';' and the add cell's name is empty, so a box with
        // one package reads "魔法TV;;".
        assertEquals("魔法TV;;", boxNames());
        openProduct(1);
        assertEquals("恐龙乐园AR卡片", text("tv_title"));
        app.press("btn_downloadResource");
        // While the download runs the button reads 暂停. The progress read at that point must be
        // strictly between 0 and 100.
        until("btn_downloadResource", "暂停");
        int progress = ((ProgressBar) app.find("pb_downloadProgressHezi")).getProgress();
        assertTrue("progress " + progress, progress > 0 && progress < 100);
        // The button reads 开始玩 only once the package is downloaded and unzipped.
        until("btn_downloadResource", "开始玩");

        // Two backs lead from the detail through the ranking screen to the box.
        app.back();
        app.back();
        // The new package is listed before the bundled one.
        assertEquals("恐龙乐园AR卡片;魔法TV;;", boxNames());
        assertTrue(hezi("1001_dino_park_android/config.xml").isFile());
        // The unzipped content file must be exactly 128 KiB, and the zip must be gone after
        // unzipping.
        assertEquals(128 * 1024, hezi("1001_dino_park_android/1001_dino_park_android").length());
        assertFalse(hezi("1001_dino_park_android.zip").exists());
        // The stored URI is relative: Hezi/ followed by the unzipped folder name.
        assertEquals("Hezi/1001_dino_park_android", stored("1001").resourceURI);
        // A finished download leaves no DownloadInfo row.
        assertNull(ArshowDbManager.dbManager.findFirst(DownloadInfo.class));
    }

    @Test
    public void aSecondDownloadPausesInTheDetailAndResumesInTheDownloadList() throws Exception {
        openBox();
        openProduct(2);
        assertEquals("海洋世界AR绘本", text("tv_title"));
        app.press("btn_downloadResource");
        until("btn_downloadResource", "暂停");
        // A second press pauses the download, and the label switches to 继续下载.
        app.press("btn_downloadResource");
        assertEquals("继续下载", text("btn_downloadResource"));
        app.waitFor(500);
        // The partial file sits at the task's md5Path with ".temp" added.
        File part = new File(ArshowDbManager.dbManager.findFirst(DownloadInfo.class).md5Path + ".temp");
        long sofar = part.length();
        app.waitFor(500);
        assertTrue("so far " + sofar, sofar > 0 && sofar < 128 * 1024);
        // Its size must be the same after another 500 ms, showing that a paused download writes
        // nothing more. It must also be above 0 and below the full 128 KiB.
        assertEquals(sofar, part.length());

        app.back();
        app.back();
        // A paused download does not appear in the box.
        assertEquals("魔法TV;;", boxNames());
        // The box's tv_more opens the download list. Its row shows the paused task's title and the
        // same resume label.
        app.press("tv_more");
        assertEquals("海洋世界AR绘本", text("tv_resourceTitle"));
        assertEquals("继续下载", text("btn_downloadResource"));
        app.press("btn_downloadResource");
        // the list empties once the package is unzipped and stored
        until(() -> shown("ll_goneRank"));
        // ll_goneRank is the empty-list view of the download list.
        assertTrue(shown("ll_goneRank"));
        app.back();
        assertEquals("海洋世界AR绘本;魔法TV;;", boxNames());
        assertEquals(128 * 1024, hezi("1002_ocean_world_android/1002_ocean_world_android").length());
        assertNull(ArshowDbManager.dbManager.findFirst(DownloadInfo.class));
    }

    @Test
    public void deletingAPausedDownloadRemovesItsPartAndRow() throws Exception {
        openBox();
        openProduct(2);
        app.press("btn_downloadResource");
        until("btn_downloadResource", "暂停");
        app.press("btn_downloadResource");
        app.waitFor(300);
        DownloadInfo task = ArshowDbManager.dbManager.findFirst(DownloadInfo.class);
        assertTrue(new File(task.md5Path + ".temp").isFile());
        app.back();
        app.back();
        app.press("tv_more");
        // Deleting the paused task removes its table row, its .temp part and any file at its
        // resPath.
        app.press("tv_downloadDelete");
        assertTrue(shown("ll_goneRank"));
        assertNull(ArshowDbManager.dbManager.findFirst(DownloadInfo.class));
        assertFalse(new File(task.md5Path + ".temp").exists());
        assertFalse(new File(task.resPath).exists());
    }

    @Test
    public void deletingAPackageRemovesItsFilesAndRow() throws Exception {
        openBox();
        assertTrue(hezi("54_lvzhiai_mofaTV_android9/config.xml").isFile());
        // tv_manager puts the box into edit mode. Picking cell 0 selects the bundled package, and
        // the delete label counts the selection as (1).
        app.press("tv_manager");
        app.pick("gv_resource", 0);
        assertEquals("删除（1）", text("tv_deleteResource"));
        app.press("tv_deleteResource");
        // This button confirms the deletion.
        app.press("btn_deleteResource");
        app.waitFor(300);
        // Only the add cell's empty name is left.
        assertEquals(";", boxNames());
        assertFalse(hezi("54_lvzhiai_mofaTV_android9").exists());
        // The bundled package's row is stored under prid 10086.
        assertNull(stored("10086"));
    }

    @Test
    public void aNewerVersionInTheStoreShowsTheUpgradeFlagAndUpgrades() throws Exception {
        openBox();
        openProduct(1);
        app.press("btn_downloadResource");
        until("btn_downloadResource", "开始玩");
        app.back();
        app.back();
        // Right after a download, the stored version matches the store, so no upgrade button is
        // shown.
        assertFalse(shown("btn_resource_upgrade"));

        // the maker publishes version 3 of the dinosaurs under a new file name
        JsonObject product = BackendServer.store().find("products", "prid", "1001");
        product.addProperty("version", "3");
        product.addProperty("androidPath", product.get("androidPath").getAsString().replace("_android.zip", "_android3.zip"));
        // Leaving and reopening the box makes it compare the store's products with the stored rows
        // again.
        app.back();
        app.press("iv_homeResource");
        app.waitFor(300);
        assertEquals(View.VISIBLE, app.find("linear_upgrade").getVisibility());
        assertEquals("更新", text("btn_resource_upgrade"));
        app.press("btn_resource_upgrade");
        // the old row is deleted before the new one is saved; the box is refreshed after that
        until(() -> {
            // The null check covers the moment between the old row's deletion and the new row's
            // save.
            ResourcePackage row = stored("1001");
            return row != null && "Hezi/1001_dino_park_android3".equals(row.resourceURI) && !shown("btn_resource_upgrade");
        });
        assertTrue(hezi("1001_dino_park_android3/config.xml").isFile());
        // The upgrade removes the old folder along with its row.
        assertFalse(hezi("1001_dino_park_android").exists());
        assertEquals("恐龙乐园AR卡片;魔法TV;;", boxNames());
        assertFalse(shown("btn_resource_upgrade"));
    }
}
