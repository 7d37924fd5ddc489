/*
 * Binds one gift list row: it looks up the row's views, loads the gift picture, and switches the
 * type badge and the points and price labels according to the gift's type. initView has to run
 * before initData and initProperty, because both use the view fields it fills in. initProperty
 * also resizes the picture to half the screen width.
 */
package com.obbefen.arleague.arshow.holder.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.gift.GiftInfo;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;

import me.renlevio.context.MiribexContextUtils;

public class GiftHolder extends DefaultHolder<GiftInfo.Gift> {
    ImageView iv_gift;
    private ImageView iv_type;
    private TextView tv_add;
    private TextView tv_money;
    TextView tv_integral;

    public GiftHolder(GiftInfo.Gift data, DefaultAdapter<GiftInfo.Gift> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        iv_gift = (ImageView) convertView.findViewById(R.id.iv_giftGoods);
        tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
        iv_type = (ImageView) convertView.findViewById(R.id.iv_typeGoods);
        tv_add = (TextView) convertView.findViewById(R.id.tv_add);
        tv_money = (TextView) convertView.findViewById(R.id.tv_money);
    }

    @Override
    public void initData() {
        PictureTailorUtils.scale_giftListPicture(adapter.fragment.getActivity(), iv_gift, data.icon);
        //兑换产品
        if (data.type == 1) {
            iv_type.setImageDrawable(adapter.fragment.getResources().getDrawable(R.drawable.exchange_goods_icon));
            tv_integral.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.VISIBLE);

            tv_integral.setText(data.integral + "");
            tv_money.setText(adapter.fragment.getString(R.string.rmb) + data.sellPrice);

        }
        //添加购买产品
        if (data.type == 2) {
            iv_type.setImageDrawable(adapter.fragment.getResources().getDrawable(R.drawable.bg_purchase_goods_icon));
            tv_integral.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
            tv_money.setVisibility(View.VISIBLE);
            tv_money.setText(adapter.fragment.getString(R.string.rmb) + data.sellPrice);
        }

        //兑换代金券
        if (data.type == 3) {
            iv_type.setImageDrawable(adapter.fragment.getResources().getDrawable(R.drawable.exchange_gift_icon));
            tv_integral.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
            tv_money.setVisibility(View.GONE);
            tv_integral.setText(data.integral + "");
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initProperty() {
        super.initProperty();
        iv_gift.setScaleType(ImageView.ScaleType.FIT_XY);
        int[] size = MiribexContextUtils.getScreenSize(adapter.fragment.getActivity());
        // The width is half the screen width and the height keeps a 1.44 width-to-height ratio. On
        // a 1080-pixel-wide screen, 1080 / 2 = 540 wide and 540 / 1.44 = 375 tall, and the int
        // cast drops any fraction.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size[0] / 2, (int) ((size[0] / 2) / 1.44));
        iv_gift.setLayoutParams(params);

    }

}
