/*
 * System settings screen with four text items: three open the help, feedback and resource-cleanup
 * screens, and one runs a version check. Each click on an item saves a statistics event for that
 * item. Page stay time is recorded from onCreate to onDestroy as a single event. The title bar
 * comes from CommonActivity, and its initView, initListener and onClick run before this class's
 * own steps.
 */
package com.obbefen.arleague.arshow.ui.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.update.CheckNewVersionEngine;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.ClearResActivity;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.ui.activity.FeedbackActivity;
import com.obbefen.arleague.arshow.ui.activity.arshow.HelpActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

/**
 * @ClassName:   CenterSettingActivity
 * @Description: 系统设置
 */
 
public class CenterSettingActivity extends CommonActivity {

	/**对象映射*/
	private TextView tv_item_helper;
	private TextView tv_item_question;
	private TextView tv_item_cheack;
	private TextView tv_clear_res;
	/**检查更新功能*/
	private CheckNewVersionEngine 	versionEngine;
	/**
	 * Event ID for the item just clicked. It is 0 when no item matched and is reset to 0 after
	 * each save.
	 */
	private int						settingStatistics; 
	private StatisticsUIRemain      statisticsUIRemain;
	
	public CenterSettingActivity() {
		super(R.layout.activity_center_setting);
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The stay timer is created after super.onCreate and read back in onDestroy.
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.CANTER_SYSTEM_SETTINGS_ACTIVITY;
	}
	@Override
	protected void initView() {
		super.initView();
		this.tv_item_helper=(TextView)this.findViewById(R.id.tv_item_helper);
		this.tv_item_question=(TextView)this.findViewById(R.id.tv_item_question);
	    this.tv_item_cheack=(TextView)this.findViewById(R.id.tv_item_cheack);	
        this.tv_clear_res=(TextView)this.findViewById(R.id.tv_clear_res);
	}
	@Override
	protected void initListener() {
		super.initListener();
		this.tv_clear_res.setOnClickListener(this);
		this.tv_item_helper.setOnClickListener(this);
	    this.tv_item_question.setOnClickListener(this);
		this.tv_item_cheack.setOnClickListener(this);
		
	}
	@Override
	protected void initData() {
		this.tv_title.setText(R.string.system_settings);
		this.tv_more.setVisibility(View.GONE);
		// Created once here and reused for every check-version click.
		versionEngine = new CheckNewVersionEngine(this);
	}
	@Override
	public void onClick(View v) {
		// CommonActivity handles its own views first; the switch below matches only the four
		// settings items.
		super.onClick(v);
		Intent intent ;
		switch (v.getId()) {
		case R.id.tv_item_helper:
			intent = new Intent(this,HelpActivity.class);
			// The help screen receives a boolean "help" extra set to true.
			intent.putExtra("help", true);
			startActivity(intent);
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			settingStatistics = StatisticsEventID.CANTER_SYSTEM_SETTINGS_HELP;
			break;
		case R.id.tv_item_question:
			startActivity(new Intent(this,FeedbackActivity.class));
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			settingStatistics = StatisticsEventID.CANTER_SYSTEM_SETTINGS_FEEDBACK;
			break;
		case R.id.tv_item_cheack:
			versionEngine.checkVersion(true);
			settingStatistics = StatisticsEventID.CANTER_SYSTEM_SETTINGS_CHACK;
			break;
		case R.id.tv_clear_res:
			startActivity(new Intent(this,ClearResActivity.class));
			this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			settingStatistics = StatisticsEventID.CANTER_SYSTEM_SETTINGS_CLEAR;
			break;
		default:
			break;
		}
		// Only the four items set a positive ID, so clicks on title-bar views handled by the
		// superclass record nothing here.
		if(settingStatistics > 0){
			StatisticsModel.saveNumberEvent(settingStatistics,this);
			settingStatistics = 0;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// The interval between the two times is divided by 1000 and saved as text, so an interval
		// of 5000 is recorded as 5.
		statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime) / 1000 + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}

}
