/*
 * Base fragment that inflates a subclass's layout, injects its annotated views and drives setup
 * hooks in a fixed order. onCreateView inflates getLayoutId, injects into the fragment and calls
 * onInitView. Later, onActivityCreated creates a cancelable progress HUD and calls startView. The
 * HUD therefore does not exist yet during onInitView. onDestroyView clears the injected fields and
 * dismisses the HUD if it is showing.
 */
package com.obbefen.arleague.arshow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.IUIView;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

/**
 * @Title: CommonFragment
 */
public abstract class CommonFragment extends Fragment implements IUIView,IResultView {

    protected boolean loadMore;//加载更多
    protected ZProgressHUD zProgressHUD;
    protected View rootView;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // The layout is inflated with no parent, so the root's XML layout parameters are not
         // applied. The call also relies on a non-null container to get its context.
         rootView = View.inflate(container.getContext(),getLayoutId(), null);
        ButterKnife.inject(this, rootView);//注解兼容fragment
        onInitView();
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        zProgressHUD = new ZProgressHUD(getActivity());
        zProgressHUD.setCancelable(true);
        startView();
    }

    /**
     *
     * 通过rootView控件Id查找控件中需要的视图
     * */
    @SuppressWarnings("unchecked")
    protected final <V extends View> V findView(View rootView,int resId){
        return (V) rootView.findViewById(resId);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Sets the injected view fields back to null, so they must not be used after the view is
        // destroyed.
        ButterKnife.reset(this);
        if (zProgressHUD != null && zProgressHUD.isShowing()) {
            zProgressHUD.dismiss();
        }
    }
}
