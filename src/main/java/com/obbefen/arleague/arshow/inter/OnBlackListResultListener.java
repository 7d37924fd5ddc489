package com.obbefen.arleague.arshow.inter;

/**
 * 描述：黑名单查询结果监听
 */

public interface OnBlackListResultListener {
    /**
     * 被禁止
     */
    void onforbid(String effectiveTime);

    /**
     * 未被禁止
     */
    void onNotforbid();
}
