/*
 * Feeds CrazyPlayInfo.CrazyPlayChildInfo items into a list through DefaultAdapter, which takes the
 * item layout id and a new holder for each inflated row. Each bind fills the holder with the
 * item's title, text and photo, picks one of two button rows by item type, and sets the play
 * labels from whether a resource package for the item's cid is stored. Binding also records the
 * row's video view, play button, picture, progress bar and a new MediaController in SparseArrays
 * keyed by position, which other code reads through the getters and public fields.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.product.crazy;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.fragment.DefaultFragment;
import com.obbefen.arleague.arshow.modelviewpresenter.view.ui.holder.DefaultHolder;
import com.obbefen.arleague.arshow.utils.database.ArshowDbUtil;

public class CrazyRecyclerAdapter extends DefaultAdapter<CrazyPlayInfo.CrazyPlayChildInfo, CrazyRecyclerAdapter.CrazyRecyclerHolder> {

    /**
     * Maps adapter position to the VideoView last bound there; only bindHolder fills it.
     */
    private SparseArray<VideoView> videos = new SparseArray<VideoView>();
    private SparseArray<ImageButton> buttons = new SparseArray<ImageButton>();
    private SparseArray<MediaController> mediaControllers = new SparseArray<MediaController>();
    public SparseArray<ImageView> images = new SparseArray<ImageView>();
    public SparseArray<ProgressBar> progressBar = new SparseArray<ProgressBar>();
    public CrazyRecyclerAdapter(DefaultFragment fragment) {
        super(fragment);
    }

    public SparseArray<VideoView> getVideos() {
        return videos;
    }

    public SparseArray<ImageButton> getButtons() {
        return buttons;
    }

    public SparseArray<MediaController> getMediaControllers() {
        return mediaControllers;
    }

    private TextView playView;

    public TextView getPlayView() {
        return playView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_crazy;
    }

    @Override
    public CrazyRecyclerHolder createViewHolder(View itemView) {
        return new CrazyRecyclerHolder(itemView);
    }

    public class CrazyRecyclerHolder extends DefaultHolder<CrazyPlayInfo.CrazyPlayChildInfo> {
        @InjectView(R.id.vv_crazy)
        VideoView vv_crazy;
        @InjectView(R.id.iv_picture)
        ImageView iv_picture;
        @InjectView(R.id.ib_crazyPlay)
        ImageButton ib_play;
        @InjectView(R.id.iv_crzyFullscreen)
        ImageButton iv_crzyFullscreen;
        @InjectView(R.id.pb_crazy)
        ProgressBar pb_crazy;
        @InjectView(R.id.crazyadapter_relativelayout1)
        RelativeLayout crazyadapter_relativelayout1;
        @InjectView(R.id.tv_crazyTitle)
        TextView tv_title;
        @InjectView(R.id.tv_crazyContent)
        TextView tv_content;
        @InjectView(R.id.tv_crazyTestplay)
        TextView tv_crazyTestplay;
        @InjectView(R.id.ll_crazy_old)
        LinearLayout ll_crazy_old;
        @InjectView(R.id.tv_oldcrazyTestplay)
        TextView tv_oldcrazyTestplay;
        @InjectView(R.id.iv_integral)
        ImageView iv_integral;
        @InjectView(R.id.ly_crazyAdapter)
        LinearLayout ly_crazyAdapter;
        public CrazyRecyclerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindHolder(int position, CrazyPlayInfo.CrazyPlayChildInfo data) {
            this.data = data;
            // A new MediaController is made on every bind and replaces the one stored for this
            // position.
            MediaController mediaController = new MediaController(fragment.getActivity());
            // Keys come from getPosition(), not from the position argument. A recycled holder is
            // stored again under its new position, and its entries under the old position stay in
            // place, so two keys can point to the same views.
            images.put(getPosition(), iv_picture);
            progressBar.put(getPosition(), pb_crazy);
            getButtons().put(getPosition(), ib_play);
            getVideos().put(getPosition(), vv_crazy);
            getMediaControllers().put(getPosition(), mediaController);
            // Both are made visible on every bind because a reused holder keeps whatever
            // visibility other code gave it.
            iv_picture.setVisibility(View.VISIBLE);
            ib_play.setVisibility(View.VISIBLE);
            tv_title.setText(data.title);
            tv_content.setText(data.context);
            // 用Glide加载图片
            iv_picture.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(fragment.getActivity()).load(data.photo).placeholder(R.drawable.img_arshow_width).into(iv_picture);

            // type must parse as an integer, or parseInt throws NumberFormatException. Type 1
            // shows ly_crazyAdapter and hides ll_crazy_old, and any other value does the reverse.
            // Both branches call hasCrazy, so both play labels are always set.
            if(Integer.parseInt(data.type) == 1){
                ll_crazy_old.setVisibility(View.GONE);
                ly_crazyAdapter.setVisibility(View.VISIBLE);
                hasCrazy();//判断是否已经有疯玩包了

            }else{
                ll_crazy_old.setVisibility(View.VISIBLE);
                ly_crazyAdapter.setVisibility(View.GONE);
                hasCrazy();//判断是否已经有疯玩包了
            }
            // With state 1, the integral icon is grey and unclickable, the old play label is green
            // and clickable, and hasCrazy runs last. With any other state, hasCrazy has already
            // run, so the grey color and background set below replace its green even when the
            // label reads 疯玩.
            if(data.state == 1){
                // 禁用
                iv_integral.setBackgroundResource(R.drawable.inregral_hui);
                iv_integral.setClickable(false);
                tv_oldcrazyTestplay.setClickable(true);
                tv_oldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_1EBF62));
                tv_oldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_testplay);
                hasCrazy();//判断是否已经有疯玩包了

            }else{
                //激活
                iv_integral.setBackgroundResource(R.drawable.integral);
                iv_integral.setClickable(true);
                tv_oldcrazyTestplay.setClickable(false);
                tv_oldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_BFBFBF));
                tv_oldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_textplaygay);
            }
        }

        /**
         * Looks up a stored package by data.cid under "Fengwan/". If one is found, both labels
         * read 疯玩 with the green background. Otherwise only the text changes to 玩一玩, so color and
         * background stay as earlier steps or a previous bind of this holder left them.
         */
        private void hasCrazy(){

            ResourcePackageInfo.ResourcePackage resourcePackage = ArshowDbUtil.getResourcePackage(data.cid, "Fengwan/");
            if(resourcePackage != null){
                tv_oldcrazyTestplay.setText("疯玩");
                tv_oldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_1EBF62));
                tv_crazyTestplay.setText("疯玩");
                tv_crazyTestplay.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));
                tv_oldcrazyTestplay.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));
            }else{
                tv_oldcrazyTestplay.setText("玩一玩");
                tv_crazyTestplay.setText("玩一玩");
            }
        }
    }
}
