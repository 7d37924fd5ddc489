/*
 * Runs the user actions on one order: delete, cancel, confirm receipt, request a refund, pay, and
 * view logistics or refund status. It turns the server's answers into toasts, HUD messages and an
 * OnLoadListener.onSuccess call. Requests go through an OrderModel that reports back to this
 * object as its IResultView. The state field records which action started last, and successView
 * and errorView switch on it, so one engine should drive one request at a time. orderState
 * dispatches on a numeric order state and an OrderStateEvent; setUsrData, setContext, setType and
 * setData must first supply the fields its handlers read.
 */
package com.obbefen.arleague.arshow.engine.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.PopuPayInfo;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.beans.order.OrderParamInfo;
import com.obbefen.arleague.arshow.enums.OrderState;
import com.obbefen.arleague.arshow.enums.OrderStateEvent;
import com.obbefen.arleague.arshow.enums.PayAttach;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.mvp.model.order.OrderModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderExpressActivity;
import com.obbefen.arleague.arshow.ui.activity.order.RefundActivity;
import com.obbefen.arleague.arshow.ui.activity.order.refundstate.RefundStatusActivity;
import com.obbefen.arleague.arshow.ui.fragment.order.MyOrderPayFragment;
import com.obbefen.arleague.arshow.utils.addneed.PopuWindowUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIntentUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import org.xutils.common.Callback;

public class OrderEngine implements IResultView {

    /**
     * Set by the constructor and replaced by setUsrData; delete, cancel and confirm send it, while
     * requestServerRefund takes its own orderID argument.
     */
    private String orderID;
    private Context context;
    /**
     * Compared against OrderState.STATE_POST.ordinal() when cancelOrder is reached through
     * orderState.
     */
    private int type;
    private final OrderModel orderModel;
    private Callback.Cancelable cancelable;
    private OnLoadListener loadListener;
    /**
     * TYPE_DELETE and TYPE_CANCEL are also sent to the server as the operation type, as "1" and
     * "2"; TYPE_VALIDATION and TYPE_REFUND only tag state.
     */
    private final static int TYPE_DELETE = 1;//删除
    private final static int TYPE_CANCEL = 2;//取消
    private final static int TYPE_VALIDATION = 3;//收货状态
    private final static int TYPE_REFUND = 4;//申请退货
    /**
     * data and adapter come from setData and must be set before pay, orderLogistics or
     * refundOrderState run.
     */
    private MyOrderBean.MyOrder data;
    private DefaultAdapter<MyOrderBean.MyOrder> adapter;
    private ZProgressHUD zProgressHUD;
    private String userId;
    //设置为改变订单的状态值
    private int state;

    public OrderEngine(OnLoadListener loadListener, Activity activity, String orderID) {
        this.orderID = orderID;
        this.loadListener = loadListener;
        zProgressHUD = new ZProgressHUD(activity);

        // The model reports results back through this object's IResultView methods.
        orderModel = new OrderModel(this);
    }

    //删除订单
    public void deleteOrder() {
        // state is set before the request so the response is handled as a delete.
        state = TYPE_DELETE;
        requestOrder(TYPE_DELETE);
    }

    //确认收货
    public void confirmOrder() {
        state = TYPE_VALIDATION;
        // The HUD stays up until settingsConfirmOrderData or errorView dismisses it.
        zProgressHUD.show();
        OrderParamInfo info = new OrderParamInfo();
        info.orderID = orderID;
        info.userID = ArshowApp.app.getAccount().aid;
        orderModel.countersignServerOrder(info);
    }

    //删除、取消订单的请求
    private void requestOrder(int type) {
        OrderParamInfo info = new OrderParamInfo();
        info.orderID = orderID;
        // The action code goes as a string, e.g. TYPE_CANCEL becomes "2"; the user id always comes
        // from the logged-in account.
        info.type = type + "";
        info.userID = ArshowApp.app.getAccount().aid;
        orderModel.operateOrder(info);
    }

    //服务器申请退货
    public void requestServerRefund(String orderID, String userId) {
        zProgressHUD.show();
        OrderParamInfo info = new OrderParamInfo();
        info.orderID = orderID;
        info.userID = ArshowApp.app.getAccount().aid;
        // state is set before the model call so the reply reaches setRequestServerRefund.
        state = TYPE_REFUND;
        orderModel.requestServerRefund(info);
    }

    //取消网络请求
    public void cancelRequest() {
        // Only cancels a request that exists and is not already cancelled.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(Object data) {
        // The model's data is assumed to be a MyOrderBean; any other type throws
        // ClassCastException here.
        MyOrderBean bean = (MyOrderBean) data;
        // A state with no matching case, such as 0 before any action, is ignored.
        switch (state) {
            case TYPE_DELETE:
            case TYPE_CANCEL:
                setOrderData(bean);
                break;
            case TYPE_VALIDATION:
                settingsConfirmOrderData(bean);
                break;
            case TYPE_REFUND:
                setRequestServerRefund(bean);
                break;
        }
    }

    //确认收货的处理
    private void settingsConfirmOrderData(MyOrderBean bean) {
        // sts 0 means the server accepted the action.
        if (bean.sts == 0) {
            zProgressHUD.dismiss();
            loadListener.onSuccess();
        } else {
            zProgressHUD.dismissWithFailure(ArshowApp.app.getString(R.string.confirmation_order_failure));
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // Chooses the failure text by the action in progress; delete and cancel share deleteToast.
        switch (state) {
            case TYPE_DELETE:
            case TYPE_CANCEL:
                deleteToast();
                break;
            case TYPE_VALIDATION:
                zProgressHUD.dismissWithFailure(ArshowApp.app.getString(R.string.confirmation_order_failure));
                break;
            case TYPE_REFUND:
                zProgressHUD.dismissWithFailure(ArshowApp.app.getString(R.string.refund_order_failuer));
                break;
        }
    }

    @Override
    public void finishView() {

    }

    private void setOrderData(MyOrderBean bean) {
        // A non-zero sts is a failure; on success the toast matches the action and the listener's
        // onSuccess follows.
        if (bean.sts != 0) {
            deleteToast();
        } else {
            if (state == TYPE_DELETE) {
                ArshowContextUtil.toast(R.string.delete_order_success);
            } else if (state == TYPE_CANCEL) {
                ArshowContextUtil.toast(R.string.cancel_order_success);
            }
            loadListener.onSuccess();
        }
    }

    private void deleteToast() {
        String msg = null;
        // Only reached for delete and cancel, the two states that set a message.
        switch (state) {
            case TYPE_DELETE:
                msg = ArshowApp.app.getString(R.string.delete_order_failure);
                break;
            case TYPE_CANCEL:
                msg = ArshowApp.app.getString(R.string.cencel_order_failure);
                break;
        }
        zProgressHUD.dismissWithFailure(msg);
    }

    public void setRequestServerRefund(MyOrderBean bean) {
        // On success the listener is notified before the check toast and before the HUD closes.
        if (bean.sts != 0) {
            zProgressHUD.dismissWithFailure(ArshowApp.app.getString(R.string.refund_order_failuer));
        } else {
            loadListener.onSuccess();
            ArshowContextUtil.toast(R.string.refund_order_check);
            zProgressHUD.dismiss();
        }

    }

    //取消订单提示弹窗
    public void cancelOrder(Context context, int type) {
        // When type equals STATE_POST's ordinal, the dialog offers a refund, which opens
        // RefundActivity, as well as confirming the cancellation; other types get a plain confirm
        // or cancel dialog.
        if (type == OrderState.STATE_POST.ordinal()) {
            new ArshowDialog.Builder(context)
                    .setMessage(ArshowApp.app.getString(R.string.is_cencel_paying_order))
                    .setNegativeButton(R.string.dialog_refund, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            context.startActivity(new Intent(context, RefundActivity.class));
                        }
                    })
                    .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Both confirm buttons set state to TYPE_CANCEL before sending, so the
                            // reply is handled as a cancel.
                            state = TYPE_CANCEL;
                            requestOrder(TYPE_CANCEL);
                        }
                    })
                    .show();
        } else {
            new ArshowDialog.Builder(context)
                    .setMessage(ArshowApp.app.getString(R.string.is_cencel_order))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            state = TYPE_CANCEL;
                            requestOrder(TYPE_CANCEL);
                        }
                    })
                    .show();
        }
    }

    //确认收货
    public void confirmOrder(Context context) {
        new ArshowDialog.Builder(context)
                .setMessage(ArshowApp.app.getString(R.string.order_is_receiving))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Calls the no-argument confirmOrder, which shows the HUD and sends the
                        // request.
                        confirmOrder();
                    }
                })
                .show();
    }

    //拨打电话
    public void callPhone(Context context, String phoneNumber, String callkfphone) {
        // The message is callkfphone followed directly by phoneNumber, so callkfphone carries its
        // own separator; context must be an Activity because the confirm button casts it.
        new ArshowDialog.Builder(context)
                .setTitle(R.string.dialog_hint)
                .setMessage(callkfphone + phoneNumber)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ArshowIntentUtil.callPhone((Activity) context, phoneNumber);
                    }
                })
                .show();
    }

    //各种状态
    public void orderState(int orderState, OrderStateEvent orderStateEvent) {
        // Values outside 0 to 3 do nothing; e.g. orderState(2, CHECKLOGISTICS) goes through
        // confirmationOrder to orderLogistics.
        switch (orderState) {
            case 0:
                //待支付
                noPayOrder(orderStateEvent);
                break;
            case 1:
                //待发货、退款申请中、退款中
                unfilledOrder(orderStateEvent);
                break;
            case 2:
                //待确认收货
                confirmationOrder(orderStateEvent);
                break;
            case 3:
                //已完成
                completeOrder(orderStateEvent);
                break;
        }
    }

    //待支付
    private void noPayOrder(OrderStateEvent orderState) {
        // CANCEL uses the context and type fields, so setContext and setType must have run.
        switch (orderState) {
            case PAY:
                pay();
                break;
            case CANCEL:
                cancelOrder(context, type);
                break;
            case DELETEORDER:
                deleteOrder();
                break;
        }
    }

    //待发货
    private void unfilledOrder(OrderStateEvent state) {
        switch (state) {
            case CONFIRMATION:
                confirmOrder(context);
                break;
            case APPLICANT:
                // Sends the orderID field set through the constructor or setUsrData.
                requestServerRefund(orderID, userId);
                break;
            case APPLICANTSTATE:
                refundOrderState();
                break;
            case APPLICANTDESCRIPTION:
                context.startActivity(new Intent(context, RefundActivity.class));
                break;

        }
    }

    //待确认收货
    private void confirmationOrder(OrderStateEvent state) {
        switch (state) {
            case CONFIRMATION:
                confirmOrder(context);
                break;
            case CHECKLOGISTICS:
                orderLogistics();//查看物流
                break;
        }
    }

    //查看物流
    private void orderLogistics() {
        // Needs setData first: the intent is built from the adapter's fragment and the order's id,
        // express and courier number.
        Intent logistics = new Intent(adapter.fragment.getActivity(), MyOrderExpressActivity.class);
        logistics.putExtra("orderID", data.orderID);
        logistics.putExtra("express", data.express);
        logistics.putExtra("courierNumber", data.courierNumber);
        adapter.fragment.startActivity(logistics);
    }

    //已完成
    private void completeOrder(OrderStateEvent state) {
        switch (state) {
            case DELETEORDER:
                deleteOrder();
                break;
            case CHECKLOGISTICS:
                orderLogistics();
                break;
        }
    }

    //处理支付事件
    private void pay() {
        PopuPayInfo payInfo = new PopuPayInfo();
        // Requires the adapter's fragment to be a MyOrderPayFragment that also implements IPay,
        // since it is cast to both.
        payInfo.parent = ((MyOrderPayFragment) adapter.fragment).fragment_pop;
        payInfo.orderNumber = data.orderNumber;
        payInfo.title = data.goodName;
        payInfo.money = data.totalMoney;
        // The attach values are the string forms of the PayAttach constants, one per payment
        // channel.
        payInfo.attach_Ali = PayAttach.ALIPAY_GOOD + "";
        payInfo.attach_WX = PayAttach.WXPAY_GOOD + "";

        PopuWindowUtil.showPayPopuWindow(adapter.fragment.activity, (IPay) adapter.fragment, payInfo);
    }

    //退款状态
    private void refundOrderState() {
        // Passes the order's refund times, refund state and id; successRefundTime travels under
        // the key refundSuccessTime.
        Intent refundStatus = new Intent(adapter.fragment.activity, RefundStatusActivity.class);
        refundStatus.putExtra("applyRefundTime", data.applyRefundTime);
        refundStatus.putExtra("refundSuccessTime", data.successRefundTime);
        refundStatus.putExtra("toRefundStatus", data.refundState);
        refundStatus.putExtra("orderID", data.orderID);
        adapter.fragment.activity.startActivity(refundStatus);
    }


    /**
     * Sets the orderID and userId used by the state handlers.
     */
    public void setUsrData(String orderID, String userId) {
        this.orderID = orderID;
        this.userId = userId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The adapter's fragment launches the logistics, payment and refund status screens.
     */
    public void setData(MyOrderBean.MyOrder data, DefaultAdapter<MyOrderBean.MyOrder> adapter) {
        this.data = data;
        this.adapter = adapter;
    }


}
