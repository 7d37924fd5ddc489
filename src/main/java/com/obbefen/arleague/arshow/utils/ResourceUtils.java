/*
 * Helpers for local resource packages: reading file names inside a package folder, splitting a zip
 * file name, and starting the Unity screen for a package. startActivity chooses NewUnityActivity
 * or UnityActivity through isNewResourcePackage, which searches the unpacked folder for config.xml
 * or configs.xml. For config.xml, the installed version must also pass checkOutVersion, which
 * compares it with 130.
 */
package com.obbefen.arleague.arshow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.ui.activity.unity.NewUnityActivity;
import com.obbefen.arleague.arshow.ui.activity.unity.UnityActivity;
import com.obbefen.arleague.arshow.utils.addneed.SplitStringUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;

public class ResourceUtils {

    /**
     * File names that isNewResourcePackage looks for: config marks a new package only when
     * checkOutVersion passes, and configs marks an old one.
     */
    private static String config = "config.xml";
    private static String configs = "configs.xml";

    /**
     * 获取特定文件夹的文件名或文件夹下文件名
     *
     * @param isHezi true为合子，false为非合子
     */
    public static String[] getResourceFileName(File absolutePath, boolean isHezi) {
        String[] fileName = null;
        // A missing path returns null rather than an array.
        if (!absolutePath.exists()) {
            return fileName;
        }

        if (isHezi) {
            fileName = new String[2];
        } else {
            fileName = new String[1];
        }
        File[] files = absolutePath.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                // With no dot, lastIndexOf gives -1 and the whole name becomes the extension, so a
                // name equal to its extension has no dot: "model" matches, while "a.xml" gives
                // "xml".
                String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                if (isHezi) {
                    if (extension.equalsIgnoreCase("xml")) {
                        // Two slots: [0] gets an .xml name, ignoring case, and [1] gets a name
                        // with no dot. Later matches overwrite earlier ones, and unmatched slots
                        // stay null.
                        fileName[0] = file.getName();
                    } else if (file.getName().equals(extension)) {
                        fileName[1] = file.getName();
                    }
                } else {
                    if (file.getName().equals(extension)) {
                        fileName[0] = file.getName();
                        // Single slot: the first dot-less name in listFiles order wins.
                        break;
                    }
                }
            }
        }

        return fileName;
    }

    /**
     * 获取zip文件名
     *
     * @param zipPath zip路径
     */
    public static String[] getZipName(String zipPath) {
        String[] nameStr = zipPath.split("/");
        // split takes a regex, so the dot is escaped: "/a/b/pack.zip" gives ["pack", "zip"].
        String[] zipName = nameStr[nameStr.length - 1].split("\\.");
        return zipName;
    }

    public static Intent startActivity(ResourcePackageInfo.ResourcePackage bean, Activity act, int requestCode, String toastStr, int arShow) {
        Intent localIntent = null;
        if (bean != null) {
            // The activity is chosen from the package contents; the extras carry the package, the
            // caller's simple class name and arShow.
            localIntent = checkOutNewResourcePackage(act.getApplicationContext(), bean.path);
            localIntent.putExtra(ResourcePackageInfo.ResourcePackage.class.getSimpleName(), bean);
            localIntent.putExtra("activityName", act.getClass().getSimpleName());
            localIntent.putExtra("arShow", arShow);
            act.startActivityForResult(localIntent, requestCode);
            if (!TextUtils.isEmpty(toastStr)) {
                ArshowContextUtil.toast(toastStr);
            }
        } else {
            // A null bean shows an error toast and returns null without starting anything.
            ArshowContextUtil.toast(R.string.resource_error);
        }
        return localIntent;
    }

    private static Intent checkOutNewResourcePackage(Context activity, String resourcePackPath) {
        boolean isNewPackage = isNewResourcePackage(activity, resourcePackPath);
       return isNewPackage ? new Intent(activity, NewUnityActivity.class) : new Intent(activity, UnityActivity.class);

    }

    public static boolean isNewResourcePackage(Context activity, String resourcePackPath) {
        String zip = ".zip";
        if (resourcePackPath != null && resourcePackPath.contains(zip)) {
            // Cuts off everything from the last dot to reach the unpacked folder:
            // "/sd/res/pack.zip" becomes "/sd/res/pack".
            resourcePackPath = resourcePackPath.substring(0, resourcePackPath.lastIndexOf("."));
        }
        File file = new File(resourcePackPath);
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            return false;
        }

        // Searches depth-first in listFiles order, and the first decisive entry wins: a subfolder
        // that returns true, config.xml with a new enough version, or configs.xml. configs.xml
        // ends only this folder with false; a parent folder goes on to its next entry.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                if (isNewResourcePackage(activity, files[i].getPath())) {
                    return true;
                }
            } else {
                String name = files[i].getName();
                if (config.equals(name) && checkOutVersion(activity)) {
                    return true;
                } else if (configs.equals(name)) {
                    return false;
                }
            }
        }

        return false;
    }

    public static boolean checkOutVersion(Context context) {
        String targetVersion = "130";
        String currentVersion = SplitStringUtils.splitJoint(getVersion(context), ".").trim();
        // The joined version text must parse as a whole number, or Integer.valueOf throws; the
        // check passes at 130 or more.
        int result = Integer.valueOf(currentVersion).intValue();
        int compareTo = Integer.valueOf(targetVersion).intValue();
        if (result >= compareTo) {
            return true;
        }
        return false;
    }

    public static String getVersion(Context context) {
        String initVersion = "0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            // If the lookup throws, the trace is printed and "0" is returned.
            initVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initVersion;
    }

}
