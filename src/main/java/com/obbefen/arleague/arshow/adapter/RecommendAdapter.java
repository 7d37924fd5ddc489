/*
 * Binds each HashMap in al to a recommendation row with a category label, a decoded image and
 * three text fields. It decodes each image into a full Bitmap, and keeps the latest one in bmp
 * together with the last bound holder in viewHolder, so recycle() can release it. recycle() does
 * nothing until getView has run, because bmp stays null until then.
 */
package com.obbefen.arleague.arshow.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;

	private ArrayList<HashMap<String, Object>> al = null;
	/**
	 * Holds the holder of the most recently bound row, so recycle() clears only that row's image.
	 */
	ViewHolder viewHolder = null;
	
	//用于解决图片过大的问题
	Bitmap bmp;

	public RecommendAdapter(Context context,
			ArrayList<HashMap<String, Object>> al) {
		this.context = context;
		this.al = al;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return al.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recommend_listview,
					null);

			viewHolder = new ViewHolder();

			viewHolder.recommend_textview = (TextView) convertView
					.findViewById(R.id.recommend_textview);
			viewHolder.recommend_imageview = (ImageView) convertView
					.findViewById(R.id.recommend_imageview);
			viewHolder.recommend_textview_biaoti = (TextView) convertView
					.findViewById(R.id.recommend_textview_biaoti);
			viewHolder.recommend_textview_pinpai = (TextView) convertView
					.findViewById(R.id.recommend_textview_pinpai);
			viewHolder.recommend_textview_jianjie = (TextView) convertView
					.findViewById(R.id.recommend_textview_jianjie);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.recommend_textview.setText(al.get(position).get("leibie")
				.toString());
		Resources res = context.getResources();
		 // "drawableIconB" must be an Integer resource id. Each bind decodes a new Bitmap and
		 // overwrites bmp, so only the last one stays reachable from this adapter.
		 bmp = BitmapFactory.decodeResource(res,(Integer) al.get(position).get("drawableIconB"));
		viewHolder.recommend_imageview.setImageBitmap(bmp);

		// Keys and views cross here: "chanping" fills the biaoti view and "biaoti" fills the
		// jianjie view.
		viewHolder.recommend_textview_biaoti.setText(al.get(position)
				.get("chanping").toString());
		viewHolder.recommend_textview_jianjie.setText(al.get(position)
				.get("biaoti").toString());
		viewHolder.recommend_textview_pinpai.setText(al.get(position)
				.get("pingpai").toString());

		return convertView;
	}

	class ViewHolder {
		TextView recommend_textview;
		ImageView recommend_imageview;
		TextView recommend_textview_biaoti;
		TextView recommend_textview_pinpai;
		TextView recommend_textview_jianjie;
	}

	/**
	 * Redraws the rows after al has been changed in place.
	 */
	public void say() {

		notifyDataSetChanged();
	}
	
	
	//用于解决图片过大的问题
	public boolean recycle(){
		// The ImageView is cleared before recycle() so it does not keep drawing a recycled bitmap.
		// A non-null bmp means getView has already set viewHolder. The method returns false on
		// every path.
		if (bmp!=null && !bmp.isRecycled()) {
			viewHolder.recommend_imageview.setImageBitmap(null);
			bmp.recycle();
			bmp=null;
			Log.e("RecommendAdapter\ufffd\ufffdbitmap.isRecycled()", "bitmap.isRecycled"+System.currentTimeMillis());
			System.gc();
		}
		return false;
		
	}

}
