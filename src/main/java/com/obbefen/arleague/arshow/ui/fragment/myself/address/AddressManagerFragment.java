/*
 * Shows the account's addresses as editable rows and opens the add form. The address list is
 * fetched the same way as on the selection screen, through AddressModel with the account's aid.
 * successView binds the returned biz list. The tv_more button opens AddressUpdateFragment in add
 * mode inside fl_address. The rows' holder gets this fragment and the adapter, so per-row actions
 * can reach both.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself.address;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo.AddressChild;
import com.obbefen.arleague.arshow.holder.address.AddressManagerHolder;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import java.util.List;

public class AddressManagerFragment extends CommonFragment implements IResultView<ArshowBeans>{
	private ListView lv_address;
	public static final String ADDRESS_TYPE = "address_type";
	public static final int ADDRESS_TYPE_ADD = 1;
	public static final int ADDRESS_TYPE_EDIT = 2;
	public AddressManagerAdapter addressAdapter;
	public AddressInfo data;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// Goes back through the activity, which pops this fragment if it was added to the back
			// stack by switchFragment.
			getActivity().onBackPressed();
			break;
		case R.id.tv_more:
			Bundle bundle = new Bundle();
			// This bundle carries no "addressChild", so the form opens empty.
			bundle.putInt(ADDRESS_TYPE, ADDRESS_TYPE_ADD);
			switchFragment(new AddressUpdateFragment(), R.id.fl_address, bundle, true);
			break;
		default:
			break;
		}		
	}


	@Override
	public void initView() {
		super.initView();
		lv_address = (ListView) convertView.findViewById(R.id.lv_address);
		tv_title.setText(getString(R.string.title_manager_address));
	}
	
	@Override
	protected void initProperty() {
		super.initProperty();
		tv_more.setText(R.string.title_add);
		setFragmentTitle(getString(R.string.title_manager_address));
		tv_title.setText(fragmentTitle);
	}

	@Override
		public int getLayoutResource() {
			return R.layout.fragment_manager_address;
		}

	@Override
	public void initData() {
		zProgressHUD = new ZProgressHUD(getActivity());
		zProgressHUD.show();
		// The HUD shown here is dismissed in finishView once the request completes.
		limitInfo.aid = ArshowApp.app.getAccount().aid;
		AddressModel addre = new AddressModel(this);
		addre.goodsAddressList(limitInfo);
	}

	
	@Override
	public String getFragmentTitle() {
		return fragmentTitle;
	}
	

	@Override
	public void startView() {
		
		
	}

	@Override
	public void successView(ArshowBeans data) {
		// The biz list is bound without checking sts, unlike the selection screen.
		addressAdapter = new AddressManagerAdapter(AddressManagerFragment.this, data.biz);
		lv_address.setAdapter(addressAdapter);
	}

	@Override
	public void emptyView() {
		
		
	}


	@Override
	public void errorView(String throwable) {
		ArshowContextUtil.toast(R.string.getAddress_failure);
	}


	@Override
	public void finishView() {
		// Dismisses the HUD created in initData.
		zProgressHUD.dismiss();
	}
	
	
	/**
	 * 地址管理界面
	 */
	public class AddressManagerAdapter extends DefaultAdapter<AddressChild> {

		public AddressManagerAdapter(CommonFragment fragment, List<AddressChild> dataList) {
			super(fragment, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressManagerHolder addressHolder;
			// New rows get an AddressManagerHolder built with this fragment and this adapter.
			// Recycled rows reuse the holder stored in their tag, and initData rebinds the item
			// either way.
			if(convertView == null){
				convertView = View.inflate(AddressManagerFragment.this.getActivity(), R.layout.item_address_manager_list, null);
				addressHolder = new AddressManagerHolder(dataList.get(position),AddressManagerFragment.this,this,convertView);
			}else{
				addressHolder = (AddressManagerHolder) convertView.getTag();
				addressHolder.setData(dataList.get(position));
			}
			addressHolder.initData();
			return convertView;
		}
	}

}
