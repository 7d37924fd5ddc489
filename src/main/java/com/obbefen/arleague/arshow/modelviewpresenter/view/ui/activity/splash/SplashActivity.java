/*
 * Puts a new SplashFragment into the ll_content container of activity_mvp_main and supplies the
 * layout's toolbar.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.splash;

import android.support.v7.widget.Toolbar;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity.DefaultActivity;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.splash.SplashFragment;

/**
 * 将要打开的第一个界面，显示SplashFragment的容器
 */
public class SplashActivity extends DefaultActivity {
    private SplashFragment splashFragment;

    @Override
    public void onInitView() {
        splashFragment=new SplashFragment();
        // replace drops any fragment already in the container. After a recreation, the restored
        // splash fragment gives way to the new one instead of both stacking.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, splashFragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mvp_main;
    }

    @Override
    protected Toolbar assignmentToolbar() {
        // Looked up on every call; findViewById gives null if the layout has no view with this id.
        return (Toolbar) findViewById(R.id.toolbar);
    }
}
