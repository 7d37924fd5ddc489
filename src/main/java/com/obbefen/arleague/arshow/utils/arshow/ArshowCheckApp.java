/*
 * Checks whether an app is installed by scanning the installed package list for the name in
 * WEIXIN_PACKAGE.
 */
package com.obbefen.arleague.arshow.utils.arshow;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 检查第三方应用是否安装
 */
public class ArshowCheckApp {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private ArshowCheckApp() {
    }

    /**
     * 微信是否已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Compares package names one by one and stops at the first match.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // A null list is treated as not installed.
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (WEIXIN_PACKAGE.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
