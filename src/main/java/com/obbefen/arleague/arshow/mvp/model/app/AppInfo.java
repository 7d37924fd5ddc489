/*
 * Fetches commerce data with a parameterless POST and parses it into CompanyInfo for the view.
 */
package com.obbefen.arleague.arshow.mvp.model.app;

import com.obbefen.arleague.arshow.beans.company.CompanyInfo;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

public class AppInfo extends BaseModel {

	public AppInfo(IResultView resultView) {
		super(resultView);
	}

	public void loadCommerceData() {
		post("http://www.arserver.example/ARShowServer1.0/commerce_findCommerce.do", CompanyInfo.class);
	}

}
