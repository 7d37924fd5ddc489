/*
 * Holds Umeng event attribute keys as string constants and sends one custom analytics event per
 * call through MobclickAgent. A caller picks a key constant, pairs it with a value, and passes an
 * event id and a Context. Nothing is buffered or kept between calls.
 */
package com.obbefen.arleague.arshow.constants.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class YouMengStatistic {

    // 点击主界面4个模块中按钮数量的统计；
    public static String NAVIGATION_BUTTON = "_navigation_button";
    // 全屏广告的统计
    public static String BIG_AD = "_full_screen_ad";
    // 点击主界面的按钮进入广告墙统计
    public static String HOME_AD_WALL = "_home_ad_wall";
    // 点击积分墙的按钮进入广告墙的统计
    public static String INTEGRAL_AD_WALL = "_integral_ad_wall";
    // 点击 1 AR玩偶 的按钮进入播放页的详情及所播放资源的统计
    public static String HOME_MODULE = "_home_module";
    // 点击 2 排行榜 的按钮进入播放界面及点击item的统计
    public static String RANKLIST_CLICK_ITEM = "_ranklist_click_item";
    // 排行榜看视频播放的进入统计
    public static String COME_IN_BOX = "_come_in_box";
    // 排行榜开始播放的统计
    public static String START_PLAY = "_start_paly";
    // 排行榜详情页点击播放的统计
    public static String DETAILS_PLAY_VIDEO = "_play_video";
    // 排行榜详情页看图片的统计
    public static String DETAILS_PICTURE = "_details_picture";
    // 排行榜详情页进入视频看图片播放的统计
    public static String DETAILS_COME_IN_BOX = "_details_come_in_box";
    // 排行榜详情页播放资源的统计
    public static String DETAILS_START_PLAY = "_details_start_play";
    // 点击 3 AR妖怪  进入扫描的统计
    public static String AR_SCANNING = "_ar_scanning";
    // 点击三个item的进入统计
    public static String AR_COME_IN = "_ar_come_in";
    // 扫描到结果，点击播放的统计
    public static String BOX_PLAY = "_box_play";
    // 扫描到结果，点击删除的统计
    public static String BOX_DELETE_RESOURCE = "_box_delete_resource";
    // 点击 4 疯狂捏脸  进入播放页的开始播放的统计
    public static String CRAZY_PLAY = "_crazy_play";
    // 进入视频之后保存和分享的统计
    public static String CRAZY_PLAY_VIDEO = "_crazy_play_video";
    // 点击 目标 1 下面积分按钮进入广告墙，积分列表，抽奖活动和领券中心的统计
    public static String INTEGRAL_BUTTON = "_integral_button";
    // 积分列表中详情的商品统计
    public static String INTEGRAL_GOODS_ITEM = "_integral_goods_item";
    // 积分列表点击进入商品购买的统计
    public static String INTEGRAL_GOODS_BUY = "_integral_goods_buy";
    // 点击 目标 2 下面问左页面进入的Unity2D，开始播放的统计
    public static String WE_MODULE = "_we_module";
    // 邀请朋友进入统计
    public static String INVITATION_FRIENDS = "_invitation_friend";
    // AR玩偶详情进入统计
    public static String AR_DETAILS_COME_IN = "_ar_details_come_in";

    /**
     * Wraps the pair in a fresh single-entry HashMap and reports it under the event id. For
     * example, key HOME_MODULE with val "doll_3" and id "click" sends event "click" with attribute
     * _home_module=doll_3. The event id is the third argument, after key and value.
     */
    public static void statisticsButton(String key, String val, String id, Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, val);
        MobclickAgent.onEvent(context, id, map);
    }
}
