/*
 * Lists items in a RecyclerView, each with a cover image over an inline video player, a title,
 * text, and buttons to try a downloadable package or unlock it with points. onCreateViewHolder
 * inflates a row, and onBindViewHolder calls initData. initData records the row's player, play
 * button and image in three SparseArrays keyed by position, then sets visibility, text and colours
 * from the item's type, its state and the locally stored package. Clicks go through
 * CrazyHolder.onClick. Playing stops another row first, trying either downloads the package or
 * launches it, and the points button opens ExchangeActivity and remembers its holder so the
 * adapter's refreshBackground can update that row later. The adapter's stop, pause and resume act
 * on every player recorded in videos.
 */
package com.obbefen.arleague.arshow.ui.adapter.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.ResourceDownload;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.gift.ExchangeActivity;
import com.obbefen.arleague.arshow.ui.activity.video.ArshowMediaPlayer;
import com.obbefen.arleague.arshow.ui.activity.video.FullScreenActivity;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowStringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CrazyRecyclerAdapter extends RecyclerView.Adapter<CrazyRecyclerAdapter.CrazyHolder> {

    private List<CrazyPlayInfo.CrazyPlayChildInfo> dataList;

    private Fragment fragment;

    /**
     * Keys are adapter positions passed to initData, and entries are only added or overwritten,
     * never removed here. Because holders are recycled, one holder's views can sit under several
     * positions at once. For example, if positions 0 and 8 were bound to the same holder, videos
     * maps both keys to the same player.
     */
    private SparseArray<ArshowMediaPlayer> videos = new SparseArray<>();
    private SparseArray<ImageButton> buttons = new SparseArray<>();
    private SparseArray<ImageView> images = new SparseArray<>();

    public SparseArray<ImageView> getImages() {
        return images;
    }

    public SparseArray<ArshowMediaPlayer> getVideos() {
        return videos;
    }

    public SparseArray<ImageButton> getButtons() {
        return buttons;
    }

    /**
     * Set only when a points button is clicked. refreshBackground dereferences it, so setHolder
     * must have run first.
     */
    private CrazyHolder holder;

    public CrazyRecyclerAdapter(Fragment fragment, List<CrazyPlayInfo.CrazyPlayChildInfo> list) {
        this.fragment = fragment;
        this.dataList = list;
    }

    public List<CrazyPlayInfo.CrazyPlayChildInfo> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // dataList must not be null. Replacing it through setData changes this count.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(CrazyHolder crazyHolder, int i) {
        crazyHolder.initData(dataList.get(i), i);
    }


    @Override
    public CrazyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CrazyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_crazy, viewGroup, false));
    }

    public class CrazyHolder extends RecyclerView.ViewHolder implements ArshowMediaPlayer.SurfaceListener, ResourceDownload.DownloadListener<String[]> {

        @InjectView(R.id.amp_player)
        ArshowMediaPlayer ampPlayer;
        @InjectView(R.id.iv_picture)
        ImageView ivPicture;
        @InjectView(R.id.ib_crazyPlay)
        ImageButton ibCrazyPlay;
        @InjectView(R.id.tv_crazyTitle)
        TextView tvCrazyTitle;
        @InjectView(R.id.tv_crazyContent)
        TextView tvCrazyContent;
        @InjectView(R.id.tv_crazyTestplay)
        TextView tvCrazyTestplay;
        @InjectView(R.id.ll_crazy_old)
        LinearLayout llCrazyOld;
        @InjectView(R.id.tv_oldcrazyTestplay)
        TextView tvOldcrazyTestplay;
        @InjectView(R.id.iv_integral)
        ImageView ivIntegral;
        @InjectView(R.id.ly_crazyAdapter)
        LinearLayout lyCrazyAdapter;


        //数据
        private CrazyPlayInfo.CrazyPlayChildInfo data;
        //统计数据集合
        private Map<String, String> map = new HashMap<>();

        /**
         * inject has to run before ampPlayer is touched. Registering this holder as the surface
         * listener lets onDestroyed restore this row's cover and play button.
         */
        public CrazyHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            ampPlayer.hideBackMenu();
            ampPlayer.setSurfaceListener(this);
        }

        public void initData(CrazyPlayInfo.CrazyPlayChildInfo childData, int i) {
            data = childData;
            // The position keys used here are what resetViewStatus and the adapter-level stop,
            // pause and resume iterate over.
            images.put(i, ivPicture);
            buttons.put(i, ibCrazyPlay);
            videos.put(i, ampPlayer);

            //控制播放按钮显示隐藏
            ibCrazyPlay.setVisibility(View.VISIBLE);
            ivPicture.setVisibility(View.VISIBLE);

            //封装crazyplay数据
            tvCrazyTitle.setText(data.title);
            tvCrazyContent.setText(data.context);
            PictureTailorUtils.loadImage(fragment.getActivity(), ivPicture, data.photo);

            //显示是否是老产品数据
            if (Integer.parseInt(data.type) == 1) {
                llCrazyOld.setVisibility(View.GONE);
                lyCrazyAdapter.setVisibility(View.VISIBLE);
                hasCrazy(data);
            } else {
                //老数据incon控制
                llCrazyOld.setVisibility(View.VISIBLE);
                lyCrazyAdapter.setVisibility(View.GONE);
                //判断类表下载完成 相同没有需要更新状态
                hasCrazy(data);
            }
            //state==1是已升级
            if (data.state == 1) {
                ivIntegral.setBackgroundResource(R.drawable.inregral_hui);
                ivIntegral.setClickable(false);
                tvOldcrazyTestplay.setClickable(true);
                tvOldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_1EBF62));
                tvOldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_testplay);
                //判断类表下载完成 相同没有需要更新状态
                hasCrazy(data);
            } else {
                ivIntegral.setBackgroundResource(R.drawable.integral);
                ivIntegral.setClickable(true);
                tvOldcrazyTestplay.setClickable(false);
                tvOldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_BFBFBF));
                tvOldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_textplaygay);
            }

            //重新加载
            if (ampPlayer.isPlaying()) {
                ampPlayer.stop();
            }
        }


        @OnClick({R.id.tv_crazyTestplay, R.id.tv_oldcrazyTestplay, R.id.ib_crazyPlay, R.id.iv_crzyFullscreen, R.id.iv_integral})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_crazyPlay:
                    // A result of 0 from isNetworkAvailable is handled as no connection, and the
                    // no_network toast is shown.
                    if (ArshowContextUtil.isNetworkAvailable(fragment.getActivity()) == 0) {
                        Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(data.crazyUrl)) {
                        Toast.makeText(ArshowApp.app, "\u89c6\u9891\u5730\u5740\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
                    } else {
                        // Stops a video playing in another row and restores its cover before this
                        // one starts. Each loop in resetViewStatus stops at its first match, so it
                        // handles one playing row.
                        resetViewStatus();
                        ampPlayer.setVisibility(View.VISIBLE);
                        ampPlayer.play(data.crazyUrl);
                        ibCrazyPlay.setVisibility(View.GONE);
                        ivPicture.setVisibility(View.GONE);

                        //视频播放统计
                        YouMengStatistic.statisticsButton(fragment.getString(R.string.crazy_name), dataList.get(getPosition()).title, YouMengStatistic.CRAZY_PLAY_VIDEO, fragment.getActivity());
                        StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_CRAZY_PLAY_VIDEO, fragment.getActivity());
                    }
                    break;
                case R.id.tv_crazyTestplay:
                case R.id.tv_oldcrazyTestplay:
                    // A null account blocks trying the package, and nothing is downloaded or
                    // counted.
                    if (ArshowApp.app.getAccount() == null) {
                        Toast.makeText(ArshowApp.app, "\u8bf7\u767b\u5f55\u60a8\u7684\u8d26\u53f7", Toast.LENGTH_SHORT).show();
                    } else {
                        load();
                        YouMengStatistic.statisticsButton(fragment.getString(R.string.crazy_name), dataList.get(getPosition()).title, YouMengStatistic.CRAZY_PLAY, fragment.getActivity());
                        //试玩产品统计
                        StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_CRAZY_PLAY, fragment.getActivity());
                    }
                    break;
                case R.id.iv_crzyFullscreen:
                    // The current playback position travels as FULL_PLAY_PROGRESS, so the
                    // full-screen player can continue from it.
                    Intent fullScreenIntent = new Intent();
                    fullScreenIntent.putExtra("path", data.crazyUrl);
                    fullScreenIntent.putExtra("FULL_PLAY_PROGRESS", ampPlayer.getCurrentPosition());
                    fullScreenIntent.putExtra("title", data.title);
                    fullScreenIntent.setClass(ArshowApp.app, FullScreenActivity.class);
                    fragment.startActivity(fullScreenIntent);
                    //动画
                    fragment.getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    break;

                case R.id.iv_integral:
                    // Remembered so that the adapter's refreshBackground updates this row when the
                    // exchange result comes back under request code 100.
                    setHolder(this);
                    Intent intent = new Intent(fragment.getActivity(), ExchangeActivity.class);
                    intent.putExtra("cid", data.cid);
                    fragment.startActivityForResult(intent, 100);
                    // The map is a field of the holder, and the same key is written each time, so
                    // the previous value is replaced before the event is sent.
                    map.put("产品ID_名称", data.cid + "_" + data.title);
                    MobclickAgent.onEvent(ArshowApp.app, "android_integration", map);
                    break;
            }
        }

        /**
         * Nothing happens except a toast when androidPath is empty. Otherwise, with no stored
         * package for this cid under "Fengwan/", a ResourceDownload is created with this holder as
         * listener and shows its dialog, and onSuccess later launches the package. A stored
         * package is launched at once. statistics runs in both of these cases.
         */
        public void load() {
            if (TextUtils.isEmpty(data.androidPath)) {
                Toast.makeText(ArshowApp.app, "\u8d44\u6e90\u5305\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
            } else {
                ResourcePackageInfo.ResourcePackage rp = ResourceManager.getResourcePackage(data.cid, "Fengwan/");
                if (rp == null) {
                    String resourcePath = ResourceConstant.getResourcePath();
                    ResourceDownload download = new ResourceDownload<>(fragment.getActivity(), resourcePath, this, "Fengwan/", data, false);
                    download.showDownDialog();
                    StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_CRAZY_DOWNLOAD_TOAST, fragment.getActivity());
                } else {
                    startFengwan(data.cid);
                }

                //统计
                statistics();
            }
        }

        /**
         * Reads the first stored package whose prid equals cid and whose resType is "Fengwan/",
         * then launches it with request code 200. A DbException is printed and swallowed, so
         * nothing is launched.
         */
        private void startFengwan(String cid) {
            try {
                WhereBuilder wb = WhereBuilder.b("prid", "=", cid).and("resType", "=", "Fengwan/");
                ResourcePackageInfo.ResourcePackage resourcePackage = ArshowDbManager.dbManager.selector(ResourcePackageInfo.ResourcePackage.class).where(wb).findFirst();
                ResourceUtils.startActivity(resourcePackage, fragment.getActivity(), 200, null, 3);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        //统计
        private void statistics() {
            map.put("产品ID_名称", data.cid + "_" + data.title);
            MobclickAgent.onEvent(ArshowApp.app, "android_crazyplay", map);
        }


        //判断类表下载完成 相同没有需要更新状态
        private void hasCrazy(CrazyPlayInfo.CrazyPlayChildInfo data) {
            ResourcePackageInfo.ResourcePackage rp = ResourceManager.getResourcePackage(data.cid, "Fengwan/");
            if (rp != null) {
                boolean newPackage = ResourceManager.isNewPackage(ArshowStringUtil.getName(data.androidPath), data.cid);
                if (newPackage) {
                    ResourceManager.deleteResourcePackage(rp);
                    tvOldcrazyTestplay.setText(R.string.unity_play);
                    tvCrazyTestplay.setText(R.string.unity_play);
                } else {
                    //老数据显示
                    tvOldcrazyTestplay.setText(R.string.unity_crazy);
                    tvOldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_1EBF62));
                    //新数据显示
                    tvCrazyTestplay.setText(R.string.unity_crazy);
                    tvCrazyTestplay.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));
                    tvOldcrazyTestplay.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));
                }
            } else {
                tvOldcrazyTestplay.setText(R.string.unity_play);
                tvCrazyTestplay.setText(R.string.unity_play);
            }
        }

        //重置所有的状态
        private void resetViewStatus() {

            // Only the first player found playing is stopped, so this assumes at most one row
            // plays at a time.
            for (int i = 0; i < getVideos().size(); i++) {
                ArshowMediaPlayer video = getVideos().valueAt(i);
                if (video.isPlaying()) {
                    video.stop();
                    break;
                }
            }

            // Restores the first hidden play button and, in the next loop, the first hidden cover
            // image, matching the single row hidden when playback started.
            for (int i = 0; i < getButtons().size(); i++) {
                ImageButton ib_play = getButtons().valueAt(i);
                if (ib_play.getVisibility() == View.GONE) {
                    ib_play.setVisibility(View.VISIBLE);
                    break;
                }
            }

            for (int i = 0; i < getImages().size(); i++) {
                ImageView iv_preview = getImages().valueAt(i);
                if (iv_preview.getVisibility() == View.GONE) {
                    iv_preview.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        //点击之后更新数据
        public void refreshBackground(String newandroidPath, int state) {
            data.androidPath = newandroidPath;
            data.state = 1;
            ivIntegral.setBackgroundResource(R.drawable.inregral_hui);
            ivIntegral.setClickable(false);
            tvOldcrazyTestplay.setClickable(true);
            tvOldcrazyTestplay.setText(R.string.unity_play);
            tvOldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_1EBF62));
            tvOldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_testplay);
        }


        public void pause() {
            // The null check covers a call after ViewInjector.reset has cleared ampPlayer.
            if (ampPlayer != null) {
                ampPlayer.pause();
            }
        }

        public void resume() {
            if (ampPlayer != null) {
                ampPlayer.resume();
            }
        }

        public void stop() {
            if (ampPlayer != null) {
                ampPlayer.stop();
            }
        }

        /**
         * Runs when the player reports its surface destroyed, putting the cover and play button
         * back and stopping playback.
         */
        @Override
        public void onDestroyed() {
            ivPicture.setVisibility(View.VISIBLE);
            ibCrazyPlay.setVisibility(View.VISIBLE);
            stop();

        }

        @Override
        public void onSuccess(String[] DataList) {
            if (DataList != null) {
                tvCrazyTestplay.setText(R.string.unity_crazy);
                tvCrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.deepgreen));
                tvCrazyTestplay.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.crazyplay_testplay));

                //老数据的显示
                tvOldcrazyTestplay.setText(R.string.unity_crazy);
                tvOldcrazyTestplay.setTextColor(fragment.getResources().getColor(R.color.txt_1EBF62));
                tvOldcrazyTestplay.setBackgroundResource(R.drawable.crazyplay_testplay);

                //启动疯玩
                startFengwan(DataList[2]);

            }
        }
    }

    public void setHolder(CrazyHolder holder) {
        this.holder = holder;
    }

    public void refreshBackground(String newandroidPath, int state) {
        // Throws a NullPointerException if no points button has been clicked yet, because holder
        // is still null.
        holder.refreshBackground(newandroidPath, state);
    }

    public void stop() {
        // Acts on every recorded position, so a recycled holder's player stored under several keys
        // is stopped once per key.
        for (int i = 0; i < videos.size(); i++) {
            ArshowMediaPlayer video = videos.valueAt(i);
            video.stop();
        }
    }

    public void pause() {
        for (int i = 0; i < videos.size(); i++) {
            ArshowMediaPlayer video = videos.valueAt(i);
            video.pause();
        }
    }

    // every player is resumed
    public void resume() {
        // As with stop, a player shared by several positions gets resume called once per position.
        for (int i = 0; i < videos.size(); i++) {
            ArshowMediaPlayer video = videos.valueAt(i);
            video.resume();
        }
    }

    /**
     * Only the reference is swapped. The RecyclerView has to be notified separately before rows
     * and getItemCount reflect the new list.
     */
    public void setData(List<CrazyPlayInfo.CrazyPlayChildInfo> mCrazyPlayChildInfoList) {
        this.dataList = mCrazyPlayChildInfoList;
    }

}
