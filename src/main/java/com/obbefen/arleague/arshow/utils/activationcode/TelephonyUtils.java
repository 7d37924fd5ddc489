/*
 * Returns the device identifier reported by the system TelephonyManager. The call needs the
 * phone-state permission and can return null.
 */
package com.obbefen.arleague.arshow.utils.activationcode;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {
	
	/**
	 * 获取手机deviceId
	 * @param context
	 * @return
	 */
	public static String getTelephonyDeviceId(Context context){
		TelephonyManager TelephonyMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		String imei = TelephonyMgr.getDeviceId();
		return imei;
	}

}
