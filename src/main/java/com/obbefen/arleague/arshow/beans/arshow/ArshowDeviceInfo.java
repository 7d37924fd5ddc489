/*
 * Device description sent to the server. ArshowDevice is both the payload type of ArshowDeviceInfo
 * and a ParamInfo subclass, so the same object can serve as request parameters. Its fields cover
 * system, CPU, brand model, IP, language, carrier, resolution, registration ID and app version.
 */
package com.obbefen.arleague.arshow.beans.arshow;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * Arshow设备信息
 */
public class ArshowDeviceInfo extends ArshowBeans<ArshowDeviceInfo.ArshowDevice> {
    public static class ArshowDevice extends ParamInfo{
        /**
         * 系统
         */
        public String system;
        public String CPU;
        /**
         * 渠道
         */
        public String appChannel;
        /**
         * 机型
         */
        public String brandModel;
        /**
         * 客户端ip
         */
        public String clientIp;
        /**
         * 客户端语言
         */
        public String clientLanguage;
        public String deviceBrandModel;
        public String deviceCpu;
        /**
         * 设备ID
         */
        public String deviceID;
        /**
         * 设备系统
         */
        public String deviceOS;
        public String deviceOSVersion;
        public String deviceResolution;
        /**
         * IP and imsi start as empty strings, unlike the other fields, which stay null until
         * assigned.
         */
        public String IP = "";
        public String imei;
        public String imsi = "";
        public String language;
        /**
         * 运营商
         */
        public String operators;
        /**
         * 注册ID
         */
        public String registerID;
        /**
         * 分辨率
         */
        public String resolution;
        /**
         * 版本号
         */
        public String appVersion;

    }
}
