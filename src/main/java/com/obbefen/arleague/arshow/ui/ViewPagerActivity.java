/*
 * Shows a five-page introduction pager whose pages are full-size images loaded from the assets
 * folder by BitmapUtils, with a row of dot indicators that tracks the current page. The ImageViews
 * are built once in init and kept in a list, and both the adapter and the dot setup take their
 * sizes from that list. Page changes move the highlighted dot and show the link to the main screen
 * only on the last page. Tapping that link opens MainActivity and closes this screen, while the
 * back button just closes it.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.ui.activity.BaseActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;

import java.util.ArrayList;

/**
 * 导览页面的Viewpager包含5张图片，都从assets中加载，当用户滑到第五个也就是最后一个导览时，才会显示进入应用的按钮
 */
public class ViewPagerActivity extends BaseActivity {
	private Context context;
	ViewPager Viewpager_main;//轮播图
	ArrayList<ImageView> al;
	ImageButton fragment_back;
	private BitmapUtils bitmap;
	private ImageView helpimageview;
	private TextView textview_tomain;
	LinearLayout LinearLayout_viepager;
	private ImageView[] points;//圆点的id
	private int currentIndex;// 记录当前选中位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		al=new ArrayList<ImageView>();
		context=this;
		bitmap=new BitmapUtils(context);
		init();
	}
	private void init() {
		textview_tomain=(TextView) findViewById(R.id.textview_tomain);
		fragment_back=(ImageButton) findViewById(R.id.fragment_back);
		fragment_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The page count is fixed at five, and image names are numbered 1 to 5, so index 0 loads
		// wallpaper1.jpg and index 4 loads wallpaper5.jpg.
		for (int i = 0; i < 5; i++) {
			helpimageview=new ImageView(context);
			helpimageview.setScaleType(ImageView.ScaleType.FIT_XY);
			String adstring="assets/img/wallpaper"+(i+1)+".jpg";
			bitmap.display(helpimageview, adstring);
			al.add(helpimageview);
		}
		Viewpager_main=(ViewPager) findViewById(R.id.Viewpager_main);
		Viewpager_main.setAdapter(new HelpViewPagerAdapter());
		// The dots are set up after the list is filled, because their count comes from the list
		// size.
		initdot();
		Viewpager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
				// Index 4 is the last of the five pages, so the link shows only there and hides
				// again when the user swipes back.
				if (position==4) {
					textview_tomain.setVisibility(View.VISIBLE);
				}else {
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
				startActivity(new Intent(ViewPagerActivity.this, MainActivity.class));
				finish();
			}
		});
		
	}
	private void initdot() {
		LinearLayout_viepager=(LinearLayout) findViewById(R.id.LinearLayout_viepager);
		// There is one dot per page, so the layout must hold at least as many ImageView children
		// as the list has pages, in page order, or getChildAt returns null.
		points = new ImageView[al.size()];
		for (int i = 0; i < al.size(); i++) {
			points[i] = (ImageView) LinearLayout_viepager.getChildAt(i);
			// A disabled dot marks the current page and enabled dots mark the others; dot 0 starts
			// disabled to match the pager's first page.
			points[i].setEnabled(true);
			points[i].setTag(i);
		}
		currentIndex=0;
		points[currentIndex].setEnabled(false);
	}
	private void setCurDot(int positon) {
		// Out-of-range indices and a repeat of the current page are ignored, so exactly one dot
		// stays disabled; moving from page 0 to page 2 disables dot 2, enables dot 0 and sets
		// currentIndex to 2.
		if (positon < 0 || positon > al.size() - 1 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}
	/**
	 * 导览页面Viewpager的适配器
	 */
	class HelpViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return al.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page's ImageView itself, so an identity comparison is
			// enough to match a view to its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(al.get(position));
		}

		/**
		 * Each page reuses the prebuilt ImageView at its index, and destroyItem removes that same
		 * instance from the pager.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(al.get(position));
			return al.get(position);
		}
	}
}
