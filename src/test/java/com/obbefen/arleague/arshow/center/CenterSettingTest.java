/*
 * Drives the settings screens reached from the centre, and the about screen, through AppDriver,
 * and checks both what they show and the backend store's tables. Each test starts from CenterBase,
 * so account 10001 is signed in and the centre is showing. Tests that need the settings screen
 * call openSettings first. The waits give each request time to reach the backend and for its reply
 * to come back before the checks run.
 */
package com.obbefen.arleague.arshow.center;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.activity.ClearResActivity;
import com.obbefen.arleague.arshow.ui.activity.arshow.HelpActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.CenterSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.db.sqlite.WhereBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: help, feedback, update check, clear cache (CenterSettingActivity) and about us. */
@RunWith(RobolectricTestRunner.class)
public class CenterSettingTest extends CenterBase {

    /**
     * Asserting the new screen here makes a test fail at the step that broke, not at a later
     * lookup.
     */
    private void openSettings() {
        app.press("tv_center_setting");
        assertTrue(app.current() instanceof CenterSettingActivity);
    }

    @Test
    public void helpShowsTheGuideAndCloses() {
        openSettings();
        app.press("tv_item_helper");
        assertTrue(app.current() instanceof HelpActivity);
        ViewPager pager = (ViewPager) app.find("vp_guide");
        // The pager is moved to its last index (count minus one) before the guide's button is
        // pressed; landing back on CenterSettingActivity shows that the help guide closes only
        // itself.
        app.pick("vp_guide", pager.getAdapter().getCount() - 1);
        app.press("btn_guide");
        assertTrue(app.current() instanceof CenterSettingActivity);
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() {
        openSettings();
        app.press("tv_item_question");
        // Three spaces must count as empty: the refusal toast is checked and the feedbacks table
        // stays empty, so nothing was stored.
        app.type("advice_edittext", "   ");
        app.press("btn_commitFeedback");
        assertEquals("反馈内容不能为空", toast());
        assertTrue(BackendServer.store().t("feedbacks").isEmpty());

        app.type("advice_edittext", "识别有点慢");
        app.type("et_contact", "qq 12345");
        app.press("btn_commitFeedback");
        // The wait lets the submit reach the backend and its reply come back before the toast and
        // the stored row are checked.
        app.waitFor(300);
        assertEquals("反馈提交成功，谢谢您的建议", toast());
        // A successful submit empties the advice field; the contact field is not checked.
        assertEquals("", text("advice_edittext"));
        List<JsonObject> stored = BackendServer.store().t("feedbacks");
        assertEquals(1, stored.size());
        assertEquals("识别有点慢", Store.s(stored.get(0), "message"));
        assertEquals("qq 12345", Store.s(stored.get(0), "contacts"));
        // The aid comes from the signed-in account, not from a form field.
        assertEquals("10001", Store.s(stored.get(0), "aid"));
        assertTrue(Store.s(stored.get(0), "clientInfo").startsWith("ARshow/version"));
    }

    @Test
    public void theUpdateCheckOffersANewerVersionOrSaysItIsTheLatest() {
        openSettings();
        app.press("tv_item_cheack");
        app.waitFor(300);
        // The backend's versions table is filled at first, so the dialog lists the newer version's
        // notes; btn_dialog_negative closes it.
        assertTrue(app.texts(), app.texts().contains("检测到新版本\n1. 新增周六抢购"));
        app.press("btn_dialog_negative");

        // With the versions table emptied there is nothing newer to offer, so the same press now
        // gives the latest-version message.
        BackendServer.store().t("versions").clear();
        app.press("tv_item_cheack");
        app.waitFor(300);
        assertTrue(app.texts(), app.texts().contains("已经是最新版本啦"));
    }

    @Test
    public void clearingTheCacheDeletesTheDownloadedPackages() throws Exception {
        // a crazy-play package as its download left it: the unzipped folder and its row
        File pkg = new File(ResourceConstant.getResourcePath() + "Fengwan/7001_paopao");
        pkg.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pkg, "scene.bundle"))) {
            // The file holds 3 * 1024 * 1024 zero bytes, which the clear screen shows as 3.0MB, so
            // sizes are counted in units of 1024 * 1024 bytes.
            out.write(new byte[3 * 1024 * 1024]);
        }
        ResourcePackageInfo.ResourcePackage row = new ResourcePackageInfo.ResourcePackage();
        row.prid = "7001";
        row.resType = "Fengwan/";
        row.resourceURI = "Fengwan/7001_paopao";
        // The row's resType, Fengwan/, matches the folder under the resource path; after clearing,
        // a query on that resType must find no row.
        ArshowDbManager.dbManager.save(row);

        openSettings();
        app.press("tv_clear_res");
        assertTrue(app.current() instanceof ClearResActivity);
        assertEquals("3.0MB", text("tv_fw_size"));
        app.press("rl_fw");
        // Confirming the dialog starts the clear; after the wait the size reads 0.0MB, and both
        // the folder and its row are gone.
        app.press("btn_dialog_positive");
        app.waitFor(300);
        assertEquals("0.0MB", text("tv_fw_size"));
        assertFalse(pkg.exists());
        assertNull(ArshowDbManager.dbManager.selector(ResourcePackageInfo.ResourcePackage.class)
                .where(WhereBuilder.b("resType", "=", "Fengwan/")).findFirst());
    }

    @Test
    public void aboutUsShowsTheCompanysContacts() {
        // About is pressed straight from the centre, with no openSettings before it.
        app.press("tv_item_about");
        assertEquals("客服邮箱：service@company.example", text("tv_contact"));
        app.press("rl_companyPhone");
        assertTrue(app.texts(), app.texts().contains("拨打公司电话：4008-123-456"));
        app.press("btn_dialog_positive");
        // it dials that number
        String screen = app.screen();
        // The dial is read from the screen dump: confirming the dialog must have fired a CALL
        // intent whose tel: data is the number shown.
        assertTrue(screen, screen.contains("act=android.intent.action.CALL dat=tel:4008-123-456"));
    }
}
