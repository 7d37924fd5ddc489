/*
 * Shows a paged, pull-to-refresh list of AR programmes for one scid and opens a detail screen when
 * an item is tapped. Loads go through getARSchmeList into ARSchemeModel, which reports back
 * through the IResultView callbacks. successView hands a result to operateARProgrammeList, which
 * either rebuilds the adapter or appends a page. limitInfo.start, isMore and isPullUpToRefresh
 * carry state from a request to its reply, so they are set before the model is called.
 */
package com.obbefen.arleague.arshow.ui.fragment.arprogramme;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.addneed.ARProgrammePageAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.requestparameter.ARProgrammeParameterInfo;
import com.obbefen.arleague.arshow.beans.serviceneed.ARProgramme;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.mvp.model.arscheme.ARSchemeModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.details.ARProgrammeDetailActivity;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：AR方案分类界面
 */
public class ARProgrammeClassifyFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, IResultView<ArshowBeans> {
	private PullToRefreshListView ptr_arprogramme;
	private ARProgrammePageAdapter adapter;
	private ARSchemeModel arSchemeModel;
	/** 本地ARProgramme信息 **/
	private List<ARProgramme.ARProgrammeChildInfo> nativeARProgrammeList = new ArrayList<>();
	/** 请求参数 **/
	private final ARProgrammeParameterInfo limitInfo = new ARProgrammeParameterInfo();
	/**
	 * Description:Set the "scid" used for requests
	 * 
	 * Return type: void
	 */
	public void setScid(String scid) {
		// Each later request in getARSchmeList reads scid. The start offset is not reset here, so
		// changing only scid keeps the old paging offset until the next non-appending load.
		limitInfo.scid = scid;
	}

	// 有没有更多
	private boolean isMore;
	/**
	 * True for loads started by a pull gesture, and then getARSchmeList does not show the progress
	 * HUD. initData and setUserVisibleHint reset it to false.
	 */
	public boolean isPullUpToRefresh = false;

	public ARProgrammeClassifyFragment() {
		arSchemeModel = new ARSchemeModel(this);
	}

	@Override
	public String getFragmentTitle() {
		return null;
	}

	@Override
	public void initView() {
		ptr_arprogramme = (PullToRefreshListView) convertView
				.findViewById(R.id.ptr_arprogramme);

	}

	@Override
	protected void initProperty() {
	}

	@Override
	protected void initListener() {
		ptr_arprogramme.setOnItemClickListener(this);
		ptr_arprogramme.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullUpToRefresh = true;
				// Pull-down reloads from the first item and replaces the list.
				getARSchmeList(false);
				StatisticsModel.saveNumberEvent(StatisticsEventID.AR_PULL_DOWN,
						getActivity());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullUpToRefresh = true;
				// Pull-up asks for the next page, starting at the current list size.
				getARSchmeList(true);
				StatisticsModel.saveNumberEvent(
						StatisticsEventID.AR_PULL_UPLOAD, getActivity());
			}
		});

	}

	@Override
	public int getLayoutResource() {
		return R.layout.item_vp_arprogramme;
	}

	/**
	 * 更新数据源
	 */
	public void notifyChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initData() {
		isPullUpToRefresh = false;
		// Loads only if the user-visible hint is set; otherwise loading waits for
		// setUserVisibleHint.
		if (this.getUserVisibleHint()) {
			getARSchmeList(false);
		}
	}

	// 该方法的作用是判断当前界面是否对用户可见，可见时加载数据，不可见时清空已加载的数据。
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		isPullUpToRefresh = false;
		// isVisible() is false before the view is shown, so a hint set earlier sends no request,
		// and initData covers that case.
		if (isVisibleToUser && this.isVisible()) {
			getARSchmeList(false);
		} else if (nativeARProgrammeList != null && adapter != null) {
			nativeARProgrammeList.clear();
			adapter.notifyDataSetChanged();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 拉取 AR列表数据
	 */
	private void getARSchmeList(boolean isMore) {
		this.isMore = isMore;
		if (!isPullUpToRefresh) {
			zProgressHUD.show();
		}
		// A fresh load restarts at offset 0, while an appending load keeps the offset set by the
		// last reply.
		if (!isMore) {
			// 根据 Scid set start==0 进行数据的加载
			limitInfo.start = ARSchemeConstant.INT_ZERO;
		}
		arSchemeModel.getARSchmeList(limitInfo);
	}

	/**
	 * View Interface
	 */
	// =========================View Interface======================
	@Override
	public void startView() {
	}

	@Override
	public void successView(ArshowBeans data) {
		// Replies of other types are ignored, and the list stays as it was.
		if (data instanceof ARProgramme) {
			operateARProgrammeList(data);

		}
	}

	@Override
	public void emptyView() {
	}

	@Override
	public void errorView(String throwable) {
		Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void finishView() {
		// Closes both the pull indicator and the HUD, whichever of them the load showed.
		ptr_arprogramme.onRefreshComplete();
		zProgressHUD.dismiss();
	}

	/**
	 * 处理数据
	 */
	// 解析拉取到的数据
	private void operateARProgrammeList(ArshowBeans data) {
		ARProgramme arProgramme = (ARProgramme) data;
		// Appending needs an existing adapter; with none, a "more" reply falls through and
		// replaces the list instead.
		if (isMore && adapter != null) {
			nativeARProgrammeList.addAll(arProgramme.biz);
			adapter.setData(nativeARProgrammeList);
		} else {
			// The reply's own list becomes the local list, so later appends add into that same
			// list object.
			nativeARProgrammeList = arProgramme.biz;
			adapter = new ARProgrammePageAdapter(
					ARProgrammeClassifyFragment.this, nativeARProgrammeList);
			ptr_arprogramme.setAdapter(adapter);
		}
		// The next offset equals the number of items held. For example, a first page of 10 sets
		// start to 10, and a second page of 10 appended to it sets start to 20.
		limitInfo.start = nativeARProgrammeList.size();
	}

	/**
	 * 点击事件
	 */
	// ==============点击事件===================
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter through parent. Its contentUrl, sid and title go to the
		// detail activity, with sid stored under the scid key.
		ARProgramme.ARProgrammeChildInfo arProgrammeChildInfo = (ARProgramme.ARProgrammeChildInfo) parent
				.getItemAtPosition(position);
		// 进入AR方案详情
		Intent intent = new Intent(getActivity(),
				ARProgrammeDetailActivity.class);
		intent.putExtra(ARSchemeConstant.INTO_ARSCHEMEDETIL_DATAKEY_CONTENTURL,
				arProgrammeChildInfo.contentUrl);
		intent.putExtra(ARSchemeConstant.INTO_ARSCHEMEDETIL_DATAKEY_SCID,
				arProgrammeChildInfo.sid);
		intent.putExtra(ARSchemeConstant.INTO_ARSCHEMEDETIL_DATAKEY_TITLE,
				arProgrammeChildInfo.title);
		startActivity(intent);
		YouMengStatistic.statisticsButton(
				getString(R.string.ar_program), arProgrammeChildInfo.title,
				YouMengStatistic.AR_DETAILS_COME_IN, getActivity());
		StatisticsModel.saveNumberEvent(StatisticsEventID.AR_ONCLICK_ITEM,
				getActivity());
	}

}
