/*
 * Lists the download records held by the xUtils download manager, binding each one through a
 * ResourceDownloadHolder that also gets a shared callback. On every getCount the list given to the
 * constructor is replaced by the manager's current database list, so the rows follow the stored
 * downloads rather than the initial list.
 */
package com.obbefen.arleague.arshow.adapter.home;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.holder.home.ResourceDownloadHolder;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.ui.fragment.resource.ResourceDownloadFragment;

import java.util.List;

import org.xutils.download.DownloadInfo;
import org.xutils.download.DownloadService;

/**
 * 资源包下载适配器.
 */
public class ResourceDownloadAdapter extends DefaultAdapter<DownloadInfo> {
	
	private ICallback<ResourcePackageInfo.ResourcePackage> callback;

	public ResourceDownloadAdapter(BaseFragment fragment, List<DownloadInfo> dataList, ICallback<ResourcePackageInfo.ResourcePackage> callback) {
		super(fragment, dataList);
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceDownloadHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(), R.layout.resource_download_item, null);
			// The same DownloadInfo is passed twice, once as the holder's data and once as its
			// download record.
			holder = new ResourceDownloadHolder(getItem(position),this,convertView,getItem(position),callback);
		} else {
			holder = (ResourceDownloadHolder) convertView.getTag();
			holder.setDownloadInfo(getItem(position));
		}
		holder.initData();
		return convertView;
	}
	
	@Override
	public int getCount() {
		// The cast requires the adapter's fragment to be a ResourceDownloadFragment; showEmptyView
		// runs on every count query, before the list is reloaded.
		ResourceDownloadFragment downloadFragment = (ResourceDownloadFragment) fragment;
		downloadFragment.showEmptyView();
		dataList = DownloadService.getDownloadManager().getDbDownloadInfoList();
		return dataList.size();
	}
	
}
