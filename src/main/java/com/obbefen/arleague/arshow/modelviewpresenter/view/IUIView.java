/*
 * Contract for screens that supply a layout resource id and build their views. The nested
 * IListenerView is a separate interface for screens that also set up listeners.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view;

public interface IUIView {

    /**
     * 布局
     */
    int getLayoutId();


    /**
     * 初始化界面
     */
    void onInitView();


    public interface IListenerView{
        /**
         * 初始化监听器
         */
        void onInitListener();
    }

}
