/*
 * Base RecyclerView holder that injects its annotated view fields as soon as it is constructed;
 * subclasses fill those views per item in bindHolder.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class DefaultHolder<D> extends RecyclerView.ViewHolder {
    protected D data;

    public DefaultHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * The data field is not set here; subclasses decide whether to store the item.
     */
    public abstract void bindHolder(int position, D data);
}
