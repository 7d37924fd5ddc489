/*
 * Defines payment constants: an app id, an action name, string result codes for success, failure
 * and cancel, and a matching key name for each result.
 */
package com.obbefen.arleague.arshow.constants.pay;

/**
 * <pre>
 *        pay 常量
 * </pre>
 */
public class PayConstant {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String PAY_ACTION = "PAY_ACTION";

    /**
     * Result codes are strings, so an integer result must be converted to a string before it is
     * compared with them.
     */
    public static final String WXPAY_SUCCESS = "0";

    public static final String WXPAY_FAILURE = "-1";

    public static final String WXPAY_CANCEL = "-2";

    //    key
    public static final String WXPAY_CANCEL_KEY = "WXPAY_CANCEL";

    public static final String WXPAY_SUCCESS_KEY = "WXPAY_SUCCESS";

    public static final String WXPAY_FAILURE_KEY = "WXPAY_FAILURE";
}
