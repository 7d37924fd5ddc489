/*
 * Shows orders as item_my_order rows: each new row gets a MyOrderHolder stored in its tag, and
 * each recycled row has its holder rebound to the new item. The hosting fragment also serves as
 * the load listener that every holder receives.
 */
package com.obbefen.arleague.arshow.adapter.order;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.order.MyOrderBean;
import com.obbefen.arleague.arshow.holder.order.MyOrderHolder;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;

import java.util.List;

public class MyOrderAdapter extends DefaultAdapter<MyOrderBean.MyOrder> {

    private OnLoadListener loadListener;

    public MyOrderAdapter(CommonFragment fragment, List<MyOrderBean.MyOrder> dataList) {
        super(fragment, dataList);
        // The fragment must implement OnLoadListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        loadListener = (OnLoadListener) fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderHolder holder;
        if (convertView == null) {
            convertView = View.inflate(fragment.getActivity(),
                    R.layout.item_my_order, null);
            holder = new MyOrderHolder(loadListener, getItem(position), this,
                    convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyOrderHolder) convertView.getTag();
            // A recycled row keeps its holder and only swaps the item, so the initData call below
            // redraws it for the new position.
            holder.setData(getItem(position));
        }
        holder.initData();
        return convertView;
    }
}
