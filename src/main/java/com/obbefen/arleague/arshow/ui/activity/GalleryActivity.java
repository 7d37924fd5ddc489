/*
 * Shows the image locations from the intent's "int" string-array extra in a ViewPager, starting at
 * the page given by the "position" extra, and closes with a zoom transition when the back button
 * or any image is tapped. Time spent on the screen is recorded in a StatisticsUIRemain from
 * onCreate to onDestroy and saved through StatisticsModel.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity{
	ViewPager viewpager;
	ImageButton imagebutton;
	int positon ;
	private StatisticsUIRemain statisticsUIRemain;
	ArrayList<View> al=new ArrayList<View>();
	Context context=this;
	String[] arrayint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		findviewbyid();
		init();
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID=StatisticsEventID.HOME_BIG_IMAGE_ACTIVITY;
	}
	private void findviewbyid(){
		viewpager = (ViewPager) findViewById(R.id.Viewpager);
		imagebutton = (ImageButton) findViewById(R.id.gallery_back_imagebutton);
	}
	private void init(){
		// arrayint must be set before setAdapter because the adapter reads its length and entries.
		arrayint = getIntent().getStringArrayExtra("int");
		positon=getIntent().getIntExtra("position", 0);
		viewpager.setAdapter(new ViewPagerAdapter());
		viewpager.setCurrentItem(positon);
		viewpager.setEnabled(false);
		imagebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
                overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			}
		});
	}

	/**
	 * Each page is a new PhotoView added to the container and returned as its own key, so
	 * isViewFromObject can compare by identity and destroyItem can remove it directly.
	 */
	private class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener{
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(context);
			photoView.enable();
			// FIT_XY stretches each image to fill the page regardless of its aspect ratio.
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			// img_arshow_default is passed as the default image for the load.
			PictureTailorUtils.loadImage(context, photoView, arrayint[position], R.drawable.img_arshow_default);
			container.addView(photoView);
			photoView.setOnClickListener(this);
			return photoView;
		}
		

		@Override
		public int getCount() {
			return arrayint.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View)object;
			container.removeView(view);
		}


		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		}
		
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// The duration is the interval from ArshowDateUtil.intervalTime divided by 1000 and stored
		// as a string.
		statisticsUIRemain.duration=ArshowDateUtil.intervalTime(statisticsUIRemain.overTime, statisticsUIRemain.starTime)/1000+"";
		StatisticsModel.saveNumberEvent(statisticsUIRemain,this);
	}
}
