/*
 * Collects the broadcast action names and extra keys that the screens and the Bluetooth flow
 * share. The sender and the receiver must use the same constant.
 */
package com.obbefen.arleague.arshow.constants;

/**
 * 界面之间传递数据用的广播Action和Intent/Bundle的key
 */
public class TransferdataKey {
    /**
     * Only broadcast actions get this package prefix, which keeps them apart from other apps'
     * actions. The extra keys stay short plain strings.
     */
    private static final String PREFIX = "com.obbefen.arleague.arshow.";

    /**
     * 广播: Unity请求打开蓝牙连接
     */
    public static final String UNTIYSEND = PREFIX + "UNTIYSEND";
    /**
     * 广播: 发给蓝牙设备的消息, extra "message"
     */
    public static final String MESSAGEDATA = PREFIX + "MESSAGEDATA";
    /**
     * 广播: 设备列表选中了蓝牙设备, 地址在ADDREDD中
     */
    public static final String BLUETOOTHADDRESS = PREFIX + "BLUETOOTHADDRESS";
    /**
     * 蓝牙设备地址的key
     */
    public static final String ADDREDD = "address";
    /**
     * 广播: 蓝牙连接结果, 结果在BLUETOOTHRESULT_DATAKEY中(0 成功, 1 失败)
     */
    public static final String BLUETOOTHRESULT = PREFIX + "BLUETOOTHRESULT";
    public static final String BLUETOOTHRESULT_DATAKEY = "bluetoothResult";
    /**
     * 广播: 断开蓝牙
     */
    public static final String STOPBLUETOOTH = PREFIX + "STOPBLUETOOTH";
    /**
     * 广播: 关闭蓝牙设备列表
     */
    public static final String FINISHDECICELIST = PREFIX + "FINISHDECICELIST";
    /**
     * 积分商城进入商品详情时传递的sellingID
     */
    public static final String INTEGRALFRAGMENT_GIFTDETAILACTIVITY_SELLINGID = "sellingID";
    /**
     * 周六抢购进入商品详情时传递的抢购状态
     */
    public static final String SATURDAY_GIFTDETAIL_STATE = "state";
}
