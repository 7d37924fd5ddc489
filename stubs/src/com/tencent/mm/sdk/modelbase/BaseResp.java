// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the WeChat client's answer to a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
