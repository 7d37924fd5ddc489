package com.obbefen.arleague.arshow.inter;

import com.alipay.PayResult;

/**
 * 支付宝业务回调接口
 */

public interface IPay {
    /**
     * 支付成功
     */
    void onSuccess(String result);

    /**
     *支付失败
     */
    void onFailure(PayResult result);
}
