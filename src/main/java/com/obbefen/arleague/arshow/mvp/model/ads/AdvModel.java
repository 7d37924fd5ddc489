/*
 * Loads advertising carousel data. One request serves the home page and is filtered by a
 * caller-supplied type. The other serves the startup page. Both parse into ADWallGuideInfo and
 * report to the view.
 */
package com.obbefen.arleague.arshow.mvp.model.ads;

import com.obbefen.arleague.arshow.beans.ads.ADWallGuideInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.beans.share.ShareParamInfo;
import com.obbefen.arleague.arshow.mvp.model.BaseModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;

/**
 * 获取banner所需的数据，以及轮播广告
 * 
 *
 */
public class AdvModel extends BaseModel {
	public AdvModel(IResultView resultView) {
		super(resultView);
	}

	/** 首页获取轮播广告 */
	public void homeWallPager(int type) {
		// The ParamInfo is built from a fixed 0 and the caller's type.
		post("http://www.arserver.example/ARShowServer1.0/adswall_getAdswalls.do", new ParamInfo(0, type),
				ADWallGuideInfo.class);
	}

	/** 启动页轮播广告 */
	public void guideWallPager() {
		// ShareParamInfo is accepted by post, so it must be a ParamInfo subtype; its type is fixed
		// at 0 here.
		ShareParamInfo paramInfo = new ShareParamInfo();
		paramInfo.type = 0;
		post("http://www.arserver.example/ARShowServer1.0/startPage_findStartPage.do", paramInfo,
				ADWallGuideInfo.class);
	}

}
