/*
 * Binds one address to a row of the address-management list and handles its set-default, delete
 * and edit actions. Network calls go through an AddressModel that reports back to this holder as
 * an IResultView. Before each call, requestType records which request is pending, and successView,
 * emptyView and errorView use it to pick their behaviour. After a delete succeeds, the handler may
 * start a set-default request for the first remaining address. After a set-default succeeds,
 * callback stores the new default sid on the account and in the database and marks only this row's
 * address as default.
 */
package com.obbefen.arleague.arshow.holder.address;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressParamInfo;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.mvp.common.db.AddressDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.fragment.myself.address.AddressManagerFragment;
import com.obbefen.arleague.arshow.ui.fragment.myself.address.AddressUpdateFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class AddressManagerHolder extends DefaultHolder<AddressInfo.AddressChild> implements View.OnClickListener,IResultView<ArshowBeans>{
	private TextView tv_acceptPerson;
	private TextView tv_acceptPhone;
	private TextView tv_acceptAddress;
	private TextView tv_setDefaultAddress;
	private TextView tv_deleteAddress;
	private TextView tv_editAddress;
	private TextView tv_defaultAddress;
	
	
	/**
	 * Values passed to updateAddress to choose between the set-default request and the confirmed
	 * delete.
	 */
	private static final int TYPE_DEFAULT = 0;
	private static final int TYPE_DELETE = 1;
	/**
	 * The model is built with this holder as its result view, so every response for this row's
	 * requests arrives in startView, successView, emptyView, errorView and finishView below.
	 */
	private AddressModel model = new AddressModel(this);

	public AddressManagerHolder(AddressInfo.AddressChild data,AddressManagerFragment fragment, AddressManagerFragment.AddressManagerAdapter adapter, View view) {
		super(data, adapter, view);
	}

	@Override
	public void initListener() {
		tv_editAddress.setOnClickListener(this);
		tv_deleteAddress.setOnClickListener(this);
		tv_setDefaultAddress.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_setDefaultAddress:
				updateAddress(TYPE_DEFAULT);
				
				break;
			case R.id.tv_deleteAddress:
				updateAddress(TYPE_DELETE);
				break;
			case R.id.tv_editAddress:
				Bundle bundle = new Bundle();
				// Editing passes this address as a Parcelable under "addressChild", with
				// address_type 2. AddressUpdateFragment then replaces the content of
				// R.id.fl_address.
				bundle.putParcelable("addressChild", data);
				bundle.putInt("address_type", 2);
				adapter.fragment.switchFragment(new AddressUpdateFragment(), R.id.fl_address,bundle,true);
				break;
				
		}
	}
	@Override
	public void initView() {
		tv_acceptPerson = (TextView) convertView.findViewById(R.id.tv_acceptPerson);
		tv_acceptPhone = (TextView) convertView.findViewById(R.id.tv_acceptPhone);
		tv_acceptAddress = (TextView) convertView.findViewById(R.id.tv_acceptAddress);
		
		tv_setDefaultAddress = (TextView) convertView.findViewById(R.id.tv_setDefaultAddress);
		tv_deleteAddress = (TextView) convertView.findViewById(R.id.tv_deleteAddress);
		tv_editAddress = (TextView) convertView.findViewById(R.id.tv_editAddress);
		tv_defaultAddress = (TextView) convertView.findViewById(R.id.tv_defaultAddress);
		
	}

	@Override
	public void initData() {
		tv_acceptPerson.setText(data.eth0+" "+data.eth1);
		tv_acceptAddress.setText(adapter.fragment.getString(R.string.shipping_address)+data.province+data.city+data.county+data.address+"，"+data.postcode);
		// The account's stored sid marks the default address, and any earlier isDefault flag on
		// the data is kept too. Requires data.sid to be non-null.
		if (data.sid.equals(ArshowApp.app.getAccount().sid)) {
			data.isDefault = true;
		}
		if (data.isDefault) {
			tv_setDefaultAddress.setCompoundDrawablesWithIntrinsicBounds(adapter.fragment.getResources().getDrawable(R.drawable.address_checked_small),null, null, null);
			tv_setDefaultAddress.setEnabled(false);
			tv_defaultAddress.setVisibility(View.VISIBLE);
		}else{
			tv_setDefaultAddress.setCompoundDrawablesWithIntrinsicBounds(adapter.fragment.getResources().getDrawable(R.drawable.address_unchecked_small),null, null, null);
			tv_setDefaultAddress.setEnabled(true);
			tv_defaultAddress.setVisibility(View.GONE);
			// If the list holds exactly one address and it is not the default, binding that row
			// sends a set-default request for it without user action.
			if (adapter.getData().size() == 1) {
				updateAddress(TYPE_DEFAULT);
			}
		}
		
	}
	
	/**
	 * 
	 * @param type 0:设置默认地址
	 * 				1：删除地址
	 */
	private void updateAddress(final int type) {
		// Deleting needs confirmation in a dialog, and the request is sent only from the confirm
		// button. Setting the default is sent immediately.
		if (type == TYPE_DELETE) {
			ArshowDialog dialog = new ArshowDialog.Builder(adapter.fragment.getActivity())
					.setMessage(R.string.dialog_delete_message)
					.setPositiveButton(R.string.dialog_confirm,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AddressParamInfo limitInfo = new AddressParamInfo();
							List<AddressParamInfo> list = new ArrayList<>();
							limitInfo.aid = data.aid;
							limitInfo.sid = data.sid;
							list.add(limitInfo);
							// requestType is set before the request so that successView treats the
							// response as a delete.
							requestType = AddressModel.DELETE_ADDRESS;
							model.deleteAddress(limitInfo);
							dialog.dismiss();
						}
					})
					.setNegativeButton(R.string.dialog_cancel, null)
					.create();
			dialog.show();
		}else{
			AddressParamInfo limitInfo = new AddressParamInfo();
			// The set-default request takes aid from the account, while the delete request takes
			// aid from the address itself; in both, sid is the address's own.
			limitInfo.aid = ArshowApp.app.getAccount().aid;
			limitInfo.sid = data.sid;
			requestType = AddressModel.SET_ADDRESS;
			model.setDefaultAddress(limitInfo);
		}
	}
	
	
	/**
	 * Holds the request last sent by this holder, either AddressModel.DELETE_ADDRESS or
	 * SET_ADDRESS. It starts at 0, and the result callbacks compare it against those constants.
	 */
	private int requestType = 0;
	
	/**
	 * Runs after a set-default succeeds. It walks the adapter's list, marks the address identical
	 * to data as default and clears isDefault on every other entry, then refreshes the list. For
	 * example, with three addresses where data is the second, only the second ends with isDefault
	 * true.
	 */
	public void callback(AddressInfo.AddressChild addressChild) {
		for (int i = 0; i < adapter.getData().size(); i++) {
			AddressInfo.AddressChild address = adapter.getData().get(i);
			// Matches by reference, not equals, so only the exact object bound to this holder
			// counts.
			if (address == data) {
				try {
					// The account's sid is updated and saved before the address is saved, so
					// initData of every row sees the new default. If the account save throws,
					// isDefault is not set and the address is not saved.
					ArshowApp.app.getAccount().sid = data.sid;
					ArshowDbManager.dbManager.saveOrUpdate(ArshowApp.app.getAccount());
					address.isDefault = true;
					AddressDbManager.saveAddress(address);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}else{
				address.isDefault = false;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	

	@Override
	public void startView() {
		
	}
	@Override
	public void successView(ArshowBeans t) {
		if (requestType == AddressModel.DELETE_ADDRESS) {
			// The row leaves the list at once, while data still refers to the deleted address for
			// the default check below.
			adapter.getData().remove(data);
			adapter.notifyDataSetChanged();
			try {
				// When the default address was removed, the stored AddressChild records are
				// deleted. If any addresses remain, the first becomes the new default.
				if (data.isDefault) {
					ArshowDbManager.dbManager.delete(AddressInfo.AddressChild.class);
					if (adapter.getData().size() > 0) {
						// data is reassigned to the new first address, so the callback after
						// SET_ADDRESS succeeds marks that address as default. For example, after
						// deleting the default from [A, B, C], the list is [B, C] and B becomes
						// the default.
						data = adapter.getData().get(0);
						//重设收货地址
						AddressParamInfo limitInfo = new AddressParamInfo();
						limitInfo.aid = ArshowApp.app.getAccount().aid;
						limitInfo.sid = data.sid;
						requestType = AddressModel.SET_ADDRESS;
						model.setDefaultAddress(limitInfo);
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			
		}else if(requestType == AddressModel.SET_ADDRESS){
			// The argument is ignored by callback, which works from data.
			callback(new AddressInfo.AddressChild());
		}
	}
	@Override
	public void emptyView() {
		// The failure message matches the request that was pending.
		Toast.makeText(ArshowApp.app, requestType == AddressModel.DELETE_ADDRESS ? R.string.hint_delete_failure : R.string.setdefalutaddress_fail, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void errorView(String throwable) {
		// Same failure message choice as emptyView, shown through the app's toast helper.
		ArshowContextUtil.toast(requestType == AddressModel.DELETE_ADDRESS ? R.string.hint_delete_failure : R.string.setdefalutaddress_fail);
	}
	@Override
	public void finishView() {
		
	}

	
}
