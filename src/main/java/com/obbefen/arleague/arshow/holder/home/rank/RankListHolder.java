/*
 * Fills one rank-list row from a RankListChildInfo with its thumbnail, title, introduction, brand,
 * click count and package size. It also sets the download button's look and the activation count,
 * depending on whether the item has an Android package path. The download button and progress bar
 * bound here are fields of the base PageViewHolder, and its status and directory setup run only
 * for items that can be downloaded.
 */
package com.obbefen.arleague.arshow.holder.home.rank;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.holder.PageViewHolder;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;

import org.xutils.download.DownloadInfo;

/**
 * 排行页面listview的item
 */
public class RankListHolder extends PageViewHolder<RankListInfo.RankListChildInfo> implements View.OnClickListener {

	private ImageView iv_rankPicture;
	private TextView ranklist_textview_chanping;
	private TextView ranklist_textview_biaoti;
	private TextView ranklist_textview_pinpai;
	private TextView ranklist_textview_dianzan;
	private TextView tv_packageSize;
	private TextView tv_rank_activate;

	public RankListHolder(RankListInfo.RankListChildInfo data,
			DefaultAdapter<RankListInfo.RankListChildInfo> adapter, View convertView,
			DownloadInfo downloadInfo,
			ICallback<ResourcePackageInfo.ResourcePackage> iCallback) {
		super(data, adapter, convertView, downloadInfo, iCallback);
	}

	@Override
	public void initView() {
		iv_rankPicture = (ImageView) convertView.findViewById(R.id.img_rank_picture);
		ranklist_textview_chanping = (TextView) convertView.findViewById(R.id.ranklist_textview_chanping);
		ranklist_textview_biaoti = (TextView) convertView.findViewById(R.id.ranklist_textview_biaoti);
		ranklist_textview_pinpai = (TextView) convertView.findViewById(R.id.ranklist_textview_pinpai);
		btn_downloadResource = (Button) convertView.findViewById(R.id.btn_downloadResource);
		ranklist_textview_dianzan = (TextView) convertView.findViewById(R.id.ranklist_textview_dianzan);
		tv_packageSize = (TextView) convertView.findViewById(R.id.tv_packageSize);
		pb_downloadProgress = (ProgressBar) convertView.findViewById(R.id.pb_downloadProgress);
		tv_rank_activate = (TextView) convertView.findViewById(R.id.tv_rank_activate);
	}

	@Override
	public void initData() {
		// Passes the row's data to the base holder before anything is drawn.
		setHolderInfo(data);
		PictureTailorUtils.tailor_280h210w(adapter.fragment.getActivity(), iv_rankPicture, data.thumbImage);
		// listView的数据
		ranklist_textview_chanping.setText(data.title);
		ranklist_textview_biaoti.setText(data.introduce);
		ranklist_textview_pinpai.setText(data.bname);
		ranklist_textview_dianzan.setText(data.clickcount);
		tv_packageSize.setText(data.androidSize);
		// Without androidPath the button is hidden, and the activation text is made INVISIBLE
		// rather than GONE, so the row keeps its layout space.
		if(TextUtils.isEmpty(data.androidPath)) {
			btn_downloadResource.setVisibility(View.GONE);
			tv_rank_activate.setVisibility(View.INVISIBLE);
			btn_downloadResource.setTextColor(Color.parseColor("#FF7919"));
			btn_downloadResource.setBackgroundResource(R.drawable.resource_download_resume);
		} else {
			btn_downloadResource.setVisibility(View.VISIBLE);
			btn_downloadResource.setBackgroundResource(R.drawable.textview_tomain);
			btn_downloadResource.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_19A159));
			// The activation count shows only when it is positive; for example, 12 gives "激活数：12",
			// and zero leaves the space blank.
			if(data.activateCount > 0) {
				tv_rank_activate.setVisibility(View.VISIBLE);
				tv_rank_activate.setText("激活数：" + data.activateCount);
			} else {
				tv_rank_activate.setVisibility(View.INVISIBLE);
			}
			// Download status and directory setup run only for rows that have a package path.
			initStatus();
			initDir(data);
		}
	}
}
