/*
 * Builds and caches one MyOrderPayFragment per order tab, so later calls with the same tab number
 * return the same instance. createFragment looks the tab up in a static SparseArray. On a miss, it
 * creates a fragment whose status is the ordinal of the matching OrderState constant and stores
 * it.
 */
package com.obbefen.arleague.arshow.ui.fragment.order;

import android.util.SparseArray;

import com.obbefen.arleague.arshow.enums.OrderState;

/**
 * 订单Tab对象的创建工厂
 * 
 */
public class OrderFragmentFactory
{
    /**
     * Static, so cached fragments are shared by every caller of createFragment rather than owned
     * by one screen.
     */
    private static SparseArray<MyOrderPayFragment> mFragmentMap = new SparseArray<MyOrderPayFragment>();

    /** 全部 */
    public static final int TAB_ALL = 0;

    /** 未付款 */
    public static final int TAB_PAY = 1;

    /** 待发货 */
    public static final int TAB_POST = 2;

    /** 待收货 */
    public static final int TAB_RECEIVE = 3;

    /** 已完成 */
    public static final int TAB_DONE = 4;

    /** 待评价 */
    public static final int TAB_EVALUATE = 5;

    /** 四个订单状态 */
    private static final String PAY = "未付款";
    private static final String POST = "待发货";
    private static final String RECEIVE = "待收货";
    private static final String DONE = "已完成";

    /** 待评价状态 */
    private static final String EVALUATE = "待评价";

    /** 我的订单标题 */
    public static final String TITLE_MY_ORDER = "我的订单";

    private static final String ALL = "全部";

    /**
     * Four labels, matching tabs 1 to 4 in order; TAB_ALL and TAB_EVALUATE have no entry here.
     */
    public static final String[] ORDER_STATE = new String[]
    { PAY, POST, RECEIVE, DONE };

    public static MyOrderPayFragment createFragment(int tab)
    {
        MyOrderPayFragment orderFragment = mFragmentMap.get(tab);
        // A tab with no case, such as TAB_EVALUATE (5), leaves orderFragment null. That null is
        // stored and returned, so each later call for it misses the cache again.
        if (orderFragment == null)
        {
            switch (tab)
            {
                case TAB_ALL:
                    orderFragment = new MyOrderPayFragment();
                    // The status is the enum ordinal, so MyOrderPayFragment's status-minus-one
                    // mapping depends on OrderState's declaration order.
                    orderFragment.setStatus(OrderState.STATE_ALL.ordinal());
                    break;
                case TAB_PAY:
                    orderFragment = new MyOrderPayFragment();
                    orderFragment.setStatus(OrderState.STATE_PAY.ordinal());
                    break;
                case TAB_POST:
                    orderFragment = new MyOrderPayFragment();
                    orderFragment.setStatus(OrderState.STATE_POST.ordinal());
                    break;
                case TAB_RECEIVE:
                    orderFragment = new MyOrderPayFragment();
                    orderFragment.setStatus(OrderState.STATE_RECEIVE.ordinal());
                    break;
                case TAB_DONE:
                    orderFragment = new MyOrderPayFragment();
                    orderFragment.setStatus(OrderState.STATE_DONE.ordinal());
                    break;
            }
            mFragmentMap.put(tab, orderFragment);
        }
        return orderFragment;
    }
}
