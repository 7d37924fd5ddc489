/*
 * Gathers device facts for registration: ANDROID_ID, brand and model, OS name and release, a CPU
 * name parsed from /proc/cpuinfo, window size from an activity, manifest meta-data, version name,
 * the first non-loopback IPv4 address and the system language. Each method stands alone; file,
 * package and network failures are printed and turned into a fallback value (Build.HARDWARE, null
 * or "") rather than thrown.
 */
package com.obbefen.arleague.arshow.utils.arshow;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 设备信息工具类, 注册设备时使用
 */
public class ArshowDiviceUtil {

    private ArshowDiviceUtil() {
    }

    /**
     * 设备ID: 系统的ANDROID_ID
     */
    public static String deviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 品牌和机型, 例如 "Xiaomi MI 6"
     */
    public static String getDeviceBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getDiviceOS() {
        return "Android";
    }

    /**
     * 系统版本, 例如 "7.0"
     */
    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * CPU信息: [0] 处理器名称(/proc/cpuinfo的Hardware、model name或Processor项, 读不到时为Build.HARDWARE)
     */
    public static String[] getCpuInfo() {
        // Starts with Build.HARDWARE so the result is usable when the file can't be read or no key
        // matches.
        String[] cpuInfo = {Build.HARDWARE};
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                // The first line whose key is any of the three wins; the break ignores later
                // matches.
                if ("Hardware".equals(key) || "model name".equals(key) || "Processor".equals(key)) {
                    cpuInfo[0] = line.substring(colon + 1).trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader on the break path and on the exception path
            // alike.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuInfo;
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getDisplayX(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getDisplayY(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics of the activity's default display, so width and height swap when the
        // device rotates.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 清单中application的meta-data值(如渠道号), 没有时为null
     */
    public static String getAppMetaData(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                // Values that aren't strings are turned into text, e.g. an integer channel 1001
                // becomes "1001".
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 应用版本名
     */
    public static String getVersion(Activity activity) {
        return ArshowContextUtil.getVersionName(activity);
    }

    /**
     * 本机IPv4地址(非回环), 没有时为""
     */
    public static String getPhoneIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            // Interfaces and addresses are walked in the order the system reports them and the
            // first IPv4 that isn't loopback is returned, so with Wi-Fi and mobile both up the
            // choice depends on that order.
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 系统语言, 例如 "zh"
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
