/*
 * Loads, creates and manages orders on the server, and starts client-side payment. The list and
 * detail queries go through the inherited get, and every other server call goes through post with
 * a ParamInfo and an expected bean class. payOrder instead copies an order into a PayParamInfo,
 * marks it for Alipay or WeChat Pay, asks a PayEngine for the pay request, and then empties the
 * locally stored address table.
 */
package com.obbefen.arleague.arshow.mvp.model.order;

import android.support.v4.app.FragmentActivity;

import com.obbefen.arleague.arshow.beans.Pay.PayParamInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.beans.order.OrderDetaiBean;
import com.obbefen.arleague.arshow.beans.order.OrderExpressBean;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.engine.pay.PayEngine;
import com.obbefen.arleague.arshow.enums.PayAttach;
import com.obbefen.arleague.arshow.enums.PayType;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.fragment.order.pay.OrderPayFragment;

import org.xutils.ex.DbException;

/**
 * 类描述：订单 Model <br>
 */
public class OrderModel extends BaseModel {

    public OrderModel(IResultView listener) {
        super(listener);
    }

    // 获取订单列表
    public void loadList(ParamInfo data) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/order_getOrders.do";
        get(requestUrl, data, MyOrderBean.class);
    }

    // 根据 orderNumber 获取 订单 详情
    public void loadDeail(ParamInfo data) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/order_getOrderInfo.do";
        get(requestUrl, data, OrderDetaiBean.class);
    }

    // 创建订单
    public void createOrder(ParamInfo data) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/good_orderGoods.do";
        post(requestUrl, data, MyOrderBean.class);
    }

    // 通过订单编号支付
    public void payOrder(MyOrderBean.MyOrder order, FragmentActivity activity, PayType payType, OrderPayFragment orderPayFragment) {
        // sellingID is a static field of PayParamInfo, so it is set on the class and every
        // instance sees the same value; the other fields belong to this info only.
        PayParamInfo info = new PayParamInfo();
        PayParamInfo.sellingID = order.sellingID;
        info.body = order.goodName;
        info.detail = order.goodName;
        info.payType = payType;
        info.orderNumber = order.orderNumber;
        // The amount is copied straight from the order's totalMoney, and the goods name is used as
        // both body and detail.
        info.payFee = order.totalMoney;

        // 调用支付平台的支付引擎
        PayEngine payEngine = new PayEngine(activity, info, orderPayFragment);

        // 发起支付
        if (payType == PayType.ALIPAY) {
            info.attach = "" + PayAttach.ALIPAY_GOOD;
            info.payWay = "" + PayType.ALIPAY;
        } else if (payType == PayType.WXPAY) {
            info.attach = "" + PayAttach.WXPAY_GOOD;
            info.payWay = "" + PayType.WXPAY;
        }
        payEngine.getPayReq();

        // After the pay request, every AddressInfo.AddressChild row in the local database is
        // deleted. A DbException is only printed, so a failed delete never stops the payment flow.
        try {
            ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 订单操作
    public void operateOrder(ParamInfo data) {
        // Cancelling an order expects a MyOrderBean back.
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/order_cancelOrder.do";
        post(requestUrl, data, MyOrderBean.class);
    }

    // 确认服务端订单
    public void countersignServerOrder(ParamInfo data) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/order_confirmOrder.do";
        post(requestUrl, data, MyOrderBean.class);
    }

    //申请退款
    public void requestServerRefund(ParamInfo data) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/order_applyRefund.do";
        post(requestUrl, data, MyOrderBean.class);
    }

    //查看物流
    public void checkLogistics(ParamInfo data) {
        String requestUrl = "http://www.arserver.example/ARShowServer1.0/order_getOrderTraces.do";
        // The tracking data is expected back as OrderExpressBean, not the MyOrderBean used by the
        // other order calls.
        post(requestUrl, data, OrderExpressBean.class);
    }
}
