/*
 * Callback through which a view drops one item of type T; CommunityDetailFragment implements it
 * for comments.
 */
package com.obbefen.arleague.arshow.ui.fragment.community;

public interface IRemoveView<T> {
    void removeData(T data);
}
