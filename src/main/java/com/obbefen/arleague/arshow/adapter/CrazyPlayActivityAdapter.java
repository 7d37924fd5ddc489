/*
 * Supplies a fixed four-row list in which each row has two click targets. One starts
 * ARunityActivity with an "ARplay" extra of 2. The other starts VideoItemActivity with the whole
 * al list and the clicked row's position. getView builds a row or reuses one through the
 * CrazyViewHolder tag, then binds both listeners again on every call.
 */
package com.obbefen.arleague.arshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.ARunityActivity;
import com.obbefen.arleague.arshow.ui.VideoItemActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CrazyPlayActivityAdapter extends BaseAdapter{
	Context context=null;
	CrazyViewHolder crazyViewHolder=null;
	
	ArrayList<HashMap<String, Object>> al=null;

	/**
	 * Only the reference to the caller's list is kept, and it is read when the play button is
	 * clicked, so the video screen gets whatever the list holds at that moment.
	 */
	public CrazyPlayActivityAdapter(Context context,ArrayList<HashMap<String, Object>> al){
		this.context=context;
		this.al=al;
	}
	@Override
	public int getCount() {
		// The row count is fixed at four and ignores al.size(), so any position from 0 to 3
		// reaches VideoItemActivity whatever the list's length.
		return 4;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		crazyViewHolder=null;
		if(convertView==null){
			// Because the parent is null, the layout root's own layout parameters are not applied.
			convertView=LayoutInflater.from(context).inflate(R.layout.crazyadapter ,null);
			 crazyViewHolder = new CrazyViewHolder();
			 crazyViewHolder.crazyadapter_textview_title=(TextView)convertView.findViewById(R.id.crazyadapter_textview_title);
			 crazyViewHolder.crazyadapter_textview_testplay=(TextView)convertView.findViewById(R.id.crazyadapter_textview_testplay);
			 crazyViewHolder.crazyadapter_imageview_play=(ImageButton)convertView.findViewById(R.id.crazyadapter_imageview_play);
			 convertView.setTag(crazyViewHolder);
		}else{
			crazyViewHolder = (CrazyViewHolder)convertView.getTag();
		}
		
		
		// Listeners are set on every bind, not only at inflation, so a recycled row launches with
		// the position it currently shows rather than the one it was created for.
		crazyViewHolder.crazyadapter_textview_testplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				 intent.putExtra("ARplay", 2);
	        	  intent.setClass(context, ARunityActivity.class);
	        	  context.startActivity(intent);
				
			}
		}); 
		
		
		
		crazyViewHolder.crazyadapter_imageview_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				  Log.e("crazyadapter", "position:"+position);
				  Intent i = new Intent();
	        	  // The list goes in as a Serializable extra, so every value stored in its maps
	        	  // has to be serializable when the intent is delivered.
	        	  i.putExtra("arraylist", al);
	        	  i.putExtra("position", position);
	        	  i.setClass(context, VideoItemActivity.class);
	        	  context.startActivity(i);
			}
		});
		
		
		
		
		return convertView;
	}
	 class CrazyViewHolder {
		 TextView crazyadapter_textview;
		 TextView crazyadapter_textview_title;
		 TextView crazyadapter_textview_testplay;
		 ImageButton crazyadapter_imageview_play;
	    }
}
