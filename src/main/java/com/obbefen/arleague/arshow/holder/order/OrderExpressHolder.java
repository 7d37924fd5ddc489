/*
 * Shows one step of a parcel's tracking path by putting the station text and its time into two
 * text views; the row has no click handling.
 */
package com.obbefen.arleague.arshow.holder.order;

import android.view.View;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.order.OrderExpressBean;
import com.obbefen.arleague.arshow.holder.DefaultHolder;

/**
 * 快递路径
 */
public class OrderExpressHolder extends DefaultHolder<OrderExpressBean.OrderExpress> {

    public TextView tv_express_address;

    private TextView tv_express_date;

    /**
     * A second reference to the adapter that is also passed to the super constructor.
     */
    private DefaultAdapter<OrderExpressBean.OrderExpress> adapter;

    private int position;

    public OrderExpressHolder(OrderExpressBean.OrderExpress data, DefaultAdapter<OrderExpressBean.OrderExpress> adapter, View convertView) {
        super(data, adapter, convertView);
        this.adapter = adapter;
        position = this.position;
    }

    @Override
    public void initView() {
        tv_express_address = (TextView) convertView.findViewById(R.id.tv_express_address);
        tv_express_date = (TextView) convertView.findViewById(R.id.tv_express_date);
    }

    /**
     * Gives callers direct access to the address view, which is also exposed as a public field.
     */
    public TextView get(){
        return tv_express_address;
    }

    @Override
    public void initData() {
        // Both texts are copied straight from the bean with no formatting.
        tv_express_address.setText(data.acceptStation);
        tv_express_date.setText(data.acceptTime);
    }

    @Override
    public void initListener() {

    }
}
