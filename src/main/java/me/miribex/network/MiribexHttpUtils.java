/*
 * Maps device connectivity to an integer code by scanning every network entry until it finds a
 * connected one.
 */
package me.miribex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MiribexHttpUtils {

	public static int TIMEOUT=5000;
	
	/**
	 * 判断当前网络状态
	 * @param context
	 * @return 0-无网络连接 1-WIFI可用 2-GPRS wap 3-GPRS 非wap
	 * 
	 */
    public static int isNetworkAvailable(Context context) {  
    	int state=0;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (cm != null) {  
			NetworkInfo[] info = cm.getAllNetworkInfo();  
			if (info != null) {  
				// The method returns at the first CONNECTED entry that is WIFI or mobile;
				// connected entries of other types are skipped.
				for (int i = 0; i < info.length; i++) {  
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
						
						NetworkInfo net=info[i];
						if (net.getType()==ConnectivityManager.TYPE_WIFI) {
							return 1;
						}else if (net.getType()==ConnectivityManager.TYPE_MOBILE) {
							String extraInfo=net.getExtraInfo();
							// An extra info of cmwap or cmwap:gsm, in any case, gives 2; any other
							// value, null included, gives 3.
							if ("cmwap".equalsIgnoreCase(extraInfo)||"cmwap:gsm".equalsIgnoreCase(extraInfo)) {
								return 2;
							}else {
								return 3;
							}
						}
					}  
				}  
			}  
		}  
		// Still 0 when there is no service, no entries, or no connected WIFI or mobile entry.
		return state;
    }
}
