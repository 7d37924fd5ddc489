/*
 * Callback taking a clicked recommendation's position and a JSON array string.
 */
package com.obbefen.arleague.arshow.inter;

/**
 * description:点击推荐position位置跳转
 */

public interface OnJump {
    void jump(int position,String jsonArray);
}
