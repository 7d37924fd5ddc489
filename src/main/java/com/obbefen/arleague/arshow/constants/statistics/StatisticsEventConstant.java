package com.obbefen.arleague.arshow.constants.statistics;

/**
 * <pre>
 *      statistics
 * </pre>
 */

public class StatisticsEventConstant {
    //Unity顶部菜单驻留时间
    public static final  String UNITY_HEART_COUNT = "10005";
//    Unity	     拖动	      二次元_动作_拖动_次数
    public static final  String UNITY_COUNT_DRAG = "20011";
//    Unity	     旋转	      二次元_动作_旋转_次数
    public static final  String UNITY_COUNT_ROTATE = "20012";
//    Unity	     缩放	      二次元_动作_缩放_次数
    public static final  String UNITY_COUNT_SCALE = "20010";
//    Unity	     手动点击	  二次元_动作_手动点击_次数
    public static final  String UNITY_COUNT_CLICK = "20013";
//    Unity	     发现时长	  二次元_停留时间_发现时长
    public static final  String UNITY_DURATION_FOUND = "20014";
//    循环分享     计次计时事件	   循环计次_界面分享_QQ分享
    public static final  String COMPUTE_COUNT_SHARE_QQ = "20007";
//    微信分享
    public static final  String COMPUTE_COUNT_SHARE_WX = "20008";
//    微博分享
    public static final  String COMPUTE_COUNT_SHARE_XL = "20009";
//    拍照
    public static final  String COMPUTE_COUNT_CAMERA = "20005";
//    保存
    public static final  String COMPUTE_COUNT_SAVE = "20006";
//    切换
    public static final  String COMPUTE_COUNT_SWITCH = "20004";
//    view视频
    public static final  String COMPUTE_COUNT_VIDEO = "20002";
//    动作帮助
    public static final  String COMPUTE_COUNT_HELP = "20003";
//    锁定模式
    public static final  String COMPUTE_COUNT_LOCK = "20001";
//    循环计次下载
    public static final  String NUMBER_DOWNLOAD_LE = "10001";
//    循环计次删除
    public static final  String NUMBER_DELETE_LE = "10002";
//    循环计次激活
    public static final  String NUMBER_ACTIVATE_LE = "10003";
//    循环计次砸蛋时长
    public static final  String COMPUTE_DURATION_LE = "10004";
//    循环计次砸蛋触发事件
    public static final  String COMPUTE_COUNT_LE = "";
//    循环计次召唤事件
    public static final  String COMPUTE_COUNT_SUMMON = "";
//    循环计次记录事件
    public static final  String COMPUTE_COUNT_RECORD = "";
}
