/*
 * Base class for adapter row holders. The constructor stores the item, the adapter and the row
 * view, tags the view with this holder and then calls initView. Because of that order, initView
 * runs before any subclass field initializers. Subclasses fill the row in initData.
 */
package com.obbefen.arleague.arshow.ui.holder;

import android.view.View;

import com.obbefen.arleague.arshow.ui.adapter.DefaultAdapter;

@SuppressWarnings({"unused", "UnusedDeclaration"})
public abstract class DefaultHolder<T> {
    public T data;
    public DefaultAdapter<T> adapter;
    public View convertView;

    public DefaultHolder(T data, DefaultAdapter<T> adapter, View convertView) {
        this.data = data;
        this.adapter = adapter;
        this.convertView = convertView;
        init();
    }

    private void init() {
        convertView.setTag(this);
        initView();
    }

    /**
     * 1.控件初始化
     */
    public abstract void initView();

    /**
     * 展示数据
     */
    public abstract void initData();

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    public final <V extends View> V findView(int resourceId) {
        return (V) convertView.findViewById(resourceId);
    }

}
