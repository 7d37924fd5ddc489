/*
 * Shows the courier company and tracking number passed in the fragment's arguments, and fetches
 * the tracking entries for the order named by the "orderID" argument. initView looks up the views,
 * and initProperty fills the two header labels from the arguments. initData creates an OrderModel
 * with this fragment as its IResultView and asks it to check logistics. The model's callbacks then
 * either fill the list or reveal the failure text, and finishView ends the refresh indicator.
 * initProperty writes to the header labels, so it relies on initView having run first.
 */
package com.obbefen.arleague.arshow.ui.fragment.order;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.order.OrderExpressAdapter;
import com.obbefen.arleague.arshow.beans.gift.GoodsParamInfo;
import com.obbefen.arleague.arshow.beans.order.OrderExpressBean;
import com.obbefen.arleague.arshow.mvp.model.order.OrderModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

import java.util.List;

/**
 * 订单快递查询
 * 
 */
public class MyOrderExpressFragment extends CommonFragment implements
        IResultView
{
    private String courierNumber;// 快递单号
    private String express;// 快递公司
    private TextView txt_order_express_type;// 快递公司
    private TextView txt_order_express_num;// 快递单号

    private OrderModel orderModel;
    private PullToRefreshListView ptrlv_order;
    private OrderExpressAdapter adapter;
    private TextView tv_express_failed;
    private List<OrderExpressBean.OrderExpress> orderExpresses;

    public MyOrderExpressFragment()
    {
        super("");
    }

    @Override
    protected void initProperty()
    {
        tv_more.setVisibility(View.GONE);
        // Both values come straight from the arguments bundle; a missing key yields null, which
        // the lines below replace with placeholder text.
        express = getArguments().getString("express");
        courierNumber = getArguments().getString("courierNumber");

        txt_order_express_type
                .setText(express == null ? "无快递消息" : express);
        txt_order_express_num.setText(courierNumber == null ? "无快递单号"
                : courierNumber);

    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_my_order_express;
    }

    @Override
    public void initData()
    {
        orderModel = new OrderModel(this);
        loadDataByStatus();
    }

    @Override
    public void initView()
    {
        super.initView();
        tv_title.setText(getString(R.string.title_my_order_express));
        ptrlv_order = (PullToRefreshListView) convertView
                .findViewById(R.id.ptrlv_order);
        tv_express_failed = (TextView) convertView
                .findViewById(R.id.tv_express_failed);

        txt_order_express_type = (TextView) convertView
                .findViewById(R.id.txt_order_express_type);
        txt_order_express_num = (TextView) convertView
                .findViewById(R.id.txt_order_express_num);
    }

    @Override
    protected void initListener()
    {
        super.initListener();

    }

    /**
     * 请求后台数据
     */
    private void loadDataByStatus()
    {
        GoodsParamInfo paramInfo = new GoodsParamInfo();
        // Only the order ID is filled in; the other fields of paramInfo keep whatever the
        // GoodsParamInfo constructor gives them.
        paramInfo.orderID = getArguments().getString("orderID");
        orderModel.checkLogistics(paramInfo);
    }

    @Override
    public void startView()
    {

    }

    @Override
    public void successView(Object data)
    {
        if (data instanceof OrderExpressBean)
        {
            OrderExpressBean orderExpressBean = (OrderExpressBean) data;
            // The list is filled only when sts is 0 and at least one entry came back. Any other
            // response changes nothing, so the failure text keeps its current visibility.
            if (orderExpressBean.sts == 0 && orderExpressBean.biz.size() > 0)
            {
                orderExpresses = orderExpressBean.biz;
                // A new adapter is built for each successful response rather than refreshing an
                // existing one.
                adapter = new OrderExpressAdapter(this, orderExpresses);
                ptrlv_order.setAdapter(adapter);
                tv_express_failed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void emptyView()
    {

    }

    @Override
    public void errorView(String throwable)
    {
        // Only the failure text is shown; the list and header labels are left as they were.
        tv_express_failed.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishView()
    {
        ptrlv_order.onRefreshComplete();
    }

}
