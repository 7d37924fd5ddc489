/*
 * Runs the app's main screen: a title bar, a bottom RadioGroup and four tab fragments kept in one
 * list and switched by showing one and hiding the rest, plus a first-run help overlay and a
 * promotional hint image fetched from the server. Bottom-bar checks, OnJump calls and launch
 * extras all go through switchPager, and fragment_index, set when a tab is checked, decides what
 * the title bar's tv_more button does. The activity also binds UartService, registers broadcast
 * receivers taken from a BluetoothFactory built with itself, and implements the BluetoothPort
 * callbacks that pick a device, connect, and forward device texts as MESSAGEDATA broadcasts.
 * Scanned QR numbers are unpacked into a product id that opens either a locally stored resource
 * package or a detail page.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ads.ADWallGuideInfo;
import com.obbefen.arleague.arshow.beans.company.CompanyInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.common.ArshowRequest;
import com.obbefen.arleague.arshow.constants.ChallengeConstant;
import com.obbefen.arleague.arshow.constants.PageSchemeConstant;
import com.obbefen.arleague.arshow.constants.TransferdataKey;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.jpush.JPushEngine;
import com.obbefen.arleague.arshow.engine.myself.AccountEngine;
import com.obbefen.arleague.arshow.engine.update.CheckNewVersionEngine;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.inter.OnJump;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.app.AppInfo;
import com.obbefen.arleague.arshow.mvp.model.resource.ResourceModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.mvp.view.activity.luckdraw.LuckDrawActivity;
import com.obbefen.arleague.arshow.mvp.view.fragment.luckdraw.LuckDrawFragment;
import com.obbefen.arleague.arshow.service.UartService;
import com.obbefen.arleague.arshow.ui.activity.bluetooth.DeviceListActivity;
import com.obbefen.arleague.arshow.ui.activity.dynamicastate.ReleaseDynamicastateActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.serviceneed.ServiceNeedActivity;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.ui.fragment.fragment.ARProgrammeFragment;
import com.obbefen.arleague.arshow.ui.fragment.fragment.CommunityFragment;
import com.obbefen.arleague.arshow.ui.fragment.fragment.HomeFragment;
import com.obbefen.arleague.arshow.ui.fragment.fragment.IntegralFragment;
import com.obbefen.arleague.arshow.utils.AppManager;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.MiribexSPUtils;
import com.obbefen.arleague.arshow.utils.activationcode.CheckoutActivationCodeUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowActivityUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowPaddingMarginUtil;
import com.obbefen.arleague.arshow.utils.bluetooth.BluetoothFactory;
import com.obbefen.arleague.arshow.utils.bluetooth.BluetoothPort;
import com.obrora.library_zxing.activity.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.ArshowCallback;
import org.xutils.ex.DbException;

/**
 * Besides the bottom-bar listener, the class serves several contracts: BluetoothPort, whose
 * callbacks handle Bluetooth events and the service connection; OnJump, so other code can change
 * the tab; and IResultView, for company info results.
 */
public class MainActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener, ICallback<AddressInfo>, BluetoothPort, OnJump, IResultView {

    private RadioGroup rg_buttom;
    private RadioButton rb_checkHome;
    private RadioButton rb_checkGift;
    private RadioButton rb_check_community;
    private RadioButton rb_checkARProgramme;

    /**
     * Tab fragments in order home, integral, AR programme, community; onCheckedChanged uses the
     * checked button's child position as an index into this list, so the two orders must agree.
     */
    private List<BaseFragment> datas;

    /** 当前Fragment的索引值 */
    private int fragment_index;

    /**
     * Values stored in fragment_index; FRAGMENT_MYSELF (2) is the one used for the AR programme
     * tab, while the community tab stores FRAGMENTTHREE (3).
     */
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_GIFT = 1;
    public static final int FRAGMENT_MYSELF = 2;
    public IntegralFragment integralFragment;
    public PageSchemeConstant pageSchemeConstant;
    private final int FRAGMENTZERO = 0;
    private final int FRAGMENTONE = 1;
    private final int FRAGMENTTWO = 2;
    private final int FRAGMENTTHREE = 3;
    private final int FRAGMENTFOUR = 4;
    private ARProgrammeFragment arFragment;
    // =========================titile参数=============================
    private View view_activities_hint;
    private ImageView img_close;
    private ImageView img_hint;
    private LinearLayout titile_main;
    private ADWallGuideInfo.ADWallGuide adWallGuide;
    /**
     * Time of the last back press that showed the exit toast; with 0 the first press is always
     * more than 2000 ms later, so it always shows the toast.
     */
    private long exitTime = 0;
    /**
     * Keys into stringBroadcastReceiverMap, the receivers returned by
     * BluetoothFactory.setBluetoothList; the same keys register them in initData and unitySend and
     * unregister them in onDestroy.
     */
    private String MAINRECEIVER = "MainReceiver";
    private String GETADDRESS = "getAddress";
    private String STOPRECEIVER = "StopReceiver";
    private String CHIP = "Chip";
    private String PHONEBLUETOOTH = "phoneBluetooth";
    private Map<String,BroadcastReceiver> stringBroadcastReceiverMap;
    private BluetoothFactory bluetoothFactory;
    private BluetoothAdapter mAdapter;
    /**
     * Set only once serviceConnected runs and cleared in serviceDisconnected; the connect and
     * disconnect paths check it for null before use.
     */
    private UartService mService;
    /**
     * Device chosen in getAddress; disconnects are sent only when both it and mService are set.
     */
    private BluetoothDevice mDevice = null;
    // ===========================Home帮助功能界面=======================
    private static final String HOME_HELP = "_homeHelp";
    private View i_home;
    private ImageView iv_startXiubao;
    private ImageView iv_startRank;
    private ImageView iv_startHezi;
    private ImageView iv_startFengwan;
    /**
     * Help overlay step from 0 to 4; dispatchTouchEvent advances it once per touch down and stops
     * holding touches back at 4.
     */
    private byte visiableCount;

    private final int VISIABLEZERO = 0;
    private final int VISIABLEONE = 1;
    private final int VISIABLETWO = 2;
    private final int VISIABLETHREE = 3;
    private final int VISIABLEFOUR = 4;

    private String main ="main";
    private String starpage ="starpage";

    public MainActivity() {
        super(R.layout.activity_main);
    }

    /**
     * AR tab icons for the unchecked and checked states, used by the four tab cases of
     * onCheckedChanged.
     */
    private int arIcon = R.drawable.ar;
    private int arIconCheck = R.drawable.archeck;

    /**
     * Built with this activity; initData calls loadCommerceData on it only for a launch without
     * the show extra.
     */
    private final AppInfo appInfo = new AppInfo(this);

    private CommunityFragment communityFragment;

    @Override
    public void initView() {
        super.initView();
        titile_main = (LinearLayout) findViewById(R.id.titile_main);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setVisibility(View.GONE);

        rg_buttom = (RadioGroup) findViewById(R.id.rg_buttom);
        rg_buttom.setOnCheckedChangeListener(this);
        rb_checkHome = (RadioButton) findViewById(R.id.rb_checkHome);

        rb_checkGift = (RadioButton) findViewById(R.id.rb_checkGift);
        rb_check_community = (RadioButton) findViewById(R.id.rb_check_community);

        rb_checkARProgramme = (RadioButton) findViewById(R.id.rb_checkARProgramme);
        // The help overlay views are looked up only while the preference says it has not been
        // seen; otherwise i_home stays null, which makes dispatchTouchEvent pass every touch
        // straight through.
        if (!MiribexSPUtils.getBoolean(getApplicationContext(), this.getClass().getSimpleName() + HOME_HELP)) {
            i_home = findViewById(R.id.i_home);
            iv_startXiubao = (ImageView) findViewById(R.id.iv_startXiubao);
            iv_startRank = (ImageView) findViewById(R.id.iv_startRank);
            iv_startHezi = (ImageView) findViewById(R.id.iv_startHezi);
            iv_startFengwan = (ImageView) findViewById(R.id.iv_startFengwan);
            i_home.setVisibility(View.VISIBLE);
            iv_startXiubao.setVisibility(View.VISIBLE);
        }

        view_activities_hint = findView(R.id.view_activities_hint);
        img_close = findView(R.id.img_close);
        img_hint = findView(R.id.img_hint);
        // The hint image is 75% of the screen width with a 3:2 ratio; a 1080 px wide screen gives
        // 810 x 540, centred in its parent.
        int Width = (int) (ArshowActivityUtil.getScreenWidth(this) * 0.75);
        int Hight = (int) (Width * 0.6666666666666666);
        RelativeLayout.LayoutParams paramsOne = new RelativeLayout.LayoutParams(Width, Hight);
        paramsOne.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_hint.setLayoutParams(paramsOne);
        // Built here, before initData runs, because initData needs both its service connection and
        // its receiver map.
        bluetoothFactory = new BluetoothFactory(this); //设置Adapter广播,mService
        stringBroadcastReceiverMap = bluetoothFactory.setBluetoothList();
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        tv_title.setText("\u79c0\u5b9d\u76d2\u5b50");
        // The text is emptied so tv_more shows only the icon that onCheckedChanged sets for each
        // tab.
        tv_more.setText("");
    }

    @Override
    public void initData() {
        // 服务Service
        Intent bindIntent = new Intent(getApplicationContext(), UartService.class);
        // BIND_AUTO_CREATE creates UartService if needed, but mService stays null until
        // serviceConnected runs, so Bluetooth callbacks arriving earlier see no service.
        bindService(bindIntent, bluetoothFactory.getmServiceConnection(), Context.BIND_AUTO_CREATE);
        // 广播
        setIntentFilter(TransferdataKey.UNTIYSEND, stringBroadcastReceiverMap.get(MAINRECEIVER));
        // These four receivers use the context's global registerReceiver and are unregistered one
        // by one in onDestroy; the CHIP receiver is not registered here but with
        // LocalBroadcastManager in unitySend.
        setIntentFilter(TransferdataKey.BLUETOOTHADDRESS, stringBroadcastReceiverMap.get(GETADDRESS));
        setIntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED, stringBroadcastReceiverMap.get(PHONEBLUETOOTH));
        setIntentFilter(TransferdataKey.STOPBLUETOOTH, stringBroadcastReceiverMap.get(STOPRECEIVER));

        //检测升级
        new CheckNewVersionEngine(this).checkVersion(false);

        // An empty eth4 on the account selects the avatar image named after aid plus .png;
        // otherwise the head icon helper fills iv_myself.
        if (TextUtils.isEmpty(ArshowApp.app.getAccount().eth4)){
            AccountEngine.showUserImage(this, iv_myself, ArshowApp.app.getAccount().aid + ".png");
        } else {
            PictureTailorUtils.showUserHeadIcon(getApplicationContext(), iv_myself);
        }

        // The indexes in the trailing comments are the positions switchPager and fragment_index
        // use.
        datas = new ArrayList<BaseFragment>();
        HomeFragment homeHeyBoxFragment = new HomeFragment();
        homeHeyBoxFragment.setFragmentTitle(getString(R.string.title_home));
        datas.add(homeHeyBoxFragment);//0

        integralFragment = new IntegralFragment();
        datas.add(integralFragment);//1

        arFragment = new ARProgrammeFragment();
        datas.add(arFragment);//2

        communityFragment = new CommunityFragment();
        datas.add(communityFragment);//3

        // Fragments the FragmentManager restored from saved state are removed first, so the
        // freshly built four are not stacked on old copies in fl_content; all four are then added
        // at once and only their visibility changes afterwards.
        FragmentTransaction removal = fragmentManager.beginTransaction();
        for (Fragment restored : fragmentManager.getFragments()) {
            removal.remove(restored);
        }
        removal.commit();
        fragmentManager.beginTransaction()
                .add(R.id.fl_content, datas.get(0))
                .add(R.id.fl_content, datas.get(1))
                .add(R.id.fl_content, datas.get(2))
                .add(R.id.fl_content, datas.get(3)).commit();

        String show = getIntent().getStringExtra("show");

        if (show != null) {
            // show must hold a decimal integer; Integer.parseInt throws NumberFormatException
            // otherwise, and a number matching no ChallengeConstant value selects no tab. Each
            // branch switches the fragment and checks the button, and the check also fires
            // onCheckedChanged, which sets icons, tv_more and fragment_index.
            if (Integer.parseInt(show) == ChallengeConstant.CHALLENGE_ZEROO) {
                // 首页
                switchPager(ChallengeConstant.CHALLENGE_ZEROO);
                rg_buttom.check(R.id.rb_checkHome);

            } else if (Integer.parseInt(show) == ChallengeConstant.CHALLENGE_ONEE) {
                // 积分
                switchPager(ChallengeConstant.CHALLENGE_ONEE);
                rg_buttom.check(R.id.rb_checkGift);

            } else if (Integer.parseInt(show) == ChallengeConstant.CHALLENGE_TWO0) {

                switchPager(ChallengeConstant.CHALLENGE_TWO0);
                rg_buttom.check(R.id.rb_checkARProgramme);

            } else if (Integer.parseInt(show) == ChallengeConstant.CHALLENGE_THREEE) {
                switchPager(ChallengeConstant.CHALLENGE_THREEE);
                rg_buttom.check(R.id.rb_check_community);
            }

        } else {
            // 跳到指定的Fragment
            int[] ids = getIntent().getIntArrayExtra("FRAGMENT_MYSELF");
            // The extra is a pair: ids[0] is the RadioButton view id to check and ids[1] the
            // fragment index, so it needs at least two entries.
            if (ids != null) {
                switchPager(ids[1]);
                rg_buttom.check(ids[0]);
            } else {
                switchPager(0);
                rg_buttom.check(R.id.rb_checkHome);
            }

            //jpush
            JPushEngine.openPage();
            // Push page opening, commerce data, the guide request and pageSchemeConstant are set
            // up only on a launch without show; openPage creates pageSchemeConstant on demand for
            // the other case.
            appInfo.loadCommerceData();
            // The guide is fetched here only when the help overlay was already seen; on a first
            // run dispatchTouchEvent calls getGuide after the last help step instead.
            if (MiribexSPUtils.getBoolean(this, this.getClass().getSimpleName() + HOME_HELP)) {
                getGuide();
            }
            pageSchemeConstant = new PageSchemeConstant(MainActivity.this);;
        }
    }

    /**
     * Registers one receiver for a single action on the activity context; each call is a new
     * registration that onDestroy has to undo.
     */
    private void setIntentFilter(String action,BroadcastReceiver receiver) {
        IntentFilter intent = new IntentFilter();
        intent.addAction(action);
        registerReceiver(receiver, intent);
    }

    /**
     * Requests the ad wall guide and, when sts is 0, keeps the first biz entry in adWallGuide for
     * openPage. The hint is shown only when nothing is saved in the getGuide preferences or the
     * saved imgPath differs from the new one; the path is saved in showActivitiesHint only after
     * the image loads, so an image that failed to load is tried again on the next request.
     */
    private void getGuide() {
        ArshowRequest.post("http://www.server.example/ARShowServer1.0/adswall_getGuide.do", new ArshowCallback<String>() {
            @Override
            public void success(String result) {
                ADWallGuideInfo adWallGuideInfo = new Gson().fromJson(result, ADWallGuideInfo.class);
                if (adWallGuideInfo.sts==0) {
                    adWallGuide = adWallGuideInfo.biz.get(0);
                    SharedPreferences preferences = getSharedPreferences("getGuide", Activity.MODE_PRIVATE);
                    String imgPath = preferences.getString("imgPath","");
                    if (!TextUtils.isEmpty(imgPath)) {
                        if (!imgPath.equals(adWallGuide.imgPath)) {
                            showActivitiesHint(adWallGuide);
                        }
                    }else {
                        showActivitiesHint(adWallGuide);
                    }
                }
            }
        });
    }

    // 跳转到相应的界面并设置正确的标题
    private void changeCenterActivityTitleStyle(int index) {
        iv_myself.setVisibility(View.VISIBLE);
        BaseFragment fragment = datas.get(index);

        // Tabs 0 to 2 hide the back button, show the title bar and clear the fragment's jump
        // listener; the last tab (index 3 with four fragments) only hides the back button and
        // leaves the title bar as it was.
        if (index <= 2) {
            ib_back.setVisibility(View.GONE);
            titile_main.setVisibility(View.VISIBLE);
            fragment.setOnJumpFragmentHideTitleListener(null);

        } else {
            if (index == datas.size() - 1) {
                ib_back.setVisibility(View.GONE);
            }
        }
    }


    /** 这些是底下的Tv所导航的页面 */
    private void switchPager(int index) {
        // Out-of-range indexes fall back to home, e.g. -1 from indexOfChild when the view is not a
        // child, or any int passed to jump.
        if (index < 0 || index >= datas.size()) {
            index = 0;
        }
        BaseFragment fragment = datas.get(index);
        tv_title.setText(fragment.getFragmentTitle());
        changeCenterActivityTitleStyle(index);
        // Each hidden fragment gets its own committed transaction before the show transaction, so
        // all four stay attached and only visibility changes.
        hideOther(index);
        fragmentManager.beginTransaction()
                .show(datas.get(index)).commit();
    }

    /** 隐藏其他类型的Fragment */
    private void hideOther(int index) {

        for (int i = 0; i < datas.size(); i++) {
            if (i == index) {
                continue;
            }
            fragmentManager.beginTransaction().hide(datas.get(i)).commit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The fragment is chosen by the button's position in the group, not by its id; the id only
        // drives the switch below for icons and fragment_index.
        RadioButton rb_checked = (RadioButton) group.findViewById(checkedId);
        // 得到RadioButton 在 RadioGroup里的索引值
        int index = group.indexOfChild(rb_checked);

        // 切换Fragment
        switchPager(index);
        switch (checkedId) {
            // 每个按钮点击时的响应事件
            case R.id.rb_checkHome:// 点击了首页
                // With fragment_index 0, tv_more opens the QR scanner in onClick.
                fragment_index = FRAGMENT_HOME;
                //设置右边图片
                tv_more.setVisibility(View.VISIBLE);
                // Both branches put the scan icon at tv_more's left; one passes the resource id,
                // the other a loaded Drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.erweicode_saomiao, 0, 0, 0);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.erweicode_saomiao);
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                }
                // 20 dp is converted to pixels before it becomes the right margin.
                ArshowPaddingMarginUtil.setRightMarginForRight(tv_more, ArshowContextUtil.dp2px(20));

                // Each of the four tab cases gives the checked button its highlighted icon, resets
                // the other three to normal icons and re-enables them.
                rb_checkHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_home_checked), null, null);
                rb_checkGift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_gift), null, null);
                rb_checkGift.setEnabled(true);
                rb_check_community.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_community2), null, null);
                rb_check_community.setEnabled(true);
                rb_checkARProgramme.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(arIcon), null, null);
                rb_checkARProgramme.setEnabled(true);
                //友盟统计 首页
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.home_button), YouMengStatistic.NAVIGATION_BUTTON, this);
                break;
            case R.id.rb_checkGift:
                // onClick does nothing for fragment_index 1, so tv_more is hidden on the integral
                // tab.
                tv_more.setVisibility(View.GONE);
                fragment_index = FRAGMENT_GIFT;

                rb_checkGift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_gift_checked), null, null);
                rb_checkHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_home), null, null);
                rb_checkHome.setEnabled(true);
                rb_check_community.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_community2), null, null);
                rb_check_community.setEnabled(true);
                rb_checkARProgramme.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(arIcon), null, null);
                rb_checkARProgramme.setEnabled(true);
                //友盟统计 积分
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.integral_button), YouMengStatistic.NAVIGATION_BUTTON, this);
                break;
            case R.id.rb_checkARProgramme:
                tv_more.setVisibility(View.VISIBLE);
                // The AR tab stores FRAGMENT_MYSELF, which onClick turns into the service need
                // page or, without an account, login.
                fragment_index = FRAGMENT_MYSELF;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myserverneed, 0, 0, 0);
                } else {
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.myserverneed), null, null, null);
                }
                rb_checkARProgramme.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(arIconCheck), null, null);
                rb_checkHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_home), null, null);
                rb_checkHome.setEnabled(true);
                rb_checkGift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_gift), null, null);
                rb_checkGift.setEnabled(true);
                rb_check_community.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_community2), null, null);
                rb_check_community.setEnabled(true);
                //友盟统计 AR方案
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.ar_scheme), YouMengStatistic.NAVIGATION_BUTTON, this);
                break;
            case R.id.rb_check_community:
                tv_more.setVisibility(View.VISIBLE);
                // The community tab stores FRAGMENTTHREE, which onClick turns into
                // ReleaseDynamicastateActivity or, without an account, login.
                fragment_index = FRAGMENTTHREE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_addneed, 0, 0, 0);
                } else {
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.new_addneed), null, null, null);
                }

                rb_check_community.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_light_community), null, null);
                rb_checkHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_home), null, null);
                rb_checkHome.setEnabled(true);
                rb_checkGift.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.arshow_gift), null, null);
                rb_checkGift.setEnabled(true);
                rb_checkARProgramme.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(arIcon), null, null);
                rb_checkARProgramme.setEnabled(true);
                //友盟统计 社区
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.community), YouMengStatistic.NAVIGATION_BUTTON, this);
                break;
            default:
                break;
        }
    }

    /**
     * 点击两次返回退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press more than 2000 ms after the recorded time shows the toast and records the new
        // time; a second press within 2000 ms, e.g. 1500 ms later, finishes every activity through
        // AppManager. Returning true skips the default back behaviour in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ArshowContextUtil.toast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f\u5466");
                exitTime = System.currentTimeMillis();
            } else {
                // 退出所有Activity
                AppManager.getAppManager().finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callback(AddressInfo address) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 点击了更多
            case R.id.tv_more:
                // tv_more depends on the tab last checked: 0 scans a QR code, 1 does nothing, 2
                // and 3 need a logged-in account and otherwise open login with request code 22.
                if (fragment_index == 0) {
                    // 二维码
                    Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("typeName", "产品");
                    // Request code 1 is read in onActivityResult, which expects a result string
                    // extra holding the scanned number.
                    startActivityForResult(intent, 1);

                    //友盟统计 2维码扫描
                    YouMengStatistic.statisticsButton(getString(R.string.module_name),getString(R.string.two_dimensional_code),YouMengStatistic.HOME_MODULE,this);
                    StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_TWO_DIMENSION_CODE_BUTTON,this);
                }

                else if (fragment_index == 1) {

                } else if(fragment_index == FRAGMENT_MYSELF){

                    if(ArshowApp.app.getAccount()!=null){
                        startActivity(new Intent(getApplicationContext(), ServiceNeedActivity.class));
                    }else{
                        //跳转到登录页面
                        startActivityForResult(new Intent(getApplicationContext(), AccountActivity.class), 22);
                    }
                    StatisticsModel.saveNumberEvent(StatisticsEventID.AR_NEED,this);

                } else if(fragment_index == FRAGMENTTHREE){// 点击了社区发表动态

                    if(ArshowApp.app.getAccount()!=null){

                        StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_PUBLISH,this);
                        startActivity(new Intent(getApplicationContext(), ReleaseDynamicastateActivity.class));
                        // The static hook hands the community fragment to
                        // ReleaseDynamicastateActivity; onDestroy sets it back to null.
                        ReleaseDynamicastateActivity.onDestroy = communityFragment;
                    }else{
                        //跳转到登录页面
                        startActivityForResult(new Intent(getApplicationContext(), AccountActivity.class), 22);
                    }
                }
                break;
            case R.id.img_hint:
                openPage();
                break;
            case R.id.img_close:
                // Only the statistic is needed here, because closeHint at the end of onClick hides
                // the hint for every click.
                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_PUSH_ADSWALL_CLOSE,this);
                break;
            case R.id.iv_myself:
                // Request code 22 makes onActivityResult reload the head icon when this page
                // returns.
                startActivityForResult(new Intent(getApplicationContext(), CenterAtivity.class), 22);
                StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_USER_IMAGE,this);
                //友盟统计 我
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.we), YouMengStatistic.HOME_MODULE, this);
                break;
            default:
                break;

        }
        // Runs after every click whatever the view, so any tap on a clickable view handled here
        // dismisses the ad hint.
        closeHint();
    }


    @SuppressWarnings("unused")
    private void startLuckDrawActivity() {
        Intent intent = new Intent(this, LuckDrawActivity.class);
        this.startActivityForResult(intent, LuckDrawFragment.FRAGMENT_REQUESTCODE);
    }

    private void closeHint() {
        view_activities_hint.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从条形码扫描过来
        if (resultCode == RESULT_OK && requestCode == 1 && null != data) {

            String result = data.getExtras().getString("result");
            int productId = 0;

            try {
                productId = Integer.parseInt(result);
                List<Integer> infoList = parseProductId(productId);

                startActivityById(infoList.get(infoList.size() - 1) + "");
            } catch (NumberFormatException e) {
                Toast.makeText(ArshowApp.app, "未知的条码/二维码哦~", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 22){
            //修改头像
            PictureTailorUtils.showUserHeadIcon(getApplicationContext(),iv_myself);
            //从抽奖页面过来
        }else if(requestCode == LuckDrawFragment.FRAGMENT_REQUESTCODE && resultCode == LuckDrawFragment.FRAGMENT_REQSULTCODE){
            //刷新积分
            integralFragment.tvExchangeGift.setText(""+ArshowApp.app.getAccount().eth5);
        }
    }

    /**
     * Unpacks a 32-bit code with unsigned shifts: the top 6 bits as version, bits 10 to 25 as vend
     * and the low 10 bits as prid, returned in that order. For 1025 the result is [0, 1, 1]: 1025
     * << 6 is 65600, which >>> 16 gives 1, and the low 10 bits of 1025 are 1. Negative inputs
     * split the same way because >>> fills with zeros.
     */
    private List<Integer> parseProductId(int productId) {

        int version = productId >>> 26;
        int vend = productId << 6;
        vend = vend >>> 16;
        int prid = productId << 22;
        prid = prid >>> 22;

        List<Integer> list = new ArrayList<Integer>();
        list.add(version);
        list.add(vend);
        list.add(prid);
        return list;
    }

    /**
     * Looks up a locally stored resource package for prid under Hezi/; without one it opens
     * DetailActivity for the product, with one it runs the activation code check on that package.
     * Each path logs its own analytics event carrying prid in the map.
     */
    private void startActivityById(String prid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("产品ID_名称", prid + "_二维码扫描");
        ResourcePackageInfo.ResourcePackage resourcePackage = ResourceManager.getResourcePackage(prid, "Hezi/");
        if (resourcePackage == null) {
            Intent intent = new Intent(ArshowApp.app, DetailActivity.class);
            intent.putExtra("prid",prid);
            startActivityForResult(intent, 1);
            MobclickAgent.onEvent(getApplicationContext(), "android_goods_page", map);

        } else {

            CheckoutActivationCodeUtils.checkoutAcitivate(this, resourcePackage, 200, "您正在进入的是【" + resourcePackage.title + "】", 1);

            MobclickAgent.onEvent(getApplicationContext(), "android_goods_happy",map);
        }
    }

    /**
     * 首页帮助界面显示时，按下逐步切换提示图片
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // i_home is null when the overlay was already seen at launch, so touches are dispatched
        // normally.
        if (i_home == null) {
            return super.dispatchTouchEvent(ev);
        }

        boolean flag = false;
        // Each touch down while visiableCount is below 4 moves one step: 0 saves the seen flag and
        // swaps to iv_startRank, 1 to iv_startHezi, 2 to iv_startFengwan, 3 hides the overlay and
        // requests the guide. Those touch downs do not reach the views, other actions always do,
        // and from step 4 everything passes through.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(visiableCount < VISIABLEFOUR){
                    if (visiableCount == VISIABLEZERO) {
                        MiribexSPUtils.setBoolean(getApplicationContext(), this.getClass().getSimpleName() + HOME_HELP, true);
                        iv_startXiubao.setVisibility(View.GONE);
                        iv_startRank.setVisibility(View.VISIBLE);
                    } else if(visiableCount == VISIABLEONE){
                        iv_startRank.setVisibility(View.GONE);
                        iv_startHezi.setVisibility(View.VISIBLE);
                    } else if(visiableCount == VISIABLETWO){
                        iv_startHezi.setVisibility(View.GONE);
                        iv_startFengwan.setVisibility(View.VISIBLE);
                    }else if(visiableCount == VISIABLETHREE){
                        iv_startFengwan.setVisibility(View.GONE);
                        i_home.setVisibility(View.GONE);
                        getGuide();
                    }
                    visiableCount++;
                }else{
                    flag = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                flag = super.dispatchTouchEvent(ev);
                break;
        }

        return flag;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only the hint views are registered here; their clicks land in this activity's onClick.
        img_hint.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }
    /**
     * Does nothing until getGuide has stored a guide; pageSchemeConstant is null after a launch
     * with the show extra, so it is created here on demand before the guide is handed over with
     * the main and starpage labels.
     */
    private void openPage(){
        if (adWallGuide!=null){
            if (pageSchemeConstant == null) {
                pageSchemeConstant = new PageSchemeConstant(MainActivity.this);
            }
            pageSchemeConstant.change(adWallGuide,main,starpage);
            StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_PUSH_ADSWALL,this);
        }

    }
    /**
     * Loads the guide image into img_hint with Glide; the hint becomes visible and the path is
     * recorded only in onResourceReady, so a failed load leaves the hint hidden and the path
     * unsaved. Returning false from both listener methods lets Glide carry on with its normal
     * handling.
     */
    private void showActivitiesHint(final ADWallGuideInfo.ADWallGuide wallGuide) {

        Glide.with(this).load(wallGuide.imgPath).listener(new RequestListener<Object, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                SystemClock.sleep(20);
                view_activities_hint.setVisibility(View.VISIBLE);
                //记录下载过的数据
                SharedPreferences preferences = getSharedPreferences("getGuide", Activity.MODE_PRIVATE);
                preferences.edit().putString("imgPath",wallGuide.imgPath).commit();
                return false;
            }
        }).into(img_hint);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The CHIP receiver is registered locally only in unitySend and may never have been; its
        // removal is wrapped so an exception is logged rather than stopping the cleanup below.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(stringBroadcastReceiverMap.get(CHIP));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // Undoes the bind and the four global registrations made in initData, then empties and
        // drops the map, so no receiver can be looked up by key afterwards.
        unbindService(bluetoothFactory.getmServiceConnection());
        unregisterReceiver(stringBroadcastReceiverMap.get(MAINRECEIVER));
        unregisterReceiver(stringBroadcastReceiverMap.get(GETADDRESS));
        unregisterReceiver(stringBroadcastReceiverMap.get(STOPRECEIVER));
        unregisterReceiver(stringBroadcastReceiverMap.get(PHONEBLUETOOTH));
        stringBroadcastReceiverMap.clear();
        stringBroadcastReceiverMap = null;
        // Clears the static hook set in onClick.
        ReleaseDynamicastateActivity.onDestroy = null;

        //删除临时的升级包
        ResourceModel.clearUpgrade(this);

        SingleDownloadManager.getImpl().onDestroy();
    }

    /**
     * Opens the device picker; reached from unitySend when Bluetooth is already on and from
     * phoneBluetooth when it turns on.
     */
    private void JumpDev() {
        Intent newIntent = new Intent(getApplicationContext(), DeviceListActivity.class);
        startActivity(newIntent);
    }

    /**
     * Broadcasts a MESSAGEDATA intent with the text under the message key; chipBliuetooth uses it
     * to forward the mapped device codes.
     */
    private void sendMessage(String _Message) {
        Intent messageintent = new Intent(TransferdataKey.MESSAGEDATA);
        messageintent.putExtra("message", _Message);
        sendBroadcast(messageintent);
    }

        /**
         * Without an adapter only a toast is shown; with Bluetooth on any existing link is dropped
         * and the device picker opens; with Bluetooth off nothing opens. Whenever an adapter
         * exists, the CHIP receiver is registered locally with the GATT update filter.
         */
        @Override
        public void unitySend(Context context, Intent data) {
            mAdapter = BluetoothAdapter.getDefaultAdapter(); // 获得蓝牙适配
            if (mAdapter == null) {
                ArshowContextUtil.toast(getString(R.string.bluetooth_no_find));
            } else {
                if (mAdapter.isEnabled()) {
                    // 直接转到蓝牙值状态判断
                    if (mDevice != null && mService != null) {
                        mService.disconnect();
                    }
                    JumpDev();
                }
                LocalBroadcastManager.getInstance(context).registerReceiver(
                        stringBroadcastReceiverMap.get(CHIP),
                        BluetoothFactory.makeGattUpdateIntentFilter());
        }
    }

    /**
     * Stores the picked device and asks the service to connect to its address. The reply broadcast
     * carries 0 when connect returns true, and 1 when it returns false or the service is not yet
     * bound.
     */
    @Override
    public void getAddress(Context context,Intent data) {

        String mAddress = data.getExtras().getString(TransferdataKey.ADDREDD);
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mAddress);
        Intent intent = new Intent();
        intent.setAction(TransferdataKey.BLUETOOTHRESULT);
        if (mService != null) {
            if (mService.connect(mAddress)) {
                intent.putExtra(TransferdataKey.BLUETOOTHRESULT_DATAKEY, 0);
                ArshowContextUtil.toast(getString(R.string.bluetooth_connect));
            } else {
                intent.putExtra(TransferdataKey.BLUETOOTHRESULT_DATAKEY, 1);
            }
        } else {
            intent.putExtra(TransferdataKey.BLUETOOTHRESULT_DATAKEY, 1);
        }
        sendBroadcast(intent);

    }

    /**
     * initialize is checked right after binding; when it fails the activity finishes.
     */
    @Override
    public void serviceConnected(ComponentName className, IBinder rawBinder) {
        mService = ((UartService.LocalBinder) rawBinder).getService();
        if (!mService.initialize()) {
            finish();
        }
    }

    @Override
    public void serviceDisconnected(ComponentName classNmae) {
        mService = null;
    }

    /**
     * Drops the current link only when a device has been picked and the service is bound.
     */
    @Override
    public void stopBluetooth(Context context,Intent data) {
        if (mDevice != null && mService != null) {
            mService.disconnect();
        }
    }

    /**
     * Handles GATT update actions by name: connected does nothing, disconnected closes the service
     * on the UI thread, services discovered enables TX notification, and the unsupported-UART
     * action disconnects. The checks are separate ifs, so each intent is tested against all of
     * them.
     */
    @Override
    public void chipBliuetooth(Context context,Intent data) {
        final Intent currentIntent = data;
        String action = currentIntent.getAction();
        if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mService.close();
                }
            });
        }
        if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
            mService.enableTXNotification();
        }
        // Incoming bytes are decoded as UTF-8 on the UI thread; only the exact texts B2DOWN,
        // B3DOWN and B4DOWN are forwarded, as 2, 3 and 4 through sendMessage, and any other text
        // is ignored.
        if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {
            final byte[] txValue = currentIntent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String text = new String(txValue, "UTF-8");
                        switch (text) {
                            case "B2DOWN":
                                text = "2";
                                sendMessage(text);
                                break;
                            case "B3DOWN":
                                text = "3";
                                sendMessage(text);
                                break;
                            case "B4DOWN":
                                text = "4";
                                sendMessage(text);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        if (action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
            mService.disconnect();
        }
    }

    /**
     * Reacts to the adapter state broadcast; -1 stands in when the extra is missing and matches
     * neither case, and the turning on and off states are ignored. Off drops the link and
     * broadcasts FINISHDECICELIST; on shows a toast and opens the device picker.
     */
    @Override
    public void phoneBluetooth(Context context,Intent data) {
        final String stateExtra = BluetoothAdapter.EXTRA_STATE;
        int state = data.getIntExtra(stateExtra, -1);
        switch (state){
            case BluetoothAdapter.STATE_OFF:
                if (mDevice != null && mService != null) {
                    mService.disconnect();
                }
                sendBroadcast(new Intent(TransferdataKey.FINISHDECICELIST));
                break;
            case BluetoothAdapter.STATE_ON:
                ArshowContextUtil.toast(getString(R.string.bluetooth_is_open));
                JumpDev();
                break;
        }

    }

    /**
     * Switches the tab for OnJump callers and checks the matching button, which fires
     * onCheckedChanged for icons and fragment_index; only index 2 passes parm, to the AR fragment.
     * An index outside 0 to 3 shows home through switchPager's fallback but checks no button.
     */
    @Override
    public void jump(int index, String parm) {

        switchPager(index);
        if (index == 0) {
            rg_buttom.check(R.id.rb_checkHome);
        } else if (index == 1) {
            rg_buttom.check(R.id.rb_checkGift);
        } else if (index == 2) {
            rg_buttom.check(R.id.rb_checkARProgramme);
            arFragment.setParm(parm);
        } else if (index == 3) {
            rg_buttom.check(R.id.rb_check_community);
        }
    }

    @Override
    public void startView() {

    }

    /**
     * Only CompanyInfo results are handled: the first biz entry becomes the app-wide company
     * detail and is saved or updated in the database, and other types are ignored.
     */
    @Override
    public void successView(Object o) {
        if (o instanceof CompanyInfo){
            CompanyInfo companyInfo = (CompanyInfo) o;
            try {
                ArshowApp.companyDetailInfo = companyInfo.biz.get(0);
                ArshowDbManager.dbManager.saveOrUpdate(ArshowApp.companyDetailInfo );
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void emptyView() {

    }

    /**
     * On error the first stored company detail, if any, becomes the app-wide value, so a result
     * saved by an earlier successView is reused; with an empty table the value is left unchanged.
     */
    @Override
    public void errorView(String error) {
        try {
            CompanyInfo.CompanyDetail companyDetail = ArshowDbManager.dbManager.selector(CompanyInfo.CompanyDetail.class).findFirst();
            if (companyDetail!=null)
            ArshowApp.companyDetailInfo = companyDetail;
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishView() {

    }

}
