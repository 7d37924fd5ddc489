/*
 * Adapts a list of File items for a DefaultFragment. It supplies the row layout id to
 * DefaultAdapter, and a factory that wraps each inflated row in a ResourceHolder.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.resouce;

import android.view.View;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder.DefaultHolder;

import java.io.File;

/**
 *资源下载列表Adapter
 */
public class ResourceDownloadAdapter extends DefaultAdapter<File, ResourceDownloadAdapter.ResourceHolder> {

    /**
     * The owning fragment goes straight to DefaultAdapter.
     */
    public ResourceDownloadAdapter(DefaultFragment fragment) {
        super(fragment);
    }

    @Override
    public ResourceHolder createViewHolder(View inflate) {
        return new ResourceHolder(inflate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mvp_resouce_download;
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to the adapter
     * instance that created it.
     */
    public class ResourceHolder extends DefaultHolder {

        public ResourceHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindHolder(int position, Object data) {

        }
    }
}
