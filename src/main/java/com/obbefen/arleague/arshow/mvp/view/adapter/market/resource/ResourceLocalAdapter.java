/*
 * Declares an adapter over ResourcePackage items that uses the item_resource_local row layout. Its
 * holder gets its views and its upgrade-button click from
 * ResourceLocalAdapter$ResourceLocalHolder$$ViewInjector.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.market.resource;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.mvp.view.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.mvp.view.holder.DefaultHolder;

public class ResourceLocalAdapter extends DefaultAdapter<ResourcePackageInfo.ResourcePackage, ResourceLocalAdapter.ResourceLocalHolder> {
    public ResourceLocalAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_resource_local;
    }

    @Override
    public ResourceLocalHolder createViewHolder(View view, Context context) {
        return null;
    }

    /**
     * Its fields are filled by the ViewInjector class, and the upgrade button's click reaches
     * onClick() through that class's listener rather than through a setOnClickListener call here.
     */
    public class ResourceLocalHolder extends DefaultHolder<ResourcePackageInfo.ResourcePackage> {
        @InjectView(R.id.iv_resource)
        ImageView ivResource;
        @InjectView(R.id.btn_resource_upgrade)
        Button btnResourceUpgrade;
        @InjectView(R.id.frame_resource_image)
        FrameLayout frameResourceImage;
        @InjectView(R.id.v_new)
        View vNew;
        @InjectView(R.id.tv_resourceName)
        TextView tvResourceName;
        @InjectView(R.id.v_edit)
        View vEdit;
        @InjectView(R.id.iv_check)
        ImageView ivCheck;
        private boolean editing;

        public ResourceLocalHolder(View itemView, Context context, DefaultAdapter adapter) {
            super(itemView, context, adapter);
        }

        @Override
        public void bindHolder(int position) {

        }

        /**
         * Bound to R.id.btn_resource_upgrade; the ViewInjector's listener calls it with no
         * arguments.
         */
        @OnClick(R.id.btn_resource_upgrade)
        public void onClick() {

        }
    }
}
