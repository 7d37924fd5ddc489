/*
 * Collects device and app details through ArshowDiviceUtil into the shared ArshowApp.device object
 * as soon as the engine is constructed, so the values are in place for any later reader of that
 * object.
 */
package com.obbefen.arleague.arshow.engine.regist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDiviceUtil;

/**
 * 注册设备信息
 */

public class RegistDeviceEngine {

    private Activity activity;
    private SharedPreferences preferences;

    public RegistDeviceEngine(Activity activity) {
        this.activity = activity;
        ArshowApp.device.deviceID = ArshowDiviceUtil.deviceId(activity);
        ArshowApp.device.deviceBrandModel = ArshowDiviceUtil.getDeviceBrandModel();
        ArshowApp.device.deviceOS = ArshowDiviceUtil.getDiviceOS();
        ArshowApp.device.deviceOSVersion = ArshowDiviceUtil.getRelease();
        // Only the first entry of the CPU info array is kept.
        ArshowApp.device.deviceCpu = ArshowDiviceUtil.getCpuInfo()[0];
        // The two display values are joined by a comma, so 1080 and 1920 become "1080,1920".
        ArshowApp.device.deviceResolution =
                ArshowDiviceUtil.getDisplayX(activity)
                        + ","
                        + ArshowDiviceUtil.getDisplayY(activity);
        ArshowApp.device.appChannel = ArshowDiviceUtil.getAppMetaData(activity, "");
        ArshowApp.device.appVersion = ArshowDiviceUtil.getVersion(activity);
        ArshowApp.device.clientIp = ArshowDiviceUtil.getPhoneIp();
        ArshowApp.device.clientLanguage = ArshowDiviceUtil.getLanguage();

        // Opens a private preferences file named after this class's simple name,
        // RegistDeviceEngine.
        preferences = activity.getSharedPreferences(RegistDeviceEngine.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
