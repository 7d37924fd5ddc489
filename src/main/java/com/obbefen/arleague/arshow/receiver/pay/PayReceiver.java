/*
 * Relays a payment-result broadcast to a PayListener: only broadcasts with action PAY_ACTION are
 * handled, the extras select success, failure or cancel, and the broadcast is then aborted.
 */
package com.obbefen.arleague.arshow.receiver.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 描述：微信支付广播接受者
 */
public class PayReceiver extends BroadcastReceiver {

    public interface PayListener {
        void onPayCancel();

        void onPayFailure();

        void onPaySuccess();
    }

    private PayListener payListener;

    public PayReceiver(PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("PAY_ACTION".equals(intent.getAction())) {
            // An intent that is neither success nor failure by these extras, including one
            // carrying neither extra, is reported as a cancel.
            if ("0".equals(intent.getStringExtra("WXPAY_SUCCESS"))) {//支付成功
                payListener.onPaySuccess();
            } else if ("-1".equals(intent.getStringExtra("WXPAY_FAILURE"))) {//支付失败
                payListener.onPayFailure();
            } else {//支付取消
                payListener.onPayCancel();
            }
            abortBroadcast();
        }
    }
}
