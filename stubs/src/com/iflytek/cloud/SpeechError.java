// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a speech error. The stand-ins report
// only noService(): 21001, iFlytek's "component not installed".
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** 错误描述，withCode 为 true 时带上错误码 */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }

    public static SpeechError noService() {
        return new SpeechError(21001, "没有安装语音组件");
    }
}
