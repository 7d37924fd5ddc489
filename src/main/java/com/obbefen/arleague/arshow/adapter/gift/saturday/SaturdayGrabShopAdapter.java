/*
 * Lists the goods of the Saturday grab shop. Rows inflate item_saturday_ptr with the application
 * context and keep a SaturdayGrabShopHolder in the tag, so recycled rows are rebound to the item
 * at their new position before initData runs.
 */
package com.obbefen.arleague.arshow.adapter.gift.saturday;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.gift.saturday.SaturdayGrabShopInfo;
import com.obbefen.arleague.arshow.holder.gift.saturday.SaturdayGrabShopHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

public class SaturdayGrabShopAdapter extends DefaultAdapter<SaturdayGrabShopInfo.SaturdayGrabShop> {
	public SaturdayGrabShopAdapter(BaseFragment fragment, List<SaturdayGrabShopInfo.SaturdayGrabShop> dataList) {
		super(fragment, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaturdayGrabShopHolder grabShopHolder;
		if (convertView == null) {
			convertView = View.inflate(ArshowApp.app, R.layout.item_saturday_ptr, null);

			// The holder is built with this adapter and the new view, then stored as the tag that
			// the else branch reads back.
			grabShopHolder = new SaturdayGrabShopHolder(dataList.get(position), this, convertView);
			convertView.setTag(grabShopHolder);
		} else {
			grabShopHolder = (SaturdayGrabShopHolder) convertView.getTag();
			grabShopHolder.setData(dataList.get(position));
		}

		grabShopHolder.initData();
		return convertView;
	}
}
