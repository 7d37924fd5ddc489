// Stand-in for the Testin crash-report SDK (com.testin.agent): network state and the Testin
// service's addresses (a placeholder host: the service is not reached from here).
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String buildUrl(String path) {
        return "http://testin.example" + path;
    }
}
