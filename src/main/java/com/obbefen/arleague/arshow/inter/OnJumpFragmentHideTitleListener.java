/*
 * No-argument callback whose implementer switches fragment and hides navigation.
 */
package com.obbefen.arleague.arshow.inter;

/**
 * description：跳转到某个fragment，并且隐藏导航栏
 */

public interface OnJumpFragmentHideTitleListener {
    void onJump();
}
