/*
 * Shows ranking-list entries, each paired with its stored download record if one exists. On every
 * getView the record is looked up by pid in the download manager's database list. The adapter
 * passes itself to each RankListHolder both as its adapter and as the resource-package callback.
 */
package com.obbefen.arleague.arshow.adapter.home.rank;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.holder.home.rank.RankListHolder;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

import org.xutils.download.DownloadInfo;
import org.xutils.download.DownloadService;

public class RankAdapter extends DefaultAdapter<RankListInfo.RankListChildInfo> implements ICallback<ResourcePackageInfo.ResourcePackage> {

	private List<DownloadInfo> dbDownloadInfoList;
	
	public RankAdapter(BaseFragment fragment, List<RankListInfo.RankListChildInfo> dataList) {
		super(fragment, dataList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadInfo mDownloadInfo = null;
		dbDownloadInfoList = DownloadService.getDownloadManager().getDbDownloadInfoList();
		//获取和每一条item数据匹配的数据源
		if (dbDownloadInfoList!=null) {
			// mDownloadInfo is reset to null after each mismatch, so it is non-null only on a
			// match; for example, with record pids "a","b" and item pid "b", it is cleared at
			// index 0 and the loop breaks at index 1 holding record "b". A record with a null pid
			// throws here.
			for (int i = 0; i < dbDownloadInfoList.size(); i++) {
				mDownloadInfo = dbDownloadInfoList.get(i);
				if (mDownloadInfo.pid.equals(getItem(position).pid)) {
					break;
				}else {
					mDownloadInfo = null;
				}
			}
		}
		
		RankListHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(), R.layout.item_rankinglist_hot_listview, null);
			holder = new RankListHolder(getItem(position),this,convertView,mDownloadInfo,this);
		} else {
			holder = (RankListHolder) convertView.getTag();
			// A recycled row gets both the new entry and its matched record, which may be null,
			// before initData runs.
			holder.setData(getItem(position));
			holder.setDownloadInfo(mDownloadInfo);
		}
		holder.initData();
		return convertView;
	}
	
	//更新适配器
	public void notifyAdapter() {
		// Refreshes the cached list before redrawing, though getView fetches it again for each
		// row.
		dbDownloadInfoList = DownloadService.getDownloadManager().getDbDownloadInfoList();
		notifyDataSetChanged();
	}

	@Override
	public void callback(ResourcePackageInfo.ResourcePackage t) {
		
	}
}
