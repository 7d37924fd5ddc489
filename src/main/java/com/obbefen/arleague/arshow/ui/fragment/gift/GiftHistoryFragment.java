/*
 * Shows the signed-in account's gift exchange records in a pull-to-refresh list, and opens a
 * detail screen when a record is tapped. initData shows a progress dialog and makes the first
 * request. A pull down reloads from the start and a pull up asks for the next page, and both go
 * through loadHistory. The records live in giftHistories, which the adapter also displays: a fresh
 * load replaces both the list and the adapter, while a page load appends to the list and hands it
 * back to the adapter. The tap handler reads that same list, so records must be loaded before
 * items can be opened.
 */
package com.obbefen.arleague.arshow.ui.fragment.gift;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.gift.GiftHistoryAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.gift.GiftHistoryInfo;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.ui.fragment.order.MyExchangeDetailFragment;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.x;

public class GiftHistoryFragment extends CommonFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * List view with built-in pull handles; this fragment is its refresh listener, so each pull
     * ends in a loadHistory call.
     */
    private PullToRefreshListView ptrlv_exchangeHistory;
    private View img_exchange_none;
    /**
     * Every record loaded so far, in display order; null until the first response that parses.
     */
    private List<GiftHistoryInfo.GiftHistory> giftHistories;
    private GiftHistoryAdapter adapter;


    @Override
    public void initView() {
        super.initView();
        img_exchange_none = convertView.findViewById(R.id.img_exchange_none);
        ptrlv_exchangeHistory = (PullToRefreshListView) convertView.findViewById(R.id.ptrlv_exchangeHistory);
        tv_more.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_exchange_history;
    }

    @Override
    protected void initListener() {
        super.initListener();
        ptrlv_exchangeHistory.setOnItemClickListener(this);
        ptrlv_exchangeHistory.setOnRefreshListener(this);

    }




    @Override
    public void initData() {
        zProgressHUD = new ZProgressHUD(getActivity());
        zProgressHUD.show();
        loadHistory(false);

    }

    /**
     * Fetches one page of records, either fresh (isMore false) or the next page (isMore true); the
     * account id is sent only when an account is signed in, otherwise the request goes out without
     * it.
     */
    private void loadHistory(final boolean isMore) {
        final ParamInfo paramInfo = new ParamInfo();
        if (ArshowApp.app.getAccount() != null) {
            paramInfo.aid = ArshowApp.app.getAccount().aid;
        }

        if (isMore) {
            // The page offset is the number of records already held, so with 20 shown the server
            // is asked for records from index 20; a fresh load leaves start at its default.
            paramInfo.start = giftHistories == null ? 0 : giftHistories.size();
        }
        cancelable = x.http().get(ParameterUtils.loadParameter("http://www.server.example/ARShowServer1.0/exchange_findExchange.do", paramInfo), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                GiftHistoryInfo giftHistoryInfo = new Gson().fromJson(result, GiftHistoryInfo.class);

                if (giftHistoryInfo != null) {
                    // A page request that arrives before any list exists is treated as a fresh
                    // load, so the append branch never runs on a null list or adapter.
                    if (!isMore || giftHistories == null) {
                        giftHistories = giftHistoryInfo.biz;
                        adapter = new GiftHistoryAdapter(GiftHistoryFragment.this, giftHistories);
                        ptrlv_exchangeHistory.setAdapter(adapter);
                        // The empty-state image shows only when the fresh list has no entries.
                        img_exchange_none.setVisibility(giftHistories.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        // An empty page means nothing lies past the current offset, so only the
                        // toast is shown and the adapter is left as it is.
                        if (giftHistoryInfo.biz.size() > 0) {
                            giftHistories.addAll(giftHistoryInfo.biz);
                            adapter.setData(giftHistories);
                        } else {
                            Toast.makeText(ArshowApp.app, R.string.refresh_nomore_data, Toast.LENGTH_SHORT).show();
                        }

                    }
                    paramInfo.start = giftHistories.size();
                } else {
                    // A body that parses to null gets the same no-more-data message.
                    Toast.makeText(ArshowApp.app, R.string.refresh_nomore_data, Toast.LENGTH_SHORT).show();
                }
                zProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
                zProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the pull indicator is reset either way.
                ptrlv_exchangeHistory.onRefreshComplete();
            }
        });
    }


    @Override
    protected void initProperty() {
        tv_more.setVisibility(View.GONE);
        setFragmentTitle(getString(R.string.title_gift_exchange_history));
        tv_title.setText(fragmentTitle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyExchangeDetailFragment myExchangeDetailFragment = new MyExchangeDetailFragment();
        // The transaction is scheduled rather than run at once, so setData below still reaches the
        // detail fragment before its view is built.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_giftDetail, myExchangeDetailFragment, MyExchangeDetailFragment.class.getSimpleName())
                .addToBackStack("")
                .commit();
        // The clicked position is one above the list index, so a tap at position 1 opens
        // giftHistories entry 0.
        myExchangeDetailFragment.setData(giftHistories.get(position - 1));
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadHistory(false);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadHistory(true);
    }


}
