/*
 * Shows a pull-to-refresh feed of community posts that pages through server results, can switch
 * into a keyword search, and keeps the rows in step with the detail page and with broadcasts about
 * deleted posts. Pull-down, pull-up, the search button, the keyboard search action and the delete
 * callback all funnel into getSquareList, which fills the shared communityParameterInfo and asks
 * either the square-list model or the search model. Their answers come back through the
 * IResultView callbacks, where successView rebuilds or extends nativeARProgrammeList and sets the
 * next paging offset. Starting a search first copies the plain list into searchBackupList, and
 * cancelling copies it back. initData registers the broadcast receiver, and onDestroy unregisters
 * it, so the two must run as a pair.
 */
package com.obbefen.arleague.arshow.ui.fragment.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.CommunityAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.beans.community.CommunityParameterInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.holder.CommunityHolder;
import com.obbefen.arleague.arshow.mvp.model.leaveword.LeaveWordModel;
import com.obbefen.arleague.arshow.mvp.model.search.Search;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.community.CommunityDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.dynamicastate.OnDestroyInterface;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态界面
 */
public class CommunityFragment extends CommonFragment implements
        View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, OnDestroyInterface, IResultView<ArshowBeans> {
    /**
     * Keys for the extras read back in onActivityResult from the detail page's result intent;
     * FEED_ID picks the row that the new counts belong to.
     */
    public static final String COMMENT_COUNT = "commentCount";// item中动态中评论数量
    public static final String LIKED_COUNT = "likedCount";// item中动态中喜爱的数量
    public static final String FORWARDS = "forwards";// 动态转发的数量
    public static final String IS_LIKED = "isLiked";// 是否点赞
    public static final String FEED_ID = "feedID";
    private PullToRefreshListView ptrlv_community;// 自定义可拉动的listview
    private CommunityAdapter adapter;// 社区适配器
    private TextView tv_search, tv_abolish;// 搜索，取消
    private EditText et_search;// 输入框
    private ImageView community_ivSend, iv_backToTop;// 空数据/错误提示图，回到顶部
    /**
     * Rows being shown: a full reload replaces this reference with the server's list, and
     * load-more appends to it.
     */
    private List<CommunityInfo.Community> nativeARProgrammeList = new ArrayList<CommunityInfo.Community>();
    /**
     * Copy of the plain feed kept while a search is showing; it is empty outside search mode.
     */
    private ArrayList<CommunityInfo.Community> searchBackupList = new ArrayList<CommunityInfo.Community>();
    private boolean isSearch;// 判断是否在搜索状态
    /**
     * Set by getSquareList before each request and read in successView to decide between appending
     * and replacing, so it reflects the most recent request.
     */
    boolean isLoadMore;// 是否为上拉加载更多
    private CommunityInfo communityInfo;// 返回的服务器数据
    private String editor;// 输入框的内容
    private int visiblePosition;// 第一个可见条目的位置
    /**
     * Request parameters shared by both models; start is the paging offset and describe carries
     * the search text.
     */
    private CommunityParameterInfo communityParameterInfo = new CommunityParameterInfo();

    @Override
    protected void initView() {
        ptrlv_community = (PullToRefreshListView) convertView
                .findViewById(R.id.ptrlv_community);
        tv_search = (TextView) convertView.findViewById(R.id.tv_search);
        tv_abolish = (TextView) convertView.findViewById(R.id.tv_abolish);
        et_search = (EditText) convertView.findViewById(R.id.et_search);
        community_ivSend = findView(R.id.community_ivSend);
        iv_backToTop = findView(R.id.iv_backToTop);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_community;
    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    protected void initListener() {
        // The scroll listener is set on the inner ListView because the back-to-top logic needs its
        // scroll-state changes.
        ptrlv_community.getRefreshableView().setOnScrollListener(this);
        tv_search.setOnClickListener(this);// 搜索
        tv_abolish.setOnClickListener(this);// 取消
        ptrlv_community.setOnItemClickListener(this);// 条目点击事件
        et_search.setOnEditorActionListener(this);
        ptrlv_community
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    // 下拉头部刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull-down always reloads from offset 0, in search mode or not,
                        // depending on isSearch.
                        getSquareList(false, isSearch);
                        StatisticsModel
                                .saveNumberEvent(
                                        StatisticsEventID.COMMUNITY_PULL_REFRESH,
                                        getActivity());
                    }

                    // 上拉尾部加载
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getSquareList(true, isSearch);
                        StatisticsModel.saveNumberEvent(
                                StatisticsEventID.COMMUNITY_PULL_UPLOAD,
                                getActivity());
                    }
                });
        iv_backToTop.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until the first successful response, so there is nothing to redraw
        // before then.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // 搜索
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    Toast.makeText(getActivity(),
                            getString(R.string.hint_search), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    isSearch = true;
                    editor = et_search.getText().toString().trim();
                    searchCommunityList();
                }
                iv_backToTop.setVisibility(View.GONE);
                // 搜索按钮统计
                StatisticsModel.saveNumberEvent(
                        StatisticsEventID.COMMUNITY_SEARCH_BUTTON,
                        getActivity());
                break;
            case R.id.tv_abolish:
                // 取消
                isSearch = false;
                editor = null;
                et_search.setText("");
                ptrlv_community.setVisibility(View.VISIBLE);
                community_ivSend.setVisibility(View.GONE);
                tv_search.setVisibility(View.VISIBLE);
                tv_abolish.setVisibility(View.GONE);
                // This restores the pre-search list into the same list object the adapter holds,
                // then clears the backup; the next load-more starts from the restored list's size.
                nativeARProgrammeList.clear();
                nativeARProgrammeList.addAll(searchBackupList);
                searchBackupList.clear();
                communityParameterInfo.start = nativeARProgrammeList.size();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_backToTop:
                // 回到顶部
                ptrlv_community.getRefreshableView().setSelection(0);
                iv_backToTop.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Enters search mode: it empties the visible list, swaps the search button for the cancel
     * button, and then either shows the load-error image when there is no network or shows the
     * progress indicator and requests page one of the search.
     */
    public void searchCommunityList() {
        // The plain list is copied before being cleared so that cancelling the search can put it
        // back; a search made while searching keeps that copy. Cancelling empties the backup again.
        if (tv_abolish.getVisibility() != View.VISIBLE) searchBackupList.addAll(nativeARProgrammeList);
        // The list is cleared before the request, so while offline the user sees an empty list
        // with the error image rather than stale rows.
        nativeARProgrammeList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tv_search.setVisibility(View.GONE);
        tv_abolish.setVisibility(View.VISIBLE);
        // The network helper returns 0 for no connection; in that case no request is sent, so
        // finishView never runs and the progress indicator is never shown.
        if (ArshowContextUtil.isNetworkAvailable(getActivity()) == 0) {

            community_ivSend.setImageResource(R.drawable.loaderror);
            community_ivSend.setVisibility(View.VISIBLE);
            Toast.makeText(ArshowApp.app, R.string.no_network,
                    Toast.LENGTH_SHORT).show();
        } else {
            zProgressHUD.show();
            getSquareList(false, isSearch);
        }
    }

    /**
     * Example: after 20 rows have loaded, successView sets start to 20, so the next load-more asks
     * for rows from 20 onward, while any call with isMore false resets start to 0 first.
     */
    protected void getSquareList(boolean isMore, boolean isSearch) {
        isLoadMore = isMore;
        if (isMore == false) {
            communityParameterInfo.start = 0;
        }
        // The current account's id and the query text are written on every call, so the same
        // parameter object serves both the feed request and the search request.
        communityParameterInfo.feedCreatorID = ArshowApp.app.getAccount().aid;
        communityParameterInfo.describe = editor;
        if (isSearch == false) {
            leaveWordModel.getSquareList(communityParameterInfo);

        } else {
            search.getSearchCommunityList(communityParameterInfo);
        }
    }

    @Override
    public void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CommunityFragment");
        // The receiver listens for the action string "CommunityFragment" and is unregistered again
        // in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        // The first load runs here; isSearch is false at this point unless the fragment's state
        // was already changed.
        getSquareList(false, isSearch);
    }

    @Override
    protected void initProperty() {
        setFragmentTitle(getString(R.string.title_community));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row's holder is handed to the adapter before the detail page opens.
        CommunityHolder holder = (CommunityHolder) view.getTag();
        adapter.setHolder(holder);
        Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
        CommunityInfo.Community bizdata = (CommunityInfo.Community) parent
                .getItemAtPosition(position);
        intent.putExtra(CommunityInfo.Community.class.getSimpleName(), bizdata);
        intent.putExtra("item", "item");
        // Request code 100 is what onActivityResult checks before applying the counts returned by
        // the detail page.
        startActivityForResult(intent, 100);
        StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_DYNAMIC_ITEM, getActivity());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false for other actions, or for
        // blank input, lets the editor apply its default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                Toast.makeText(ArshowApp.app, R.string.hint_search,
                        Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the search starts so the results are not covered.
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), 0);
                editor = et_search.getText().toString().trim();
                isSearch = true;
                searchCommunityList();
                iv_backToTop.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 with data means the detail page sent back updated counts; any other
        // result leaves the rows unchanged.
        if (requestCode == 100 && resultCode == 200 && data != null) {
            // 从详情页返回的改变值
            String commentCount = data.getStringExtra(COMMENT_COUNT);// 评论的数量
            String likedCount = data.getStringExtra(LIKED_COUNT);// 喜爱的数量
            String forwards = data.getStringExtra(FORWARDS);// 转发的数量
            // When the extra is missing, isLiked falls back to 1.
            int isLiked = data.getIntExtra(IS_LIKED, 1);// 是否点赞
            // Searches the adapter's rows for the matching feedID and updates only the first
            // match, because of the break.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).feedID.equals(data.getStringExtra(FEED_ID))) {
                    CommunityInfo.Community community = adapter.getData().get(i);
                    community.comments = commentCount;
                    community.forwards = forwards;
                    community.likedCount = likedCount;
                    community.isLiked = isLiked;
                    adapter.refreshData(community);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // name and eventID are assigned before super.onDestroy() runs.
        name = getString(R.string.title_arprogramme);
        eventID = "android_" + CommunityFragment.class.getSimpleName();
        // Removes the cached pictures under the app's files directory at communitypicture, then
        // unregisters the receiver that initData registered.
        File file = new File(getActivity().getFilesDir() + "/communitypicture");
        deleteCommunityPicture(file);
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();

    }

    // 删除社区发布图片的缓存
    public void deleteCommunityPicture(File file) {
        // Deletes depth-first: each child is removed before its directory, because File.delete
        // does not remove a directory that still has entries. listFiles returns null when the
        // directory cannot be read, and that case is treated like an empty directory.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        deleteCommunityPicture(files[i]);
                    }
                    file.delete();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only once scrolling stops, not on every scroll frame; for example, a
        // first visible position of 4 or more shows the button, while 3 or less hides it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 滚动超过第3条时显示回到顶部按钮
            visiblePosition = view.getFirstVisiblePosition();
            if (visiblePosition > 3) {
                iv_backToTop.setVisibility(View.VISIBLE);
            } else {
                iv_backToTop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 社区item中删除动态回调
     */
    @Override
    public void onDestroyToDynamicState() {
        // Called after a post is deleted from a row; it reloads page one in whichever mode is
        // active.
        getSquareList(false, isSearch);
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        CommunityInfo communityInfo = (CommunityInfo) data;
        // On load-more an empty page only shows a "no more data" toast, and the offset stays where
        // it was.
        if (isLoadMore) {
            if (communityInfo.biz.size() > 0) {
                nativeARProgrammeList.addAll(communityInfo.biz);
                adapter.setData(nativeARProgrammeList);
            } else {
                Toast.makeText(ArshowApp.app, R.string.refresh_nomore_data,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // A full load replaces the list reference and builds a new adapter around it, so the
            // adapter field changes after every refresh.
            nativeARProgrammeList = communityInfo.biz;
            adapter = new CommunityAdapter(this, nativeARProgrammeList);
            adapter.setData(nativeARProgrammeList);
            ptrlv_community.setAdapter(adapter);
        }
        // The next load-more offset is always the number of rows now held, whether this response
        // appended or replaced.
        communityParameterInfo.start = nativeARProgrammeList.size();
        // The list view and the placeholder image toggle together: an empty result hides the list
        // and shows the community background image, which replaces any earlier load-error image.
        ptrlv_community.setVisibility(nativeARProgrammeList.size() == 0 ? View.GONE:View.VISIBLE);
        community_ivSend.setImageResource(R.drawable.bg_community);
        community_ivSend.setVisibility(nativeARProgrammeList.size() == 0 ? View.VISIBLE:View.GONE);
    }

    @Override
    public void emptyView() {
        // An empty result and an error both show the same no-network message.
        Toast.makeText(ArshowApp.app, R.string.no_network,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorView(String throwable) {
        Toast.makeText(ArshowApp.app, R.string.no_network,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {
        // Runs when a request ends; it stops the pull-to-refresh animation and dismisses the
        // progress indicator shown by searchCommunityList.
        ptrlv_community.onRefreshComplete();

        zProgressHUD.dismiss();
    }
    /**
     * Both models are given this fragment as their result view, so their responses arrive in the
     * IResultView callbacks above.
     */
    private final LeaveWordModel leaveWordModel = new LeaveWordModel(this);
    private final Search search = new Search(this);
    /**
     * Drops a deleted post, identified by its feedID, from the visible rows and from the search
     * backup, so that cancelling a search does not bring the post back.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 删除列表中已被删除的动态
            if (intent != null && intent.getParcelableExtra("Community") != null) {
                CommunityInfo.Community list = intent.getParcelableExtra("Community");
                if(adapter!=null){
                    if (adapter.getData().size() > 0) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if(adapter.getData().get(i).feedID.equals(list.feedID)){
                                adapter.getData().remove(i);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Walking the backup from the end keeps the indexes not yet visited valid when an
                // entry is removed.
                for (int i = searchBackupList.size() - 1; i >= 0; i--) {
                    if (searchBackupList.get(i).feedID.equals(list.feedID)) {
                        searchBackupList.remove(i);
                    }
                }

            }
        }
    };
}
