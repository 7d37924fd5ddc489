/*
 * Binds each HashMap in al to a search-result row with an icon and three text fields. New rows are
 * inflated and their views cached in a ViewHolder tag, and recycled rows reuse that tag. The list
 * is held by reference, so the caller updates it in place and calls say() to refresh.
 */
package com.obbefen.arleague.arshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchactivitylistviewAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<HashMap<String, Object>> al = null;
	LayoutInflater mInflater;

	public SearchactivitylistviewAdapter(Context context, ArrayList<HashMap<String, Object>> al) {
		this.context = context;
		this.al = al;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count always matches the current list size, and an empty list shows no rows.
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
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_searchactivity_listview,
					null);
			viewHolder = new ViewHolder();
			viewHolder.ranklist_imageview_1 = (ImageView) convertView.findViewById(R.id.ranglist_imageview_1);
			viewHolder.ranklist_textview_chanping = (TextView) convertView.findViewById(R.id.ranklist_textview_chanping);
			viewHolder.ranklist_textview_biaoti = (TextView) convertView.findViewById(R.id.ranklist_textview_biaoti);
			viewHolder.ranklist_textview_pinpai = (TextView) convertView.findViewById(R.id.ranklist_textview_pinpai);
			
			 convertView.setTag(viewHolder);  
		} else {

			 viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every map needs an Integer under "drawableIcon" and non-null values under "chanping",
		// "biaoti" and "pingpai". Any missing entry throws while the row is bound.
		viewHolder.ranklist_imageview_1.setImageResource((Integer) al.get(position).get("drawableIcon"));
		viewHolder.ranklist_textview_chanping.setText(al.get(position).get("chanping").toString());
		viewHolder.ranklist_textview_biaoti.setText(al.get(position).get("biaoti").toString());
		viewHolder.ranklist_textview_pinpai.setText(al.get(position).get("pingpai").toString());
	
		
		
		
		
		return convertView;
		
	}
	
	/**
	 * Being static, the holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		ImageView ranklist_imageview_1;
		TextView ranklist_textview_chanping;
		TextView ranklist_textview_biaoti;
		TextView ranklist_textview_pinpai;
	}
	
	/**
	 * Triggers a redraw after al changes.
	 */
	public void say() {

		notifyDataSetChanged();
	}
}
