/*
 * Shows five full-screen wallpaper images from the app assets in a pager, with a row of dot
 * indicators taken from the layout's own child views. Changing pages moves the selected dot, and
 * only the last page shows the link that opens MainActivity and closes this guide. The image views
 * are built once up front, and the adapter adds or removes them from the pager as pages come and
 * go.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obbefen.arleague.arshow.R;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	ViewPager guide_viewpager;
	ArrayList<ImageView> al;
	BitmapUtils bitmap;
	private Context context;
	private ImageView adimageview;
	private TextView textview_tomain;

	//新建点的数组
	private ImageView[] points;
	LinearLayout guide_LinearLayout;	
	//记录当前的点
	private int currentIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideactivity);
		context = GuideActivity.this;
		al = new ArrayList<ImageView>();
		bitmap = new BitmapUtils(context);
		init();
	}
	private void init() {
		textview_tomain=(TextView)findViewById(R.id.textview_tomain);
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		// Exactly five pages; the check for position 4 below relies on this count.
		for (int i = 0; i < 5; i++) {
			adimageview = new ImageView(context);
			//设置图片铺满屏幕
			adimageview.setScaleType(ImageView.ScaleType.FIT_XY);
			// Loads wallpaper1.jpg through wallpaper5.jpg from the assets folder.
			String adstring = "assets/img/wallpaper" + (i + 1) + ".jpg";
			bitmap.display(adimageview, adstring);
			
			al.add(adimageview);

		}
		guide_viewpager.setAdapter(new AdViewPagerAdapter());
		initdot();
		guide_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				 setCurDot(position);
				 // Index 4 is the last of the five pages, the only one that shows the entry link.
				 if (position==4) {
					textview_tomain.setVisibility(View.VISIBLE);
				}
				 else {
					 textview_tomain.setVisibility(View.INVISIBLE); 
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});  
		textview_tomain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this,MainActivity.class));
				// Finishing here means back from MainActivity does not return to the guide.
				GuideActivity.this.finish();
			
			}
		});
	
	}					
	private void initdot(){
		guide_LinearLayout=(LinearLayout)findViewById(R.id.guide_LinearLayout);
		// The layout must hold at least as many ImageView children as there are pages, because
		// each index is read from it and cast.
		points = new ImageView[al.size()];

		//循环取得小点图片
		for (int i = 0; i < al.size(); i++) {
			//得到一个LinearLayout下面的每一个子元素
			points[i] = (ImageView) guide_LinearLayout.getChildAt(i);
			//默认都设为灰色
			points[i].setEnabled(true);
			//设置位置tag，方便取出与当前位置对应
			points[i].setTag(i);
		}

		//设置当面默认的位置
		currentIndex = 0;
		//设置为白色，即选中状态
		points[currentIndex].setEnabled(false);
	}
/**
 * 设置当前的点
 * @param positon
 */
	private void setCurDot(int positon) {
		// Ignores positions outside the pages and repeated selections; moving from 0 to 2 marks
		// dot 2 selected, frees dot 0 and stores 2.
		if (positon < 0 || positon > al.size() - 1 || currentIndex == positon) {
			return;
		}

		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;

	}
	class AdViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
		return al.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(al.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(al.get(position));
		return al.get(position);
		}
		}
}
