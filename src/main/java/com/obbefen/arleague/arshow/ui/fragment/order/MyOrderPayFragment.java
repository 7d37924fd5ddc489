/*
 * Lists the user's orders filtered by one status, pages through them with pull-down refresh and
 * pull-up load-more, opens an order's detail on tap, and reloads after payments. loadDataByStatus
 * fills the shared orderParamInfo with user ID, start offset and state, then asks the OrderModel.
 * Results come back through the IResultView callbacks, where successView either replaces or
 * appends to myOrderList and sets the next start offset to the list size. isMore chooses between
 * replacing and appending, so it must be set before every load. A PayReceiver and the IPay
 * callbacks report payment results, and a success or a return from the detail screen triggers a
 * first-page reload.
 */
package com.obbefen.arleague.arshow.ui.fragment.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.PayResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.order.MyOrderAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.beans.order.OrderParamInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.inter.IPay;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.mvp.model.order.OrderModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.receiver.pay.PayReceiver;
import com.obbefen.arleague.arshow.ui.activity.order.MyOrderDetailActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用：订单付款
 * 
 */
public class MyOrderPayFragment extends CommonFragment implements
        OnRefreshListener2<ListView>, OnItemClickListener, OnLoadListener, IPay,
        PayReceiver.PayListener, IResultView
{

    private OrderModel orderModel;
    private PayReceiver receiver;

    private PullToRefreshListView ptrlv_order;

    /**
     * Starts with no data so it can be attached in initData before any response arrives; a
     * replacing load in successView swaps in a new adapter.
     */
    private MyOrderAdapter adapter = new MyOrderAdapter(this, null);
    public View fragment_pop;
    /**
     * 0 means all orders; any other value is sent to the server as status minus one in
     * loadDataByStatus.
     */
    private int status;// 订单状态
    /**
     * A Boolean that stays null until first set. loadDataByStatus and successView both unbox it,
     * so every path that loads sets it beforehand.
     */
    private Boolean isMore;// true上拉，false下拉
    private List<MyOrderBean.MyOrder> myOrderList = new ArrayList<MyOrderBean.MyOrder>();

    private View img_order_none;// 订单为空显示的图片

    /**
     * Reused across requests, so start carries the paging offset left by one response into the
     * next load-more request.
     */
    private OrderParamInfo orderParamInfo = new OrderParamInfo();

    public void setStatus(int status)
    {
        this.status = status;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_my_order;
    }

    @Override
    public String getFragmentTitle()
    {
        return "";
    }

    @Override
    public void initView()
    {
        orderModel = new OrderModel(this);

        ptrlv_order = (PullToRefreshListView) convertView
                .findViewById(R.id.ptrlv_order);
        img_order_none = convertView.findViewById(R.id.img_order_none);
        fragment_pop = convertView.findViewById(R.id.fragment_pop);

        // Registered with the host activity for "PAY_ACTION" broadcasts; onDestroy unregisters the
        // same receiver.
        receiver = new PayReceiver(this);
        IntentFilter intentFilter = new IntentFilter("PAY_ACTION");
        getActivity().registerReceiver(receiver, intentFilter);

    }

    @Override
    protected void initListener()
    {
        ptrlv_order.setOnRefreshListener(this);
        ptrlv_order.setOnItemClickListener(this);
    }

    @Override
    public void initData()
    {

        // Without an activity or a logged-in account nothing is attached or loaded;
        // loadDataByStatus reads the account's aid and needs it present.
        if (getActivity() == null || ArshowApp.app.getAccount() == null)
            return;
        ptrlv_order.setAdapter(adapter);

        // Only the all-orders tab (status 0) loads here; the other tabs load when onHiddenChanged
        // reports them shown.
        if (0 == status)
        {
            isMore = false;
            zProgressHUD.show();
            loadDataByStatus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            isMore = false;
            zProgressHUD.show();
            loadDataByStatus();
        }
        else
        {
            // Hiding the tab empties the list and refreshes the adapter, so the tab starts blank
            // when shown again, then reloads from offset 0.
            if (myOrderList != null)
            {
                myOrderList.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据订单状态获取订单
     */
    private void loadDataByStatus()
    {

        orderParamInfo.userID = ArshowApp.app.getAccount().aid;// 用户ID
        // Every reload restarts at offset 0, while load-more keeps the start left by the last
        // successful response.
        if (isMore == false)
        {
            orderParamInfo.start = 0;
        }
        // For example, status 2 sends state "1", while status 0 sends an empty state to ask for
        // every state.
        if (status == 0)
        {
            orderParamInfo.state = "";
        }
        else
        {
            orderParamInfo.state = (status - 1) + "";// 状态
        }
        orderModel.loadList(orderParamInfo);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isMore = false;
        loadDataByStatus();
        // 点击下拉刷新数量
        StatisticsModel.saveNumberEvent(StatisticsEventID.ORDER_PULL_DOWN,
                getActivity());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isMore = true;
        loadDataByStatus();
        // 点击上拉加载数量
        StatisticsModel.saveNumberEvent(StatisticsEventID.ORDER_PULL_UPLOAD,
                getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("orderID", ((MyOrderBean.MyOrder) parent
                .getItemAtPosition(position)).orderID);
        // Request code 22 marks the detail screen so onActivityResult can recognise its return.
        startActivityForResult(intent, 22);

        // 点击item数量
        StatisticsModel.saveNumberEvent(StatisticsEventID.ORDER_ONCLICK_ITEM,
                getActivity());
    }

    @Override
    public void onSuccess()
    {
        isMore = false;
        loadDataByStatus();
    }

    @Override
    public void onFailure()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with result code 100 leaves the list as it is, while any other code reloads
        // the first page.
        if (requestCode == 22 && resultCode != 100)
        {
            isMore = false;
            loadDataByStatus();
        }
    }

    /**
     * 支付宝支付回调
     */
    @Override
    public void onSuccess(String msg)
    {
        ArshowContextUtil.toast(R.string.pay_success);
        isMore = false;
        loadDataByStatus();
    }

    @Override
    public void onFailure(PayResult payResult)
    {
        ArshowContextUtil.toast(R.string.pay_failure);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initView.
        getActivity().unregisterReceiver(receiver);
    }

    // 支付结果回调
    @Override
    public void onPaySuccess()
    {
        ArshowContextUtil.toast(R.string.pay_success);
        isMore = false;
        loadDataByStatus();
    }

    @Override
    public void onPayFailure()
    {
        ArshowContextUtil.toast(R.string.pay_failure);
    }

    @Override
    public void onPayCancel()
    {
        ArshowContextUtil.toast(R.string.pay_cancel);
    }

    @Override
    public void startView()
    {

    }

    @Override
    public void successView(Object data)
    {
        MyOrderBean bean = (MyOrderBean) data;

        // Append path: a non-empty page is added to the existing list, while an empty page only
        // shows a "no more data" toast.
        if (isMore)
        {
            if (bean.biz.size() > 0)
            {
                myOrderList.addAll(bean.biz);
                adapter.setData(myOrderList);
            }
            else
            {
                Toast.makeText(ArshowApp.app,
                        R.string.refresh_nomore_data, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else
        {
            // Replace path: the old list is cleared, then the response's list is adopted and
            // wrapped in a fresh adapter.
            myOrderList.clear();
            myOrderList = bean.biz;
            adapter = new MyOrderAdapter(this, myOrderList);
            ptrlv_order.setAdapter(adapter);
            if (myOrderList.size() == 0)
                img_order_none.setVisibility(View.VISIBLE);
            else
                img_order_none.setVisibility(View.GONE);
        }
        // The next offset is the count now held. For example, a first page of 10 orders gives
        // start 10, another page of 10 gives 20, and an empty page leaves it at 20.
        orderParamInfo.start = myOrderList.size();
    }

    @Override
    public void emptyView()
    {
        // Shows the empty image without changing the list or adapter.
        img_order_none.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorView(String throwable)
    {
        Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void finishView()
    {
        // Dismisses both the progress dialog shown before a load and the pull-to-refresh
        // indicator.
        zProgressHUD.dismiss();
        ptrlv_order.onRefreshComplete();
    }
}
