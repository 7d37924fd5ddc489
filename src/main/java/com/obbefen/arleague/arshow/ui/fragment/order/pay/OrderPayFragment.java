/*
 * Order confirmation and payment screen that prices the chosen quantity, collects an address,
 * optional friend code, message and pay method, then creates and pays the order. initData builds
 * an OrderPay from the fragment arguments and calls refreshData, which asks StoreProduct for the
 * total price. Every network answer comes back through successView, which branches on the result
 * type: a price result fills the summary, an order result starts payment through OrderModel, and
 * an address result fills the address. Pay outcomes arrive through the IPay callbacks and through
 * the PayReceiver registered in initProperty and unregistered in onDestroy. The orderPay and
 * goodsPrice fields are shared by all of these steps.
 */
package com.obbefen.arleague.arshow.ui.fragment.order.pay;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.PayResult;
import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.gift.GiftDetailInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressParamInfo;
import com.obbefen.arleague.arshow.beans.myself.FriendCodeBean;
import com.obbefen.arleague.arshow.beans.order.GoodsTotalPrice;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.beans.order.OrderParamInfo;
import com.obbefen.arleague.arshow.beans.order.OrderPayInfo;
import com.obbefen.arleague.arshow.beans.order.OrderPayParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.enums.PayType;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.model.order.OrderModel;
import com.obbefen.arleague.arshow.mvp.model.product.StoreProduct;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.receiver.pay.PayReceiver;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.FriendCodeActivity;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderActivity;
import com.obbefen.arleague.arshow.ui.activity.order.RecommendProductActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.SaturdayGrabShopFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowCheckApp;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.PlusMinusView;

import org.xutils.ex.DbException;

/**
 * 类功能说明： 订单支付页面视图控制
 */
public class OrderPayFragment extends CommonFragment implements IPay, PlusMinusView.OnPlusMinusListener, PayReceiver.PayListener, IResultView<ArshowBeans> {

    private TextView tv_allIntegral;
    private TextView tv_acceptPerson, tv_acceptPhone, tv_acceptAddress, tv_orderName, tv_order_total_price, tv_order_discount, tv_goodsIntegral, tv_orderPrice, tv_addIntegral, tv_order_actual_price, tv_order_friend;
    private ImageView iv_orderAddress, iv_order, iv_check_alipay, iv_check_wx;
    private LinearLayout ll_address;
    private PlusMinusView pmv_number;
    private Button btn_confirmPay;
    private RelativeLayout rl_pay_alipay, rl_pay_wx;
    private EditText et_order_message;
    /**
     * Pay method used by createOrder and payOrder; stays null until the first price result sets
     * ALIPAY or the user taps a pay row.
     */
    private PayType payType;
    /**
     * The order being placed; its addressChild is the one address the confirm button checks, and
     * its sid, fid and num are copied into each request.
     */
    private OrderPayInfo.OrderPay orderPay;
    private AddressInfo.AddressChild addressChild;
    /**
     * Latest price result; while it is null the confirm button does nothing, and its totals are
     * what createOrder sends.
     */
    private GoodsTotalPrice.GoodsPrice goodsPrice;
    private MyOrderBean.MyOrder myOrder;
    /**
     * Kept as a field because successView calls payOrder on the same model that created the order.
     */
    private OrderModel orderModel;
    /**
     * Code chosen in FriendCodeActivity; its fid is copied into orderPay.fid on every refresh, so
     * a nulled fid also clears the order's fid.
     */
    private FriendCodeBean.FriendCode friendCode;
    /**
     * Registered in initProperty and unregistered in onDestroy; the two calls must stay paired.
     */
    private PayReceiver receiver;
    private StoreProduct storeProduct;
    /**
     * Dwell-time record whose start is stamped in initView and whose end and duration are filled
     * in onDestroy.
     */
    private StatisticsUIRemain statisticsUIRemain;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_order_pay;
    }

    @Override
    public void initView() {
        super.initView();
        tv_acceptPerson = (TextView) convertView.findViewById(R.id.tv_acceptPerson);
        tv_acceptPhone = (TextView) convertView.findViewById(R.id.tv_acceptPhone);
        tv_acceptAddress = (TextView) convertView.findViewById(R.id.tv_acceptAddress);
        iv_orderAddress = (ImageView) convertView.findViewById(R.id.iv_orderAddress);
        iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
        tv_goodsIntegral = (TextView) convertView.findViewById(R.id.tv_goodsIntegral);
        tv_addIntegral = (TextView) convertView.findViewById(R.id.tv_addIntegral);
        tv_orderPrice = (TextView) convertView.findViewById(R.id.tv_orderPrice);
        tv_orderName = (TextView) convertView.findViewById(R.id.tv_orderName);
        tv_order_total_price = (TextView) convertView.findViewById(R.id.tv_order_total_price);
        tv_order_discount = (TextView) convertView.findViewById(R.id.tv_order_discount);
        pmv_number = (PlusMinusView) convertView.findViewById(R.id.pmv_number);
        btn_confirmPay = (Button) convertView.findViewById(R.id.btn_confirmPay);
        rl_pay_alipay = (RelativeLayout) convertView.findViewById(R.id.rl_pay_alipay);
        rl_pay_wx = (RelativeLayout) convertView.findViewById(R.id.rl_pay_wx);
        iv_check_alipay = (ImageView) convertView.findViewById(R.id.iv_check_alipay);
        iv_check_wx = (ImageView) convertView.findViewById(R.id.iv_check_wx);
        et_order_message = (EditText) convertView.findViewById(R.id.et_order_message);
        tv_order_actual_price = (TextView) convertView.findViewById(R.id.tv_order_actual_price);
        tv_order_friend = (TextView) convertView.findViewById(R.id.tv_order_friend);
        ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
        tv_allIntegral = (TextView) convertView.findViewById(R.id.tv_allIntegral);
        statisticsUIRemain = new StatisticsUIRemain();
        // The start time is taken when the views are bound, so the logged duration covers the
        // fragment's life from here to onDestroy.
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.HOME_PLACE_AN_ORDER_DETAILS;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every click goes to onClick, which tells the views apart by id; quantity changes go to
        // onPlusMinus.
        btn_confirmPay.setOnClickListener(this);
        iv_orderAddress.setOnClickListener(this);
        tv_order_friend.setOnClickListener(this);
        rl_pay_alipay.setOnClickListener(this);
        rl_pay_wx.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        pmv_number.setPlusMinusListener(this);
    }

    @Override
    protected void initProperty() {
        tv_more.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.title_confirm_order));
        // The receiver gets this fragment as its PayListener, so broadcasts with the "PAY_ACTION"
        // action reach onPaySuccess, onPayFailure or onPayCancel.
        receiver = new PayReceiver(this);
        IntentFilter filter = new IntentFilter("PAY_ACTION");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void initData() {
        // Created before any price request; refreshData needs it, and its results come back to
        // successView.
        storeProduct = new StoreProduct(this);
        GiftDetailInfo.GiftDetail giftDetail = (GiftDetailInfo.GiftDetail) getArguments().getParcelable(GiftDetailInfo.GiftDetail.class.getSimpleName());
        AddressInfo.AddressChild addressChild = (AddressInfo.AddressChild) getArguments().getParcelable(AddressInfo.AddressChild.class.getSimpleName());
        // 商品详情和周六抢购直接传来"orderPay"，礼品详情传来礼品和地址
        orderPay = getArguments().getParcelable("orderPay");
        // With no "orderPay" argument the order is built from the gift detail, so that path needs
        // a GiftDetail argument; a stock value that is not a whole number makes parseInt throw.
        if (orderPay == null) {
            orderPay = new OrderPayInfo.OrderPay();
            orderPay.freight = giftDetail.freight;
            orderPay.originalPrice = giftDetail.originalPrice;
            orderPay.sellPrice = giftDetail.sellPrice;
            orderPay.proName = giftDetail.name;
            orderPay.proIcon = giftDetail.icon;
            orderPay.addressChild = addressChild;
            orderPay.sellingID = giftDetail.sellingID;
            orderPay.sid = giftDetail.sid;
            orderPay.type = giftDetail.type;
            orderPay.integral = giftDetail.integral;
            orderPay.stock = Integer.parseInt(giftDetail.stock);
        }
        // setAddress then overwrites orderPay.sid with the address's sid whenever an address
        // exists, replacing the value copied from the gift detail.
        this.addressChild = orderPay.addressChild;
        tv_orderName.setText(orderPay.proName);
        Glide.with(getActivity()).load(orderPay.proIcon).crossFade().into(iv_order);
        setAddress();
        // Starts the first price request; the summary stays empty and confirm stays inert until
        // its answer arrives.
        refreshData(orderPay);
    }


    /**
     * Fetches the account's saved addresses; the answer is handled by the AddressInfo branch of
     * successView, which stores the first one locally and shows it.
     */
    private void getTolerantAddress() {
        AddressParamInfo paramInfo = new AddressParamInfo();
        paramInfo.aid = ArshowApp.app.getAccount().aid;
        AddressModel addressModel = new AddressModel(this);
        addressModel.goodsAddressList(paramInfo);
    }

    private void refreshData(OrderPayInfo.OrderPay orderPay) {
        // startView may already have shown the progress view, so it is shown only if hidden.
        if (!zProgressHUD.isShowing()) {
            zProgressHUD.show();
        }
        // Without a chosen friend code, orderPay.fid keeps the value it already had, for example
        // one passed in with the orderPay argument.
        if (friendCode != null) {
            orderPay.fid = friendCode.fid;
        }
        // The current quantity is stored as text, for example 3 becomes "3", and is reused as the
        // request's num.
        orderPay.num = pmv_number.getPlusMinusNumber() + "";
        OrderParamInfo paramInfo = new OrderParamInfo();
        paramInfo.sellingID = orderPay.sellingID;
        paramInfo.num = orderPay.num;
        paramInfo.fid = orderPay.fid;
        storeProduct.getGoodsTotalPrice(paramInfo);
    }

    /**
     * 设置支付数据
     */
    protected void initSetData(GoodsTotalPrice.GoodsPrice goodsPrice) {
        // Type 1 shows the unit integral, the plus sign, the unit price, the total money and the
        // total integral; type 2 shows only the money fields; type 3 shows only the integral
        // fields. Any other type skips straight to the lines below.
        if (orderPay.type == 1) {
            tv_goodsIntegral.setVisibility(View.VISIBLE);
            tv_addIntegral.setVisibility(View.VISIBLE);
            tv_orderPrice.setVisibility(View.VISIBLE);
            tv_goodsIntegral.setText(orderPay.integral);
            tv_orderPrice.setText("¥" + orderPay.sellPrice);
            tv_order_total_price.setText("¥" + goodsPrice.totalMoney);
            tv_allIntegral.setVisibility(View.VISIBLE);
            tv_allIntegral.setText("" + goodsPrice.totalIntegral);
        } else if (orderPay.type == 2) {
            tv_goodsIntegral.setVisibility(View.GONE);
            tv_addIntegral.setVisibility(View.GONE);
            tv_orderPrice.setVisibility(View.VISIBLE);
            tv_orderPrice.setText("¥" + orderPay.sellPrice);
            tv_order_total_price.setText("¥" + goodsPrice.totalMoney);
        } else if (orderPay.type == 3) {
            tv_goodsIntegral.setVisibility(View.VISIBLE);
            tv_addIntegral.setVisibility(View.GONE);
            tv_orderPrice.setVisibility(View.GONE);
            tv_goodsIntegral.setText(orderPay.integral);
            tv_allIntegral.setVisibility(View.VISIBLE);
            tv_allIntegral.setText("" + goodsPrice.totalIntegral);
        }
        orderPay.num = pmv_number.getPlusMinusNumber() + "";
        // The actual-payment line always shows totalMoney, also for type 3, where the price rows
        // are hidden.
        tv_order_actual_price.setText(getString(R.string.practical_payment) + "¥" + goodsPrice.totalMoney);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_address: //账单地址列表
            case R.id.iv_orderAddress:
                intent = new Intent(getActivity(), AddressActivity.class);
                // The picker gets the current address's sid, or an empty string when none is set,
                // and answers with request code 10.
                intent.putExtra("sid", orderPay.addressChild == null ? "" : orderPay.addressChild.sid);
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_order_friend: //好友码
                intent = new Intent(getActivity(), FriendCodeActivity.class);
                // The picker gets the current quantity, and onActivityResult accepts its answer
                // only when the result code is also 15.
                intent.putExtra("buyNumber", pmv_number.getPlusMinusNumber());
                intent.putExtra("codeStatus", "0");
                startActivityForResult(intent, 15);
                break;
            case R.id.btn_confirmPay: //确认支付
                // The event is counted before any checks, so rejected taps are counted as well.
                StatisticsModel.saveNumberEvent(StatisticsEventID.STORE_PAY, getActivity());
                // The checks run in this order: address present, price loaded, enough integral for
                // type 1 orders, and WeChat installed when WeChat pay is chosen; the first failed
                // check stops the tap.
                if (orderPay.addressChild == null) {
                    Toast.makeText(ArshowApp.app, getString(R.string.adress_is_empty), Toast.LENGTH_SHORT).show();
                    break;
                }
                // This check fails without a message, for example while the first price request is
                // still running.
                if (goodsPrice == null) {
                    break;
                }
                // Only type 1 compares the total integral with the account's eth5 value; for
                // example a total of 500 against eth5 300 is refused.
                if (orderPay.type == 1 && goodsPrice.totalIntegral > ArshowApp.app.getAccount().eth5) {
                    Toast.makeText(ArshowApp.app, getString(R.string.integral_deficiency), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (payType == PayType.WXPAY) {
                    if (!ArshowCheckApp.isWeixinAvilible(getActivity())) {
                        ArshowContextUtil.toast(getString(R.string.pay_app_installed, getString(R.string.pay_wxpay_installed)));
                        break;
                    }
                }
                createOrder();
                break;
            case R.id.rl_pay_alipay:
                // Each pay row checks its own icon and unchecks the other, so only one method is
                // marked at a time.
                iv_check_alipay.setImageResource(R.drawable.img_pay_checked);
                iv_check_wx.setImageResource(R.drawable.img_pay_unchecked);
                payType = PayType.ALIPAY;
                break;

            case R.id.rl_pay_wx:
                iv_check_alipay.setImageResource(R.drawable.img_pay_unchecked);
                iv_check_wx.setImageResource(R.drawable.img_pay_checked);
                payType = PayType.WXPAY;
                break;
        }
    }

    private void createOrder() {
        // The button stays disabled until finishView enables it again, which keeps a second tap
        // from creating a second order while the request runs.
        btn_confirmPay.setEnabled(false);
        zProgressHUD.show();
        orderPay.message = et_order_message.getText().toString().trim();
        OrderPayParamInfo paramInfo = new OrderPayParamInfo();
        // The totals come from the latest price result, so the integral is sent as text, for
        // example 200 becomes "200", and the money is passed on unchanged.
        paramInfo.allIntegral = goodsPrice.totalIntegral + "";
        paramInfo.allMoney = goodsPrice.totalMoney;
        paramInfo.message = orderPay.message;
        paramInfo.num = pmv_number.getPlusMinusNumber() + "";
        paramInfo.sellingID = orderPay.sellingID;
        paramInfo.fid = orderPay.fid;
        paramInfo.sid = orderPay.sid;
        paramInfo.userID = ArshowApp.app.getAccount().aid;
        orderModel = new OrderModel(this);
        orderModel.createOrder(paramInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored for both request codes.
        if (data != null) {
            if (requestCode == 10) {
                AddressInfo.AddressChild addressChild = data.getParcelableExtra("resultData");
                // When the result's flag extra is set, the returned address is used as it is, even
                // if null; otherwise a null address falls back to the first address stored
                // locally.
                if (data.getBooleanExtra("", false)) {
                    orderPay.addressChild = addressChild;
                } else {
                    if (addressChild != null) {
                        orderPay.addressChild = addressChild;
                    } else {
                        try {
                            addressChild = ArshowDbManager.dbManager.selector(AddressInfo.AddressChild.class).findFirst();
                            if (addressChild != null) {
                                orderPay.addressChild = addressChild;
                            } else {
                                // With no address in the result or the local database, the labels
                                // are cleared and the server list is fetched; returning here skips
                                // setAddress, and the AddressInfo branch of successView shows the
                                // fetched address.
                                tv_acceptPerson.setText("");
                                tv_acceptAddress.setText("");
                                tv_acceptPhone.setText("");
                                getTolerantAddress();
                                return;
                            }
                        } catch (DbException e) {
                            // On a database error setAddress still runs below and shows the
                            // address held before.
                            e.printStackTrace();
                        }
                    }
                }
                setAddress();
            } else {
                if (requestCode == 15) {
                    if (resultCode == 15) {
                        friendCode = data.getParcelableExtra("friendCode");
                        // A new friend code changes the price, so the totals are fetched again
                        // with its fid.
                        refreshData(orderPay);
                    }
                }
            }
        }
    }

    /**
     * 设置地址信息
     */
    private void setAddress() {
        // Keeps orderPay.sid and the addressChild field in step with the shown address; the
        // address line joins province, city, county, street, a comma and the postcode.
        if (orderPay.addressChild != null) {
            orderPay.sid = orderPay.addressChild.sid;
            addressChild = orderPay.addressChild;
            tv_acceptPerson.setText(orderPay.addressChild.eth0);
            tv_acceptAddress.setText(orderPay.addressChild.province + orderPay.addressChild.city + orderPay.addressChild.county + orderPay.addressChild.address + "，" + orderPay.addressChild.postcode);
            tv_acceptPhone.setText(orderPay.addressChild.eth1);
        } else {
            tv_acceptPerson.setText("");
            tv_acceptAddress.setText("");
            tv_acceptPhone.setText("");
        }
    }



    @Override
    public void onSuccess(String msg) {
        // Records the confirmed payment, then shows product recommendations for the same sellingID
        // and closes the host activity.
        StatisticsModel.saveNumberEvent(StatisticsEventID.CONFIRM_PAY, getActivity());
        Intent intent = new Intent(getActivity(), RecommendProductActivity.class);
        intent.putExtra("sellingID", orderPay.sellingID);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onFailure(PayResult payResult) {
        // Status "8000" shows the pay_result_confirmed message; status "6001" opens the order list
        // and closes this screen, or only shows the cancel message when the fragment is detached;
        // any other status does nothing.
        if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
            Toast.makeText(activity, getString(R.string.pay_result_confirmed), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(payResult.getResultStatus(), "6001")) {
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                getActivity().finish();
            } else {
                ArshowContextUtil.toast(R.string.pay_cancel);
            }
        }
    }

    @Override
    public void onPlusMinus(PlusMinusView.PlusMinusSate state, int number, boolean enable) {
        // If the new quantity falls below the code's minimum, its fid is dropped, so with a
        // minimum of 3 and a quantity of 2 the price is fetched without the code. Raising the
        // quantity again does not bring the fid back; the code must be picked again.
        if (friendCode != null) {
            if (pmv_number.getPlusMinusNumber() < friendCode.minimum) {
                friendCode.fid = null;
            }
        }
        refreshData(orderPay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initProperty.
        getActivity().unregisterReceiver(receiver);
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // The duration is computed from the end and start times, divided by 1000 and stored as
        // text.
        statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000L + "";
        StatisticsModel.saveNumberEvent(statisticsUIRemain, getActivity());
    }

    @Override
    public void onPaySuccess() {
        // Only counts the event; this callback does not leave the screen.
        StatisticsModel.saveNumberEvent(StatisticsEventID.CONFIRM_PAY, getActivity());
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
        zProgressHUD.show();
    }

    @Override
    public void successView(ArshowBeans data) {
        // The price result carries its prices in the first biz element, which is kept for confirm
        // and createOrder.
        if (data instanceof GoodsTotalPrice) {
            goodsPrice = (GoodsTotalPrice.GoodsPrice) data.biz.get(0);
            initSetData(goodsPrice);
            // The first price response sets the pay type to ALIPAY unless one was chosen; later
            // responses (after a quantity or friend code change) keep the user's choice.
            if (payType == null) payType = PayType.ALIPAY;
        } else {
            if (data instanceof MyOrderBean) {
                switch (data.sts) {
                    // Status 0 means the order was created: a broadcast whose action is the
                    // SaturdayGrabShopReceiver class's simple name goes out, then the returned
                    // order gets the product name and total and is paid with the chosen method,
                    // with this fragment receiving the outcome.
                    case 0:
                        getActivity().sendBroadcast(new Intent(SaturdayGrabShopFragment.SaturdayGrabShopReceiver.class.getSimpleName()));
                        myOrder = (MyOrderBean.MyOrder) data.biz.get(0);
                        myOrder.goodName = orderPay.proName;
                        myOrder.totalMoney = goodsPrice.totalMoney;
                        orderModel.payOrder(myOrder, getActivity(), payType, this); //调用支付
                        break;
                    // Statuses 1 to 6 each show their own message and start no payment; any other
                    // status shows nothing.
                    case 1:
                        ArshowContextUtil.toast(R.string.present_order_failure);
                        break;
                    case 2:
                        ArshowContextUtil.toast(R.string.stock_deficiency);
                        break;
                    case 3:
                        ArshowContextUtil.toast(R.string.integrals_deficiency);
                        break;
                    case 4:
                        ArshowContextUtil.toast(R.string.price_not_consistent);
                        break;
                    case 5:
                        ArshowContextUtil.toast(R.string.goods_is_Sold_Out);
                        break;
                    case 6:
                        ArshowContextUtil.toast(R.string.past_Activities);
                        break;
                }
            } else if (data instanceof AddressInfo) { //担保地址
                AddressInfo addressInfo = (AddressInfo) data;
                // On success the local address table is cleared first, so it holds at most the one
                // address saved below, or none when the list is empty.
                if (addressInfo.sts == 0) {
                    try {
                        ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
                        if (addressInfo.biz.isEmpty()) {
                            orderPay.addressChild = null;
                            setAddress();
                        } else {
                            AddressInfo.AddressChild addressChild = addressInfo.biz.get(0);
                            // The first address in the list is marked selected and saved, which is
                            // the record onActivityResult later finds with findFirst.
                            addressChild.isSelected = true;
                            orderPay.sid = addressChild.sid;
                            orderPay.addressChild = addressChild;
                            ArshowDbManager.dbManager.saveBindingId(addressChild);
                            setAddress();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        ArshowContextUtil.toast(R.string.getAddress_failure);
                    }
                } else {
                    // A failed address request closes the host activity.
                    getActivity().finish();
                }
            }
        }
        // Runs after every branch, so the progress view closes once each result has been handled.
        zProgressHUD.dismiss();
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // Closes the progress view in its failure state for any failed request.
        zProgressHUD.dismissWithFailure();
    }

    @Override
    public void finishView() {
        // Enables confirm again after a request finishes, undoing the disable in createOrder.
        btn_confirmPay.setEnabled(true);
    }
}
