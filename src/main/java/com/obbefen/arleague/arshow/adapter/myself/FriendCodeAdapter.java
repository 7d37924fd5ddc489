/*
 * Binds a list of friend codes to item_friend_code rows, reusing row views through a
 * FriendCodeHolder kept in each view's tag, and hands every holder the purchase count given at
 * construction.
 */
package com.obbefen.arleague.arshow.adapter.myself;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.myself.FriendCodeBean;
import com.obbefen.arleague.arshow.holder.myself.FriendCodeHolder;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

import java.util.List;

public class FriendCodeAdapter extends DefaultAdapter<FriendCodeBean.FriendCode> {

	private int buyNumber;

	public FriendCodeAdapter(int buyNumber, CommonFragment fragment,
			List<FriendCodeBean.FriendCode> dataList) {
		super(fragment, dataList);
		this.buyNumber = buyNumber;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendCodeHolder holder;
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(),
                    R.layout.item_friend_code, null);
			// A holder is created only for a new row; buyNumber is fixed per adapter, so rows
			// recycled later keep the value passed here.
			holder = new FriendCodeHolder(buyNumber, getItem(position), this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (FriendCodeHolder) convertView.getTag();
			holder.setData(getItem(position));
		}
		holder.initData();
		return convertView;
	}
}
