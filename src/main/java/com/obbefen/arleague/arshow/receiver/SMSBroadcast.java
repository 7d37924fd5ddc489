/*
 * Reads incoming SMS messages in order and puts the first run of 4 to 6 digits found into the
 * verification-code field, with the cursor at its end.
 */
package com.obbefen.arleague.arshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码短信接收器：收到短信后把其中的验证码（4到6位数字）填进验证码输入框。
 * 由ArshowUtil.registerSMSReceiver创建并注册（android.provider.Telephony.SMS_RECEIVED），
 * 界面销毁时由界面注销。
 */
public class SMSBroadcast extends BroadcastReceiver {

    /**
     * Greedy and unanchored: a body holding 12345678 yields 123456, and a 3-digit number is
     * skipped.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\d{4,6}");

    private final EditText et_code;

    public SMSBroadcast(EditText et_code) {
        this.et_code = et_code;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = CODE_PATTERN.matcher(message.getMessageBody());
            if (matcher.find()) {
                et_code.setText(matcher.group());
                et_code.setSelection(et_code.length());
                // Stops at the first match so later message parts cannot overwrite the code.
                return;
            }
        }
    }
}
