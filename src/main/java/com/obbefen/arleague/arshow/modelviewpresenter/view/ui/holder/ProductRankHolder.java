/*
 * Fills one product rank row from a RankListChildInfo: the thumbnail via Glide, the title,
 * introduce text, bname, click count and Android package size. The download button and the
 * activation count depend on the item. With no Android path, the button is hidden and the count
 * made invisible. Otherwise the button shows in its active style, and the count appears only when
 * above zero. The views come from ButterKnife injection in the DefaultHolder constructor.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;

public class ProductRankHolder extends DefaultHolder<RankListInfo.RankListChildInfo> {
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

    public ProductRankHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindHolder(int position, RankListInfo.RankListChildInfo data) {
        // Loading through the image view's context ties the request to that context.
        Glide.with(imgRankPicture.getContext()).load(data.thumbImage).into(imgRankPicture);
        ranklistTextviewChanping.setText(data.title);
        ranklistTextviewBiaoti.setText(data.introduce);
        ranklistTextviewPinpai.setText(data.bname);
        ranklistTextviewDianzan.setText(data.clickcount);
        tvPackageSize.setText(data.androidSize);//设置包的大小
        // TextUtils.isEmpty treats both null and "" as empty, so either case takes this branch.
        if (TextUtils.isEmpty(data.androidPath)) {//表示安卓端无资源，隐藏下载按钮
            btnDownloadResource.setVisibility(View.GONE);
            // INVISIBLE keeps the count's space in the row, while the button marked GONE gives its
            // space up.
            tvRankActivate.setVisibility(View.INVISIBLE);
            btnDownloadResource.setTextColor(Color.parseColor("#FF7919"));
            btnDownloadResource.setBackgroundResource(R.drawable.resource_download_resume);
        } else {
            // Each branch sets the visibility explicitly, because a recycled holder keeps the
            // previous item's state.
            btnDownloadResource.setVisibility(View.VISIBLE);
            btnDownloadResource.setBackgroundResource(R.drawable.textview_tomain);
            btnDownloadResource.setTextColor(imgRankPicture.getContext().getResources().getColor(R.color.txt_19A159));
            // Example: activateCount 3 shows "激活数：3"; 0 or a negative count leaves the view
            // invisible.
            if (data.activateCount > 0) {//表示激活数量大于0才显示激活数量控件
                tvRankActivate.setVisibility(View.VISIBLE);
                tvRankActivate.setText("激活数：" + data.activateCount);
            } else {
                tvRankActivate.setVisibility(View.INVISIBLE);
            }
        }
    }
}
