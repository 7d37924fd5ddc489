/*
 * Lists four invite targets, shares a fixed logo image to the chosen platform through
 * ShareLikeEngine, and reports each tap to two statistics sinks. onCreate records a start time and
 * event ID on the StatisticsUIRemain from getInstance, builds the views and initializes ShareSDK.
 * onDestroy closes that record with the end time and seconds spent. In onClick, the switch sets
 * canterStatistics and value, and the code after it reports and then resets both. A click that
 * matches no case therefore reports nothing.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.utils.ShareUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout rl_invite_wechat;// 微信好友
	ImageButton invite_back;// 退出键
	RelativeLayout rl_invite_sina;// 新浪微博
	RelativeLayout rl_invite_qq;// QQ好友
	RelativeLayout rl_invite_wechatmoment;// 微信朋友圈
	private StatisticsUIRemain statisticsUIRemain;
	/**
	 * Holds the event ID of the current click between the switch and its reporting; it is reset to
	 * 0 once saved.
	 */
	private int canterStatistics; // 中心页面统计
	/**
	 * Label for the current click's button event; it is set to null after it is sent, so it never
	 * carries over to a later click.
	 */
	private String value;
	private ShareUtils shareUtils;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invitefriend);

		// starTime and eventID set here are read back in onDestroy to compute and save the
		// duration.
		statisticsUIRemain = StatisticsUIRemain.getInstance();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.CENTER_INVITATION_ACTIVITY;

		initview();
		// ShareSDK is initialized in onCreate, before any share row can be tapped.
		ShareSDK.initSDK(this);
	}

	private void initview() {
		invite_back = (ImageButton) findViewById(R.id.invite_back);
		// The back button closes the screen directly and reports no statistics.
		invite_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_invite_wechat = (RelativeLayout) findViewById(R.id.rl_invite_wechat);
		rl_invite_sina = (RelativeLayout) findViewById(R.id.rl_invite_sina);
		rl_invite_qq = (RelativeLayout) findViewById(R.id.rl_invite_qq);
		rl_invite_wechatmoment = (RelativeLayout) findViewById(R.id.rl_invite_wechatmoment);
		rl_invite_wechat.setOnClickListener(this);
		rl_invite_sina.setOnClickListener(this);
		rl_invite_qq.setOnClickListener(this);
		rl_invite_wechatmoment.setOnClickListener(this);
		
		shareUtils = new ShareUtils();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A toast appears only when a result Intent comes back; it shows that Intent's toString,
		// and the duration 0 equals Toast.LENGTH_SHORT.
		if(data!=null)
		Toast.makeText(getApplicationContext(), data.toString(), 0).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// Same seconds conversion as the start-to-end interval: integer division by 1000L, then
		// concatenation into a String.
		statisticsUIRemain.duration = (ArshowDateUtil.intervalTime(
				statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000L) + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain,InviteFriendActivity.this);
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_invite_wechat: // 微信好友				
			// Each case passes the same logo URL and true, and differs only in the platform NAME
			// constant given to shareSdkShare.
			ShareLikeEngine.getInstance(null, this, 3, null).shareSdkShare(null,
					"http://cdn.app.example/ARUpload/logo/logo.png", null, Wechat.NAME, null, true);
			canterStatistics = StatisticsEventID.CANTER_WX_FRIENDS;
			value = getString(R.string.invitation_friends_wx);
			break;
		case R.id.rl_invite_sina: // 新浪微博				
			ShareLikeEngine.getInstance(null, this, 3, null).shareSdkShare(null,
					"http://cdn.app.example/ARUpload/logo/logo.png", null, SinaWeibo.NAME, null, true);
			canterStatistics = StatisticsEventID.CANTER_WX_CIRCLE_OF_FRIENDS;
			value = getString(R.string.invitation_friends_wb);
			break;
		case R.id.rl_invite_qq: // QQ好友				
			ShareLikeEngine.getInstance(null, this, 3, null).shareSdkShare(null,
					"http://cdn.app.example/ARUpload/logo/logo.png", null, QQ.NAME, null, true);
			canterStatistics = StatisticsEventID.CANTER_WB;
			value = getString(R.string.invitation_friends_QQ);
			break;
		case R.id.rl_invite_wechatmoment: // 微信朋友圈				
			ShareLikeEngine.getInstance(null, this, 3, null).shareSdkShare(null,
					"http://cdn.app.example/ARUpload/logo/logo.png", null, WechatMoments.NAME,
					null, true);
			canterStatistics = StatisticsEventID.CANTER_QQ;
			value = getString(R.string.invitation_friends_wb);
			break;
		}
		
		// The > 0 guard, together with the reset to 0 below, keeps one saved event from being
		// counted again on a later click.
		if (canterStatistics > 0) { // 统计中心页面（自定义事件）
			StatisticsModel.saveNumberEvent(canterStatistics, this);
			canterStatistics = 0;
		}
		if (!TextUtils.isEmpty(value)) {
			// Sends the third-party name as the category, value as the button label and
			// INVITATION_FRIENDS as the event type.
			YouMengStatistic.statisticsButton(getString(R.string.third_parties_name), value, YouMengStatistic.INVITATION_FRIENDS, this);
			value = null;
		}
	}
	

}
