/*
 * Started (never bound, since onBind returns null) service whose only job is a connectivity
 * receiver registered in onCreate and unregistered in onDestroy. The receiver shows a toast only
 * when the broadcast says no network is available at all, so moving between networks stays silent.
 */
package com.obbefen.arleague.arshow.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

/**
 * 监听网络状态，网络断开时提示用户。ArshowApp.onDestroy停止它。
 */
public class ListenNetStateService extends Service {

    private final BroadcastReceiver netStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to false, so a broadcast without it never triggers the toast.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                ArshowContextUtil.toast(R.string.no_network);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netStateReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
