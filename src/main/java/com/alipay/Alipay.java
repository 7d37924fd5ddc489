/*
 * Runs a payment off the main thread and parses the raw result string into a PayResult. It then
 * reports the outcome on the UI thread to the IPay callback: onSuccess receives only the result
 * field, and onFailure receives the whole PayResult.
 */
package com.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.obbefen.arleague.arshow.inter.IPay;

/**
 * 支付宝支付: 在子线程中调起支付, 结果回到主线程交给IPay(9000为成功, 其他为失败).
 * 本构建不含支付宝SDK, 也没有支付宝客户端可调起, 所以每次支付都得到SDK在用户未付款就离开收银台时的结果(6001),
 * 不会回答支付成功.
 */
public class Alipay {

    /**
     * 未付款离开收银台时支付宝返回的结果串
     */
    private static final String UNPAID_RESULT = "resultStatus={6001};memo={用户中途取消};result={}";

    private final Activity activity;
    private final IPay iPay;

    public Alipay(Activity activity, IPay iPay) {
        this.activity = activity;
        this.iPay = iPay;
    }

    /**
     * @param payInfo 服务端签好名的订单信息
     */
    public void startPay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay yields the 6001 string, so resultStatus parses to "6001" and the check below
                // takes the failure branch.
                final PayResult payResult = new PayResult(pay(payInfo));
                // Posting back through the Activity keeps every IPay callback on the UI thread, so
                // the Activity must still be usable here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TextUtils.equals copes with a null status, which an empty raw string
                        // leaves, and sends that case to onFailure.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            iPay.onSuccess(payResult.getResult());
                        } else {
                            iPay.onFailure(payResult);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 调起支付宝收银台并等待结果串. 没有支付宝SDK可用, 订单未支付.
     */
    private String pay(String payInfo) {
        return UNPAID_RESULT;
    }
}
