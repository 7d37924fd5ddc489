package com.obbefen.arleague.arshow.beans.requestparameter;

/**
 * 分页请求的参数对象：分页字段(start, limit, aid)都来自 ParamInfo
 */
public class PageParamInfo extends ParamInfo {
}
