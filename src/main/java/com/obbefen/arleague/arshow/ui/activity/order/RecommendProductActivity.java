/*
 * Shows recommended products in a grid, six per request from StoreProduct, and opens a product's
 * detail screen when a cell is tapped. initData builds the request parameters and StoreProduct,
 * then asks for the first page. Each pull on the scroll view asks for the next page, starting at
 * the current list size. Results come back through the IResultView callbacks: startView shows a
 * progress dialog, successView fills or extends the grid, and finishView ends the pull and hides
 * the dialog. A button leads to the order list, and onDestroy saves a screen-time record.
 */
package com.obbefen.arleague.arshow.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.recommend.RecommendInfo;
import com.obbefen.arleague.arshow.beans.recommend.RecommendParamInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.product.StoreProduct;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.CommonActivity;
import com.obbefen.arleague.arshow.ui.activity.gift.GiftDetailActivity;
import com.obbefen.arleague.arshow.ui.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.ui.holder.DefaultHolder;
import com.obbefen.arleague.arshow.utils.arshow.ArshowActivityUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 奇趣推荐
 */

public class RecommendProductActivity extends CommonActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener, IResultView<ArshowBeans> {
    private TextView txt_pay_myorder;
    private PullToRefreshScrollView ptrsv_recommend;
    private GridView gv_recommend_product;
    private ZProgressHUD zProgressHUD;
    private RecommendParamInfo paramInfo;
    private StoreProduct storeProduct;
    private RecommendAdapter adapter;

    /**
     * The grid's adapter and onItemClick read this same list object, even after successView
     * replaces it with the list from a response.
     */
    private List<RecommendInfo.Recommend> recommends = new ArrayList<>();

    /**
     * False for the first load. The first pull sets it to true and the shown code never resets it,
     * so every later response is appended rather than replacing the grid.
     */
    private boolean isMore;

    public RecommendProductActivity() {
        super(R.layout.activity_recommend);
    }

    private StatisticsUIRemain statisticsUIRemain;

    @Override
    protected void initView() {
        super.initView();

        txt_pay_myorder = findView(R.id.txt_pay_myorder);
        ptrsv_recommend = findView(R.id.ptrsv_recommend);
        gv_recommend_product = findView(R.id.gv_recommend_product);
    }

    @Override
    protected void initListener() {
        super.initListener();
        txt_pay_myorder.setOnClickListener(this);
        ptrsv_recommend.setOnRefreshListener(this);
        gv_recommend_product.setOnItemClickListener(this);
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        tv_title.setText(getString(R.string.pay_over));
        tv_more.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.CONFIRM_RESULT_ACTIVITY;

        zProgressHUD = ZProgressHUD.getInstance(this);
        paramInfo = new RecommendParamInfo();
        storeProduct = new StoreProduct(this);
        isMore = false;
        requestServer(false);

    }

    /**
     * The parameter shadows the field; here it only decides whether start is reset to 0, while
     * successView reads the field.
     */
    private void requestServer(boolean isMore) {

        paramInfo.sellingID = getIntent().getStringExtra("sellingID");
        if (!isMore) {
            paramInfo.start = 0;
        }

        // Page size. Together with start, which successView sets from the list size, it pages the
        // list: after a first page of 6 items, the next request starts at 6.
        paramInfo.limit = 6;

        // StoreProduct was constructed with this activity, which implements
        // IResultView<ArshowBeans>.
        storeProduct.recommentProduct(paramInfo);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_pay_myorder:
                StatisticsModel.saveNumberEvent(StatisticsEventID.ORDER_ONCLICK_MYODER,this);
                startActivity(new Intent(RecommendProductActivity.this, MyOrderActivity.class));
                // Finishing removes this screen, so Back from the order list does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void startView() {
        zProgressHUD.show();
    }

    @Override
    public void successView(ArshowBeans recommendInfo) {

        // A response of any other type is ignored, and start is not advanced.
        if (recommendInfo instanceof RecommendInfo) {
            RecommendInfo info = (RecommendInfo) recommendInfo;
            // Appends only when paging and an adapter already exists. Otherwise the response's
            // list becomes the backing list and a new adapter is set, which also covers a pull
            // that comes before the first page arrived.
            if (isMore && adapter != null) {
                recommends.addAll(info.biz);
                adapter.notifyDataSetChanged();
            } else {
                recommends = info.biz;
                adapter = new RecommendAdapter(recommends, this);
                gv_recommend_product.setAdapter(adapter);
            }
            // The next page starts after the items already shown: 6 items after the first page
            // give start 6, and 12 after the second give 12.
            paramInfo.start = recommends.size();

        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {

    }

    @Override
    public void finishView() {
        // Ends the pull animation and hides the progress dialog opened in startView.
        ptrsv_recommend.onRefreshComplete();
        zProgressHUD.dismiss();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The field is set before requesting, so successView appends the next page instead of
        // replacing the list.
        isMore = true;
        requestServer(isMore);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra("sellingID", recommends.get(position).sellingID);
        startActivity(intent);
        StatisticsModel.saveNumberEvent(StatisticsEventID.RECOMMEND_GOODS_ITEM,this);
    }

    private class RecommendAdapter extends DefaultAdapter<RecommendInfo.Recommend> {

        public RecommendAdapter(List<RecommendInfo.Recommend> dataList, Activity activity) {
            super(dataList, activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendHolder recommendHolder;

            // A holder is created only when a row is inflated. Recycled rows reuse the holder
            // stored in their tag and get the current item.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.layout_item_recommend, null);

                recommendHolder = new RecommendHolder((RecommendInfo.Recommend) getItem(position), this, convertView);
                convertView.setTag(recommendHolder);
            } else {
                recommendHolder = (RecommendHolder) convertView.getTag();
                recommendHolder.setData((RecommendInfo.Recommend) getItem(position));
            }

            // Runs on every getView, for new and recycled rows alike, so each row shows the item
            // at its current position.
            recommendHolder.initData();

            return convertView;
        }

        public class RecommendHolder extends DefaultHolder<RecommendInfo.Recommend> {

            private ImageView img_recommend_picture;
            private TextView txt_recommend_title;
            private TextView txt_recommend_integral;
            private TextView txt_recommend_price;

            public RecommendHolder(RecommendInfo.Recommend data, DefaultAdapter<RecommendInfo.Recommend> adapter, View convertView) {
                super(data, adapter, convertView);
            }

            @Override
            public void initView() {

                img_recommend_picture = findView(R.id.img_recommend_picture);
                txt_recommend_title = findView(R.id.txt_recommend_title);
                txt_recommend_integral = findView(R.id.txt_recommend_integral);
                txt_recommend_price = findView(R.id.txt_recommend_price);

                // Makes the picture square, a third of the screen width per side; on a 1080-wide
                // screen that is 360 by 360.
                int width = ArshowActivityUtil.getScreenWidth(adapter.getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 3, width / 3);
                img_recommend_picture.setLayoutParams(params);
            }

            @Override
            public void initData() {
                Glide.with(adapter.getActivity()).load(data.icon).into(img_recommend_picture);
                // The title is always the fixed toys_name string, not a field of the item.
                txt_recommend_title.setText(getString(R.string.toys_name));

                // Zero points hides the points text; a zero price likewise hides the price below.
                if (data.integral == 0) {
                    txt_recommend_integral.setVisibility(View.GONE);
                }

                txt_recommend_integral.setText(data.integral + "");

                if (data.sellPrice == 0.0) {
                    txt_recommend_price.setVisibility(View.GONE);
                }
                txt_recommend_price.setText(data.sellPrice + "");

                // When there are both points and a price, the points get a trailing " + " so the
                // two read together: integral 100 and sellPrice 9.9 show "100 + " and "¥9.9".
                if (data.sellPrice != 0.0 && data.integral != 0) {
                    txt_recommend_integral.setText(data.integral + " + ");
                }
                // Replaces the plain price text set above with a "¥" prefix.
                txt_recommend_price.setText("¥" + data.sellPrice);

            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Duration is the intervalTime result divided by 1000 in string form; the completed record
        // is then saved.
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        statisticsUIRemain.duration = ""+ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000;
        StatisticsModel.saveNumberEvent(statisticsUIRemain,this);

    }
}
