/*
 * Lists local resource packages and switches between a normal mode and an edit mode. Outside edit
 * mode getCount adds one slot after the packages for an "add" tile, and getView draws that tile
 * itself; every other row is bound through a ResourceLocalHolder, which is told the mode and its
 * position. startUpgrade and visibility act on the holder found in a view's tag, and unzipSuccess
 * makes the hosting ResourceLocalFragment reload its box.
 */
package com.obbefen.arleague.arshow.adapter.home;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.holder.home.ResourceLocalHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.ui.fragment.resource.ResourceLocalFragment;

import java.util.List;

public class ResourceLocalAdapter extends DefaultAdapter<ResourcePackageInfo.ResourcePackage> {
    public ResourceLocalAdapter(BaseFragment fragment, List<ResourcePackageInfo.ResourcePackage> dataList) {
        super(fragment, dataList);
    }

    /**
     * False by default. It changes both getCount and how rows are drawn, so rows already on screen
     * show the new mode only once they are drawn again.
     */
    private boolean editing;

    public void setEdit(boolean editing){
        this.editing=editing;
    }

    public boolean getEdit(){
        return this.editing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceLocalHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ArshowApp.app, R.layout.item_resource_local, null);
            holder = new ResourceLocalHolder(getItem(position), ResourceLocalAdapter.this, convertView);
        } else {
            holder = (ResourceLocalHolder) convertView.getTag();
            holder.setData(getItem(position));
        }

        // Outside edit mode each row is reset: the edit overlay and check mark are hidden and the
        // check image goes back to unchecked, so a row recycled after editing does not keep a
        // stale check.
        if (!editing) {
            holder.v_edit.setVisibility(View.GONE);
            holder.iv_check.setVisibility(View.GONE);
            holder.iv_check.setImageDrawable(fragment.getResources().getDrawable(R.drawable.resource_unchecked));
            holder.tv_resourceName.setEnabled(true);

            // 非编辑状态下最后一项为"添加"入口
            if (position == dataList.size()) {
                holder.v_new.setVisibility(View.GONE);
                Glide.with(fragment).load(R.drawable.resource_add).crossFade().centerCrop().into(holder.iv_resource);
                holder.tv_resourceName.setText("");
                return convertView;
            }
        }
        // In edit mode every position reaches this point, because getCount then equals
        // dataList.size().
        holder.setEdit(editing);
        holder.initData();
        holder.setPosition(position);
        return convertView;
    }

    @Override
    public int getCount() {
        // For a null list the count is 0 in either mode; otherwise it is the list size, plus one
        // for the add tile when not editing.
        if (dataList == null)
            return 0;
        else {
            int count = dataList.size();
            if(!editing)
                count += 1;
            return count;
        }
    }

    /**
     * 开始启动资源升级
     * @param view
     */
    public void startUpgrade(View view){
        // Views without a tag are ignored; with a tag, the upgrade is handed to that row's holder.
        if(view.getTag()!=null){
            ResourceLocalHolder holder= (ResourceLocalHolder) view.getTag();
            holder.startUpgrade();
        }
    }

    public boolean visibility(View view){
        // Returns false for a view with no tag; otherwise it returns holder.VISIBLE().
        boolean temp=false;
        if(view.getTag()!=null){
            ResourceLocalHolder holder= (ResourceLocalHolder) view.getTag();
            temp=holder.VISIBLE();
        }
        return temp;
    }

    public void unzipSuccess() {
        ((ResourceLocalFragment)fragment).loadBox();
    }
}
