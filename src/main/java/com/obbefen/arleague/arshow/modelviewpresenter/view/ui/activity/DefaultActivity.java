/*
 * Base activity that sets the layout from getLayoutId(), binds annotated views with ButterKnife,
 * then runs onInitView() and finally installs the subclass's toolbar as the action bar when it
 * returns one.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.modelviewpresenter.view.IUIView;

/**
 * 默认Activity：加载布局、注入控件、初始化界面，再把子类给的Toolbar设为ActionBar
 */
public abstract class DefaultActivity extends AppCompatActivity implements IUIView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView so the views exist, and precede onInitView so injected fields
        // are already set there.
        ButterKnife.inject(this);
        onInitView();
        Toolbar toolbar = assignmentToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * 作为ActionBar的Toolbar，没有时返回null
     */
    protected abstract Toolbar assignmentToolbar();
}
