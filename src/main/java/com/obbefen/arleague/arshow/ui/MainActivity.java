/*
 * Runs the home screen. On creation it opens the local database once to check it can be created,
 * then binds views and listeners, shows the last played "Hezi/" package, and fills the ad carousel
 * with bundled images until server ads arrive. The ad list and the version check are fetched on a
 * pool thread and parsed with Gson. Each posts a message code to the handler, so all view changes
 * happen on the main thread. A newer server version code leads to an update dialog, an APK
 * download to external storage and an install intent. A first-run guide steps through four overlay
 * images and stores a flag when it finishes. Back must be pressed twice within two seconds to
 * exit.
 */
package com.obbefen.arleague.arshow.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.MyApplication;
import com.obbefen.arleague.arshow.beans.ADWallPhotoInfo;
import com.obbefen.arleague.arshow.beans.MainApkVersionInfo;
import com.obbefen.arleague.arshow.beans.ProductpackageInfo.ProductpackageChildInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.db.ARshowSqliteHelper;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.internet.SyncHttp;
import com.obbefen.arleague.arshow.utils.AppManager;
import com.obbefen.arleague.arshow.utils.CustomToast;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.StringToJson;
import com.obbefen.arleague.arshow.utils.ThreadManager;
import com.obbefen.arleague.arshow.view.CustomDialog;
import com.obbefen.arleague.arshow.view.RollViewPager;
import com.obbefen.arleague.arshow.view.SlidingMenu;
import com.obbefen.arleague.arshow.view.MiribexImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.miribex.context.MiribexContextUtils;
import me.miribex.network.MiribexHttpUtils;
import me.miribex.sp.MiribexSPUtils;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

	/**
	 * Implements the click, load and touch callbacks itself, so the four home panels, the ad
	 * reload callback and the four guide images all route back into this activity's methods.
	 */
	public class MainActivity extends BaseActivity implements OnClickListener,OnLoadListener,OnTouchListener{
		RelativeLayout middle_RelativeLayout_1,rl_hezi,middle_RelativeLayout_3,rl_xiubao;
		private LinearLayout ll_dots;
		private List<View> mDosts;
		private RelativeLayout slidingmenu_RelativeLayout8;
		private RelativeLayout slidingmenu_RelativeLayout4;
		private RelativeLayout slidingmenu_RelativeLayout5;
		private RelativeLayout slidingmenu_RelativeLayout7;
		private PackageManager packageManager;
		private int clientVersionCode;
		/**
		 * Holds the running APK download so the progress dialog's cancel button can stop it; it is
		 * assigned in Downloadapk before the dialog can be shown.
		 */
		private HttpHandler<File> httpHandler;
		private String mainstr;
		/**
		 * Version entries from the last successful check; only element 0 is read, both for the
		 * code comparison and for the APK URL.
		 */
		private ArrayList<MainApkVersionInfo.MainApkVersionChildInfo>MainApkVersionChildInfoList;
		private MainApkVersionInfo mMainApkVersionInfo;
		/**
		 * Time of the last back press in milliseconds; starting at 0 makes the first press always
		 * fall into the "press again" branch.
		 */
		private long exitTime = 0;
		private String retStr;
		private ArrayList<ADWallPhotoInfo.ADWallPhotoChildInfo> mADWallPhotoChildInfoList;
		private ADWallPhotoInfo mADWallPhotoInfo;
		private Gson gson;
		/**
		 * Message code that the handler treats as "server ads arrived, rebuild the carousel"; it
		 * must stay equal to the case 2 label in handleMessage.
		 */
		private static int Photo = 2;
		private List<String> imageLists;
		Intent ImageIndicatorViewIntent;
		Intent questionmarkintent;
		RelativeLayout middle_view_1;
		ArrayList<ImageView> adList;
		SlidingMenu slidingmenu; 
		ImageView main_photo;
		RollViewPager adViewPager;
		ImageView adImageView;
		private ImageButton slidingmenu_person_quit;
		private MyApplication appContext;
		private SQLiteOpenHelper helper;
		private BitmapUtils bitmapUtils;
		private ImageView iv_recent;
		private MiribexImageView xiv_xiubao;
		/**
		 * Set by initData when at least one "Hezi/" entry exists; the rl_xiubao click reopens that
		 * package and, while this is null, sends the user to the ranking list instead.
		 */
		private ProductpackageChildInfo childInfo;
		/**广告数*/
		private static final int ADS_COUNT = 5;
		/**
		 * Appended to the class's simple name to form the key of the flag that records the guide
		 * has been completed.
		 */
		private static final String HOME_HELP = "_homeHelp";//指引
		LinearLayout ll_viewpager;
		private ImageView iv_startXiubao;
		private ImageView iv_startRank;
		private ImageView iv_startHezi;
		private ImageView iv_startFengwan;
		private View i_home;
		private ImageView slidingmenu_setting;
		
	//处理界面更新消息
		private Handler handler = new Handler(){
			// Created on the main thread in a field initializer, so every case runs on the UI
			// thread. Codes: 1 scrolls the pager, 2 rebuilds the carousel, 3 marks the icons and
			// shows the update dialog, 4 reports that no newer version exists (manual checks
			// only), 404 reports a network failure of the version check.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// The payload must be an Integer page index. No sender in this class posts
					// code 1.
					int currentItem = (Integer) msg.obj;
					adViewPager.setCurrentItem(currentItem);
					break;
				case 2:
					initAdViewPager();
					break;
				case 3:
					main_photo.setImageResource(R.drawable.main_person_message);
					slidingmenu_setting.setImageResource(R.drawable.slidingmenu_update_settting_message);
					Download();
					break;
				case 4:
					slidingmenu_setting.setImageResource(R.drawable.slidingmenu_update_settting);
					new CustomDialog.Builder(context)
					.setTitle(R.string.dialog_hint)
					.setMessage("当前已经是最新版本")
					.setPositiveButton(R.string.dialog_confirm,null).show();
					break;
				case 404:
					MiribexContextUtils.showToast(context, R.string.no_network);
					break;
				default:
					break;
				}
			}
		};
		/**
		 * Set to this activity in onCreate; the pool-thread runnables and the handler use it for
		 * HTTP helpers, dialogs and toasts.
		 */
		private Context context;
		
		/**
		 * 旧安装包是否仍存在
		 */
		private boolean hasFile = true;
	
		/**
		 * 初始化Activity
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			appContext = (MyApplication) getApplication();
			context = this;
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.video_imageview_xiubao);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.video_imageview_xiubao);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			try {
				// The database name is taken from the first element of getVersions and must be set
				// before getInstance, so that the helper is created with that name.
				ARshowSqliteHelper.dbName = (String) MiribexContextUtils.getVersions(this).get(0);
				helper = ARshowSqliteHelper.getInstance(this,ResourceConstant.getResourcePath(this));
				// Opening a writable database creates it if needed. Any exception here only shows
				// the toast, and the finally block closes the helper, so later data access goes
				// through ResourceDao rather than this helper.
				helper.getWritableDatabase();
			} catch (Exception e) {
				MiribexContextUtils.showToast(this, "您的手机没有获取ROOT权限，否则【秀宝】功能无法使用！");
			}finally{
				if (helper != null) {
					helper.close();
				}
			}
			
			
			// Runs after setContentView and the BitmapUtils setup, because init finds views and
			// loads images through bitmapUtils.
			init();
		}
		
		/**
		 * Shows the most recently played package from the "Hezi/" entries, using element 0 of the
		 * DAO result. The preview path is the resource path plus androidPath plus ".jpg", so
		 * "/res/" with "Hezi/a" gives "/res/Hezi/a.jpg". An empty or null result hides the preview
		 * and shows the "add" image instead. onRestart calls this again to refresh the view.
		 */
		private void initData() {
			ResourceDao dao = new ResourceDao(MainActivity.this, ResourceConstant.getResourcePath(this));
			ArrayList<ProductpackageChildInfo> findHeziAll = dao.findHeziAll("Hezi/");
			if (findHeziAll==null||findHeziAll.size()<=0) {
				xiv_xiubao.setVisibility(View.GONE);
				iv_recent.setImageDrawable(getResources().getDrawable(R.drawable.ar_xiubao_add));
			}else {
				childInfo = findHeziAll.get(0);
				bitmapUtils.display(xiv_xiubao, new StringBuilder().append(ResourceConstant.getResourcePath(this)).append(childInfo.androidPath).append(".jpg").toString());
				iv_recent.setImageDrawable(getResources().getDrawable(R.drawable.ar_xiubao_last));
				xiv_xiubao.setVisibility(View.VISIBLE);
			}
		}
	
		/**
		 * 服务器获取广告图片
		 */
		private void adsWallDataFromServer() {
			//在线程池中新建线程去执行网络请求
			ThreadManager.getInstance().createLongPool().execute(new Runnable() {
				@Override
				public void run() {
					// The request body is a one-element JSON array like
					// [{"start":"0","limit":"5"}], with both values sent as strings. Any exception
					// is only printed, so the carousel keeps its bundled images.
					try {
						//把请求的参数设置好
						JSONObject param=new JSONObject();
						param.put("start", "0");
						param.put("limit", ADS_COUNT+"");
						JSONArray params=new JSONArray();
						params.put(param);
						//请求网络数据并且获取返回的字符串
						SyncHttp syncHttp=new SyncHttp(context);
						// A blocking POST, which is acceptable here because this runs on a pool
						// thread, not the UI thread.
						retStr = syncHttp.httpPostData(appContext.adswall,StringToJson.getJSONString(params));
						//解析返回的字符数据
						AdsparseData(retStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		/**
		 * 解析服务器返回数据
		 * 
		 * @param response
		 *            返回的字符串
		 */
		protected void AdsparseData(String response) {
			// Called on the worker thread, so it only stores the parsed list and posts message 2.
			// The handler then rebuilds the carousel on the main thread, and only when the list is
			// not empty.
			gson = new Gson();
			mADWallPhotoInfo = gson.fromJson(response, ADWallPhotoInfo.class);
			mADWallPhotoChildInfoList = mADWallPhotoInfo.biz;
				if(mADWallPhotoChildInfoList.size()!=0){
				//使用Handler发送信息，切换UI进行图片加载
				Message message = handler.obtainMessage();
				message.what = Photo;
				handler.sendMessage(message);
			}
		}
	
		/**
		 * Called once from init with no server data, and again through message 2 once ads arrive.
		 * initDot must run first, because the new RollViewPager receives the freshly built mDosts
		 * list.
		 */
		private void initAdViewPager() {
			// The dot count matches the page count: the server list's size when it has entries,
			// otherwise ADS_COUNT (5) for the bundled images.
			initDot(mADWallPhotoChildInfoList!=null&&mADWallPhotoChildInfoList.size()>0 ? mADWallPhotoChildInfoList.size() : ADS_COUNT);
			imageLists = new ArrayList<String>();
			List<ImageView> imageList = new ArrayList<ImageView>();
			if (mADWallPhotoChildInfoList!=null&&mADWallPhotoChildInfoList.size()>0) {
				for (int i = 0; i < mADWallPhotoChildInfoList.size(); i++) {
					imageLists.add(new StringBuilder().append(appContext.serverIp).append(mADWallPhotoChildInfoList.get(i).photo).toString());
					ImageView iv_ad = new ImageView(MainActivity.this);
					bitmapUtils.display(iv_ad, new StringBuilder().append(appContext.serverIp).append(mADWallPhotoChildInfoList.get(i).photo).toString());
					imageList.add(iv_ad);
					setAdListener(iv_ad,i);
				}
			}else {
				for (int i = 0; i < ADS_COUNT; i++) {
					// Bundled fallback images are numbered from 1: i = 0 gives
					// "assets/img/ads1.jpg", through "ads5.jpg" for i = 4.
					String assetsId = "assets/img/ads"+(i+1)+".jpg";
					imageLists.add(assetsId); 
					ImageView iv_ad = new ImageView(MainActivity.this);
					bitmapUtils.display(iv_ad, assetsId);
					imageList.add(iv_ad);
					setAdListener(iv_ad,i);
				}
			}
			// A new pager is built on each call. Clearing ll_viewpager before adding it keeps the
			// second build, after server data arrives, from stacking on top of the first.
			RollViewPager mViewPager = new RollViewPager(this,imageList,mDosts);
			mViewPager.start();
			ll_viewpager.removeAllViews();
			ll_viewpager.addView(mViewPager);
		}
	
		/**
		 * With server ads, a tap opens DetailActivity with the prid of that position. With only
		 * bundled images, a tap retries the ad request when the network check returns non-zero,
		 * and otherwise shows the no-network toast.
		 */
		private void setAdListener(ImageView iv, final int position) {
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mADWallPhotoChildInfoList!=null&&mADWallPhotoChildInfoList.size()!=0) {
						Intent i = new Intent(MainActivity.this,DetailActivity.class);
						i.putExtra("prid", mADWallPhotoChildInfoList.get(position).prid);
						startActivity(i);
					}else {
						if (MiribexHttpUtils.isNetworkAvailable(MainActivity.this)!=0) {
							MiribexContextUtils.showToastCenter(MainActivity.this, "正在加载，请稍后...");
							MainActivity.this.adsWallDataFromServer();
						}else {
							MiribexContextUtils.showToast(MainActivity.this, R.string.no_network);
						}
					}
				}
			});
		}
	
		/**
		 * Rebuilds the indicator row from scratch: each dot is a 6 dp square with 5 px side
		 * margins, and only the first dot starts focused. mDosts is replaced, not cleared, so a
		 * pager built earlier keeps its old list.
		 */
		private void initDot(int size) {
			ll_dots.removeAllViews();
			mDosts = new ArrayList<View>();
			for (int i = 0; i < size; i++) {
				View view = new View(this);
				LayoutParams params = new LayoutParams(MiribexContextUtils.dp2px(this, 6), MiribexContextUtils.dp2px(this, 6));
				params.setMargins(5, 0, 5, 0);
				view.setLayoutParams(params);
				if (i == 0) {
					view.setBackgroundResource(R.drawable.dot_focused);
				} else {
					view.setBackgroundResource(R.drawable.dot_normal);
				}
				mDosts.add(view);
				ll_dots.addView(view);
			}
		}
		/**
		 * 初始化新Activity
		 */
		private void init(){
			// initView must come first, because the listeners and initData use the views it finds.
			// initAdViewPager then shows the bundled ads at once, before the asynchronous server
			// request replaces them.
			initView();
			initListener();
			initData();
			initAdViewPager();
			adsWallDataFromServer();
		}
		/**
		 * 设置控件的点击监听
		 */
		private void initListener() {
			middle_RelativeLayout_1.setOnClickListener(this);
			rl_hezi.setOnClickListener(this);
			middle_RelativeLayout_3.setOnClickListener(this);
			rl_xiubao.setOnClickListener(this);
			slidingmenu_RelativeLayout8.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A manual check (isMe true): a reply with a non-zero sts shows the "already
					// the latest version" dialog, which the automatic check started in initView
					// does not.
					DownloadVersion(true);
				}
			});
			slidingmenu_RelativeLayout4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this,ViewPagerActivity.class));
					overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				}
			});
			slidingmenu_RelativeLayout5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent adviceintent = new Intent(MainActivity.this,AdviceActivity.class);
					startActivity(adviceintent);
					overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				}
			});
			slidingmenu_RelativeLayout7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent aboutusintent = new Intent(MainActivity.this,AboutusActivity.class);
					startActivity(aboutusintent);
					overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				}
			});
			main_photo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					slidingmenu.toggle();
				}
			});
			slidingmenu_person_quit.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					return ;
				}
			});
		}
	
		private void initView() {
			middle_RelativeLayout_1 = (RelativeLayout) findViewById(R.id.middle_RelativeLayout_1);
			rl_hezi = (RelativeLayout) findViewById(R.id.rl_hezi);
			middle_RelativeLayout_3 = (RelativeLayout) findViewById(R.id.middle_RelativeLayout_3);
			rl_xiubao = (RelativeLayout) findViewById(R.id.rl_xiubao);
			// Passing false leaves the parent views free to intercept touches that start on these
			// four panels.
			middle_RelativeLayout_1.requestDisallowInterceptTouchEvent(false);
			rl_hezi.requestDisallowInterceptTouchEvent(false);
			middle_RelativeLayout_3.requestDisallowInterceptTouchEvent(false);
			rl_xiubao.requestDisallowInterceptTouchEvent(false);
			ll_viewpager = (LinearLayout) findViewById(R.id.ll_viewpager);
			ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
			
			// Found before the version check starts because handler cases 3 and 4 change its
			// image. Those messages are handled only after onCreate returns, so views found later
			// in this method are also ready by then.
			slidingmenu_setting = (ImageView) findViewById(R.id.slidingmenu_setting);
			//判断是否更新版本
			try {
				packageManager = getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
				clientVersionCode = packageInfo.versionCode;
				// Starts the automatic version check (isMe false). A failure to read the package
				// info skips the check entirely.
				DownloadVersion(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			slidingmenu_RelativeLayout8 = (RelativeLayout) findViewById(R.id.slidingmenu_RelativeLayout8);
			slidingmenu_RelativeLayout4 = (RelativeLayout) findViewById(R.id.slidingmenu_RelativeLayout4);
			slidingmenu_RelativeLayout5 = (RelativeLayout) findViewById(R.id.slidingmenu_RelativeLayout5);
			slidingmenu_RelativeLayout7 = (RelativeLayout) findViewById(R.id.slidingmenu_RelativeLayout7);
			main_photo = (ImageView) findViewById(R.id.main_photo);
			slidingmenu = (SlidingMenu) findViewById(R.id.id_menu);
			slidingmenu_person_quit = (ImageButton) findViewById(R.id.slidingmenu_person_quit);
			iv_recent = (ImageView)findViewById(R.id.iv_recent);
			xiv_xiubao = (MiribexImageView) findViewById(R.id.xiv_xiubao);
			xiv_xiubao.setType(3);
			
			// The guide views are looked up and given touch listeners only while the flag is
			// unset. onTouch is therefore reached only when these fields are non-null.
			if (!MiribexSPUtils.getBoolean(this, getClass().getSimpleName()+HOME_HELP)) {
			i_home = findViewById(R.id.i_home);
			iv_startXiubao = (ImageView) findViewById(R.id.iv_startXiubao);
			iv_startRank = (ImageView) findViewById(R.id.iv_startRank);
			iv_startHezi = (ImageView) findViewById(R.id.iv_startHezi);
			iv_startFengwan = (ImageView) findViewById(R.id.iv_startFengwan);
			
			iv_startXiubao.setOnTouchListener(this);
			iv_startRank.setOnTouchListener(this);
			iv_startHezi.setOnTouchListener(this);
			iv_startFengwan.setOnTouchListener(this);
			i_home.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Shows the update notes in a dialog that cannot be dismissed by touching outside. "Update
		 * now" starts Downloadapk, and the refuse button only closes the dialog. The text size is
		 * set after show because getTv_msg is used only once the dialog has been shown.
		 */
		protected void Download() {
			String updateInfor = getString(R.string.update_infor) + getString(R.string.update_1) + getString(R.string.update_2) + getString(R.string.update_3);
			CustomDialog.Builder builder = new CustomDialog.Builder(this).setTitle("检测到新版本").setMessage(updateInfor).setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Downloadapk();
				}
			}).setNegativeButton("残忍拒绝", null);
			builder.show(android.view.Gravity.START).setCanceledOnTouchOutside(false);
			builder.getTv_msg().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	
		/**
		 * Downloads the APK to ARshow.apk in the external storage root and shows horizontal
		 * progress. The back button only hides the dialog while the download continues; the cancel
		 * button also stops the download through httpHandler.
		 */
		protected void Downloadapk() {
			final ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("更新中");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);
			progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE,getText(R.string.resource_back), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					progressDialog.dismiss();
	
				}
			});
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,getText(R.string.resource_cancel), new DialogInterface.OnClickListener() {
	
				public void onClick(DialogInterface dialog, int which) {
					httpHandler.cancel();
					progressDialog.dismiss();
				}
			});
			HttpUtils httpUtils = new HttpUtils();
			// Reached only from the update dialog, which appears after message 3. By then
			// MainparseData has filled MainApkVersionChildInfoList, so element 0's apkUrl is
			// available.
			httpHandler = httpUtils.download(appContext.serverIp+MainApkVersionChildInfoList.get(0).apkUrl,
							Environment.getExternalStorageDirectory() + "/ARshow.apk", true,
							new RequestCallBack<File>() {
	
								@Override
								public void onStart() {
									super.onStart();
									progressDialog.show();
								}
	
								@Override
								public void onSuccess(
										ResponseInfo<File> responseInfo) {
	
									progressDialog.dismiss();
									File file = new File(Environment.getExternalStorageDirectory(), "ARshow.apk");
									// The install intent is sent only if the file is really
									// present at the expected path; otherwise the resource error
									// toast is shown.
									if (file.exists()) {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "ARshow.apk")),"application/vnd.android.package-archive");
										MainActivity.this.startActivityForResult(intent, 0);
									} else
										MiribexContextUtils.showToast(context,getText(R.string.resource_error).toString());
								}
	
								@Override
								public void onFailure(HttpException exception,
										String error) {
									progressDialog.dismiss();
	
									// Three outcomes: a permission-denied error shows the SD card
									// toast; the "maybe the file has downloaded completely"
									// message with an existing file deletes that file and reopens
									// the update dialog; any other error only closes the progress
									// dialog.
									if (error.contains("EACCES (Permission denied)")) {
										MiribexContextUtils.showToast(appContext,"您的SD卡存在问题，请检查");
									} else {
											File file = new File(Environment.getExternalStorageDirectory(),"ARshow.apk");
											if(error.equals("maybe the file has downloaded completely")
													&& file.exists()){
												MiribexContextUtils.showToast(getBaseContext(),"发现旧版本的秀宝盒子，删除后继续下载");
												try {
													FileUtils.forceDelete(file);
													hasFile = false;
												} catch (IOException e) {
													e.printStackTrace();
												}
												if (!hasFile)
													Download();
											}
									}
								}
	
								@Override
								public void onLoading(long total, long current,boolean isUploading) {
									// Progress is shown in whole MiB using integer division:
									// 5,500,000 of 12,000,000 bytes shows 5 of 11. A file under 1
									// MiB gets a maximum of 0.
									progressDialog.setProgress((int) (current / (1024 * 1024)));
									progressDialog.setMax((int) (total / (1024 * 1024)));
									super.onLoading(total, current, isUploading);
								}
	
							});
		}
		/**
		 * Posts [{"code": clientVersionCode}] to versionUrl on a pool thread and passes the reply
		 * on with isMe. Any exception, including a parse failure inside MainparseData, posts 404,
		 * which shows the no-network toast.
		 */
		private void DownloadVersion(final boolean isMe) {
			//在线程池中新建线程去执行网络请求
			ThreadManager.getInstance().createLongPool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						//把请求的参数设置好
						JSONObject mainjson=new JSONObject();
						mainjson.put("code", clientVersionCode);
						JSONArray mainparams=new JSONArray();
						mainparams.put(mainjson);
						//请求网络数据并且获取返回的字符串
						SyncHttp syncHttp=new SyncHttp(context);
						mainstr = syncHttp.httpPostData(appContext.versionUrl,StringToJson.getJSONString(mainparams));
						//解析返回的字符数据
						MainparseData(mainstr,isMe);
					} catch (Exception e) {
						e.printStackTrace();
						handler.obtainMessage(404).sendToTarget();
					}
				}
			});
	}
		/**
		 * 解析服务器返回数据
		 * 
		 * @param response
		 *            返回的字符串
		 */
		protected void MainparseData(String response, boolean isMe) {
			// Runs on the worker thread. sts 0 is treated as success. The server's code is a
			// string converted with Integer.valueOf, so client 7 against "8" posts message 3. With
			// sts 0 and no newer code, nothing is posted even for a manual check. A non-zero sts
			// posts 4 only when isMe is true.
			gson = new Gson();
			mMainApkVersionInfo = gson.fromJson(response, MainApkVersionInfo.class);
			if (mMainApkVersionInfo.sts==0) {
				MainApkVersionChildInfoList = mMainApkVersionInfo.biz;
				if (clientVersionCode<(Integer.valueOf(MainApkVersionChildInfoList.get(0).code))) {	
					//使用Handler发送信息，提示更新
					Message mainmsg = handler.obtainMessage();
					mainmsg.what = 3;
					handler.sendMessage(mainmsg);		
				}
			}else if (isMe) {
				handler.obtainMessage(4).sendToTarget();
			}
		}
	
		//四个按键点击事件
		@Override
		public void onClick(View v) {
			// Routes the four home panels. The rl_xiubao panel has no break, but it is the last
			// case, so nothing falls through.
			switch (v.getId()) {
			case R.id.middle_RelativeLayout_1:	
				startActivity(new Intent(context, RankingListActivity.class));		
				break;
			case R.id.rl_hezi:			
				startActivity(new Intent(this,ResourceActivity.class));			
				break;
			case R.id.middle_RelativeLayout_3:			
				startActivity(new Intent(this,CrazyPlayActivity.class));
				break;
			case R.id.rl_xiubao:
				if (childInfo!=null) {
					ResourceDao dao2 = new ResourceDao(MainActivity.this, ResourceConstant.getResourcePath(this));
					// Reloads the package by pid from the DAO, so the latest stored record is used
					// rather than the copy read in initData.
					ProductpackageChildInfo findResource = dao2.findResource(childInfo.pid, "Hezi/");
					ResourceUtils.startActivity(findResource, MainActivity.this, -1, "您正在进入的是上次玩过的【"+findResource.name+"】", 1);
				}else {
					Intent rankingintent = new Intent(context, RankingListActivity.class);
					// Marks the ranking list as opened because no package has been played yet.
					rankingintent.putExtra("isFirst", true);
					startActivity(rankingintent);					
				}					
			}
		}
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// For example, a first press at t = 10,000 ms shows the toast and stores 10,000; a
			// second press at 11,500 ms (a gap of 1,500, which is not over 2,000) exits the app
			// and the process. A later press restarts the two-second window.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((System.currentTimeMillis() - exitTime) > 2000) { 
					CustomToast.showToast(context,"再按一次退出程序呦", 3000);
					exitTime = System.currentTimeMillis();
					return true;
				} else {		
					AppManager.getAppManager().AppExit(getApplicationContext()); 
					System.exit(0);
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		@Override
		public void onLoad() {
			// The OnLoadListener callback simply repeats the ad request; the carousel is rebuilt
			// only if the reply has entries.
			adsWallDataFromServer();
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			// Refreshes the "last played" preview when the user returns, since a package may have
			// been opened in the meantime.
			initData();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.iv_startXiubao:
				iv_startXiubao.setVisibility(View.GONE);
				iv_startRank.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_startRank:
				iv_startRank.setVisibility(View.GONE);
				iv_startHezi.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_startHezi:
				iv_startHezi.setVisibility(View.GONE);
				iv_startFengwan.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_startFengwan:
				i_home.setVisibility(View.GONE);
				MiribexSPUtils.setBoolean(this, getClass().getSimpleName()+HOME_HELP, true);
				break;

			default:
				break;
			}
			return true;
		}
	}
