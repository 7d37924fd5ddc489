/*
 * Runs a Unity AR scene under an inflated overlay of Android controls, shows a simulated loading
 * bar, and turns Unity screenshots into a share panel. onCreate builds the overlay, starts
 * LoadTask ticking every 100 ms through mHandler, and sends the package path to Unity as JSON.
 * When unityMessageHandler receives what 0, the ticks switch to HIDE_VIEW mode, which finishes the
 * bar at 100 and reveals the controls and the first-run help. The photo button asks Unity for a
 * screenshot; a worker thread waits for the file, re-encodes it and posts message 2 to show it.
 * The share buttons then send either that copy or an album pick, as chosen by flag.
 */
package com.obbefen.arleague.arshow.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.constants.ARUnityConstant;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.inter.OnVisibilityListener;
import com.obbefen.arleague.arshow.utils.ThreadManager;
import com.obbefen.arleague.arshow.utils.UnityHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.miribex.date.MiribexDateUtil;
import me.miribex.log.MiribexLogUtils;
import me.miribex.sp.MiribexSPUtils;

@SuppressLint("HandlerLeak")
public class ARunityActivity extends UnityPlayerActivity implements
		android.view.View.OnClickListener, OnVisibilityListener {
	RelativeLayout rl_ar;
	/**
	 * start matches the handler's start case; the finished-screenshot message uses the literal 2,
	 * which equals camera.
	 */
	private final int start = 1;
	private final int camera = 2;
	protected static final int LOAD_MSG = 0;
	RelativeLayout unity_camera_light;
	ImageButton ar_camera, ar_light;
	boolean ar_camera_flag = false;
	boolean ar_light_flag = false;
	LinearLayout metaio_relativelayout;
	ImageButton metaio_back, metaio_lock, metaio_photo;
	boolean flaglock = false;
	RelativeLayout loading_index;
	private NumberProgressBar loading_indicator;
	private String packagePath;
	private TimerTask mTimeTask;
	private UnityPlayer mUnityPlayer;
	private Dialog progressDialog;
	/**
	 * Shared tick count for both loading phases; each LOAD_MSG or HIDE_VIEW tick adds 1 here and 1
	 * to the bar, so the two stay in step until the reset at 100.
	 */
	private int counter = 0;
	View view = null;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;

	private ImageView dialog_screen_imageview;
	private TextView dialog_screen_imagebutton_sharealbum;
	private TextView dialog_screen_imagebutton_sina;
	private TextView dialog_screen_imagebutton_wexin;
	private TextView dialog_screen_imagebutton_wexincomment;
	private ImageButton dialog_screen_imagebutton_cancle1;
	private RelativeLayout dialog_screen_relativeLayout;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	public Timer mTimer;
	SimpleDateFormat formatter;
	Date date;
	long currentTime;
	private static final int HIDE_VIEW = 3;
	private String activityName;
	private int arShow;
	FrameLayout fl_help;
	ImageView iv_help,iv_unity_last_play;
	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is added, so it comes before
		// super.onCreate and before the overlay is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Inflated with no parent; setupViewStatic later attaches it with addContentView so it
		// sits on top of the Unity view.
		view = LayoutInflater.from(ARunityActivity.this).inflate(
				R.layout.unityactivity, null);// Setup activity layout
		bitmapUtils = new BitmapUtils(this);
		rl_ar = (RelativeLayout) view.findViewById(R.id.rl_ar);
		loading_index = (RelativeLayout) view.findViewById(R.id.loading_index);
		unity_camera_light = (RelativeLayout) view
				.findViewById(R.id.unity_camera_light);
		metaio_relativelayout = (LinearLayout) view
				.findViewById(R.id.metaio_relativelayout);
		metaio_back = (ImageButton) view.findViewById(R.id.metaio_back);
		metaio_lock = (ImageButton) view.findViewById(R.id.metaio_lock);
		metaio_photo = (ImageButton) view.findViewById(R.id.metaio_photo);
		fl_help = (FrameLayout) view.findViewById(R.id.fl_help);

		//新手提示是否第一次来到unity 页面
		iv_unity_last_play = (ImageView) view.findViewById(R.id.iv_unity_last_play);
		iv_unity_last_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_unity_last_play.setVisibility(View.GONE);
			}
		});


		ar_camera = (ImageButton) view.findViewById(R.id.ar_camera);
		ar_camera = (ImageButton) view.findViewById(R.id.ar_camera);
		iv_help = (ImageView) view.findViewById(R.id.iv_help);
		iv_help.setOnClickListener(this);
		dialog_screen_relativeLayout = (RelativeLayout) view
				.findViewById(R.id.dialog_screen_relativeLayout);
		dialog_screen_imageview = (ImageView) view
				.findViewById(R.id.dialog_screen_imageview);
		dialog_screen_imagebutton_sharealbum = (TextView) view
				.findViewById(R.id.dialog_screen_imagebutton_sharealbum);
		dialog_screen_imagebutton_sina = (TextView) view
				.findViewById(R.id.dialog_screen_imagebutton_sina);
		dialog_screen_imagebutton_wexincomment = (TextView) view
				.findViewById(R.id.dialog_screen_imagebutton_wexincomment);
		dialog_screen_imagebutton_wexin = (TextView) view
				.findViewById(R.id.dialog_screen_imagebutton_wexin);
		dialog_screen_imagebutton_cancle1 = (ImageButton) view
				.findViewById(R.id.dialog_screen_imagebutton_cancle1);
		// 加载显示框
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("加载中，请稍候...");

		mUnityPlayer = new UnityPlayer(this);

		setupViewStatic();
		loading_indicator = (NumberProgressBar) view.findViewById(R.id.loading_indicator);
		loadTask=new LoadTask();
		// First tick after 100 ms; each LOAD_MSG tick reposts loadTask, so the bar climbs about 1
		// per 100 ms.
		mHandler.postDelayed(loadTask, delayTime);

		Intent intent = getIntent();

		// -1 when the extra is absent; only 1 enables the automatic reveal at 95 and the last-play
		// hint.
		arShow = intent.getIntExtra("arShow", -1);
		activityName=intent.getStringExtra("activityName");
		// 传递数据给unity
		String unityStr = loadBundle(intent);
		UnityPlayer.UnitySendMessage("ARStart", "GoToScene", unityStr);

		metaio_back.setOnClickListener(this);
		metaio_lock.setOnClickListener(this);
		metaio_photo.setOnClickListener(this);
		ar_camera.setOnClickListener(this);

		// 创建文件夹
		directory = getPicturesDirectory();

		dialog_screen_imagebutton_cancle1
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_screen_relativeLayout.setVisibility(View.GONE);
						metaio_back.setEnabled(true);
						metaio_lock.setEnabled(true);
						metaio_photo.setEnabled(true);
						// bit holds the decoded capture from initCanera; the panel is closed, so
						// its pixels are released here.
						if (bit != null) {
							bit.recycle();
						}
					}
				});
		// 从相册选取照片
		dialog_screen_imagebutton_sharealbum
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getImageFromAlbum();
						// flag true makes the share methods send realPath, the album pick, instead
						// of screenshotFile2.
						flag = true;
					}

				});
		// 分享微博
		dialog_screen_imagebutton_sina
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showShareSinaweibo();
					}
				});
		// 微信朋友圈分享
		dialog_screen_imagebutton_wexincomment
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showShareWeiXincomment();
					}
				});
		// 微信好友分享
		dialog_screen_imagebutton_wexin
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showShareWeiXin();
					}
				});

	}

	/**
	 * SECOND_ENTER is saved before the help is shown, so the full help appears automatically only
	 * on the first visit. Later visits show the short hint for 5 s, and only when LAST_PLAY is
	 * unset and arShow is 1.
	 */
	private void showHelper() {
		//根据进入次数显示提示
		if(!MiribexSPUtils.getBoolean(this, ARUnityConstant.SECOND_ENTER)){
			//首次进入unity页直接弹出提示
			MiribexSPUtils.setBoolean(this,ARUnityConstant.SECOND_ENTER,true);
			showHelperView();
		}else{
			//不是第一次进入
			if(!MiribexSPUtils.getBoolean(this, ARUnityConstant.LAST_PLAY)&&arShow==1){
				iv_unity_last_play.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						iv_unity_last_play.setVisibility(View.GONE);
					}
				}, 5*1000);
			}

		}
	}

	/**
	 * The chosen image comes back in onActivityResult under request code 200.
	 */
	protected void getImageFromAlbum() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
		bit.recycle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
			Uri imageuri = null;
			try {
				// A cancelled pick gives null data, so getData throws; the catch closes the panel
				// and re-enables the three buttons.
				imageuri = data.getData();
			} catch (Exception e) {
				dialog_screen_relativeLayout.setVisibility(View.GONE);
				metaio_back.setEnabled(true);
				metaio_lock.setEnabled(true);
				metaio_photo.setEnabled(true);
			}
			if (imageuri != null) {
				realPath = getRealPathFromURI(imageuri);
				if (realPath != null) {
					bitmapUtils.display(dialog_screen_imageview,realPath);
				}
			}
		}
	}

	/**
	 * Reads the DATA column of the first row of the query. Any failure, such as no cursor, an
	 * empty result or a missing column, falls back to the URI's own path, so a file URI for
	 * /sdcard/x.jpg still yields /sdcard/x.jpg.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}

	/**
	 * 微信好友分享
	 */
	public void showShareWeiXin() {
		ShareParams sp = new ShareParams();
		sp.setText("快来分享你的快乐时光吧");
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_IMAGE);

		// flag false means the latest capture copy is sent; flag true means the album image is
		// sent.
		if (!flag) {
			sp.setImagePath(screenshotFile2.getAbsolutePath());// 本地图片
		} else {
			sp.setImagePath(realPath);// 本地图片
		}

		Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
		// Only completion gives feedback, as a toast; errors and cancellation are ignored.
		weixin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// 成功返回
				Toast.makeText(ARunityActivity.this, "分享成功",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		weixin.share(sp);

	}

	/**
	 * 微信朋友圈分享
	 */
	public void showShareWeiXincomment() {
		ShareParams sp = new ShareParams();
		sp.setTitle("秀宝盒子");
		sp.setText("快来分享你的快乐时光吧");
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setShareType(Platform.SHARE_IMAGE);
		if (!flag) {
			sp.setImagePath(screenshotFile2.getAbsolutePath());// 本地图片
		} else {
			sp.setImagePath(realPath);// 本地图片
		}
		// Moments is looked up by its platform name string rather than a class constant.
		Platform weixincomment = ShareSDK.getPlatform("WechatMoments");
		weixincomment.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// 成功返回
				Toast.makeText(ARunityActivity.this, "分享成功",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		weixincomment.share(sp);
	}

	/**
	 * 新浪微博分享
	 */
	public void showShareSinaweibo() {
		ShareParams sp = new ShareParams();
		sp.setText("快来分享你的快乐时光吧");
		if (!flag) {
			sp.setImagePath(screenshotFile2.getAbsolutePath());// 本地图片
		} else {
			sp.setImagePath(realPath);// 本地图片
		}
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// 成功返回
				Toast.makeText(ARunityActivity.this, "分享成功",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});
		weibo.share(sp);

	}

	// 加载ar unity布局文件
	public void setupViewStatic() {
		Log.d("setupViewStatic", "setupViewStatic");
		// Runs on the UI thread of Unity's current activity, because the overlay must be added
		// there; view has to be inflated before this call.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// 将布局叠加到unity界面上
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				UnityPlayer.currentActivity.addContentView(view, params);
			}
		});
	}

	/**
	 * One reusable instance posts a message with its current what. It switches from LOAD_MSG to
	 * HIDE_VIEW on the second phase, and removeCallbacksAndMessages cancels it like any other
	 * post.
	 */
	private class LoadTask implements Runnable {
		private int what=LOAD_MSG;

		public void setWhat(int what){
			this.what=what;
		}

		@Override
		public void run() {
			mHandler.obtainMessage(what).sendToTarget();
		}
	}

	private String loadBundle(Intent intent) {
		packagePath = intent.getStringExtra("packagePath");
		JsonObject json = new JsonObject();
		json.addProperty("packagePath", packagePath);
		return json.toString();
	}

	/**
	 * Gson target for the JSON passed to unityMessageHandler, for example {"what":0,"data":"x"}.
	 */
	private class UnityBean {
		public int what;
		public String data;
	}
	private LoadTask loadTask;
	private long delayTime=100;

	public void unityMessageHandler(String json) {
		Gson gson = new Gson();
		UnityBean unity = gson.fromJson(json, UnityBean.class);
		// Only what 0 has an effect; every other value is ignored.
		switch (unity.what) {
			case 0:
				mHandler.sendEmptyMessage(HIDE_VIEW);
				break;
			default:
				break;
		}
	}

	/**
	 * Created when the activity is constructed, so messages run on the main thread, where the
	 * views may be changed.
	 */
	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case start:
				// Closes the progress dialog after 7 s if it is still open.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}
				},7000);

				break;
			case LOAD_MSG:

				loading_indicator.incrementProgressBy(1);
				counter = counter + 1;
				// At 100 ms per tick, the bar reaches 95 after about 9.5 s and stops there. All
				// pending posts are cleared. With arShow 1 the controls appear 3 s later;
				// otherwise the bar waits for HIDE_VIEW to finish.
				if (counter == 95) {
					loading_indicator.setProgress(95);
					// 异常关闭LOAD
					// 倒计时
					mHandler.removeCallbacksAndMessages(null);
					if (arShow==1 ) {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								loading_index.setVisibility(View.GONE);
								metaio_relativelayout.setVisibility(View.VISIBLE);
								unity_camera_light
										.setVisibility(View.VISIBLE);
								progressDialog.dismiss();
							}
						}, 3000);
					}
				} else {
					mHandler.postDelayed(loadTask, delayTime);
				}
				return;
			// Sent by initCanera with the saved copy's path in obj. The scan registers the new
			// file with the media store so galleries can list it.
			case 2:
				progressDialog.dismiss();
				String screenpath = (String) msg.obj;
				dialog_screen_relativeLayout.setVisibility(View.VISIBLE);
				bitmapUtils.display(dialog_screen_imageview,screenpath);
				MediaScannerConnection.scanFile(ARunityActivity.this,
						new String[] { screenpath }, null, null);
				break;
				//成功之后进行处理
			case HIDE_VIEW:

				loading_indicator.incrementProgressBy(1);
				counter = counter + 1;

				//修改定时器任务
				loadTask.setWhat(HIDE_VIEW);
				//模拟前进
				mHandler.postDelayed(loadTask, 500);
				if(counter==100){
					loading_indicator.setProgress(100);
					counter = 0;
					loading_index.setVisibility(View.GONE);
					metaio_relativelayout.setVisibility(View.VISIBLE);
					unity_camera_light.setVisibility(View.VISIBLE);
					progressDialog.dismiss();
					// The repost made just above is already queued, so this removal is what stops
					// the ticks at 100.
					mHandler.removeCallbacksAndMessages(null);

					//处理第一次，第二次点击逻辑
					showHelper();
				}

				//更新一次时间
				String resourcePath = ResourceConstant.getResourcePath(ARunityActivity.this);
				ResourceDao dao = new ResourceDao(ARunityActivity.this, resourcePath);
				//刷新数据库
				dao.lastUpdateTime(getIntent().getStringExtra("pid"), "Hezi/");

				break;
			default:
				break;
			}
		};
	};
	Bitmap bit;
	boolean flag;

	/**
	 * Decodes twice: the first pass reads only the bounds, the second decodes at the computed
	 * sample size for a 270x480 target.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 270, 480);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// The smaller of the two ratios is used, so neither side drops far below the target.
		// Example: 1000x1500 gives height round(3.125)=3 and width round(3.70)=4, so the sample
		// size is 3. Images within 270x480 keep 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.metaio_back:
			setResult();
			mUnityPlayer.quit();
			break;
		case R.id.metaio_lock:
			// flaglock and the button's selected state toggle together, so the button shows the
			// lock state sent to Unity.
			if (!flaglock) {
				flaglock = true;
				metaio_lock.setSelected(true);
				UnityPlayer.UnitySendMessage("ARCamera", "Lock", "");
			} else {
				flaglock = false;
				metaio_lock.setSelected(false);
				UnityPlayer.UnitySendMessage("ARCamera", "UnLock", "");
			}
			break;
		case R.id.metaio_photo:
			try {

				// The buttons stay disabled until the share panel's cancel button, a failed
				// album pick or a failed capture re-enables them, so only one capture runs at a time.
				metaio_back.setEnabled(false);
				metaio_lock.setEnabled(false);
				metaio_photo.setEnabled(false);
				progressDialog.show();
				flag = false;
				// The old fixed-name file is removed first, so initCanera's exists check only
				// finds a screenshot made by this press.
				new File(Environment.getExternalStorageDirectory()
						+ "/DCIM/Camera/screenshot_arshow.jpg").delete();
				UnityPlayer.UnitySendMessage("ARCamera", "TakeScreenShot", "");// 点击拍照
				initCanera();
			} catch (Exception e) {
				Log.e("TestActivity", e.getMessage() + "");
				Toast.makeText(ARunityActivity.this, e.getMessage() + "",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_help:
			showHelperView();
			break;
		// 摄像头调整
		case R.id.ar_camera:
			UnityPlayer.UnitySendMessage("ARCamera", "TurnCameraFacing", "");
			break;
		}
	}

	/*
	 * 显示新手提示
	 */
	private void showHelperView() {
		// The visibility check keeps a second UnityHelper from being built while help is showing;
		// onVisibility undoes this.
		if(fl_help.getVisibility()!=View.VISIBLE){
			new UnityHelper(this, fl_help);

			fl_help.setVisibility(View.VISIBLE);
			ar_camera.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves the root view's drawing cache as a timestamped full-quality JPEG and shows the bitmap
	 * in the share panel.
	 */
	private void screenShot(View v) {
		path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/"
				+ MiribexDateUtil.getTime("yyyy-MM-dd_HH-mm-ss") + ".jpg";
		View view = v.getRootView();

		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		if (bitmap != null) {
			System.out.println("bitmap got!");
			try {
				FileOutputStream out = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

				dialog_screen_relativeLayout.setVisibility(View.VISIBLE);
				dialog_screen_imageview.setImageBitmap(bitmap);

			} catch (Exception e) {
				MiribexLogUtils.e(getClass(), e.getMessage());
			}
		}
	}

	// 新建文件夹
	File directory;
	String path, realPath;
	File screenshotFile, screenshotFile2;

	public void initCanera() {
		// Runs on a pool thread, so the 7 s sleep never blocks the UI. Results go back through
		// mHandler, either as message 2 or through restoreAfterCapture, because views must be
		// changed on the main thread.
		ThreadManager.getInstance().createShortPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Fixed 7 s wait, then the fixed file path is read. If the file does not exist
					// by then, the dialog is closed and the buttons are enabled again.
					Thread.sleep(7000);

					path = Environment.getExternalStorageDirectory()
							+ "/DCIM/Camera/screenshot_arshow.jpg";
					screenshotFile = new File(path);

					if (screenshotFile.exists()) {
						bit = BitmapFactory.decodeFile(path);
						try {
							// A timestamped copy at quality 80 gives each capture its own file, so
							// the fixed name can be reused by the next capture.
							screenshotFile2 = new File(Environment
									.getExternalStorageDirectory()
									+ "/DCIM/Camera", "screenshot2_"
									+ System.currentTimeMillis() + ".jpg");

							screenshotFile2.createNewFile();
							Log.e("screenshotFile2",
									screenshotFile2.getAbsolutePath() + "");
							FileOutputStream out = new FileOutputStream(
									screenshotFile2);

							try {
								boolean result = bit.compress(
										Bitmap.CompressFormat.JPEG, 80, out);
								Log.e("bit.compress", "压缩成功" + result);
							} finally {// 关闭操作
								out.close();
							}
							Message message = mHandler.obtainMessage();
							message.what = 2;
							message.obj = screenshotFile2.getAbsolutePath();
							mHandler.sendMessage(message);

						} catch (Exception e) {
							e.printStackTrace();
							restoreAfterCapture();
						}

					} else {
						restoreAfterCapture();
					}
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Posts to the main handler because it is called from the worker thread.
	 */
	private void restoreAfterCapture() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				metaio_back.setEnabled(true);
				metaio_lock.setEnabled(true);
				metaio_photo.setEnabled(true);
			}
		});
	}

	// 捕获返回键按下事件，两次按下才退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the toast and stores t. Another press within 2000
			// ms quits; a press at t+2500 shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再点一次退出",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				setResult();
				mUnityPlayer.quit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Result code 1 is set only when the caller passed RankingListActivity's simple name as
	 * activityName.
	 */
	private void setResult() {
		//从排行榜进入时设置返回结果
		if(activityName.equals(RankingListActivity.class.getSimpleName())){
			setResult(1);
		}
	}



	/**
	 * Works only while external storage is mounted. A directory's children are deleted recursively
	 * first, so the final delete runs on an empty directory.
	 */
	public static void deleteFile(File file) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) && file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	private File getPicturesDirectory() {
		File directory = null;
		try {
			directory = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"ARshow");

			// try to create
			if (!directory.mkdirs() && !directory.isDirectory()) {
				directory = new File(Environment.getExternalStorageDirectory(),
						"Pictures");
			}

			// try to create
			if (!directory.mkdirs() && !directory.isDirectory()) {
				directory = Environment.getDataDirectory();
			}
			directory = directory.getAbsoluteFile();
		} catch (Exception e) {
			Log.e("path.getAbsoluteFile()", e.getMessage() + "");
			directory = null;
		}

		return directory;
	}

	/**
	 * Opens the one-key share UI for screenshotFile2 with SSO disabled, so a capture must have
	 * finished first.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("快来分享你的快乐时光吧");
		Log.e("screenshotFile2", screenshotFile2.getAbsolutePath() + "");
		oks.setImagePath(screenshotFile2.getAbsolutePath());
		oks.setComment("快来分享你的快乐时光吧");// 评论
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");
		// 启动分享GUI
		oks.show(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unity playback follows the activity lifecycle: resumed here and paused in onPause.
		mUnityPlayer.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult();
		mUnityPlayer.quit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onVisibility() {
		// Reverses showHelperView: brings back the camera button, hides the help layer and drops
		// its children.
		ar_camera.setVisibility(View.VISIBLE);
		fl_help.setVisibility(View.GONE);
		fl_help.removeAllViews();
	}
}
