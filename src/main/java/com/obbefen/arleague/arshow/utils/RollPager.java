/*
 * Builds an auto-scrolling image carousel with a row of indicator dots. initCarourcelViewPager
 * turns a SparseArray of image sources, or three bundled asset images when it is empty, into
 * views. It hands them to the pager adapter and puts the pager into the caller's container. The
 * page listener then moves the focused dot using the image list, dot list and last dot index that
 * setup leaves in fields. Call setPlaceholderDrawable before setup for placeholders to apply.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RollPager {
	private AutoScrollViewPager viewPager;
	private Context context;
	/**
	 * Placeholder list read in step with the images. When it is non-empty, entry i is read for
	 * image i, so it needs at least as many entries as imageSparse.
	 */
	public List<String> drawables;
	private List<ImageView> imageList;
	private List<View> views;
	/**
	 * Index of the dot currently drawn focused; reset to 0 on each setup because createDot focuses
	 * the first dot.
	 */
	private int oldPosition;
	
	public RollPager(Context context){
		this.context = context;
		viewPager = new AutoScrollViewPager(context);
	}
	
    public void setPlaceholderDrawable(List<String> drawables) {
        this.drawables = drawables;
    }
    
	public void initCarourcelViewPager(SparseArray<String> imageSparse, LinearLayout ll_viewPager, LinearLayout ll_dots, View.OnClickListener listener, int position, boolean scroll) {
		List<String> imageLists = new ArrayList<>();
		imageList = new ArrayList<>();
		oldPosition = 0;
		if (imageSparse != null && imageSparse.size() > 0){
			if (imageSparse.size() != 1){
				views = createDot(context, ll_dots, imageSparse.size(), 5);
			}
			// Reads keys 0 to size-1, so the SparseArray is expected to be keyed densely from 0; a
			// missing key yields null.
			for(int i = 0; i < imageSparse.size(); i++){
				imageLists.add(imageSparse.get(i));
				PhotoView photoView = new PhotoView(context);
				photoView.enable();
				photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);				
				PictureTailorUtils.scale_giftDetailPicture(context, photoView, imageSparse.get(i), drawables!=null&&drawables.size()!=0?
                        drawables.get(i):null);
				imageList.add(photoView);
				photoView.setOnClickListener(listener);
			}
		}else{
			// 没有图片时显示内置的三张广告图
			views = createDot(context, ll_dots, 3, 5);
			for(int i = 0; i < 3; i++){
				ImageView iv_ad = new ImageView(ArshowApp.app);
				String as = "file:///android_asset/img/ads"+(i+1)+".jpg";
				imageLists.add(as);
				Glide.with(context).load(as).crossFade().into(iv_ad);
				imageList.add(iv_ad);
				iv_ad.setOnClickListener(listener);
			}
		}
		viewPager.setAdapter(new AutoPagerAdapter(imageList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// A single image never auto-scrolls; otherwise the flag alone decides.
		if(scroll && imageList.size() != 1){
			viewPager.startAutoScroll();
		}else{
			viewPager.stopAutoScroll();			
		}
		viewPager.setCurrentItem(position);
		// Clears the container first so repeated setups don't stack pagers; a view can have only
		// one parent.
		ll_viewPager.removeAllViews();
		ll_viewPager.addView(viewPager);
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			if(views != null){
				// Since getCount equals the image count, pos equals position here. The new dot is
				// focused, the previous one restored, and the new index remembered.
				int pos = position % imageList.size();
				views.get(pos).setBackgroundResource(R.drawable.shape_dot_focused);
				views.get(oldPosition).setBackgroundResource(R.drawable.shape_dot_arshow);
				oldPosition = pos;
			}
		}
	}
	
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
    
	private class AutoPagerAdapter extends PagerAdapter{

		private List<? extends View> imageList;
		
		public AutoPagerAdapter(List<? extends View> imageList){
			this.imageList = imageList;
		}
		
		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Detaches the view from any previous parent before adding it, because Android throws
			// when a child that already has a parent is added again.
			int pos = position % imageList.size();
			if(imageList.get(pos).getParent() != null){
				((ViewPager)imageList.get(pos).getParent()).removeView(imageList.get(pos));
			}
			container.addView(imageList.get(pos));
			return imageList.get(pos);
		}
	}
	
	/**
	 * Toggles auto-scroll on the existing pager without rebuilding it or checking the image count.
	 */
	public void autolScroll(boolean scroll){
		if(scroll){
			viewPager.startAutoScroll();
		}
		else{
			viewPager.stopAutoScroll();
		}
	}
	
	public static List<View> createDot(Context context, LinearLayout ll_dots, int dotCount, int dotSize){
		// Non-positive sizes fall back to 5 dp; the size goes through dp2px, while the side
		// margins are 5 raw pixels.
		if (dotSize <= 0){
			dotSize = 5;
		}
		// Removes old dots so the container holds exactly dotCount of them, with the first one
		// focused.
		ll_dots.removeAllViews();
		List<View> viewList = new ArrayList<>();
		for(int i = 0; i < dotCount; i++){
			View view = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ArshowContextUtil.dp2px(dotSize), ArshowContextUtil.dp2px(dotSize));
			params.setMargins(5, 0, 5, 0);
			view.setLayoutParams(params);
			if(i==0){
				view.setBackgroundResource(R.drawable.shape_dot_focused);
			}else{
				view.setBackgroundResource(R.drawable.shape_dot_normal);
			}
			viewList.add(view);
			ll_dots.addView(view);
		}
		return viewList;
	}
	
}
