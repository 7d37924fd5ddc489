/*
 * Shows a ranking screen whose two pages, a hot list and a new list, sit in a ViewPager that is
 * kept in step with a two-button radio header. onCreate calls initView, initData and then
 * initListener, and that order matters: the listeners attach to views and to the pager and adapter
 * that the two earlier calls look up and build. The isDownload flag is set by onSuccess, decides
 * whether tapping the loading view rebuilds the pager, and is handed back to the caller when the
 * back button finishes the screen.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.RanklistFragmentAdapter;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.fragment.RanklistHotFragment;
import com.obbefen.arleague.arshow.fragment.RanklistNewFragment;
import com.obbefen.arleague.arshow.fragment.ResourceFragment;
import com.obbefen.arleague.arshow.view.CustomDialog;

import java.util.ArrayList;

/**
 * 排行榜
 */
public class RankingListActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView tv_title;
	ImageView ib_back;
    public  LinearLayout ll_loadingRank;
    public  boolean isLoading;//true 正在加载  
    /**
     * Stays false until onSuccess runs; read by the loading-view click handler and returned as an
     * extra on back.
     */
    private boolean isDownload = false;//判断是否有下载动作
    MyApplication appcontext;
    ViewPager vp_rank;
    
    
    private FragmentManager fragmentManager;
    
    private RanklistFragmentAdapter pageAdapter;
    
    
    RadioGroup radiogroup_head_menu;
    RadioButton rb_hotPage,rb_newPage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankinglistactivity2);
        appcontext = (MyApplication)getApplication();
        this.isLoading = true;
        // initView must run before initListener, because ll_loadingRank and ib_back are only found
        // there and initListener attaches click handlers to them.
        initView();
        initData();
        initListener();
    }

    private void initData()
    {
    	// List order fixes the page indexes, 0 for the hot list and 1 for the new list, which both
    	// the radio listener and the page listener rely on.
    	ArrayList<ResourceFragment> alFragment = new ArrayList<ResourceFragment>();
    	alFragment.add(new RanklistHotFragment());
    	alFragment.add(new RanklistNewFragment());

    	vp_rank = (ViewPager) findViewById(R.id.RankinglistActivity2_viewpager);
    	
    	radiogroup_head_menu = (RadioGroup) findViewById(R.id.radiogroup_head_menu);
    	rb_hotPage = (RadioButton) findViewById(R.id.radiobutton_hot_1);
    	rb_newPage = (RadioButton) findViewById(R.id.radiobutton_new_1);
    	
	    fragmentManager = getSupportFragmentManager();
	    // The adapter is given the same list, so each page position maps to the fragment at that
	    // index.
	    pageAdapter = new RanklistFragmentAdapter(fragmentManager, alFragment);
		vp_rank.setAdapter(pageAdapter);

    }
    private void initListener() {
    	ll_loadingRank.setOnClickListener(this);
        ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
        		intent.putExtra("isDownload", isDownload);
        		// Result code 1 carries whether a load succeeded, so the calling screen can react.
        		setResult(1, intent);
        		finish();
			}
		});
        
        radiogroup_head_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkId) {
            	
            	// Maps the checked radio id to a page index, for example the new-list button
            	// selects page 1.
            	switch (checkId) {
            		case R.id.radiobutton_hot_1:
            			vp_rank.setCurrentItem(0);
            			break;
            		case R.id.radiobutton_new_1:// 新品
            			vp_rank.setCurrentItem(1);
            			break;
            		}
            }
        });
        
        vp_rank.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
        	
        	@Override
			
        	public void onPageSelected(int position) {
				// Keeps the header in step when the user swipes; checking a button fires the radio
				// listener above, which asks for the page that is already shown.
				switch (position) {
				case 0:
					rb_hotPage.setChecked(true);
					break;
				case 1:
					rb_newPage.setChecked(true);
					break;
				}
				((ResourceFragment) pageAdapter.getItem(vp_rank.getCurrentItem())).initData();
			}
		
        	@Override
			
        	public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
			}
		
        	@Override
			
        	public void onPageScrollStateChanged(int state) {
			}
		});
    }

    private void initView() {
    	ll_loadingRank = (LinearLayout)findViewById(R.id.i_loading);
    	tv_title = (TextView)findViewById(R.id.tv_title);
    	ib_back = (ImageButton)findViewById(R.id.ib_back);
    	tv_title.setText("排行");
    }
    @Override
    public void onSuccess() {//加载完成
    	this.isDownload = true;
    }
    @Override
    public void onFailure() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("isFirst", false)) {
        	// The extra is removed so the hint shows only once, since onResume runs again each
        	// time the screen returns to the front.
        	getIntent().removeExtra("isFirst");
        	new CustomDialog.Builder(this)
    		.setTitle(R.string.dialog_hint)
    		.setMessage("首次启动秀宝\r\n请选择AR产品加入盒子")
    		.setPositiveButton(R.string.dialog_confirm, null).show();
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.i_loading:
        	// Only retries while no load has succeeded; initData creates new fragments and a new
        	// adapter and sets that adapter on the pager.
        	if(!isDownload){
        		 initData();
        	}
        	
            break;
		}
	}
}
