// Stand-in for the XListView library: the listener the list footer ("查看更多") calls.
package me.maxwin.view;

public interface IXListViewLoadMore {
    void onLoadMore();
}
