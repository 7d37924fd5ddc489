// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): a vertical
// layout holding the refreshable view between a header and a footer. Pulling down at the top (or
// up at the end) past the header's height and letting go calls the refresh listener; the layout's
// child views go into the refreshable view. Both directions are on (the ptrMode attribute is not
// read), and isReadyForPullStart/End are public because the app calls them.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Where the library scrolls the whole layout to uncover a header with an arrow and a spinner, this
 * stub grows a plain text header or footer, and every height change, including the collapse on
 * reset, jumps with no animation.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    // 拉动的阻力：手指移动 2 个像素，头部才露出 1 个像素
    private static final float FRICTION = 2.0f;

    /**
     * The library's Mode also has BOTH, DISABLED and MANUAL_REFRESH_ONLY. Its State also has
     * MANUAL_REFRESHING and OVERSCROLLING. Neither kind of value can occur here.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int loadingHeight;
    private final int touchSlop;

    private State state = State.RESET;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    private boolean beingDragged;
    private float initialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = newLoadingView(context);
        footerView = newLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的视图已在顶部，可以下拉 */
    public abstract boolean isReadyForPullStart();

    /** 可刷新的视图已在底部，可以上拉 */
    public abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** 布局文件里写在里面的子视图放进可刷新的视图 */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** 刷新结束，收起头部和底部 */
    public void onRefreshComplete() {
        if (state == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 刷新中只拦下拖动，点击照样交给里面的视图
        if (state == State.REFRESHING && event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - initialY;
                if (diff > touchSlop && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    beingDragged = true;
                } else if (diff < -touchSlop && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    beingDragged = true;
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == State.REFRESHING) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    return onInterceptTouchEvent(event);
                }
                int pulled = (int) (Math.abs(event.getY() - initialY) / FRICTION);
                if (currentMode == Mode.PULL_FROM_START ? event.getY() < initialY : event.getY() > initialY) {
                    pulled = 0;
                }
                setLoadingHeight(pulled);
                setState(pulled > loadingHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        TextView loadingView = currentMode == Mode.PULL_FROM_START ? headerView : footerView;
        switch (newState) {
            case RESET:
                headerView.getLayoutParams().height = 0;
                footerView.getLayoutParams().height = 0;
                headerView.requestLayout();
                footerView.requestLayout();
                break;
            case PULL_TO_REFRESH:
                loadingView.setText(currentMode == Mode.PULL_FROM_START ? "下拉刷新…" : "上拉加载更多…");
                break;
            case RELEASE_TO_REFRESH:
                loadingView.setText(currentMode == Mode.PULL_FROM_START ? "放开以刷新…" : "放开以加载…");
                break;
            case REFRESHING:
                loadingView.setText("正在载入…");
                setLoadingHeight(loadingHeight);
                break;
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
        // The listener runs as soon as REFRESHING is set, while the library waits until the header
        // has scrolled into place.
        if (newState == State.REFRESHING) {
            callRefreshListener();
        }
    }

    private void setLoadingHeight(int height) {
        TextView loadingView = currentMode == Mode.PULL_FROM_START ? headerView : footerView;
        loadingView.getLayoutParams().height = height;
        loadingView.requestLayout();
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
