/*
 * Shows a paged list of Saturday rush-buy goods under two tabs, current goods and the next-period
 * preview, loaded through StoreProduct, which reports back through the IResultView callbacks on
 * this fragment. The first load in initData, tab clicks, pull-down, pull-up and the broadcast
 * receiver all go through requestDataFromServer, which sets the page offset in paramInfo from
 * isMore. successView passes the result to disposeData, which either replaces nativeList or
 * appends to it. Touch events, plus a delayed Handler that keeps polling after the finger lifts,
 * track the scroll position to show a sticky copy of the tab row once the header image has
 * scrolled away. The static type field picks which list is requested, is shared by every instance,
 * and is reset in onDestroy.
 */
package com.obbefen.arleague.arshow.ui.fragment.gift.saturday;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.gift.saturday.SaturdayGrabShopAdapter;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.gift.saturday.SaturdayGrabShopInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.constants.ChallengeConstant;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.enums.SaturdayGrabShopType;
import com.obbefen.arleague.arshow.mvp.model.product.StoreProduct;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.ui.fragment.gift.saturday.web.ActiveRuleWebActivity;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowActivityUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 周六抢购Fragment
 */
public class SaturdayGrabShopFragment extends
		CommonFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnTouchListener, IResultView<ArshowBeans> {

	/**
	 * 商品抢购    nextPeriodAdvanceNotice 下期预告   commodityGrabShop:抢购商品
	 * 
	 */
	public static SaturdayGrabShopType type = SaturdayGrabShopType.commodityGrabShop;
	/**
	 * Paging cursor: start is the offset sent with each request and limit the page size; start
	 * moves forward by limit on load-more and is moved back on error or when no more data comes.
	 */
	ParamInfo paramInfo = new ParamInfo();
	private StoreProduct storeProduct;
	private ArshowListView alv_saturday;
	private PullToRefreshScrollView psv_saturday;
	private ScrollView sv_saturday;
	private RelativeLayout rl_grab_commodity, rl_next_period,
			rl_saturday_head, rl_grab_commodity_title, rl_next_period_title;
	private TextView tv_grab_commodity, tv_next_period, tv_active_rule,
			tv_grab_commodity_title, tv_next_period_title;
	private View v_grab_commodity, v_next_period, ll_tab_title_bottom,
			v_grab_commodity_title, v_next_period_title, rl_not_commodity;
	private ImageView iv_saturday_head;
	private SaturdayGrabShopAdapter adapter;
	private SaturdayGrabShopReceiver  receiver;
	/**
	 * Backing list for the adapter; a refresh replaces it with the server's list and a load-more
	 * appends to it.
	 */
	private List<SaturdayGrabShopInfo.SaturdayGrabShop> nativeList = new ArrayList<SaturdayGrabShopInfo.SaturdayGrabShop>();
	/**
	 * isMore is true only for pull-up and decides both the offset and append versus replace;
	 * isPullToRefresh true suppresses the progress HUD.
	 */
	private boolean isMore, isPullToRefresh;
	private loosenScrollHandler loosenScrollHandler;
	/**
	 * Message what value used for the scroll-settle polling messages.
	 */
	private int scrollTouchEventId = 6;

	@Override
	public void startView() {
		zProgressHUD.show();
	}

	@Override
	public void successView(ArshowBeans data) {
		// Any other ArshowBeans type is ignored, and the current isMore value decides whether the
		// page is appended.
		if(data instanceof SaturdayGrabShopInfo){
			disposeData(isMore, (SaturdayGrabShopInfo) data);
			if(rl_not_commodity.getVisibility()==View.VISIBLE){
				rl_not_commodity.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void emptyView() {
		rl_not_commodity.setVisibility(View.VISIBLE);
	}

	@Override
	public void errorView(String throwable) {
		// Undoes the offset advance so the next pull-up asks for the same page again, e.g. limit
		// 10: start 10 becomes 20 for the request and goes back to 10 on error.
		if (isMore) {
			paramInfo.start = paramInfo.start - paramInfo.limit;
		}
		rl_not_commodity.setVisibility(View.VISIBLE);
	}

	@Override
	public void finishView() {
		zProgressHUD.dismiss();
		psv_saturday.onRefreshComplete();
	}

	/**
	 * Static with a WeakReference so queued messages do not keep the fragment alive; after a touch
	 * ends it rereads the scroller's Y every 5 ms until two reads match.
	 */
	public static class loosenScrollHandler extends Handler {
		WeakReference<SaturdayGrabShopFragment> reference;

		public loosenScrollHandler(SaturdayGrabShopFragment activity) {
			reference = new WeakReference<SaturdayGrabShopFragment>(activity);
		}

		/**
		 * Last observed Y, kept between messages of one polling run.
		 */
		private int lastY = 0;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final SaturdayGrabShopFragment activity = reference.get();
			if (activity != null) {
				View scroller = (View) msg.obj;
				if (msg.what == activity.scrollTouchEventId) {
					// E.g. lastY 300 and scroller at 320: poll again and store 320; next read 320
					// equals lastY, so the tab style is applied once more and polling stops.
					if (lastY == scroller.getScrollY()) {
						activity.saturdayTabStyle(lastY);
					} else {
						this.sendMessageDelayed(
								this.obtainMessage(
										activity.scrollTouchEventId, scroller),
								5);
						lastY = scroller.getScrollY();
						activity.saturdayTabStyle(lastY);
					}
				}

			}
		}
	}

	/**
	 * Threshold is the header image height, e.g. height 540: scrollY 540 shows the sticky tab row,
	 * 539 hides it; the visibility checks skip calls that would change nothing.
	 */
	private void saturdayTabStyle(int scrollY) {
		if (iv_saturday_head.getHeight() <= scrollY) {
			if (ll_tab_title_bottom.getVisibility() != View.VISIBLE) {
				ll_tab_title_bottom.setVisibility(View.VISIBLE);
			}
		} else {
			if (ll_tab_title_bottom.getVisibility() == View.VISIBLE) {
				ll_tab_title_bottom.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initView() {
		setFragmentTitle(getString(R.string.saturday_panic_buying));
		super.initView();
		tv_more.setVisibility(View.GONE);
		alv_saturday = (ArshowListView) convertView
				.findViewById(R.id.alv_saturday);
		psv_saturday = (PullToRefreshScrollView) convertView
				.findViewById(R.id.psv_saturday);
		rl_saturday_head = (RelativeLayout) convertView
				.findViewById(R.id.rl_saturday_head);
		// The inner ScrollView of the pull widget, whose scroll position drives the sticky tab
		// row.
		sv_saturday = psv_saturday.getRefreshableView();
		iv_saturday_head = (ImageView) convertView
				.findViewById(R.id.iv_saturday_head);

		tv_active_rule = (TextView) convertView
				.findViewById(R.id.tv_active_rule);
		tv_grab_commodity = (TextView) convertView
				.findViewById(R.id.tv_grab_commodity);
		tv_next_period = (TextView) convertView
				.findViewById(R.id.tv_next_period);
		v_grab_commodity = convertView.findViewById(R.id.v_grab_commodity);
		v_next_period = convertView.findViewById(R.id.v_next_period);
		rl_grab_commodity = (RelativeLayout) convertView
				.findViewById(R.id.rl_grab_commodity);
		// The selected tab is disabled so clicking it does not reload; the current-goods tab
		// starts selected, matching the default of type.
		rl_grab_commodity.setEnabled(false);
		rl_next_period = (RelativeLayout) convertView
				.findViewById(R.id.rl_next_period);
		rl_next_period.setEnabled(true);

		// Sticky duplicate of the tab row; the rl_*_title tabs below mirror the main tabs and are
		// kept in the same state.
		ll_tab_title_bottom = convertView.findViewById(R.id.ll_tab_title_bottom);
		
		tv_grab_commodity_title = (TextView) convertView
				.findViewById(R.id.tv_grab_commodity_title);
		tv_next_period_title = (TextView) convertView
				.findViewById(R.id.tv_next_period_title);
		v_grab_commodity_title = convertView
				.findViewById(R.id.v_grab_commodity_title);
		v_next_period_title = convertView
				.findViewById(R.id.v_next_period_title);
		
		rl_grab_commodity_title = (RelativeLayout) convertView
				.findViewById(R.id.rl_grab_commodity_title);
		rl_grab_commodity_title.setEnabled(false);
		rl_next_period_title = (RelativeLayout) convertView
				.findViewById(R.id.rl_next_period_title);
		rl_next_period_title.setEnabled(true);
		rl_not_commodity = convertView.findViewById(R.id.rl_not_commodity);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_saturday;
	}

	@Override
	protected void initListener() {
		super.initListener();
		alv_saturday.setOnItemClickListener(this);
		rl_grab_commodity.setOnClickListener(this);
		rl_next_period.setOnClickListener(this);
		psv_saturday.setOnRefreshListener(this);
		sv_saturday.setOnTouchListener(this);
		rl_grab_commodity_title.setOnClickListener(this);
		rl_next_period_title.setOnClickListener(this);
		tv_active_rule.setOnClickListener(this);
		rl_saturday_head.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_back: {
			// Needs arguments; when "obbefen" is "guide", back opens MainActivity with the show
			// extra instead of popping the back stack.
			String announce = getArguments().getString("obbefen");
			if ("guide".equals(announce)) {
				Intent intent = new Intent(getActivity(),
						MainActivity.class);
				intent.putExtra("show", ChallengeConstant.CHALLENGE_ONE);
				startActivity(intent);
			} else {
				getActivity().onBackPressed();
			}
			break;
		}

		case R.id.tv_active_rule: { // 活动规则
			Intent intent = new Intent(getActivity(),
					ActiveRuleWebActivity.class);
			startActivity(intent);
			v.setEnabled(true);
			break;
		}
		case R.id.rl_grab_commodity_title:
		case R.id.rl_grab_commodity: // 商品抢购
			// Tab switch: sets type, recolours both tab rows, swaps which tabs are enabled and
			// reloads from the first page with the HUD shown.
			isPullToRefresh = false;
			type = SaturdayGrabShopType.commodityGrabShop;
			tv_grab_commodity.setTextColor(getResources().getColor(
					R.color.txt_19A159));
			tv_next_period.setTextColor(getResources().getColor(
					R.color.txt_808080));
			v_grab_commodity.setVisibility(View.VISIBLE);
			v_next_period.setVisibility(View.INVISIBLE);
			// 显示TITLE 的信息
			tv_grab_commodity_title.setTextColor(getResources().getColor(
					R.color.txt_19A159));
			tv_next_period_title.setTextColor(getResources().getColor(
					R.color.txt_808080));
			v_grab_commodity_title.setVisibility(View.VISIBLE);
			v_next_period_title.setVisibility(View.INVISIBLE);
			rl_next_period.setEnabled(true);
			rl_next_period_title.setEnabled(true);
			rl_grab_commodity.setEnabled(false);
			rl_grab_commodity_title.setEnabled(false);
			refreshData();
			break;
		case R.id.rl_next_period_title:
		case R.id.rl_next_period: // 下期预告
			isPullToRefresh = false;
			type = SaturdayGrabShopType.nextPeriodAdvanceNotice;
			tv_next_period.setTextColor(getResources().getColor(
					R.color.txt_19A159));
			tv_grab_commodity.setTextColor(getResources().getColor(
					R.color.txt_808080));
			v_next_period.setVisibility(View.VISIBLE);
			v_grab_commodity.setVisibility(View.INVISIBLE);
			// 显示TITLE 的信息
			tv_next_period_title.setTextColor(getResources().getColor(
					R.color.txt_19A159));
			tv_grab_commodity_title.setTextColor(getResources().getColor(
					R.color.txt_808080));
			v_next_period_title.setVisibility(View.VISIBLE);
			v_grab_commodity_title.setVisibility(View.INVISIBLE);
			rl_grab_commodity.setEnabled(true);
			rl_grab_commodity_title.setEnabled(true);
			rl_next_period.setEnabled(false);
			rl_next_period_title.setEnabled(false);
			refreshData();
			break;
		default:
			break;
		}
	}

	private void refreshData() {
		// Clears the old tab's items at once so they are not shown while the new list loads.
		if (nativeList.size() > 0) {
			nativeList.clear();
			adapter.notifyDataSetChanged();
		}
		isMore = false;
		requestDataFromServer(isPullToRefresh);
	}

	/**
	 * 请求服务端数据
	 */
	private void requestDataFromServer(boolean isPullToRefresh) {
		if (!isPullToRefresh) {
			zProgressHUD.show();
		}
		// First page: offset 0 and the sticky row is hidden; load-more steps forward, e.g. limit
		// 10 gives start 0, then 10, then 20.
		if (!isMore) {
			paramInfo.start = 0;
			// 把TITLE GONE 掉（在位置不动的情况下赋值）
			if (ll_tab_title_bottom.getVisibility() == View.VISIBLE) {
				ll_tab_title_bottom.setVisibility(View.GONE);
			}
		} else {
			paramInfo.start = paramInfo.start + paramInfo.limit;
		}
		// The request uses the static type; the result arrives later through startView,
		// successView or emptyView or errorView, and finishView.
		storeProduct.rushGoods(type, paramInfo);
	}

	private void disposeData(boolean isMore, SaturdayGrabShopInfo fromJson) {
		List<SaturdayGrabShopInfo.SaturdayGrabShop> bizList = fromJson.biz;
		int listBizSize = bizList.size();
		if (isMore) {
			// 上拉刷新 下一页
			// 上一次请求数据集合 + 下次请求数据集合
			if (listBizSize == 0) {
				ArshowContextUtil.toast("没有更多数据了");
				// Rewinds so the next pull-up asks just past the loaded items, e.g. 25 items and
				// limit 10: start becomes 15, and the next load-more adds 10 to request offset 25.
				paramInfo.start = nativeList.size() - paramInfo.limit;
			} else {
				// 有数据加载
				nativeList.addAll(bizList);
				// Covers a load-more arriving before any adapter exists.
				if (adapter == null) {
					adapter = new SaturdayGrabShopAdapter(SaturdayGrabShopFragment.this,
							nativeList);
					alv_saturday.setAdapter(adapter);
				} else {
					adapter.setData(nativeList);
				}
			}
		} else {
			// 下拉刷新 数据清空
			nativeList = bizList;
			if (adapter == null) {
				adapter = new SaturdayGrabShopAdapter(SaturdayGrabShopFragment.this,
						nativeList);
			} else {
				adapter.setData(nativeList);
			}
			alv_saturday.setAdapter(adapter);
		}
	}

	@Override
	public void initData() {
		// Registered for the action string equal to the receiver's simple class name; any such
		// broadcast reloads the first page, and onDestroy unregisters it.
		receiver  = new SaturdayGrabShopReceiver();
		storeProduct = new StoreProduct(this);
		IntentFilter inter = new IntentFilter(SaturdayGrabShopReceiver.class.getSimpleName());
		getActivity().registerReceiver(receiver, inter);
		String imagePath = getArguments().getString("headImage");
		// Header height is half the screen width, a 2:1 box, e.g. 1080 px wide gives 540 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ArshowActivityUtil.getScreenWidth(getActivity()) / 2);
		rl_saturday_head.setLayoutParams(lp);
		PictureTailorUtils.scale_adv(getActivity(), iv_saturday_head, imagePath);
		// Must exist before the first ACTION_UP, since onTouch posts to it.
		loosenScrollHandler = new SaturdayGrabShopFragment.loosenScrollHandler(this);
		isMore = false;
		// isPullToRefresh is still false here, so the first load shows the HUD.
		requestDataFromServer(isPullToRefresh);
	}

	@Override
	protected void initProperty() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
		// Resets the shared type so the next instance starts on the current-goods tab, matching
		// the enabled states set in initView.
		type = SaturdayGrabShopType.commodityGrabShop;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the item's sellingID and state, plus an extra keyed and valued by this class's
		// simple name.
		SaturdayGrabShopInfo.SaturdayGrabShop itemAtPosition = (SaturdayGrabShopInfo.SaturdayGrabShop) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),
				GiftDetailActivity.class);
		intent.putExtra(TransferdataKey.INTEGRALFRAGMENT_GIFTDETAILACTIVITY_SELLINGID,
				itemAtPosition.sellingID);
		intent.putExtra(SaturdayGrabShopFragment.class.getSimpleName(),
				SaturdayGrabShopFragment.class.getSimpleName());
		intent.putExtra(TransferdataKey.SATURDAY_GIFTDETAIL_STATE, itemAtPosition.state);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reloads from offset 0 without the HUD and replaces the list.
		isPullToRefresh = true;
		isMore = false;
		requestDataFromServer(isPullToRefresh);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up requests the next page without the HUD and appends it.
		isPullToRefresh = true;
		isMore = true;
		requestDataFromServer(isPullToRefresh);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops parent views from intercepting this touch sequence.
		sv_saturday.requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// While dragging, the sticky row follows the touched view's scroll Y directly.
			saturdayTabStyle(v.getScrollY());
			break;
		case MotionEvent.ACTION_UP:
			// 松手后继续跟踪惯性滚动，直到位置稳定
			loosenScrollHandler
					.sendMessageDelayed(loosenScrollHandler.obtainMessage(
							scrollTouchEventId, v), 5);
			break;
		default:
			break;
		}
		// Returning false leaves the event to the view's own handling, so scrolling still works.
		return false;
	}
	
	public class SaturdayGrabShopReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the first page with true so no HUD is shown.
			isMore = false;
			requestDataFromServer(true);
		}
	}
}
