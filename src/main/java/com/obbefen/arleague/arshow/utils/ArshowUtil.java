/*
 * Static helpers: registering the SMS receiver that fills a verification-code field, and reading
 * the free space in the app's sandbox directory.
 */
package com.obbefen.arleague.arshow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.widget.EditText;

import com.obbefen.arleague.arshow.receiver.SMSBroadcast;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;

/**
 * 通用工具类
 */
public class ArshowUtil {

    private ArshowUtil() {
    }

    /**
     * 注册验证码短信接收器, 收到的验证码填进et_code. receiver不为null时说明已注册, 原样返回.
     * 返回的接收器由调用者在界面销毁时注销.
     */
    public static SMSBroadcast registerSMSReceiver(EditText et_code, SMSBroadcast receiver, Activity activity) {
        // Callers keep the returned receiver in a field and pass it back each time, so repeated
        // calls register only once.
        if (receiver == null) {
            receiver = new SMSBroadcast(et_code);
            IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            // One below SYSTEM_HIGH_PRIORITY, the highest value an app filter may ask for, so this
            // receiver is ordered ahead of normal-priority receivers.
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
            // 短信广播来自系统, Android 13起动态注册须声明可接收外部广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }
        }
        return receiver;
    }

    /**
     * 应用数据目录(资源包所在)的可用空间, 单位字节
     */
    public static long remainSpace() {
        // getUsableSpace returns 0 if the path does not name a partition.
        return new File(ArshowContextUtil.getSandboxPath()).getUsableSpace();
    }
}
