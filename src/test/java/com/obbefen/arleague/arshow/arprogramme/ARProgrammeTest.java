/*
 * Robolectric tests of the AR solutions tab and of AR service needs, logged in as 10001 through
 * MainTabBase.openTab. They check solution lists by class, the detail WebView's URL and its
 * contact pop-up, then posting, editing and deleting a need, the need form's checks, and a stage
 * payment that fails. Each result is checked both on screen and in BackendServer's store, through
 * rows and find.
 */
package com.obbefen.arleague.arshow.arprogramme;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.community.MainTabBase;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.NewAddNeedActivity;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.ServiceNeedActivity;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.details.ARProgrammeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** AR solutions (classes, detail, interest) and AR service needs. */
@RunWith(RobolectricTestRunner.class)
public class ARProgrammeTest extends MainTabBase {

    @Test
    public void theTabListsSolutionsPerClassAndASolutionTakesTheUsersContact() throws Exception {
        openTab("10001", "rb_checkARProgramme");
        // The class names come back joined by newlines, in tab order.
        assertTrue(app.texts().contains("教育培训\n商业展示\n文旅景区"));
        assertEquals("AR互动课堂解决方案", text("tv_arprogramme_item_title"));
        // Paging to class 1 shows that class's solutions instead.
        app.pick("vp_arprogramme", 1);
        app.waitFor(300);
        assertEquals("AR产品展示与营销", text("tv_arprogramme_item_title"));

        app.pick("ptr_arprogramme", 0);
        assertTrue(app.current() instanceof ARProgrammeDetailActivity);
        WebView page = (WebView) app.find("wv_detail");
        // The first solution in the list is 6003, and the page loads its contentUrl from the
        // store.
        assertEquals(BackendServer.store().find("solutions", "sid", "6003").get("contentUrl").getAsString(), page.getUrl());
        // the page has loaded by itself: its loading pop-up is gone
        assertFalse(app.texts().contains("加载中..."));

        app.press("tv_contact_me");
        app.type("et_detail_qq", "12ab");
        app.press("tv_confirm");
        assertEquals("QQ号格式不正确", toast());
        // A refused QQ number writes no intention.
        assertTrue(BackendServer.store().t("intentions").isEmpty());
        app.type("et_detail_qq", "123456789");
        app.press("tv_confirm");
        app.waitFor(200);
        assertEquals("发布成功", toast());
        // The intention is saved against solution 6003, together with the QQ number that was
        // typed.
        JsonObject intention = rows("intentions", "sid", "6003").get(0);
        assertEquals("123456789", Store.s(intention, "qq"));
    }

    @Test
    public void aServiceNeedIsPostedEditedListedAndDeleted() throws Exception {
        openTab("10001", "rb_checkARProgramme");
        app.press("tv_more");
        assertTrue(app.current() instanceof ServiceNeedActivity);
        // tv_more on the tab opens ServiceNeedActivity, and tv_more there opens the empty form
        // titled 发布需求.
        app.press("tv_more");
        assertEquals("发布需求", text("tv_title"));
        fillNeed("展会AR互动", "30000", "王小明", "13800138001");
        addPhoto();
        app.press("tv_publishneed");
        app.waitFor(300);

        assertEquals("发布成功", toast());
        assertTrue(app.current() instanceof ServiceNeedActivity);
        assertEquals("展会AR互动", text("tv_projectTitle"));
        assertEquals("待处理", text("tv_make_state"));
        JsonObject need = rows("demands", "title", "展会AR互动").get(0);
        assertEquals("10001", Store.s(need, "aid"));
        // The budget is stored with two decimals, so 30000 becomes "30000.00".
        assertEquals("30000.00", Store.s(need, "budget"));
        // The added photo is uploaded, and the need keeps the path of the upload.
        assertTrue(Store.s(need, "imagePath").contains("/files/upload/demand_"));

        // Picking the need in the list reopens the form in edit mode, filled from the saved need.
        app.pick("ptr_lv_myneed", 0);
        app.waitFor(300);
        assertEquals("修改需求", text("tv_title"));
        assertEquals("展会需要一套AR互动大屏", text("et_needdescribe"));
        // 25000.5 is shown and stored as "25000.50", both in the list and in the need row.
        app.type("et_budget", "25000.5");
        app.press("tv_publishneed");
        app.waitFor(300);
        assertEquals("25000.50", text("tv_budget_content"));
        assertEquals("25000.50", Store.s(need, "budget"));

        app.press("tv_two_bottomoption_left");
        // Deleting asks first, and the dialog's positive button confirms it.
        app.press("btn_dialog_positive");
        app.waitFor(200);
        assertEquals("删除成功", toast());
        assertNull(BackendServer.store().find("demands", "did", Store.s(need, "did")));
        // With the new need gone, the list shows 10001's other need first.
        assertEquals("公司年会AR签到墙", text("tv_projectTitle"));
    }

    @Test
    public void theNeedFormChecksMoneyNameAndPhone() throws Exception {
        openTab("10001", "rb_checkARProgramme");
        app.press("tv_more");
        app.press("tv_addneed");
        assertTrue(app.current() instanceof NewAddNeedActivity);
        fillNeed("展会AR互动", "30000", "王小明", "");
        // all five required fields first
        assertFalse(app.find("tv_publishneed").isEnabled());

        // 12.345 has three decimals, so it is refused and the budget field is cleared.
        fillNeed("展会AR互动", "12.345", "王小明", "13800138001");
        app.press("tv_publishneed");
        assertEquals("格式不正确", toast());
        assertEquals("", text("et_budget"));
        // Zero is refused as an amount, and so are a name containing a digit and a 10-digit phone
        // below.
        fillNeed("展会AR互动", "0", "王小明", "13800138001");
        app.press("tv_publishneed");
        assertEquals("请输入正确的金额", toast());
        fillNeed("展会AR互动", "3000", "王2", "13800138001");
        app.press("tv_publishneed");
        assertEquals("请输入正确的姓名", toast());
        fillNeed("展会AR互动", "3000", "王小明", "1380013800");
        app.press("tv_publishneed");
        assertEquals("请输入正确的手机号", toast());
        // No refused attempt added a need, so 10001 still has 2 needs.
        assertEquals(2, rows("demands", "aid", "10001").size());
    }

    @Test
    public void theContactPopupNeedsOneValidWay() throws Exception {
        openTab("10001", "rb_checkARProgramme");
        app.pick("ptr_arprogramme", 0);
        app.press("tv_contact_me");
        app.press("tv_confirm");
        // Confirming with every contact field empty is refused.
        assertEquals("请至少填写一种联系方式", toast());
        app.type("et_detail_weixin", "1abc");
        app.press("tv_confirm");
        assertEquals("微信号格式不正确", toast());
        assertTrue(BackendServer.store().t("intentions").isEmpty());
    }

    @Test
    public void payingAStageOfANeedAnswersUnpaid() throws Exception {
        openTab("10001", "rb_checkARProgramme");
        app.press("tv_more");
        // 70002: deposit paid, the middle stage (3/10 of the 45000 offer) due
        app.press("tv_agree_pay_metaphase");
        // The middle stage is 3/10 of 45000, that is 13500.00, shown on the pay button.
        assertEquals("确认支付   ¥ 13500.00", text("cb_pay"));
        app.press("cb_pay");
        app.waitFor(500);
        assertEquals("支付失败", toast());
        // After the failed payment, payStatus stays "1".
        assertEquals("1", Store.s(BackendServer.store().find("demands", "did", "70002"), "payStatus"));
    }

    /**
     * Fills the five form fields; the description is always the same text.
     */
    private void fillNeed(String title, String budget, String name, String phone) {
        app.type("et_project_title", title);
        app.type("et_needdescribe", "展会需要一套AR互动大屏");
        app.type("et_budget", budget);
        app.type("et_name", name);
        app.type("et_phonenumber", phone);
    }
}
