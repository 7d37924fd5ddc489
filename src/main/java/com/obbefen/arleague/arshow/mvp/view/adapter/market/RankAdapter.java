/*
 * Feeds ranked product rows to a list. Each RankHolder fills its text and thumbnail from a
 * RankListChildInfo, then picks one of three button states: upgrade, hidden or normal download. In
 * the normal case, loadData consults ResourceManager, a temp file path from SingleDownloadManager
 * or a saved DownloadInfo. It hands the result to a SingleDownloadModel tied to the row's button,
 * progress bar and logo. Row clicks go through the adapter to a single
 * OnRecyclerViewItemClickListener.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.market;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.resource.SingleDownloadModel;
import com.obbefen.arleague.arshow.mvp.view.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.mvp.view.holder.market.DownloadHolder;
import com.obbefen.arleague.arshow.mvp.view.widget.OnRecyclerViewItemClickListener;
import com.obbefen.arleague.arshow.utils.arshow.ArshowLog;
import com.obbefen.arleague.arshow.utils.arshow.ArshowStringUtil;

import java.io.File;

import org.xutils.download.DownloadInfo;

/**
 * The adapter is the click listener of every row root view, and onClick forwards the view with its
 * tag. setOnItemClickListener must therefore be called before the first row click.
 */
public class RankAdapter extends DefaultAdapter<RankListInfo.RankListChildInfo, RankAdapter.RankHolder> implements View.OnClickListener {
    private OnRecyclerViewItemClickListener onItemClickListener;

    public RankAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_rank;
    }

    @Override
    public RankHolder createViewHolder(View view, Context context) {
        view.setOnClickListener(this);
        return new RankHolder(view, context, this);
    }

    @Override
    public void onClick(View v) {
        onItemClickListener.onItemClick(v, v.getTag());
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class RankHolder extends DownloadHolder<RankListInfo.RankListChildInfo> {
        @InjectView(R.id.img_rank_picture)
        ImageView imgRankPicture;
        @InjectView(R.id.txt_rank_product)
        TextView txtProduct;
        @InjectView(R.id.txt_rank_title)
        TextView txtTitle;
        @InjectView(R.id.txt_rank_brand)
        TextView txtBrand;

        @InjectView(R.id.tv_rank_activate)
        TextView tvRankActivate;

        @InjectView(R.id.tv_packageSize)
        TextView tvPackageSize;
        @InjectView(R.id.txt_rank_like)
        TextView txtGood;

        /**
         * btnDownload and pbDownload are looked up by id because they have no injected fields
         * here. The aliases on the next lines assume the super constructor has already injected
         * txtTitle and imgRankPicture; otherwise they would be null.
         */
        public RankHolder(View itemView, Context context, DefaultAdapter adapter) {
            super(itemView, context, adapter);
            btnDownload = (Button) itemView.findViewById(R.id.btn_downloadResource);
            pbDownload = (ProgressBar) itemView.findViewById(R.id.pb_downloadProgress);
            txtDownloadTitle = txtTitle;
            imgDownloadLogo = imgRankPicture;
            btnDownload.setOnClickListener(this);
            // The model gets null for the speed and size views because this row shows neither.
            downloadModel = new SingleDownloadModel<RankListInfo.RankListChildInfo>(context, btnDownload, pbDownload, null, null, imgDownloadLogo);
        }

        @Override
        public void bindHolder(int position) {
            Glide.with(context).load(data.thumbImage).into(imgRankPicture);
            txtProduct.setText(data.title);
            txtTitle.setText(data.introduce);
            txtBrand.setText(data.bname);
            txtGood.setText(data.clickcount);
            tvPackageSize.setText(data.androidSize);
            // Holders are reused across rows, so the button state, its text and the activation
            // label are reset before the branches below set them again.
            btnDownload.setEnabled(true);
            btnDownload.setText(R.string.download_resource_hezi);
            tvRankActivate.setVisibility(View.INVISIBLE);

            // State 1 shows an upgrade label in orange with a border and an empty bar. It skips
            // loadData, so the download model is not rebound for this row.
            if (data.state == 1) {
                // 判断应用资源是否有更新
                btnDownload.setVisibility(View.VISIBLE);
                pbDownload.setVisibility(View.VISIBLE);
                btnDownload.setText(R.string.download_app_upgrade);
                btnDownload.setTextColor(context.getResources().getColor(R.color.txt_FC9335));
                btnDownload.setBackgroundResource(R.drawable.shape_border);
                pbDownload.setProgress(0);

            } else {
                // An empty Android package path leaves nothing to download. The button and bar are
                // hidden, and the button background is cleared by passing 0.
                if (TextUtils.isEmpty(data.androidPath)) {
                    // 判断应用资源是否存在
                    btnDownload.setVisibility(View.GONE);
                    btnDownload.setBackgroundResource(0);
                    pbDownload.setProgress(0);
                    pbDownload.setVisibility(View.GONE);
                } else {
                    // 正常下载
                    btnDownload.setVisibility(View.VISIBLE);
                    btnDownload.setBackgroundResource(R.drawable.textview_tomain);
                    btnDownload.setTextColor(context.getResources().getColor(R.color.txt_19A159));
                    // 初始化下载、安装状态
                    // 过滤激活数为零的资源
                    if (data.activateCount > 0) {
                        // Only a positive count is shown, for example 12 gives a label ending in
                        // 12; a count of zero leaves the label hidden.
                        tvRankActivate.setVisibility(View.VISIBLE);
                        tvRankActivate.setText("激活数：" + data.activateCount);
                    } else {
                        tvRankActivate.setVisibility(View.INVISIBLE);
                    }
                    // The model must be bound to this row's position and data before loadData,
                    // which drives it.
                    downloadModel.setAdapter(adapter, getAdapterPosition(), false, data, false, false);
                    ArshowLog.d(getClass(), data.title + "---" + getAdapterPosition());
                    loadData();
                }
            }
        }

        /**
         * Chooses, in order: a stored package that isNewPackage flags gets an upgrade button; a
         * stored package it does not flag is shown as finished. An unstored package with a temp
         * file resumes through initDownload. Otherwise a database DownloadInfo restores the
         * status, or zero values are shown. initDownloadInfo runs first on every path.
         */
        private void loadData() {
            downloadModel.initDownloadInfo();
            if (ResourceManager.getResourcePackage(data.prid) != null) {
                // 如果资源已被下载，判断是否有更新
                boolean isAppUpdate = ResourceManager.isNewPackage(ArshowStringUtil.getName(data.androidPath),data.prid);
                // isNewPackage is given the file name taken from androidPath together with the
                // prid.
                if (isAppUpdate) {
                    // 有资源更新
                    if (new File(SingleDownloadManager.getImpl().getTempPath(data.md5Path)).exists()) {
                        // initDownload runs before the lines below, so the upgrade label and style
                        // set afterwards are what remain on the button.
                        downloadModel.initDownload();
                    }
                    // Progress 1 of max 1 fills the bar completely.
                    pbDownload.setProgress(1);
                    pbDownload.setMax(1);
                    btnDownload.setEnabled(true);
                    btnDownload.setText(R.string.download_upgrade);
                    btnDownload.setTextColor(context.getResources().getColor(R.color.txt_19A159));
                    btnDownload.setBackgroundResource(R.drawable.textview_tomain);
                    btnDownload.setVisibility(View.VISIBLE);
                } else {
                    // 没有资源更新
                    downloadModel.finishDownloaded();
                }
            } else if (new File(SingleDownloadManager.getImpl().getTempPath(data.md5Path)).exists()) {
                // 判断是否存在缓存文件
                downloadModel.initDownload();
            } else {
                // 查询数据库，初始化下载信息
                DownloadInfo downloadInfo = ResourceManager.findDownloadInfo(data.did);
                if (downloadInfo != null) {
                    downloadModel.updateDownloadStatus(downloadInfo);
                } else {
                    // With no saved record, the model is updated with all-zero values.
                    downloadModel.updateDownloading(0, 0L, 0L);
                }
            }
        }
    }
}
