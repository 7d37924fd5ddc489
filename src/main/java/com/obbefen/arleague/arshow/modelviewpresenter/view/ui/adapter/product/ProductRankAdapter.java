/*
 * Fills rank-list rows from RankListChildInfo items and starts package downloads. The adapter
 * takes the presenter from its fragment and a DownloadManager from the fragment's activity. Each
 * ProductHolder shows an item's picture, texts and activation count. When the item has an
 * androidPath, the holder also shows a download button and a progress bar driven by the
 * presenter's DownloadInfo. Button clicks go back to the presenter with the bound item.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.common.downloader.DownloadManager;
import com.obbefen.arleague.arshow.modelviewpresenter.common.downloader.DownloadState;
import com.obbefen.arleague.arshow.modelviewpresenter.presenter.product.ProductPresenter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder.DefaultHolder;

public class ProductRankAdapter extends DefaultAdapter<RankListInfo.RankListChildInfo, ProductRankAdapter.ProductHolder> {
    /**
     * Set in createViewHolder, so it is null until the first row is created; bindHolder and
     * onClick run on created holders and see it set.
     */
    private ProductPresenter presenter;
    private DownloadManager downloadManager;

    public ProductRankAdapter(DefaultFragment fragment) {
        super(fragment);
        downloadManager = DownloadManager.getInstance(fragment.getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recycler_rank;
    }

    @Override
    public ProductHolder createViewHolder(View itemView) {
        // The cast throws ClassCastException if the fragment's presenter is not a
        // ProductPresenter. It repeats for every new holder, and the last value serves all rows.
        presenter = (ProductPresenter) fragment.getPresenter();
        return new ProductHolder(itemView);
    }

    /**
     * An inner class, so each holder reads the adapter's fragment, presenter and downloadManager
     * directly.
     */
    public class ProductHolder extends DefaultHolder<RankListInfo.RankListChildInfo> {
        @InjectView(R.id.img_rank_picture)
        ImageView imgRankPicture;
        @InjectView(R.id.ranklist_textview_chanping)
        TextView ranklistTextviewChanping;
        @InjectView(R.id.pb_downloadProgress)
        ProgressBar pbDownloadProgress;
        @InjectView(R.id.btn_downloadResource)
        Button btnDownloadResource;
        @InjectView(R.id.ranklist_textview_biaoti)
        TextView ranklistTextviewBiaoti;
        @InjectView(R.id.ranklist_textview_pinpai)
        TextView ranklistTextviewPinpai;
        @InjectView(R.id.tv_rank_activate)
        TextView tvRankActivate;
        @InjectView(R.id.tv_packageSize)
        TextView tvPackageSize;
        @InjectView(R.id.ranklist_textview_dianzan)
        TextView ranklistTextviewDianzan;
        @InjectView(R.id.rangklist_text_2)
        LinearLayout rangklistText2;

        public ProductHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindHolder(int position, RankListInfo.RankListChildInfo data) {
            this.data = data;
            // The row position is written onto the item object itself, so the item later handed to
            // the presenter carries it.
            this.data.position = position;
            Glide.with(fragment.getActivity()).load(data.thumbImage).into(imgRankPicture);
            ranklistTextviewChanping.setText(data.title);//商品名

            ranklistTextviewBiaoti.setText(data.introduce);//商品介绍
            ranklistTextviewPinpai.setText(data.bname);//所属品牌
            ranklistTextviewDianzan.setText(data.clickcount);
            tvPackageSize.setText(data.androidSize);
            // Both branches set the button's visibility, background and text color, because
            // holders are recycled and a row must not keep the look of an earlier item. With no
            // androidPath the button is removed from the layout (GONE), while the activation text
            // only hides (INVISIBLE) and keeps its space.
            if (TextUtils.isEmpty(data.androidPath)) {
                btnDownloadResource.setVisibility(View.GONE);
                tvRankActivate.setVisibility(View.INVISIBLE);
                pbDownloadProgress.setProgress(0);
                btnDownloadResource.setTextColor(Color.parseColor("#FF7919"));
                btnDownloadResource.setBackgroundResource(R.drawable.resource_download_resume);
            } else {
                btnDownloadResource.setVisibility(View.VISIBLE);
                btnDownloadResource.setBackgroundResource(R.drawable.textview_tomain);
                btnDownloadResource.setTextColor(fragment.getResources().getColor(R.color.txt_19A159));
                // For example, an activateCount of 12 shows the label followed by 12; zero or a
                // negative count hides it.
                if (data.activateCount > 0) {
                    tvRankActivate.setVisibility(View.VISIBLE);
                    tvRankActivate.setText("激活数：" + data.activateCount);
                } else {
                    tvRankActivate.setVisibility(View.INVISIBLE);
                }
                //设置文件下载状态
                DownloadInfo downloadInfo = presenter.generateDownloadInfo(data, downloadManager);
                btnDownloadResource.setText(DownloadState.stateOf(downloadInfo.downloadState));
                // A known length scales the bar: fileLength 2048 with progress 512 draws it a
                // quarter full. A length of 0 or less resets max and progress to 0, so an unknown
                // size shows an empty bar.
                if (downloadInfo.fileLength > 0) {
                    pbDownloadProgress.setMax(downloadInfo.fileLength);
                    pbDownloadProgress.setProgress(downloadInfo.progress);
                } else {
                    pbDownloadProgress.setMax(0);
                    pbDownloadProgress.setProgress(0);
                }

            }

        }

        @OnClick(R.id.btn_downloadResource)
        public void onClick() {
            // Uses the item last bound to this holder, since the button listener calls this method
            // without a position.
            presenter.downloadPackage(data, downloadManager);
        }

    }
}
