/*
 * Binds one order from the user's order list to a row view. It turns the order's state, refund
 * state, order type and selling type into a status label and a set of visible action buttons.
 * initView looks up the views, and initData fills the text and price area, chooses the label,
 * decides which of the eight buttons are shown and builds the OrderEngine that onClick uses, so
 * initData has to run before any click. onClick maps the tapped button to an OrderStateEvent,
 * passes it with the raw state to the engine, and records a statistics event for some buttons.
 */
package com.obbefen.arleague.arshow.holder.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.order.OrderEngine;
import com.obbefen.arleague.arshow.enums.OrderState;
import com.obbefen.arleague.arshow.enums.OrderStateEvent;
import com.obbefen.arleague.arshow.enums.RefundType;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

/**
 * The holder is the click listener for all eight action buttons; the view fields are filled in
 * initView, and state, orderEngine, orderStatistics and evn are shared between initData and
 * onClick.
 */
public class MyOrderHolder extends DefaultHolder<MyOrderBean.MyOrder> implements View.OnClickListener {

	private TextView tv_order_sate;
	private TextView tv_order_name;
	private TextView tv_order_price;
	private TextView tv_order_number;
	private TextView tv_order_count;
	private TextView tv_actual_pay;
	private TextView tv_actual_pay_money;
	private ImageView iv_order_picturce;
	private ImageView iv_order_picturce_label;
	private Button btn_order_cancel;
	private Button btn_order_confirm;
	private Button btn_order_pay;
	private Button btn_order_delete;
	private Button btn_order_view;
	private Button btn_order_refund;
	private Button btn_order_apply_refund;
	private Button btn_order_state_refund;
	private LinearLayout ll_actual_pay;
	/**
	 * Order state shifted up by one from data.state, so a data.state of 0 becomes 1; the switch in
	 * initData and the cancel call use this shifted value, while onClick passes the unshifted
	 * data.state to the engine.
	 */
	private int state;
	private OrderEngine orderEngine;
	private OnLoadListener loadListener;
	/**
	 * Statistics event ID for the current click, reset to 0 at the start of each click; 0 means no
	 * event is recorded.
	 */
	private int orderStatistics;
	/**
	 * Event chosen by the last click; it keeps its value between clicks, so a click that matches
	 * no case reuses the previous event.
	 */
	private OrderStateEvent evn;

	public MyOrderHolder(OnLoadListener loadListener, MyOrderBean.MyOrder data,
			DefaultAdapter<MyOrderBean.MyOrder> adapter, View convertView) {
		super(data, adapter, convertView);
		this.loadListener = loadListener;
	}

	@Override
	public void initView() {
		tv_order_sate = (TextView) convertView.findViewById(R.id.tv_order_sate);
		tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
		tv_order_price = (TextView) convertView
				.findViewById(R.id.tv_order_price);
		tv_actual_pay = (TextView) convertView.findViewById(R.id.tv_actual_pay);
		tv_actual_pay_money = (TextView) convertView
				.findViewById(R.id.tv_actual_pay_money);

		tv_order_number = (TextView) convertView
				.findViewById(R.id.tv_order_number);
		tv_order_count = (TextView) convertView
				.findViewById(R.id.tv_order_count);
		iv_order_picturce = (ImageView) convertView
				.findViewById(R.id.iv_order_picturce);
		iv_order_picturce_label = (ImageView) convertView
				.findViewById(R.id.iv_order_picturce_label);
		btn_order_cancel = (Button) convertView
				.findViewById(R.id.btn_order_cancel);
		btn_order_view = (Button) convertView.findViewById(R.id.btn_order_view);
		btn_order_confirm = (Button) convertView
				.findViewById(R.id.btn_order_confirm);
		btn_order_delete = (Button) convertView
				.findViewById(R.id.btn_order_delete);
		btn_order_pay = (Button) convertView.findViewById(R.id.btn_order_pay);
		btn_order_refund = (Button) convertView
				.findViewById(R.id.btn_order_refund);
		btn_order_apply_refund = (Button) convertView
				.findViewById(R.id.btn_order_apply_refund);
		btn_order_state_refund = (Button) convertView
				.findViewById(R.id.btn_order_state_refund);

		ll_actual_pay = (LinearLayout) convertView
				.findViewById(R.id.ll_actual_pay);

	}

	@Override
	public void initData() {
		// Derives state as data.state plus one, then writes data.state back minus one so it keeps
		// its number: "2" becomes "3", state is read as 3, and data.state returns to "2". A
		// non-numeric state throws NumberFormatException here.
		data.state = "" + (Integer.valueOf(data.state) + 1);
		state = Integer.valueOf(data.state);
		data.state = "" + (Integer.valueOf(data.state) - 1);
		tv_order_number.setText(data.createTime);
		tv_order_name.setText(data.goodName);
		tv_order_price.setText("¥" + data.goodPrice);
		tv_order_count.setText("x" + data.num);
		PictureTailorUtils.tailor_280h210w(adapter.fragment.getActivity(),
				iv_order_picturce, data.goodIcon);

		// 按销售类型显示实付积分/金额及角标
		if (data.sellingType.equals("1")) {
			// sellingType must be non-null because equals is called on it. 1 shows integral and
			// money joined by "+", 3 shows integral only, 2 shows money only, and 4 shows integral
			// with the sweepstake badge. Any other value leaves the pay area and badge as they
			// were.
			ll_actual_pay.setVisibility(View.VISIBLE);
			tv_actual_pay.setVisibility(View.VISIBLE);
			tv_actual_pay_money.setVisibility(View.VISIBLE);
			tv_actual_pay.setText(data.totalIntegral + "+");
			tv_actual_pay_money.setText("¥" + data.totalMoney);
			iv_order_picturce_label
					.setImageResource(R.drawable.integral_money_icon);
		} else if (data.sellingType.equals("3")) {
			ll_actual_pay.setVisibility(View.VISIBLE);
			tv_actual_pay.setVisibility(View.VISIBLE);
			tv_actual_pay.setText(data.totalIntegral);
			tv_actual_pay_money.setVisibility(View.GONE);
			iv_order_picturce_label
					.setImageResource(R.drawable.only_integral_icon);
		} else if (data.sellingType.equals("2")) {
			ll_actual_pay.setVisibility(View.VISIBLE);
			tv_actual_pay.setVisibility(View.GONE);
			tv_actual_pay_money.setVisibility(View.VISIBLE);
			tv_actual_pay_money.setText("¥" + data.totalMoney);
			iv_order_picturce_label
					.setImageResource(R.drawable.only_money_icon);
		} else if (data.sellingType.equals("4")) {
			ll_actual_pay.setVisibility(View.VISIBLE);
			tv_actual_pay.setVisibility(View.VISIBLE);
			tv_actual_pay.setText(data.totalIntegral);
			tv_actual_pay_money.setVisibility(View.GONE);
			iv_order_picturce_label.setImageResource(R.drawable.sweepstake);
		}

		// 积分订单系统关闭
		if ("3".equals(data.state) && "2".equals(data.type)
				&& "0".equals(data.refundState)) {
			// Shifted state 4 (data.state "3") with type "2" and refund state "0" is labelled
			// closed; shifted state 3 gets the sent-out text, and every other state takes its text
			// from OrderState. The switch below can replace this label.
			tv_order_sate.setText(ArshowApp.app.getString(R.string.order_colse));
		} else if (state == 3) {
			tv_order_sate.setText(ArshowApp.app
					.getString(R.string.order_send_out));
		} else {
			tv_order_sate.setText(OrderState.getState(state));
		}
		// Picks the buttons from the shifted state; any value other than 1 to 4 leaves every
		// button's visibility unchanged.
		switch (state) {

		case 1: // 待付款
			// Type 2 orders awaiting payment are shown as closed with only the delete button;
			// other orders can be cancelled or paid.
			if (Integer.valueOf(data.type) == 2) {
				tv_order_sate.setText("已关闭");
				// 积分订单
				btn_order_view.setVisibility(View.GONE);
				btn_order_delete.setVisibility(View.VISIBLE);

				btn_order_pay.setVisibility(View.GONE);
				btn_order_cancel.setVisibility(View.GONE);
				btn_order_confirm.setVisibility(View.GONE);
				btn_order_refund.setVisibility(View.GONE);
				btn_order_apply_refund.setVisibility(View.GONE);
				btn_order_state_refund.setVisibility(View.GONE);
			} else {
				btn_order_cancel.setVisibility(View.VISIBLE);
				btn_order_pay.setVisibility(View.VISIBLE);

				btn_order_view.setVisibility(View.GONE);
				btn_order_confirm.setVisibility(View.GONE);
				btn_order_delete.setVisibility(View.GONE);
				btn_order_refund.setVisibility(View.GONE);
				btn_order_apply_refund.setVisibility(View.GONE);
				btn_order_state_refund.setVisibility(View.GONE);
			}

			break;
		case 2: // 待发货
			// While awaiting shipment, both the label and the buttons depend only on the refund
			// state.
			setRefundType();
			break;
		case 3: // 待收货
			btn_order_view.setVisibility(View.VISIBLE);
			btn_order_confirm.setVisibility(View.VISIBLE);

			btn_order_pay.setVisibility(View.GONE);
			btn_order_cancel.setVisibility(View.GONE);
			btn_order_delete.setVisibility(View.GONE);
			btn_order_refund.setVisibility(View.GONE);
			btn_order_apply_refund.setVisibility(View.GONE);
			btn_order_state_refund.setVisibility(View.GONE);
			// Refund state 3 replaces the label with the refund-failure text, while the buttons
			// stay those of an order awaiting receipt.
			if ("3".equals(data.refundState)) {
				tv_order_sate.setText(ArshowApp.app
						.getString(R.string.order_refund_failure));
			} else {
				tv_order_sate.setText(OrderState.getState(state));
			}
			break;
		case 4:

			// Refund state 0 or 3 treats the order as finished: delete is shown, and logistics
			// viewing is hidden for type "2" orders. Any other refund state hands the label and
			// buttons to setRefundType.
			if (Integer.valueOf(data.refundState) == 0
					|| Integer.valueOf(data.refundState) == 3) {
				if ("2".equals(data.type)) {
					btn_order_view.setVisibility(View.GONE);
				} else {
					btn_order_view.setVisibility(View.VISIBLE);
				}
				btn_order_delete.setVisibility(View.VISIBLE);

				btn_order_pay.setVisibility(View.GONE);
				btn_order_cancel.setVisibility(View.GONE);
				btn_order_confirm.setVisibility(View.GONE);
				btn_order_refund.setVisibility(View.GONE);
				btn_order_apply_refund.setVisibility(View.GONE);
				btn_order_state_refund.setVisibility(View.GONE);
			} else {
				setRefundType();
			}

			break;
		}
		// Built on every bind with this order's ID; onClick dereferences this engine, so a click
		// before initData would fail.
		orderEngine = new OrderEngine(loadListener,
				adapter.fragment.getActivity(), data.orderID);
	}

	/**
	 * 正常订单退款状态等问题。
	 */
	private void setRefundType() {
		// Used for shifted states 2 and 4. The label comes from RefundType for the numeric refund
		// state, and each case below sets the visibility of all eight buttons. A refund state
		// outside 0 to 3 changes only the label.
		tv_order_sate.setText(RefundType.getState(Integer
				.valueOf(data.refundState)));
		switch (Integer.valueOf(data.refundState)) {

		/**
		 * 0：未申请 1：申请中 2：审核通过,退款中 3：审核未通过
		 */
		case 0:

			// Selling types 3 and 4 show only the confirm button, so no refund can be applied for;
			// other selling types show only the apply-refund button.
			if ("3".equals(data.sellingType) || "4".equals(data.sellingType)) {
				btn_order_cancel.setVisibility(View.GONE);
				btn_order_confirm.setVisibility(View.VISIBLE);

				btn_order_pay.setVisibility(View.GONE);
				btn_order_delete.setVisibility(View.GONE);
				btn_order_apply_refund.setVisibility(View.GONE);
				btn_order_refund.setVisibility(View.GONE);
				btn_order_view.setVisibility(View.GONE);
				btn_order_state_refund.setVisibility(View.GONE);
			} else {
				btn_order_cancel.setVisibility(View.GONE);
				btn_order_pay.setVisibility(View.GONE);
				btn_order_delete.setVisibility(View.GONE);
				btn_order_refund.setVisibility(View.GONE);
				btn_order_apply_refund.setVisibility(View.VISIBLE);

				btn_order_view.setVisibility(View.GONE);
				btn_order_confirm.setVisibility(View.GONE);
				btn_order_state_refund.setVisibility(View.GONE);
			}

			break;
		case 1: // 申请中
			btn_order_refund.setVisibility(View.VISIBLE);
			btn_order_apply_refund.setVisibility(View.GONE);
			btn_order_state_refund.setVisibility(View.VISIBLE);

			btn_order_view.setVisibility(View.GONE);
			btn_order_pay.setVisibility(View.GONE);
			btn_order_delete.setVisibility(View.GONE);
			btn_order_cancel.setVisibility(View.GONE);
			btn_order_confirm.setVisibility(View.GONE);
			break;
		case 2: // 审核通过
			btn_order_refund.setVisibility(View.VISIBLE);
			btn_order_apply_refund.setVisibility(View.GONE);
			btn_order_state_refund.setVisibility(View.VISIBLE);
			btn_order_delete.setVisibility(View.VISIBLE);

			btn_order_view.setVisibility(View.GONE);
			btn_order_confirm.setVisibility(View.GONE);
			btn_order_pay.setVisibility(View.GONE);
			btn_order_cancel.setVisibility(View.GONE);
			break;
		case 3: // 审核未通过
			btn_order_refund.setVisibility(View.VISIBLE);
			btn_order_state_refund.setVisibility(View.VISIBLE);
			btn_order_apply_refund.setVisibility(View.GONE);

			btn_order_view.setVisibility(View.GONE);
			btn_order_delete.setVisibility(View.GONE);
			btn_order_pay.setVisibility(View.GONE);
			btn_order_cancel.setVisibility(View.GONE);
			btn_order_confirm.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void initListener() {
		// Every action button routes to onClick, which tells them apart by view ID.
		btn_order_cancel.setOnClickListener(this);
		btn_order_view.setOnClickListener(this);
		btn_order_confirm.setOnClickListener(this);
		btn_order_delete.setOnClickListener(this);
		btn_order_pay.setOnClickListener(this);
		btn_order_refund.setOnClickListener(this);
		btn_order_apply_refund.setOnClickListener(this);
		btn_order_state_refund.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// A result of 0 from the network check means offline: only a toast is shown, and nothing
		// reaches the engine or the statistics.
		if (ArshowContextUtil.isNetworkAvailable(adapter.fragment.getActivity()) == 0) {
			ArshowContextUtil.toast(R.string.no_network);
		} else {
			// The engine gets the activity again on every click, and orderStatistics is cleared so
			// that buttons setting no event ID record nothing.
			orderEngine.setContext(adapter.fragment.getActivity());
			orderStatistics = 0;
			switch (v.getId()) {
			case R.id.btn_order_apply_refund: // 申请退款
				// Apply refund gives the engine the order ID and the logged-in account's aid.
				orderEngine.setUsrData(data.orderID, ArshowApp.app.getAccount().aid);
				evn = OrderStateEvent.APPLICANT;

				orderStatistics = StatisticsEventID.ORDER_REFUND;
				break;
			case R.id.btn_order_state_refund: // 退款状态
				orderEngine.setData(data, adapter);
				evn = OrderStateEvent.APPLICANTSTATE;
				break;
			case R.id.btn_order_refund: // 退款说明
				evn = OrderStateEvent.APPLICANTDESCRIPTION;
				break;
			case R.id.btn_order_cancel: // 取消订单
				// Cancel passes the shifted state, unlike the orderState call below, which parses
				// data.state.
				orderEngine.setType(state);
				evn = OrderStateEvent.CANCEL;

				orderStatistics = StatisticsEventID.ORDER_CENTER;
				break;
			case R.id.btn_order_pay: // 付款
				// The payment notify URL is written onto the bean before the bean is handed to the
				// engine.
				data.alipayNotifyUrl = "http://www.shop.example/ARShowServer1.0/alipay_notify.jsp";
				orderEngine.setData(data, adapter);
				evn = OrderStateEvent.PAY;
				break;
			case R.id.btn_order_view: // 查看物流
				orderEngine.setData(data, adapter);
				evn = OrderStateEvent.CHECKLOGISTICS;

				orderStatistics = StatisticsEventID.ORDER_LOGISTICS;
				break;
			case R.id.btn_order_confirm: // 确认收货
				evn = OrderStateEvent.CONFIRMATION;

				orderStatistics = StatisticsEventID.ORDER_CONFIRM;
				break;
			case R.id.btn_order_delete: // 删除订单
				evn = OrderStateEvent.DELETEORDER;

				orderStatistics = StatisticsEventID.ORDER_DELETE;
				break;
			}
			// The engine receives the unshifted state parsed from data.state together with the
			// chosen event.
			orderEngine.orderState(Integer.parseInt(this.data.state), evn);

			// Only apply refund, cancel, view logistics, confirm and delete set an ID above 0, so
			// only those clicks are counted.
			if (orderStatistics > 0) {
				StatisticsModel.saveNumberEvent(orderStatistics,
						adapter.fragment.getActivity());
			}

		}

	}
}
