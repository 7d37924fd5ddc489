/*
 * Shows a swipeable guide of three full-screen images and records how long the screen stayed open.
 * onCreate stamps a start time into a StatisticsUIRemain, then builds one ImageView per drawable
 * and hands these views to a ViewPager through an adapter that reuses them. The page listener
 * shows the button only on the last page. Tapping it stores the isGuide flag and opens
 * AccountActivity before finishing, unless the screen was started with the "help" extra. onDestroy
 * stamps the end time and saves the stay in whole seconds.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

import java.util.ArrayList;
import java.util.List;

/**新手Community 引导页
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	/**
	 * Array order is page order, and the page count and the last-page test both follow from its
	 * length through images.
	 */
	private int[] images_bg=new int[]{R.drawable.community_guide,R.drawable.community_guide2,R.drawable.community_guide3};
	private ViewPager vp_guide;
	private Button btn_guide;
	private List<ImageView> images;
	/**
	 * Read from the "help" Intent extra, defaulting to false; when true, the button only closes
	 * this screen.
	 */
	private boolean help;//判断是帮助页面点击?
	private StatisticsUIRemain statisticsUIRemain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		// Fresh object per activity, so onDestroy reports this screen's own start time and event
		// ID.
		statisticsUIRemain = new StatisticsUIRemain();
		statisticsUIRemain.starTime = ArshowDateUtil.getTime();
		statisticsUIRemain.eventID = StatisticsEventID.GUIDANCE_PAGE;

		init();
	}
	/**
	 *功能描述：初始化
	 */
	private void init() {
		initView();	
		initViewPager();
	}

	/**
	 *功能描述：初始化View
	 */
	private void initView() {
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		btn_guide=(Button) findViewById(R.id.btn_guide);
		// Stays hidden until onPageSelected reports the last index, which happens when the user
		// swipes there.
		btn_guide.setVisibility(View.GONE);
		btn_guide.setOnClickListener(this);
		help=getIntent().getBooleanExtra("help", false);
	}

	/**
	 *功能描述：初始化ViewPager
	 */
	private void initViewPager() {
		images=new ArrayList<ImageView>();
		for (int i = 0; i < images_bg.length; i++) {
			ImageView imageView=new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(images_bg[i]);
			images.add(imageView);

		} 
		// images must already be filled here, because the adapter's getCount reads images.size().
		vp_guide.setAdapter(adapter);
		vp_guide.setOnPageChangeListener(pageListener);
	}
	/**
	 * Created with the activity but reads images only when the ViewPager calls it, which is after
	 * initViewPager has filled the list.
	 */
	private PagerAdapter adapter=new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// matches each page to its view.
			return view==object;
		}
		
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView instance is used for a position every time; destroyItem removes
			// it from the container before it can be added again.
			container.addView(images.get(position));
			return images.get(position);
		}
	};
	private ViewPager.OnPageChangeListener pageListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// With three images, position 2 makes the button visible and positions 0 or 1 hide it.
			btn_guide.setVisibility(images.size() - 1 == position?View.VISIBLE:View.GONE);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		
		}
	};
	
	@Override
	public void onClick(View view) {
		if (!help) {
			SharedPreferences sp=this.getSharedPreferences("guide_activity", MODE_PRIVATE);
			SharedPreferences.Editor editor= sp.edit();
			editor.putBoolean("isGuide", true);
			// commit writes synchronously, so the flag is stored before AccountActivity starts.
			editor.commit();
			Intent intent=new Intent(GuideActivity.this, AccountActivity.class);
			startActivity(intent);	
		}
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		statisticsUIRemain.overTime = ArshowDateUtil.getTime();
		// Integer division by 1000 drops the remainder, so an interval of 12500 gives the string
		// "12".
		statisticsUIRemain.duration = (ArshowDateUtil.intervalTime(
				statisticsUIRemain.overTime, statisticsUIRemain.starTime) / 1000L) + "";
		StatisticsModel.saveNumberEvent(statisticsUIRemain,GuideActivity.this);		
	}

}
