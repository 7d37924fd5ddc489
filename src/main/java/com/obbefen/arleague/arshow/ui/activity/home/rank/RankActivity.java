/*
 * Shows two rank lists in a ViewPager, type 0 at page 0 and type 1 at page 1, kept in step with
 * two header radio buttons. Checking a radio turns the pager and records a statistics event, and
 * swiping the pager checks the matching radio. The back button and the back key both go through
 * skip, which clears the download updater and then either opens MainActivity or finishes with
 * result 200. A tv_more click opens SearchActivity.
 */
package com.obbefen.arleague.arshow.ui.activity.home.rank;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.RanklistFragmentAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.common.SearchActivity;
import com.obbefen.arleague.arshow.ui.fragment.home.rank.RankFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.util.ArrayList;

/**
 * 排行榜
 * 
 */
public class RankActivity extends CommonActivity {
	private ViewPager vp_rank;
	private ArrayList<RankFragment> alFragment;
	private RanklistFragmentAdapter pageAdapter;
	private RadioButton rb_hotPage, rb_newPage;
	private RadioGroup radiogroup_head_menu;

	public RankActivity() {
		super(R.layout.fragment_rankinglist);
	}

	@Override
	protected void initView() {
		super.initView();
		vp_rank = (ViewPager) findViewById(R.id.vp_rank);
		radiogroup_head_menu = (RadioGroup) findViewById(R.id.radiogroup_head_menu);
		rb_hotPage = (RadioButton) findViewById(R.id.radiobutton_hot);
		rb_newPage = (RadioButton) findViewById(R.id.radiobutton_new);
	}

	@Override
	protected void initListener() {
		super.initListener();
		radiogroup_head_menu
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radiobutton_hot:
							// Page indices 0 and 1 must match the order in which initData adds the
							// fragments.
							vp_rank.setCurrentItem(0);
							// Because onPageSelected checks this radio after a swipe, the event is
							// recorded for swipes as well as taps, but not when the radio is
							// already checked.
							StatisticsModel
									.saveNumberEvent(StatisticsEventID.HOME_BAST_HOT_RANKING, RankActivity.this);
							break;
						case R.id.radiobutton_new:
							vp_rank.setCurrentItem(1);
							StatisticsModel
									.saveNumberEvent(StatisticsEventID.HOME_BAST_NEW_RANKING, RankActivity.this);
							break;

						default:
							break;
						}
					}
				});
		vp_rank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


			}

			@Override
			public void onPageSelected(int position) {

				switch (position) {
				case 0:
                    rb_hotPage.setChecked(true);
					break;
				case 1:
                    rb_newPage.setChecked(true);
					break;
				}
			}
		});
		// Only the back button is registered here, and its click is routed to skip through
		// onClick.
		ib_back.setOnClickListener(this);
	}

	/**
	 * Shared by the back button and the back key. When launched with obbefen "rank" it opens
	 * MainActivity. For any other value, including none, it sets result code 200 for a caller that
	 * used startActivityForResult and then finishes.
	 */
	private void skip() {
	    SingleDownloadManager.getImpl().clearUpdater();
	    String obbefen = getIntent().getStringExtra("obbefen");
        if ("rank".equals(obbefen)) {
            Intent intent = new Intent(ArshowApp.app, MainActivity.class);
            startActivity(intent);
        } else {
            SingleDownloadManager.getImpl().clearUpdater();
            setResult(200);
            finish();
        }
    }

    @Override
	protected void initProperty() {
		super.initProperty();
		// The int resource-id overload of setCompoundDrawablesWithIntrinsicBounds exists only from
		// API 17, so older devices load the Drawable and use the Drawable overload.
		if (Build.VERSION.SDK_INT >= 17) {
			tv_more.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_big, 0, 0, 0);
		} else {
			tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.select_big), null, null, null);
		}
		// Replaces tv_more's layout so it sits at the parent's right edge, full height and 20 dp
		// from the right. Its text is cleared so only the icon shows.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.rightMargin = ArshowContextUtil.dp2px(20);
		tv_more.setLayoutParams(lp);
		tv_more.setText("");
		tv_title.setText("排行");
	}

	@Override
	protected void initData() {
		// Types 0 and 1 give the two lists, and their positions in alFragment are the pager
		// indices both listeners rely on.
		alFragment = new ArrayList<RankFragment>();
		RankFragment f1 = new RankFragment();
		f1.setType(0);
		alFragment.add(f1);
		RankFragment f2 = new RankFragment();
		f2.setType(1);
		alFragment.add(f2);
		fragmentManager = getSupportFragmentManager();
		pageAdapter = new RanklistFragmentAdapter(fragmentManager, alFragment);
		vp_rank.setAdapter(pageAdapter);
	}

	/**
	 * 页面统计添加
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		name = "排行";
		eventID = "android_home_rank";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			skip();
			break;
		case R.id.tv_more:
			startActivity(new Intent(this, SearchActivity.class));
			StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_SEARCH, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// alFragment is filled in initData, so this loop relies on initData having run. Each
		// fragment's notifyAdapter is called when the activity comes back from being stopped.
		for (RankFragment frg : alFragment) {
			frg.notifyAdapter();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Both branches of skip leave this screen, so the event is consumed and the base
			// handler never sees the back key.
			skip();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
}
