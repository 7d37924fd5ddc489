/*
 * Splits a payment result string on ";" and copies the braced value of each known key into a
 * field. Unknown parts are ignored, and a key that is missing leaves its field null.
 */
package com.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果, 由支付宝返回的结果串解析而来, 格式: resultStatus={9000};memo={...};result={...}
 * resultStatus: 9000 支付成功, 8000 处理中(结果待确认), 4000 支付失败, 6001 用户中途取消, 6002 网络连接出错
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // An empty or null raw string leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // "resultStatus" also starts with "result", so it must be tested first; otherwise its
            // value would land in result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * "key={value}" 中的value
     */
    private String getValue(String content, String key) {
        // For "memo={用户中途取消}" the prefix "memo={" is found at 0, and the text up to the last "}"
        // is returned. With no closing brace, end is -1 and the result is "". For "result={}", end
        // equals start plus the prefix length, which also gives "".
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
