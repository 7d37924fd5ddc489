/*
 * No-argument notification about the side-sliding section's visibility state.
 */
package com.obbefen.arleague.arshow.inter;

/**
 * description:侧滑部分可见性
 */

public interface OnVisibilityListener {
    void onVisibility();
}
