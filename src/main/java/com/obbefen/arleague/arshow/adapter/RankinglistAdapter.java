/*
 * Binds each HashMap in al to one ranking row, made of an icon resource id and five text fields
 * read by fixed keys. Rows are inflated once and reused through the ViewHolder stored as the
 * view's tag, so views are looked up by id only for new rows. The list reference is kept without
 * copying, so callers change the data in place and then call say() to redraw.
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

public class RankinglistAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<HashMap<String, Object>> al = null;
	LayoutInflater mInflater;

	public RankinglistAdapter(Context context, ArrayList<HashMap<String, Object>> al) {
		this.context = context;
		this.al = al;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows al directly, so a null list throws here before any row is drawn.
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
			convertView = mInflater.inflate(R.layout.item_rankinglist_listview,
					null);
			viewHolder = new ViewHolder();
			viewHolder.ranklist_imageview_1 = (ImageView) convertView.findViewById(R.id.ranglist_imageview_1);
			viewHolder.ranklist_textview_chanping = (TextView) convertView.findViewById(R.id.ranklist_textview_chanping);
			viewHolder.ranklist_textview_biaoti = (TextView) convertView.findViewById(R.id.ranklist_textview_biaoti);
			viewHolder.ranklist_textview_pinpai = (TextView) convertView.findViewById(R.id.ranklist_textview_pinpai);
			viewHolder.ranklist_textview_toplist = (TextView) convertView.findViewById(R.id.ranklist_textview_toplist);
			viewHolder.ranklist_textview_dianzan = (TextView) convertView.findViewById(R.id.ranklist_textview_dianzan);
			
			 convertView.setTag(viewHolder);  
		} else {

			 viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// "drawableIcon" must hold an Integer resource id, and a missing key throws when null is
		// unboxed. Each text key below ("chanping", "biaoti", "pingpai", "top", "dianzan") must
		// also be present, because toString() is called on its value.
		viewHolder.ranklist_imageview_1.setImageResource((Integer) al.get(position).get("drawableIcon"));
		viewHolder.ranklist_textview_chanping.setText(al.get(position).get("chanping").toString());
		viewHolder.ranklist_textview_biaoti.setText(al.get(position).get("biaoti").toString());
		viewHolder.ranklist_textview_pinpai.setText(al.get(position).get("pingpai").toString());
		viewHolder.ranklist_textview_toplist.setText(al.get(position).get("top").toString());	
		viewHolder.ranklist_textview_dianzan.setText(al.get(position).get("dianzan").toString());	
		
		return convertView;
		
	}
	
	class ViewHolder {
		ImageView ranklist_imageview_1;
		TextView ranklist_textview_chanping;
		TextView ranklist_textview_biaoti;
		TextView ranklist_textview_pinpai;
		TextView ranklist_textview_toplist;
		TextView ranklist_textview_dianzan;
	}
	
	/**
	 * Call this after changing al in place, so the ListView asks getCount and getView again.
	 */
	public void say() {

		notifyDataSetChanged();
	}
}
