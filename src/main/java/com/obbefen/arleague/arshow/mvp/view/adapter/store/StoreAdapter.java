/*
 * Shows store goods in a grid and routes item clicks to an outside listener. createViewHolder
 * makes the adapter itself the click listener of every item view and builds a StoreHolder for it.
 * The holder sizes its picture once, in its constructor. Each bindHolder call then loads the
 * current Gift's icon and picks the badge and visible text fields from the gift's type.
 * setOnItemClickListener must be called before any item is clicked, because onClick forwards to
 * that listener without a null check.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.store;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.gift.GiftInfo;
import com.obbefen.arleague.arshow.mvp.view.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.mvp.view.holder.DefaultHolder;
import com.obbefen.arleague.arshow.mvp.view.widget.OnRecyclerViewItemClickListener;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

/**
 *  商城中间商品
 */

public class StoreAdapter extends DefaultAdapter<GiftInfo.Gift,StoreAdapter.StoreHolder> implements View.OnClickListener {
    private OnRecyclerViewItemClickListener onItemClickListener;
    public StoreAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift_gridview;
    }

    @Override
    public StoreHolder createViewHolder(View itemView, Context context) {
        // Every item view shares this adapter as its listener, so onClick is the single entry
        // point for all item clicks.
        itemView.setOnClickListener(this);
        return new StoreHolder(itemView,context,this);
    }

    public static  class  StoreHolder extends DefaultHolder<GiftInfo.Gift> {
        /**
         * These three values are the only gift types bindHolder handles; any other type leaves the
         * views as they were last bound.
         */
        private final static int exchange = 0x01;// 可以兑换的礼物
        private final static int purchase = 0x02;// 可以购买的商品
        private final static int exchange_gift = 0x03;// 礼品

        @InjectView(R.id.iv_giftGoods)
        ImageView ivGiftGoods;
        @InjectView(R.id.iv_typeGoods)
        ImageView ivTypeGoods;
        @InjectView(R.id.tv_integral)
        TextView tvIntegral;
        @InjectView(R.id.tv_add)
        TextView tvAdd;
        @InjectView(R.id.tv_money)
        TextView tvMoney;

        public StoreHolder(View itemView, Context context, DefaultAdapter adapter) {
            super(itemView, context, adapter);
            ivGiftGoods.setScaleType(ImageView.ScaleType.FIT_XY);
            // The picture fills half the screen width, with height equal to that width divided by
            // 1.44. For example, a 1080-pixel-wide screen gives 540 by 375 pixels. The integer
            // division by 2 happens first, and the cast then truncates the result.
            ivGiftGoods.setLayoutParams(new RelativeLayout.LayoutParams(ArshowContextUtil.getWidthPixels() / 2, (int) ((ArshowContextUtil.getWidthPixels() / 2) / 1.44)));
        }

        @Override
        public void bindHolder(int position) {
            PictureTailorUtils.scale_giftListPicture(context,ivGiftGoods,data.icon);
            // An exchangeable item shows its points value, the plus sign and its price. Because
            // holders are reused, each branch sets every view's visibility that another branch may
            // have changed.
            if (data.type == exchange) { // 可兑换的商品
                ivTypeGoods.setImageDrawable(context.getResources().getDrawable(R.drawable.exchange_goods_icon));

                tvIntegral.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.VISIBLE);

                tvIntegral.setText(""+data.integral);

                tvMoney.setVisibility(View.VISIBLE);
                tvMoney.setText(context.getString(R.string.rmb)+data.sellPrice);

            } else if (data.type ==  purchase) {
                ivTypeGoods.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_purchase_goods_icon));

                tvIntegral.setVisibility(View.GONE);
                tvAdd.setVisibility(View.GONE);

                tvMoney.setVisibility(View.VISIBLE);
                tvMoney.setText(context.getString(R.string.rmb)+data.sellPrice);

            } else if (data.type == exchange_gift) {
                ivTypeGoods.setImageDrawable(context.getResources().getDrawable(R.drawable.exchange_gift_icon));

                tvIntegral.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
                tvMoney.setVisibility(View.GONE);

                tvIntegral.setText("" + data.integral);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Hands the clicked item view and whatever tag is stored on it to the registered listener.
        onItemClickListener.onItemClick(v,v.getTag());
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener ) {
        this.onItemClickListener = onItemClickListener ;
    }
}
