/*
 * Reads this app's version name and code from PackageManager and returns them as a two-item list
 * of mixed types.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下文工具类
 */
public class ContextUtils {

    private ContextUtils() {
    }

    /**
     * 当前应用的版本信息: [0] 版本名(String), [1] 版本号(Integer). 取不到时为 "" 和 0.
     */
    public static List<Object> getVersions(Context context) {
        // Callers must cast by position: index 0 to String and index 1 to Integer, since
        // versionCode is boxed when added.
        List<Object> versions = new ArrayList<Object>();
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                versionName = info.versionName;
            }
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both items are added on every path, so the list has size 2 even when the lookup failed.
        versions.add(versionName);
        versions.add(versionCode);
        return versions;
    }
}
