/*
 * Wraps a Baidu LocationClient for a single fix with address, delivering results to the listener
 * given in the constructor. initSetting must run before startLocation, which does nothing while
 * the client is null or already started; stopLocation unregisters that same listener and stops the
 * client.
 */
package com.obbefen.arleague.arshow.utils.baidulocation;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: 一次定位, 带地址信息, 结果交给构造时传入的监听器
 */
public class BaiDULocationUtils {

    private final BDLocationListener listener;
    private LocationClient locationClient;

    public BaiDULocationUtils(BDLocationListener listener) {
        this.listener = listener;
    }

    /**
     * 创建定位客户端并设置参数: 打开GPS, 百度经纬度坐标(bd09ll), 返回地址信息, 只定位一次
     */
    public void initSetting(Context context) {
        // Each call builds a new client, so calling it twice registers the listener on a second
        // client.
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
    }

    /**
     * 开始定位, 需先调用initSetting
     */
    public void startLocation() {
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * 停止定位并注销监听器
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
        }
    }
}
