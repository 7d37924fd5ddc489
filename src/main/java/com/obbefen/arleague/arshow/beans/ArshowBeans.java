package com.obbefen.arleague.arshow.beans;

import java.util.List;

/**
 * 数据bean类，所有bean类的基类
 */
public class ArshowBeans<T> {
    // 状态码
    public int sts;
    // 服务端返回信息
    public String rmk;
    // 总个数
    public int total;

    // 业务数据
    public List<T> biz;
}
