/*
 * Shows a paged rank list of products with pull-to-refresh and load-more. initData builds the
 * request parameters and starts the first load through VirtualProduct, which reports back through
 * this fragment's IResultView methods. successView replaces or extends the list and moves the
 * paging offset forward. The scroll listener and onRefresh reuse the same parameters to ask for
 * the next page or the first page again. initView records when the screen opened, and onDestroy
 * turns that into a duration event.
 */
package com.obbefen.arleague.arshow.ui.fragment.home.rank;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.rank.RankParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.common.enums.VirtualEnum;
import com.obbefen.arleague.arshow.mvp.model.product.VirtualProduct;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.adapter.market.RankAdapter;
import com.obbefen.arleague.arshow.mvp.view.widget.DividerItemDecoration;
import com.obbefen.arleague.arshow.mvp.view.widget.OnRecyclerViewItemClickListener;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.recycler.EndlessRecyclerOnScrollListener;
import com.obbefen.arleague.arshow.view.recycler.HeaderAndFooterRecyclerViewAdapter;
import com.obbefen.arleague.arshow.view.recycler.LoadingFooter;
import com.obbefen.arleague.arshow.view.recycler.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements View.OnClickListener,IResultView<ArshowBeans>,
		SingleDownloadManager.NotifyListener,SwipeRefreshLayout.OnRefreshListener,
		OnRecyclerViewItemClickListener<RankListInfo.RankListChildInfo>{
	@InjectView(R.id.rvRank)
	RecyclerView rvRank;
	@InjectView(R.id.srlRank)
	SwipeRefreshLayout srlRank;
	/**
	 * Holds the rows that are shown. Its size is the offset for the next page.
	 */
	protected List<RankListInfo.RankListChildInfo> rankListChildrenList;

	protected RankAdapter adapter;
	public static final int TYPE_HOT =0;
	public static final int TYPE_NEW =1;
	/**
	 * This value is copied into limitInfo only in initData, so setType must be called before
	 * initData to change the request.
	 */
	protected int type;
	/**
	 * Set by the scroll listener and cleared only by onRefresh. It tells successView whether to
	 * append the results or replace the list.
	 */
	private boolean isMore;
	private RankParamInfo limitInfo;
	private VirtualProduct virtualProduct;
	private RankListInfo rankListInfo;
	private HeaderAndFooterRecyclerViewAdapter viewAdapter;
	private StatisticsUIRemain statisticsUIRemain;
	public RankFragment() {
		super("排行");
		rankListChildrenList =new ArrayList<RankListInfo.RankListChildInfo>();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_rank;
	}

	@Override
	public void initView() {
		statisticsUIRemain= new StatisticsUIRemain();
		// Start time for the duration that onDestroy computes.
		statisticsUIRemain.starTime= ArshowDateUtil.getTime();
		statisticsUIRemain.eventID= StatisticsEventID.HOME_RANKING_AVTIVITY;

	}

	public void setType(int type){
		this.type=type;
	}
	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			// Stops the swipe spinner so that only the footer shows that more rows are loading.
			srlRank.setRefreshing(false);
			// 设置正在加载更多...
			LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rvRank);
			// A Loading footer means a page request is already outstanding, so a second one is not
			// sent.
			if (state == LoadingFooter.State.Loading) {
				return;
			}


			// start counts the rows already loaded. For example, with 20 rows loaded and a total
			// of 45, the next page starts at offset 20, and once start reaches 45 the footer shows
			// TheEnd. rankListInfo is set by the first successful response.
			if (limitInfo.start < rankListInfo. total) {
				// 没加载完..

				RecyclerViewStateUtils.setFooterViewState(getActivity(), rvRank, 12, LoadingFooter.State.Loading, null);
				StatisticsModel.saveNumberEvent(StatisticsEventID.home_ranking_pull_upload,getActivity());
				isMore=true;

				// Because isMore is now true, successView appends this page.
				virtualProduct.loadData(limitInfo);
			} else {
				// 全部都加载了..

				RecyclerViewStateUtils.setFooterViewState(getActivity(), rvRank, 12, LoadingFooter.State.TheEnd, null);
			}
		}
	};

	@Override
	protected void initListener() {
		rvRank.addOnScrollListener(mOnScrollListener);
		srlRank.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		limitInfo =new RankParamInfo();
		limitInfo.type=type;
		virtualProduct =new VirtualProduct(this);
		virtualProduct.setVirtualEnum(VirtualEnum.HAPPY);
		virtualProduct.loadData(limitInfo);
		// The call is posted so that it runs on the view's message queue after the current UI
		// pass.
		srlRank.post(new Runnable() {
			@Override
			public void run() {
				srlRank.setRefreshing(true);

			}
		});

		adapter =new RankAdapter(this);
		adapter.setOnItemClickListener(this);
		srlRank.setColorSchemeResources(R.color.txt_19A159, android.R.color.holo_blue_light, android.R.color.holo_orange_light);
		// This manager is only used to read the orientation for the divider. A separate manager is
		// set on the list.
		LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
		rvRank.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvRank.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
		// The wrapper is what lets RecyclerViewStateUtils add the loading or end footer below the
		// rank rows.
		viewAdapter=new HeaderAndFooterRecyclerViewAdapter(adapter);
		rvRank.setAdapter(viewAdapter);
	}

	@Override
	public String getFragmentTitle() {
		return fragmentTitle;
	}
	@Override
	protected void initProperty() {

	}

	@Override
	public void startView() {

	}

	@Override
	public void successView(ArshowBeans data) {
		// Results of any other bean type are ignored.
		if (data instanceof RankListInfo){
			rankListInfo  =(RankListInfo)data;
			if (isMore){
				rankListChildrenList.addAll(((RankListInfo) data).biz);
			}else {
				// On a fresh load the list becomes the response's own biz list, and later pages
				// are appended to that list.
				rankListChildrenList=((RankListInfo) data).biz;
			}
			adapter.setData(rankListChildrenList);
			// After a first page of 20 rows, start becomes 20, so the next request continues from
			// there.
			limitInfo.start =rankListChildrenList.size();
			RecyclerViewStateUtils.setFooterViewState(rvRank, LoadingFooter.State.Normal);
		}
	}

	@Override
	public void emptyView() {
		ArshowContextUtil.toast(R.string.no_moredata);
		// Putting the footer back to Normal lets a later scroll pass the Loading guard and try
		// again.
		RecyclerViewStateUtils.setFooterViewState(rvRank, LoadingFooter.State.Normal);
	}

	@Override
	public void errorView(String throwable) {
		ArshowContextUtil.toast(R.string.no_network);
		// This resets the footer in the same way after a failed request.
		RecyclerViewStateUtils.setFooterViewState(rvRank, LoadingFooter.State.Normal);
	}

	@Override
	public void finishView() {
		// Clears the swipe spinner started in initData or by a pull. It is posted to the view like
		// the call in initData.
		srlRank.post(new Runnable() {
			@Override
			public void run() {
				srlRank.setRefreshing(false);

			}
		});
	}

	@Override
	public void notifyDataChanged() {
		if (adapter!=null) {
			// The adapter is notified on the UI thread because list changes must be applied there.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});

		}
	}

	@Override
	public void onRefresh() {
		StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_PULL_DOWN_REFRESH,getActivity());
		isMore=false;
		// An offset of 0 together with isMore false makes successView replace the whole list with
		// the first page.
		limitInfo.start=0;
		virtualProduct.loadData(limitInfo);
	}

	@Override
	public void onClick(View v) {

	}
	public void notifyAdapter(){
		if (adapter !=null){
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(View view, RankListInfo.RankListChildInfo data) {
		RankListInfo.RankListChildInfo rankListChildInfo=data;

		Intent intent =new Intent(ArshowApp.app,DetailActivity.class);
		// The item is stored under its class's simple name, so DetailActivity must read it with
		// that same key.
		intent.putExtra(RankListInfo.RankListChildInfo.class.getSimpleName(),rankListChildInfo);
		startActivityForResult(intent, 1);
		SingleDownloadManager.getImpl().clearUpdater();

		// The event label joins prid and title, for example "12_Title".
		YouMengStatistic.statisticsButton(getString(R.string.ar_product), rankListChildInfo.prid+"_"+rankListChildInfo.title,
				YouMengStatistic.RANKLIST_CLICK_ITEM, getActivity());

		//添加本地数据统计
		StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_GOODS_ITEM,getActivity());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime=ArshowDateUtil.getTime();
		// intervalTime's result is divided by 1000 using integer division. For example, 90500
		// becomes "90", so the fraction is dropped.
		statisticsUIRemain.duration=(ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000L)+"";
		StatisticsModel.saveNumberEvent(statisticsUIRemain,getActivity());
	}
}
