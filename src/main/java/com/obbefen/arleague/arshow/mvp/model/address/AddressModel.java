/*
 * Shipping-address model built on BaseModel's post helper. It lists, saves or updates, deletes,
 * and marks a default address, each through its own endpoint. Listing parses into AddressInfo,
 * saving into AddressUpdate, and deleting and setting the default into the base ArshowBeans. Every
 * result reaches the view given at construction.
 */
package com.obbefen.arleague.arshow.mvp.model.address;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.mvp.bean.AddressUpdate;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

/**
 * 收货地址的查询、编辑、删除及设置默认地址。
 * 
 *
 */
public class AddressModel extends BaseModel {
	/** 标记处理的是删除地址或设置默认地址操作 */
	public static int DELETE_ADDRESS = 1, SET_ADDRESS = 2;

	/**
	 * Passing the listener to super immediately calls its startView.
	 */
	public AddressModel(IResultView listener) {
		super(listener);
	}

	/** 商品收货地址 */
	public void goodsAddressList(ParamInfo paramInfo) {
		post("http://www.arserver.example/ARShowServer1.0/shippingAddress_findShippingAddress.do", paramInfo,
				AddressInfo.class);
	}

	/** 更新收货地址 */
	public void editAddress(ParamInfo paramInfo) {
		post("http://www.arserver.example/ARShowServer1.0/shippingAddress_saveOrUpdate.do", paramInfo,
				AddressUpdate.class);
	}

	/** 删除收货人地址 */
	public void deleteAddress(ParamInfo paramInfo) {
		// Delete and set-default parse only into the base ArshowBeans type, so their callbacks
		// carry no address-specific fields.
		post("http://www.arserver.example/ARShowServer1.0/shippingAddress_deleteShippingAddress.do", paramInfo,
				ArshowBeans.class);
	}

	/** 将收货人地址设置为默认 */
	public void setDefaultAddress(ParamInfo paramInfo) {
		post("http://www.arserver.example/ARShowServer1.0/shippingAddress_saveDefaultAddress.do", paramInfo,
				ArshowBeans.class);
	}

}
