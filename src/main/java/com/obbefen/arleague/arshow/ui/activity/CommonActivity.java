/*
 * Base for activities with the title bar: initView finds the bar's views, initListener routes
 * their clicks to onClick, and the back button closes the page. onDestroy cancels a pending
 * request and, when eventID is set, sends the page's lifetime to Umeng as a duration event.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

import java.util.HashMap;

/**
 * 功能描述：带标题栏的Activity的基类
 * <p>
 * 布局里需要有标题栏的 tv_title、ib_back、tv_more(主界面还有头像 iv_myself)。
 */
public abstract class CommonActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected TextView tv_title;
    protected ImageButton ib_back;
    protected TextView tv_more;
    protected ImageView iv_myself;
    protected FragmentManager fragmentManager;
    /** 网络请求，界面销毁时取消 */
    protected Callback.Cancelable cancelable;
    /** 页面统计：子类在 onDestroy 里赋值 */
    protected String name;
    protected String eventID;
    /** 界面创建的时间(毫秒) */
    protected long startTime;

    public CommonActivity(int layoutResID) {
        super(layoutResID);
    }

    /**
     * startTime and fragmentManager are set before super.onCreate because that call runs the init
     * hooks, which may already use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        fragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title = findView(R.id.tv_title);
        ib_back = findView(R.id.ib_back);
        tv_more = findView(R.id.tv_more);
        iv_myself = findView(R.id.iv_myself);
    }

    @Override
    protected void initProperty() {
    }

    @Override
    protected void initListener() {
        // ib_back and tv_more must exist in every layout using this class, or these calls throw
        // NullPointerException.
        ib_back.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        // 只有主界面的标题栏有头像
        if (iv_myself != null) {
            iv_myself.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; subclasses override this to react to tv_more or
        // iv_myself.
        switch (v.getId()) {
        case R.id.ib_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 查找控件
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned; a missing id returns null.
        return (V) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        // 页面停留时长统计
        if (!TextUtils.isEmpty(eventID)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(getString(R.string.designation), name);
            MobclickAgent.onEventDuration(ArshowApp.app, eventID, map, System.currentTimeMillis() - startTime);
        }
    }
}
