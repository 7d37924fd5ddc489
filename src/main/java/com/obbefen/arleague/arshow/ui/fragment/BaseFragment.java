/*
 * Base fragment that inflates the layout from getLayoutResource and injects ButterKnife views.
 * onCreateView then runs initView, initProperty, initListener and initData in that fixed order.
 * onDestroyView resets injection and dismisses a progress dialog that is still showing. onDestroy
 * cancels the pending request, and if eventID is set, reports the time since onCreate to Umeng
 * analytics. The switchFragment overloads replace a container's content and can add the change to
 * the back stack.
 */
package com.obbefen.arleague.arshow.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.inter.OnJumpFragmentHideTitleListener;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;

import java.util.HashMap;

/**
 * 功能描述：碎片的基类
 * <p>
 * onCreateView 填充 getLayoutResource() 的布局到 convertView，注入注解控件后依次调用
 * initView()、initProperty()、initListener()、initData()。
 */
public abstract class BaseFragment extends Fragment {

    /** 碎片所在的Activity */
    public Activity activity;
    /** 碎片的根布局 */
    protected View convertView;
    /**
     * Cached in onCreate and available to subclasses.
     */
    protected Resources resources;
    /** 碎片标题 */
    protected String fragmentTitle;
    /** 进度框，startView/finishView 里显示和关闭 */
    protected ZProgressHUD zProgressHUD;
    /** 分页请求参数 */
    protected ParamInfo limitInfo = new ParamInfo();
    /** 网络请求，碎片销毁时取消 */
    protected Callback.Cancelable cancelable;
    /** 页面统计：子类在 onDestroy 里、调用 super.onDestroy() 之前赋值 */
    protected String name;
    /**
     * An empty or null value turns off the duration event in onDestroy.
     */
    protected String eventID;
    /** 碎片创建的时间(毫秒) */
    protected long startTime;

    private OnJumpFragmentHideTitleListener onJumpFragmentHideTitleListener;

    public BaseFragment() {
        super();
    }

    public BaseFragment(String title) {
        super();
        this.fragmentTitle = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in onCreate, so the field is null before the fragment is created.
        activity = getActivity();
        resources = getResources();
        // Start of the stay-time measurement reported in onDestroy.
        startTime = System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, which the fragment system adds itself.
        convertView = inflater.inflate(getLayoutResource(), container, false);
        // Views are injected before the init methods run, so those methods can use them.
        ButterKnife.inject(this, convertView);
        // Created on every view creation; onDestroyView dismisses it if it is showing.
        zProgressHUD = new ZProgressHUD(getActivity());
        initView();
        initProperty();
        initListener();
        initData();
        return convertView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears injected views so they are not held after the view is destroyed.
        ButterKnife.reset(this);
        if (zProgressHUD != null && zProgressHUD.isShowing()) {
            zProgressHUD.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request that is still running is cancelled.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        // 页面停留时长统计
        if (!TextUtils.isEmpty(eventID)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(ArshowApp.app.getString(R.string.designation), name);
            // Reports the stay time under eventID with name as its value; for example, created at
            // 1000 and destroyed at 6000 reports 5000 ms.
            MobclickAgent.onEventDuration(ArshowApp.app, eventID, map, System.currentTimeMillis() - startTime);
        }
    }

    /** 进度框 */
    public ZProgressHUD dialog() {
        return zProgressHUD;
    }

    /**
     * 在根布局中查找控件
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int id) {
        return (V) convertView.findViewById(id);
    }

    /**
     * 用fragment替换容器里的碎片，并加入回退栈，返回时回到当前碎片
     */
    public void switchFragment(Fragment fragment, int containerViewId, String tag) {
        // The tag names both the fragment and its back-stack entry.
        switchFragment(fragment, containerViewId, tag, null);
    }

    public void switchFragment(Fragment fragment, int containerViewId, String tag, Bundle bundle) {
        // A null bundle leaves the fragment's existing arguments in place.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // replace removes the current fragment from the container; because the change is on the
        // back stack, pressing back restores it.
        getFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * @param addToBackStack 是否加入回退栈
     */
    public void switchFragment(Fragment fragment, int containerViewId, Bundle bundle, boolean addToBackStack) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(containerViewId, fragment);
        if (addToBackStack) {
            // The entry has no name, so it can only be popped in order, not by name.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 跳转到某个碎片并隐藏导航栏时的监听
     */
    public void setOnJumpFragmentHideTitleListener(OnJumpFragmentHideTitleListener listener) {
        this.onJumpFragmentHideTitleListener = listener;
    }

    public void setFragmentTitle(String title) {
        this.fragmentTitle = title;
    }

    /** 布局id */
    public abstract int getLayoutResource();

    /** 获得头部标题 */
    public abstract String getFragmentTitle();

    /** 1.查找控件 */
    protected abstract void initView();

    /** 2.设置标题等属性 */
    protected abstract void initProperty();

    /** 3.设置监听 */
    protected abstract void initListener();

    /** 4.加载数据 */
    protected abstract void initData();
}
