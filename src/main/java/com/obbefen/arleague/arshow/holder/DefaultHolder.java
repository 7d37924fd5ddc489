/*
 * Base for list-row holders: the constructor stores data, adapter and view, then init tags the
 * view with the holder and runs initView, initListener and initProperty in that order. initData is
 * never called here, so binding runs only when a caller invokes it.
 */
package com.obbefen.arleague.arshow.holder;

import android.view.View;

import com.obbefen.arleague.arshow.adapter.DefaultAdapter;

/**
 * @desc 默认的holder
 */
public abstract class DefaultHolder<T> {

    public T data;
    public DefaultAdapter<T> adapter;
    public View convertView;
    /**
     * Stays 0 until setPosition is called.
     */
    public int position;

    public DefaultHolder(T data, DefaultAdapter<T> adapter, View convertView) {
        this.data = data;
        this.adapter = adapter;
        this.convertView = convertView;
        init();
    }

    /**
     * Runs from the base constructor, before any subclass constructor body or field initializer,
     * so overrides can use only the fields set above.
     */
    private void init() {
        convertView.setTag(this);
        initView();
        initListener();
        initProperty();
    }

    /**
     * 针对FragmentAdapter进行的初始化，适配器中调用
     */
    public void initProperty() {

    }


    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 设置并且初始化数据
     */
    public abstract void initData();

    /**
     * 设置监听
     */
    public abstract void initListener();


    public T getData() {
        return data;
    }


    /**
     * Replaces data only; views change on the next initData.
     */
    public void setData(T data) {
        this.data = data;
    }


    public void setPosition(int position) {
        this.position = position;
    }

}
