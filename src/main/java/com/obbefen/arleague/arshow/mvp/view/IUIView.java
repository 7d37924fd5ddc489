/*
 * Screen contract supplying a layout id plus view and data initialization hooks.
 */
package com.obbefen.arleague.arshow.mvp.view;

public interface IUIView {
    int getLayoutId();

    void onInitView();

    void onInitData();
}
