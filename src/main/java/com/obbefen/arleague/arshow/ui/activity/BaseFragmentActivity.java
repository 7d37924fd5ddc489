/*
 * Fragment-activity base with a fixed onCreate template: no title bar, optional full-screen,
 * optional layout, then the four init hooks. It also offers helpers that replace or add
 * support-library fragments in a container with an immediate commit.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 应用程序Activity的基类
 * <p>
 * 子类在构造方法里传入布局id(-1 表示没有布局)，onCreate 依次调用
 * initView()、initProperty()、initListener()、initData()。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * -1 means no layout is set, leaving the subclass to build its own view.
     */
    private int layoutResID;
    /** 是否全屏显示，在构造方法里设置 */
    protected boolean isFullScreen;

    public BaseFragmentActivity(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature 需要在 setContentView 之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (layoutResID != -1) {
            // Set before the init hooks so that initView can find views from this layout.
            setContentView(layoutResID);
        }
        initView();
        initProperty();
        initListener();
        initData();
    }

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

    /**
     * 用fragment替换容器里的碎片(不加入回退栈)
     */
    public void switchFragment(Fragment fragment, int containerViewId) {
        switchFragment(fragment, containerViewId, null, null);
    }

    /**
     * All overloads pass null for the values they omit and end in the four-argument version.
     */
    public void switchFragment(Fragment fragment, int containerViewId, Bundle bundle) {
        switchFragment(fragment, containerViewId, bundle, null);
    }

    public void switchFragment(Fragment fragment, int containerViewId, String tag) {
        switchFragment(fragment, containerViewId, null, tag);
    }

    /**
     * @param bundle 作为碎片的参数，为null时不设置
     * @param tag    碎片的标签
     */
    public void switchFragment(Fragment fragment, int containerViewId, Bundle bundle, String tag) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // replace removes any fragment already in the container; commit is asynchronous and throws
        // if called after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commit();
    }

    /**
     * 把碎片添加到容器
     */
    public void addFragment(int containerViewId, Fragment fragment, String tag) {
        // Unlike switchFragment, existing fragments in the container stay and the new one is
        // layered on top.
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, tag)
                .commit();
    }

    /** 1.查找控件 */
    protected abstract void initView();

    /** 2.设置标题等属性，CommonActivity 使用 */
    protected void initProperty() {
    }

    /** 3.设置监听 */
    protected abstract void initListener();

    /** 4.加载数据 */
    protected abstract void initData();
}
