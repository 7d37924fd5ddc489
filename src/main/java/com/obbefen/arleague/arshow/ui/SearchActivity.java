/*
 * Shows a pageable list of products fetched from the server, with a back button, a button that
 * opens another search screen, and two rows of five text views that can be filled with brand and
 * model names. A pull-down asks the server for the first page (offset 0, page size 7) and a
 * pull-up asks for the next offset. Both hand the JSON reply to HotnewparseData, which parses on
 * the calling thread and applies the result on the UI thread. The shared list mHotNewChildInfoList
 * is replaced on refresh and appended to on load-more, and the adapter reads it directly. The
 * first page is cached and drawn from that cache when the screen opens.
 */
package com.obbefen.arleague.arshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.beans.BrandToys;
import com.obbefen.arleague.arshow.beans.HotNewInfo;
import com.obbefen.arleague.arshow.beans.MoldToys;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.ui.activity.BaseActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.utils.CacheUtils;
import com.obbefen.arleague.arshow.utils.CustomToast;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.ThreadManager;

import java.util.ArrayList;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;
import me.miribex.date.MiribexDateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as both the refresh and the load-more listener of the list, so onRefresh and
 * onLoadMore are the entry points for every network load.
 */
public class SearchActivity extends BaseActivity implements
		IXListViewRefreshListener, IXListViewLoadMore {
	XListView searchActivity_xlistview;
	ImageView searchactivity_back;

	TextView searchactivity3_brand1;
	TextView searchactivity3_brand2;
	TextView searchactivity3_brand3;
	TextView searchactivity3_brand4;
	TextView searchactivity3_brand5;
	/**
	 * Filled in order by BrandToysparseData: index i takes the i-th brand name from the reply.
	 */
	private TextView[] searchactivity3_brands;// 品牌数组

	TextView searchactivity2_guojiajia;
	TextView searchactivity2_touying;
	TextView searchactivity2_zhishi;
	TextView searchactivity2_xuexi;
	TextView searchactivity2_paxingdiao;
	/**
	 * Filled in order by MoldToysparseData: index i takes the i-th model name from the reply.
	 */
	private TextView[] searchactivity3_molds;// 型号数组

	ImageView searchactivity_seacrh;

	MyApplication appcontext;
	private HotNewInfo hotNewInfo;
	private ArrayList<HotNewInfo.HotNewChildInfo> mHotNewChildInfoList;
	private Gson gson;
	private BrandToys brandToys;
	private ArrayList<BrandToys.brandproduct> mbrandToysList;
	private MoldToys moldToys;
	private ArrayList<MoldToys.moldproduct> mmoldToyList;
	private BitmapUtils utils;
	Context context;
	private HttpUtils httpUtils;
	boolean isLoad = false;
	private MySearchAdapter hotNewAdapter;
	MySearchAdapter mySearchAdapter;
	/**
	 * Offset of the last page appended by load-more; every first-page parse sets it back to 0.
	 */
	int start = 0;
	/**
	 * Page size sent with every request, and also the step by which start advances.
	 */
	int limit = 7;
	/**
	 * Last raw server reply, written from worker threads by both loaders.
	 */
	public String retStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		appcontext = (MyApplication) getApplication();
		httpUtils = new HttpUtils();
		context = this;
		// Bitmaps are cached on disk in the app cache directory, and 0.3f is the share of memory
		// given to the in-memory cache. Both default images are the same drawable, so a loading
		// thumbnail and a failed one look alike.
		utils = new BitmapUtils(SearchActivity.this, context.getCacheDir()
				.getAbsolutePath(), 0.3f);
		this.utils.configDefaultLoadingImage(R.drawable.bitmap_default);
		this.utils.configDefaultLoadFailedImage(R.drawable.bitmap_default);
		// initview must run before initData, because initData drives the list view that initview
		// looks up.
		initview();
		initData();
	}

	private void initview() {
		searchActivity_xlistview = (XListView) findViewById(R.id.searchactivity_xlistview);
		searchactivity3_brand1 = (TextView) findViewById(R.id.searchactivity3_brand1);
		searchactivity3_brand2 = (TextView) findViewById(R.id.searchactivity3_brand2);
		searchactivity3_brand3 = (TextView) findViewById(R.id.searchactivity3_brand3);
		searchactivity3_brand4 = (TextView) findViewById(R.id.searchactivity3_brand4);
		searchactivity3_brand5 = (TextView) findViewById(R.id.searchactivity3_brand5);
		searchactivity3_brands = new TextView[] { searchactivity3_brand1,
				searchactivity3_brand2, searchactivity3_brand3,
				searchactivity3_brand4, searchactivity3_brand5 };
		searchactivity2_guojiajia = (TextView) findViewById(R.id.searchactivity2_guojiajia);
		searchactivity2_touying = (TextView) findViewById(R.id.searchactivity2_touying);
		searchactivity2_zhishi = (TextView) findViewById(R.id.searchactivity2_zhishi);
		searchactivity2_xuexi = (TextView) findViewById(R.id.searchactivity2_xuexi);
		searchactivity2_paxingdiao = (TextView) findViewById(R.id.searchactivity2_paxingdiao);
		searchactivity3_molds = new TextView[] { searchactivity2_guojiajia,
				searchactivity2_touying, searchactivity2_zhishi,
				searchactivity2_xuexi, searchactivity2_paxingdiao };

		searchactivity_back = (ImageView) findViewById(R.id.searchactivity_back);
		// 返回，关闭页面
		searchactivity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchactivity_seacrh = (ImageView) findViewById(R.id.searchactivity_seacrh);
		searchactivity_seacrh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the SearchActivity class in the common package, which is a different class
				// from this one despite sharing its simple name.
				Intent searchforsourse = new Intent(SearchActivity.this,
						com.obbefen.arleague.arshow.ui.activity.common.SearchActivity.class);
				startActivity(searchforsourse);
			}
		});

		// 下拉刷新功能实现条目点击实现页面跳转
		searchActivity_xlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent searchintent = new Intent(SearchActivity.this,
								DetailActivity.class);

						// The list's row positions are one ahead of mHotNewChildInfoList, so the
						// tapped item is at position - 1. The detail page receives its prid under
						// the key "prid".
						searchintent
								.putExtra(
										"prid",
										mHotNewChildInfoList.get(position - 1).prid);
						Log.e("Searchactivity.this", position + "");
						Log.e("Searchactivity.this", "mHotNewChildInfoList.prid:" + mHotNewChildInfoList.get(position - 1).prid);
						// The title extra is read from the tapped row's own product text view,
						// which getView fills with the item's title.
						searchintent.putExtra("title",
								((TextView) view
										.findViewById(R.id.ranklist_textview_chanping))
										.getText().toString());

						startActivity(searchintent);
					}
				});
		// 设置下拉刷新
		searchActivity_xlistview.setPullRefreshEnable(this);
		// 设置加载更多
		searchActivity_xlistview.setPullLoadEnable(this);
		// With pauseOnScroll false and pauseOnFling true, thumbnail loading pauses only while the
		// list is being flung.
		PauseOnScrollListener listener = new PauseOnScrollListener(utils,
				false, true);
		searchActivity_xlistview.setOnScrollListener(listener);

	}

	private void initData() {
		// 获取产品排行数据
		searchActivity_xlistview.startRefresh();
		searchActivity_xlistview.NotRefreshAtBegin();
		// The cached first page, stored under the same key that getDataFromServer writes, is drawn
		// at once so the list is not blank while the network reply is pending. An empty or missing
		// cache leaves the list empty.
		String cache = CacheUtils.getCache(appcontext.findProduct
				+ SearchActivity.class.getSimpleName(), SearchActivity.this);
		if (!TextUtils.isEmpty(cache)) {
			HotnewparseData(cache, false);
		}
	}

	/**
	 * 刷新界面
	 */
	public void onRefresh() {
		System.out.println("刷新界面数值....");
		getDataFromServer();
	}

	/**
	 * 获取更多
	 */
	public void onLoadMore() {
		System.out.println("获取下一页数据....");
		getMoreDataFromServer();
	}

	/**
	 * 从服务器获取最新最热数据
	 */
	public void getDataFromServer() {
		// The post is made on a pooled worker thread; the reply is also parsed there, and only the
		// view updates are posted back to the UI thread.
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			public void run() {
				try {
					// All four filter fields are sent as empty strings, and start and limit are
					// sent as strings, so the body is a one-element array whose object ends with
					// "start":"0","limit":"7".
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("type", "");
					jsonObject.put("bname", "");
					jsonObject.put("mname", "");
					jsonObject.put("title", "");
					jsonObject.put("start", "0");
					jsonObject.put("limit", limit + "");
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(jsonObject);
					SyncHttp http = new SyncHttp(context);
					retStr = http.httpPostData(appcontext.findProduct,
							StringToJson.getJSONString(jsonArray));
					HotnewparseData(retStr, false);
					// The first page is stored under the key that initData reads on start.
					CacheUtils.setCache(appcontext.findProduct
							+ SearchActivity.class.getSimpleName(), retStr,
							SearchActivity.this);
				} catch (Exception e) {
					// Any failure in the post, the parse or the caching lands here, and the catch
					// closes the refresh header on the UI thread and shows a load-failure toast. A
					// reply Gson cannot read leaves the list as it was.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							searchActivity_xlistview.stopRefresh(MiribexDateUtil
									.getTime(null));
							CustomToast.showToast(context, "加载失败", 3000);
						}
					});
				}

			}
		});

	}

	/**
	 * 从服务器上获取更多
	 */
	private void getMoreDataFromServer() {
		// The next offset is taken here and start moves forward only when HotnewparseData appends
		// a non-empty page, so load-more asks for 7, 14, 21 and so on. A refreshed first page
		// resets start to 0 in HotnewparseData.
		final int next = start + limit;
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("type", "");
					jsonObject.put("bname", "");
					jsonObject.put("mname", "");
					jsonObject.put("title", "");
					jsonObject.put("start", next + "");
					jsonObject.put("limit", limit + "");
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(jsonObject);
					SyncHttp http = new SyncHttp(context);
					retStr = http.httpPostData(appcontext.findProduct,
							StringToJson.getJSONString(jsonArray));
					System.out.println("返回最新最热result:" + retStr);
					HotnewparseData(retStr, true);
					// The cache key appends the request body to the URL, so each offset is stored
					// under its own key.
					CacheUtils.setCache(appcontext.findProduct
							+ StringToJson.getJSONString(jsonArray), retStr,
							SearchActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 解析最新最热数据
	 * 
	 * @param response
	 */
	protected void HotnewparseData(final String response, final boolean isMore) {
		// Parsing happens on whichever thread calls this: a worker thread for server replies, or
		// the UI thread for the cache in initData. Only the list update is posted to the UI
		// thread, so a reply Gson cannot read throws here, before anything is posted.
		gson = new Gson();
		final HotNewInfo info = gson.fromJson(response, HotNewInfo.class);
		hotNewInfo = info;
		runOnUiThread(new Runnable() {
			public void run() {
				// Refresh path: the parsed page replaces the shared list, and start goes back to 0
				// so the next load-more asks for offset 7.
				if (!isMore) {
					start = 0;
					mHotNewChildInfoList = info.biz;
					searchActivity_xlistview.stopRefresh(MiribexDateUtil
							.getTime(null));// 刷新数据

					// A non-empty page gets a fresh adapter. An empty one keeps the old adapter,
					// which reads the new empty list after notifyDataSetChanged. With no adapter
					// yet, nothing is attached.
					if (mHotNewChildInfoList.size() != 0) {
						hotNewAdapter = new MySearchAdapter();
						searchActivity_xlistview.setAdapter(hotNewAdapter);
					} else if (hotNewAdapter != null) {
						hotNewAdapter.notifyDataSetChanged();
					}
				} else {
					ArrayList<HotNewInfo.HotNewChildInfo> mHotNewChildInfoMoreList = info.biz;
					searchActivity_xlistview.stopLoadMore();
					// Without a shown first page there is no list to add this page to.
					if (hotNewAdapter == null) {
						return;
					}
					// 加载更多
					if (mHotNewChildInfoMoreList.size() != 0) {
						// Example: after a 7-row first page, start is 0. A load-more for offset 7
						// that returns 7 rows makes start 7 and the list 14 rows long, so the next
						// request is for offset 14.
						start += limit;
						mHotNewChildInfoList.addAll(mHotNewChildInfoMoreList);
						hotNewAdapter.notifyDataSetChanged();
					} else {
						// An empty page means there are no more rows, so the list jumps to its
						// last row and a last-page toast is shown. start is left unchanged, so a
						// later pull asks for the same offset again.
						searchActivity_xlistview
								.setSelection(mHotNewChildInfoList.size() - 1);
						CustomToast.showToast(context, "已经是最后一页了", 3000);
					}
				}
			}
		});

	}

	// 品牌
	protected void BrandToysparseData(String result) {
		// Writes the first five brand names into the five brand views in order. The reply must
		// hold at least five entries, because get(i) throws for a shorter list.
		gson = new Gson();
		brandToys = gson.fromJson(result, BrandToys.class);
		mbrandToysList = brandToys.biz;
		for (int i = 0; i < searchactivity3_brands.length; i++) {
			System.out.println(mbrandToysList.get(i).name + 1);
			searchactivity3_brands[i].setText(mbrandToysList.get(i).name);
		}
	}

	// 型号属性
	protected void MoldToysparseData(String result) {
		// Writes the first five model names into the five model views in order. The reply needs at
		// least five entries, for the same reason as the brand list.
		gson = new Gson();
		moldToys = gson.fromJson(result, MoldToys.class);
		mmoldToyList = moldToys.biz;
		for (int i = 0; i < searchactivity3_molds.length; i++) {
			System.out.println(mmoldToyList.get(i).name + 1);
			searchactivity3_molds[i].setText(mmoldToyList.get(i).name);
		}
	}

	/**
	 * Adapter over the activity's mHotNewChildInfoList field rather than over its own copy.
	 * Refresh and load-more change what it shows by reassigning or appending to that field and
	 * then calling notifyDataSetChanged.
	 */
	class MySearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mHotNewChildInfoList.size();
		}

		@Override
		public HotNewInfo.HotNewChildInfo getItem(int position) {
			return mHotNewChildInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row id is just the position, so ids do not follow items across a refresh.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				// 如果没有缓存convertView，需要自己创建View
				convertView = View.inflate(SearchActivity.this,
						R.layout.item_searchactivity_listview, null);
				viewHolder = new ViewHolder();
				viewHolder.ranklist_imageview_1 = (ImageView) convertView
						.findViewById(R.id.ranglist_imageview_1);
				viewHolder.ranklist_textview_chanping = (TextView) convertView
						.findViewById(R.id.ranklist_textview_chanping);
				viewHolder.ranklist_textview_biaoti = (TextView) convertView
						.findViewById(R.id.ranklist_textview_biaoti);

				viewHolder.ranklist_textview_pinpai = (TextView) convertView
						.findViewById(R.id.ranklist_textview_pinpai);
				viewHolder.ardownload_textview_mname = (TextView) convertView
						.findViewById(R.id.ardownload_textview_mname);
				viewHolder.ardownload_textview_bname = (TextView) convertView
						.findViewById(R.id.ardownload_textview_bname);
				viewHolder.ranklist_textview_dianzan = (TextView) convertView
						.findViewById(R.id.ranklist_textview_dianzan);
				convertView.setTag(viewHolder);
			} else {
				// 如果有缓存convertView，需要将View的tag取出来
				viewHolder = (ViewHolder) convertView.getTag();
			}

			HotNewInfo.HotNewChildInfo hotNewChildInfo1 = mHotNewChildInfoList
					.get(position);
			// The thumbnail URL is the server address with the item's relative thumbImage path
			// appended. BitmapUtils loads it asynchronously into the recycled image view.
			utils.display(viewHolder.ranklist_imageview_1,
					appcontext.serverIp + hotNewChildInfo1.thumbImage);
			viewHolder.ranklist_textview_chanping
					.setText(hotNewChildInfo1.title);
			viewHolder.ranklist_textview_biaoti
					.setText(hotNewChildInfo1.introduce);

			viewHolder.ranklist_textview_pinpai
			.setText(hotNewChildInfo1.uptime);
			viewHolder.ardownload_textview_mname
					.setText(" "+hotNewChildInfo1.mname +" ");
			viewHolder.ardownload_textview_bname
					.setText(" "+hotNewChildInfo1.bname +" ");
			viewHolder.ranklist_textview_dianzan
					.setText(hotNewChildInfo1.clickcount);
			return convertView;
		}

	}

	/**
	 * Holds one row's seven views, so findViewById runs only when a row is first inflated. It is
	 * stored as the row's tag and read back when the row is recycled.
	 */
	static class ViewHolder {
		ImageView ranklist_imageview_1;

		TextView ranklist_textview_chanping;

		TextView ranklist_textview_biaoti;

		TextView ranklist_textview_pinpai;
		TextView ardownload_textview_mname;
		TextView ardownload_textview_bname;
		TextView ranklist_textview_dianzan;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
