/*
 * Resource constants: activation flags, AR mode numbers, directory names, the ".jpg" suffix and
 * cache keys built from "android" plus a page name. getResourcePath derives the files directory
 * from ArshowContextUtil.getSandboxPath(). The two Hezi paths are computed from it only once, when
 * the class is first initialized.
 */
package com.obbefen.arleague.arshow.constants;

import android.content.Context;

import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;

/**
 * 约定常量类
 */

public class ResourceConstant {
    public final static int    RESOURCE_ACTIVATED = 1;
    public final static int    RESOURCE_UNACTIVATED = 0;
    public final static String model = "android";
    public final static int    RESOURCE_LIMIT = 12; // 页面可显示许多个文件夹数量
    public final static String PATH_FENGWAN = "Fengwan/"; // Unity的Lua文件目录
    public final static String PATH_SHIWAN = "Shiwan/"; // Unity的Lua文件目录
    public final static String PATH_HEZI = "Hezi/"; // 盒子资源目录
    public final static int    AR_SHOW = 1; // AR识玩
    public final static int    AR_TRY = 2; // AR试玩
    public final static int    AR_PLAY = 3; // AR玩玩
    public static final String  RESOURCE_IMAGE_TYPE = ".jpg";
    public static final String ANDROID_BANER = "android_baner";//资源管理轮播缓存
    /** 社区设置当前版本信息 */
    public static final String ANDROID_COMMUNITYFRAGMENT = model+"_"+"CommunityFragment";
    /** 社区设置当前版本分享信息 */
    public static final String ANDROID_COMMUNITYFRAGMENTSHART = model+"_"+"CommunityFragment_share";
    /** 积分赚钱头部信息*/
    public static final String ANDROID_INTEGRALFRAGMENT = model+"_"+"IntegralFragment";
    /** 盒子头部信息*/
    public static final String ANDROID_HEZI_ADD = model+"_"+"hezi_add";
    /**盒子轮播活动缓存*/
    public static final String ANDROID_INTEGRALBANER= model+"_"+"integralbaner";
    /**盒子**/
    public static final String ANDROID_TEAMWORK= model+"_"+"teamwork";
    /**
     * These keys follow model + "_" + name; for example, ANDROID_INTEGRATION is
     * "android_integration".
     */
    public static final String ANDROID_INTEGRATION= model+"_"+"integration";
    public static final String ANDROID_HEZI_load= model+"_"+"hezi_load";
    public static final String ANDROID_INTEGRAL= model+"_"+"integral_details";
    public static final String ANDROID_RULE= model+"_"+"integral_rule";
    public static final String ANDROID_EXCHAGE= model+"_"+"integral_exchange";
    /**
     * Evaluates to "android_baner", the same string as ANDROID_BANER, so the two name one cache
     * entry.
     */
    public static final String ANDROID_HOMEBANER= model+"_"+"baner";
    public static final String ANDROID_CRAZYPLAY= model+"_"+"crazyplay";
    /**
     * The home keys insert "_home_", which gives "android_home_crazyplay" as distinct from
     * "android_crazyplay".
     */
    public static final String ANDROID_HCRAZYPLAY= model+"_home_"+"crazyplay";
    public static final String ANDROID_HHEZI= model+"_home_"+"hezi";
    public static final String ANDROID_HRANK= model+"_home_"+"rank";
    public static final String ANDROID_ARPROGRAMMEFRAGMENT= model+"_"+"ARProgrammeFragment";
    /**盒子**/
    public static final String ANDROID_ARDETEAIL= model+"_"+"ar_detail";
    public static final String ANDROID_CONNECTION= model+"_"+"connection";
    public static final String ANDROID_SERVE= model+"_"+"serve";

    /**
     * 设备标识符：506 表示android设备
     */
    public final static String ANDROID_RESOURCE_LOCAL = "506";
    public final static int REQUEST_CODE_EMPTY= 1;
    public final static int REQUEST_CODE_UNITY= 2;
    /**
     * Appends "files" and a separator to the sandbox path; for example, a sandbox path of "/s/"
     * gives "/s/files/", so a name such as PATH_HEZI can be appended directly.
     */
    public static String getResourcePath() {
        return ArshowContextUtil.getSandboxPath() + "files" + File.separator;
    }
    /**
     * Ignores context and returns the same value as the no-argument form.
     */
    public static String getResourcePath(Context context) {
        return getResourcePath();
    }
    public static final String DIR_HEZI = "Hezi";
    /**
     * Evaluated once at class initialization, so it keeps the sandbox path as it was at that
     * moment. HEZI_REAL_PATH ends in "Hezi/", while HEZI_REAL_DIR ends in "Hezi" with no trailing
     * separator.
     */
    public static String HEZI_REAL_PATH = getResourcePath() + PATH_HEZI;
    public static String HEZI_REAL_DIR = getResourcePath() + DIR_HEZI;
}
