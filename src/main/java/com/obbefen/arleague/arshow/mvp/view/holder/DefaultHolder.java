/*
 * Base RecyclerView holder that keeps the bound item, the context and the owning adapter for
 * subclasses, which fill their rows in bindHolder.
 */
package com.obbefen.arleague.arshow.mvp.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.mvp.view.adapter.DefaultAdapter;

public abstract class DefaultHolder<D> extends RecyclerView.ViewHolder {

    protected D data;

    protected Context context;

    protected DefaultAdapter adapter;

    public DefaultHolder(View itemView, Context context, DefaultAdapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        // Binding here in the constructor means subclass view fields are ready as soon as super
        // returns.
        ButterKnife.inject(this, itemView);
    }

    public void setData(D data) {
        this.data = data;
        itemView.setTag(data);
    }

    public D getData() {
        return data;
    }

    public abstract void bindHolder(int position);
}
