package com.obbefen.arleague.arshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.jpush.JPushInfo;
import com.obbefen.arleague.arshow.ui.activity.WelcomeActivity;

/**
 * 极光推送接收器（清单里注册）：用户点开通知时，把通知的附加字段（{"what":..,"prid":..}）存到
 * ArshowApp.jPushInfo 并打开应用，主界面启动时由 JPushEngine.openPage 打开对应的界面；没人登录时的
 * 010（登录界面）不存：启动页已把用户带到登录界面。
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other JPush action reaching this receiver is ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            JPushInfo info = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JPushInfo.class);
            // A missing or unparsable extra, or a login-page notice while nobody is logged in,
            // leaves jPushInfo null, so the main screen opens no extra page.
            ArshowApp.jPushInfo = info != null && "010".equals(info.what) && ArshowApp.app.getAccount() == null ? null : info;
            Intent start = new Intent(context, WelcomeActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP drops
            // any activities above an existing WelcomeActivity in that task.
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(start);
        }
    }
}
