/*
 * Lists gift history entries. Each row inflates item_gift_history and keeps a GiftHistoryHolder in
 * its tag; recycled rows get the current entry through setData, then initData refreshes the row.
 */
package com.obbefen.arleague.arshow.adapter.gift;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.gift.GiftHistoryInfo;
import com.obbefen.arleague.arshow.holder.gift.GiftHistoryHolder;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

import java.util.List;

public class GiftHistoryAdapter extends DefaultAdapter<GiftHistoryInfo.GiftHistory> {

	/**
	 * Takes a CommonFragment, so only that kind of fragment can host this list.
	 */
	public GiftHistoryAdapter(CommonFragment fragment, List<GiftHistoryInfo.GiftHistory> dataList) {
		super(fragment, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHistoryHolder giftHistoryHolder;
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(), R.layout.item_gift_history, null);

			// The row data comes from getItem rather than from dataList directly.
			giftHistoryHolder = new GiftHistoryHolder(getItem(position), GiftHistoryAdapter.this, convertView);
			convertView.setTag(giftHistoryHolder);
		} else {
			giftHistoryHolder = (GiftHistoryHolder) convertView.getTag();
			giftHistoryHolder.setData(getItem(position));
		}
		giftHistoryHolder.initData();
		return convertView;
	}
}
