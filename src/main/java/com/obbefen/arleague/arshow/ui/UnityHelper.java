/*
 * Builds the help overlay shown over the AR screen: it inflates a layout, fills a ViewPager with
 * four images loaded from asset paths, draws a row of gray dots, and slides a separate dot along
 * that row as pages scroll. The constructor does all setup in a fixed order (inflate, create
 * BitmapUtils, initView, initDots) and then attaches the overlay to the given FrameLayout. The
 * close icon hands control back to ARunityActivity.onVisibility.
 */
package com.obbefen.arleague.arshow.ui;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.obbefen.arleague.arshow.R;

/**
 * 这是在unity上需要显示的帮助界面
 */
public class UnityHelper {

	private View v_help;
	private LinearLayout ll_help;
	private BitmapUtils bitmapUtils;

	/**
	 * Number of help pages and of gray dots. The image loop and the dot loop both read it, so the
	 * two counts stay in step.
	 */
	private int UNITY_HELP_COUNT = 4;

	private View v_dot;
	private ViewPager vp_help;
	/**
	 * Each page is one of the prebuilt ImageViews, so the key returned by instantiateItem is the
	 * view itself and isViewFromObject is an identity check.
	 */
	private PagerAdapter pageAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return iv_images.length;
		}

		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(iv_images[position]);
			return iv_images[position];
		}

		public void destroyItem(ViewGroup container, int position, Object object) {

			// The same ImageView is added again when its page comes back, so it must be removed
			// here first, since a view cannot have two parents.
			container.removeView((View) object);
		}
	};

	private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {

		// Distance in pixels between neighbouring gray dots. It is measured once, on the first
		// scroll callback, by which time the dots have been laid out.
		int widthBetweenTwoDotLeft = 0;

		@Override
		public void onPageScrolled(int position, float percent, int offset) {
			// 计算一下蓝色点的左边应该把左右两个灰色点的左边之间的位置算出来，然后根据比例缩放
			if (widthBetweenTwoDotLeft == 0) {
				widthBetweenTwoDotLeft = ll_help.getChildAt(1).getLeft()
						- ll_help.getChildAt(0).getLeft();
			}

			// The moving dot's left edge is the current dot's left plus the scrolled fraction of
			// one gap. Example: with dot lefts at 0, 20, 40 and 60, position 1 and percent 0.5
			// give 20 + 20 × 0.5 = 30.
			int left = (int) (ll_help.getChildAt(position).getLeft()
					+ widthBetweenTwoDotLeft * percent);
			// The cast requires v_dot's parent in help_activity to be a RelativeLayout.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_dot
					.getLayoutParams();
			lp.setMargins(left, 0, 0, 0);
			v_dot.requestLayout();

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	};

	private ARunityActivity act;

	private ImageView iv_close;

	private ImageView[] iv_images;

	@SuppressLint("InflateParams")
	public UnityHelper(ARunityActivity act, FrameLayout fl_help) {
		this.act = act;
		v_help = act.getLayoutInflater().inflate(R.layout.help_activity, null);
		bitmapUtils = new BitmapUtils(act);
		// BitmapUtils must exist before initView, which loads the images with it, and initDots
		// needs ll_help, which initView looks up.
		initView();
		initDots();
		fl_help.addView(v_help);
	}

	private void initDots() {

		int dotWidth = (int) act.getResources().getDimension(
				R.dimen.help_dot_width);

		for (int index = 0; index < UNITY_HELP_COUNT; index++) {

			View aGrayDot = new View(act);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					dotWidth, dotWidth);
			// Each dot is dotWidth square with a right margin of dotWidth, so dot lefts are two
			// widths apart: 0, 20, 40, 60 for a width of 10.
			lp.setMargins(0, 0, dotWidth, 0);
			aGrayDot.setBackgroundResource(R.drawable.dot_gray);
			aGrayDot.setLayoutParams(lp);

			ll_help.addView(aGrayDot);
		}
	}

	private void initView() {

		ll_help = (LinearLayout) v_help.findViewById(R.id.ll_help);
		vp_help = (ViewPager) v_help.findViewById(R.id.vp_help);
		v_dot = v_help.findViewById(R.id.v_dot);

		iv_close = (ImageView) v_help.findViewById(R.id.iv_close);

		iv_images = new ImageView[UNITY_HELP_COUNT];

		for (int index = 0; index < iv_images.length; index++) {
			// Page images come from assets/img/ar_help1.png through ar_help4.png.
			String path = "assets/img/ar_help" + (index + 1) + ".png";

			ImageView iv = new ImageView(act);
			bitmapUtils.display(iv, path);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv_images[index] = iv;
		}

		vp_help.setAdapter(pageAdapter);
		vp_help.setOnPageChangeListener(opcl);

		ViewPager.PageTransformer ptf = new ViewPager.PageTransformer() {
			private static final float MIN_SCALE = 0.85f;
			private static final float MIN_ALPHA = 0.5f;

			@Override
			public void transformPage(View view, float position) {

				int pageWidth = view.getWidth();
				int pageHeight = view.getHeight();

				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.setAlpha(0);
				} else if (position <= 1) { // [-1,+1]
					// Modify the default slide transition to shrink the page as
					// well
					float scaleFactor = Math.max(MIN_SCALE,
							1 - Math.abs(position));
					float vertMargin = pageHeight * (1 - scaleFactor) / 2;
					float horzMargin = pageWidth * (1 - scaleFactor) / 2;
					// The horizontal shift pulls a shrunken page back toward the centre, less half
					// of the vertical margin.
					if (position < 0) {
						view.setTranslationX(horzMargin - vertMargin / 2);
					} else {
						view.setTranslationX(-horzMargin + vertMargin / 2);
					}

					// Scale the page down (between MIN_SCALE and 1)
					view.setScaleX(scaleFactor);
					view.setScaleY(scaleFactor);

					// Fade the page relative to its size.
					view.setAlpha(MIN_ALPHA
							+ (scaleFactor - MIN_SCALE)
							/ (1 - MIN_SCALE) * (1 - MIN_ALPHA));

				} else { // (+1,+Infinity]
					// This page is way off-screen to the right.
					view.setAlpha(0);
				}
			}

		};

		// Passing true reverses the order in which pages are drawn.
		vp_help.setPageTransformer(true, ptf);

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.onVisibility();
			}
		});
	}

}
