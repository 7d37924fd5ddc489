/*
 * Shows one product's detail screen, keyed by the "prid" intent extra: any cached response is
 * drawn at once, then a background request fetches fresh data and redraws when the server answers
 * with sts 0. MoreDetailsData parses a response into the shared child list and image URL array,
 * and the handler passes control on the main thread to ChangeUiData, which binds the text, the
 * video player, the thumbnail strip and the two action buttons. Each button either launches an
 * installed resource or starts a ResourceDownload. The downloading flag blocks a second request or
 * download until a handler message or download callback clears it.
 */
package com.obbefen.arleague.arshow.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.beans.MoreDetailsInfo;
import com.obbefen.arleague.arshow.beans.ProductpackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.engine.ResourceDownload;
import com.obbefen.arleague.arshow.inter.OnDownloadListener;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.utils.CacheUtils;
import com.obbefen.arleague.arshow.utils.ConstantsID;
import com.obbefen.arleague.arshow.utils.CustomVideoView;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.ThreadManager;
import com.obbefen.arleague.arshow.utils.Util;

import java.util.ArrayList;

import me.miribex.context.MiribexContextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精品大全详情页
 * 
 * @ClassName: DetailActivity
 */
public class DetailActivity extends BaseActivity implements OnDownloadListener, OnClickListener {

	private ImageButton video_play;
	ImageButton video_imagebutton_fullscreen;
	private LinearLayout ll_play;
	private TextView tv_tryPlay;
	private TextView tv_joinHezi;
	ImageButton ib_back;
	private View v_play;
	private LinearLayout ll_loadingRank;
	// 图集介绍
	private LinearLayout Gallery_jieshao;
	private Gson gson;
	private TextView title_textview;
	CustomVideoView videoview;
	ImageView videoview_imageview_default;
	MediaController mediaController;
	TextView videoview_textview;
	MyApplication appcontext;
	Context context;
	private BitmapUtils bitmap;
	private BitmapUtils bitmapUtils;
	private ProgressBar progressBar;
	private TextView tv_load;
	private int currentPosition;
	boolean fullscreen = false;
	static final int disappear = 3;
	private MoreDetailsInfo mMoreDetailsInfo;
	private ArrayList<MoreDetailsInfo.MoreDetailsChildInfo> mMoreDetailsChildInfoList;
	private String retStr;
	private String prid;
	protected OnDownloadListener listener;
	protected boolean downloading;
	private String pid;
	private String showImage;
	String MoreDetailPager[];
	/**
	 * Messages come from MoreDetailsData, sometimes on a pool thread, and are handled on the main
	 * thread: 0 rebuilds the UI, 1 hides the loading strip and 2 turns its label into a retry
	 * prompt. A good parse sends 0 and then 1, so the UI is built before the strip is hidden.
	 */
	Handler mhandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 有数据
				ChangeUiData();
				break;

			case 1: // 如果有数据，隐藏
				ll_loadingRank.setVisibility(View.GONE);
				break;
			case 2: // 连接失败
				TextView tv_loadingRank = (TextView) ll_loadingRank.findViewById(R.id.tv_loadingRank);
				tv_loadingRank.setText("点击重新加载");
				break;
			default:
				break;
			}
			// Clearing the flag for every message ends the busy state set in initData, so a tap on
			// the loading strip can retry.
			downloading = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		appcontext = (MyApplication) getApplication();
		// Two loaders with different placeholders: this one is for the video poster. The one below
		// is for gallery thumbnails and decodes them as RGB_565, which uses half the memory per
		// pixel of ARGB_8888.
		bitmap = new BitmapUtils(this);
		bitmap.configDefaultLoadingImage(R.drawable.video_imageview_xiubao);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.bitmap_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		setContentView(R.layout.activity_detail);
		// Views are looked up before listeners attach to them, and initData runs last because a
		// cached parse can post UI updates that touch these views.
		initView();
		initListener();
		initData();
	}

	private void initListener() {
		ib_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 1 is also set by the back key and by onDestroy.
				setResult(1);
				finish();
			}
		});
		ll_loadingRank.setOnClickListener(this);
	}

	String path = Environment.getExternalStorageDirectory() + "/ARshow";

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		videoview = (CustomVideoView) findViewById(R.id.videoview);
		video_play = (ImageButton) findViewById(R.id.video_play);
		videoview_textview = (TextView) findViewById(R.id.videoview_textview);
		videoview_imageview_default = (ImageView) findViewById(R.id.videoview_imageview_default);
		Gallery_jieshao = (LinearLayout) findViewById(R.id.Gallery_jieshao);
		video_imagebutton_fullscreen = (ImageButton) findViewById(R.id.video_imagebutton_fullscreen);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		tv_load = (TextView) findViewById(R.id.tv_load);
		// The controller is attached to the video view only later, in ChangeUiData and onResume.
		mediaController = new MediaController(context);
		title_textview = (TextView) findViewById(R.id.tv_title);
		tv_tryPlay = (TextView) findViewById(R.id.tv_tryPlay);
		tv_joinHezi = (TextView) findViewById(R.id.tv_joinHezi);
		ll_play = (LinearLayout) findViewById(R.id.ll_play);
		v_play = (View) findViewById(R.id.v_play);

		ll_loadingRank = (LinearLayout) findViewById(R.id.i_loading);
	}

	/***
	 * 初始化数据
	 */
	public void initData() {
		// Set before the request starts, so taps on the loading strip are ignored until the
		// handler answers.
		downloading = true;
		listener = this;
		prid = getIntent().getStringExtra("prid");
		// The key is the request URL plus prid, the same key written after a successful fetch.
		// With both cache and network available, the screen is drawn twice.
		String cache = CacheUtils.getCache(appcontext.findfindProductById + prid, this);
		if (!TextUtils.isEmpty(cache)) {
			MoreDetailsData(cache);
		}
		getDataFromServer();
	}

	/**
	 * 查询数据
	 */
	private void selectDb(String pid) {
		// pid from the response is kept for the box button. The box check is keyed by pid while
		// the trial check is keyed by prid from the intent. The buttons get their click listener
		// only here, so they do nothing before the first data bind.
		this.pid = pid;
		if (new ResourceDao(this, ResourceConstant.getResourcePath(this)).hasRes(pid, "Hezi/")) {
			tv_joinHezi.setText("开始乐玩 ");
		} else {
			tv_joinHezi.setText("加入盒子 ");
		}
		if (new ResourceDao(this, ResourceConstant.getResourcePath(this)).hasRes(prid, "Shiwan/")) {
			tv_tryPlay.setText("试玩吧");
		} else {
			tv_tryPlay.setText("加入试玩");
		}
		tv_joinHezi.setOnClickListener(this);
		tv_tryPlay.setOnClickListener(this);
	}

	/**
	 * 开始玩
	 */
	private void startObbeFen(String resType, String id) {
		// Nothing happens if the resource is not found. The launch mode is 1 for "Hezi/" and 3 for
		// any other type.
		if (new ResourceDao(this, ResourceConstant.getResourcePath(this)).hasRes(id, resType)) {
			// 跳转启动
			ProductpackageInfo.ProductpackageChildInfo childInfo = new ResourceDao(this,
					ResourceConstant.getResourcePath(appcontext)).findResource(id, resType);
			int arShow;
			if (resType.equals("Hezi/")) {
				arShow = 1;
			} else {
				arShow = 3;
			}
			ResourceUtils.startActivity(childInfo, this, -1, null, arShow);

		}
	}

	/**
	 * 下载
	 * 
	 * @param resType
	 */
	private void downResource(String resType, String id) {
		if (!downloading) {// 当前没有任务，才会重新调用
			// Calling through the listener sets downloading before the dialog opens.
			// ResourceDownload later reports back through onCancel or onDone, which clear it. The
			// download is always built from the first child record.
			listener.onDownload();
			new ResourceDownload(this, ResourceConstant.getResourcePath(this), listener, resType,
					mMoreDetailsChildInfoList.get(0), true).showDownDialog();
		}
	}

	private void getDataFromServer() {

		// 获取版本信息
		final String version = (String) MiribexContextUtils.getVersions(this).get(0);

		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("model", "android");
					jsonObject.put("apkVersion", version);
					jsonObject.put("prid", prid);
					// The body is a one-element JSON array:
					// [{"model":"android","apkVersion":...,"prid":...}].
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(jsonObject);
					SyncHttp http = new SyncHttp(context);
					retStr = http.httpPostData(appcontext.findfindProductById, StringToJson.getJSONString(jsonArray));
					// When sts is not 0, the retry message is posted so the loading strip can be
					// tapped again.
					if (!TextUtils.isEmpty(retStr)) {
						// getInt throws if sts is missing or not a number, which lands in the
						// catch below with the no-network toast and the retry message.
						int retCode = new JSONObject(retStr).getInt("sts");
						if (retCode == 0) {
							MoreDetailsData(retStr);
							// The cache is written only after the parse succeeds. If parsing
							// throws, the old cache stays.
							CacheUtils.setCache(appcontext.findfindProductById + prid, retStr, DetailActivity.this);
						} else {
							mhandler.obtainMessage(2).sendToTarget();
						}
					} else {
						MiribexContextUtils.showToast(appcontext, "无法获取服务器数据");
						mhandler.obtainMessage(2).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					MiribexContextUtils.showToast(appcontext, R.string.no_network);
					mhandler.obtainMessage(2).sendToTarget();
				}
			}
		});

	}

	protected synchronized void MoreDetailsData(String retData) {
		gson = new Gson();
		// Only the first element of biz is ever read. If biz is null, no message is posted and the
		// loading strip stays as it is.
		mMoreDetailsInfo = gson.fromJson(retData, MoreDetailsInfo.class);
		mMoreDetailsChildInfoList = mMoreDetailsInfo.biz;
		if (mMoreDetailsChildInfoList != null) {

			showImage = mMoreDetailsChildInfoList.get(0).showImage;
			// Each ';'-separated image name gets the server address in front, so "a.jpg;b.jpg"
			// gives two full URLs. A value of ";;" splits to an empty array, so message 0 is
			// skipped and only the strip is hidden.
			String img[] = showImage.split(";");
			MoreDetailPager = new String[img.length];
			for (int i = 0; i < img.length; i++) {
				MoreDetailPager[i] = appcontext.serverIp + img[i];
			}

			if (mMoreDetailsChildInfoList != null && MoreDetailPager.length != 0) {

				Message msg = new Message();
				msg.what = 0;
				msg.obj = MoreDetailPager;
				mhandler.sendMessage(msg);

			}

			mhandler.obtainMessage(1).sendToTarget();
		}
	}

	/**
	 * Runs on the main thread and reads the fields MoreDetailsData filled in. A second call
	 * replaces every listener and rebuilds the thumbnails.
	 */
	public synchronized void ChangeUiData() {
		selectDb(mMoreDetailsChildInfoList.get(0).pid);// 查询数据库
		title_textview.setText(mMoreDetailsChildInfoList.get(0).title);
		videoview_textview.setText(Html.fromHtml(mMoreDetailsChildInfoList.get(0).context));
		bitmap.display(videoview_imageview_default, appcontext.serverIp + mMoreDetailsChildInfoList.get(0).photo);
		video_imagebutton_fullscreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// The full-screen activity gets the stream URL, the current playback position in
				// milliseconds and the title.
				i.putExtra("path", ConstantsID.RtspUrl + mMoreDetailsChildInfoList.get(0).path);
				i.putExtra("positionvideo", videoview.getCurrentPosition());
				i.putExtra("title", mMoreDetailsChildInfoList.get(0).title);
				i.setClass(context, FullVideoActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

			}
		});
		videoview.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoview);
		videoview.requestFocus();

		videoview.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				video_play.setVisibility(View.VISIBLE);
				videoview_imageview_default.setVisibility(View.VISIBLE);
				// Rewinding after completion shows the poster and play button over the first
				// frame.
				videoview.seekTo(0);

			}
		});
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				video_play.setVisibility(View.GONE);
				videoview_imageview_default.setVisibility(View.GONE);

				progressBar.setVisibility(View.INVISIBLE);
				tv_load.setVisibility(View.INVISIBLE);
			}
		});
		video_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap while playing does nothing. Otherwise the stream URI is set again and
				// started, and the progress views stay visible until onPrepared hides them.
				if (!videoview.isPlaying()) {
					Uri uri = Uri.parse(ConstantsID.RtspUrl + mMoreDetailsChildInfoList.get(0).path);
					videoview.setVideoURI(uri);
					videoview.start();
					videoview_imageview_default.setVisibility(View.GONE);
					video_play.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					tv_load.setVisibility(View.VISIBLE);
				}
			}
		});
		// 代码动态设置imageviewd的显示
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 120),
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 10, 10, 10);
		// Clearing first keeps the cache render and the server render from stacking duplicate
		// thumbnails.
		Gallery_jieshao.removeAllViews();
		for (int i = 0; i < MoreDetailPager.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bitmapUtils.display(imageView, MoreDetailPager[i]);
			Gallery_jieshao.addView(imageView, params);
			// Each thumbnail's click hands GalleryActivity the full URL array plus that
			// thumbnail's index, captured in a final copy.
			final int j = i;
			Gallery_jieshao.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GalleryActivity.class);
					intent.putExtra("int", MoreDetailPager);
					intent.putExtra("position", j);
					startActivity(intent);
				}
			});
		}
		String androidPath = mMoreDetailsChildInfoList.get(0).androidPath;
		String androidTryPath = mMoreDetailsChildInfoList.get(0).androidTryPath;
		// Row visibility: with both paths empty the row is hidden. With only one path present, the
		// other button and the divider are hidden. With both present, both buttons stay.
		if (TextUtils.isEmpty(androidPath) && TextUtils.isEmpty(androidTryPath)) {
			ll_play.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(androidPath)) {
				tv_joinHezi.setVisibility(View.GONE);
				v_play.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(androidTryPath)) {
				tv_tryPlay.setVisibility(View.GONE);
				v_play.setVisibility(View.GONE);
			}
			ll_play.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		// When not playing, the controller is reattached and the view seeks to the saved position,
		// then pauses. currentPosition is 0 until onPause saves a value.
		if (!videoview.isPlaying()) {
			videoview.setMediaController(mediaController);
			mediaController.setMediaPlayer(videoview);
			mediaController.show();
			videoview.requestFocus();
			videoview.seekTo(currentPosition);
			videoview.pause();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The position is saved only while playing, so a paused video keeps its earlier saved
		// position.
		if (videoview.isPlaying()) {
			currentPosition = videoview.getCurrentPosition();
			videoview.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// stopPlayback releases the media player held by the video view.
		videoview.stopPlayback();
		setResult(1);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with result 1, matching the back button in the header.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按了返回键，触发退出
			setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCancel() {
		downloading = false;
	}

	@Override
	public void onDone(Object obj) {
		if (obj != null) {
			// The download result is a String array whose third element is the resource type. A
			// finished "Hezi/" download only relabels the button, while a finished "Shiwan/"
			// download relabels and launches at once.
			String data[] = (String[]) obj;
			if (data[2].equals("Hezi/")) {
				tv_joinHezi.setText("开始乐玩");

			} else if ("Shiwan/".equals(data[2])) {
				tv_tryPlay.setText("试玩吧");
				startObbeFen("Shiwan/", prid);
			}
		}
		downloading = false;
	}

	@Override
	public void onDownload() {
		downloading = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tryPlay:
			// 试玩
			if (new ResourceDao(this, ResourceConstant.getResourcePath(this)).hasRes(prid, "Shiwan/")) {
				startObbeFen("Shiwan/", prid);
			} else {
				downResource("Shiwan/", prid);
			}
			break;
		case R.id.tv_joinHezi:
			// 加入盒子
			if (new ResourceDao(this, ResourceConstant.getResourcePath(this)).hasRes(pid, "Hezi/")) {
				startObbeFen("Hezi/", pid);
			} else {
				downResource("Hezi/", pid);
			}
			break;
		case R.id.i_loading:
			// The loading strip retries only when no fetch is running. initData reads the cache
			// again before fetching.
			if (!downloading) {
				initData();
			}
			break;
		}

	}
}
