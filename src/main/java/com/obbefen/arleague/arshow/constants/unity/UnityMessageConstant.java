package com.obbefen.arleague.arshow.constants.unity;

/**
 * Unity Message 常量类
 *
 */
public class UnityMessageConstant {

    public static final int UNITY_PALY_STATISTICS = 1020001; // Unity 播放次数统计
    public static final int UNITY_SEND_UI = 1020002; // Unity 请求界面初始化数据
    public static final int UNITY_UI_MSG = 1020002;
    public static final int UNITY_HEART_MSG = 100101001; //UNITY请求HEART PACKAGE数据

    /**
     * UNITY_OPNE is 0 and UNITY_NONE is -1, so an int left at its Java default of 0 reads as the
     * open code, not as "no message".
     */
    public static final int UNITY_OPNE = 0; // "打开Unity"
    public static final int UNITY_NONE = -1; // "没有信息"
    public static final int UNITY_STATISTICS = 100; // "统计"
    public static final int UNITY_SUMMON = 1020; // "召唤资源包"
    public static final int UNITY_SUMMON_DISAPPEAR = 1021; // "召唤的资源包的消失"
    public static final int UNITY_RECORD = 1010; // "录音播放"
    public static final int UNITY_RECORD_DONE = 1011; // "录音完毕，上传录音"
    public static final int UNITY_DIALOGUE = 1033; // "App 发给 Unity 对话后的反馈"
    public static final int UNITY_DIALOGUE_POSTBACK = 1034; // "Unity 发给 App 的用户对话后的截图和录音"
    public static final int UNITY_DIALOGUE_END = 1035; // "Unity 发给 App 的结束对话"
    public static final int UNITY_LOCK = 1036; // "加锁"
    public static final int UNITY_UNLOCK = 1037; // "解锁"
    public static final int UNITY_CONNECTION_BLUETOOTH = 1038; // "连接蓝牙"
    public static final int UNITY_BLUETOOTH_MESSAGE = 1039; // "发送蓝牙信息"

    public static final int UNITY_USER_INFO = 1010070; // 发送用户信息
    public static final int APP_RETURN_INFO = 1010071; // 返回App发来的用户信息

    public static final int BIN_PACKAGE_CARD = 1010000; // "Unity 发给 App 的 Bins指令 获取卡片"
    public static final int BIN_PACKAGE_ALL = 1010010; // "Unity 发给 App 的 Bins指令 获取所有"
    public static final int BIN_PACKAGE_VERSION = 1010013; // "Unity 发给 App 的 Bins指令 获取版本号"
    /**
     * These are not in numeric order: result is 1010011, progress 1010012, version request 1010013
     * and version result 1010014.
     */
    public static final int DOWNLOAD_PROGRESS = 1010012; // "下载进度"
    public static final int DOWNLOAD_RESULT = 1010011; // "下载结果"
    public static final int VERSION_RESULT = 1010014; // "版本信息"

    public static final int CLIENT_URL_DISPOSE = 1010020; // "需要处理的url"
    public static final int CLIENT_URL_NOT_DISPOSE = 1010021; // "无需处理的url"
    public static final int REQUEST_URL_RESULT = 1010022; // "Unity应用在请求远程url的数据成功(失败)返回协议"

    public static final int COLSE_OPEN_OTHER_PLAYER = 1010030; // 关闭Unity打开其他播放器
    public static final int COLSE_OPEN_WEBPAGE = 1010040; // 关闭Unity打开网页跳转(需要),错误调用
    public static final int UNITY_HIDE_BUTTON = 1010050; // 隐藏Unity右上方按钮
    public static final int UNITY_OPEN_BUTTON = 1010051; // 显示Unity右上方按钮
    public static final int UNITY_CLOSE = 1010061; // 关闭Unity界面

    /**
     * Camera codes have eight digits (10010080), one more than the 1010xxx codes above, so range
     * checks on those codes do not cover them.
     */
    public static final int UNITY_CAREMA = 10010080; // 切换摄像头
    public static final int UNITY_PHOTO = 10010081; // 拍照

    /**
     * These ids are Strings, unlike the int codes above, so compare them with equals(), not ==.
     */
    public static final String SCALE_ID = "20010";    // 缩放
    public static final String MOVE_ID = "20011";    // 移动
    public static final String ROTATE_ID = "20012";    // 旋转
    public static final String ONCLICK_ID = "20013";    // 点击
    public static final String TIMESECTION_ID = "20014";    // 时间段
    public static final String VOICE_PORT_ID = "20015";    // 语音调用

    /**
     * This is one below UNITY_HEART_MSG: 100101000 against 100101001.
     */
    public static final int APP_HEART_MSG = 100101000;

}
