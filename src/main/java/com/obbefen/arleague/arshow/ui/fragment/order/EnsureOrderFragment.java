/*
 * Lets the user confirm a points exchange for one gift and place the order. loadOrder reads the
 * gift from the fragment arguments and shows it. initData then takes the first locally stored
 * address as the delivery address, or closes the page if none is stored. The quantity view's
 * listener keeps totalScore in step with the count and refuses counts the account's eth5 cannot
 * cover. createOrder sends the order through OrderModel, and successView handles both the order
 * result and the address list that getTolerantAddress requests when no address is left after
 * returning from the address screen.
 */
package com.obbefen.arleague.arshow.ui.fragment.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.gift.GiftDetailInfo;
import com.obbefen.arleague.arshow.beans.gift.GiftParamInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressParamInfo;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.model.order.OrderModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.myself.AddressActivity;
import com.obbefen.arleague.arshow.ui.activity.order.RecommendProductActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.PlusMinusView;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

/**
 * 确认兑换页面
 */

public class EnsureOrderFragment extends CommonFragment implements IResultView<ArshowBeans> {

    private ImageView iv_giftAddress;
    private TextView tv_giftName, tv_acceptPerson, tv_acceptPhone, tv_acceptAddress, tv_giftTotal, tv_giftScore;
    private PlusMinusView pmv_number;
    private Button btn_confirmExchange;
    private GiftDetailInfo.GiftDetail giftDetail;
    private ImageView iv_order;
    /**
     * Delivery address in use. setAddress reads it, and each time it changes its sid is also
     * copied into giftDetail.sid so the order goes to that address.
     */
    public AddressInfo.AddressChild addressChild;
    private String ISSELECTED = "isSelected", ISEMPTY = "isEmpty";
    private OrderModel orderModel;
    private int num;
    /**
     * Points for the current quantity. createOrder and the quantity listener both recompute it,
     * and successView subtracts it from the account's eth5 once the server accepts the order.
     */
    private int totalScore;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_giftAddress:
                Intent selectIntent = new Intent(getActivity(), AddressActivity.class);
                // Passes the sid of the current address, or an empty string when none is set yet.
                selectIntent.putExtra("sid", addressChild == null ? "" : addressChild.sid);
                // Request code 10 is the one onActivityResult checks before reading the returned
                // address.
                startActivityForResult(selectIntent, 10);
                break;
            case R.id.btn_confirmExchange:
                createOrder();
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void createOrder() {
        // The progress HUD shown here is dismissed in finishView when the request ends.
        zProgressHUD.show();
        num = pmv_number.getPlusMinusNumber();
        GiftParamInfo paramInfo = new GiftParamInfo();
        // integral is a numeric string, for example "50" with num 3 gives 150; a non-numeric value
        // would throw NumberFormatException here.
        totalScore = Integer.parseInt(giftDetail.integral) * num;
        paramInfo.allIntegral = totalScore;
        paramInfo.allMoney = 0;
        paramInfo.message = "123";
        paramInfo.num = num;
        paramInfo.sellingID = giftDetail.sellingID;
        paramInfo.userID = ArshowApp.app.getAccount().aid;
        // sid was set from the chosen address by initData, onActivityResult or successView.
        paramInfo.sid = giftDetail.sid;
        // This fragment is passed as the result view, so the response comes back through
        // successView or errorView.
        orderModel = new OrderModel(this);
        orderModel.createOrder(paramInfo);
    }

    @Override
    public void initView() {
        super.initView();
        tv_acceptPerson = (TextView) convertView.findViewById(R.id.tv_acceptPerson);
        tv_acceptAddress = (TextView) convertView.findViewById(R.id.tv_acceptAddress);
        tv_acceptPhone = (TextView) convertView.findViewById(R.id.tv_acceptPhone);
        tv_giftName = (TextView) convertView.findViewById(R.id.tv_giftName);
        tv_giftScore = (TextView) convertView.findViewById(R.id.tv_giftScore);
        tv_giftTotal = (TextView) convertView.findViewById(R.id.tv_giftTotal);
        iv_giftAddress = (ImageView) convertView.findViewById(R.id.iv_giftAddress);
        btn_confirmExchange = (Button) convertView.findViewById(R.id.btn_confirmExchange);
        pmv_number = (PlusMinusView) convertView.findViewById(R.id.pmv_number);
        iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
        tv_more.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_giftAddress.setOnClickListener(this);
        btn_confirmExchange.setOnClickListener(this);
        pmv_number.setPlusMinusListener(new PlusMinusView.OnPlusMinusListener() {
            @Override
            public void onPlusMinus(PlusMinusView.PlusMinusSate state, int number, boolean enable) {
                switch (state) {
                    case PLUS:
                        // Rejects a count whose cost exceeds eth5, for example integral "50",
                        // number 3 and eth5 120 gives 150 > 120.
                        if (Integer.parseInt(giftDetail.integral) * number > ArshowApp.app.getAccount().eth5) {
                            // 积分不足，回退数量且不更新总积分
                            ArshowContextUtil.toast(R.string.integrals_deficiency);
                            // Steps the count back by one and returns early, so the displayed
                            // total keeps the last affordable value (100 in the example).
                            pmv_number.setPlusMinusNumber(number - 1);
                            return;
                        }
                        // A false enable after a plus means the view hit its limit; the toast
                        // reports that maximum from getMaxNumbver.
                        if (!enable) {
                            ArshowContextUtil.toast(getString(R.string.most_exchange) + pmv_number.getMaxNumbver() + getString(R.string.entries));
                        }

                }
                // Reached for MINUS and for an affordable PLUS; for example integral "50" and
                // number 2 shows 100.
                totalScore = Integer.parseInt(giftDetail.integral) * number;
                tv_giftTotal.setText(totalScore + getString(R.string.integrals));
            }
        });
    }

    @Override
    public void initData() {
        // Must run first: giftDetail is null until loadOrder reads it, and the branch below writes
        // giftDetail.sid.
        loadOrder();
        try {
            Selector<AddressInfo.AddressChild> selector = ArshowDbManager.dbManager.selector(AddressInfo.AddressChild.class);
            // The first stored address serves as the default delivery address.
            addressChild = selector.findFirst();
            if (null != addressChild) {
                setAddress();
                giftDetail.sid = addressChild.sid;
            } else {
                //没有地址，则关闭页面
                getActivity().finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载内容
     */
    private void loadOrder() {
        // The caller must put the gift parcelable under the key made from its simple class name,
        // or the lines below fail on null.
        giftDetail = getArguments().getParcelable(GiftDetailInfo.GiftDetail.class.getSimpleName());
        // Starts the total at one unit's points until the quantity listener recomputes it.
        tv_giftTotal.setText(giftDetail.integral + getString(R.string.integrals));
        tv_giftName.setText(giftDetail.name);
        tv_giftScore.setText(giftDetail.integral + getString(R.string.integrals));
        Glide.with(getActivity()).load(giftDetail.icon).crossFade().into(iv_order);
    }

    @Override
    protected void initProperty() {
        tv_more.setVisibility(View.GONE);
        tv_title.setText(R.string.title_order_confirm);
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent the current address and display stay as they were.
        if (null != data) {
            if (requestCode == 10) {
                //收礼地址
                AddressInfo.AddressChild addressChild = data.getParcelableExtra("resultData");
                if (data.getBooleanExtra("", false)) {
                    this.addressChild = addressChild;
                } else {
                    if (null != addressChild) {
                        this.addressChild = addressChild;
                    } else {
                        // If the address screen returned no address, fall back to the first stored
                        // one.
                        try {
                            addressChild = ArshowDbManager.dbManager.selector(AddressInfo.AddressChild.class).findFirst();
                            if (null != addressChild) {
                                this.addressChild = addressChild;
                            } else {
                                tv_acceptPerson.setText("");
                                tv_acceptAddress.setText("");
                                tv_acceptPhone.setText("");
                                // No address is stored locally, so ask the server; the list
                                // arrives in successView's AddressInfo branch, which either stores
                                // one or closes the page.
                                getTolerantAddress();
                                return;
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Keeps the order's sid in step with the address just chosen before refreshing the
                // display.
                giftDetail.sid = this.addressChild.sid;
                setAddress();
            }
        }
    }

    private void setAddress() {
        tv_acceptPerson.setText(addressChild.eth0);
        // Joins province, city, county and street with no separator, then a full-width comma and
        // the postcode.
        tv_acceptAddress.setText(addressChild.province + addressChild.city + addressChild.county + addressChild.address + "，" + addressChild.postcode);
        tv_acceptPhone.setText(addressChild.eth1);
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans beans) {
        if (beans instanceof MyOrderBean) {
            MyOrderBean orderInfo = (MyOrderBean) beans;
            // Status 0 means the order was placed; codes 1, 2, 3, 5 and 6 each map to their own
            // message.
            if (orderInfo.sts == 0) {
                //保存总积分
                try {
                    // Deducts the same totalScore computed in createOrder for this order, for
                    // example 150, and persists the account row matched by aid.
                    ArshowApp.app.getAccount().eth5 -= totalScore;
                    ArshowDbManager.dbManager.update(ArshowApp.app.getAccount(), "aid", "=", ArshowApp.app.getAccount().aid);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), RecommendProductActivity.class);
                intent.putExtra(TransferdataKey.INTEGRALFRAGMENT_GIFTDETAILACTIVITY_SELLINGID, giftDetail.sellingID);
                startActivity(intent);
                // Closes the confirm page so Back does not return to an order that is already
                // placed.
                getActivity().finish();
            } else if (orderInfo.sts == 1) {
                ArshowContextUtil.toast(getString(R.string.for_failure));
            } else if (orderInfo.sts == 2) {
                ArshowContextUtil.toast(getString(R.string.under_stock));
            } else if (orderInfo.sts == 3) {
                ArshowContextUtil.toast(getString(R.string.integrals_deficiency));
            } else if (orderInfo.sts == 5) {
                ArshowContextUtil.toast(getString(R.string.goods_is_Sold_Out));
            } else if (orderInfo.sts == 6) {
                ArshowContextUtil.toast(getString(R.string.past_Activities));
            } else {
                // Any other status, including 4, ends up at the product-not-found message.
                ArshowContextUtil.toast(getString(R.string.product_not_exist));
            }
        } else if (beans instanceof AddressInfo) {
            //地址列表
            AddressInfo addressInfo = (AddressInfo) beans;
            // A non-zero status or an empty list closes the page, as initData() does when no
            // address exists.
            if (addressInfo.sts == 0 && !addressInfo.biz.isEmpty()) {
                try {
                    //先删除的所有的数据再重新保存
                    ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
                    //上次没有地址的情况
                    AddressInfo.AddressChild addressChild = addressInfo.biz.get(0);
                    addressChild.isSelected = true;//设置为选中
                    giftDetail.sid = addressChild.sid;
                    this.addressChild = addressChild;
                    // Stored with isSelected set, so later reads of the first stored address find
                    // this one.
                    ArshowDbManager.dbManager.saveBindingId(addressChild);
                    setAddress();
                } catch (DbException e) {
                    e.printStackTrace();
                    ArshowContextUtil.toast(R.string.getAddress_failure);
                }
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // Only shows a toast; hiding the HUD is left to finishView.
        ArshowContextUtil.toast(R.string.for_failure);
    }

    @Override
    public void finishView() {
        zProgressHUD.dismiss();
    }

    /**
     * 获取后台存储的用户地址
     */
    public void getTolerantAddress() {
        // The request carries only the account aid; successView handles the returned list.
        AddressParamInfo paramInfo = new AddressParamInfo();
        paramInfo.aid = ArshowApp.app.getAccount().aid;
        new AddressModel(this).goodsAddressList(paramInfo);
    }
}
