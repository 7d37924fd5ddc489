/*
 * Shows a three-second fade-in splash screen and counts launches in private shared preferences.
 * When the fade ends, it opens the guide screen on the first launch or the main screen on later
 * ones, then finishes itself.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.database.AccountExecute;
import com.obbefen.arleague.arshow.internet.bean.Account;

public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener {
	Intent myintent;
	private Context context = this;
	private View view;
	Account user;
	MyApplication ac;
	AccountExecute userExecute;
	SharedPreferences sp = null;
	SharedPreferences.Editor editor = null;
	int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(context, R.layout.welcomeactivity, null);
		setContentView(view);
		ac = (MyApplication) getApplication();
		init();
		sp = getSharedPreferences("ARshow", MODE_PRIVATE);
		editor = sp.edit();
		// The counter is read, incremented and committed in onCreate, before the animation can
		// end, so the first launch stores 1 and onAnimationEnd sees a count of 1.
		count = sp.getInt("ARshowcount", 0);
		count++;
		editor.putInt("ARshowcount", count);
		editor.commit();
	}

	private void init() {
		// The whole layout fades from 30% to full opacity over 3000 ms, and the listener's end
		// callback drives navigation.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(3 * 1000);
		aa.setAnimationListener(this);
		view.startAnimation(aa);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 首次启动进入引导页，否则进入应用首页
		myintent = new Intent();
		// Any count other than 1, such as 2 on the second launch, goes to the main screen.
		if (count == 1) {
			myintent.setClass(context, GuideActivity.class);
		} else {
			myintent.setClass(context, MainActivity.class);
		}
		startActivity(myintent);
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
