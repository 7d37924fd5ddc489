/*
 * Collects a feedback message and an optional contact and submits them through UserModle, passing
 * itself so the result reaches its IResultView callbacks. A tap on submit reads and trims both
 * fields. It then either sends the request from feedbackNet or toasts that the message may not be
 * empty. successView clears the fields and toasts by status code. Time on the screen is recorded
 * from initData to onDestroy.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.FeedbackParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

/**
 * 意见反馈Activity
 */
public class FeedbackActivity extends CommonActivity implements IResultView<ArshowBeans> {
	private Button btn_commitFeedback;
	private EditText advice_edittext;
	private EditText et_contact;
	// 消息
	private String message;
	// 联系方式
	private String contacts;
	// 客户端信息
	private String clientInfo;
	// 统计
	private StatisticsUIRemain statisticsUIRemain;

	public FeedbackActivity() {
		// The layout ID goes to CommonActivity, which also supplies tv_title and the base click
		// handling used here.
		super(R.layout.activity_advice);
	}

	protected void initView() {
		super.initView();
		tv_title.setText(R.string.feedback);
		advice_edittext = (EditText) findViewById(R.id.advice_edittext);
		btn_commitFeedback = (Button) findViewById(R.id.btn_commitFeedback);
		et_contact = (EditText) findViewById(R.id.et_contact);
		findViewById(R.id.tv_more).setVisibility(View.GONE);
	}

	protected void initData() {
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.CANTER_SYSTEM_SETTINGS_FEEDBACK_ACTIVITY;
	}

	protected void initListener() {
		super.initListener();
		btn_commitFeedback.setOnClickListener(this);
	}

	private void feedbackNet() {
		FeedbackParamInfo paramInfo = new FeedbackParamInfo();
		paramInfo.message = message;
		paramInfo.contacts = contacts;
		paramInfo.clientInfo = clientInfo;
		// Without a signed-in account, the request is sent with aid "1".
		if (ArshowApp.app.getAccount() != null) {
			paramInfo.aid = ArshowApp.app.getAccount().aid;
		}else {
			paramInfo.aid="1";
		}
		UserModle userModle = new UserModle(this);
		userModle.feedbackNet(paramInfo);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, so clicks it handles still work; this class handles only
		// the submit button.
		super.onClick(v);
		switch (v.getId()) {
		// 提交反馈
		case R.id.btn_commitFeedback:
			message = advice_edittext.getText().toString().trim();
			contacts = et_contact.getText().toString().trim();
			clientInfo = ArshowApp.app.getUserAgent();
			// Only the message is required; an empty contact is sent as an empty string.
			if (!TextUtils.isEmpty(message)) {
				feedbackNet();
			} else {
				ArshowContextUtil.toast(R.string.message_no_empty);
			}
			// The commit event is counted on every tap, including taps rejected for an empty
			// message.
			StatisticsModel.saveNumberEvent(
					StatisticsEventID.CANTER_SYSTEM_SETTINGS_FEEDBACK_COMMIT,
					this);
			break;
		default:
			break;
		}
	}

	/**
	 * 开始提交反馈
	 */
	@Override
	public void startView() {
	}

	/**
	 * 成功提交反馈
	 */
	@Override
	public void successView(ArshowBeans data) {
		// Both fields are cleared on any reply, even a failing one, before the status is checked.
		et_contact.setText("");
		advice_edittext.setText("");
		// A status of 0 means success; any other value is treated as failure.
		switch (data.sts) {
		case 0:
			ArshowContextUtil.toast(R.string.Feedback_success);
			break;

		default:
			ArshowContextUtil.toast(R.string.Feedback_fail);
			break;
		}

	}

	/**
	 * 反馈空
	 */
	@Override
	public void emptyView() {

	}

	/**
	 * 提交错误
	 */
	@Override
	public void errorView(String throwable) {
		ArshowContextUtil.toast(R.string.Feedback_fail);
	}

	/**
	 * 提交完成
	 */
	@Override
	public void finishView() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		statisticsUIRemain.duration = ArshowDateUtil.intervalTime(
				statisticsUIRemain.overTime, statisticsUIRemain.starTime)
				/ 1000 + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
	}

}
