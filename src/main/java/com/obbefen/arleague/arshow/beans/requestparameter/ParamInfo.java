package com.obbefen.arleague.arshow.beans.requestparameter;

/**
 * 请求数据, 传入的参数对象
 *
 */
public class ParamInfo {
    /**
     * 请求的开始行
     */
    public int start;
    /**
     * 单次请求的最大条数
     */
    public int limit = 12;
    /**
     * 用户aid
     */
    public String aid = "";

    /**
     * Leaves start at 0, limit at 12 and aid empty, so the default request asks for the first 12
     * rows.
     */
    public ParamInfo() {
    }

    /**
     * @param start 开始位置索引
     * @param limit 一次请求的记录最大条数
     */
    public ParamInfo(int start, int limit) {
        this.start = start;
        this.limit = limit;
    }
}
