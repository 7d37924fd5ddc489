/*
 * Shows a list that arrives through the launching intent's "arraylist" extra in an XListView with
 * pull-to-refresh. onCreate builds the views, wraps the list in the adapter and registers this
 * activity as the refresh listener. It then starts a refresh at once. Each refresh, started that
 * way or by the user, leads to onRefresh. onRefresh posts a delayed task on refreshHandler that
 * calls the adapter and then ends the refresh with a timestamp from getDate. onDestroy clears any
 * task still pending on that handler.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.ArdownloadativitylistviewAdapter;
import com.obbefen.arleague.arshow.ui.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

public class ARdownloadActivity extends BaseActivity implements IXListViewRefreshListener {

	ImageView ardownloadactivity_back;
	ArdownloadativitylistviewAdapter adapter;
	XListView ardownloadactivity_xlistview;
	Context context = this;
	ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
	/**
	 * False on every new instance, and onCreate sets it to true just before the first refresh.
	 */
	boolean isLoad = false;
	private final Handler refreshHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ardownload);
		initView();
		// Replaces the empty list from the field initializer with the caller's list;
		// getSerializableExtra yields null if the intent carries no "arraylist" extra.
		al = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("arraylist");
		adapter = new ArdownloadativitylistviewAdapter(ARdownloadActivity.this,al);
		ardownloadactivity_xlistview.setAdapter(adapter);
		// Passing this registers the activity as the listener, so pull gestures reach onRefresh.
		ardownloadactivity_xlistview.setPullRefreshEnable(this);
		if(!isLoad){
			isLoad = true;
			adapter.notifyDataSetChanged();
			// Starts a refresh as soon as the screen opens, without waiting for the user to pull.
			ardownloadactivity_xlistview.startRefresh();
		}else{
			ardownloadactivity_xlistview.NotRefreshAtBegin();
		}
	}

	private void initView() {
		ardownloadactivity_back = (ImageView) findViewById(R.id.ardownloadactivity_back);
		ardownloadactivity_xlistview = (XListView) findViewById(R.id.ardownloadactivity_xlistview);
		ardownloadactivity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
		System.out.println("refresh");
		// The Handler is bound to the looper of the thread that created the activity. The adapter
		// call and stopRefresh run there about one second later.
		refreshHandler.postDelayed(new Runnable() {
			public void run() {
				adapter.say();
				// 停止刷新
				ardownloadactivity_xlistview.stopRefresh(getDate());
			}

		}, 1000);

	}
	
	/**
	 * Builds a new formatter on each call and formats the current local time as year, month and
	 * day with Chinese unit characters, followed by 24-hour hours and minutes. The list shows this
	 * as the last refresh time.
	 */
	public String getDate(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
		return sdf.format(new Date());
	}

	@Override
    protected void onDestroy() {
        // Drops the delayed runnable if it has not run yet, so it cannot touch the adapter or list
        // view after the activity is gone.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
