/*
 * Shows a full-screen carousel of images whose URLs come in one intent string, starting at a
 * chosen index. Any click handled by this activity closes it. A dwell-time record starts in
 * initData and is completed and saved in onDestroy.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.utils.RollPager;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;

import java.util.ArrayList;

public class BigPictureActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RollPager rollPager;
    /**
     * Intent extra key for the image URL list, which is joined with ';'.
     */
    public static final String SHUFFLING = "shuffling";
    private LinearLayout ll_dots;
    private LinearLayout ll_viewPager;
    private StatisticsUIRemain statisticsUIRemain;

    public BigPictureActivity() {
        super(R.layout.fragment_big_image);
        isFullScreen = true;
    }
    @Override
    protected void initData() {
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.HOME_BIG_IMAGE_ACTIVITY;
        // The starting page defaults to 0 when the caller passes no position.
        int position = getIntent().getIntExtra("position",0);
        String shuffling = getIntent().getStringExtra(SHUFFLING);
        ArrayList<String> bitmaps = getIntent().getStringArrayListExtra("bitmaps");
        // The SHUFFLING extra must be present. Splitting "a;b;c" gives three URLs, which are
        // stored under keys 0, 1 and 2 to match the carousel pages.
        String [] imagesUrls = shuffling.split(";");
        // The page-indicator dots are hidden on this full-screen viewer.
        ll_dots.setVisibility(View.GONE);
        final SparseArray<String> imageSparse = new SparseArray<>();
        for (int i=0;i<imagesUrls.length;i++){
            imageSparse.put(i,imagesUrls[i]);
        }
        rollPager = new RollPager(this);
        // The "bitmaps" extra is handed to RollPager as placeholder drawables.
        rollPager.setPlaceholderDrawable(bitmaps);
        // This activity is passed as the click listener, so a click inside the carousel reaches
        // onClick, which finishes the activity.
        rollPager.initCarourcelViewPager(imageSparse, ll_viewPager, ll_dots, this, position, false);
    }
    @Override
    protected void initView() {
        ll_viewPager = (LinearLayout) findViewById(R.id.ll_viewPager);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
    }
    @Override
    protected void initListener() {

    }
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        // Duration is the interval between the end and start times divided by 1000, stored as a
        // string.
        statisticsUIRemain.duration = (ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000) +"";
        StatisticsModel.saveNumberEvent(statisticsUIRemain,this);
    }
}
