/*
 * A form that creates a new address or edits an existing one, then saves it through
 * AddressModel.editAddress. initProperty reads the mode from the arguments, and in edit mode it
 * also reads the "addressChild" parcelable that initData copies into the fields. The province,
 * city and county come from a PopuView picker shown in a PopupWindow under the region field. The
 * complete button runs checkContent and then saveOrUpdateAddress. successView decides how the
 * result is returned, based on boolean arguments keyed by a caller's class simple name.
 */
package com.obbefen.arleague.arshow.ui.fragment.myself.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressParamInfo;
import com.obbefen.arleague.arshow.htmlinterf.LuckArawJsInterface;
import com.obbefen.arleague.arshow.mvp.bean.AddressUpdate;
import com.obbefen.arleague.arshow.mvp.common.db.AddressDbManager;
import com.obbefen.arleague.arshow.mvp.model.address.AddressModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.fragment.luckdraw.LuckDrawFragment;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.ui.fragment.gift.GiftDetailFragment;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.utils.MobleUtils;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.obbefen.arleague.arshow.view.view.PopuView;

import java.util.ArrayList;
import java.util.List;

public class AddressUpdateFragment extends CommonFragment implements IResultView<ArshowBeans>{
	
	/**
	 * Holds ADDRESS_TYPE_ADD or ADDRESS_TYPE_EDIT from the arguments. Any value other than add is
	 * treated as edit.
	 */
	private int addressType;
	private EditText et_userName;
	private EditText et_phone;
	private EditText et_select_address;
	private LinearLayout ib_select_address, ll_pp_hei;
	private LinearLayout ll__pp;
	private EditText et_detailAddress;
	private EditText et_postNumber;
	private PopuView pView;
	private PopupWindow popupWindow;
	
	/**
	 * The picked region parts are kept separately because et_select_address only shows them joined
	 * into one string.
	 */
	private String province;
	private String city;
	private String county;
	
	private AddressInfo.AddressChild addressChild;
	
	/**
	 * Created when the field is initialised, with this fragment as the view receiving the save
	 * callbacks.
	 */
	private AddressModel addre = new AddressModel(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// A true flag under LuckDrawFragment's or GiftDetailFragment's simple name picks the
			// result code that caller expects, with isAddSuccess set to false.
			if (getArguments().getBoolean(
					LuckDrawFragment.class.getSimpleName())) {
				setIntentResult(LuckArawJsInterface.STARTUPDATAADDRESS_RESULTCODE, false);
			}
			else if (getArguments().getBoolean(
					GiftDetailFragment.class.getSimpleName())) {
				setIntentResult(GiftDetailFragment.PAYORDER_RESULTCODE, false);
			}
			//来自地址管理
			else {
				// Any other opener gets result code 100 with no data.
				getActivity().setResult(100);
			}
			getActivity().onBackPressed();
			break;
		case R.id.tv_more:
			saveOrUpdateAddress();
			break;
		case R.id.ib_select_address:
			showPopu();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The int parameter is passed to setResult as the result code, and the boolean travels as the
	 * "isAddSuccess" extra.
	 */
	private void setIntentResult(int desRequestCode, boolean isAddSuccess) {
		Intent intent = new Intent();
		intent.putExtra("isAddSuccess", isAddSuccess);
		getActivity().setResult(desRequestCode, intent);
	}

	@Override
	public void initView() {
		super.initView();
		et_select_address = (EditText) convertView.findViewById(R.id.et_select_address);
		ib_select_address = (LinearLayout) convertView.findViewById(R.id.ib_select_address);
		//ll_pp_hei,与弹出的popuWind同等宽度
		ll_pp_hei = (LinearLayout) convertView.findViewById(R.id.ll_pp_hei);
		ll__pp = (LinearLayout) convertView.findViewById(R.id.ll__pp);
		et_userName = (EditText) convertView.findViewById(R.id.et_userName);
		et_phone = (EditText) convertView.findViewById(R.id.et_phone);
		et_detailAddress = (EditText) convertView.findViewById(R.id.et_detailAddress);
		et_postNumber = (EditText) convertView.findViewById(R.id.et_postNumber);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_update_address;
	}

	@Override
	protected void initListener() {
		super.initListener();
		ib_select_address.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Only edit mode sets addressChild before this runs. Copying its region into the fields
		// lets a save without reopening the picker keep the old region.
		if(addressChild!=null){
			et_userName.setText(addressChild.eth0);
			et_phone.setText(addressChild.eth1);
			et_select_address.setText(addressChild.province+addressChild.city+addressChild.county);
			et_detailAddress.setText(addressChild.address);
			et_postNumber.setText(addressChild.postcode);
			province = addressChild.province;
			city = addressChild.city;
			county = addressChild.county;
		}
		
	}


	@Override
	protected void initProperty() {
		super.initProperty();
		addressType = getArguments().getInt(AddressFragment.ADDRESS_TYPE);
		if(addressType == AddressFragment.ADDRESS_TYPE_ADD){
			fragmentTitle = getString(R.string.title_add_address);
		}else{
			fragmentTitle = getString(R.string.title_edit_address);
			addressChild = getArguments().getParcelable("addressChild");
		}	
		tv_title.setText(fragmentTitle);	
		tv_more.setText(R.string.title_complete);
	}
	
	@Override
	public String getFragmentTitle() {
		return fragmentTitle;
	}
	
	/*******弹出地址选择器********/
	private void showPopu() {
		// The picker is built once and reused on later taps. Its callback updates the text and the
		// three region fields, and it closes the popup only when isDismiss is true.
		if (pView == null) {
			pView = new PopuView(getActivity());
			pView.setItemCheckedListener(new PopuView.ItemCheckedListener() {
				@Override
				public void checked(String sheng, String shi, String xian,boolean isDismiss) {
					et_select_address.setText(sheng + shi + xian);
					province = sheng;
					city = shi;
					county = xian;
					if (popupWindow != null && isDismiss) {
						popupWindow.dismiss();
					}
				}

			});
		}
		// 显示popuwindow
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(
					ib_select_address.getWindowToken(), 0);
		}
		// The popup is placed at the field's on-screen x, with y moved down by the field's height.
		// For example, a field at (40, 300) that is 120 px tall puts the popup at (40, 420),
		// directly below it.
		int[] location = new int[2];
		et_select_address.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (popupWindow == null)
			popupWindow = new PopupWindow(ll_pp_hei.getWidth(),	LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set together with outside touchability, so a touch outside the
		// popup closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(pView.contentView);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.showAtLocation(ll__pp, Gravity.NO_GRAVITY,
				x, y
						+ et_select_address.getHeight());
	}
	
	/**
	 * 保存地址 后者修改地址
	 */
	private void saveOrUpdateAddress() {
		// The HUD is only shown after every input check passes.
		if(checkContent()){
			zProgressHUD = new ZProgressHUD(getActivity());
			zProgressHUD.show();
			// Add mode sends an empty sid and edit mode sends the existing one, and both use the
			// same editAddress call. Add mode also makes a fresh AddressChild so successView has
			// an object to save.
			String sid = "";
				if (addressType == AddressFragment.ADDRESS_TYPE_EDIT) {
					sid = addressChild.sid;
				} else {
					addressChild = new AddressInfo.AddressChild();
				}
				addressChild.province = province;
				addressChild.city = city;
				addressChild.county = county;
				String username = et_userName.getText().toString().trim();
				// If filtering changes the trimmed name, it held characters the filter removes.
				// The save is then refused and the HUD is dismissed here, because no request is
				// made.
				String stringFilter = StringUtil.stringFilter(username);
				if (username.equals(stringFilter)) {
					addressChild.eth0 = username;
					addressChild.eth1 = et_phone.getText().toString().trim();
					addressChild.postcode = et_postNumber.getText().toString().trim();
					//去掉详细地址中的空隔和逗号
					String replace = et_detailAddress.getText().toString().trim().replace(",", "").replace(" ", "");
					addressChild.address = replace;
					AddressParamInfo limitInfo = new AddressParamInfo();
					List<AddressParamInfo> Lists = new ArrayList<AddressParamInfo>();
					limitInfo.eth0 = addressChild.eth0;
					limitInfo.eth1 = addressChild.eth1;
					limitInfo.postcode = addressChild.postcode;
					limitInfo.province = addressChild.province;
					limitInfo.city = addressChild.city;
					limitInfo.county = addressChild.county;
					limitInfo.address = addressChild.address;
					limitInfo.sid = sid;
					limitInfo.aid = ArshowApp.app.getAccount().aid;
					Lists.add(limitInfo);
					// Only the single limitInfo is sent to the server.
					addre.editAddress(limitInfo);
					
				} else {
					ArshowContextUtil.toast(getString(R.string.username_address));
					zProgressHUD.dismiss();
				}
		}
	}
	
	/**
	 * 保存地址 检查输入内容
	 * @return
	 */
	private boolean checkContent() {
		// The checks run in order, and the first failure shows its toast and returns false. Length
		// is checked on the untrimmed name, so 11 characters fail even if some are spaces. A
		// postcode of "12345" fails the length test, and "12a456" fails the digits test.
		boolean isLegal = false;
		if(et_userName.getText().toString().length() > 10){
			ArshowContextUtil.toast(R.string.username_leghtlimit);
			return isLegal;
		}
		if(TextUtils.isEmpty(et_userName.getText().toString().trim())){
			ArshowContextUtil.toast(R.string.username_not_empty);
			return isLegal;
		}
		if(!MobleUtils.isMobileNO(et_phone.getText().toString().trim())){
			ArshowContextUtil.toast(R.string.phone_format_error);
			return isLegal;
		}
		if(TextUtils.isEmpty(et_select_address.getText().toString().trim())){
			ArshowContextUtil.toast(R.string.address_not_empty);
			return isLegal;
		}
		if(TextUtils.isEmpty(et_detailAddress.getText().toString().trim())){
			ArshowContextUtil.toast(R.string.street_not_empty);
			return isLegal;
		}
		if(TextUtils.isEmpty(et_postNumber.getText().toString().trim())
				|| !TextUtils.isDigitsOnly(et_postNumber.getText().toString().trim()) 
				|| et_postNumber.getText().toString().trim().length() != 6){
			ArshowContextUtil.toast(R.string.ecode_format_error);
			return isLegal;
		}
		isLegal = true;
		return isLegal;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels an unfinished request held in the inherited cancelable field when the fragment
		// is destroyed.
		if(cancelable!=null && !cancelable.isCancelled()){
			cancelable.cancel();
		}
	}


	@Override
	public void startView() {
		
	}

	@Override
	public void successView(ArshowBeans data) {
		AddressUpdate addressUpdate = (AddressUpdate) data;
		// sts 2 only shows the five-address message and leaves the form open.
		if(data.sts == 2){
			ArshowContextUtil.toast(R.string.add_five_address);				
		}else if(data.sts == 0 ){
			// A caller flagged in the arguments receives its result code with isAddSuccess set to
			// true, and the activity then ends. Without a flag, the form pops back to the previous
			// fragment.
			if (getArguments().getBoolean(
					LuckDrawFragment.class.getSimpleName())) {
				setIntentResult(LuckArawJsInterface.STARTUPDATAADDRESS_RESULTCODE, true);
				getActivity().finish();
			}else if(getArguments().getBoolean(
					GiftDetailFragment.class.getSimpleName())){
				setIntentResult(GiftDetailFragment.PAYORDER_RESULTCODE, true);
				getActivity().finish();
			}else{
				// If the saved address was the default, its local copy is updated.
				if (addressChild != null && addressChild.isDefault) {
					AddressDbManager.saveAddress(addressChild);
				}
				getFragmentManager().popBackStack();
			}
			// When the first biz entry reports a total of "1", the saved address is marked default
			// with the server's sid and stored locally. This also runs after the finish or pop
			// above, because those calls do not return early.
			if("1".equals(addressUpdate.biz.get(0).total) && !addressChild.isDefault){
				addressChild.isDefault = true;
				addressChild.sid = addressUpdate.biz.get(0).sid;
				AddressDbManager.saveAddress(addressChild);
			}
		}
	}

	@Override
	public void emptyView() {
		// An empty reply is treated as a failed save.
		ArshowContextUtil.toast(R.string.save_fail);
	}

	@Override
	public void errorView(String throwable) {
		// Every error shows the special-character save failure message, whatever the throwable
		// text is.
		Toast.makeText(ArshowApp.app, R.string.save_fail_special_character,
		Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void finishView() {
		// Dismisses the HUD created in saveOrUpdateAddress.
		zProgressHUD.dismiss();
	}
}
