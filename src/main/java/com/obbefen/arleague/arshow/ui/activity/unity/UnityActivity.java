/*
 * Hosts a Unity AR scene for one resource package and overlays Android controls on it: loading
 * progress, lock, camera switch, screenshot and share, voice recording with pitch variants, and
 * speech-driven summoning. Unity talks to this activity by calling unityMessageHandler with a JSON
 * string that carries a numeric "what" code. That JSON is parsed into the shared unityJson field,
 * and run() then dispatches on the code on the UI thread. Replies go back through
 * UnityPlayer.UnitySendMessage, mostly to the ARCamera object's recvMsg. A progress loop driven by
 * LoadTask and mHandler runs until Unity reports the scene loaded, and only then does a 5-second
 * heartbeat ping start. Usage counters fill StatisticsCountInfo and StatisticsDurationInfo
 * objects, which are reported when the user leaves through the back button or back key.
 */
package com.obbefen.arleague.arshow.ui.activity.unity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galdavex.cloud.OnVoiceListener;
import cn.galdavex.cloud.XfyunSummon;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsCountInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsDurationInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUnityPlayInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUnitySendUi;
import com.obbefen.arleague.arshow.beans.unity.UnityBinPackage;
import com.obbefen.arleague.arshow.beans.unity.UnityRecord;
import com.obbefen.arleague.arshow.beans.unity.UnitySummon;
import com.obbefen.arleague.arshow.constants.ARUnityConstant;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.engine.statistics.StatisticsUnityPlayUtil;
import com.obbefen.arleague.arshow.engine.statistics.StatisticsUtil;
import com.obbefen.arleague.arshow.engine.unity.BinPackageEngine;
import com.obbefen.arleague.arshow.inter.OnDownloadBinListener;
import com.obbefen.arleague.arshow.inter.OnVisibilityListener;
import com.obbefen.arleague.arshow.inter.statistics.IStatisticsEvent;
import com.obbefen.arleague.arshow.listener.MyOrientationEventListener;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.home.ResourceManagerActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;
import com.obbefen.arleague.arshow.ui.activity.unity.loadweb.WebActivity;
import com.obbefen.arleague.arshow.utils.UnityHelper;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;
import com.obbefen.arleague.arshow.utils.bluetooth.UnityBluetoothFactory;
import com.obbefen.arleague.arshow.utils.bluetooth.UnityBluetoothReceived;
import com.obbefen.arleague.arshow.utils.unity.JointJsonUtils;
import com.obbefen.arleague.arshow.view.progressbar.NumberProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.norletra.jni.ExtAudioRecorder;
import org.xutils.x;

/**
 * Besides being the activity, the class acts as several callbacks at once: as a Runnable it
 * processes unityJson on the UI thread, and it also receives download results from
 * BinPackageEngine, speech results from XfyunSummon, and broadcast events from the Bluetooth
 * receivers.
 */
@SuppressLint("HandlerLeak")
public class UnityActivity extends UnityPlayerActivity implements View.OnClickListener, OnVisibilityListener, OnVoiceListener, Runnable,
        OnDownloadBinListener, IStatisticsEvent<ResourcePackageInfo.ResourcePackage>, UnityBluetoothReceived {

    /**
     * LOAD_MSG and HIDE_VIEW are the what values that LoadTask sends to mHandler, and MSG_CAMERA
     * is sent from initCamera's worker thread once the screenshot copy is ready.
     */
    protected static final int LOAD_MSG = 0;
    protected static final int MSG_ERROR = 1;
    private static final int MSG_CAMERA = 2;
    private static final int HIDE_VIEW = 3;
    /**
     * Set to true by Unity's heartbeat reply (code 100101001) and cleared on every heartRunnable
     * tick, so when it is false at the next tick, that ping went unanswered.
     */
    private boolean isAlive;
    /**
     * Heartbeat period in milliseconds, used both for the first post in loadSuccess and for every
     * repost inside heartRunnable.
     */
    public static final int heartInterval = 5000;
    private String GETMESSAGE = "getMessage";
    private String OPENBLUERECEVICE = "openBlueRecevice";
    private UnityPlayer unityPlayer;
    private RelativeLayout loading_index;
    private NumberProgressBar loading_indicator;
    private LoadTask loadTask;
    /**
     * Reset value for voicePortCount once the voice-interface count has been reported in the
     * 1020001 statistics case.
     */
    private final int VOICEPORTCOUNT = 0;
    /**
     * Running total of missed heartbeats for this activity instance; it is copied into
     * heartCountInfo.count on each miss.
     */
    private int heartCount;
    private StatisticsUnityPlayUtil statisticsUnityPlayUtil;
    private RelativeLayout rl_unityCamera;
    private LinearLayout ll_unityOperator;
    private FrameLayout fl_help;
    private ImageButton metaio_back;
    private ImageButton metaio_lock;
    private ImageView iv_ar_camera;
    private ImageButton metaio_photo;
    private ImageView iv_help;
    private FrameLayout fl_unity_share;
    private ImageView iv_share_picture;
    private TextView dialog_screen_imagebutton_wexincomment;
    private TextView dialog_screen_imagebutton_wexin;
    private ImageView iv_unity_close;
    private ImageButton ib_refreshComplete;
    private ImageButton ib_stopRecord;
    private ImageButton ib_stopComplete;
    private ImageButton ib_summonStop;
    private ImageButton ib_summon;
    private ImageButton ib_record;
    private ImageButton ib_dashu;
    private ImageButton ib_my;
    private ImageButton ib_lovely;
    private LinearLayout ll_speak;
    private Dialog progressDialog;
    /**
     * Mirrors whether the AR camera is locked; it flips on metaio_lock clicks and is also set by
     * Unity's voice lock and unlock codes 1036 and 1037, which keeps the next tap toggling the
     * right way.
     */
    private boolean flaglock = false;
    private int mState = UART_PROFILE_DISCONNECTED;
    private static final int UART_PROFILE_CONNECTED = 20;
    private static final int UART_PROFILE_DISCONNECTED = 21;
    private static final int REQUEST_SELECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Number of progress ticks handled so far; the loop stops at 95, and loadSuccess resets it to
     * 0.
     */
    private int counter = 0;
    private Timer timer;
    private TimerTask task;
    private XfyunSummon xfyunSummon;
    private UnityRecordEngine recordEngine;
    private ExtAudioRecorder extAudioRecorder;
    private String UNTIYSEND = "untiy_send";
    private ResourcePackageInfo.ResourcePackage resourcePackage;
    /**
     * Time of the last back-key press that only showed the quit toast; a second press within 2000
     * ms of it exits.
     */
    private long exitTime = 0;
    private String activityName;
    private int arShow;
    private View rootView;
    private UnitySummon unitySummonBean;
    private UnityRecord unityRecord;
    private BinPackageEngine binPackageEngine;
    private boolean flag = false;
    private String path;
    private File newScreenFile;
    private Map<String, BroadcastReceiver> stringBroadcastReceiverMap;
    private String realPath;
    private MyOrientationEventListener myOrientationEventListener;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private Handler mHandler;
    /**
     * Interval in milliseconds between progress ticks, so reaching tick 95 takes about 9.5
     * seconds.
     */
    private long delayTime = 100;
    /**
     * Recognition mode passed to xfyunSummon.speak; it is set to 1020 or 1033 by the matching
     * Unity message, and endVoice receives it back to decide where the words go.
     */
    private int msgType;
    /**
     * Shared attribute map for MobclickAgent events; the "type" entry written on a summon click
     * stays in the map and goes out with later share and record events as well.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private Gson gson = new Gson();
    /**
     * True while one bin package download is in flight; new download requests are then only queued
     * in idMap, and onDone or onCancel clears it.
     */
    private boolean isDownload;
    /**
     * Pending bin package downloads keyed by package Id, so a repeated request with the same Id
     * replaces the earlier entry instead of queuing twice.
     */
    private Map<String, UnityBinPackage> idMap = new HashMap<String, UnityBinPackage>();
    /**
     * Last message received from Unity; unityMessageHandler writes it and run() reads it on the UI
     * thread.
     */
    private JSONObject unityJson;
    private StatisticsDurationInfo computeInfo;
    // 判断是不是第一个进来
    private boolean firstMessage = true;
    /**
     * Set by Unity codes 1010050 and 1010051; loadSuccess reads it so the controls stay hidden if
     * Unity hid them before loading finished.
     */
    private boolean appButtonHide;
    private StatisticsUIRemain statisticsUIRemain;
    private StatisticsCountInfo statisticsUnityInfo;
    static {
        // The native audio libraries are loaded once, when the class is initialised and before any
        // instance exists.
        System.loadLibrary("soundtouch");
        System.loadLibrary("soundstretch");
    }

    public UnityActivity() {
        // The Handler is created in the constructor, so it binds to the looper of the thread that
        // builds the activity, and messages posted from worker threads are handled there.
        mHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOAD_MSG:
                        // 实时更新消息
                        loading_indicator.incrementProgressBy(1);
                        counter++;
                        // 消息值
                        if (counter == 95) {
                            // Passing null clears every pending callback and message, including
                            // the next LoadTask post, which ends the loop.
                            mHandler.removeCallbacksAndMessages(null);
                        } else {
                            // Reposting the same LoadTask keeps the loop going one tick per
                            // delayTime; for example, tick 40 is reached about 4 seconds after
                            // initData.
                            mHandler.postDelayed(loadTask, delayTime);
                        }

                        break;
                    case HIDE_VIEW:
                        // Clears any remaining LoadTask posts before the overlay is removed; the
                        // package is then stamped with the current time, marked as no longer new,
                        // and saved through ResourceManager before the tutorial check.
                        mHandler.removeCallbacksAndMessages(null);
                        // 如果为3的话,为加载更新消息
                        loadSuccess();

                        // 修改时间
                        resourcePackage.lastTime = ArshowDateUtil
                                .getTime("yyyy-MM-dd HH:mm:ss");

                        // 每次启动时间只匹配一次
                        resourcePackage.isNew = false;
                        ResourceManager.updateResourcePackage(resourcePackage);

                        // 教学
                        showHelper();

                        break;
                    case MSG_CAMERA:
                        // Closes the progress dialog that the metaio_photo click opened while the
                        // screenshot file was being waited for.
                        progressDialog.dismiss();

                        String screenpath = (String) msg.obj;
                        // msg.obj is the absolute path of the copied screenshot, which is loaded
                        // into the share preview before the share panel is shown.
                        x.image().bind(iv_share_picture, screenpath);

                        fl_unity_share.setVisibility(View.VISIBLE);
                        ArshowContextUtil.toast(getString(R.string.image_save_to_photo));
                        break;

                    default:
                        break;
                }
            }
        };
    }

    private String loadBundle(Intent intent) {
        // The package is read from the extra keyed by the ResourcePackage class's simple name, so
        // the caller must use that same key.
        resourcePackage = intent.getParcelableExtra(ResourcePackageInfo.ResourcePackage.class.getSimpleName());
        // recordEngine must already exist here, which holds only because init runs initProperty
        // before initData calls this method.
        recordEngine.setSoundPath(ResourceConstant.getResourcePath() + resourcePackage.resourceURI
                + File.separator);
        JsonObject json = new JsonObject();
        json.addProperty("packagePath", resourcePackage.resourceURI);
        // Produces a one-property JSON object such as {"packagePath":"<resourceURI>"}, which
        // initData passes to Unity's GoToScene.
        return json.toString();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen dwell timing starts before super.onCreate, and onDestroy closes it by computing
        // the elapsed duration.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.HOME_CRAZY_PLAY_ACTIVITY;
        // The title-less window feature has to be requested before super.onCreate sets up the
        // content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // 父类中创建的 UnityPlayer
        unityPlayer = a;
        // init inflates into unityPlayer, so the assignment above must come first.
        init();
        // The orientation listener is given the camera, photo, back, lock and help views and is
        // only enabled when the device can report orientation; onDestroy disables it.
        myOrientationEventListener = new MyOrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL, iv_ar_camera, metaio_photo, metaio_back,
                metaio_lock, iv_help);

        // 检测是否支持获取屏幕旋转方向
        if (myOrientationEventListener.canDetectOrientation()) {
            // 方向改变，启用监听
            myOrientationEventListener.enable();
        }

    }

    /**
     * 方法功能： 初始化activity
     */
    private void init() {
        // 找到符合类型的views
        initView();
        // 设置相应的监听器
        initListener();
        // 初始相应的属性
        initProperty();
        // 初始相应的数据
        initData();
    }

    private void initView() {
        statisticsUnityPlayUtil = new StatisticsUnityPlayUtil(this);
        // Inflating with unityPlayer as root attaches the overlay layout on top of the Unity view
        // and returns unityPlayer itself, so every findViewById below searches the combined
        // hierarchy.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_unity, unityPlayer);

        loading_index = (RelativeLayout) rootView.findViewById(R.id.loading_index);
        rl_unityCamera = (RelativeLayout) rootView.findViewById(R.id.rl_unityCamera);
        ll_unityOperator = (LinearLayout) rootView.findViewById(R.id.ll_unityOperator);
        metaio_back = (ImageButton) rootView.findViewById(R.id.metaio_back);
        metaio_lock = (ImageButton) rootView.findViewById(R.id.metaio_lock);
        metaio_photo = (ImageButton) rootView.findViewById(R.id.metaio_photo);
        fl_help = (FrameLayout) rootView.findViewById(R.id.fl_help);
        iv_ar_camera = (ImageView) rootView.findViewById(R.id.iv_ar_camera);
        iv_help = (ImageView) rootView.findViewById(R.id.iv_help);
        fl_unity_share = (FrameLayout) rootView.findViewById(R.id.fl_unity_share);
        iv_share_picture = (ImageView) rootView.findViewById(R.id.iv_share_picture);
        dialog_screen_imagebutton_wexincomment = (TextView) rootView
                .findViewById(R.id.dialog_screen_imagebutton_wexincomment);
        dialog_screen_imagebutton_wexin = (TextView) rootView
                .findViewById(R.id.dialog_screen_imagebutton_wexin);
        iv_unity_close = (ImageView) rootView.findViewById(R.id.iv_unity_close);
        loading_indicator = (NumberProgressBar) rootView.findViewById(R.id.loading_indicator);

        // One dialog instance is shared: it is shown while a screenshot is pending, dismissed by
        // MSG_CAMERA, and dismissed again by loadSuccess.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中，请稍候...");

        ib_refreshComplete = (ImageButton) rootView.findViewById(R.id.ib_refreshComplete);
        ib_stopRecord = (ImageButton) rootView.findViewById(R.id.ib_stopRecord);
        ib_stopComplete = (ImageButton) rootView.findViewById(R.id.ib_stopComplete);
        ib_summonStop = (ImageButton) rootView.findViewById(R.id.ib_summonStop);
        ib_summon = (ImageButton) rootView.findViewById(R.id.ib_summon);
        ib_record = (ImageButton) rootView.findViewById(R.id.ib_record);
        ib_dashu = (ImageButton) rootView.findViewById(R.id.ib_dashu);
        ib_my = (ImageButton) rootView.findViewById(R.id.ib_my);
        ib_lovely = (ImageButton) rootView.findViewById(R.id.ib_lovely);
        ll_speak = (LinearLayout) rootView.findViewById(R.id.ll_speak);
        // 获取蓝牙以及发送器的注册状态
        UnityBluetoothFactory unityBluetoothFactory = new UnityBluetoothFactory(this);
        // The factory returns the receivers keyed by the strings held in GETMESSAGE and
        // OPENBLUERECEVICE; initData registers both of them and onDestroy unregisters them with
        // the same keys.
        stringBroadcastReceiverMap = unityBluetoothFactory.setReceviceMap();

    }

    private void initListener() {
        ib_refreshComplete.setOnClickListener(this);
        ib_stopComplete.setOnClickListener(this);
        ib_stopRecord.setOnClickListener(this);
        ib_summon.setOnClickListener(this);
        ib_record.setOnClickListener(this);
        ib_dashu.setOnClickListener(this);
        ib_my.setOnClickListener(this);
        ib_lovely.setOnClickListener(this);
        ll_speak.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        metaio_back.setOnClickListener(this);
        metaio_lock.setOnClickListener(this);
        metaio_photo.setOnClickListener(this);
        iv_ar_camera.setOnClickListener(this);
        iv_unity_close.setOnClickListener(this);
        dialog_screen_imagebutton_wexincomment.setOnClickListener(this);
        dialog_screen_imagebutton_wexin.setOnClickListener(this);
    }

    private void initProperty() {

        int[] screenSize = ArshowContextUtil.getScreenSize();
        // The share panel is sized to two thirds of the screen in each direction, with the
        // division done first; a 1080 by 1920 screen gives 1080/3*2 = 720 by 1920/3*2 = 1280,
        // centred.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenSize[0] / 3 * 2, screenSize[1] / 3 * 2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl_unity_share.setLayoutParams(lp);

        xfyunSummon = new XfyunSummon(this, this);
        recordEngine = new UnityRecordEngine(this);
        // This first recorder instance is replaced in startRecord, which calls getInstanse again
        // before every recording.
        extAudioRecorder = ExtAudioRecorder.getInstanse(false);

    }

    private void initData() {
        // Defaults to -1 when the extra is missing; only a value of 1 lets showHelper display the
        // tutorial.
        arShow = getIntent().getIntExtra("arShow", -1);
        loadTask = new LoadTask();
        // Starts the progress loop at once, before Unity has been asked to load the scene.
        mHandler.postDelayed(loadTask, delayTime);
        activityName = getIntent().getStringExtra("activityName");
        // loadBundle sets resourcePackage, so it must run before the statistics call below and
        // before initMessageData, both of which read it.
        String unityStr = loadBundle(getIntent());
        // 统计数据
        YouMengStatistic.statisticsButton(getString(R.string.ar_product), resourcePackage.title,
                YouMengStatistic.AR_COME_IN, this);
        // Tells the ARStart object in Unity to load the package scene; Unity answers later with
        // what 0 on success or -1 on failure.
        UnityPlayer.UnitySendMessage("ARStart", "GoToScene", unityStr);
        // The openBlueRecevice receiver listens for the UNTIYSEND action that service_init
        // broadcasts, and the getMessage receiver listens for MESSAGEDATA.
        setIntentFilter(TransferdataKey.UNTIYSEND, stringBroadcastReceiverMap.get(OPENBLUERECEVICE));
        setIntentFilter(TransferdataKey.MESSAGEDATA, stringBroadcastReceiverMap.get(GETMESSAGE));
        initMessageData();
    }

    /**
     * 注册对应的广播接收器
     */
    private void setIntentFilter(String key, BroadcastReceiver receive) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(key);
        registerReceiver(receive, filter);

    }

    /**
     * Sends the UNTIYSEND broadcast that the receiver registered in initData picks up; run() calls
     * this when Unity's 1038 message has isBluetooth set to "1".
     */
    private void service_init() {
        Intent bindIntent = new Intent();
        bindIntent.setAction(TransferdataKey.UNTIYSEND);
        sendBroadcast(bindIntent);
    }

    private void initMessageData() {
        // The engine works in the package's own resource directory, and this activity receives its
        // onDownload, onDone and onCancel callbacks.
        binPackageEngine = new BinPackageEngine(this, ResourceConstant.getResourcePath()
                + resourcePackage.resourceURI + File.separator);
        // 启动时间
        computeInfo = new StatisticsDurationInfo();
        computeInfo.startTime = ArshowDateUtil.getTime();
        // 数量统计
        statisticsUnityInfo = new StatisticsCountInfo();
        statisticsUnityInfo.startTime = ArshowDateUtil.getTime();

    }

    /**
     * 方法功能：第一次进入，显示教程
     */
    private void showHelper() {
        // The tutorial appears only while the SECOND_ENTER preference is unset and the launch
        // passed arShow 1.
        if (!MiribexSPUtils.getBoolean(this, ARUnityConstant.SECOND_ENTER) && arShow == 1) {
            // The flag is written before the tutorial is shown, so even an interrupted first
            // showing is not repeated on later launches.
            MiribexSPUtils.setBoolean(this, ARUnityConstant.SECOND_ENTER, true);
            showHelperView();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the image-pick request with code 200 is handled; every other result just goes to
        // the superclass.
        if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
            Uri uri = null;
            try {
                // When the picker returns no Intent, this call throws, and the catch closes the
                // share panel and re-enables the three buttons that share mode had disabled.
                uri = data.getData();
            } catch (Exception e) {
                fl_unity_share.setVisibility(View.GONE);
                metaio_back.setEnabled(true);
                metaio_lock.setEnabled(true);
                metaio_photo.setEnabled(true);
            }
            if (uri != null) {
                // A null path leaves the current preview image as it is.
                realPath = getRealPathFromURI(uri);
                if (realPath != null) {
                    x.image().bind(iv_share_picture, realPath);
                }
            }
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        String ret;
        try {
            String[] proj = {
                MediaStore.Images.Media.DATA
            };
            // Looks up the file path in the DATA column of the image row the content URI points
            // to.
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            ret = cursor.getString(column_index);
        } catch (Exception e) {
            // If the lookup fails for any reason, the URI's own path component is used as the
            // result.
            ret = contentUri.getPath();
        }
        return ret;
    }

    private void shareSdk(final String platformName, final View v) {
        // The share work is posted to the UI thread because it enables and disables the clicked
        // view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button is disabled during the share call to block repeated taps and is
                // re-enabled right after the call returns.
                v.setEnabled(false);
                Bitmap topBitmap = null;
                // 压缩下
                if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
                    topBitmap = adjustImage(newScreenFile.getAbsolutePath());
                }
                ShareLikeEngine.getInstance(null, UnityActivity.this, 4, null)
                        .shareSdkShare(topBitmap, newScreenFile.getAbsolutePath(), null,
                                platformName, null, false);

                v.setEnabled(true);
                MobclickAgent.onEvent(ArshowApp.app, "android_unity_share", map);
            }
        });

    }

    // 调整图片的大小
    private Bitmap adjustImage(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and the
        // bitmap it returns is not used.
        opt.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        int picWidth = opt.outWidth;
        int picHeight = opt.outHeight;

        // 获取屏幕宽度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // 根据屏幕大小计算采样大小
        opt.inSampleSize = 1;
        // The sample size is taken from the longer side against the matching screen side using
        // integer division; a 2160x1080 image on a 1080-wide screen gives 2, while a 1500x900
        // image gives 1500/1080 = 1, which is no reduction.
        if (picWidth > picHeight) {
            if (picWidth > screenWidth) {
                opt.inSampleSize = picWidth / screenWidth;
            }
        } else {
            if (picHeight > screenHeight) {
                opt.inSampleSize = picHeight / screenHeight;
            }
        }

        // 根据采样大小加载图片
        opt.inJustDecodeBounds = false;
        // The second decode applies inSampleSize and returns the reduced bitmap, or null if the
        // file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(path, opt);
        return bitmap;
    }

    /**
     * Runs when the HIDE_VIEW message arrives: the progress state is reset, the loading overlay is
     * removed, the controls are shown unless Unity hid them, and the first heartbeat is scheduled.
     */
    private void loadSuccess() {

        counter = 0;
        loading_indicator.setProgress(100);
        loading_indicator.setVisibility(View.GONE);
        loading_index.setVisibility(View.GONE);
        ll_unityOperator.setVisibility(appButtonHide ? View.GONE : View.VISIBLE);
        rl_unityCamera.setVisibility(appButtonHide ? View.GONE : View.VISIBLE);
        progressDialog.dismiss();
        // Heartbeats begin only after loading completes, with the first ping about 5 seconds
        // later.
        heartHandler.postDelayed(heartRunnable, heartInterval);

    }

    /**
     * Entry point for messages from Unity, which may arrive on a non-UI thread; the JSON is parsed
     * here and the work is handed to run() on the UI thread.
     */
    public void unityMessageHandler(String json) {
        try {
            unityJson = new JSONObject(json);
            // runOnUiThread runs run() immediately if already on the UI thread, and otherwise
            // queues it.
            runOnUiThread(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_help:
                showHelperView();
                YouMengStatistic.statisticsButton(getString(R.string.setting_button),
                        getString(R.string.help), YouMengStatistic.AR_SCANNING, this);
                statisticsUnityInfo.unityHelp++;
                break;
            case R.id.iv_ar_camera:
                // Asks Unity's ARCamera to switch between the front and rear cameras; the switch
                // count goes into the session statistics.
                UnityPlayer.UnitySendMessage("ARCamera", "TurnCameraFacing", "");
                YouMengStatistic.statisticsButton(getString(R.string.setting_button),
                        getString(R.string.transition_camera), YouMengStatistic.AR_SCANNING, this);
                statisticsUnityInfo.unitySwitch++;
                break;
            case R.id.ib_refreshComplete:
                refreshUnity();
            case R.id.iv_unity_close:
            	fl_unity_share.setVisibility(View.GONE);
            	metaio_back.setEnabled(true);
            	metaio_lock.setEnabled(true);
            	metaio_photo.setEnabled(true);
                break;
            case R.id.dialog_screen_imagebutton_wexincomment:
                shareSdk(WechatMoments.NAME, v);
                YouMengStatistic.statisticsButton(getString(R.string.share_button),
                        getString(R.string.wx_circle_of_friends), YouMengStatistic.AR_SCANNING,
                        this);
                statisticsUnityInfo.unityShareWX++;
                break;
            case R.id.dialog_screen_imagebutton_wexin:
                shareSdk(Wechat.NAME, v);
                statisticsUnityInfo.unityShareWX++;
                YouMengStatistic.statisticsButton(getString(R.string.share_button),
                        getString(R.string.wx_friend), YouMengStatistic.AR_SCANNING, this);
                break;
            case R.id.ib_dashu:
                // Buttons map to voice variants by index: ib_my uses 0, ib_dashu uses 1 and
                // ib_lovely uses 2; each plays the variant and then writes it as the file Unity
                // will use.
                recordEngine.play(recordEngine.soundPaths[1]);
                recordEngine.createUnitySoundFile(1);
                break;
            case R.id.ib_my:
                recordEngine.play(recordEngine.soundPaths[0]);
                recordEngine.createUnitySoundFile(0);
                break;

            case R.id.ib_lovely:
                recordEngine.play(recordEngine.soundPaths[2]);
                recordEngine.createUnitySoundFile(2);
                break;
            case R.id.ib_record:
                // 30s 之后停止
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopRecord();
                            }
                        });
                    }
                };
                timer.schedule(task, 30000);

                startRecord();
                break;
            case R.id.ib_stopRecord:
                // 取消定时停止
                if (timer != null) {
                    timer.cancel();
                }
                stopRecord();
                break;
            case R.id.ib_stopComplete:
                completeRecord();
                MobclickAgent.onEvent(this, "android_unity_record", map);
                break;
            case R.id.ib_summon:
                ib_summonStop.setVisibility(View.VISIBLE);
                // Starts speech recognition in the mode set by Unity's last 1020 or 1033 message,
                // and shows the stop indicator.
                xfyunSummon.speak(msgType);
                map.put("type", getString(R.string.unity_call));
                MobclickAgent.onEvent(this, "android_unity_summon", map);
                break;
            case R.id.metaio_back:// 保存进入及次数
                // The statistics are saved and the result code is set before finishing, so the
                // caller receives the result and the counts are recorded before the Unity player
                // quits.
                saveCircleInfo();
                setResult();
                finish();
                unityPlayer.quit();
                break;
            case R.id.metaio_lock:
                // Locking and unlocking both send a message to ARCamera and change the icon, but
                // only the lock action is counted in the statistics.
                if (!flaglock) {// 点击锁
                    flaglock = true;
                    metaio_lock.setSelected(true);
                    UnityPlayer.UnitySendMessage("ARCamera", "Lock", "");
                    metaio_lock.setImageResource(R.drawable.ar_unity_lock);

                    // 统计锁住
                    YouMengStatistic.statisticsButton(getString(R.string.function_button),
                            getString(R.string.lock), YouMengStatistic.AR_SCANNING, this);
                    statisticsUnityInfo.unityLock++;
                } else {// 点击解锁
                    flaglock = false;
                    metaio_lock.setSelected(false);
                    UnityPlayer.UnitySendMessage("ARCamera", "UnLock", "");
                    metaio_lock.setImageResource(R.drawable.ar_unity_unlock);
                }

                break;
            case R.id.metaio_photo:
                // Dialog
                progressDialog.show();
                flag = false;
                UnityPlayer.UnitySendMessage("ARCamera", "TakeScreenShot", "");
                // Must follow the TakeScreenShot request, because the worker thread waits for the
                // file that Unity creates in response.
                initCamera();
                YouMengStatistic.statisticsButton(getString(R.string.function_button),
                        getString(R.string.take_photo), YouMengStatistic.AR_SCANNING, this);
                statisticsUnityInfo.unityCamera++;
                break;
            default:
                break;
        }
    }

    /**
     * 方法功能：显示H5帮助
     */
    private void showHelperView() {
        // 防止重叠显示
        if (fl_help.getVisibility() != View.VISIBLE) {
            // The visibility check keeps a second help overlay from being built while one is
            // already showing; the camera switch button is hidden while help is open.
            new UnityHelper(this, fl_help);
            fl_help.setVisibility(View.VISIBLE);
            iv_ar_camera.setVisibility(View.GONE);
        }
    }

    /**
     * 方法功能：判断图片是否存储好了。
     */
    public void initCamera() {
        // Runs off the UI thread because it sleeps while polling and copies a file.
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                boolean isSUCCESS = false;

                try {
                    path = Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera/screenshot_arshow.jpg";
                    File file = new File(path);
                    // Polls every 2000 ms until Unity's screenshot file appears, so the first
                    // check happens 2 seconds after the request.
                    for (;;) {
                        SystemClock.sleep(2000);
                        if (file.exists()) {
                            break;
                        }

                    }
                    // The copy gets a millisecond timestamp name so that each screenshot keeps a
                    // distinct file; newScreenFile is what the share buttons send later.
                    newScreenFile = new File(Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera", "screenshot2_" + System.currentTimeMillis() + ".jpg");
                    FileUtils.copyFile(file, newScreenFile);
                    // The path is passed to mHandler as the message object, so the preview and
                    // share panel update on the UI thread.
                    mHandler.obtainMessage(MSG_CAMERA, newScreenFile.getAbsolutePath())
                            .sendToTarget();
                    // The original is deleted so that the next screenshot request waits for a
                    // fresh file instead of finding this one.
                    ArshowIOUtil.forceDelete(file);
                    // Media scanning makes the copied image appear in the gallery.
                    MediaScannerConnection.scanFile(
                            UnityActivity.this.getApplicationContext(), new String[] {
                                newScreenFile.getAbsolutePath()
                            }, null, null);
                    isSUCCESS = true;
                } catch (IOException e) {
                    isSUCCESS = false;
                    e.printStackTrace();
                } finally {
                    if (isSUCCESS) {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }.start();
    }

    // 复写keydown保存退出次数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first back press only shows a toast; a second press within 2000 ms saves
            // statistics and exits, and a later press restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.overall_situation_quit),
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                saveCircleInfo();
                setResult();
                finish();
                unityPlayer.quit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * The result code tells the caller which screen started this one: 1 for the rank screen and 2
     * for resource management, while any other caller gets no explicit result.
     */
    private void setResult() {
        // 判断返回的类型
        if (activityName.equals(RankActivity.class.getSimpleName())) {// 排行榜
            setResult(1);
        } else if (activityName.equals(ResourceManagerActivity.class.getSimpleName())) {// 资源集合
            setResult(2);
        }
    }

    @Override
    public void onVisibility() {
        iv_ar_camera.setVisibility(View.VISIBLE);
        fl_help.setVisibility(View.GONE);
        fl_help.removeAllViews();

    }

    @Override
    public void endVoice(int msgTypeValue, String words) {
        Toast.makeText(this, words, Toast.LENGTH_SHORT).show();
        switch (msgTypeValue) {
            case 1020:
                ib_summonStop.setVisibility(View.GONE);
                // In mode 1020 the words go to the onSpeechResults method of the Unity object
                // named by the last 1020 message, so unitySummonBean must already be set.
                UnityPlayer.UnitySendMessage(unitySummonBean.gameObjectName, "onSpeechResults",
                        words);
                break;
            case 1033:
                // In mode 1033 the words are wrapped as
                // {"type":1034,"platform":"android","data":["<words>"]} and sent to ARCamera's
                // recvMsg.
                String[] data = {
                    words
                };
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < data.length; i++) {
                        jsonArray.put(i, data[i]);
                    }
                    jsonObject.put("type", 1034);
                    jsonObject.put("platform", "android");
                    jsonObject.put("data", jsonArray);

                    // 添加次数
                    voicePortCount++;

                    UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        try {
        	JSONObject jsonObject;
            switch (unityJson.getInt("what")) {
                case -1:
                    // 加载错误
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.unity_loading_failure), Toast.LENGTH_SHORT).show();
                    break;
                case 0: {
                    // 加载完成. 显示2秒
                    loadTask.setWhat(HIDE_VIEW);
                    // The same LoadTask object is switched to HIDE_VIEW, so whichever of its posts
                    // fires next, the 2-second one or a pending progress tick, delivers HIDE_VIEW.
                    mHandler.postDelayed(loadTask, 2000);
                    break;
                }

                case 100://AR统计
                    jsonObject = unityJson.getJSONObject("data");
                    Map<String, String> map_value = new HashMap<String, String>();
                    // Reports a Umeng value event whose ID comes from Unity, with the image target
                    // name as its attribute.
                    map_value.put("产品ID_产品名称_", jsonObject.getString("imageTargetName"));
                    MobclickAgent.onEventValue(
                            getApplicationContext(),
                            jsonObject.getString("eventID"),
                            map_value,
                            Integer.parseInt(jsonObject.getString("playTime").split("\\.")[0]));
                    break;
                case 1010://录音
                    // Record requests are ignored while the loading overlay is still visible.
                    if (loading_index.getVisibility() != View.VISIBLE) {
                        try {
                            unityRecord = gson.fromJson(unityJson.getString("data"),
                                    UnityRecord.class);
                            recordEngine.setUnitySoundFile(unityRecord.audioName);
                            ib_record.setVisibility(View.VISIBLE);
                            // The redo button appears only if a voice file for this audio name
                            // already exists.
                            if (ib_refreshComplete.getVisibility() == View.GONE
                                    && recordEngine.getUnitySoundFile() != null
                                    && recordEngine.getUnitySoundFile().exists()) {
                                ib_refreshComplete.setVisibility(View.VISIBLE);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1011://取消录音
                    ib_record.setVisibility(View.GONE);
                    ll_speak.setVisibility(View.GONE);
                    ib_refreshComplete.setVisibility(View.GONE);
                    ib_stopComplete.setVisibility(View.GONE);
                    break;
                case 1020://召唤阅读
                    // msgType is set first so a later ib_summon click uses mode 1020; each user
                    // word from the message is uploaded to the recogniser before the summon button
                    // appears.
                    msgType = 1020;
                    try {
                        unitySummonBean = gson.fromJson(unityJson.getString("data"),
                                UnitySummon.class);
                        for (UnitySummon.UserWordInfo.UserWord wordInfo : unitySummonBean.userwords.userword) {
                            xfyunSummon.uploadWords(wordInfo.words);
                        }
                        ib_summon.setVisibility(View.VISIBLE);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1021://取消召唤阅读
                    // 设置召唤按钮隐藏
                    ib_summon.setVisibility(View.GONE);
                    // 设置语音按钮隐藏
                    ib_summonStop.setVisibility(View.GONE);
                    break;
                case 1033:
                    msgType = 1033;
                    try {
                        unitySummonBean = gson.fromJson(unityJson.getString("data"),
                                UnitySummon.class);
                        for (UnitySummon.UserWordInfo.UserWord wordInfo : unitySummonBean.userwords.userword) {
                            xfyunSummon.uploadWords(wordInfo.words);
                        }
                        // Unlike 1020, mode 1033 starts listening straight away without waiting
                        // for a button click.
                        xfyunSummon.speak(msgType);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1035:
                    xfyunSummon.hideDialog();
                    break;
                // Voice lock and unlock only update flaglock and the lock icon here; unlike the
                // button, no message is sent back to Unity.
                case 1036:
                    //语音锁屏
                    flaglock = true;
                    metaio_lock.setSelected(true);
                    metaio_lock.setImageResource(R.drawable.ar_unity_lock);
                    break;
                case 1037:
                    //语音解锁
                    flaglock = false;
                    metaio_lock.setSelected(false);
                    metaio_lock.setImageResource(R.drawable.ar_unity_unlock);
                    
                    break;

                case 1038: {
                    String data = unityJson.getString("data");
                    UnityBinPackage unityBinPackage = gson.fromJson(data, UnityBinPackage.class);
                    // isBluetooth "0" broadcasts STOPBLUETOOTH and "1" triggers service_init; any
                    // other value does nothing.
                    if (unityBinPackage.isBluetooth.equals("0")) {
                        Intent intent = new Intent(TransferdataKey.STOPBLUETOOTH);
                        // 命令结束蓝牙
                        sendBroadcast(intent);
                    } else if (unityBinPackage.isBluetooth.equals("1")) {
                        // 发送信息给蓝牙启动
                        service_init();
                    }
                    break;

                }
                case 1010000:
                case 1010010:
                    // Queue changes are done under a class-level lock; a download starts only if
                    // none is running, and onDownload is called first to mark one as in flight.
                    synchronized (UnityActivity.class) {
                        String binData = unityJson.getString("data");
                        UnityBinPackage unityBinPackage = gson.fromJson(binData,
                                UnityBinPackage.class);
                        if (unityBinPackage != null) {
                            idMap.put(unityBinPackage.Id, unityBinPackage);
                            if (!isDownload) {
                                onDownload();
                                binPackageEngine.requestServerDownLoadBinPackage(unityBinPackage);
                            }
                        }
                    }
                    break;
                case 1010013:
                    // 取消下载
                    String data1 = unityJson.getString("data");
                    UnityBinPackage unityBinPackage1 = gson.fromJson(data1, UnityBinPackage.class);
                    // Cancels a download through the engine, passing 1010013 as the request code;
                    // onCancel then sends Unity the result.
                    binPackageEngine.requestBinPackageVersion(unityBinPackage1.sessionId,
                            unityBinPackage1.Id,
                            1010013);
                    break;
                case 1010020:
                    // H5
                    String urlData = unityJson.getString("data");
                    UnityBinPackage urlBinPackageData = gson.fromJson(urlData,
                            UnityBinPackage.class);
                    // Opens WebActivity with the URL and session ID in extras named after this
                    // class plus "_url" and "_sessionId".
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra(UnityActivity.class.getSimpleName() + "_url",
                            urlBinPackageData.url);
                    intent.putExtra(UnityActivity.class.getSimpleName() + "_sessionId",
                            urlBinPackageData.sessionId);
                    startActivity(intent);
                    break;
                case 1010021:
                    String urlBinPackage = unityJson.getString("data");
                    UnityBinPackage urlBinPackageNotDispose = gson.fromJson(urlBinPackage,
                            UnityBinPackage.class);
                    binPackageEngine.requestServerUrlGetResult(urlBinPackageNotDispose.url,
                            urlBinPackageNotDispose.sessionId);
                    break;
                case 1010040:
                    // 关闭网页
                    if (WebActivity.webActivity != null) {
                        WebActivity.webActivity.finish();
                    }
                    break;
                // 隐藏整个app 摄像机按钮
                case 1010050:
                    // Hiding records appButtonHide so that a later loadSuccess keeps the controls
                    // hidden.
                    appButtonHide = true;
                    rl_unityCamera.setVisibility(View.GONE);
                    ll_unityOperator.setVisibility(View.GONE);
                    break;
                // 显示整个app 的摄像机按钮
                case 1010051:
                    rl_unityCamera.setVisibility(View.VISIBLE);
                    ll_unityOperator.setVisibility(View.VISIBLE);
                    appButtonHide = false;
                    break;
                case 1010061:
                    finish();
                    break;
                case 1010070:{
                	 // Without a logged-in account, UserId is sent as "-1" and the points value as
                	 // 0.
                	 String userID = "-1";
                     int jiFen = 0;
                     if(ArshowApp.app.getAccount() != null){
                     userID = ArshowApp.app.getAccount().aid;
                     jiFen = ArshowApp.app.getAccount().eth5;
                     }
                	// Builds the 1010071 reply as a single-quoted JSON-like string, for example
                	// {'type':'1010071','platform':'android','data':{'UserId':'-1','jf':0}}.
                	String str = "{'type':'1010071','platform':'android','data':{'UserId':'" + userID +  "','jf':" + jiFen + "}}";
                     UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", str);
                	break;
                }
                case 1020001:
                    // AR 播放统计
                    StatisticsUnityPlayInfo statisticsUnityPlayInfo = gson.fromJson(
                            unityJson.getString("data"), StatisticsUnityPlayInfo.class);
                    if (statisticsUnityPlayInfo != null) {
                        // Each non-zero interaction counter is saved as its own record with a
                        // label string, while play time is saved every time.
                        if (statisticsUnityPlayInfo.modelRotateCount != 0) {
                            // 旋转
                            statisticsUnityPlayUtil.saveUnityPlayCounty(statisticsUnityPlayInfo,
                                    getString(R.string.unity_rotate), 0);
                        }
                        if (statisticsUnityPlayInfo.modelClickCount != 0) {
                            // 点击
                            statisticsUnityPlayUtil.saveUnityPlayCounty(statisticsUnityPlayInfo,
                                    getString(R.string.unity_scale), 0);
                        }
                        if (statisticsUnityPlayInfo.modelScaleCount != 0) {
                            // 触点
                            statisticsUnityPlayUtil.saveUnityPlayCounty(statisticsUnityPlayInfo,
                                    getString(R.string.unity_onclick), 0);
                        }
                        if (statisticsUnityPlayInfo.modelMoveCount != 0) {
                            // 移动
                            statisticsUnityPlayUtil.saveUnityPlayCounty(statisticsUnityPlayInfo,
                                    getString(R.string.unity_move), 0);

                        }

                        // 运行时长
                        statisticsUnityPlayUtil.saveUnityPlayTimeCount(statisticsUnityPlayInfo);

                        // The voice count from endVoice is saved only when it is positive and is
                        // then reset, so each use is reported once.
                        if (voicePortCount > 0) {
                            // 语音接口
                            statisticsUnityPlayUtil.saveUnityPlayCounty(statisticsUnityPlayInfo,
                                    getString(R.string.unity_voice_interface), voicePortCount);

                            // 归零重新计算
                            voicePortCount = VOICEPORTCOUNT;

                        }
                    }

                    break;
                case 1020002:
                    // Unity 发送ui
                    StatisticsUnitySendUi statisticsUnitySendUi = gson.fromJson(
                            unityJson.getString("data"), StatisticsUnitySendUi.class);
                    if (statisticsUnitySendUi != null) {
                        statisticsUnityPlayUtil.saveUnitySendUi(statisticsUnitySendUi);
                    }
                    break;
                // Unity's screenshot command simulates a tap on the photo button, so it follows
                // the same dialog, file wait and statistics path as a real tap.
                case 10010081:
                    // 截屏
                    metaio_photo.performClick();
                    break;
                case 100101001:{//心跳
                    // The heartbeat reply marks this period as answered, so the next heartRunnable
                    // tick does not count a miss.
                    isAlive = true;
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法功能：启动录音机
     */
    private void startRecord() {
        // 删除上一次的录音
        recordEngine.deleteSoundFile();
        // Before recording, the earlier voice file is deleted and the buttons switch to the stop
        // state.
        ib_refreshComplete.setVisibility(View.GONE);
        ib_record.setVisibility(View.GONE);
        ib_stopRecord.setVisibility(View.VISIBLE);
        // A fresh recorder is obtained each time because stopRecord releases the previous one.
        extAudioRecorder = ExtAudioRecorder.getInstanse(false);
        extAudioRecorder.setOutputFile(recordEngine.getSoundPath()
                + recordEngine.getSourceSoundName());
        extAudioRecorder.prepare();
        extAudioRecorder.start();
        // 创建一个录制的文件
        recordEngine.createFile();

    }

    private void stopRecord() {
        // Stopping releases the recorder and then builds the three voice variants from the raw
        // recording, after which the variant buttons are shown.
        Toast.makeText(this, "结束录音，请稍后...", Toast.LENGTH_SHORT).show();
        ib_stopRecord.setVisibility(View.GONE);
        ib_stopComplete.setVisibility(View.VISIBLE);
        ll_speak.setVisibility(View.VISIBLE);
        extAudioRecorder.stop();
        extAudioRecorder.release();

        recordEngine.createSoundFile(UnityRecordEngine.SoundType.MY, UnityRecordEngine.SoundType.UNCLE,
                UnityRecordEngine.SoundType.LOVELY);
    }

    /**
     * 方法功能：修改声音完毕
     */
    private void completeRecord() {
        // The record and redo buttons return, and Unity's doneChangeAudio is called only when the
        // chosen voice file exists; the leftover variant files are then deleted.
        ll_speak.setVisibility(View.GONE);
        ib_stopComplete.setVisibility(View.GONE);
        ib_record.setVisibility(View.VISIBLE);
        ib_refreshComplete.setVisibility(View.VISIBLE);
        if (recordEngine.getUnitySoundFile() != null && recordEngine.getUnitySoundFile().exists()) {
            UnityPlayer.UnitySendMessage(unityRecord.gameObjectName, "doneChangeAudio", "");
        }
        // 删除资源文件路径下的多余的音频文件
        recordEngine.deleteAllSoundFile();

    }

    private void refreshUnity() {
        // Deletes the replacement voice file and calls doneChangeAudio on the object named by the
        // last 1010 message, so unityRecord must already be set.
        ib_refreshComplete.setVisibility(View.GONE);
        recordEngine.deleteSoundFile();
        UnityPlayer.UnitySendMessage(unityRecord.gameObjectName, "doneChangeAudio", "");

    }

    @Override
    public void onDone(Object obj) {
        // Clears the in-flight flag, drops the finished package from the queue, and starts the
        // first remaining entry; HashMap order decides which one runs next.
        isDownload = false;
        idMap.remove(obj);
        // The loop body runs at most once, so only one download is started, and the queue ends
        // when idMap is empty.
        for (Map.Entry<String, UnityBinPackage> unityMap : idMap.entrySet()) {
            // 启动下载
            binPackageEngine.requestServerDownLoadBinPackage(unityMap.getValue());
            break;
        }
    }

    /**
     * Called by the 1010000 and 1010010 handling in run() just before a download request is made.
     */
    @Override
    public void onDownload() {
        // 正在下载
        isDownload = true;
    }

    @Override
    public void onCancel(String sessionId) {
        // Tells Unity through recvMsg with code 1010012 that the session ended with state -1, and
        // clears isDownload so that queued packages can start again.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("state", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        isDownload = false;
        UnityPlayer.UnitySendMessage("ARCamera", "recvMsg", JointJsonUtils.jsonToString(
                1010012, jsonObject));
    }

    @Override
    public void numberEvent(String eventID, ResourcePackageInfo.ResourcePackage bean) {

    }

    @Override
    public void computeDurationEvent(String eventID, ResourcePackageInfo.ResourcePackage bean) {
        // The duration is the time since initMessageData recorded startTime, divided by 1000 and
        // stored as a string, together with the package ID and event ID.
        computeInfo.uptime = ArshowDateUtil.getTime();
        computeInfo.objectID = bean.prid;
        computeInfo.eventID = eventID;
        computeInfo.remark = resourcePackage.title + "乐玩时长";
        computeInfo.duration = ArshowDateUtil.intervalTime(computeInfo.uptime,
                computeInfo.startTime)
                / 1000 + "";

        StatisticsUtil.computeDurationEvent(computeInfo);
    }

    /**
     * A single Runnable drives both the progress ticks and the final hide, chosen by its what
     * field, so one object can be reposted and retargeted.
     */
    private class LoadTask implements Runnable {
        private int what = LOAD_MSG;

        public void setWhat(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            mHandler.obtainMessage(what).sendToTarget();
        }
    }

    // 保存启动次数
    private void saveCircleInfo() {
        // Reports play duration under event 10004, and reports the heartbeat misses only when at
        // least one occurred.
        computeDurationEvent("10004", resourcePackage);
        statisticsUnityInfo.objectID = resourcePackage.prid;

        if (heartCountInfo.count > 0) {
            heartCountInfo.uptime = ArshowDateUtil.getTime();
            StatisticsUtil.computeCountEvent(heartCountInfo);
        }

    }

    /**
     * The heartbeat uses its own Handler so that mHandler's removeCallbacksAndMessages(null) calls
     * in the loading steps do not cancel it.
     */
    private Handler heartHandler = new Handler();
    private StatisticsCountInfo heartCountInfo = new StatisticsCountInfo();
    /**
     * Each tick counts a miss if the previous ping was unanswered, then clears isAlive, pings
     * Unity with type 100101000, and reschedules itself.
     */
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
        	// The very first tick is exempt from counting because no ping has been sent yet.
        	if(!isAlive && !firstMessage){
        		heartCountInfo.count = ++heartCount;
             heartCountInfo.objectID = resourcePackage.prid;
             heartCountInfo.eventID = "10005";
             heartCountInfo.startTime = ArshowDateUtil.getTime();
             heartCountInfo.remark = "心跳失败";
        	}
        	
            firstMessage = false;
            isAlive = false;
            UnityPlayer.UnitySendMessage("ARCamera", "recvMsg",
                    " {'type':100101000,'platform':'android'}");
            heartHandler.postDelayed(this, heartInterval);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Heartbeats stop while paused so that the time in the background is not counted as missed
        // pings.
        if (heartHandler != null) {
            heartHandler.removeCallbacks(heartRunnable);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same two receivers that initData registered, and closes the dwell timing
        // that onCreate started.
        myOrientationEventListener.disable();
        unregisterReceiver(stringBroadcastReceiverMap.get(GETMESSAGE));
        unregisterReceiver(stringBroadcastReceiverMap.get(OPENBLUERECEVICE));
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,
                statisticsUIRemain.starTime)
                / 1000 + "";
        StatisticsModel.saveNumberEvent(statisticsUIRemain, this);
    }

    // 恢复心跳
    @Override
    protected void onResume() {
        super.onResume();
        // Heartbeats restart on resume only after the first tick has run, which keeps the first
        // onResume from starting them before loading completes.
        if (heartHandler != null && !firstMessage)
            heartHandler.post(heartRunnable);
    }

    // 接受message
    @Override
    public void getmessages(Context context, Intent intent) {
        // Forwards the broadcast's "message" extra to Unity as the operateType value inside a type
        // 1039 message, and also shows it as a toast.
        String message = (String) intent.getExtras().get("message");
        ArshowContextUtil.toast(message);
        UnityPlayer.UnitySendMessage("ARCamera", "recvMsg",
                " {'type':1039,'platform':'android','data':{'operateType':" + message + "}}");

    }

    @Override
    public void OpenBluetooth(Context context, Intent intent) {
        // If the default adapter is off, the system dialog asking the user to enable Bluetooth is
        // opened with request code REQUEST_ENABLE_BT.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }

    }

    @Override
    public void onResult(Context context, Intent intent) {
    }

    /**
     * 计算语音的次数
     */
    private int voicePortCount = VOICEPORTCOUNT;

}
