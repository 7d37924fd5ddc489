/*
 * Reports the connection kind as an int code and estimates download speed from TrafficStats
 * counters. Each speed reading is measured against the previous sample held in static fields, so
 * showNetSpeed is meant to be called repeatedly.
 */
package me.renlevio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

public class MiribexHttpUtils {
	public static int TIMEOUT = 5 * 1000;

	public static long lastTotalRxBytes = 0;
	public static long lastTimeStamp = 0;

	// 判断当前网络连接状态
	public static int isNetworkAvailable(Context context) {
		// Context.CONNECTIVITY_SERVICE：连接服务
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first connected Wi-Fi or mobile entry decides: 1 for Wi-Fi, 2 for mobile whose extra
		// info is cmwap or cmwap:gsm ignoring case, 3 for other mobile, else 0.
		if (connectivityManager != null) {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo temp = networkInfo[i];
						// 是否为WIFI连接
						if (temp.getType() == ConnectivityManager.TYPE_WIFI)
							return 1;
						// 是否为MOBILE连接
						if (temp.getType() == ConnectivityManager.TYPE_MOBILE) {
							// 取出接入点名字并赋值
							String extraname = temp.getExtraInfo();
							if ("cmwap".equalsIgnoreCase(extraname)
									|| "cmwap:gsm".equalsIgnoreCase(extraname))
								return 2;
							else
								return 3;
						}
					}
				}
			}
		}
		return 0;
	}

	public static long showNetSpeed(Context context) {
		long nowTotalRxBytes = getTotalRxBytes(context);
		long nowTimeStamp = System.currentTimeMillis();
		if (nowTimeStamp == lastTimeStamp)
			return 0;
		// Gives bytes per second: 50,000 new bytes over 500 ms gives 50,000*1000/500 = 100,000. On
		// the first call lastTimeStamp is 0, so the gap is the whole epoch time.
		long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000
				/ (nowTimeStamp - lastTimeStamp);// 毫秒转换
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;
		return speed;
	}

	public static long getTotalRxBytes(Context context) {
		// Returns 0 when per-UID stats are unsupported, otherwise the device-wide received total.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getTotalRxBytes());
	}
}
