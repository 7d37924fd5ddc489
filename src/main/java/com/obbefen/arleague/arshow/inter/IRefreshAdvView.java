/*
 * Callback refreshing an ad view from AdvInfo plus a web-view jump flag.
 */
package com.obbefen.arleague.arshow.inter;

import com.obbefen.arleague.arshow.beans.AdvInfo;

public interface IRefreshAdvView {
    void refreshAdvView(AdvInfo advInfo, boolean isJumpToOtherWebView);
}
