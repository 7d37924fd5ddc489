/*
 * Covers the order list reached from the points shop's exchange history and the actions of its row
 * buttons. Each test checks both the screen and the backend's orders and accounts rows. openTab
 * navigates to the list and selects a state tab. listed reads the order ids the pull-to-refresh
 * list holds and skips any item that is not an order. Expected ids follow the seeded orders 50001
 * to 50007 of account 10001. Several tests edit an order row first to create a state the seed
 * lacks.
 */
package com.obbefen.arleague.arshow.order;

import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.host.AppDriver;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderExpressActivity;
import com.obbefen.arleague.arshow.ui.activity.order.RefundActivity;
import com.obbefen.arleague.arshow.ui.activity.order.refundstate.RefundStatusActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.Store.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: my orders, opened from the points shop; each tab lists the orders of its state, and the row buttons act on them. */
public class MyOrderTest extends SignedInBase {

    /** the shop tab's exchange history, then the tab with this id */
    private void openTab(String tab) {
        // The gift radio button opens the shop tab, whose exchange-history entry opens
        // MyOrderActivity.
        app.press("rb_checkGift");
        app.press("ll_exchangeHistory");
        assertTrue(app.current() instanceof MyOrderActivity);
        app.press(tab);
        // The wait lets the selected tab's list load before listed reads it.
        app.waitFor(100);
    }

    /** the orders the shown tab lists, by id */
    private List<String> listed() {
        // PullToRefreshListView wraps the real ListView, and only MyOrderBean.MyOrder entries of
        // its adapter are counted as orders.
        ListView list = ((PullToRefreshListView) app.find("ptrlv_order")).getRefreshableView();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof MyOrderBean.MyOrder) {
                ids.add(((MyOrderBean.MyOrder) list.getItemAtPosition(i)).orderID);
            }
        }
        return ids;
    }

    @Test
    public void ordersShowUnderTheTabOfTheirState() {
        openTab("rb_order_all");
        // All seven seeded orders appear, in the order the list shows them, and each tab below
        // shows the subset in its own state.
        assertEquals(Arrays.asList("50001", "50007", "50005", "50002", "50003", "50006", "50004"), listed());
        app.press("rb_order_pay");
        assertEquals(Arrays.asList("50001", "50006"), listed());
        assertEquals("未付款", text("tv_order_sate"));
        app.press("rb_order_post");
        // The to-ship tab holds the three paid orders 50007, 50005 and 50002.
        assertEquals(Arrays.asList("50007", "50005", "50002"), listed());
        app.press("rb_order_receive");
        assertEquals(Arrays.asList("50003"), listed());
        assertEquals("已发货", text("tv_order_sate"));
        app.press("rb_order_done");
        assertEquals(Arrays.asList("50004"), listed());
        assertEquals("已完成", text("tv_order_sate"));
    }

    @Test
    public void pendingOrderCancelsAndMovesToTheFinished() {
        openTab("rb_order_pay");
        // Cancels the first unpaid order, 50001, which leaves only 50006 under this tab.
        app.press("btn_order_cancel", 0);
        app.press("btn_dialog_positive");
        assertEquals("订单已取消", toast());
        assertEquals(Arrays.asList("50006"), listed());
        app.press("rb_order_done");
        assertEquals(Arrays.asList("50001", "50004"), listed());
        assertEquals("已关闭", text("tv_order_sate"));
        // Cancelling stores state 3 and type 2 for the order, so it moves to the finished tab with
        // the closed label.
        assertEquals("3", s(row("orders", "orderID", "50001"), "state"));
        assertEquals("2", s(row("orders", "orderID", "50001"), "type"));
        // the points the order held come back
        assertEquals("1400", s(row("accounts", "aid", "10001"), "eth5"));
    }

    @Test
    public void shippedOrderShowsItsTraceAndConfirms() {
        // a prize won in the lucky draw
        row("orders", "orderID", "50003").addProperty("sellingType", "4");
        // 50003 is the only order under this tab, so position 0 opens its detail.
        openTab("rb_order_receive");
        app.pick("ptrlv_order", 0);
        assertTrue(app.current() instanceof MyOrderDetailActivity);
        // After the sellingType edit, the detail shows the lucky-draw label. getCreatedFromResId
        // names the drawable resource the ImageView was given.
        assertEquals(R.drawable.sweepstake, shadowOf(((ImageView) app.find("iv_order_picturce_label")).getDrawable()).getCreatedFromResId());
        assertTrue(text("txt_order_order_sign"), text("txt_order_order_sign").contains("快件正在派送中"));
        app.press("btn_order_view");
        assertTrue(app.current() instanceof MyOrderExpressActivity);
        assertEquals("SF1002003004005", text("txt_order_express_num"));
        assertTrue(app.texts(), app.texts().contains("【北京市】顺丰速运 已收取快件"));
        app.back();
        // Confirming receipt returns to the list and empties the shipped tab. It stores state 3
        // for 50003, which then lists under finished ahead of 50004.
        app.press("btn_order_confirm");
        app.press("btn_dialog_positive");
        assertTrue(app.current() instanceof MyOrderActivity);
        assertEquals(0, listed().size());
        assertEquals("3", s(row("orders", "orderID", "50003"), "state"));
        app.press("rb_order_done");
        assertEquals(Arrays.asList("50003", "50004"), listed());
    }

    @Test
    public void aPointsAndMoneyOrderShowsItsTotalsInTheDetail() {
        openTab("rb_order_pay");
        // Position 1 of the unpaid tab is order 50006.
        app.pick("ptrlv_order", 1);
        // 50006: two of 200 points + ¥39.90
        assertEquals("400+", text("tc_detail_gift_price"));
        assertEquals("¥79.80", text("tv_detail_price"));
        // an order without traces: the app's own text, on one line
        assertEquals("暂无物流信息", text("txt_order_order_sign"));
    }

    @Test
    public void paidOrderAppliesForARefundAndShowsItsState() {
        openTab("rb_order_post");
        // Applying for a refund on the first to-ship order, 50007, sets its refundState to 1 and
        // records applyRefundTime. The refund-status screen must show that time verbatim.
        app.press("btn_order_apply_refund", 0);
        assertEquals("退款申请已提交，请等待审核", toast());
        assertEquals("退款审核中", text("tv_order_sate"));
        String applied = s(row("orders", "orderID", "50007"), "applyRefundTime");
        assertEquals("1", s(row("orders", "orderID", "50007"), "refundState"));
        // The same row now offers the refund-state button.
        app.press("btn_order_state_refund", 0);
        assertTrue(app.current() instanceof RefundStatusActivity);
        assertEquals(applied, text("txt_refund_apply_time"));
        app.back();
        // the refund description is the server's page
        app.press("btn_order_refund", 0);
        assertTrue(app.current() instanceof RefundActivity);
        // The refund description is a server URL loaded into the wv_rule WebView, and it is
        // compared in full.
        assertEquals("http://www.arserver.example/pages/state_4.html", loadedUrl("wv_rule"));
    }

    @Test
    public void payingAPendingOrderLeavesItUnpaid() {
        openTab("rb_order_pay");
        app.press("btn_order_pay", 0);
        // The pay screen puts the order's ¥39.90 total on its confirm button.
        assertEquals("确认支付   ¥ 39.90", text("cb_pay"));
        app.press("cb_pay");
        app.waitFor(100);
        // The default pay client does not report success, so the app toasts a failure. The order
        // keeps state 0 and is still listed as unpaid.
        assertEquals("支付失败", toast());
        assertEquals(Arrays.asList("50001", "50006"), listed());
        assertEquals("0", s(row("orders", "orderID", "50001"), "state"));
    }

    @Test
    public void weChatPayOfAPendingOrderTheUserBacksOutOfIsCancelled() {
        // Without this call, WeChat pay is refused as not installed (see PayOrderTest). With it,
        // the payment runs and comes back cancelled, and the order keeps state 0.
        AppDriver.client("wechat", null);
        openTab("rb_order_pay");
        app.press("btn_order_pay", 0);
        app.press("cb_weixin");
        app.press("cb_pay");
        app.waitFor(100);
        assertEquals("支付已取消", toast());
        assertEquals("0", s(row("orders", "orderID", "50001"), "state"));
    }

    @Test
    public void confirmingAnOrderThatIsNoLongerShippedFails() {
        openTab("rb_order_receive");
        // meanwhile the order was confirmed elsewhere
        row("orders", "orderID", "50003").addProperty("state", "3");
        // The list still shows 50003 as shipped, but its row now holds state 3. The confirm
        // therefore fails with a message, and the list keeps the order.
        app.press("btn_order_confirm", 0);
        app.press("btn_dialog_positive");
        assertTrue(app.texts(), app.texts().contains("确认收货失败"));
        assertEquals(Arrays.asList("50003"), listed());
    }
}
