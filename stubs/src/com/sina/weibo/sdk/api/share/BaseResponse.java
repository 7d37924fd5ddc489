// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the Weibo client's answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
