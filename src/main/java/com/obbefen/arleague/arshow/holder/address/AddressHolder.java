/*
 * Binds one shipping address to a list row where the user picks an address, showing recipient and
 * full address. The row shows the default marker when the address's sid matches the logged-in
 * account's sid. The checkmark reflects whether this address equals the first AddressChild stored
 * in the local database. Tapping an unchecked mark checks and disables it, then passes the address
 * to the owning AddressFragment through selectAddress.
 */
package com.obbefen.arleague.arshow.holder.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.ui.fragment.myself.address.AddressFragment;

import org.xutils.ex.DbException;

public class AddressHolder extends DefaultHolder<AddressInfo.AddressChild> implements View.OnClickListener{
	private TextView tv_acceptPerson;
	private TextView tv_acceptPhone;
	private TextView tv_acceptAddress;
	private TextView tv_defaultAddress;
	private ImageView iv_giftAddress;
	
	public AddressHolder(AddressInfo.AddressChild data,DefaultAdapter<AddressInfo.AddressChild> adapter,View view) {
		super(data, adapter, view);
	}

	@Override
	public void initView() {
		tv_acceptPerson = (TextView) convertView.findViewById(R.id.tv_acceptPerson);
		tv_acceptPhone = (TextView) convertView.findViewById(R.id.tv_acceptPhone);
		tv_acceptAddress = (TextView) convertView.findViewById(R.id.tv_acceptAddress);
		iv_giftAddress = (ImageView) convertView.findViewById(R.id.iv_giftAddress);
		tv_defaultAddress = (TextView) convertView.findViewById(R.id.tv_defaultAddress);
	}

	@Override
	public void initData() {
		tv_acceptPerson.setText(data.eth0+" "+data.eth1);
		tv_acceptAddress.setText("收货地址："+data.province+data.city+data.county+data.address+"，"+data.postcode);
		// Requires data.sid to be non-null. INVISIBLE rather than GONE keeps the row layout the
		// same for default and non-default addresses.
		tv_defaultAddress.setVisibility(data.sid.equals(ArshowApp.app.getAccount().sid)?View.VISIBLE:View.INVISIBLE);
		AddressInfo.AddressChild address;
		try {
			// The first stored AddressChild is the one compared here. A row is checked and
			// disabled only when that record exists, has a sid, and the sid matches this row's. On
			// a DbException the mark keeps its previous state.
			address = ArshowDbManager.dbManager.findFirst(AddressInfo.AddressChild.class);
			if (address!= null && address.sid != null && address.sid.equals(data.sid)) {
				iv_giftAddress.setImageResource(R.drawable.address_checked);
				iv_giftAddress.setEnabled(false);
			}else{
				iv_giftAddress.setImageResource(R.drawable.address_unchecked);
				iv_giftAddress.setEnabled(true);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void initListener() {
		iv_giftAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_giftAddress:
				// With an empty adapter the tap is ignored, so no checkmark or selection happens.
				if (adapter.getCount() == 0) return;
				iv_giftAddress.setImageResource(R.drawable.address_checked);
				iv_giftAddress.setEnabled(false);
				// The adapter's fragment must be an AddressFragment, or this cast throws
				// ClassCastException.
				AddressFragment frg = (AddressFragment) adapter.fragment;
				frg.selectAddress(data);
				break;
		}
		
	}

	
}
