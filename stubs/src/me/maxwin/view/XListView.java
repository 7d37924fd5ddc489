// Stand-in for the XListView library (me.maxwin.view): a ListView with a pull-to-refresh header
// and a load-more footer. Pulling the header down past its height and letting go, or calling
// startRefresh, calls onRefresh; pulling up at the end or pressing the footer calls onLoadMore.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    // 拉动的阻力：手指移动 1.8 个像素，头部才长 1 个像素
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footerView;
    private final int headerContentHeight;
    private final int loadMoreDelta;

    private IXListViewRefreshListener refreshListener;
    private IXListViewLoadMore loadMoreListener;
    private boolean pullRefreshing;
    private boolean pullLoading;
    // 第一次布局时自动刷新，NotRefreshAtBegin 关掉它
    private boolean refreshAtBegin = true;
    private float lastY = -1;
    private float pullUp;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerContentHeight = (int) (60 * density);
        loadMoreDelta = (int) (50 * density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // 列表头算作第 0 行
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footerView.setText("查看更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /** 打开下拉刷新 */
    public void setPullRefreshEnable(IXListViewRefreshListener listener) {
        refreshListener = listener;
    }

    /** 打开上拉加载更多，列表底部出现“查看更多” */
    public void setPullLoadEnable(IXListViewLoadMore listener) {
        if (loadMoreListener == null) {
            addFooterView(footerView, null, false);
        }
        loadMoreListener = listener;
    }

    /** 显示刷新中的列表头并调用 onRefresh；正在刷新时什么也不做 */
    public void startRefresh() {
        if (refreshListener == null || pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        headerHint.setText("正在加载...");
        setHeaderHeight(headerContentHeight);
        refreshListener.onRefresh();
    }

    /** 屏蔽第一次布局时的自动刷新 */
    public void NotRefreshAtBegin() {
        refreshAtBegin = false;
    }

    public void stopRefresh() {
        pullRefreshing = false;
        headerHint.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /** 停止刷新，并把 time 作为最后刷新时间显示在列表头 */
    public void stopRefresh(String time) {
        headerTime.setText(time);
        stopRefresh();
    }

    public void stopLoadMore() {
        pullLoading = false;
        footerView.setText("查看更多");
    }

    private void startLoadMore() {
        if (loadMoreListener == null || pullLoading) {
            return;
        }
        pullLoading = true;
        footerView.setText("正在加载...");
        loadMoreListener.onLoadMore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (refreshAtBegin) {
            refreshAtBegin = false;
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                if (refreshListener != null && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    setHeaderHeight(Math.max(0, height + (int) (deltaY / OFFSET_RADIO)));
                    if (!pullRefreshing) {
                        headerHint.setText(headerView.getLayoutParams().height > headerContentHeight ? "松开刷新数据" : "下拉刷新");
                    }
                } else if (loadMoreListener != null && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // Only the pulled distance is counted here and the footer stays where it is,
                    // unlike XListView, whose footer rises as the list is pulled up.
                    pullUp -= deltaY / OFFSET_RADIO;
                    if (!pullLoading) {
                        footerView.setText(pullUp > loadMoreDelta ? "松开载入更多" : "查看更多");
                    }
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && !pullRefreshing) {
                    if (headerView.getLayoutParams().height > headerContentHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (pullUp > loadMoreDelta) {
                    startLoadMore();
                } else if (!pullLoading) {
                    footerView.setText("查看更多");
                }
                pullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The height changes at once here, unlike XListView, whose header slides back to its new
     * height with a Scroller animation.
     */
    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }
}
