/*
 * Abstract holder that adds IShareLikeView to DefaultHolder, leaving both refresh callbacks to
 * subclasses; likeEngine is never assigned here and stays null until a subclass or caller sets it.
 */
package com.obbefen.arleague.arshow.holder;

import android.view.View;

import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.ui.fragment.community.IShareLikeView;

/**
 * 隔离ShareLikeEngine回调接口，集中处理回调的方法
 *
 */

public abstract class ShareHolder<T> extends DefaultHolder<T>
        implements IShareLikeView {
    public ShareLikeEngine likeEngine;

    public ShareHolder(T data, DefaultAdapter<T> adapter, View convertView) {
        super(data, adapter, convertView);
    }

}
