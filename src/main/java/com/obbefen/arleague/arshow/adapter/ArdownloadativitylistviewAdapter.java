/*
 * Fills a ListView of AR resource rows from a list of string-keyed maps, reusing each row's
 * inflated views through a ViewHolder stored as the row's tag. Each row shows an icon, three text
 * fields and a button whose click opens a confirmation dialog. Both dialog buttons only dismiss
 * the dialog.
 */
package com.obbefen.arleague.arshow.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ArdownloadativitylistviewAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each map must hold an Integer resource id under "drawableIcon" and non-null values under
	 * "chanping", "biaoti" and "pingpai"; a missing text key throws on toString.
	 */
	ArrayList<HashMap<String, Object>> al;
	LayoutInflater mInflater;

	public ArdownloadativitylistviewAdapter(Context context, ArrayList<HashMap<String, Object>> al) {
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
		// Returns null as the item and 0 as the id for every position, so callers cannot get a
		// row's data through these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder;

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// from its tag, so every field below must be rebound on each call.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.item_ardownloadactivity_listview, null);

			viewHolder = new ViewHolder();

			viewHolder.ranklist_imageview_1 = (ImageView) convertview.findViewById(R.id.ranglist_imageview_1);

			viewHolder.ranklist_textview_chanping = (TextView) convertview.findViewById(R.id.ranklist_textview_chanping);

			viewHolder.ranklist_textview_biaoti = (TextView) convertview.findViewById(R.id.ranklist_textview_biaoti);

			viewHolder.ranklist_textview_pinpai = (TextView) convertview.findViewById(R.id.ranklist_textview_pinpai);

			viewHolder.download_arsourse = (ImageButton) convertview.findViewById(R.id.download_arsourse);

			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();
		}
		viewHolder.ranklist_imageview_1.setImageResource((Integer) al.get(position).get("drawableIcon"));

		viewHolder.ranklist_textview_chanping.setText(al.get(position).get("chanping").toString());

		viewHolder.ranklist_textview_biaoti.setText(al.get(position).get("biaoti").toString());

		viewHolder.ranklist_textview_pinpai.setText(al.get(position).get("pingpai").toString());

		// A new listener is set on each bind and ignores position, so every row opens the same
		// dialog.
		viewHolder.download_arsourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showdowndialog();
			}
		});

		return convertview;
	}

	class ViewHolder {
		ImageView ranklist_imageview_1;
		TextView ranklist_textview_chanping;
		TextView ranklist_textview_biaoti;
		TextView ranklist_textview_pinpai;
		ImageButton download_arsourse;

	}

	protected void showdowndialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("删除AR资源包");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 通知数据已改变
	 */
	public void say() {
		// After al is changed from outside, call this so the list redraws with the new size.
		notifyDataSetChanged();
	}
}
