/*
 * Hosts FindPasswordFragment, which initData places into the findpassword container. A
 * StatisticsUIRemain started in initView and saved in onDestroy records how long the screen stayed
 * open.
 */
package com.obbefen.arleague.arshow.ui.activity;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.fragment.myself.FindPasswordFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

public class FindPasswordActivity extends BaseFragmentActivity {
	private StatisticsUIRemain statisticsUIRemain;
	public FindPasswordActivity() {
		super(R.layout.findpassword);
	}

	@Override
	protected void initView() {
		// 信息停留统计
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.RESET_PASSWORD_ACTIVITY;
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// The fragment is tagged with its simple class name.
		switchFragment(new FindPasswordFragment(),R.id.findpassword,FindPasswordFragment.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The end stamp is taken after the base onDestroy and compared with the start from
		// initView; the gap is divided by 1000 and stored as a string.
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		statisticsUIRemain.duration = ArshowDateUtil.intervalTime(
				statisticsUIRemain.overTime, statisticsUIRemain.starTime)
				/ 1000 + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}
}
