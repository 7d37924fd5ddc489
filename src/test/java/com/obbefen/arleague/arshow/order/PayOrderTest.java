/*
 * Runs the points-shop purchase flow from a product to PayActivity and onward. The tests check the
 * totals the server computes, the orders and accounts rows the backend writes, and which screen
 * follows each outcome. openPay opens the first shop product and presses its exchange button.
 * typeQuantity enters a quantity through the editor's done action. orders counts the stored orders
 * against the seeded seven, so a refused purchase leaves the count at 7 and a created order gets
 * id 50008. PaidAlipay replaces Alipay.pay only in the test whose Config names it.
 */
package com.obbefen.arleague.arshow.order;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alipay.Alipay;
import com.google.gson.JsonObject;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderActivity;
import com.obbefen.arleague.arshow.ui.activity.order.OrderActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;
import com.obbefen.arleague.arshow.ui.activity.order.RecommendProductActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import backend.BackendServer;

import static backend.Store.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: buy or exchange a product from the points shop (order, the total from the server, pay). */
public class PayOrderTest extends SignedInBase {

    /** The Alipay client answering "paid": only here, to reach the app's paid branch. */
    @Implements(Alipay.class)
    public static class PaidAlipay {
        @Implementation
        protected String pay(String payInfo) {
            // Returns a fixed result string in Alipay's key={value} format without contacting any
            // service.
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
    }

    /** the first product of the points shop (恐龙乐园, 200 points + ¥39.90), exchanged */
    private void openPay() {
        app.press("rb_checkGift");
        app.pick("rv_integral", 0);
        assertTrue(app.current() instanceof GiftDetailActivity);
        app.press("btn_exchange");
        assertTrue(app.current() instanceof PayActivity);
    }

    /** types the quantity into the field between minus and plus and presses the keyboard's done key */
    private EditText typeQuantity(String quantity) {
        // Child 1 of the quantity view is the edit text between the minus button at 0 and the plus
        // button at 2; plusStopsAtTheLargestQuantity reads index 2 as the plus button.
        EditText number = (EditText) ((ViewGroup) app.find("pmv_number")).getChildAt(1);
        number.setText(quantity);
        // Firing IME_ACTION_DONE runs the field's editor action the way the keyboard would, and
        // settle lets the work it starts finish before totals are read.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
        return number;
    }

    private int orders() {
        return BackendServer.store().t("orders").size();
    }

    @Test
    public void orderingTwoShowsTheServersTotalAndUnpaidLeadsToMyOrders() {
        openPay();
        assertEquals("王小明", text("tv_acceptPerson"));
        // Picking child 2, the plus button, raises the quantity from 1 to 2. The server's total
        // becomes 2 × ¥39.90 = ¥79.80, and the points become 2 × 200 = 400.
        app.pick("pmv_number", 2);
        assertEquals("¥79.80", text("tv_order_total_price"));
        assertEquals("400", text("tv_allIntegral"));
        app.press("btn_confirmPay");
        app.waitFor(100);
        // the pay client answers unpaid: the order waits in my orders
        assertTrue(app.current() instanceof MyOrderActivity);
        assertEquals("x2", text("tv_order_count"));
        assertEquals("未付款", text("tv_order_sate"));
        // The new order takes the next id after the seeded 50001 to 50007. It stores state 0 and
        // the default address 20001 as its sid, and the account's 1200 points drop by 400 to 800.
        JsonObject order = row("orders", "orderID", "50008");
        assertEquals("0", s(order, "state"));
        assertEquals("79.80", s(order, "totalMoney"));
        assertEquals("20001", s(order, "sid"));
        // the exchange takes the points
        assertEquals("800", s(row("accounts", "aid", "10001"), "eth5"));
    }

    @Test
    public void aFriendCodeTakesItsDiscountOffTheTotal() {
        openPay();
        // 新用户好友码: 9 折 from 50 pieces
        typeQuantity("50");
        // 50 × ¥39.90 gives ¥1995.00 before the discount, and 90% of that is ¥1795.50.
        assertEquals("¥1995.00", text("tv_order_total_price"));
        // The friend-code entry opens a list of codes. Picking the first returns to PayActivity
        // with the discounted total.
        app.press("tv_order_friend");
        app.waitFor(300);
        app.pick("ptrlv_order", 0);
        assertTrue(app.current() instanceof PayActivity);
        assertEquals("¥1795.50", text("tv_order_total_price"));
    }

    @Test
    public void plusStopsAtTheLargestQuantity() {
        openPay();
        // At 99999, pressing plus leaves the quantity unchanged and disables the plus button.
        EditText number = typeQuantity("99999");
        app.pick("pmv_number", 2);
        assertEquals("99999", number.getText().toString());
        assertFalse(((ViewGroup) app.find("pmv_number")).getChildAt(2).isEnabled());
    }

    @Test
    public void moreThanThePointsAllowIsRefused() {
        openPay();
        // Six presses take the quantity from 1 to 7, which needs 7 × 200 = 1400 points against the
        // account's 1200. Confirming is therefore refused and no order is stored.
        for (int n = 1; n < 7; n++) {
            app.pick("pmv_number", 2);
        }
        assertEquals("1400", text("tv_allIntegral"));
        app.press("btn_confirmPay");
        assertEquals("积分不足", toast());
        assertTrue(app.current() instanceof PayActivity);
        assertEquals(7, orders());
    }

    @Test
    public void weChatPayWithoutWeChatIsRefused() {
        openPay();
        // WeChat is chosen but no WeChat client is registered in this test, so confirming is
        // refused and the order count stays at the seeded 7.
        app.press("rl_pay_wx");
        // a new total does not undo the choice
        app.pick("pmv_number", 2);
        app.press("btn_confirmPay");
        assertEquals("请先安装微信客户端", toast());
        assertEquals(7, orders());
    }

    @Test
    public void weChatPayTheUserBacksOutOfIsCancelled() {
        // With a WeChat client registered, the payment starts, and order 50008 is stored before
        // the payment comes back cancelled. The app stays on PayActivity and the order keeps state
        // 0.
        AppDriver.client("wechat", null);
        openPay();
        app.press("rl_pay_wx");
        app.press("btn_confirmPay");
        app.waitFor(100);
        // WeChat's answer comes back through wxapi.WXPayEntryActivity and PayReceiver
        assertEquals("支付已取消", toast());
        assertTrue(app.current() instanceof PayActivity);
        assertEquals("0", s(row("orders", "orderID", "50008"), "state"));
    }

    @Test
    public void anotherAddressIsChosenForTheOrder() {
        openPay();
        // The address icon opens AddressActivity for choosing. Picking the second row returns with
        // that receiver, and the order then stores its sid, 20002.
        app.press("iv_orderAddress");
        assertTrue(app.current() instanceof AddressActivity);
        app.waitFor(100);
        app.pick("lv_address", 1);
        assertTrue(app.current() instanceof PayActivity);
        assertEquals("李红", text("tv_acceptPerson"));
        app.press("btn_confirmPay");
        app.waitFor(100);
        assertEquals("20002", s(row("orders", "orderID", "50008"), "sid"));
    }

    @Test
    public void productDetailBuysWithTheDefaultAddress() {
        // The home ranking's second product reaches the same PayActivity through DetailActivity's
        // pay button. At quantity 1 the total is the single price.
        app.press("rl_homeRank");
        app.pick("rvRank", 1);
        assertTrue(app.current() instanceof DetailActivity);
        app.press("btn_pay");
        assertTrue(app.current() instanceof PayActivity);
        assertEquals("恐龙乐园AR卡片（实体套装）", text("tv_orderName"));
        assertEquals("王小明", text("tv_acceptPerson"));
        assertEquals("¥39.90", text("tv_order_total_price"));
    }

    @Test
    public void aShareToGetGiftNeedsTheShareApp() {
        app.press("rb_checkGift");
        // 十二生肖涂色卡: points only, given for a share
        app.pick("rv_integral", 2);
        // For this gift the exchange button offers share targets. Sharing through weixin_detail is
        // refused without a WeChat client, nothing is ordered and the 1200 points stay.
        app.press("btn_exchange");
        app.press("weixin_detail");
        assertEquals("未安装微信客户端", toast());
        assertTrue(app.current() instanceof GiftDetailActivity);
        assertEquals(7, orders());
        assertEquals("1200", s(row("accounts", "aid", "10001"), "eth5"));
    }

    @Test
    public void aShareToGetGiftSharedThroughWeChatIsOrderedForItsPoints() {
        AppDriver.client("wechat", null);
        app.press("rb_checkGift");
        app.pick("rv_integral", 2);
        app.press("btn_exchange");
        // With the client present, the share leads to OrderActivity. Confirming stores order 50008
        // for product 3003 and takes 300 points, from 1200 down to 900.
        app.press("weixin");
        assertTrue(app.screen(), app.current() instanceof OrderActivity);
        app.press("btn_confirmExchange");
        app.waitFor(100);
        assertTrue(app.current() instanceof RecommendProductActivity);
        assertEquals("3003", s(row("orders", "orderID", "50008"), "sellingID"));
        assertEquals("900", s(row("accounts", "aid", "10001"), "eth5"));
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void aPaidOrderLeadsToRecommendations() {
        openPay();
        // Under the PaidAlipay shadow, the confirm reaches the paid branch. That branch opens
        // RecommendProductActivity, titled as payment complete and listing other goods on sale.
        app.press("btn_confirmPay");
        app.waitFor(100);
        assertTrue(app.current() instanceof RecommendProductActivity);
        assertEquals("支付完成", text("tv_title"));
        // the shop's other goods on sale
        assertTrue(app.texts(), app.texts().contains("¥49.0"));
        app.press("txt_pay_myorder");
        assertTrue(app.current() instanceof MyOrderActivity);
    }
}
