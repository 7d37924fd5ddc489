/*
 * A full-width, 48 dp footer row built in code, with a small spinner and a text line centred side
 * by side. setState records the state and sets which of the two is visible and what the text says.
 * The click listener is cleared in Normal, Loading and TheEnd, while NetWorkError leaves it as it
 * is, so a caller attaches the retry listener after setting that state.
 */
package com.obbefen.arleague.arshow.view.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多：Normal 不显示内容，Loading 转圈和"正在加载"，TheEnd 提示没有更多，
 * NetWorkError 提示网络错误、点击重试（点击监听由 RecyclerViewStateUtils 设置）。
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private ProgressBar pb_loading;
    private TextView tv_loading;

    public LoadingFooter(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Set up front as RecyclerView.LayoutParams because the footer is added to the list as an
        // item.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        int size = (int) (20 * density);
        pb_loading = new ProgressBar(context);
        addView(pb_loading, new LayoutParams(size, size));

        tv_loading = new TextView(context);
        tv_loading.setTextColor(Color.GRAY);
        tv_loading.setTextSize(14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (8 * density);
        addView(tv_loading, lp);
        // Starts in Normal, so both children are hidden until a state is set.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Normal:
                // Clearing the listener means a tap does nothing once the footer has left
                // NetWorkError.
                setOnClickListener(null);
                pb_loading.setVisibility(View.GONE);
                tv_loading.setVisibility(View.GONE);
                break;
            case Loading:
                setOnClickListener(null);
                pb_loading.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.VISIBLE);
                tv_loading.setText("正在加载...");
                break;
            case TheEnd:
                setOnClickListener(null);
                pb_loading.setVisibility(View.GONE);
                tv_loading.setVisibility(View.VISIBLE);
                tv_loading.setText("没有更多了");
                break;
            case NetWorkError:
                // No listener is set here; a tap only retries if the caller attaches one
                // afterwards.
                pb_loading.setVisibility(View.GONE);
                tv_loading.setVisibility(View.VISIBLE);
                tv_loading.setText("网络不给力，点击重试");
                break;
        }
    }
}
