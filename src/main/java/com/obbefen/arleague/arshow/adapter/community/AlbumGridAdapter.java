/*
 * Binds a list of picture strings to grid cells, each a CategoryChlidLayout built in code that
 * holds one ImageView. getView makes a ViewHolder for a new cell and keeps it in the view's tag,
 * or takes it back from the tag of a recycled cell and gives it the current string through
 * setData. initData then passes the image and string to PictureTailorUtils for display. A click on
 * a holder opens BigPictureActivity with that string.
 */
package com.obbefen.arleague.arshow.adapter.community;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.ui.activity.BigPictureActivity;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.view.dynamicstate.CategoryChlidLayout;

import java.util.List;

public class AlbumGridAdapter extends DefaultAdapter<String> {
    public AlbumGridAdapter(BaseFragment fragment, List<String> dataList) {
        super(fragment, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled cell, so a layout and holder are created
        // and the holder is stored as the tag that the else branch reads back.
        if (convertView == null) {
            convertView = new CategoryChlidLayout(fragment.getActivity());
            holder = new ViewHolder(dataList.get(position), AlbumGridAdapter.this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.setData(dataList.get(position));
        }
        // Runs on both branches, so a recycled cell shows the item at this position and not the
        // one it held before.
        holder.initData();
        return convertView;
    }

    public class ViewHolder extends DefaultHolder<String> implements View.OnClickListener {
        public ViewHolder(String data, DefaultAdapter<String> adapter, View convertView) {
            super(data, adapter, convertView);
        }

        public ImageView image;

        /**
         * 初始化网格布局
         */
        @Override
        public void initView() {
            // The image is created in code rather than inflated; MATCH_PARENT with CENTER_CROP
            // fills the whole cell and crops the edges when the picture's aspect ratio differs
            // from the cell's.
            image = new ImageView(AlbumGridAdapter.this.fragment.getActivity());
            image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The cast holds because getView passes a CategoryChlidLayout as convertView;
            // AbsListView params are used because the cell is a direct child of the list view.
            CategoryChlidLayout ccl = (CategoryChlidLayout) convertView;
            ccl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            ccl.addView(image);
        }

        @Override
        public void initData() {
            PictureTailorUtils.tailor_communtiyGvPicture(adapter.fragment, image, data);
        }

        @Override
        public void initListener() {

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AlbumGridAdapter.this.fragment.getActivity(), BigPictureActivity.class);
            // The picture string is sent under the key "shuffling", and the transition is
            // overridden after startActivity to give a zoom in/out effect.
            intent.putExtra("shuffling", data);
            AlbumGridAdapter.this.fragment.startActivity(intent);
            AlbumGridAdapter.this.fragment.getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }
}
