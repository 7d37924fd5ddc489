/*
 * Binds gift entries into grid cells by pairing each inflated cell with a GiftHolder kept in its
 * tag. A new cell builds its holder from the item at that position, while a recycled cell passes
 * the new item through setData. In both cases initData then runs to refresh the cell.
 */
package com.obbefen.arleague.arshow.adapter.gift;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.gift.GiftInfo;
import com.obbefen.arleague.arshow.holder.gift.GiftHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

public class GiftAdapter extends DefaultAdapter<GiftInfo.Gift> {

	public GiftAdapter(BaseFragment fragment, List<GiftInfo.Gift> dataList) {
		super(fragment, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(), R.layout.item_gift_gridview, null);
			holder = new GiftHolder(getItem(position), this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
			holder.setData(getItem(position));
		}
		holder.initData();
		return convertView;
	}
}
