/*
 * Renders one item of the Saturday flash-sale list and handles taps on its action button. initData
 * shows the price according to the item's payment type. It then switches on the static
 * SaturdayGrabShopFragment.type: in grab mode it shows stock, sold-out and ended states; otherwise
 * it shows the start time of the next period. onClick uses the same mode and the same item fields
 * to decide between doing nothing, closing the host activity, showing an insufficient-points
 * toast, opening the gift detail screen or building an OrderPay and opening the payment screen.
 */
package com.obbefen.arleague.arshow.holder.gift.saturday;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.gift.saturday.SaturdayGrabShopInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.order.OrderPayInfo;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.enums.SaturdayGrabShopType;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.SaturdayGrabShopFragment;
import com.obbefen.arleague.arshow.utils.addneed.FormatUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

/**
 * 说明：周六抢购
 */

public class SaturdayGrabShopHolder extends DefaultHolder<SaturdayGrabShopInfo.SaturdayGrabShop> implements View.OnClickListener {
    /**
     * Compared against data.state, not data.type.
     */
    public static final String ACTIVE_OVER ="1";//活动结束
    public static final String ONLY_MONEY ="2";//只要钱
    public static final String ONLY_INTEGRAL ="3";//只要积分
    /**
     * Compared against data.type and shares the value "1" with ACTIVE_OVER, which is matched
     * against a different field.
     */
    public static final String INTEGRAL_AND_MONEY ="1";//积分与金钱同时过
    public static final String SWEEPSTAKE ="4";//抽奖
    /**
     * Stock is parsed from a string and compared with this, so zero or a negative count counts as
     * out of stock.
     */
    public static final int NOT_STOCK =0;//无库存

    private TextView tv_item_title;
    private ImageView iv_saturday;
    private TextView tv_already_none;
    private TextView tv_integral_price;
    private TextView tv_money_price;
    private TextView tv_original_price;
    private TextView tv_residue_count;
    private TextView tv_grabshop_recommend;
    private ImageView iv_active_over;
    private RelativeLayout rl_active;
    private LinearLayout ll_residue_count;

    public SaturdayGrabShopHolder(SaturdayGrabShopInfo.SaturdayGrabShop data, DefaultAdapter<SaturdayGrabShopInfo.SaturdayGrabShop> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        iv_saturday = (ImageView) convertView.findViewById(R.id.iv_saturday);
        tv_already_none = (TextView) convertView.findViewById(R.id.tv_already_none);
        tv_integral_price = (TextView)convertView.findViewById(R.id.tv_integral_price);
        tv_money_price = (TextView)convertView.findViewById(R.id.tv_money_price);
        tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
        tv_residue_count = (TextView) convertView.findViewById(R.id.tv_residue_count);
        tv_grabshop_recommend = (TextView) convertView.findViewById(R.id.tv_grabshop_recommend);
        iv_active_over = (ImageView) convertView.findViewById(R.id.iv_active_over);
        rl_active = (RelativeLayout) convertView.findViewById(R.id.rl_active);
        ll_residue_count = (LinearLayout) convertView.findViewById(R.id.ll_residue_count);
    }

    @Override
    public void initData() {
        tv_item_title.setText(data.name);
        Glide.with(ArshowApp.app).load(data.icon).crossFade().error(R.drawable.img_arshow_default).into(iv_saturday);
        // Type "3" shows points only and type "1" shows points plus money, e.g. "200+ " and
        // "¥9.9". Every other type, "2" included, falls to the money-only branch.
        if (ONLY_INTEGRAL.equals(data.type)){//只要积分
            tv_integral_price.setText(data.integral);
            tv_integral_price.setVisibility(View.VISIBLE);
            tv_money_price.setVisibility(View.GONE);
        }else if (INTEGRAL_AND_MONEY.equals(data.type)){//积分与金钱同时需要
            tv_integral_price.setText(data.integral+"+ ");
            tv_money_price.setText("¥"+data.sellPrice);
            tv_integral_price.setVisibility(View.VISIBLE);
            tv_money_price.setVisibility(View.VISIBLE);
        }else {
            tv_integral_price.setVisibility(View.GONE);
            tv_money_price.setVisibility(View.VISIBLE);
            tv_money_price.setText("¥"+data.sellPrice);
        }
        tv_original_price.setText("商品原价："+data.originalPrice);
        // The mode comes from a static field on the fragment, so all holders follow whichever mode
        // the fragment last set.
        if (SaturdayGrabShopFragment.type == SaturdayGrabShopType.commodityGrabShop) {
            // Integer.valueOf throws NumberFormatException when data.stock is null or not a whole
            // number, so grab mode needs a numeric stock string.
            if (Integer.valueOf(data.stock) <= NOT_STOCK) {
                tv_already_none.setVisibility(View.VISIBLE);
                // When sold out, the button becomes a "more recommendations" label; onClick then
                // closes the activity instead of buying.
                tv_grabshop_recommend.setText(adapter.fragment.getString(R.string.saturday_more_recommend));
                tv_grabshop_recommend.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
                tv_grabshop_recommend.setBackgroundResource(R.drawable.shape_saturday_recommend);
            } else {
                tv_grabshop_recommend.setTextColor(adapter.fragment.getResources().getColor(R.color.white_color));
                tv_grabshop_recommend.setBackgroundResource(R.drawable.shape_saturday_grabshop);
                tv_grabshop_recommend.setText(adapter.fragment.getString(R.string.saturday_immediately_grab));
                tv_already_none.setVisibility(View.GONE);
            }
            // An ended activity hides the price block rl_active and shows the ended badge in its
            // place.
            if (ACTIVE_OVER.equals(data.state)){//活动结束
                iv_active_over.setVisibility(View.VISIBLE);
                rl_active.setVisibility(View.GONE);
            }else {
                iv_active_over.setVisibility(View.GONE);
                rl_active.setVisibility(View.VISIBLE);
            }
            // Negative stock is shown as "0", e.g. "-3" becomes "0", while positive stock is shown
            // exactly as received.
            tv_residue_count.setText(Integer.valueOf(data.stock) <=0?"0":data.stock);
        }else {
            iv_active_over.setVisibility(View.GONE);
            tv_already_none.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the remaining-count row's space, so the layout does
            // not shift in this mode.
            ll_residue_count.setVisibility(View.INVISIBLE);
            // The button shows the formatted activity time followed by "开抢" (starts grabbing) and
            // is styled as a next-period badge.
            tv_grabshop_recommend.setText(FormatUtils.formatDate(data.activityTime)+"开抢");
            tv_grabshop_recommend.setTextColor(adapter.fragment.getResources().getColor(R.color.white_color));
            tv_grabshop_recommend.setBackgroundResource(R.drawable.shape_saturday_nextperiod);
        }

    }

    @Override
    public void initListener() {
        // Only the action button gets a click listener; taps elsewhere in the row are not handled
        // here.
        tv_grabshop_recommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (SaturdayGrabShopFragment.type == SaturdayGrabShopType.commodityGrabShop) {//抢购界面
            // An ended activity ignores the tap completely.
            if (ACTIVE_OVER.equals(data.state)){//活动结束
                return;
            }
            // The out-of-stock button reads "more recommendations", and the tap closes the host
            // activity to go back.
            if (Integer.valueOf(data.stock) <= NOT_STOCK) {
                adapter.fragment.activity.finish();
            }else {
                AccountInfo.Account account = ArshowApp.app.getAccount();
                // With no logged-in account the tap does nothing.
                if (account!=null){
                    // Integer.valueOf(data.integral) runs for every type, so even money-only items
                    // need a numeric integral string. For example, eth5 of 100 against integral
                    // "150" shows the toast, and neither screen opens.
                    if (account.eth5<Integer.valueOf(data.integral)){
                        ArshowContextUtil.toast("您的积分不足");
                    }else if (ONLY_INTEGRAL.equals(data.type)){//只要积分
                        startGiftDetailActivity();
                    }else {//不只需要积分
                        // Any type other than "3" goes to payment, so the points-plus-money and
                        // money-only items both end up here.
                        startPayActivity();
                    }
                }
            }
        }else {
            //跳转商品界面
            startGiftDetailActivity();
        }
    }

    /**
     * 跳转支付界面
     */
    private void startPayActivity(){
        // Copies the item's display and price fields into an OrderPay that travels to PayActivity
        // as the "orderPay" extra.
        OrderPayInfo.OrderPay orderPay =new OrderPayInfo.OrderPay();
        orderPay.originalPrice = data.originalPrice;//原价
        orderPay.sellPrice = data.sellPrice;//价格
        orderPay.proName = data.name;//商品名
        orderPay.proIcon = data.icon;//商品头像
        orderPay.sellingID = data.sellingID;//拍品ID
        // Integer.parseInt throws if type or stock is not numeric, so both must be whole-number
        // strings at this point.
        orderPay.type = Integer.parseInt(data.type);//是否需要积分
        orderPay.integral = data.integral;//积分
        orderPay.stock = Integer.parseInt(data.stock);//库存
        Intent intent =new Intent(adapter.fragment.activity, PayActivity.class);
        // Intent.putExtra with an object needs OrderPay to be Serializable or Parcelable.
        intent.putExtra("orderPay", orderPay);
        adapter.fragment.activity.startActivity(intent);
    }

    /**
     * 跳转详情界面
     */
    public void startGiftDetailActivity(){
        Intent intent =new Intent(adapter.fragment.activity, GiftDetailActivity.class);
        // The detail screen receives the item by its sellingID.
        intent.putExtra("sellingID", data.sellingID);
        // Key and value are both the fragment's simple class name, which marks the detail screen
        // as opened from the Saturday sale.
        intent.putExtra(SaturdayGrabShopFragment.class.getSimpleName(), SaturdayGrabShopFragment.class.getSimpleName());
        // the detail reads the grab state, as the list's item click hands it on
        intent.putExtra(TransferdataKey.SATURDAY_GIFTDETAIL_STATE, data.state);
        adapter.fragment.activity.startActivity(intent);
    }
}
