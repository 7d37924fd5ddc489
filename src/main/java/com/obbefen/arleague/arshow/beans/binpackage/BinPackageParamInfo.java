/*
 * Request parameters for a binary package query: package version, package type and app version.
 */
package com.obbefen.arleague.arshow.beans.binpackage;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 二进制包参数信息
 */
public class BinPackageParamInfo extends ParamInfo {
    public String mversion;//二进制包版本
    public String id64;//包类型
    public String version;//App版本
}
