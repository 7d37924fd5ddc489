/*
 * Carries the integer type chosen when requesting a protocol or explanation page.
 */
package com.obbefen.arleague.arshow.beans.protocol;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

public class ProtocolParamInfo extends ParamInfo{
    // 请求的协议/说明页面类型
    public int type;
}
