/*
 * Exercises the shipping-address screens for the signed-in account 10001, checking them against
 * the backend's addresses table and that account's row. openManager walks from the user centre
 * into AddressActivity's manager mode. fillForm fills every field and picks a region from the
 * three-level picker. rowOf maps a receiver name to its list position, and addresses returns the
 * account's stored rows. The tests rely on the seeded data: two addresses for this account, with
 * the account row's sid naming the default address.
 */
package com.obbefen.arleague.arshow.order;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;

import org.junit.Test;

import java.util.List;

import backend.BackendServer;

import static backend.Store.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: shipping addresses, from the centre's settings: add (region from the picker), set default, edit, delete. */
public class AddressTest extends SignedInBase {

    private void openManager() {
        app.press("iv_myself");
        app.press("iv_center_info");
        app.press("rl_address");
        assertTrue(app.current() instanceof AddressActivity);
        // The title bar's more button switches AddressActivity to managing addresses. The short
        // wait lets the list load before the title is checked.
        app.press("tv_more");
        app.waitFor(100);
        assertEquals("管理收货地址", text("tv_title"));
    }

    /** the row of the list that shows this receiver */
    private int rowOf(String name) {
        ListView list = (ListView) app.find("lv_address");
        for (int i = 0; i < list.getCount(); i++) {
            // Receivers are matched on AddressChild.eth0. The returned index is the adapter
            // position, which the row-button presses in the test take.
            if (name.equals(((AddressInfo.AddressChild) list.getItemAtPosition(i)).eth0)) {
                return i;
            }
        }
        // Failing with the screen's texts shows what was listed instead.
        throw new AssertionError(name + " not listed: " + app.texts());
    }

    private List<JsonObject> addresses() {
        return BackendServer.store().where("addresses", a -> "10001".equals(s(a, "aid")));
    }

    private void fillForm(String name) {
        app.type("et_userName", name);
        app.type("et_phone", "13600136006");
        app.press("ib_select_address");
        // Picks the second province, then the first city and the first county. The add test
        // expects the resulting region text to start with 广东省.
        app.pick("gl_values", 1);
        app.pick("gv_cheng", 0);
        app.pick("gv_xian", 0);
        app.type("et_detailAddress", "科技园路1号");
        app.type("et_postNumber", "518057");
    }

    @Test
    public void addSetDefaultEditAndDelete() {
        openManager();
        app.press("tv_more");
        assertEquals("新增收货地址", text("tv_title"));
        // An empty name is tried first, so the save is refused with the name-required toast and
        // nothing is stored; the count stays at the seeded two.
        fillForm("");
        app.press("tv_more");
        assertEquals("收货人姓名不能为空", toast());
        assertEquals(2, addresses().size());

        app.type("et_userName", "张三");
        // The region text built by the picker is read before saving, because it must equal the
        // stored province, city and county joined in that order.
        String region = text("et_select_address");
        assertTrue(region, region.startsWith("广东省"));
        app.press("tv_more");
        app.waitFor(100);
        assertEquals("管理收货地址", text("tv_title"));
        JsonObject added = BackendServer.store().where("addresses", a -> "张三".equals(s(a, "eth0"))).get(0);
        assertEquals(region, s(added, "province") + s(added, "city") + s(added, "county"));
        assertEquals("科技园路1号", s(added, "address"));

        // Setting the default rewrites the account row's sid to the new address's sid, and the
        // list then shows the default label on that row.
        app.press("tv_setDefaultAddress", rowOf("张三"));
        assertEquals(s(added, "sid"), s(row("accounts", "aid", "10001"), "sid"));
        app.waitFor(100);
        ListView list = (ListView) app.find("lv_address");
        assertEquals(View.VISIBLE, list.getChildAt(rowOf("张三")).findViewById(R.id.tv_defaultAddress).getVisibility());

        app.press("tv_editAddress", rowOf("李红"));
        assertEquals("编辑收货地址", text("tv_title"));
        app.type("et_phone", "13700137999");
        app.press("tv_more");
        app.waitFor(100);
        // Address 20002 is the second seeded receiver, and its eth1 column holds the phone. The
        // list shows the name and phone together.
        assertEquals("13700137999", s(row("addresses", "sid", "20002"), "eth1"));
        assertTrue(app.texts(), app.texts().contains("李红 13700137999"));

        // Deletes the other seeded address, 20001, which leaves two rows. The default set above
        // stays with the account.
        app.press("tv_deleteAddress", rowOf("王小明"));
        app.press("btn_dialog_positive");
        app.waitFor(100);
        assertNull(row("addresses", "sid", "20001"));
        assertEquals(2, ((ListView) app.find("lv_address")).getCount());
        assertEquals(s(added, "sid"), s(row("accounts", "aid", "10001"), "sid"));
    }

    @Test
    public void aSixthAddressIsRefused() {
        // Three copies of address 20002 under the new sids 20100, 20101 and 20102 bring the
        // account from two addresses to the limit of five.
        for (int n = 0; n < 3; n++) {
            JsonObject more = row("addresses", "sid", "20002").deepCopy();
            more.addProperty("sid", "2010" + n);
            BackendServer.store().add("addresses", more);
        }
        openManager();
        app.press("tv_more");
        fillForm("张三");
        app.press("tv_more");
        // The sixth address is refused with the five-address toast. The form stays open and the
        // store still holds five.
        assertEquals("最多只能添加5个收货地址", toast());
        assertEquals("新增收货地址", text("tv_title"));
        assertEquals(5, addresses().size());
    }

    @Test
    public void exchangingWithoutAnAddressAddsOneFirst() {
        // a user who has no address yet
        BackendServer.store().t("addresses").removeIf(a -> "10001".equals(s(a, "aid")));
        // Removing the account's addresses and blanking its sid leaves the exchange flow with no
        // default address.
        row("accounts", "aid", "10001").addProperty("sid", "");
        app.press("rb_checkGift");
        app.pick("rv_integral", 0);
        // With no address, the exchange opens the add form first. Saving the form continues to
        // PayActivity with the new receiver filled in and stored as the account's default.
        app.press("btn_exchange");
        assertTrue(app.current() instanceof AddressActivity);
        assertEquals("新增收货地址", text("tv_title"));
        fillForm("张三");
        app.press("tv_more");
        app.waitFor(100);
        assertTrue(app.current() instanceof PayActivity);
        assertEquals("张三", text("tv_acceptPerson"));
        assertEquals(s(addresses().get(0), "sid"), s(row("accounts", "aid", "10001"), "sid"));
    }
}
