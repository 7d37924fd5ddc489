/*
 * Callback receiving new share and like counts as strings, which CommunityDetailFragment shows.
 */
package com.obbefen.arleague.arshow.ui.fragment.community;

public interface IShareLikeView {
    void refreshShareView(String name);

    void refreshLikeView(String name);
}
