/*
 * Shows a paged ranking list in an XListView and lets each row launch or download a resource
 * package. Pull-to-refresh runs initData, which first parses any cached first-page response and
 * then posts a fresh request on a pool thread. Pull-up posts a request for the next page of seven.
 * Both requests pass their raw response to RanklistNewparseData, which parses it with Gson on the
 * calling thread. It then, on the UI thread, replaces the list for a refresh or appends to it for
 * load-more, and sends RANK_SUCCESS to the inherited handler. Failed requests send message 1
 * (RANK_FAIL) instead. A row's button either opens a package already recorded under "Hezi/" or
 * starts a ResourceDownload, whose completion returns through onDone.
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
import com.obbefen.arleague.arshow.beans.NewRanklistInfo;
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

import java.util.ArrayList;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;
import me.miribex.context.MiribexContextUtils;
import me.miribex.date.MiribexDateUtil;
import me.miribex.log.MiribexLogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RanklistNewFragment extends ResourceFragment implements IXListViewRefreshListener, IXListViewLoadMore{
	private ArrayList<NewRanklistInfo.NewRanklistChildInfo> mNewRanklistChildInfoList;
	private NewRanklistInfo mNewRanklistInfo;
	/**
	 * Built anew on each parsed refresh whose biz list is non-null, and stays null until then;
	 * load-more appends only once it exists.
	 */
	MyranklistNewadapter adapter;
	/**
	 * Offset of the last loaded page. Load-more adds limit once its page parses (0, 7, 14, ...),
	 * and a parsed refresh resets it to 0.
	 */
	int start = 0; // 数据库获取数据起始位置
	/**
	 * Only used to compute the next load-more offset; both requests send the literal "7".
	 */
	int limit = 7; // 每页的数据是7条
	/**
	 * Holds the raw response of whichever request finished last, written from a pool thread.
	 */
	public String retStr;
	XListView ranklistnewfragment_xlistview;	
	MyApplication appcontext;// 全局对象
	private BitmapUtils bitmapUtils;// bimap加载器
	private Gson gson;
	private ResourceDao resDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ranklistnew_fragment, container, false);
		// Fills this class's own resDao field, which hides the one declared in ResourceFragment;
		// getView queries this instance.
		resDao = new ResourceDao(getActivity(), ResourceConstant.getResourcePath(getActivity()));
		MiribexLogUtils.w(getClass(), "onCreateView");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appcontext = (MyApplication) getActivity().getApplication();		
		// 创建bitmapUtils
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.bitmap_default);// 加载中. 默认的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_default);// 加载失败. 默认的图片
		
		
		
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		ranklistnewfragment_xlistview = (XListView) getView().findViewById(R.id.ranklistnewfragment_xlistview);
		ranklistnewfragment_xlistview.setPullRefreshEnable(this);
		ranklistnewfragment_xlistview.setPullLoadEnable(this);
		ranklistnewfragment_xlistview.startRefresh();
		ranklistnewfragment_xlistview.NotRefreshAtBegin();  // 屏蔽第一次自动刷新

		//设置滑动监听
		ranklistnewfragment_xlistview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		//XListview绑定Item项的点击事件
		ranklistnewfragment_xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(getActivity(),DetailActivity.class);
				// 位置减1是跳过列表头
				intent.putExtra("prid",mNewRanklistChildInfoList.get(position-1).prid);
				// Request code 1 is not checked on return; onActivityResult reacts only to the
				// result code.
				startActivityForResult(intent, 1);
			}			
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child activity that returns result code 1 triggers a reload of the first page.
		if (resultCode == 1) {
			getDataFromServer();
		}
	}
	
	/*
	 * 重写头文件下拉刷新
	 */
	@Override
	public void onRefresh() {
		initData();		
	}
	
	/*
	 * 先显示缓存数据，再从网上请求数据
	 * 目的是为了在没有网络的情况下先显示初始内容
	 */
	public void initData() {
			// The cache key is the request URL, and only refresh writes its last parsed response
			// under it.
			String cacheHotRanklist = CacheUtils.getCache(appcontext.findProduct,getActivity());
			if (!TextUtils.isEmpty(cacheHotRanklist)) {
				// Parsing the cache as a refresh fills the list at once, and the server response
				// then replaces it; the cached parse also sends RANK_SUCCESS.
				RanklistNewparseData(cacheHotRanklist, false);
			}
			getDataFromServer();
		}
	
	/*
	 * 重写上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		getMoreDataFromServer();
		
	}
	
	/**
	 *  从服务器获取新的数据
	 */
	private void getDataFromServer() {
		// The network call runs off the UI thread; all view changes happen inside
		// RanklistNewparseData's runOnUiThread block.
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			public void run() {
				try {
					// 创建请求内容
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("model", "android");// 类型
					jsonObject.put("apkVersion", MiribexContextUtils
							.getVersions(getActivity()).get(0));// 版本号
					jsonObject.put("type", "1");// 排行榜类型
					jsonObject.put("bname", "");// keywords品牌查询关键字
					jsonObject.put("mname", "");
					jsonObject.put("title", "");// keywords标题查询关键字
					// A refresh always asks for offset 0, whatever start currently holds.
					jsonObject.put("start", "0");// 数据显示起始位置
					jsonObject.put("limit", "7");// 数据显示条数

					JSONArray jsonArray = new JSONArray();
					jsonArray.put(jsonObject);
					
					SyncHttp http = new SyncHttp(getActivity());
					retStr = http.httpPostData(appcontext.findProduct,
							StringToJson.getJSONString(jsonArray));

					
					// 调用结果进行解析
					if (RanklistNewparseData(retStr, false) != null) {
						
						// 解析成功，缓存数据
						CacheUtils.setCache(appcontext.findProduct, retStr,
								getActivity());
						
					} else {
						// Gson returns null for null or empty input, so an empty response lands
						// here and the handler receives RANK_FAIL.
						MiribexContextUtils.showToast(appcontext,R.string.no_data);
						handler.obtainMessage(1).sendToTarget();
					}
				} catch (Exception e) {
					// Network errors and malformed JSON (Gson throws on it) both end here with the
					// no-network toast.
					e.printStackTrace();
					MiribexContextUtils.showToast(appcontext,R.string.no_network);
					handler.obtainMessage(1).sendToTarget();
				}
			}
		});

	}
	/**
	 *  从服务器获取更多的数据
	 */
	private void getMoreDataFromServer() {
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			public void run() {
				try {
					// The next offset is worked out on the pool thread before the request is built,
					// so the third page asks for offset 14. start takes it once the page parses.
					int next = start + limit;
					// 创建请求内容
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("model", "android");// 类型
					jsonObject.put("apkVersion", MiribexContextUtils
							.getVersions(getActivity()).get(0));// 版本号
					jsonObject.put("type", "1");// 排行榜类型
					jsonObject.put("bname", "");// keywords品牌查询关键字
					jsonObject.put("mname", "");
					jsonObject.put("title", "");// keywords标题查询关键字
					jsonObject.put("start", next+"");// 数据显示起始位置
					jsonObject.put("limit", "7");// 数据显示条数

					JSONArray jsonArray = new JSONArray();
					jsonArray.put(jsonObject);
					
					SyncHttp http = new SyncHttp(getActivity());
					retStr = http.httpPostData(appcontext.findProduct,
							StringToJson.getJSONString(jsonArray));

					
					
					
					// 调用结果进行解析
					if (RanklistNewparseData(retStr, true) != null) {
						
						// 解析成功
						start = next;
						
					} else {
						MiribexContextUtils.showToast(appcontext,R.string.no_data);
						handler.obtainMessage(1).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A thrown exception never reaches the parse step that stops the footer, so it
					// is stopped here, posted to the UI thread.
					ranklistnewfragment_xlistview.post(new Runnable() {
						public void run() {
							ranklistnewfragment_xlistview.stopLoadMore();
						}
					});
					MiribexContextUtils.showToast(appcontext,R.string.no_network);
					handler.obtainMessage(1).sendToTarget();
				}
			}
		});

	}
	
	
	
	
	

	/**
	 *  解析数据
	 * @param retStr 字符串数据
	 * @param IsMore true:加载更多;false:刷新
	 * @return 解析结果
	 */
	protected NewRanklistInfo RanklistNewparseData(final String retStr,final boolean IsMore) {
		
		// Runs on whichever thread calls it: the UI thread for cached data, a pool thread for
		// server responses.
		gson = new Gson();
		final NewRanklistInfo info = gson.fromJson(retStr, NewRanklistInfo.class);
		mNewRanklistInfo = info;
		final Activity activity = getActivity();

		// When the fragment is detached, getActivity() is null: nothing is updated and no message
		// is sent, but info is still returned, so the caller treats it as parsed.
		if (info != null && activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// 开始解析: 主线程刷新UI
					if (IsMore == false) {
						// Resetting start here makes the next load-more request offset 7 (0 + 7).
						start = 0;
						mNewRanklistChildInfoList = info.biz;

						ranklistnewfragment_xlistview.stopRefresh(MiribexDateUtil.getTime(null));
						// If biz is null, the list field becomes null while the old adapter stays
						// attached, and the null check below then drops later load-more pages.
						if (mNewRanklistChildInfoList != null) {
							adapter = new MyranklistNewadapter (mNewRanklistChildInfoList);
							ranklistnewfragment_xlistview.setAdapter(adapter);	
						}
					} else {
						ArrayList<NewRanklistInfo.NewRanklistChildInfo> mNewRanklistChildInfoMoreList = info.biz;

						ranklistnewfragment_xlistview.stopLoadMore();
						if (mNewRanklistChildInfoMoreList != null && mNewRanklistChildInfoMoreList.size() != 0) {
							if (mNewRanklistChildInfoList != null && adapter != null) {
								// The adapter was built with this same list object, so addAll
								// extends its data before notifyDataSetChanged redraws it.
								mNewRanklistChildInfoList.addAll(mNewRanklistChildInfoMoreList);
								adapter.notifyDataSetChanged();
							}
						}else {
							// 加载数据无更多数据
							if (mNewRanklistChildInfoList != null) {
								// An empty page scrolls to the last loaded row; with 14 rows it
								// selects position 13.
								ranklistnewfragment_xlistview.setSelection(mNewRanklistChildInfoList.size()-1);
							}
							CustomToast.showToast(appcontext, "已经是最后一页了", 3000);
						}
					}
					// Sent for every parsed page, including empty ones, so the activity's loading
					// view is hidden.
					handler.obtainMessage(RANK_SUCCESS).sendToTarget();
				}
			});
		}

		return info;
	}

	@Override
	public void onDone(Object obj) {
		// Reached through listener::onDone when a ResourceDownload finishes. It clears the
		// download guard and sets resourceState, so getView calls onSuccess for the row whose pid
		// matches the last download started.
		downloading = false;
		adapter.notifyDataSetChanged();
		adapter.setData(obj);
		resourceState = true;
	}

	/**
	 * adapter
	 */
	class MyranklistNewadapter extends BaseAdapter {
		/**
		 * The same list object the fragment keeps in mNewRanklistChildInfoList.
		 */
		private ArrayList<NewRanklistInfo.NewRanklistChildInfo> childInfoList;
		ImageView ranglist_new_imageview;
		TextView ranklist_new_textview_chanping;
		TextView ranklist_new_textview_biaoti;
		TextView ranklist_new_textview_dianzan;
		TextView ranklist_new_textview_pinpai;
		TextView tv_packageSize;
		private Object obj;
		Button ranklist_new_textview_newlist;
		/**
		 * pid of the row whose download was started last; getView compares it with each row's pid
		 * while resourceState is set.
		 */
		private String pid = "";
		public MyranklistNewadapter(ArrayList<NewRanklistInfo.NewRanklistChildInfo> childInfoList) {
			super();
			this.childInfoList = childInfoList;
		}
		
		public void setData(Object obj ){
			this.obj =obj;
		}

		@Override
		public int getCount() {
			return this.childInfoList.size();
		}

		@Override
		public NewRanklistInfo.NewRanklistChildInfo getItem(int position) {
			return this.childInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 1.布局
			View view = View.inflate(getActivity(),
					R.layout.item_rankinglist_new_listview2, null);
			ranglist_new_imageview = (ImageView)view.findViewById(R.id.ranglist_new_imageview);
			ranklist_new_textview_chanping = (TextView)view.findViewById(R.id.ranklist_new_textview_chanping);
			ranklist_new_textview_biaoti = (TextView)view.findViewById(R.id.ranklist_new_textview_biaoti);
			ranklist_new_textview_pinpai = (TextView)view.findViewById(R.id.ranklist_new_textview_pinpai);
			ranklist_new_textview_newlist = (Button)view.findViewById(R.id.ranklist_new_textview_newlist);		
			ranklist_new_textview_dianzan = (TextView)view.findViewById(R.id.ranklist_new_textview_dianzan);
			tv_packageSize = (TextView) view.findViewById(R.id.tv_packageSize);
			// 2.数据
			NewRanklistInfo.NewRanklistChildInfo item = getItem(position);
			// The image URL is serverIp followed by the item's thumbImage path.
			bitmapUtils.display(ranglist_new_imageview, appcontext.serverIp+ item.thumbImage);
			ranklist_new_textview_chanping.setText(item.title);
			ranklist_new_textview_biaoti.setText(item.introduce);
			ranklist_new_textview_pinpai.setText(item.bname);
			tv_packageSize.setText(item.androidSize);
			// Position 0 gets "New1" and position 4 gets "New5"; the androidPath branches below
			// may replace this text or hide the button.
			if (position<5) {
				ranklist_new_textview_newlist.setText("New"+(position+1));
			}else{
				ranklist_new_textview_newlist.setText("");
			}
			ranklist_new_textview_dianzan.setText(item.clickcount);
			if (resourceState && pid.equals(item.pid)) {
				((RankingListActivity)getActivity()).onSuccess();
			}
			// Rows without androidPath hide the button; otherwise hasRes chooses between the
			// launch button and the add-to-box button.
			if (!TextUtils.isEmpty(item.androidPath)) {
				if (resDao.hasRes(item.pid, "Hezi/")) {
					ranklist_new_textview_newlist.setText("开始乐玩 ");
					ranklist_new_textview_newlist.setTextColor(Color.WHITE);
					ranklist_new_textview_newlist.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_resource));
					ranklist_new_textview_newlist.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ResourceDao dao = new ResourceDao(getActivity(), ResourceConstant.getResourcePath(getActivity()));
							// position is captured as final, so the click looks up the record for
							// the row this view was built for.
							ResourcePackageInfo.ResourcePackage childInfo = dao.findResource(getItem(position).pid, "Hezi/");
							ResourceUtils.startActivity(childInfo, getActivity(), 2, null,1);
						}
					});
					((RankingListActivity)getActivity()).onSuccess();
				}else{
					ranklist_new_textview_newlist.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_tomain));
					ranklist_new_textview_newlist.setText("加入盒子");
					ranklist_new_textview_newlist.setTextColor(getResources().getColor(R.color.txt_19A159));
					ranklist_new_textview_newlist.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The database is checked again at click time because the row may have
						// been drawn before a download finished.
						if (new ResourceDao(getActivity(), ResourceConstant.getResourcePath(getActivity())).findResource(getItem(position).pid, "Hezi/") == null) {
							if (!downloading) {
								// Sets downloading before the download starts, so a second tap
								// shows the background-download toast until onDone or onCancel
								// clears it.
								listener.onDownload();
								
								ResourceDownload download = new ResourceDownload(getActivity(), ResourceConstant.getResourcePath(getActivity()), listener::onDone, "Hezi/", getItem(position), false);
								download.showDownDialog();
								// Recorded after the dialog is shown; onDone later relies on it to
								// match the finished row.
								pid = getItem(position).pid;
							}else{
								MiribexContextUtils.showToast(getActivity(), "后台下载中，请稍后");
							}
						}else{
							MiribexContextUtils.showToast(getActivity(), "资源包已存在，请刷新");
						}
					}
				});
				}
			}else{
				ranklist_new_textview_newlist.setVisibility(View.GONE);
			}
			
			
			return view;
		}

	}

	
	
	
	
}
