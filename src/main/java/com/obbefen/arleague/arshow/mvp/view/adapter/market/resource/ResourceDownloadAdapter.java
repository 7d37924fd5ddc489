/*
 * Lists downloads on a manager screen. Each ResourceManagerHolder shows title, logo, speed, size
 * and progress through a SingleDownloadModel and offers a delete action. Deleting removes the task
 * through SingleDownloadManager and drops the row from the adapter's list. When the list becomes
 * empty, the owning ResourceDownloadFragment is told to show its empty view.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.market.resource;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.resource.SingleDownloadModel;
import com.obbefen.arleague.arshow.mvp.view.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.mvp.view.holder.market.DownloadHolder;
import com.obbefen.arleague.arshow.ui.fragment.resource.ResourceDownloadFragment;

// 下载管理适配器
public class ResourceDownloadAdapter extends DefaultAdapter<RankListInfo.RankListChildInfo, ResourceDownloadAdapter.ResourceManagerHolder> {
    /**
     * notifyView casts this fragment to ResourceDownloadFragment, so passing any other fragment
     * fails once a delete empties the list.
     */
    public ResourceDownloadAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mvp_download;
    }

    @Override
    public ResourceManagerHolder createViewHolder(View view, Context context) {
        return new ResourceManagerHolder(view, context, this);
    }

    // 通知空View
    public void notifyView() {
        ((ResourceDownloadFragment) fragment).showEmptyView();
    }

    public class ResourceManagerHolder extends DownloadHolder<ResourceDownloadInfo.DownloadHolderInfo> {
        @InjectView(R.id.iv_downloadResource)
        ImageView ivDownloadResource;
        @InjectView(R.id.tv_resourceTitle)
        TextView tvResourceTitle;
        @InjectView(R.id.btn_downloadResource)
        Button btnDownloadResource;
        @InjectView(R.id.tv_resourceSpeed)
        TextView tvResourceSpeed;
        @InjectView(R.id.tv_resourceSize)
        TextView tvResourceSize;
        @InjectView(R.id.pb_downloadProgressHezi)
        ProgressBar pbDownloadProgressHezi;
        @InjectView(R.id.tv_downloadDelete)
        TextView tvDownloadDelete;

        /**
         * Copies the injected views into DownloadHolder's shared fields so the base class and the
         * model act on this layout. This assumes the super constructor has already injected them.
         */
        public ResourceManagerHolder(View itemView, Context context, DefaultAdapter adapter) {
            super(itemView, context, adapter);
            btnDownload = btnDownloadResource;
            pbDownload = pbDownloadProgressHezi;
            txtDownloadSpeed = tvResourceSpeed;
            txtDownloadTitle = tvResourceTitle;
            imgDownloadLogo = ivDownloadResource;
            txtResourceLength = tvResourceSize;
            btnDownload.setOnClickListener(this);
            tvDownloadDelete.setOnClickListener(this);
            // Passes real speed and size views where RankHolder passes null.
            downloadModel = new SingleDownloadModel<ResourceDownloadInfo.DownloadHolderInfo>(context, btnDownload, pbDownload, txtDownloadSpeed, txtResourceLength, imgDownloadLogo);
        }

        @Override
        public void bindHolder(int position) {
            txtDownloadTitle.setText(data.title);
            Glide.with(context).load(data.thumbImage).crossFade().centerCrop().error(R.drawable.img_arshow_default_square).into(imgDownloadLogo);
            downloadModel.setAdapter(adapter, getAdapterPosition(), true, data, false, false);
            // initDownload runs on every bind, without the stored-package and temp-file checks
            // RankAdapter makes.
            downloadModel.initDownload();
        }

        @Override
        public void onClick(View v) {
            // The base handler runs first for every click; this switch adds only the delete case.
            super.onClick(v);
            switch (v.getId()) {
                case R.id.tv_downloadDelete:
                    // A null item is not deleted through the manager: the list is only refreshed,
                    // and the empty view is shown if nothing is left.
                    if (ResourceDownloadAdapter.this.getDatas().get(getAdapterPosition()) == null) {
                        ResourceDownloadAdapter.this.notifyDataSetChanged();
                        if (ResourceDownloadAdapter.this.getDatas().size() == 0)
                            ResourceDownloadAdapter.this.notifyView();
                        return;
                    }
                    // The task is deleted before the item is removed, and notifyDataSetChanged
                    // comes last, so getAdapterPosition still names this row for both calls.
                    // Example: deleting row 2 of 3 passes 2 to both calls and leaves 2 rows.
                    SingleDownloadManager.getImpl().deleteDownloadTask(getAdapterPosition(), data, downloadModel);
                    ResourceDownloadAdapter.this.getDatas().remove(getAdapterPosition());
                    ResourceDownloadAdapter.this.notifyDataSetChanged();
                    if (ResourceDownloadAdapter.this.getDatas().size() == 0)
                        ResourceDownloadAdapter.this.notifyView();
                    break;
            }
        }
    }
}
