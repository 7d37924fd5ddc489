/*
 * Names and message codes for the bridge between the App and Unity. It holds string names for
 * Unity objects and methods, int codes for requests, returns and notifications, and the "Type" key
 * and "Android" platform value used in message bodies. Every member is static, and the last three
 * Strings are not final, so they can be reassigned at runtime.
 */
package com.obbefen.arleague.arshow.constants;

/**
 * Unity交互常量类
 */

public class NewUnityConstant {
    /**
     * Android App启动Unity时App向Unity发送消息
     */
    public static final String SEND_TO_UNITYSTRING_APPSTART = "AppStart";

    /**
     * App 在Bluethooth.cs里面向Unity发送消息
     */
    public static final String SEND_TO_UNITYSTRING_REVAPPMESSAGE = "RevAppMessage";

    /**
     * Unity向App发送消息的对象
     */
    public static final String SEND_TO_UNITYSTRING_SARFRAMEWORK = "SArFramework";

    public static final int MESSAGE__CODE_UNITYEXIT = 101001;
    public static final int MESSAGE__CODE_UNITYSUCCESS = 101002;
    public static final int MESSAGE__CODE_REQUEST_USERINFO = 102001;
    public static final int MESSAGE__CODE_REQUEST_DEVICEINFO = 103001;
    public static final int MESSAGE__CODE_REQUEST_BLUETOOTHCONNECT = 104001;
    public static final int MESSAGE__CODE_NOTIFY_REQUEST_OFFBLUETOOTH = 104005;
    /**
     * 发送给Unity消息内容种应用类型所对应的KEY
     */
    public static final String UNITYMESSAGE_KEYTEXT_TYPE = "Type";
    /**
     * 消息中所使用的固定的平台类型
     */
    public static final String PLATFORM_ANDROID = "Android";
    /**
     * Each RETURN code equals its REQUEST counterpart plus 100000. For example, REQUEST_USERINFO
     * 102001 pairs with RETURN_USERINFO 202001, and REQUEST_BLUETOOTHCONNECT 104001 pairs with
     * 204001.
     */
    public static final int MESSAGE__CODE_RETURN_USERINFO = 202001;
    public static final int MESSAGE__CODE_RETURN_DEVICEINFO = 203001;
    public static final int MESSAGE__CODE_RETURN_BLUETOOTHCONNECT = 204001;
    /**
     * 204004 has no 10xxxx counterpart here, just as 104005 has no 20xxxx one.
     */
    public static final int MESSAGE__CODE_NOTIFY_UNITYBLUETOOTHCONNECT_OPERATIONTYPE = 204004;
    /**
     * 蓝牙连接
     */
    public static String RESULTBLUERECEVICE = "resultBlueRecevice";
    /**
     * 将消息发送到蓝牙识玩在退出时去调用原生删除模型
     */
    public static String GETMESSAGE = "getMessage";
    /**
     * 三个按钮进入试玩蓝牙连接的时候回调打开蓝牙
     */
    public static String OPENBLUERECEVICE = "openBlueRecevice";
}
