/*
 * Shows a swipeable pager of zoomable images loaded through BitmapUtils from the string array
 * extra "int", opening at the "position" extra. Each page is inflated when the pager asks for it
 * and removed when the pager discards it. The back button closes the screen with a zoom
 * transition.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lidroid.xutils.BitmapUtils;
import com.obbefen.arleague.arshow.R;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

	String[] arrayint;
	int positon;
	BitmapUtils bitmaputils;
	ViewPager  viewpager;
	ImageButton imagebutton;
	 View       image;
	ArrayList<View> al=new ArrayList<View>();
	Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryactivity);
		bitmaputils = new BitmapUtils(this);
		//配置加载图片 失败是显示的图片
		bitmaputils.configDefaultLoadFailedImage(R.drawable.video_imageview_xiubao);
		//配置默认加载显示的图片
		bitmaputils.configDefaultLoadingImage(R.drawable.video_imageview_xiubao);
		findviewbyid();
		init();
	}
	private void findviewbyid(){
		viewpager=(ViewPager)findViewById(R.id.Viewpager);
		imagebutton=(ImageButton)findViewById(R.id.gallery_back_imagebutton);
	}
	private void init(){
		arrayint=getIntent().getStringArrayExtra("int");
		positon=getIntent().getIntExtra("position",0);
		viewpager.setAdapter(new ViewPagerAdapter());
		viewpager.setCurrentItem(positon);
		viewpager.setEnabled(false);
		imagebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the zoom animations replace the default exit
				// transition.
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout); 
				
			}
		});
	}
	class ViewPagerAdapter extends PagerAdapter {

		

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			   // A fresh page is inflated each time, since pages are not cached.
			   View view = LayoutInflater.from(context).inflate(R.layout.zoom_image_layout, null);
			   ZoomImageView zoomImageView = (ZoomImageView ) view.findViewById(R.id.zoom_image_view);
				bitmaputils.display(zoomImageView, (arrayint[position]));
							
				container.addView(view);
				// The view itself is the page key, which is what isViewFromObject compares.
				return view;
		}
		@Override
		public int getCount() {
			// The page count comes from the intent array, so the array must be present before the
			// adapter is used.
			return arrayint.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
		
			View view = (View) object;
			container.removeView(view);
		}
		
	}
}
