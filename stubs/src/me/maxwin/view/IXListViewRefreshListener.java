// Stand-in for the XListView library: the listener a pull on the list header calls.
package me.maxwin.view;

public interface IXListViewRefreshListener {
    void onRefresh();
}
