/*
 * Runs a ranking search screen: typed queries go to a `Search` model, and ranked results come back
 * into a RecyclerView. While the box is idle the screen shows clickable hot-search tags and up to
 * five recent queries. `initView` must run before `initData`, because `initData` wires adapters
 * onto the views found there. Every model reply arrives in `successView` and is split by its bean
 * type. History lives in `lis`, is read once from SharedPreferences and is written back as
 * comma-joined text in `onDestroy`. The `rankHudShown` flag ties the progress HUD shown in
 * `searchRank` to its dismissal in `finishView`.
 */
package com.obbefen.arleague.arshow.ui.fragment.home.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.rank.RankParamInfo;
import com.obbefen.arleague.arshow.beans.search.FindHot;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.model.search.Search;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.adapter.market.RankAdapter;
import com.obbefen.arleague.arshow.mvp.view.widget.OnRecyclerViewItemClickListener;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.fragment.common.SearchFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.view.ZMFlowLayout;

import java.util.ArrayList;

/**
 * 类描述: 主页排行榜 搜索
 */
public class SearchRankFragment extends SearchFragment implements View.OnClickListener, IResultView<ArshowBeans>, OnRecyclerViewItemClickListener<RankListInfo.RankListChildInfo>, SwipeRefreshLayout.OnRefreshListener {
    private ImageButton ib_close;
    private EditText et_search;
    private FrameLayout iv_delete;
    private TextView tv_search;
    private LinearLayout fl_data;
    private ListView lv_hos;
    private RecyclerView rlv_data;
    private RankAdapter adapter;
    /**
     * Reused for every ranking request; this class only ever overwrites its `title` before each
     * search.
     */
    private RankParamInfo limitInfo = new RankParamInfo();
    private RankListInfo rankListInfo;
    private ImageView iv_no_find;
    private ZMFlowLayout mFlowLayout;
    private Search search;
    private View viewById;
    private View ll_hot;
    private View vv_temp;
    private SharedPreferences sharedPreferences;
    /**
     * Recent queries, newest first. The footer view sits at position `lis.size()` in `lv_hos`,
     * which is how item clicks tell the clear-history row apart from an entry.
     */
    private ArrayList<String> lis;
    private ArrayAdapter<String> stringArrayAdapter;
    private View tv_clearHistory;
    private InputMethodManager imm;
    /**
     * True only between `searchRank` showing the HUD and `finishView` closing it, so requests that
     * never showed the HUD do not dismiss it.
     */
    private boolean rankHudShown;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_search_rank;
    }

    @Override
    public String getFragmentTitle() {
        return "搜索";
    }

    @Override
    protected void initListener() {
        ib_close.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end, including after text is set in code from a history
                // click.
                et_search.setSelection(et_search.getText().toString().length());
                // A blank box brings back the hot-tag area and hides results, but only when the
                // history list is not on screen. Otherwise the history view opened by the delete
                // button stays as it is.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())){
                    if (lv_hos.getVisibility()!=View.VISIBLE){
                        rlv_data.setVisibility(View.GONE);
                        iv_no_find.setVisibility(View.VISIBLE);
                        iv_delete.setVisibility(View.INVISIBLE);
                        ll_hot.setVisibility(View.VISIBLE);
                    }
                }else {
                    iv_delete.setVisibility(View.VISIBLE);
                    // Fires on every edit that leaves non-blank text, so one typed word logs
                    // several events.
                    StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_SEARCH_INPUTING, getActivity());

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                searchRank();
                break;
            case R.id.ib_close:
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.iv_delete:
                // Clears the query and restores the idle layout with history, hot tags and results
                // container all visible.
                et_search.setText("");
                iv_delete.setVisibility(View.INVISIBLE);
                ll_hot.setVisibility(View.VISIBLE);
                lv_hos.setVisibility(View.VISIBLE);
                viewById.setVisibility(View.VISIBLE);
                rlv_data.setVisibility(View.VISIBLE);
                fl_data.setVisibility(View.VISIBLE);
                iv_no_find.setVisibility(View.GONE);
                // When no history was loaded at startup, the adapter and clear-history footer are
                // created here the first time. Later taps only refresh the list.
                if (stringArrayAdapter==null){
                    stringArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_hos_text, R.id.tv_item_hos, lis);
                    lv_hos.setAdapter(stringArrayAdapter);
                    tv_clearHistory = View.inflate(getActivity(), R.layout.item_clear_text, null);
                    lv_hos.addFooterView(tv_clearHistory);
                }else{
                    stringArrayAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    /**
     * 搜索
     */
    private void searchRank() {
        // Trimmed text decides emptiness, so a box holding only spaces prompts the user instead of
        // searching.
        if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
            Snackbar.make(convertView, "请输入搜索内容", Snackbar.LENGTH_SHORT).show();
        } else {
            if (imm == null)
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using `vv_temp`'s window token, and a click is then fired on
            // `vv_temp` before the request is sent.
            imm.hideSoftInputFromWindow(vv_temp.getWindowToken(), 0);
            vv_temp.performClick();
            limitInfo.title = et_search.getText().toString().trim();
            // The HUD is shown only here and the flag is set with it; `finishView` uses the flag
            // to close it once the request ends.
            zProgressHUD.show();
            rankHudShown = true;
            search.search(limitInfo);
            StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_ONCLICK_SEARCH_BUTTON, getActivity());

        }
    }
    @Override
    public void initView() {
        ib_close = (ImageButton) convertView.findViewById(R.id.ib_close);
        et_search = (EditText) convertView.findViewById(R.id.et_search);
        iv_delete = (FrameLayout) convertView.findViewById(R.id.iv_delete);
        tv_search = (TextView) convertView.findViewById(R.id.tv_search);
        fl_data = (LinearLayout) convertView.findViewById(R.id.fl_data);
        lv_hos = (ListView) convertView.findViewById(R.id.lv_hos);
        rlv_data = (RecyclerView) convertView.findViewById(R.id.rlv_data);
        iv_no_find = (ImageView) convertView.findViewById(R.id.iv_no_find);
        mFlowLayout = (ZMFlowLayout) convertView.findViewById(R.id.flowlayout);
        viewById = convertView.findViewById(R.id.view_background);
        ll_hot = convertView.findViewById(R.id.ll_hot);
        vv_temp = convertView.findViewById(R.id.vv_temp);
        DisplayMetrics dm = new DisplayMetrics();//创建了一张白纸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//给白纸设置宽高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_data.getLayoutParams();
        // Sizes the history container to one third of the screen height and the full screen width,
        // e.g. a 1920×1080 display gives 640×1080 pixels.
        layoutParams.height = dm.heightPixels / 3;
        layoutParams.width = dm.widthPixels;

    }

    @Override
    protected void initProperty() {

    }

    @Override
    public void initData() {
        search = new Search(this);
        // The hot-search reply arrives in `successView` as a `FindHot`. It does not show the HUD.
        search.getHotSearch();
        adapter = new RankAdapter(this);
        adapter.setOnItemClickListener(this);
        rlv_data.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_data.setAdapter(adapter);
        // Loads history before the item-click listener is attached, so the footer position rule
        // below already holds.
        setHisyory();
        lv_hos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // With the footer added, its position equals the entry count. For 3 entries,
                // positions 0–2 are queries and 3 is clear history. Clearing empties the in-memory
                // list, which `onDestroy` later saves as an empty string.
                if (arg2==lis.size()){
                    lis.removeAll(lis);
                    fl_data.setVisibility(View.GONE);
                }else{
                    et_search.setText(lis.get(arg2));
                    if (imm == null)
                        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vv_temp.getWindowToken(), 0);
                    vv_temp.performClick();
                    limitInfo.title = et_search.getText().toString().trim();
                    // Unlike `searchRank`, this path neither shows the HUD nor sets
                    // `rankHudShown`, so `finishView` leaves the HUD alone.
                    search.search(limitInfo);
                    StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_ONCLICK_RECOMMEND_GOODS, getActivity());

                }

            }
        });
    }
    /**
     * Creates the preferences handle and `lis` together the first time, then appends the saved
     * entries to `lis`.
     */
    public void setHisyory() {
        if(this.sharedPreferences == null) {
            this.sharedPreferences = this.getActivity().getSharedPreferences("search_history", 0);
            this.lis = new ArrayList<>();
        }

        // An empty saved value hides the history container, and no adapter or footer is made until
        // the delete button is used.
        String history = this.sharedPreferences.getString("history", "").trim();
        if(TextUtils.isEmpty(history)) {
            this.fl_data.setVisibility(View.GONE);
        } else {
            // Saved text ends with a comma, and `String.split` drops trailing empty strings. For
            // example, "shoe,hat," gives ["shoe","hat"].
            String[] split = history.split(",");
            String[] entries = split;
            int length = split.length;

            for(int index = 0; index < length; ++index) {
                String entry = entries[index];
                this.lis.add(entry);
            }
            this.stringArrayAdapter = new ArrayAdapter(this.getActivity(), R.layout.item_hos_text, R.id.tv_item_hos, this.lis);
            this.lv_hos.setAdapter(this.stringArrayAdapter);
            // The footer is added after the adapter is set. ListView supports this, and it places
            // the clear row after every entry.
            this.tv_clearHistory = View.inflate(this.getActivity(), R.layout.item_clear_text, (ViewGroup)null);
            this.lv_hos.addFooterView(tv_clearHistory);

        }
    }
    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {

            if (data instanceof FindHot) {
                final FindHot findHot = (FindHot) data;
                // One params object is shared by every tag. Its margins are raw pixels, not dp.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp.leftMargin = 9;
                lp.rightMargin = 9;
                lp.topMargin = 7;
                lp.bottomMargin = 7;
                for (int i=0;i<findHot.biz.size();i++){
                    TextView view = new TextView(getActivity());
                    // The loop index is copied into a final local so each tag's click handler
                    // opens the item at its own position.
                    final int temp = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(ArshowApp.app, DetailActivity.class);
                            // Builds a minimal detail item from only the hot entry's id and name,
                            // keyed by the class's simple name as in `onItemClick`.
                            RankListInfo.RankListChildInfo data = new RankListInfo.RankListChildInfo();
                            data.prid=findHot.biz.get(temp).prid;
                            data.title=findHot.biz.get(temp).name;
                            intent.putExtra(RankListInfo.RankListChildInfo.class.getSimpleName(),data );
                            startActivityForResult(intent, 1);
                        }
                    });
                    view.setText(findHot.biz.get(i).name);
                    // Black text at alpha 0x99 (153/255, about 60% opacity).
                    view.setTextColor(Color.argb(0x99, 0x00, 0x00, 0x00));
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_flow));
                    mFlowLayout.addView(view, lp);
                }

            } else if (data instanceof RankListInfo) {
                // Any ranking reply hides the history, hot tags and background overlay, then shows
                // either the list or the no-result image.
                lv_hos.setVisibility(View.GONE);
                fl_data.setVisibility(View.GONE);
                ll_hot.setVisibility(View.GONE);
                viewById.setVisibility(View.GONE);
                rankListInfo = (RankListInfo) data;
                if (rankListInfo.biz.size() == 0) {
                    rlv_data.setVisibility(View.GONE);
                    iv_no_find.setVisibility(View.VISIBLE);
                } else {
                    rlv_data.setVisibility(View.VISIBLE);
                    iv_no_find.setVisibility(View.GONE);
                }
                adapter.setData(rankListInfo.biz);
                // Adds the current query to history unless it is already there. If the newest
                // entry is contained in the query, the query replaces it instead of stacking. For
                // example, ["sh"] plus query "shoe" gives ["shoe"], and then query "hat" gives
                // ["hat","shoe"].
                if(!lis.contains(et_search.getText().toString().trim())) {
                        if (lis.size()!=0&&et_search.getText().toString().trim().contains(lis.get(0))) {
                                lis.set(0, et_search.getText().toString().trim());
                        } else{
                        lis.add(0, et_search.getText().toString().trim());
                        }
                }
                // At most one entry is added per reply, so dropping the single oldest (last) entry
                // brings a list of six back to five.
                if (lis.size()>5){
                    lis.remove(lis.size()-1);
                    if (stringArrayAdapter != null) {
                        stringArrayAdapter.notifyDataSetChanged();
                    }
                }
            }

    }

    @Override
    public void emptyView() {
        // The footer exists only once history has been loaded or the delete button has built it.
        if(this.tv_clearHistory != null) {
            this.tv_clearHistory.setVisibility(View.GONE);
        }

    }

    @Override
    public void errorView(String throwable) {
        ArshowContextUtil.toast(R.string.no_network);
    }

    @Override
    public void finishView() {
        // The progress HUD is dismissed once a ranking search that showed it has finished. The
        // hot-search request, which is started without showing it, has no HUD to close.
        if (rankHudShown) {
            rankHudShown = false;
            // Runs for both successful and failed ranking searches, since it is keyed only to the
            // flag.
            zProgressHUD.dismiss();
        }

    }

    @Override
    public void onItemClick(View view, RankListInfo.RankListChildInfo data) {
        Intent intent=new Intent(ArshowApp.app, DetailActivity.class);
        // Request code 1 is shared with the hot-tag clicks. `onActivityResult` does not check it.
        intent.putExtra(RankListInfo.RankListChildInfo.class.getSimpleName(),data );
        startActivityForResult(intent, 1);
        StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_SEARCH_OCLICK_ITEM, getActivity());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any started activity re-runs the current query whatever the result code.
        // If the box is empty, which can happen after opening a hot tag, the prompt Snackbar
        // appears instead.
        searchRank();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StringBuilder builder=new StringBuilder();
        // Every entry is followed by a comma, including the last. `setHisyory` relies on `split`
        // dropping the resulting empty tail.
        for (String str:lis) {
            builder.append(str+",");
        }
        // `commit()` writes synchronously. An emptied list is saved as "", which hides the history
        // container on the next launch.
        this.sharedPreferences.edit().putString("history",builder.toString()).commit();
    }
}
