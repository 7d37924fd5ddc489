/*
 * Shows one order's detail screen: it loads the order by the "orderID" argument, fills the views
 * from the returned record, and shows only the action buttons that fit the order's state and
 * refund state. initData starts the load through OrderModel, and successView hands the first
 * record to loadData, which builds the OrderEngine last. onClick needs that engine, so clicks do
 * nothing until a load succeeds. Button presses either open another screen or pay popup, or set a
 * pending OrderStateEvent that is passed to the engine after the switch. Payment results arrive
 * through a receiver registered in onCreate; a successful payment reloads the order.
 */
package com.obbefen.arleague.arshow.ui.fragment.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.PayResult;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.PopuPayInfo;
import com.obbefen.arleague.arshow.beans.order.OrderDetaiBean;
import com.obbefen.arleague.arshow.beans.order.OrderParamInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.order.OrderEngine;
import com.obbefen.arleague.arshow.enums.OrderState;
import com.obbefen.arleague.arshow.enums.OrderStateEvent;
import com.obbefen.arleague.arshow.enums.PayAttach;
import com.obbefen.arleague.arshow.enums.RefundType;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.mvp.model.order.OrderModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.receiver.pay.PayReceiver;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderExpressActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.addneed.PopuWindowUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

public class MyOrderDetailFragment extends CommonFragment implements OnLoadListener, IPay, PayReceiver.PayListener, IResultView<ArshowBeans> {
    /**
     * The comment on tv_order_status in the field list says "订单状态", meaning order status; it is
     * written in loadData and can be overwritten later in the same call.
     */
    private TextView txt_order_person, txt_order_order_phone, txt_order_address, txt_order_time,
            tv_order_original_price, tv_order_goods_name, tv_order_freight, tv_order_count, tv_order_number, tv_order_pay_time, tv_post_phone,
            tv_server_phone, tv_order_status, txt_order_order_sign, tc_detail_gift_price, tv_detail_price;//tv_order_status  订单状态
    private ImageView iv_order_picture, iv_order_picturce_label;
    private LinearLayout ll_order_goods;
    /**
     * Each button's visibility is set in loadData or setRefundType from the status and
     * refundState, so the layout's own visibility only holds for state values those switches do
     * not cover.
     */
    private Button btn_order_view, btn_order_confirm, btn_order_cancel,
            btn_order_delete, btn_order_state_refund, btn_order_apply_refund, btn_order_refund,//申请退款
            btn_order_pay;
    /**
     * Pending state-change event for the current click; onClick sets it in the switch, passes it
     * to the engine after the switch, then clears it to null so the next click starts empty.
     */
    private OrderStateEvent evn = null;
    /**
     * Created only at the end of loadData, so it stays null until an order has loaded; onClick
     * returns early while it is null.
     */
    private OrderEngine orderEngine;
    private PayReceiver receiver;
    /**
     * status is the server state plus one, computed in loadData; orderStatistics holds the event
     * id to log for the current click, with 0 meaning nothing to log.
     */
    private int status, orderStatistics;
    /**
     * First element of the last successful detail response; every view and click handler reads
     * from it.
     */
    private OrderDetaiBean.OrderDetail orderDetail;
    private OrderModel orderModel;

    public MyOrderDetailFragment() {
        // Passes the localized title string up to CommonFragment.
        super(ArshowApp.app.getString(R.string.order_details));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver gets this fragment as its PayListener, so payment results come back through
        // onPaySuccess, onPayFailure and onPayCancel.
        receiver = new PayReceiver(this);
        IntentFilter intentFilter = new IntentFilter("PAY_ACTION");
        // Registered on the activity here and unregistered in onDestroy; the two calls must stay
        // paired or the receiver leaks past the fragment.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void initProperty() {
        // Hides the inherited tv_more view, which this screen does not use.
        tv_more.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        // The model reports back through this fragment's IResultView methods: startView,
        // successView, emptyView, errorView and finishView.
        orderModel = new OrderModel(this);
        tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
        txt_order_person = (TextView) convertView.findViewById(R.id.txt_order_person);
        txt_order_order_phone = (TextView) convertView.findViewById(R.id.txt_order_order_phone);
        txt_order_address = (TextView) convertView.findViewById(R.id.txt_order_address);
        txt_order_order_sign = (TextView) convertView.findViewById(R.id.txt_order_order_sign);
        txt_order_time = (TextView) convertView.findViewById(R.id.txt_order_time);
        tv_order_goods_name = (TextView) convertView.findViewById(R.id.tv_order_goods_name);
        tv_order_original_price = (TextView) convertView.findViewById(R.id.tv_order_original_price);
        tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
        tv_order_freight = (TextView) convertView.findViewById(R.id.tv_order_freight);
        tc_detail_gift_price = (TextView) convertView.findViewById(R.id.tc_detail_gift_price);
        tv_detail_price = (TextView) convertView.findViewById(R.id.tv_detail_price);

        tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
        tv_order_pay_time = (TextView) convertView.findViewById(R.id.tv_order_pay_time);
        tv_post_phone = (TextView) convertView.findViewById(R.id.tv_post_phone);
        tv_server_phone = (TextView) convertView.findViewById(R.id.tv_server_phone);

        iv_order_picture = (ImageView) convertView.findViewById(R.id.iv_order_picture);
        iv_order_picturce_label = (ImageView) convertView.findViewById(R.id.iv_order_picturce_label);
        btn_order_view = (Button) convertView.findViewById(R.id.btn_order_view);
        btn_order_confirm = (Button) convertView.findViewById(R.id.btn_order_confirm);
        btn_order_cancel = (Button) convertView.findViewById(R.id.btn_order_cancel);
        btn_order_delete = (Button) convertView.findViewById(R.id.btn_order_delete);
        btn_order_state_refund = (Button) convertView.findViewById(R.id.btn_order_state_refund);
        btn_order_apply_refund = (Button) convertView.findViewById(R.id.btn_order_apply_refund);
        btn_order_refund = (Button) convertView.findViewById(R.id.btn_order_refund);
        btn_order_pay = (Button) convertView.findViewById(R.id.btn_order_pay);
        ll_order_goods = (LinearLayout) convertView.findViewById(R.id.ll_order_goods);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_my_order_detail;
    }

    @Override
    protected void initListener() {
        // Handlers are attached only after the views are looked up in initView; every one of them
        // routes to onClick below.
        super.initListener();
        btn_order_cancel.setOnClickListener(this);
        btn_order_view.setOnClickListener(this);
        btn_order_confirm.setOnClickListener(this);
        btn_order_delete.setOnClickListener(this);
        btn_order_pay.setOnClickListener(this);
        btn_order_state_refund.setOnClickListener(this);
        btn_order_apply_refund.setOnClickListener(this);
        btn_order_refund.setOnClickListener(this);
        tv_server_phone.setOnClickListener(this);
        tv_post_phone.setOnClickListener(this);
        ll_order_goods.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Loading starts as soon as data is initialised; the views stay unfilled until successView
        // runs.
        loadDataById();
    }

    private void loadDataById() {
        // The progress HUD shown here is dismissed in finishView, which the model calls when the
        // request ends.
        zProgressHUD.show();
        OrderParamInfo orderParamInfo = new OrderParamInfo();
        // Reads the order id from the fragment arguments, which the caller must set under
        // "orderID".
        orderParamInfo.orderID = getArguments().getString("orderID");
        orderModel.loadDeail(orderParamInfo);
    }

    private void loadData() {
        // Round trip through Integer: state "2" becomes "3", status is set to 3, and state is set
        // back to "2". The stored state is rewritten in canonical number form, and a non-numeric
        // state throws NumberFormatException.
        orderDetail.state = "" + (Integer.valueOf(orderDetail.state) + 1);
        status = Integer.valueOf(orderDetail.state);
        orderDetail.state = (Integer.valueOf(orderDetail.state) - 1) + "";
        // Raw state "3" (status 4), type "2" and refundState "0" get the cancelled text. The
        // switch below can still replace the status text for other cases.
        if ("3".equals(orderDetail.state) && "2".equals(orderDetail.type) && "0".equals(orderDetail.refundState)) {
            tv_order_status.setText(ArshowApp.app.getString(R.string.order_cencel));
        } else {
            if (status == 3) {
                tv_order_status.setText(ArshowApp.app.getString(R.string.order_send_out));
            } else {
                tv_order_status.setText(OrderState.getState(status));
            }
        }
        txt_order_person.setText(ArshowApp.app.getString(R.string.order_user) + orderDetail.userName);
        txt_order_order_phone.setText(orderDetail.userPhone);
        txt_order_address.setText(ArshowApp.app.getString(R.string.order_adress) + orderDetail.userProvince + " " +
                orderDetail.userCity + " " + orderDetail.userArea + " " + orderDetail.userAddress);
        if (orderDetail.trace != null) {
            // With trace data the sign line shows carrier, tracking number and latest station, and
            // the time line shows that station's time; without it only a placeholder goes into the
            // sign line and the time text is left untouched.
            txt_order_order_sign.setText(orderDetail.express + " " + orderDetail.courierNumber + "\n" + orderDetail.trace.acceptStation);
            txt_order_time.setText(orderDetail.trace.acceptTime);
        } else
            txt_order_order_sign.setText(ArshowApp.app.getString(R.string.order_logistics));
        tv_order_original_price.setText("¥" + orderDetail.goodPrice);
        tv_order_goods_name.setText(orderDetail.goodName);
        // sellingType "1" shows points plus cash, for example "200+" and "¥9.9". Types "3" and "4"
        // show points only and hide the cash view. Any other type writes totalMoney without "¥"
        // and leaves both views' visibility as it was.
        if ("1".equals(orderDetail.sellingType)) {
            tc_detail_gift_price.setVisibility(View.VISIBLE);
            tv_detail_price.setVisibility(View.VISIBLE);
            tv_detail_price.setText("¥" + orderDetail.totalMoney);
            tc_detail_gift_price.setText(orderDetail.totalIntegral + "+");
        } else if ("3".equals(orderDetail.sellingType) || "4".equals(orderDetail.sellingType)) {
            tc_detail_gift_price.setVisibility(View.VISIBLE);
            tc_detail_gift_price.setText(orderDetail.totalIntegral);
            tv_detail_price.setVisibility(View.GONE);
        } else {
            tv_detail_price.setText(orderDetail.totalMoney);
        }
        tv_order_count.setText("x" + orderDetail.num);
        tv_order_freight.setText("¥" + orderDetail.freight);
        tv_order_number.setText(orderDetail.orderNumber);
        tv_order_pay_time.setText(orderDetail.payTime);
        tv_post_phone.setText(orderDetail.goodPhone);
        if (ArshowApp.companyDetailInfo != null)
            tv_server_phone.setText(ArshowApp.companyDetailInfo.telephone);
        PictureTailorUtils.tailor_280h210w(getActivity(), iv_order_picture, orderDetail.goodIcon);
        // Here sellingType is dereferenced directly, so it must be non-null, unlike the
        // null-tolerant checks just above.
        if (orderDetail.sellingType.equals("1")) {//积分加现金
            iv_order_picturce_label.setImageResource(R.drawable.integral_money_icon);
        } else if (orderDetail.sellingType.equals("3")) {//只积分
            iv_order_picturce_label.setImageResource(R.drawable.only_integral_icon);
        } else if (orderDetail.sellingType.equals("4")) {//夺宝
            iv_order_picturce_label.setImageResource(R.drawable.sweepstake);
        } else {//现金
            iv_order_picturce_label.setImageResource(R.drawable.only_money_icon);
        }

        // Switches on status, which is raw state + 1, so case 1 is raw state 0. A status outside 1
        // to 4 changes no button.
        switch (status) {
            case 1://待付款
                // Type 2 while awaiting payment is shown as "已关闭" (closed), and only delete is
                // offered; type must be numeric here or Integer.valueOf throws.
                if (Integer.valueOf(orderDetail.type) == 2) {
                    tv_order_status.setText("已关闭");
                    btn_order_view.setVisibility(View.GONE);
                    btn_order_delete.setVisibility(View.VISIBLE);
                    btn_order_pay.setVisibility(View.GONE);
                    btn_order_cancel.setVisibility(View.GONE);
                    btn_order_confirm.setVisibility(View.GONE);
                    btn_order_state_refund.setVisibility(View.GONE);
                    btn_order_refund.setVisibility(View.GONE);
                    btn_order_apply_refund.setVisibility(View.GONE);
                } else {
                    btn_order_cancel.setVisibility(View.VISIBLE);
                    btn_order_pay.setVisibility(View.VISIBLE);
                    btn_order_view.setVisibility(View.GONE);
                    btn_order_confirm.setVisibility(View.GONE);
                    btn_order_delete.setVisibility(View.GONE);
                    btn_order_state_refund.setVisibility(View.GONE);
                    btn_order_refund.setVisibility(View.GONE);
                    btn_order_apply_refund.setVisibility(View.GONE);
                }
                break;
            case 2://退款中
                setRefundType();
                break;
            case 3://已发货
                btn_order_view.setVisibility(View.VISIBLE);
                btn_order_confirm.setVisibility(View.VISIBLE);
                btn_order_pay.setVisibility(View.GONE);
                btn_order_cancel.setVisibility(View.GONE);
                btn_order_delete.setVisibility(View.GONE);
                btn_order_state_refund.setVisibility(View.GONE);
                btn_order_refund.setVisibility(View.GONE);
                btn_order_apply_refund.setVisibility(View.GONE);
                // A shipped order whose refund failed (refundState "3") keeps the shipped buttons
                // but shows the refund-failure text instead of the shipped text.
                if ("3".equals(orderDetail.refundState)) {
                    tv_order_status.setText(ArshowApp.app.getString(R.string.order_refund_failure));
                }
                break;
            case 4://已完成
                // A completed order with no refund (0) or a failed refund (3) gets the
                // finished-order buttons; any other refund state uses the refund layout. The
                // existing comment says type 2 means management and type 1 means purchase;
                // management orders hide the logistics button.
                if (Integer.valueOf(orderDetail.refundState) == 0 || Integer.valueOf(orderDetail.refundState) == 3) {
                    if ("2".equals(orderDetail.type))//2表示管理 1表示购买
                        btn_order_view.setVisibility(View.GONE);
                    else
                        btn_order_view.setVisibility(View.VISIBLE);
                    btn_order_delete.setVisibility(View.VISIBLE);
                    btn_order_pay.setVisibility(View.GONE);
                    btn_order_cancel.setVisibility(View.GONE);
                    btn_order_confirm.setVisibility(View.GONE);
                    btn_order_state_refund.setVisibility(View.GONE);
                    btn_order_refund.setVisibility(View.GONE);
                    btn_order_apply_refund.setVisibility(View.GONE);
                } else {
                    setRefundType();
                }
                break;
        }
        // Built last, after the record is rendered; this also re-creates the engine with the fresh
        // order id after every reload.
        orderEngine = new OrderEngine(this, getActivity(), orderDetail.orderID);
    }

    private void setRefundType() {
        // Overwrites any status text set earlier in loadData with the refund-state label.
        tv_order_status.setText(RefundType.getState(Integer.valueOf(orderDetail.refundState)));
        switch (Integer.valueOf(orderDetail.refundState)) {
            case 0://初始态
                // Points-only and sweepstake orders (sellingType "3" or "4") get a confirm button
                // instead of apply-refund while no refund has started.
                if ("3".equals(orderDetail.sellingType) || "4".equals(orderDetail.sellingType)) {
                    btn_order_cancel.setVisibility(View.GONE);
                    btn_order_confirm.setVisibility(View.VISIBLE);
                    btn_order_pay.setVisibility(View.GONE);
                    btn_order_delete.setVisibility(View.GONE);
                    btn_order_state_refund.setVisibility(View.GONE);
                    btn_order_view.setVisibility(View.GONE);
                    btn_order_refund.setVisibility(View.GONE);
                    btn_order_apply_refund.setVisibility(View.GONE);
                } else {
                    btn_order_cancel.setVisibility(View.GONE);
                    btn_order_pay.setVisibility(View.GONE);
                    btn_order_delete.setVisibility(View.GONE);
                    btn_order_state_refund.setVisibility(View.GONE);
                    btn_order_refund.setVisibility(View.GONE);
                    btn_order_apply_refund.setVisibility(View.VISIBLE);
                    btn_order_view.setVisibility(View.GONE);
                    btn_order_confirm.setVisibility(View.GONE);
                }
                break;
            case 1://申请状态
                btn_order_state_refund.setVisibility(View.VISIBLE);
                btn_order_refund.setVisibility(View.VISIBLE);
                btn_order_apply_refund.setVisibility(View.GONE);
                btn_order_view.setVisibility(View.GONE);
                btn_order_pay.setVisibility(View.GONE);
                btn_order_delete.setVisibility(View.GONE);
                btn_order_cancel.setVisibility(View.GONE);
                btn_order_confirm.setVisibility(View.GONE);
                break;
            // Success and failure show the same refund buttons as the applied state, plus delete;
            // a refundState outside 0 to 3 changes no button.
            case 2://成功状态
                btn_order_state_refund.setVisibility(View.VISIBLE);
                btn_order_refund.setVisibility(View.VISIBLE);
                btn_order_apply_refund.setVisibility(View.GONE);
                btn_order_delete.setVisibility(View.VISIBLE);
                btn_order_view.setVisibility(View.GONE);
                btn_order_confirm.setVisibility(View.GONE);
                btn_order_pay.setVisibility(View.GONE);
                btn_order_cancel.setVisibility(View.GONE);
                break;
            case 3://失败状态
                btn_order_state_refund.setVisibility(View.VISIBLE);
                btn_order_refund.setVisibility(View.VISIBLE);
                btn_order_apply_refund.setVisibility(View.GONE);
                btn_order_view.setVisibility(View.GONE);
                btn_order_delete.setVisibility(View.VISIBLE);
                btn_order_pay.setVisibility(View.GONE);
                btn_order_cancel.setVisibility(View.GONE);
                btn_order_confirm.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The parent handler runs for every click, before the early return that applies while no
        // order is loaded.
        super.onClick(v);
        if (orderEngine == null) {
            return;
        }
        // Refreshes the engine's context on each click, since it was built with the activity seen
        // at load time.
        orderEngine.setContext(getActivity());
        switch (v.getId()) {
            case R.id.ll_order_goods:
                // With no sellingID the method returns here, so the shared event and statistics
                // steps at the end are skipped.
                if (!TextUtils.isEmpty(orderDetail.sellingID)) {
                    Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                    intent.putExtra("sellingID", orderDetail.sellingID);
                    startActivity(intent);
                    break;
                }
                return;
            case R.id.tv_post_phone:
                // Dials the number currently shown in the view, not a value read from orderDetail.
                orderEngine.callPhone(getActivity(), tv_post_phone.getText().toString(), ArshowApp.app.getString(R.string.aftermarket_call));
                break;
            case R.id.tv_server_phone:
                orderEngine.callPhone(getActivity(), tv_server_phone.getText().toString(), ArshowApp.app.getString(R.string.order_call));
                break;
            case R.id.btn_order_apply_refund://申请退款
                // Gives the engine the order id and the logged-in account's aid before the
                // apply-refund event is sent below.
                orderEngine.setUsrData(orderDetail.orderID, ArshowApp.app.getAccount().aid);
                evn = OrderStateEvent.APPLICANT;
                orderStatistics = StatisticsEventID.ORDER_DETAILS_REFUND;//退款
                break;
            case R.id.btn_order_state_refund:
                //退款状态
                Bundle bundle = new Bundle();
                bundle.putString("applyRefundTime", orderDetail.applyRefundTime);
                bundle.putString("refundSuccessTime", orderDetail.successRefundTime);
                bundle.putString("orderID", orderDetail.orderID);
                bundle.putString("toRefundStatus", orderDetail.refundState);
                // Replaces the content of fl_my_order_detail with the refund status screen,
                // passing the refund times, order id and refund state as arguments.
                switchFragment(new RefundStatusFragment(), R.id.fl_my_order_detail, RefundStatusFragment.class.getSimpleName(), bundle);
                break;
            case R.id.btn_order_refund:
                orderEngine.setContext(getActivity());
                // No statistics id is set for this button, so only the state event runs after the
                // switch.
                evn = OrderStateEvent.APPLICANTDESCRIPTION;
                break;
            case R.id.btn_order_cancel:
                // Passes the raw server state, not status, as the engine's type before the cancel
                // event is sent.
                orderEngine.setType(Integer.parseInt(orderDetail.state));
                evn = OrderStateEvent.CANCEL;
                orderStatistics = StatisticsEventID.ORDER_DETAILS_CENTER;//取消订单
                break;
            case R.id.btn_order_pay:
                PopuPayInfo popuPayInfo = new PopuPayInfo();
                popuPayInfo.parent = convertView;
                popuPayInfo.orderNumber = orderDetail.orderNumber;
                popuPayInfo.title = orderDetail.goodName;
                popuPayInfo.money = orderDetail.totalMoney;
                popuPayInfo.attach_Ali = "" + PayAttach.ALIPAY_GOOD;
                popuPayInfo.attach_WX = "" + PayAttach.WXPAY_GOOD;
                // The popup gets this fragment as its IPay callback and charges totalMoney under
                // orderNumber. The attach values mark the payment as a goods payment for each
                // channel.
                PopuWindowUtil.showPayPopuWindow(getActivity(), this, popuPayInfo);
                break;
            case R.id.btn_order_view:
                Intent intent = new Intent(getActivity(), MyOrderExpressActivity.class);
                intent.putExtra("orderID", orderDetail.orderID);
                intent.putExtra("express", orderDetail.express);
                intent.putExtra("courierNumber", orderDetail.courierNumber);
                startActivity(intent);
                // Logistics opens its own screen and sets no state event, so only the statistics
                // step below runs.
                orderStatistics = StatisticsEventID.ORDER_DETAILS_LOGISTICS;//订单物流
                break;
            case R.id.btn_order_confirm:
                evn = OrderStateEvent.CONFIRMATION;
                orderStatistics = StatisticsEventID.ORDER_DETAILS_CONFIRM;//确认订单
                break;
            case R.id.btn_order_delete:
                evn = OrderStateEvent.DELETEORDER;
                orderStatistics = StatisticsEventID.ORDER_DETAILS_DELETE;//删除订单
                break;
        }
        // Each event-setting case above ends up here. The engine receives the raw state; for
        // example, a shipped order has status 3 and raw state 2. evn is reset afterwards so the
        // event is sent only once.
        if (evn != null) {
            orderEngine.orderState(Integer.parseInt(orderDetail.state), evn);
            evn = null;
        }

        // Zero means nothing to log; the id is reset after saving so the next click does not log
        // the same event again.
        if (orderStatistics > 0) {
            StatisticsModel.saveNumberEvent(orderStatistics, getActivity());
            orderStatistics = 0;
        }
    }

    @Override
    public void onSuccess() {
        // The no-argument success callback closes the whole activity rather than reloading the
        // detail.
        getActivity().finish();
    }

    @Override
    public void onFailure() {
        ArshowContextUtil.toast(R.string.pay_failure);
    }

    @Override
    public void onSuccess(String data) {
        // The string-argument success callback ignores its data and closes the activity.
        getActivity().finish();
    }

    @Override
    public void onFailure(PayResult data) {
        // Shows the payment result's memo text directly as the toast.
        Toast.makeText(ArshowApp.app, data.getMemo(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; this needs the same activity to still
        // be attached.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPaySuccess() {
        ArshowContextUtil.toast(R.string.pay_success);
        // Reloads the order after payment so the status and buttons show the new server state.
        loadDataById();
    }

    @Override
    public void onPayFailure() {
        ArshowContextUtil.toast(R.string.pay_failure);
    }

    @Override
    public void onPayCancel() {
        ArshowContextUtil.toast(R.string.pay_cancel);
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        // A response whose sts is not 0 is ignored, so the views keep their previous contents. On
        // success only the first element of biz is used.
        OrderDetaiBean orderDetaiBean = (OrderDetaiBean) data;
        if (null != orderDetaiBean && orderDetaiBean.sts == 0) {
            orderDetail = orderDetaiBean.biz.get(0);
            loadData();
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // Every load error shows the same no-network toast; the error text passed in is not shown.
        Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {
        // Runs when the request ends, closing the HUD opened in loadDataById.
        zProgressHUD.dismiss();
    }
}
