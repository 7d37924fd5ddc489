/*
 * Lets the user pick one of the account's saved addresses and hands it back to the host activity.
 * initData starts the list request through AddressModel, which reports back through successView,
 * emptyView or errorView and then finishView. A reply with sts 0 fills the list, and a tapped row
 * is returned with result code 200. A reply with sts 1 clears the locally stored AddressChild rows
 * and offers to add an address. The back button and the manage button swap fragments inside
 * fl_address or end the activity.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo.AddressChild;
import com.obbefen.arleague.arshow.holder.address.AddressHolder;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Serves both as the row-click listener for the list and as the result view that AddressModel
 * calls back into.
 */
public class AddressFragment extends CommonFragment implements AdapterView.OnItemClickListener,IResultView<ArshowBeans>{
	private ListView lv_address;
	public AddressAdapter addressAdapter;
	public static final String ADDRESS_TYPE = "address_type";
	public static final int ADDRESS_TYPE_ADD = 1;
	public static final int ADDRESS_TYPE_EDIT = 2;
	/**是否有选中的地址的key*/
	public static final String IS_SELECT = "";
	public static final String RESULT_DATA = "resultData";
	public static final String IS_EMPTY = "isEmpty";
	public static String SELECTED_ADDRESS = "selectedAddress";
	
	private AddressModel addre;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// On back, finds the address whose sid equals the "sid" argument, so the caller gets
			// back the address it passed in. It stays null when there are no arguments, no adapter
			// has been set yet, or nothing matches. If several rows match, the last one wins.
			AddressChild addressChild = null;
			if(getArguments()!=null && addressAdapter!=null){
				List<AddressChild> addressChilds = addressAdapter.getData();
				for(int index = 0;index < addressChilds.size();index ++){
					if(addressChilds.get(index).sid.equals(getArguments().getString("sid")))
						addressChild = addressChilds.get(index);
				}
				
			}
			// Result code 200 is sent even when addressChild is null, with the selection flag set
			// to false.
			setDifferentResult(addressChild,false);
			getActivity().finish();
			break;
		case R.id.tv_more:
			switchFragment(new AddressManagerFragment(), R.id.fl_address, null, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		super.initView();
		lv_address = (ListView) convertView.findViewById(R.id.lv_address);
		tv_more.setText(R.string.title_manage);
		tv_title.setText(getString(R.string.title_select_address));
	}


	@Override
	protected void initListener() {
		super.initListener();
		lv_address.setOnItemClickListener(this);
	}
	@Override
	public int getLayoutResource() {
		return R.layout.fragment_address;
	}

	@Override
	public void initData() {
		zProgressHUD = new ZProgressHUD(getActivity());
		zProgressHUD.show();
		// The request is keyed by the logged-in account's aid. The progress HUD made here is the
		// one finishView dismisses, so initData must run before the callbacks arrive.
		limitInfo.aid = ArshowApp.app.getAccount().aid;
		addre = new AddressModel(this);
		addre.goodsAddressList(limitInfo);
	}
	
	@Override
	protected void initProperty() {
		super.initProperty();
		setFragmentTitle(getString(R.string.title_select_address));
		tv_title.setText(fragmentTitle);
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
		// sts 0 means biz holds the addresses and sts 1 means the account has none. Any other sts
		// leaves the list without an adapter.
		if(data.sts == 0 ){
			addressAdapter = new AddressAdapter(AddressFragment.this, data.biz);
			lv_address.setAdapter(addressAdapter);
		}else if(data.sts == 1){
			addAddress();
		
		}
	}
	
	/**弹出提升添加地址窗口*/
	private void addAddress() {
		try {
			// The server reported no addresses, so every locally cached AddressChild row is
			// deleted. A DbException is only printed, and the dialog still shows.
			ArshowDbManager.dbManager.delete(AddressChild.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		ArshowDialog.Builder builder = new ArshowDialog.Builder(getActivity())
		.setMessage(R.string.dialog_message)
		.setPositiveButton(R.string.dialog_add, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				bundle.putInt(ADDRESS_TYPE, ADDRESS_TYPE_ADD);
				// ADDRESS_TYPE_ADD tells AddressUpdateFragment.initProperty to open an empty form
				// instead of reading an "addressChild" argument.
				switchFragment(new AddressUpdateFragment(), R.id.fl_address, bundle, true);
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.putExtra(IS_SELECT, false);
				// Declining sends result code 100 and closes the screen, which is different from
				// the 200 used for a selection.
				getActivity().setResult(100,intent);
				getActivity().finish();
			}
		}).setCanceledOnTouchOutside(false).setCancelable(false);
		builder.show();
	}

	@Override
	public void emptyView() {
		// An empty reply goes straight to the manage screen, where new addresses can be added.
		switchFragment(new AddressManagerFragment(), R.id.fl_address, null, true);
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
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressInfo.AddressChild addressChild = (AddressChild) parent.getItemAtPosition(position);
		selectAddress(addressChild);
		
	}
	/**
	 * 选择地址 
	 * @param address
	 */
	public void selectAddress(AddressInfo.AddressChild address) {
		setDifferentResult(address,true);
		getActivity().finish();
	}
	
	/**
	 * Always uses result code 200. The selection flag and the address, which may be null, tell the
	 * caller whether anything was chosen.
	 */
	public void setDifferentResult(AddressChild address,boolean isSelect){
		Intent intent = new Intent();
		intent.putExtra(IS_SELECT, isSelect);
		intent.putExtra(RESULT_DATA, address);
		getActivity().setResult(200,intent);
	}
	
	/**
	 * 显示地址列表适配器
	 */
	public class AddressAdapter extends DefaultAdapter<AddressChild> {

		public AddressAdapter(CommonFragment fragment, List<AddressChild> dataList) {
			super(fragment, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressHolder addressHolder;
			// A new row is inflated and wrapped in an AddressHolder. A recycled row is cast from
			// its tag, so every row view must carry its holder as the tag. initData then binds the
			// current item in both cases.
			if(convertView == null){
				convertView = View.inflate(AddressFragment.this.getActivity(), R.layout.item_address_list, null);
				addressHolder = new AddressHolder(dataList.get(position), this, convertView);
			}else{
				
				addressHolder = (AddressHolder) convertView.getTag();
				addressHolder.setData(dataList.get(position));
			}
			addressHolder.initData();
			return convertView;
		}
	}

}
