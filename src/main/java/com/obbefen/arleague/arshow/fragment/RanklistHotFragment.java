/*
 * Shows a paged list of hot ranked products, fetched by posting a JSON request from a background
 * pool, with a cached copy of the first page shown before the network answer arrives. Refresh and
 * load-more both end in RanklistparseData, which parses on the caller's thread and then updates
 * the list, the adapter and the paging offset on the UI thread; start, the shared child list and
 * the adapter are written only there. Each row offers either a play button for resources already
 * stored under "Hezi/" or an add button that starts a download, and onDone redraws the rows when
 * that download completes. Tapping a row opens a detail screen, and a result code of 1 reloads the
 * first page.
 */
package com.obbefen.arleague.arshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.beans.HotRanklistInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.engine.ResourceDownload;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.RankingListActivity;
import com.obbefen.arleague.arshow.utils.CacheUtils;
import com.obbefen.arleague.arshow.utils.CustomToast;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.ThreadManager;

import java.io.Serializable;
import java.util.ArrayList;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;
import me.miribex.context.MiribexContextUtils;
import me.miribex.date.MiribexDateUtil;
import me.miribex.log.MiribexLogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both list listener interfaces so the XListView can call onRefresh and onLoadMore on
 * this fragment directly.
 */
public class RanklistHotFragment extends ResourceFragment implements IXListViewRefreshListener, IXListViewLoadMore, Serializable {
    private static final long serialVersionUID = 1L;
    XListView ranklisthotfragment_xlistview;
    private Gson gson;
    private HotRanklistInfo mHotRanklistInfo;
    RankListHotAdapter adapter;
    private BitmapUtils bitmapUtils;
    /**
     * The list currently shown; the adapter holds this same object, so rows appended by a
     * load-more appear after notifyDataSetChanged without a new adapter.
     */
    private ArrayList<HotRanklistInfo.HotRanklistChildInfo> mHotRanklistChildInfosList;
    MyApplication appcontext;
    /**
     * start is the offset of the last page parsed; limit matches the page size of 7 that both
     * requests send as a literal string.
     */
    int start = 0;
    int limit = 7;
    /**
     * Raw text of the most recent response, written by whichever worker finished last; the refresh
     * path caches it.
     */
    public String retStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ranklisthot_fragment, container, false);
        // resDao is opened here, before any row is drawn, because getView checks it for every item
        // that has an install path.
        resDao = new ResourceDao(getActivity(), ResourceConstant.getResourcePath(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appcontext = (MyApplication) getActivity().getApplication();

        //bitmap缓存
        bitmapUtils = new BitmapUtils(getActivity());
        // The same placeholder is used for loading and for failure, so a missing thumbnail looks
        // like one still loading.
        bitmapUtils.configDefaultLoadingImage(R.drawable.bitmap_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_default);

        ranklisthotfragment_xlistview = (XListView) getView().findViewById(R.id.ranklisthotfragment_xlistview);
        // Passing this registers the fragment, so a pull down calls onRefresh and a pull up calls
        // onLoadMore.
        ranklisthotfragment_xlistview.setPullRefreshEnable(this);
        ranklisthotfragment_xlistview.setPullLoadEnable(this);
        ranklisthotfragment_xlistview.startRefresh();
        ranklisthotfragment_xlistview.NotRefreshAtBegin();
        // Pauses bitmap loading during flings but not during ordinary scrolling.
        ranklisthotfragment_xlistview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
        ranklisthotfragment_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent ranklishotfragmentintent = new Intent(getActivity(), DetailActivity.class);
                // Subtracts one because the list reports positions with one row ahead of the data,
                // so tapped position 1 maps to element 0.
                ranklishotfragmentintent.putExtra("prid", mHotRanklistChildInfosList.get(position - 1).prid);
                startActivityForResult(ranklishotfragmentintent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code; a result of 1 reloads page one
        // from the server.
        if (resultCode == 1) {
            getDataFromServer();
        }
    }



    /**
     * Parses on the caller's thread, a pool worker for network data or the refresh caller for
     * cached data, then queues the list changes on the UI thread. It returns the parsed object at
     * once, before those changes run, so callers choose caching and error toasts from the parse
     * result alone. With no attached activity the list is left untouched, but the result is still
     * returned.
     */
    protected HotRanklistInfo RanklistparseData(String str, final boolean IsMore) {
        gson = new Gson();
        final HotRanklistInfo info = gson.fromJson(str, HotRanklistInfo.class);
        mHotRanklistInfo = info;
        final Activity activity = getActivity();

        if (info != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A first page replaces the list and the adapter and resets start to 0, so a
                    // refresh after several load-mores pages again from the top.
                    if (IsMore == false) {
                        start = 0;
                        mHotRanklistChildInfosList = info.biz;
                        ranklisthotfragment_xlistview.stopRefresh(MiribexDateUtil.getTime(null));
                        if (mHotRanklistChildInfosList != null) {
                            adapter = new RankListHotAdapter(mHotRanklistChildInfosList);
                            ranklisthotfragment_xlistview.setAdapter(adapter);
                        }
                    } else {

                        // start advances whether or not rows came back. Example: with start at 7,
                        // a load-more requests 14 and, even if that page is empty, leaves start at
                        // 14.
                        start += limit;
                        ArrayList<HotRanklistInfo.HotRanklistChildInfo> mHotRanklistChildInfoMoreList = info.biz;
                        ranklisthotfragment_xlistview.stopLoadMore();
                        // Appending needs an existing list; if no first page ever produced one, a
                        // load-more result is dropped.
                        if (mHotRanklistChildInfoMoreList != null && mHotRanklistChildInfoMoreList.size() != 0 && mHotRanklistChildInfosList != null) {
                            mHotRanklistChildInfosList.addAll(mHotRanklistChildInfoMoreList);
                            adapter.notifyDataSetChanged();
                        } else if (mHotRanklistChildInfosList != null) {
                            // An empty page scrolls to the last row and shows an end-of-list toast
                            // instead of appending.
                            ranklisthotfragment_xlistview.setSelection(mHotRanklistChildInfosList.size() - 1);
                            CustomToast.showToast(appcontext, "已经是最后一页了", 3000);
                        }

                    }
                    // Message 0 is sent after either branch, once the list has been updated.
                    handler.obtainMessage(0).sendToTarget();
                }
            });
        }
        return info;
    }

    @Override
    public void onRefresh() {
        initData();

    }

    @Override
    public void initData() {
        //读取缓存数据
        String cacheHotRanklist = CacheUtils.getCache(appcontext.findProduct + RanklistHotFragment.class.getSimpleName(), getActivity());
        if (!TextUtils.isEmpty(cacheHotRanklist)) {
            // Cached text is shown as a first page; the server answer requested next replaces it.
            RanklistparseData(cacheHotRanklist, false);
        }
        getDataFromServer();
    }

    @Override
    public void onLoadMore() {
        getMoreDataFromServer();
    }

    private void getMoreDataFromServer() {
        // Read on the calling thread and sent as apkVersion.
        final String version = (String) MiribexContextUtils.getVersions(getActivity()).get(0);
        // The request asks for the page one limit past start. start moves forward one page of
        // limit at a time (0, then 7, then 14) once a page parses; a first-page parse resets it to 0.
        final int nextStart = start + limit;
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsontest = new JSONObject();
                    jsontest.put("model", "android");
                    jsontest.put("apkVersion", version);
                    jsontest.put("type", "0");
                    jsontest.put("bname", "");
                    jsontest.put("mname", "");
                    jsontest.put("title", "");
                    jsontest.put("start", String.valueOf(nextStart));
                    // The page size sent is the literal "7", equal to limit.
                    jsontest.put("limit", "7");
                    JSONArray array = new JSONArray();
                    array.put(jsontest);
                    SyncHttp httpGet = new SyncHttp(getActivity());
                    // The network call blocks this worker; a failure while building, sending or
                    // parsing falls into the catch below.
                    retStr = httpGet.httpPostData(appcontext.findProduct, StringToJson.getJSONString(array));

                    // true makes the parse append and advance start rather than replace the list.
                    HotRanklistInfo hotRanklistInfo = RanklistparseData(retStr, true);
                    // A null parse means the body held no object, so the user gets a no-data toast
                    // and message 1 is sent.
                    if (hotRanklistInfo == null) {
                        MiribexContextUtils.showToast(appcontext, R.string.no_data);
                        handler.obtainMessage(1).sendToTarget();
                    }
                } catch (Exception e) {
                    // Views may only be touched on the UI thread, so stopping the load-more footer
                    // is posted to the list rather than called from this worker.
                    ranklisthotfragment_xlistview.post(new Runnable() {
                        @Override
                        public void run() {
                            ranklisthotfragment_xlistview.stopLoadMore();
                        }
                    });
                    MiribexContextUtils.showToast(appcontext, R.string.no_network);
                    e.printStackTrace();
                    // Message 1 marks each failure path, here and in getDataFromServer.
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        });
    }

    /**
     * Always asks for offset 0 and replaces the list on success, which serves both pull-down
     * refresh and the reload after the detail screen.
     */
    private void getDataFromServer() {
        final String version = (String) MiribexContextUtils.getVersions(getActivity()).get(0);
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsontest = new JSONObject();
                    jsontest.put("model", "android");
                    jsontest.put("apkVersion", version);
                    jsontest.put("type", "0");
                    jsontest.put("bname", "");
                    jsontest.put("mname", "");
                    jsontest.put("title", "");
                    jsontest.put("start", "0");
                    jsontest.put("limit", "7");
                    JSONArray array = new JSONArray();
                    array.put(jsontest);
                    SyncHttp httpGet = new SyncHttp(getActivity());
                    retStr = httpGet.httpPostData(appcontext.findProduct, StringToJson.getJSONString(array));
                    HotRanklistInfo hotRanklistInfo = RanklistparseData(retStr, false);
                    if (hotRanklistInfo != null) {
                        // Only a response that parsed is cached, so initData never replays a body
                        // that failed to parse.
                        CacheUtils.setCache(appcontext.findProduct + RanklistHotFragment.class.getSimpleName(), retStr, getActivity());
                    } else {
                        MiribexContextUtils.showToast(appcontext, R.string.no_data);
                        handler.obtainMessage(1).sendToTarget();
                    }

                } catch (Exception e) {
                    MiribexLogUtils.w(getClass(), "" + e.toString());
                    // As in the load-more path, the refresh header is stopped through a post to
                    // the UI thread.
                    ranklisthotfragment_xlistview.post(new Runnable() {
                        @Override
                        public void run() {
                            ranklisthotfragment_xlistview.stopRefresh();
                        }
                    });
                    MiribexContextUtils.showToast(appcontext, R.string.no_network);
                    handler.obtainMessage(1).sendToTarget();

                }
            }
        });
    }


    /**
     * Binds each HotRanklistChildInfo to a row; the view fields below are overwritten by every
     * getView call and refer to the last row built.
     */
    private class RankListHotAdapter extends BaseAdapter {
        private ArrayList<HotRanklistInfo.HotRanklistChildInfo> childInfoList;
        ImageView ranglist_imageview_1;
        TextView ranklist_textview_chanping;
        TextView ranklist_textview_biaoti;
        TextView ranklist_textview_pinpai;
        Button btn_toplist;
        TextView ranklist_textview_dianzan;
        TextView tv_packageSize;
        /**
         * Set when a download starts from a row, then compared against each item's pid to find the
         * finished product.
         */
        private String pid = ""; //当前要下载的产品ID，用于监听下载

        public RankListHotAdapter(ArrayList<HotRanklistInfo.HotRanklistChildInfo> childInfoList) {
            this.childInfoList = childInfoList;
        }

        @Override
        public int getCount() {
            return childInfoList.size();
        }

        @Override
        public HotRanklistInfo.HotRanklistChildInfo getItem(int position) {
            return childInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, so every row gets its own click listeners capturing
            // its own position.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rankinglist_hot_listview, null);
            ranglist_imageview_1 = (ImageView) view.findViewById(R.id.ranglist_imageview_1);
            ranklist_textview_chanping = (TextView) view.findViewById(R.id.ranklist_textview_chanping);
            ranklist_textview_biaoti = (TextView) view.findViewById(R.id.ranklist_textview_biaoti);
            ranklist_textview_pinpai = (TextView) view.findViewById(R.id.ranklist_textview_pinpai);
            btn_toplist = (Button) view.findViewById(R.id.ranklist_textview_toplist);
            ranklist_textview_dianzan = (TextView) view.findViewById(R.id.ranklist_textview_dianzan);
            tv_packageSize = (TextView) view.findViewById(R.id.tv_packageSize);
            HotRanklistInfo.HotRanklistChildInfo childInfo = getItem(position);
            // The thumbnail path is joined to serverIp; BitmapUtils loads it asynchronously with
            // the placeholder set in onActivityCreated.
            bitmapUtils.display(ranglist_imageview_1, appcontext.serverIp + childInfo.thumbImage);
            ranklist_textview_chanping.setText(childInfo.title);
            ranklist_textview_biaoti.setText(childInfo.introduce);
            ranklist_textview_pinpai.setText(childInfo.bname);
            ranklist_textview_dianzan.setText(childInfo.clickcount);
            tv_packageSize.setText(childInfo.androidSize);
            //下载状态
            if (resourceState && pid.equals(childInfo.pid)) {
                ((RankingListActivity) getActivity()).onSuccess();
            }
            // Items without an install path get no button at all.
            if (TextUtils.isEmpty(childInfo.androidPath)) {
                btn_toplist.setVisibility(View.GONE);
            } else {
                // hasRes is checked at draw time, so a button only switches from add to play after
                // a redraw such as the one onDone triggers.
                if (resDao.hasRes(childInfo.pid, "Hezi/")) {
                    btn_toplist.setText("开始乐玩 ");
                    btn_toplist.setTextColor(Color.WHITE);
                    btn_toplist.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_resource));
                    btn_toplist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh DAO is opened at click time so the lookup reflects resources
                            // stored since the row was drawn.
                            ResourceDao resDao = new ResourceDao(getActivity(), ResourceConstant.getResourcePath(getActivity()));
                            ResourcePackageInfo.ResourcePackage productpackageChildInfo = resDao.findResource(getItem(position).pid, "Hezi/");
                            ResourceUtils.startActivity(productpackageChildInfo, getActivity(), 2, null, 1);
                        }
                    });
                } else {
                    btn_toplist.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_tomain));
                    btn_toplist.setText("加入盒子");
                    btn_toplist.setTextColor(getResources().getColor(R.color.txt_19A159));
                    btn_toplist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 不存在此资源包，可下载
                            if (null == new ResourceDao(getActivity(), ResourceConstant.getResourcePath(getActivity())).findResource(getItem(position).pid, "Hezi/")) {

                                // downloading comes from the base class and is cleared in onDone;
                                // while it is set, another tap only shows a
                                // downloading-in-background toast.
                                if (!downloading) {
                                    // onDownload runs before the download object is built, and
                                    // ResourceDownload receives listener::onDone as its completion
                                    // callback.
                                    listener.onDownload();
                                    // 下载资源包，加入盒子
                                    ResourceDownload resourceDownload = new ResourceDownload(getActivity(), ResourceConstant.getResourcePath(getActivity()), listener::onDone, "Hezi/", getItem(position), false);
                                    // 添加下载任务
                                    resourceDownload.showDownDialog();
                                    // pid is recorded after the dialog opens so the redraw
                                    // following onDone can match this item.
                                    pid = getItem(position).pid;
                                } else {
                                    MiribexContextUtils.showToast(getActivity(), "后台下载中，请稍后");
                                }

                            } else {
                                // If the resource already exists while the row still shows the add
                                // button, the row is stale, and a toast asks for a refresh.
                                MiribexContextUtils.showToast(getActivity(), "资源包已存在，请刷新");
                            }
                        }
                    });
                }
            }
            return view;
        }

    }

    @Override
    public void onDone(Object obj) {
        // Clears downloading so another add tap is accepted, then redraws every row so buttons
        // re-read hasRes; with resourceState set, the row whose pid matches the recorded download
        // calls onSuccess on the hosting activity, which must be a RankingListActivity for the
        // cast to hold.
        downloading = false;
        adapter.notifyDataSetChanged();
        resourceState = true;
    }

}
