/*
 * Base class for ranking-list fragments. It tracks download state through its own
 * OnDownloadListener callbacks and provides a handler that hides or relabels the owning
 * RankingListActivity's loading view. rankActivity is set in onActivityCreated, so it is null
 * until that runs.
 */
package com.obbefen.arleague.arshow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.inter.OnDownloadListener;
import com.obbefen.arleague.arshow.ui.RankingListActivity;

public abstract class ResourceFragment extends BaseFragment implements OnDownloadListener {
	protected boolean downloading;
	protected RankingListActivity rankActivity;
	protected boolean resourceState;
	protected int unityCount;
	protected ResourceDao resDao;
	protected static final int RANK_SUCCESS = 0;
	protected static final int RANK_FAIL = 1;
	/**
	 * Bound to the looper of the thread that constructs the fragment; every message, known or not,
	 * clears the activity's isLoading flag.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RANK_SUCCESS:
				rankActivity.ll_loadingRank.setVisibility(View.GONE);
				break;
			case RANK_FAIL:
				// RANK_FAIL leaves the loading view visible and turns its text into a retry
				// prompt.
				TextView tv_loadingRank = (TextView) rankActivity.ll_loadingRank.findViewById(R.id.tv_loadingRank);
				tv_loadingRank.setText("点击重新加载");
				break;
			default:
				break;
			}
			rankActivity.isLoading = false;// 标记为非加载状态
		};
	};
	/**
	 * Points at this object, so download callbacks passed from subclasses update the downloading
	 * flag here.
	 */
	protected OnDownloadListener listener = this;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rankActivity = (RankingListActivity) getActivity();
	}

	@Override
	public void onCancel() {
		downloading = false;
	}


	@Override
	public void onDownload() {
		downloading = true;
	}
	/**
	 * 每个子类自行实现数据加载
	 */
	public abstract void initData();

}
