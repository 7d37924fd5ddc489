/*
 * Lists delivery tracking entries as item_order_express rows, using the same holder-in-tag reuse
 * as the other adapters. It then colours the holder's text view so the entry at position 0 stands
 * apart from the rest.
 */
package com.obbefen.arleague.arshow.adapter.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.order.OrderExpressBean;
import com.obbefen.arleague.arshow.holder.order.OrderExpressHolder;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

import java.util.List;

public class OrderExpressAdapter extends
		DefaultAdapter<OrderExpressBean.OrderExpress> {

	public OrderExpressAdapter(CommonFragment fragment,
			List<OrderExpressBean.OrderExpress> dataList) {
		super(fragment, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderExpressHolder holder;
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(),
					R.layout.item_order_express, null);
			holder = new OrderExpressHolder(getItem(position), this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderExpressHolder) convertView.getTag();
			holder.setData(getItem(position));
		}
		holder.initData();
		TextView tv = holder.get();
		// Both branches set the colour because a recycled view keeps whatever colour it last had:
		// without the else, a view reused from position 0 for position 5 would stay txt_1EBF62.
		if (position == 0) {
			tv.setTextColor(ArshowApp.app.getResources().getColor(
					R.color.txt_1EBF62));
		} else {
			tv.setTextColor(ArshowApp.app.getResources().getColor(
					R.color.txt_666666));
		}
		return convertView;
	}
}
