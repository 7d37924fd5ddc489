/*
 * Shows a paged list of items fetched from a server, where each row has a thumbnail, an inline
 * video stream and a button that either downloads a resource or launches it. Pull-to-refresh shows
 * the cached JSON first, then posts a request for offset 0 on a background pool; load-more posts a
 * request for the next page. Both network paths end in CrazyPlayparseData, which parses with Gson
 * on the calling thread and then, on the UI thread, replaces or extends mCrazyPlayChildInfoList,
 * moves the start offset and hides the loading view. Download progress reaches this activity
 * through the OnDownloadListener callbacks and the shared downloading flag.
 */
package com.obbefen.arleague.arshow.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.beans.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.ProductpackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.engine.ResourceDownload;
import com.obbefen.arleague.arshow.inter.OnDownloadListener;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.utils.CacheUtils;
import com.obbefen.arleague.arshow.utils.ConstantsID;
import com.obbefen.arleague.arshow.utils.CustomToast;
import com.obbefen.arleague.arshow.utils.CustomVideoView;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.ThreadManager;

import java.util.ArrayList;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;
import me.miribex.context.MiribexContextUtils;
import me.miribex.date.MiribexDateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 疯玩界面
 * 
 */
public class CrazyPlayActivity extends BaseActivity implements
		View.OnClickListener, IXListViewRefreshListener, IXListViewLoadMore,
		OnDownloadListener, AbsListView.OnScrollListener {

	MyApplication appcontext;
	private TextView tv_title;
	Context context;
	private CrazyPlayInfo mCrazyPlayInfo;
	private Gson gson;
	private ImageButton crazyactivity_back;
	private XListView crazyactivity_xlistview;
	MyCrazyPlayAdapter adapter;
	private BitmapUtils bitmapUtils;
	public String retStr;
	private String ARcrazyplay;
	boolean isLoad = false;
	/**
	 * Backing list for the adapter: a refresh replaces it with the parsed page, and load-more
	 * appends pages to it.
	 */
	private ArrayList<CrazyPlayInfo.CrazyPlayChildInfo> mCrazyPlayChildInfoList;// 得到的数据集合
	/**
	 * Offset of the last accepted page. It grows by limit only when a load-more page brings items,
	 * and a refresh puts it back to 0.
	 */
	int start = 0;
	int limit = 10;
	private ResourceDao resDao;
	/**
	 * Set by onDownload and cleared by onDone or onCancel. While true, a download click in a row
	 * starts nothing.
	 */
	private boolean downloading;
	/**
	 * Holds this activity, set in onCreate, so that ResourceDownload reports back to onDownload,
	 * onDone and onCancel here.
	 */
	protected OnDownloadListener listener;
	int toast = 1;
	private View i_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crazyactivity);
		context = this;
		appcontext = (MyApplication) getApplication();
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.video_imageview_xiubao);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.video_imageview_xiubao);
		listener = this;
		// init looks views up with findViewById, so it must run after setContentView.
		init();

	}

	private void init() {
		// 初始化正在加载
		i_loading = findViewById(R.id.i_loading);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("疯玩");

		crazyactivity_back = (ImageButton) findViewById(R.id.ib_back);
		crazyactivity_back.setOnClickListener(this);
		crazyactivity_xlistview = (XListView) findViewById(R.id.crazyactivity_xlistview);
		crazyactivity_xlistview.setPullRefreshEnable(this);
		crazyactivity_xlistview.setPullLoadEnable(this);
		crazyactivity_xlistview.startRefresh();
		crazyactivity_xlistview.NotRefreshAtBegin();
		// 设置滚动监听
		crazyactivity_xlistview.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, false, true, this));
		// The adapter reads this DAO to decide whether a row's resource is already on disk.
		resDao = new ResourceDao(this, ResourceConstant.getResourcePath(this));
	}

	@Override
	public void onRefresh() {
		// 先显示缓存
		String cachecrazyplay = CacheUtils.getCache(appcontext.findCrazy,
				context);
		// The cached copy goes through the refresh path (IsMore false), so the list has rows
		// before the network reply comes back and replaces them.
		if (!TextUtils.isEmpty(cachecrazyplay)) {
			CrazyPlayparseData(cachecrazyplay, false);
		}
		// 去服务器获取数据
		getDataFromServer();
	}

	@Override
	public void onLoadMore() {
		getMoreDataFromServer();
	}

	// 加载更多——去服务器获取数据
	private void getMoreDataFromServer() {
		// Read on the calling thread, before the work moves to the pool.
		final String version = (String) MiribexContextUtils.getVersions(this).get(0);
		final int next = start + limit;
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The request asks for the page after the current offset, so from start 0 this
					// asks for items 10 to 19. The offset moves forward once the page arrives, and a
					// later refresh resets it to 0 in CrazyPlayparseData.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("model", "android");
					jsonObject.put("apkVersion", version);
					jsonObject.put("start", next + "");
					jsonObject.put("limit", "10");

					JSONArray jsonArray = new JSONArray();
					jsonArray.put(jsonObject);

					SyncHttp http = new SyncHttp(context);
					String retStr = http.httpPostData(appcontext.findCrazy,
							StringToJson.getJSONString(jsonArray));
					// A non-empty reply is parsed as an appended page and then also stored under
					// the same cache key that onRefresh reads.
					if (!TextUtils.isEmpty(retStr)) {
						// 解析数据并缓存
						CrazyPlayparseData(retStr, true);
						CacheUtils.setCache(appcontext.findCrazy, retStr,
								context);
					} else {
						// An empty reply still has to close the load-more footer, or the list
						// stays in its loading state.
						stopListLoading(true);
						MiribexContextUtils.showToast(appcontext,
								R.string.no_data);
					}

				} catch (Exception e) {
					e.printStackTrace();
					stopListLoading(true);
					MiribexContextUtils.showToast(appcontext,
							R.string.no_network);
				}
			}
		});
	}

	/* 刷新数据——取服务器获取数据 */
	public void getDataFromServer() {
		// Builds the same request as load-more but always for offset 0, and closes the header
		// instead of the footer on failure.
		final String version = (String) MiribexContextUtils.getVersions(this).get(0);
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("model", "android");
					jsonObject.put("apkVersion", version);
					jsonObject.put("start", "0");
					jsonObject.put("limit", "10");
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(jsonObject);

					SyncHttp http = new SyncHttp(context);
					String retStr = http.httpPostData(appcontext.findCrazy,
							StringToJson.getJSONString(jsonArray));
					if (!TextUtils.isEmpty(retStr)) {
						// 解析数据并缓存
						CrazyPlayparseData(retStr, false);
						CacheUtils.setCache(appcontext.findCrazy, retStr,
								context);
					} else {
						stopListLoading(false);
						MiribexContextUtils.showToast(appcontext,
								R.string.no_data);
					}

				} catch (Exception e) {
					// Network or JSON failure closes the refresh header, and the no-network toast
					// is shown.
					stopListLoading(false);
					MiribexContextUtils.showToast(appcontext,
							R.string.no_network);
				}
			}
		});
	}
	/**
	 * The fetch methods run on pool threads, so the stop calls on the list are posted to the UI
	 * thread. IsMore picks the footer (true) or the header (false).
	 */
	private void stopListLoading(final boolean IsMore) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (IsMore) {
					crazyactivity_xlistview.stopLoadMore();
				} else {
					crazyactivity_xlistview.stopRefresh(MiribexDateUtil.getTime(null));
				}
			}
		});
	}
	/*
	 * 刷新界面——解析服务器获取的json数据
	 */

	protected void CrazyPlayparseData(String result,final boolean IsMore) {
		// Gson parsing runs on whichever thread calls this: the UI thread for cached data, a pool
		// thread for network data. Only the list and view changes are posted to the UI thread.
		gson = new Gson();
		final CrazyPlayInfo info = gson.fromJson(result, CrazyPlayInfo.class);
		mCrazyPlayInfo = info;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For a refresh, a new adapter is set only when the page has a non-null biz list,
				// so the adapter never exists without data.
				if (!IsMore) {
					start = 0;
					mCrazyPlayChildInfoList = info.biz;
					crazyactivity_xlistview.stopRefresh(MiribexDateUtil.getTime(null));					
					if (mCrazyPlayChildInfoList != null) {
						adapter = new MyCrazyPlayAdapter();
						crazyactivity_xlistview.setAdapter(adapter);
					}
				} else {
					// 加载更多
					ArrayList<CrazyPlayInfo.CrazyPlayChildInfo> mCrazyPlayChildInfoMoreList = info.biz;
					crazyactivity_xlistview.stopLoadMore();
					// Example: start is 0 and the rows hold 10 items. A load-more page of 10 items
					// sets start to 10 and grows the list to 20, so the next load-more asks for
					// offset 20. A null or empty page leaves start unchanged, scrolls to the last
					// row and shows the last-page toast.
					if(mCrazyPlayChildInfoList != null && mCrazyPlayChildInfoMoreList != null && mCrazyPlayChildInfoMoreList.size()!=0){
						start = start + limit;
						mCrazyPlayChildInfoList.addAll(mCrazyPlayChildInfoMoreList);
						adapter.notifyDataSetChanged();
					}
					else if (mCrazyPlayChildInfoList != null){
						//滚动到最后一项
						crazyactivity_xlistview.setSelection(mCrazyPlayChildInfoList.size()-1);	
						CustomToast.showToast(appcontext,"已经是最后一页了", 1000);
						}
				}
				// The loading overlay is hidden after any parsed page, whether it came from a
				// refresh or a load-more.
				i_loading.setVisibility(View.GONE);

			}

		});
	}

	/**
	 * Looks up the stored resource by cid under the "Fengwan/" folder and hands it to
	 * ResourceUtils.startActivity to open it.
	 */
	private void startFengwan(String cid) {
		ResourceDao mDao = new ResourceDao(this,
				ResourceConstant.getResourcePath(this));
		ProductpackageInfo.ProductpackageChildInfo mfengInfo = mDao
				.findResource(cid, "Fengwan/");
		ResourceUtils.startActivity(mfengInfo, this, -1, null, 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDone(Object obj) {
		downloading = false;
		if (obj != null) {
			String[] data = (String[]) obj;
			// 下载完成
			adapter.getPlayView().setText("疯玩");
			adapter.getPlayView().setTextColor(
					this.getResources().getColor(R.color.deepgreen));
			adapter.getPlayView().setBackgroundDrawable(
					this.getResources().getDrawable(
							R.drawable.crazyplay_testplay));

			startFengwan(data[2]);
		}
	}

	@Override
	public void onDownload() {
		downloading = true;
	}

	@Override
	public void onCancel() {
		downloading = false;
	}

	/**
	 * Holds one row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	static class CrazyViewHolder {
		TextView crazyadapter_textview_title;
		ImageButton crazyadapter_imageview_play;
		TextView crazyadapter_textview_content;
		TextView crazyadapter_textview_testplay;
		ImageView crazyadapter_imageview;
		CustomVideoView videoView;
		ProgressBar progressBar;
		ImageButton video_imagebutton_fullscreen;
	}

	class MyCrazyPlayAdapter extends BaseAdapter {
		/**
		 * Maps a list position to the video view of the row inflated for it. The play click goes
		 * through every entry to stop all other playback.
		 */
		private SparseArray<CustomVideoView> videos = new SparseArray<CustomVideoView>();//创建一个SparseArray对象
		/**
		 * Maps a list position to its row's play button, so a play click can show every button
		 * again.
		 */
		private SparseArray<ImageButton> buttons = new SparseArray<ImageButton>();//创建一个SparseArray对象
		/**
		 * Created while the adapter is built on the UI thread, so its messages run there. Message
		 * 1 hides the ProgressBar carried in msg.obj.
		 */
		private Handler mhandler = new Handler() {
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					((ProgressBar) msg.obj).setVisibility(View.GONE);
					break;
				}
			}
		};
		private TextView playView;
		/**
		 * A single controller shared by every row; initVideoView binds it to whichever row's video
		 * view was bound last.
		 */
		private MediaController mediaController = new MediaController(context);

		public MyCrazyPlayAdapter() {
		}

		public TextView getPlayView() {
			return playView;
		}

		public MediaController getMediaController() {
			return mediaController;
		}

		@Override
		public int getCount() {
			// Reads the activity's shared list, which is non-null whenever this adapter exists
			// because refresh creates the adapter only then.
			return mCrazyPlayChildInfoList.size();
		}

		@Override
		public CrazyPlayInfo.CrazyPlayChildInfo getItem(int position) {
			return mCrazyPlayChildInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CrazyViewHolder crazyViewHolder;
			/*
			 * 使用convertView复用性能优化
			 */
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.crazyadapter, null);
				crazyViewHolder = new CrazyViewHolder();

				crazyViewHolder.crazyadapter_textview_title = (TextView) convertView
						.findViewById(R.id.crazyadapter_textview_title);
				crazyViewHolder.crazyadapter_textview_content = (TextView) convertView
						.findViewById(R.id.crazyadapter_textview_content);
				crazyViewHolder.crazyadapter_textview_testplay = (TextView) convertView
						.findViewById(R.id.crazyadapter_textview_testplay);
				crazyViewHolder.crazyadapter_imageview_play = (ImageButton) convertView
						.findViewById(R.id.crazyadapter_imageview_play);
				// Positions are recorded only when a row is first inflated, not when a recycled
				// row is bound again.
				buttons.put(position,
						crazyViewHolder.crazyadapter_imageview_play);
				crazyViewHolder.crazyadapter_imageview = (ImageView) convertView
						.findViewById(R.id.crazyadapter_imageview);

				crazyViewHolder.videoView = (CustomVideoView) convertView
						.findViewById(R.id.videoview);
				videos.put(position, crazyViewHolder.videoView);
				crazyViewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressbar);
				crazyViewHolder.video_imagebutton_fullscreen = (ImageButton) convertView
						.findViewById(R.id.video_imagebutton_fullscreen);

				convertView.setTag(crazyViewHolder);
			} else {
				crazyViewHolder = (CrazyViewHolder) convertView.getTag();
			}
			final CrazyPlayInfo.CrazyPlayChildInfo crazyPlayChildInfo = getItem(position);
			crazyViewHolder.crazyadapter_textview_title
					.setText(crazyPlayChildInfo.title);
			crazyViewHolder.crazyadapter_textview_content
					.setText(crazyPlayChildInfo.context);
			crazyViewHolder.crazyadapter_imageview
					.setScaleType(ImageView.ScaleType.FIT_XY);
			bitmapUtils.display(crazyViewHolder.crazyadapter_imageview,appcontext.serverIp+ crazyPlayChildInfo.photo);
			// The field is overwritten for each row that is bound, so it holds the path of the
			// last row drawn.
			ARcrazyplay = appcontext.serverIp+ crazyPlayChildInfo.androidPath;
			JSONObject json1 = new JSONObject();
			try {
				json1.put("url", ARcrazyplay);
				json1.put("version", crazyPlayChildInfo.code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The label is changed to the download text only when the resource is not yet stored.
			if (!resDao
					.hasRes(crazyPlayChildInfo.cid, "Fengwan/")) {
				crazyViewHolder.crazyadapter_textview_testplay.setText("下载");
			} 
			crazyViewHolder.crazyadapter_textview_testplay
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The check is repeated at click time, because the resource may have
							// been downloaded after the row was drawn.
							if (!resDao
									.hasRes(crazyPlayChildInfo.cid,
											"Fengwan/")) {
								// 下载
								if (!downloading) {
									// Marks the download as running before the dialog opens, and
									// keeps the clicked TextView so onDone can restyle it to the
									// play state.
									listener.onDownload();
									ResourceDownload res = new ResourceDownload(
											CrazyPlayActivity.this,
											ResourceConstant
													.getResourcePath(CrazyPlayActivity.this),
											listener,
											"Fengwan/",
											crazyPlayChildInfo, false);
									res.showDownDialog();
									playView = (TextView) v;
								}
							} else {
								startFengwan(crazyPlayChildInfo.cid);
							}
						}
					});
			crazyViewHolder.video_imagebutton_fullscreen
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							// FullVideoActivity receives the same stream URL the inline player
							// uses, as the "path" extra.
							i.putExtra("path",ConstantsID.RtspUrl+ crazyPlayChildInfo.crazyUrl);
							i.setClass(context, FullVideoActivity.class);
							context.startActivity(i);
						}
					});

			initVideoView(crazyPlayChildInfo, crazyViewHolder.videoView,
					crazyViewHolder.crazyadapter_imageview_play,
					crazyViewHolder.crazyadapter_imageview,
					crazyViewHolder.progressBar);

			return convertView;
		}

		 /**
		  * Wires one row's video view. It attaches the shared controller, restores the thumbnail
		  * and play button and rewinds to 0 on completion, and hides them once the stream is
		  * prepared.
		  */
		 private void initVideoView(final CrazyPlayInfo.CrazyPlayChildInfo
		 childInfo,final CustomVideoView videoview,final ImageButton crazyadapter_imageview_play,final ImageView crazyadapter_imageview,final ProgressBar progressBar) {
		videoview.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoview);
		videoview.requestFocus();
		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			 crazyadapter_imageview_play.setVisibility(View.VISIBLE);
		 crazyadapter_imageview.setVisibility(View.VISIBLE);
		videoview.seekTo(0);

		}
		});
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
		 crazyadapter_imageview_play.setVisibility(View.GONE);
		 crazyadapter_imageview.setVisibility(View.GONE);
		}
		});

		// 点击播放按钮 停止其他播放
		crazyadapter_imageview_play.setOnClickListener(new View.OnClickListener() {
		@Override
				public void onClick(View v) {
					// 1.先停播其他视频
					for (int i = 0; i < videos.size(); i++) {
						CustomVideoView vv = videos
								.get(videos.keyAt(i));
						vv.stopPlayback();
					}
					// 2.显示所有播放按钮
					for (int i = 0; i < buttons.size(); i++) {
						ImageButton ib_play = buttons
								.get(buttons.keyAt(i));
						ib_play.setVisibility(View.VISIBLE);
					}
					// 3.当前视频播放
					if (!videoview.isPlaying()) { 
						try {
							Uri uri=Uri.parse(ConstantsID.RtspUrl+ childInfo.crazyUrl);
							videoview.setVideoURI(uri);
							videoview.start();
							crazyadapter_imageview.setVisibility(View.GONE);
							crazyadapter_imageview_play.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							// The spinner is hidden on a fixed timer rather than by the prepared
							// callback.
							startplayanddisappear(progressBar);
						} catch (Exception e) {
							Log.e("Crazy", e.getMessage());
						}
					}
					
				}
			});
		}
		 /**
		  * Posts message 1 with a 4000 ms delay, so the spinner goes away four seconds after play
		  * was pressed, whether or not the stream has started.
		  */
		 protected void startplayanddisappear(ProgressBar progressBar) {
		 Message msg=mhandler.obtainMessage();
		 msg.what=1;
		 msg.obj=progressBar;
		 mhandler.sendMessageDelayed(msg, 4000);
		 
		 }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 数据未加载时没有适配器
		if (adapter != null) {
			// Any change of scroll state hides the shared controller, so it does not stay over a
			// row that has scrolled away.
			adapter.getMediaController().hide();
		}
	}

	/**
	 * Nothing to do here, but the scroll listener interface requires the method.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
