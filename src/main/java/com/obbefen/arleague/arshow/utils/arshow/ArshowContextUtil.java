/*
 * Static helpers that all run against ArshowApp.app: short toasts that move to the main thread
 * when needed, a grading of the active network, a received-bytes speed meter, display metrics and
 * dp conversion, the data directory path, and version lookup. The toast path and the speed meter
 * keep static state, a lazily created main-thread Handler and the last byte count and time, so
 * each netSpeed result depends on the previous call. Version name and code share getPackageInfo
 * and fall back to "" and 0 when the package isn't found.
 */
package com.obbefen.arleague.arshow.utils.arshow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.obbefen.arleague.arshow.application.ArshowApp;

import java.io.File;

/**
 * 上下文工具类: 提示、网络状态、屏幕尺寸、版本信息和沙盒路径. 都以ArshowApp.app为上下文.
 */
public class ArshowContextUtil {

    /**
     * 网络状态: 无网络, WIFI, 移动网络
     */
    public enum NetworkState {
        NONE,
        WIFI,
        MOBILE
    }

    /**
     * 上一次计算网速时的接收字节数和时间
     */
    private static long lastTotalRxBytes = 0;
    /**
     * Both fields start at 0, so the first netSpeed call measures against the epoch instead of an
     * earlier reading and gives a value near 0.
     */
    private static long lastTimeStamp = 0;

    /**
     * Created on first use by mainHandler and then reused for every toast posted from another
     * thread.
     */
    private static Handler handler;

    private ArshowContextUtil() {
    }

    /**
     * 短时提示. 不在主线程时(如AsyncTask.doInBackground)转到主线程显示.
     */
    public static void toast(final String text) {
        // Showing a Toast from a background thread that has no Looper would fail, so other threads
        // post the work to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ArshowApp.app, text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ArshowApp.app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void toast(int resId) {
        toast(ArshowApp.app.getString(resId));
    }

    /**
     * synchronized so that two background threads calling toast at the same moment create only one
     * Handler.
     */
    private static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 当前网络连接状态: 0 无网络, 1 WIFI, 2 cmwap接入点的移动网络, 3 其他移动网络
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that exists but isn't connected, counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraName = info.getExtraInfo();
            // Only the mobile type looks at the extra info; a null extra info fails both
            // equalsIgnoreCase checks and gives 3.
            if ("cmwap".equalsIgnoreCase(extraName) || "cmwap:gsm".equalsIgnoreCase(extraName)) {
                return 2;
            }
            return 3;
        }
        // WIFI和其他非计费网络(以太网等)同样按WIFI处理
        return 1;
    }

    /**
     * 网络状态, 由isNetworkAvailable的结果换算
     */
    public static NetworkState networkAvailableState(Context context) {
        switch (isNetworkAvailable(context)) {
            case 0:
                return NetworkState.NONE;
            case 1:
                return NetworkState.WIFI;
            // Both 2 and 3 map to MOBILE, so the cmwap distinction is lost in this result.
            default:
                return NetworkState.MOBILE;
        }
    }

    /**
     * 网速(字节/秒): 与上一次调用之间收到的字节数换算而来
     */
    public static long netSpeed(Context context) {
        // When per-UID counting reports UNSUPPORTED the reading is 0; otherwise the device-wide
        // received total is used.
        long nowTotalRxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED
                ? 0 : TrafficStats.getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        long interval = nowTimeStamp - lastTimeStamp;
        // Bytes per millisecond scaled to per second, e.g. 500000 bytes over 2000 ms gives 250000;
        // a zero or negative interval returns 0 instead of dividing by zero.
        long speed = interval > 0 ? (nowTotalRxBytes - lastTotalRxBytes) * 1000 / interval : 0;
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return speed;
    }

    /**
     * dp转px, 四舍五入
     */
    public static int dp2px(float dp) {
        float density = ArshowApp.app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values, e.g. 10 dp at density 2.75 is 27.5
        // + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWidthPixels() {
        return ArshowApp.app.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕尺寸(px): {宽, 高}
     */
    public static int[] getScreenSize() {
        DisplayMetrics dm = ArshowApp.app.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 应用的沙盒目录(/data/data/包名/), 以分隔符结尾
     */
    public static String getSandboxPath() {
        return ArshowApp.app.getApplicationInfo().dataDir + File.separator;
    }

    /**
     * 版本名, 取不到时为""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号, 取不到时为0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package record, which already holds versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
