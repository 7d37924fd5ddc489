/*
 * Base fragment for the MVP screens. Its final onCreateView and onDestroyView fix the lifecycle,
 * so subclasses take part only through getLayoutId, onInitView, onInitListener, createPresenter
 * and initData. The presenter it builds is detached when the view is torn down.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.modelviewpresenter.presenter.IBasePresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IResultView;
import com.obbefen.arleague.arshow.modelviewpresenter.view.IUIView;

public abstract class DefaultFragment<Result, P extends IBasePresenter> extends Fragment implements
        IUIView, IUIView.IListenerView, IResultView<P>, IResultView.IBaseView<Result> {
    //====data====
    private boolean isInitView;
    protected View rootView;
    protected P presenter;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // The container's context is used, so container must be non-null here. The parent is null,
        // so the root is not attached here; the fragment manager adds the returned view itself.
        rootView = View.inflate(container.getContext(), getLayoutId(), null);
        ButterKnife.inject(this, rootView);
        // 执行顺序==》onInitView()==》onInitListener()==》createPresenter()，initData()在onActivityCreated中执行
        onInitView();
        onInitListener();
        // The presenter is created last, so the views found in onInitView already exist when
        // createPresenter runs.
        presenter = createPresenter();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs only after onCreateView has returned, so views, listeners and presenter
        // are all set up by then.
        initData();
    }

    /**
     * 在rootView中查找指定id的view
     */
    protected final <V extends View> V findView(View rootView, int id) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (V) rootView.findViewById(id);
    }

    @Override
    public void setPresenter(P presenter) {
        // Replaces the instance from createPresenter; onDestroyView detaches whichever presenter
        // was set last.
        this.presenter = presenter;
    }

    protected abstract P createPresenter();

    @Override
    public final void onDestroyView() {//添加final使子类无法重写
        super.onDestroyView();
        ButterKnife.reset(this);
        // Needs a non-null presenter, as set by createPresenter or setPresenter.
        presenter.detachView();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    public P getPresenter(){
        return presenter;
    }
}
