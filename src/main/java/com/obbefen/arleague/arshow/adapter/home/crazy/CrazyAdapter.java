/*
 * List adapter that inflates a crazy_adapter row for each CrazyPlayChildInfo and hands the row to
 * a CrazyViewHolder. The holder fills the row and registers its play button, VideoView and
 * MediaController in this adapter's SparseArrays, keyed by the position the holder was built for.
 * Holders scan those arrays to stop another row's video before starting their own. A holder stores
 * itself through setHolder before opening the exchange screen, so a later refreshBackground call
 * updates that same row.
 */
package com.obbefen.arleague.arshow.adapter.home.crazy;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo.CrazyPlayChildInfo;
import com.obbefen.arleague.arshow.holder.crazy.CrazyViewHolder;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

import java.util.List;

public class CrazyAdapter extends DefaultAdapter<CrazyPlayChildInfo> {
	
	private TextView playView;
	
	/**
	 * Holders iterate this to find and stop whichever registered video is playing.
	 */
	private SparseArray<VideoView> videos = new SparseArray<VideoView>();
	private SparseArray<ImageButton> buttons = new SparseArray<ImageButton>();
	
	private SparseArray<MediaController> mediaControllers = new SparseArray<MediaController>();
	private CrazyViewHolder holder;

	public CrazyAdapter(CommonFragment fragment, List<CrazyPlayChildInfo> dataList) {
		super(fragment, dataList);
	}
	
	public SparseArray<VideoView> getVideos() {
		return videos;
	}

	public SparseArray<ImageButton> getButtons() {
		return buttons;
	}

	public SparseArray<MediaController> getMediaControllers() {
		return mediaControllers;
	}

	public TextView getPlayView() {
		return playView;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrazyViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
			        R.layout.crazy_adapter, null);
			
			// The recycle branch reads convertView's tag back as a CrazyViewHolder, so inflated
			// rows must end up tagged with their holder.
			holder = new CrazyViewHolder(getItem(position), this, convertView, position);
		} else {
			holder = (CrazyViewHolder) convertView.getTag();
			
			holder.setData(getItem(position));
		}
		
		holder.initData();
		
		return convertView;
	}

	public void setHolder(CrazyViewHolder holder) {
		this.holder = holder;
	}
	
	/**
	 * Only valid after setHolder has stored a holder; it forwards to whichever row last opened the
	 * exchange screen.
	 */
	public void refreshBackground(String newandroidPath, int state){
		holder.refreshBackground(newandroidPath,state);
	}
}
