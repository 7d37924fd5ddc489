/*
 * Shows a ranking detail by handing all of the launching intent's extras to RankDetailFragment in
 * fl_detail. The back key is consumed and always clears the SingleDownloadManager updater. It
 * opens MainActivity when the launch was tagged "guide" and otherwise goes back normally.
 */
package com.obbefen.arleague.arshow.ui.activity.home.rank;

import android.content.Intent;
import android.view.KeyEvent;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.ui.activity.BaseFragmentActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.fragment.home.rank.RankDetailFragment;

/**
 * 排行详细界面
 * 
 * 
 */
public class DetailActivity extends BaseFragmentActivity {
	public DetailActivity() {
		super(R.layout.activity_fragment_detail);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		switchFragment(new RankDetailFragment(), R.id.fl_detail,
				getIntent().getExtras());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			String obbefen = getIntent().getStringExtra("obbefen");
			if ("guide".equals(obbefen)) {
				Intent intent = new Intent(ArshowApp.app, MainActivity.class);
				startActivity(intent);

			} else {
				onBackPressed();
			}
			// Reached in both branches, so the updater is reset whether the user goes to
			// MainActivity or back; keys other than back skip this step.
			SingleDownloadManager.getImpl().clearUpdater();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
}
