/*
 * Process-wide application object that, on creation, publishes itself in the static app field and
 * then sets up, in a fixed order, xUtils, the message badge, the local database, the push, share
 * and analytics SDKs, crash handling and activity tracking, a stored account and the file
 * downloader. Static fields such as app, device, resourceDao and badgeView act as global state
 * shared with the rest of the program. The account lives on the instance, and getAppId and
 * getUserAgent derive request identifiers from it.
 */
package com.obbefen.arleague.arshow.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.jauker.widget.BadgeView;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.obbefen.arleague.arshow.beans.arshow.ArshowDeviceInfo;
import com.obbefen.arleague.arshow.beans.company.CompanyInfo;
import com.obbefen.arleague.arshow.beans.jpush.JPushInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.db.ResourceDao;
import com.obbefen.arleague.arshow.engine.jpush.JPushEngine;
import com.obbefen.arleague.arshow.engine.myself.AccountEngine;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.service.ListenNetStateService;
import com.obbefen.arleague.arshow.utils.AppManager;
import com.obbefen.arleague.arshow.utils.ContextUtils;
import com.obbefen.arleague.arshow.utils.CrashHandler;
import com.obbefen.arleague.arshow.utils.StringUtil;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.net.Proxy;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.ex.DbException;
import org.xutils.x;

public class ArshowApp extends MyApplication {

    public static ArshowApp app;
    public String tag;
    public static String HEAD_IMGE;
    public static BadgeView badgeView;
    private String appId = "";
    private AccountInfo.Account account;
    public static ArshowDeviceInfo.ArshowDevice device;
    public static JPushInfo jPushInfo;
    public static ResourceDao resourceDao;
    public static CompanyInfo.CompanyDetail companyDetailInfo;

    public AccountInfo.Account getAccount() {
        return account;
    }

    /**
     * This is the writer for account; getAppId and getUserAgent read whatever was last stored
     * here, and a null account makes them fall back to appId.
     */
    public synchronized void setAccout(AccountInfo.Account account) {
        this.account = account;
    }

    public void headImage(String path) {
        // Appends the extension to the given path, so "head/42" becomes "head/42.png", and stores
        // the result in a static field shared by all callers.
        HEAD_IMGE = path + ".png";
    }

    public String getAppId() {
        // A set account takes precedence: its aid is returned even after setAppId. With no
        // account, the stored appId is used, and it is empty by default.
        return account != null ? account.aid : appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The Android Application class has no onDestroy callback, so this runs only when code calls
     * it directly.
     */
    public void onDestroy() {
        stopService(new Intent(this, ListenNetStateService.class));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init because initSDK and initJPush pass ArshowApp.app to ShareSDK and
        // ContextUtils; running init first would hand them null.
        app = this;
        init();
    }

    /**
     * The order matters: initArshowDb must run before initAccount, which reads through
     * ArshowDbManager.dbManager.
     */
    private void init() {
        initXutils();
        initBadgeView();
        initArshowDb();
        initSDK();
        initOther();
        initAccount();
        initFileDownloader();
    }

    /**
     * 初始化文件下载器 设置全局配置
     */
    private void initFileDownloader() {
        FileDownloader.init(getApplicationContext(),
                new FileDownloadHelper.OkHttpClientCustomMaker() { // is
                    // optional
                    @Override
                    public OkHttpClient customMake() {
                        // just for OkHttpClient customized

                        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // 10000 ms is a ten-second connect timeout for every download connection.
                        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);// 设置超时

                        // NO_PROXY makes downloads connect directly, ignoring any proxy configured
                        // on the device.
                        builder.proxy(Proxy.NO_PROXY);// 设置代理：有的网络得设置，有的网络不需要设置

                        return builder.build();// 把设置放在这里就OK了
                    }
                });
    }

    private void initAccount() {
        // The first stored Account row is loaded only when AccountEngine reports no login. A
        // DbException is printed and leaves account unchanged, which is null on a fresh start.
        if (!AccountEngine.isLogin(this)) {
            try {
                setAccout(ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预设置
     */
    private void initOther() {
        // 初始化Crash处理器
        CrashHandler.getInstance().init(this);
        // AppManager记下打开着的Activity, 供退出时一次关闭
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
        // 初始化ARshow展示设备的信息
        device = new ArshowDeviceInfo.ArshowDevice();
    }

    /**
     * Title: initSDK<br>
     * Description: 初始化SDK<br>
     */
    private void initSDK() {
        // 初始化极光推送
        initJPush();
        // Any exception from ShareSDK setup is swallowed, so the remaining SDK and app setup still
        // runs.
        try {
            ShareSDK.initSDK(ArshowApp.app);
        } catch (Exception e) {
        }

        // 初始化Testin
        TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "");

        // 设置应用时长统计的模式.测试
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Title: initJPush<br>
     * Description: 初始化极光推送<br>
     */
    private void initJPush() {
        JPushInterface.init(this);

        // 设置tag
        Set<String> tags = new HashSet<String>();
        tags.add("visitor");// 游客
        // The second tag joins "android" with the first entry from ContextUtils.getVersions, after
        // StringUtil.replaceChar has been applied to it with "." and "_".
        tags.add("android"
                + StringUtil.replaceChar(
                (String) ContextUtils.getVersions(ArshowApp.app).get(0), ".",
                "_"));
        JPushEngine.setTags(tags);

        // 设置alias
        JPushEngine.setAlias("mi_phone");// 小米手机
        JPushEngine.setAlias("huawei_phone");// 华为手机
    }

    /**
     * Title: initArshowDb<br>
     * Description: 初始化本地数据库<br>
     */
    private void initArshowDb() {
        resourceDao = new ResourceDao();
        ArshowDbManager.getInstance(this);
    }

    /**
     * Title: initXutils<br>
     * Description: 初始化Xutils框架<br>
     */
    private void initXutils() {
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
    }

    /**
     * Title: initBadgeView<br>
     * Description: 初始化消息提示气泡的信息<br>
     */
    private void initBadgeView() {
        badgeView = new BadgeView(this);
        badgeView.setBadgeMargin(0, 5, 5, 0);
        badgeView.setBackground(12, Color.parseColor("#FF2A4D"));
    }

    /**
     * 返回当前程序版本信息
     */
    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Falls back to an empty PackageInfo so callers never receive null; in that case
        // versionName is null and versionCode is 0.
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    /**
     * 获取请求所用的User-Agent
     */
    public String getUserAgent() {
        String ua = null;
        if (ua == null || ua == "") {
            // Builds a slash-separated string: version 2.1 with code 21 on Android 9 gives
            // ARshow/version2.1_code21/Android9, then the device model and getAppId().
            StringBuilder sb = new StringBuilder();
            sb.append("ARshow");
            sb.append("/version" + getPackageInfo().versionName + "_code" + getPackageInfo().versionCode);
            sb.append("/Android" + Build.VERSION.RELEASE);
            sb.append("/" + Build.MODEL);
            sb.append("/" + getAppId());
            ua = sb.toString();
        }
        return ua;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so that classes in secondary dex files
        // can be loaded on platforms without native multidex.
        MultiDex.install(this);
    }
}
