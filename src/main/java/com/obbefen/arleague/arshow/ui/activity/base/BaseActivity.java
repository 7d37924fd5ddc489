package com.obbefen.arleague.arshow.ui.activity.base;

import android.view.View;

/**
 * Activity的基类：子类在 onCreate 里 setContentView 后自己调用 initView()、initData()，
 * 点击事件由 onClick 处理
 */
public abstract class BaseActivity extends com.obbefen.arleague.arshow.ui.activity.BaseActivity implements View.OnClickListener {

    /**
     * 查找控件
     */
    public View getView(int id) {
        return findViewById(id);
    }

    /** 查找控件 */
    public abstract void initView();

    /** 加载数据 */
    public abstract void initData();
}
