/*
 * Inflates a help overlay into a given FrameLayout. It holds a ViewPager of bundled asset images,
 * a row of gray dots, a separate dot that slides with the pages, and a close button. The
 * constructor runs initView, which binds views, images, adapter and listener, then initDots, and
 * only then attaches the overlay. The scroll listener reads the dots' laid-out positions to move
 * the sliding dot. The hosting activity must implement OnVisibilityListener, because the close
 * button casts it to that type.
 */
package com.obbefen.arleague.arshow.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.inter.OnVisibilityListener;

import org.xutils.x;

public class UnityHelper {
	/**
	 * Sets both the image count and the dot count, so each page has a dot for the slider to reach.
	 */
	private int UNITY_HELP_COUNT = 2;		
	private LinearLayout ll_help;			//线性布局，用来放置圆点
	private ViewPager vp_help;				//将要移动过渡的图片
	private View v_dot;						//移动的圆点
	private ImageView iv_close;				//关闭帮助信息的叉叉图片
	private View v_help;					//unity_help.xml的总布局
	private Activity act;
	private ImageView[] iv_images;			//需要滚动的图片
	private PagerAdapter pageAdapter = new PagerAdapter() {
		
		/**
		 * 判断视图是否存在
		 * @param view 请求显示图片
		 * @param obj 提供显示的图片
		 */
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			
			return view==obj;
		}
		
		/**
		 * 确定滚动图片的个数
		 */
		@Override
		public int getCount() {
			
			return iv_images.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(iv_images[position]);
			return iv_images[position];
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	};
	
	private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {
		// Distance between the first two dots' left edges, measured on scroll while it is still 0,
		// e.g. before layout. It needs at least two dots.
		int widthBetweenTwoDotLeft=0;
		@Override
		public void onPageSelected(int position) {
		}
		
		@Override
		public void onPageScrolled(int position, float percent, int offsetInPx) {
			if(widthBetweenTwoDotLeft==0){
				widthBetweenTwoDotLeft 
					= ll_help.getChildAt(1).getLeft()
					-ll_help.getChildAt(0).getLeft();			//前两个圆点的距离
			}
			
			// Interpolates from the current page's dot toward the next, e.g. dot 0 at 0 px,
			// spacing 40 px and percent 0.5 give 20 px.
			int left 
				= (int) (ll_help.getChildAt(position).getLeft() + widthBetweenTwoDotLeft * percent);
			
			RelativeLayout.LayoutParams lp 
				= (RelativeLayout.LayoutParams) v_dot.getLayoutParams();
			
			// Only the left margin changes; requestLayout makes the RelativeLayout apply it.
			lp.setMargins(left, 0, 0, 0);				//移动圆点
			v_dot.requestLayout();
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	@SuppressLint("InflateParams")
	public UnityHelper (Activity act, FrameLayout fl_help){
		this.act = act;
		v_help
			= act.getLayoutInflater().inflate(R.layout.unity_help, null);
		
		initView();
		initDots();
		
		fl_help.addView(v_help);
	}
	
	private void initDots(){
		int dotWidth = (int) act.getResources().getDimension(R.dimen.help_dot_width);
		for(int i = 0; i < UNITY_HELP_COUNT; i++){
			View aGrayDot = new View(act);
			LinearLayout.LayoutParams lp 
				= new LinearLayout.LayoutParams(dotWidth, dotWidth);
			// A right margin equal to the dot width spaces dot edges two widths apart, which is
			// the spacing the slider measures.
			lp.setMargins(0, 0, dotWidth, 0);
			aGrayDot.setBackgroundResource(R.drawable.shape_dot_arshow);
			aGrayDot.setLayoutParams(lp);
			ll_help.addView(aGrayDot);
		}
	}

	private void initView() {
		ll_help = (LinearLayout) v_help.findViewById(R.id.ll_help);
		vp_help = (ViewPager) v_help.findViewById(R.id.vp_help);
		v_dot = v_help.findViewById(R.id.v_dot);
		iv_close = (ImageView) v_help.findViewById(R.id.iv_close);
		
		iv_images = new ImageView[UNITY_HELP_COUNT]; 			//图片的个数
		for (int i = 0; i < iv_images.length; i++) {		//创建全部图片
			String assetsId = "assets://img/ar_help"+(i+1)+".png";
			ImageView iv = new ImageView(act);
			// Loads img/ar_help1.png and img/ar_help2.png from assets through xUtils.
			x.image().bind(iv, assetsId);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv_images[i] = iv;
		}
		
		vp_help.setAdapter(pageAdapter);
		vp_help.setOnPageChangeListener(opcl);
		
		//页面切换动画，未设置给ViewPager
		ViewPager.PageTransformer pageTransformer
				= new ViewPager.PageTransformer(){
					private static final float MIN_SCALE = 0.85f;
			        private static final float MIN_ALPHA = 0.5f;
			        @Override
			        public void transformPage (View view,float position){
			                int pageWidth = view.getWidth();
			                int pageHeight = view.getHeight();
			                // Pages more than one width away are hidden. Within range, a page
			                // shrinks linearly with distance down to MIN_SCALE and fades toward
			                // MIN_ALPHA.
			                if (position < -1) { // [-Infinity,-1)
			                        // 此页在屏幕外，不用处理
			                        view.setAlpha(0);
			                } else if (position <= 1){ // [-1,1]
			                        // 修改默认的轮换效果
			                        // 算出缩放参数
			                        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			                        // 算出垂直方向的边距
			                        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			                        // 算出水平方向的边距
			                        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			                        // 补正
			                        if (position < 0) {
			                            // Pulls the shrunken page back toward the center, less a
			                            // quarter of the vertical margin; the sign flips for pages
			                            // on the right.
			                            view.setTranslationX(horzMargin - vertMargin / 2);
			                        } else {
			                            view.setTranslationX(-horzMargin + vertMargin / 2);
			                        }
			                        view.setScaleX(scaleFactor);
			                        view.setScaleY(scaleFactor);
			                        // E.g. position 0.1 gives scale 0.9 and alpha 0.5 + 0.05 /
			                        // 0.15 * 0.5 ≈ 0.67; at 0.5, scale clamps to 0.85 and alpha to
			                        // 0.5.
			                        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
			                } else { // (1,+Infinity]
			                        // 此页在屏幕外，不用处理
			                        view.setAlpha(0);
			                }
			        }
		};
        
		
		// Leaves hiding the overlay to the activity through OnVisibilityListener.
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OnVisibilityListener) act).onVisibility();
			}
		});
	}
}
