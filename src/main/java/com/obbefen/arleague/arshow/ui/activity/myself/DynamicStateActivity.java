/*
 * Hosts the dynamic-record fragment in a single container and records how long the page stays open
 * as a statistics event. The fragment receives the launch Intent's extras only when the Intent's
 * action is this class's simple name; otherwise it starts with no arguments.
 */
package com.obbefen.arleague.arshow.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.fragment.dynamicastate.DynamicaStateFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

/**
 * @ClassName:   DynamicStateActivity
 * @Description: 动态记录本
 */

public class DynamicStateActivity extends BaseFragmentActivity {

	public DynamicStateActivity() {
		super(R.layout.activity_my_dynamicstate);
	}
	/**
	 * Created anew in initData and added with its class simple name as its tag.
	 */
	private DynamicaStateFragment fragment;
	private StatisticsUIRemain      statisticsUIRemain;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The stay timer starts after super.onCreate and is finished and saved in onDestroy.
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.CENTER_MY_DYNAMIC_ACTIVITY;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		fragment = new DynamicaStateFragment();
		// A null action fails the equals check below, so in that case the fragment gets no
		// arguments.
		String action = intent.getAction();
		if (DynamicStateActivity.class.getSimpleName().equals(action)) {// 仅当以本类名为action启动时才把参数传给fragment
			fragment.setArguments(intent.getExtras());
		}
		addFragment(R.id.fl_activity_dynamicstate, fragment,
				DynamicaStateFragment.class.getSimpleName());
	}

	/**保存页面停留时长统计*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// The interval is divided by 1000 and stored as text before the event is saved.
		statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime) / 1000 + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}

}
