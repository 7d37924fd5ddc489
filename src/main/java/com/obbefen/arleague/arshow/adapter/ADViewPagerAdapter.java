/*
 * Backs the home-page ad ViewPager with a fixed list of prebuilt ImageViews, one page per view. A
 * page click opens DetailActivity with the matching ad entry's SAID under the "position" extra.
 * When no ad entries are loaded, the click instead asks the registered OnLoadListener to reload if
 * the network check passes, and otherwise shows a centered toast.
 */
package com.obbefen.arleague.arshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.beans.ads.ADWallPhotoInfo;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;

import java.util.ArrayList;

import me.renlevio.context.MiribexContextUtils;
import me.renlevio.network.MiribexHttpUtils;

/**
 * 首页ViewPager广告适配器
 */
public class ADViewPagerAdapter extends PagerAdapter {
	Context context;
	ArrayList<ImageView> adList;
	private OnLoadListener listener;
	/**
	 * Ad entries are read by the same index as adList, so entry i must describe image i.
	 */
	ArrayList<ADWallPhotoInfo.ADWallPhotoChildInfo> mADWallPhotoChildInfoList;

	public void setListener(OnLoadListener listener) {
		this.listener = listener;
	}

	public ADViewPagerAdapter(Context context, ArrayList<ImageView> adList, ArrayList<ADWallPhotoInfo.ADWallPhotoChildInfo> mADWallPhotoChildInfoList) {
		this.context = context;
		this.adList = adList;
		this.mADWallPhotoChildInfoList = mADWallPhotoChildInfoList;
	}

	@Override
	public int getCount() {
		return adList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 销毁当前positon上的view
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(adList.get(position));
	}

	/**
	 * 初始化创建按照position创建view
	 */
	@Override
	public Object instantiateItem(View view, final int position) {
		// The ImageView itself is returned as the page object, which is what isViewFromObject
		// compares against.
		final ImageView iv = adList.get(position);
		((ViewPager) view).addView(adList.get(position));
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty entry list means the ad data has not arrived, so the click
				// becomes a reload request instead of navigation.
				if(mADWallPhotoChildInfoList!=null&&mADWallPhotoChildInfoList.size()!=0){
					//广告条的点击事件
					Intent i = new Intent(context , DetailActivity.class);
					// Only pages 0, 1 and 2 navigate; a click on page 3 or later with loaded data
					// does nothing.
					switch (position) {
					case 0:
						i.putExtra("position", mADWallPhotoChildInfoList.get(position).SAID);
						context.startActivity(i);
						break;
					case 1:
						i.putExtra("position", mADWallPhotoChildInfoList.get(position).SAID);
						context.startActivity(i);
						break;
					case 2:
						i.putExtra("position", mADWallPhotoChildInfoList.get(position).SAID);
						context.startActivity(i);
						break;
					default:
						break;
					}
				}else {
					// Any nonzero result from the network check counts as connected; listener is
					// called without a null check, so setListener must have run before such a
					// click.
					if(MiribexHttpUtils.isNetworkAvailable(context)!=0){
						listener.onSuccess();
					}else {
						MiribexContextUtils.showToastCenter(context, "网络不给力，请联网后重试");
					}
				}
			}
		});
		return adList.get(position);
	}
}
