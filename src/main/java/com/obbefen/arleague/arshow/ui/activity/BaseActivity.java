/*
 * Plain Activity base that reports resume and pause to Umeng analytics after the framework's own
 * handling.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 应用程序Activity的基类(友盟页面统计)，子类自己 setContentView
 */
public class BaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
