/*
 * Shows the daily sign-in screen: it loads the user's sign-in state and history, lets the user
 * sign in, and marks signed days on a month calendar or lists them. initView binds the widgets and
 * then calls initData, which starts two requests: a direct HTTP post whose own callback sets the
 * button and today's reward text, and findSign through UserModle, whose reply arrives in
 * successView. The requestType field records which UserModle request was sent last, and
 * successView and errorView branch on it. The monthSign map is shared by the calendar, the list
 * tab and the sign-in handler. Start and end times are kept for a stay-duration statistics event.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.bean.Mdate;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.beans.myself.SignInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.base.BaseActivity;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.utils.DateUtil;
import com.obbefen.arleague.arshow.utils.utils.SignUtils;
import com.obbefen.arleague.arshow.view.view.CalendarView;
import com.obbefen.arleague.arshow.view.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 签到界面
 * 
 */
public class SignActivity extends BaseActivity implements IResultView<ArshowBeans> {

	private TextView tv_title_font;// 顶部标题
	private ImageButton ib_title_out;// 顶部标题返回键
	private TextView tv_myintegral;// 我的积分
	private Button btn_sign;// 签到
	private TextView tv_today_integral;// 今日奖励积分
	private TextView tv_sum_sign;// 累计签到
	private TextView tv_lately_sign;// 最近连续签到

	private RadioGroup rg_cal;// 签到记录的切换
	private FrameLayout fl_repl;// 签到记录切换的宽度
	private LinearLayout ll_calendar;// 日历

	private LinearLayout ll__month_record;// 签到列表

	private TextView tv_last_month;// 上个月
	private TextView tv_desc;// 年月
	private TextView tv_next_month;// 下个月
	private TextView tv_more;// 更多历史

	private ArrayAdapter<String> adapter;
	private ScrollListView lv_month_integral_record;// 日历下面的签到记录

	/**
	 * Set by findSign and getCurrentSign just before each UserModle call. successView and
	 * errorView read it to decide how to interpret a reply, so a reply is handled by whichever of
	 * those requests was issued last.
	 */
	private int requestType;

	/**
	 * Request parameters reused by every call; initData and saveSign fill aid from the current
	 * account.
	 */
	private AccountParamInfo paramInfo = new AccountParamInfo();

	private CalendarView cv_calendar;// 签到日历
	/**
	 * Keys are year + "-" + two-digit month, so month 3 gives a key ending "-03" and month 11 one
	 * ending "-11". The map is filled by the findSign reply and extended by a successful sign-in.
	 */
	private Map<String, List<Mdate>> monthSign;// 已签到的日期的Map集合
	private UserModle userModle = new UserModle(this);

	private StatisticsUIRemain statisticsUIRemain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		// The start time is taken before initView so that the duration computed in onDestroy
		// covers the whole visit.
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.STORE_SIGN_IN_DETAILS;
		initView();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.ib_back:// 返回键
				finish();
				break;

			case R.id.btn_sign:// 签到按钮
				// A return of 0 is treated as no connection, and both the request and the click
				// statistic are skipped.
				if (ArshowContextUtil.isNetworkAvailable(this) == 0) {
					Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
				} else {
					getCurrentSign();
					Log.i("test", "bu_sign");
					StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_REGISTRATION_ACTIVITY_BUTTON, this);
				}
				break;

			case R.id.tv_last_month:// 上个月
				// Moving months changes the calendar's own date, so the signed days for the newly
				// shown month must be applied again.
				cv_calendar.moveToLastMonth();
				initCV_calendarSTS();
				break;

			case R.id.tv_next_month:// 下个月
				cv_calendar.moveToNextMonth();
				initCV_calendarSTS();
				break;

		}
	}

	/**
	 * 获取本地签到的状态请求
	 */
	private void getCurrentSign() {

		// This must be set before the call so that successView reads the reply as a sign-in
		// result.
		requestType = UserModle.GETCURRENTSIGN;
		userModle.getCurrentSign(paramInfo);
	}

	@Override
	public void initView() {

		ib_title_out = (ImageButton) findViewById(R.id.ib_back);// 返回
		ib_title_out.setOnClickListener(this);
		tv_title_font = (TextView) findViewById(R.id.tv_title);// 标题
		tv_myintegral = (TextView) findViewById(R.id.tv_myintegral);// 我的积分
		btn_sign = (Button) findViewById(R.id.btn_sign);// 签到
		btn_sign.setOnClickListener(this);
		tv_today_integral = (TextView) findViewById(R.id.tv_today_integral);// 今日奖励积分
		tv_sum_sign = (TextView) findViewById(R.id.tv_sum_sign);// 累计签到
		tv_lately_sign = (TextView) findViewById(R.id.tv_lately_sign);// 最近连续签到

		rg_cal = (RadioGroup) findViewById(R.id.rg_cal);// 签到记录的切换
		tv_more = (TextView) findViewById(R.id.tv_more);// 更多历史
		tv_more.setVisibility(View.GONE);
		rg_cal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

					case R.id.rb_sign:// 日历
						ll_calendar.setVisibility(View.VISIBLE);
						ll__month_record.setVisibility(View.GONE);
						StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_REGISTRATION_CALENDAR, SignActivity.this);
						break;

					case R.id.rb_encourage:// 列表
						ll_calendar.setVisibility(View.GONE);
						ll__month_record.setVisibility(View.VISIBLE);
						// The list is rebuilt each time this tab is chosen, so it picks up days
						// added by a sign-in since the last visit.
						getMonthReg();
						StatisticsModel.saveNumberEvent(StatisticsEventID.CENTER_REWARDS_DETAILS, SignActivity.this);
						break;
				}
			}
		});

		fl_repl = (FrameLayout) findViewById(R.id.fl_repl);// 签到记录切换的宽度
		// Width is the display width minus 60 pixels.
		fl_repl.getLayoutParams().width = getWindowManager().getDefaultDisplay().getWidth() - 60;

		ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);// 日历
		tv_last_month = (TextView) findViewById(R.id.tv_last_month);// 上个月
		tv_last_month.setOnClickListener(this);
		tv_desc = (TextView) findViewById(R.id.tv_desc);// 年月
		tv_next_month = (TextView) findViewById(R.id.tv_next_month);// 下个月
		tv_next_month.setOnClickListener(this);
		cv_calendar = (CalendarView) findViewById(R.id.cv_calendar);// 日历
		ll__month_record = (LinearLayout) findViewById(R.id.ll__month_record);// 签到列表
		lv_month_integral_record = (ScrollListView) findViewById(R.id.lv_month_integral_record);// 日历下面的签到记录
		initData();
	}

	@Override
	public void initData() {
		// The calendar is given tv_desc first so that it can write its year and month there.
		cv_calendar.setDescView(tv_desc);
		tv_title_font.setText(R.string.user_sign);
		paramInfo.aid = ArshowApp.app.getAccount().aid;

		// saveSign reports through its own callback and leaves requestType alone, so the two
		// requests may finish in either order. findSign then sets requestType for the UserModle
		// reply.
		saveSign();
		findSign();
	}

	/***
	 * 获取签到状态请求
	 */
	private void findSign() {

		requestType = UserModle.FINDSIGN;
		userModle.findSign(paramInfo);
	}

	/**
	 * 获取签到状态
	 */
	private void saveSign() {
		paramInfo.aid = ArshowApp.app.getAccount().aid;
		x.http().post(ParameterUtils.loadParameter("http://www.signserver.example/ARShowServer1.0/signIn_findSignIn.do", paramInfo), new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {

				SignInfo signInfo = new Gson().fromJson(result, SignInfo.class);

				if (signInfo != null) {

					switch (signInfo.sts) {

						case 0:
							// Only the first entry of biz is read. The date strings are compared
							// lexicographically: 0 means the last sign-in is today, and a positive
							// result means today sorts after it. A negative result leaves the
							// button text unchanged.
							SignInfo.Sign sign = signInfo.biz.get(0);
							String date = DateUtil.getDate();
							String lastModifyTime = sign.lastModifyTime;
							int compareTo = date.compareTo(lastModifyTime);
							if (compareTo == 0) {
								btn_sign.setText(R.string.signed_in);
								tv_today_integral.setVisibility(View.VISIBLE);
								int signcount = sign.signcount;
								// Reward tiers by consecutive count: 1–7 gives 2, 8–15 gives 3,
								// 16–30 gives 4, and 31 or more gives 5. Anything else, such as 0
								// or a negative count, gives 0. For example, signcount 10 shows 3
								// points.
								if (signcount >= 1 && signcount <= 7) {
									tv_today_integral.setText("今日奖励2积分");
								} else if (signcount >= 8 && signcount <= 15) {
									tv_today_integral.setText("今日奖励3积分");
								} else if (signcount >= 16 && signcount <= 30) {
									tv_today_integral.setText("今日奖励4积分");
								} else if (signcount >= 31) {
									tv_today_integral.setText("今日奖励5积分");
								} else {
									tv_today_integral.setText("今日奖励0积分");
								}
							} else if (compareTo > 0) {
								btn_sign.setText(R.string.sign_in);
							}
							break;

						case 1:
							// sts 1 shows the server's remark text; other sts values are ignored.
							ArshowContextUtil.toast(signInfo.rmk);
							break;
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				ArshowContextUtil.toast(getString(R.string.no_network));

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	// ********************************以下为日历*****************************

	/**
	 * 日历控件根据已签到日期进行状态设置
	 */
	private void initCV_calendarSTS() {

		if (monthSign != null) {
			// Uses the month the calendar currently shows, not today's month. A month with no key
			// passes null to setRegisterDay.
			List<Mdate> list = monthSign.get(cv_calendar.date.year + "-" + (cv_calendar.date.month <= 9 ? "0" + cv_calendar.date.month : cv_calendar.date.month + ""));
			cv_calendar.setRegisterDay(list);
		}
	}

	/**
	 * 月积分获取
	 */
	private void getMonthReg() {

		if (monthSign != null) {
			// Unlike the calendar, this always lists the current month's days, whatever month the
			// calendar displays. Each Mdate is shown through its toString.
			List<Mdate> list = monthSign.get(DateUtil.getYear() + "-" + (DateUtil.getMonth() <= 9 ? "0" + DateUtil.getMonth() : DateUtil.getMonth() + ""));
			List<String> lis = new ArrayList<>();
			if (list != null) {

				for (int i = 0; i < list.size(); i++) {

					lis.add(list.get(i).toString());
				}

				// The adapter is created once and then refilled in place. If the current month has
				// no entry, the previous contents stay.
				if (adapter == null) {
					adapter = new ArrayAdapter<String>(this, R.layout.item_integral_list, R.id.tv_item_list, lis);
					lv_month_integral_record.setAdapter(adapter);
				} else {
					adapter.clear();
					adapter.addAll(lis);
					lv_month_integral_record.deferNotifyDataSetChanged();
				}
			}
		}
	}

	// ********************************以上为日历*****************************

	@Override
	protected void onDestroy() {

		super.onDestroy();
		monthSign = null;
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// The result of intervalTime is divided by 1000 with integer division, so 65432 becomes
		// "65".
		statisticsUIRemain.duration = (ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000L) + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
		System.gc();
		System.gc();
	}

	@Override
	public void startView() {


	}

	@Override
	public void successView(ArshowBeans data) {

		// Branch 0 treats the reply as a sign-in result, 1 as the sign-in history, and 2 as a
		// check of today's status. These numbers must match the UserModle constants assigned to
		// requestType.
		if (requestType == 0) {
			SignInfo signInfo = (SignInfo) data;
			switch (signInfo.sts) {

				case 0:// 登录签到成功
					// The counters are updated locally instead of being fetched again. The points
					// text must already hold a plain integer, and each day text must be a number
					// followed by one character: "5天" loses its last character, parses as 5 and
					// becomes "6天". This relies on the findSign reply having filled these fields
					// first.
					SignInfo.Sign biz = signInfo.biz.get(0);
					btn_sign.setText(R.string.signed_in);
					ArshowContextUtil.toast(R.string.signed_success);
					// 登录成功后修改界面上的积分
					tv_myintegral.setText(Integer.parseInt(tv_myintegral.getText().toString()) + biz.eth0 + "");
					// 登录成功后修改签到的天数
					tv_sum_sign.setText(Integer.parseInt(tv_sum_sign.getText().toString().substring(0, tv_sum_sign.getText().toString().length() - 1)) + 1 + "天");
					// 最近连续签到
					tv_lately_sign.setText(Integer.parseInt(tv_lately_sign.getText().toString().substring(0, tv_lately_sign.getText().toString().length() - 1)) + 1 + "天");
					// The reward is stored so that a later status check (branch 2) can show it
					// again.
					MiribexSPUtils.setString(this, "sign_score", biz.eth0 + "");
					tv_today_integral.setVisibility(View.VISIBLE);
					tv_today_integral.setText("今日奖励" + biz.eth0 + "积分");
					// The cached account's eth5 field grows by the reward and is written to the
					// local database; a DbException is only printed.
					ArshowApp.app.getAccount().eth5 = ArshowApp.app.getAccount().eth5 + biz.eth0;
					try {
						ArshowDbManager.dbManager.update(ArshowApp.app.getAccount());
					} catch (DbException e) {
						e.printStackTrace();
					}
					// A new Mdate is appended to the current month's list, creating the map or the
					// list when absent. initCV_calendarSTS then redraws the calendar with the
					// added entry.
					if (monthSign != null) {
						List<Mdate> list = monthSign.get(DateUtil.getYear() + "-" + (DateUtil.getMonth() <= 9 ? "0" + DateUtil.getMonth() : DateUtil.getMonth() + ""));

						if (list != null) {
							list.add(new Mdate());
						} else {
							list = new ArrayList<>();
							list.add(new Mdate());
							monthSign.put(DateUtil.getYear() + "-" + (DateUtil.getMonth() <= 9 ? "0" + DateUtil.getMonth() : DateUtil.getMonth() + ""), list);
						}
					} else {
						monthSign = new HashMap<>();
						List<Mdate> list = new ArrayList<>();
						list.add(new Mdate());
						monthSign.put(DateUtil.getYear() + "-" + (DateUtil.getMonth() <= 9 ? "0" + DateUtil.getMonth() : DateUtil.getMonth() + ""), list);
					}
					initCV_calendarSTS();
					break;

				case 1:// 今日已签到
					// The button is switched so that it matches the server's report that today is
					// already signed.
					btn_sign.setText(R.string.signed_in);
					ArshowContextUtil.toast(R.string.user_signed);
					break;

				case 2:
					ArshowContextUtil.toast(R.string.sign_fail);
					break;

				case 3:
					ArshowContextUtil.toast(R.string.sign_fail);
					break;
			}

		} else if (requestType == 1) {

			SignInfo signInfo = (SignInfo) data;

			switch (signInfo.sts) {

				case 0:// 获取签到状态成功

					SignInfo.Sign biz = signInfo.biz.get(0);
					// signcount fills the consecutive-days text and integral fills the points
					// text, in the formats that the sign-in branch later parses back.
					tv_lately_sign.setText(biz.signcount + "天");
					tv_myintegral.setText(biz.integral + "");

					// SignUtils builds monthSign from the last sign-in time and the history. The
					// cumulative text counts only the current month's entries, so it shows "0天"
					// when this month has none.
					SignUtils signUtils = new SignUtils(biz.lastModifyTime, biz.signHistory);

					monthSign = signUtils.getMonthSign();// 已签到的日期的Map集合

					if (monthSign != null) {

						initCV_calendarSTS();

						List<Mdate> list = monthSign.get(DateUtil.getYear() + "-" + (DateUtil.getMonth() <= 9 ? "0" + DateUtil.getMonth() : DateUtil.getMonth() + ""));

						if (list != null) {
							tv_sum_sign.setText(list.size() + "天");

						} else {

							tv_sum_sign.setText("0" + "天");
						}
					}
					break;
			}
		} else if (requestType == 2) {

			switch (data.sts) {

				case 0:
					btn_sign.setText(R.string.signed_in);
					// Shows the stored sign_score, or 0 when nothing was saved.
					tv_today_integral.setText("今日奖励" + (TextUtils.isEmpty(MiribexSPUtils.getString(this, "sign_score")) ? 0 : MiribexSPUtils.getString(this, "sign_score")) + "积分");
					break;

				case 1:
					btn_sign.setText(R.string.sign_in);
					break;
			}
		}
	}

	@Override
	public void emptyView() {


	}

	@Override
	public void errorView(String throwable) {

		// Only SAVESIGN and GETCURRENTSIGN failures show a message, so a failed findSign shows
		// nothing.
		if (requestType == UserModle.SAVESIGN) {
			ArshowContextUtil.toast(getString(R.string.no_network));
		} else if (requestType == UserModle.GETCURRENTSIGN) {
			ArshowContextUtil.toast(R.string.get_fail);
		}
	}

	@Override
	public void finishView() {


	}
}
