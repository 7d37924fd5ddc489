/*
 * Shows the detail screen for one product and lets the user play its video, browse its pictures,
 * try or download its resource packages and start an order. initData sends a VirtualProduct
 * request, and the IResultView callbacks drive the swipe-refresh spinner. successView stores the
 * first returned bean, and loadData fills the text, the gallery and the download state, with
 * initStatus and resetView then setting button labels and visibility. The download button's click
 * is chosen by comparing its current label with string resources, so every place that sets that
 * label (loadData, initStatus, resetView and downloadModel) decides what the next tap does. Paying
 * needs a logged-in account, then an asynchronous default-address lookup whose callback builds an
 * OrderPay; time on screen is measured from initData to onDestroy.
 */
package com.obbefen.arleague.arshow.ui.fragment.home.rank;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.beans.myself.AddressInfo.AddressChild;
import com.obbefen.arleague.arshow.beans.order.OrderPayInfo.OrderPay;
import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;
import com.obbefen.arleague.arshow.beans.rank.DetailsInfo.DetailsChild;
import com.obbefen.arleague.arshow.beans.rank.RankDetailParamInfo;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo.ResourcePackage;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.engine.ResourceDownload;
import com.obbefen.arleague.arshow.engine.address.AddressEngine;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.common.enums.VirtualEnum;
import com.obbefen.arleague.arshow.mvp.model.product.VirtualProduct;
import com.obbefen.arleague.arshow.mvp.model.resource.SingleDownloadModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.GalleryActivity;
import com.obbefen.arleague.arshow.ui.activity.MainActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.order.PayActivity;
import com.obbefen.arleague.arshow.ui.activity.video.ArshowMediaPlayer;
import com.obbefen.arleague.arshow.ui.activity.video.FullScreenActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.activationcode.CheckoutActivationCodeUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowStringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.download.DownloadInfo;
import org.xutils.ex.DbException;

/**
 * The fragment is itself the listener it hands out: to the media player for surface events, to
 * VirtualProduct for load results, to ResourceDownload for finished downloads, to AddressEngine
 * for the default address, and to the swipe layout for refreshes.
 */
public class RankDetailFragment extends CommonFragment implements
        ArshowMediaPlayer.SurfaceListener, IResultView<ArshowBeans>,
        ResourceDownload.DownloadListener<String[]>,
        ICallback<AddressChild>,
        OnRefreshListener {

    /**
     * Stays null until the first successView; loadData, the click cases that read product fields,
     * hasShiwanResource and callback all dereference it, so they assume a load has already
     * succeeded.
     */
    private DetailsInfo.DetailsChild detailsChild;
    /**
     * 播放
     */
    private Button btn_tryPlay, btn_pay;
    private FrameLayout fl_joinHezi;
    private LinearLayout ll_play, ll_gallery, ll_resource_detail;
    protected ProgressBar pbDownload;
    protected Button btnDownload;
    private RelativeLayout rl__detail_guide;
    private ImageButton ib_play, ib_back;
    private ImageView img_video_fullscreen, iv_video_default;
    private TextView tv_title, tv_detail_guide,
            tv_detail_sellPrice, tv_detail_originalPrice, tv_detail_freight,
            tv_detail_proname;
    private View v_line2, v_line3;

    private ArshowMediaPlayer ampPlayer;

    /**
     * Built in initView around btnDownload and pbDownload, and it rewrites their text and progress
     * as download events arrive, which changes what the next click on btnDownload does.
     */
    private SingleDownloadModel<DetailsChild> downloadModel;
    /**
     * Taken from the parcelable list item when one was passed, otherwise from the PRID string
     * argument.
     */
    private String prid;
    private VirtualProduct virtualProduct;
    /**
     * Kept so that onRefresh can send the same request again for the same prid.
     */
    private RankDetailParamInfo limitInfo;

    private ScrollView sv_rank_detail;
    private SwipeRefreshLayout srl_rank_detail;

    /**
     * Byte estimate derived in loadData from the product's size text; it keeps its previous value
     * when that text is empty.
     */
    protected float androidSize;

    /**
     * Opened with a start time in initData and closed and saved in onDestroy.
     */
    private StatisticsUIRemain statisticsUIRemain;

    public static final String PRID = "prid";

    /**
     * Requires a non-null arguments Bundle; the parcelable is looked up under the simple class
     * name of RankListChildInfo. Writing the title to tv_title relies on initView having bound it
     * already.
     */
    @Override
    public void initData() {

        Bundle arguments = getArguments();
        RankListInfo.RankListChildInfo rankListChildInfo =
                arguments.getParcelable(RankListInfo.RankListChildInfo
                        .class.getSimpleName());
        if (rankListChildInfo != null) {
            prid = rankListChildInfo.prid;
            tv_title.setText(rankListChildInfo.title);
        } else {
            prid = arguments.getString(PRID);
        }

        // The product model reports back through this fragment's IResultView methods; the enum is
        // set before loadData so the request is made for HAPPY_DETAIL.
        virtualProduct = new VirtualProduct(this);
        limitInfo = new RankDetailParamInfo();
        limitInfo.prid = prid;
        virtualProduct.setVirtualEnum(VirtualEnum.HAPPY_DETAIL);
        virtualProduct.loadData(limitInfo);
        // The statistics record is started here so its duration covers the whole visit up to
        // onDestroy.
        statisticsUIRemain = new StatisticsUIRemain();
        statisticsUIRemain.starTime = ArshowDateUtil.getTime();
        statisticsUIRemain.eventID = StatisticsEventID.HOME_GOODS_DETAILS;
    }

    @Override
    public void initView() {
        super.initView();
        // convertView is the inflated layout from getLayoutResource, provided by CommonFragment.
        img_video_fullscreen = (ImageView) convertView.findViewById(R.id.img_video_fullscreen);
        ampPlayer = (ArshowMediaPlayer) convertView.findViewById(R.id.amp_player);
        ampPlayer.hideBackMenu();
        ampPlayer.setSurfaceListener(this);
        sv_rank_detail = (ScrollView) convertView.findViewById(R.id.sv_rank_detail);
        ib_back = (ImageButton) convertView.findViewById(R.id.ib_back);
        ib_play = (ImageButton) convertView.findViewById(R.id.ib_play);
        iv_video_default = (ImageView) convertView.findViewById(R.id.iv_video_default);
        ll_gallery = (LinearLayout) convertView.findViewById(R.id.ll_gallery);
        tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        btn_tryPlay = (Button) convertView.findViewById(R.id.btn_tryPlay);
        ll_play = (LinearLayout) convertView.findViewById(R.id.ll_play);

        fl_joinHezi = (FrameLayout) convertView.findViewById(R.id.fl_joinHezi);
        v_line2 = convertView.findViewById(R.id.v_line2);
        v_line3 = convertView.findViewById(R.id.v_line3);
        btnDownload = (Button) convertView.findViewById(R.id.btn_downloadResource);
        pbDownload = (ProgressBar) convertView.findViewById(R.id.pb_downloadProgressHezi);
        btn_pay = (Button) convertView.findViewById(R.id.btn_pay);

        tv_detail_guide = (TextView) convertView.findViewById(R.id.tv_detail_guide);
        tv_detail_sellPrice = (TextView) convertView.findViewById(R.id.tv_detail_sellPrice);
        tv_detail_originalPrice = (TextView) convertView.findViewById(R.id.tv_detail_originalPrice);
        tv_detail_freight = (TextView) convertView.findViewById(R.id.tv_detail_freight);
        tv_detail_proname = (TextView) convertView.findViewById(R.id.tv_detail_proname);

        rl__detail_guide = (RelativeLayout) convertView.findViewById(R.id.rl__detail_guide);
        ll_resource_detail = (LinearLayout) convertView.findViewById(R.id.ll_resource_detail);
        srl_rank_detail = (SwipeRefreshLayout) convertView.findViewById(R.id.srl_rank_detail);

        // Created only after btnDownload and pbDownload are bound, because the model receives
        // those views; the three remaining collaborators are passed as null.
        downloadModel = new SingleDownloadModel<DetailsInfo.DetailsChild>(getContext(), btnDownload, pbDownload, null, null, null);
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        // tv_more comes from CommonFragment and has no use on this screen.
        tv_more.setVisibility(View.GONE);
        // Sets the colours the refresh spinner cycles through.
        srl_rank_detail.setColorSchemeResources(R.color.txt_19A159, android.R.color.holo_blue_light, android.R.color.holo_orange_light);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_resource_detail;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback follows the fragment lifecycle: paused here and resumed in onResume.
        ampPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ampPlayer.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped first, then the visit record is closed: the interval from
        // intervalTime is divided by 1000, stored as a string duration and handed to
        // StatisticsModel with the activity.
        ampPlayer.stop();
        statisticsUIRemain.overTime = ArshowDateUtil.getTime();
        statisticsUIRemain.duration = ArshowDateUtil.intervalTime(statisticsUIRemain.overTime,statisticsUIRemain.starTime)/1000+"";
        StatisticsModel.saveNumberEvent(statisticsUIRemain,getActivity());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All these views share the onClick switch below; gallery thumbnails get their own
        // listeners in loadData.
        ib_play.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        btn_tryPlay.setOnClickListener(this);
        img_video_fullscreen.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        srl_rank_detail.setOnRefreshListener(this);
    }

    /**
     * Nothing is released here; the player stop and the statistics save happen in onDestroy.
     */
    @Override
    public void onDestroyed() {

    }

    @Override
    public void startView() {
        // The change is posted to the layout's message queue so it runs on the UI thread after the
        // pending work, rather than during the current call.
        srl_rank_detail.post(new Runnable() {
            @Override
            public void run() {
                srl_rank_detail.setRefreshing(true);
            }
        });
    }

    @Override
    public void successView(ArshowBeans arshowBeans) {
        // Uses only the first element of biz, cast to DetailsChild, so the response must hold at
        // least one such bean; everything on screen is then rebuilt from it.
        detailsChild = (DetailsInfo.DetailsChild) arshowBeans.biz.get(0);
        loadData();
    }

    @Override
    public void emptyView() {
        // Only a short message is shown; detailsChild and the views keep whatever an earlier load
        // put there.
        Snackbar.make(convertView, R.string.no_moredata, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void errorView(String throwable) {

    }

    /**
     * Posted for the same reason as in startView, so the spinner is cleared after the queued work.
     */
    @Override
    public void finishView() {
        srl_rank_detail.post(new Runnable() {
            @Override
            public void run() {
                srl_rank_detail.setRefreshing(false);
            }
        });
    }

    /**
     * Called by ResourceDownload when a download finishes; only the "Shiwan/" type in info[2] is
     * handled. The try button is restyled, and hasShiwanResource runs again, which launches the
     * package if ResourceManager now returns it or otherwise offers the download dialog again.
     */
    @Override
    public void onSuccess(String[] info) {
        if (info != null) {
            if ("Shiwan/".equals(info[2])) {
                setViewDoneStyle(btn_tryPlay, R.string.resource_try);
                hasShiwanResource();
            }
        }
    }

    /**
     * Marks a button as ready: white text, enabled, green background. Whichever view is passed,
     * pbDownload is also filled (max 1, progress 1), so restyling the try button fills the
     * download bar too.
     */
    protected void setViewDoneStyle(TextView tv, int resId) {
        tv.setText(resId);
        tv.setTextColor(0xffffffff);
        tv.setEnabled(true);
        tv.setBackgroundColor(ArshowApp.app.getResources().getColor(R.color.txt_26D480));
        pbDownload.setMax(1);
        pbDownload.setProgress(1);
    }

    private void hasShiwanResource() {
        // Looks up the try package by this fragment's prid. If one is stored, it is launched with
        // request code 200 and a Umeng event records "prid_title", for example "42_Dino" for prid
        // 42 and title Dino. If none is stored, a download dialog is opened with this fragment as
        // the listener.
        ResourcePackage resourcePack = ResourceManager.getResourcePackage(prid, "Shiwan/");
        if (resourcePack != null) {
            ResourceUtils.startActivity(resourcePack, getActivity(), 200, null, 3);

            HashMap<String, String> map = new HashMap<>();
            map.put("产品ID_名称", detailsChild.prid + "_" + detailsChild.title);
            MobclickAgent.onEvent(ArshowApp.app, "android_goods_test", map);
        } else {
            new ResourceDownload<>(
                    getActivity(), ResourceConstant.getResourcePath(), this,
                    "Shiwan/", detailsChild, false).showDownDialog();
        }
    }

    /**
     * setAdapter binds detailsChild to downloadModel first, so the later initDownloadInfo,
     * initDownload, updateDownloadStatus and finishDownloaded calls act on this product.
     */
    private void loadData() {
        downloadModel.setAdapter(null, -1, false, detailsChild, false, true);
        if(!TextUtils.isEmpty(detailsChild.androidSize)){
            try{
                // Parses the text before the first "M" and multiplies by 1024 × 1024; "12.5M"
                // gives 12.5 × 1048576 = 13107200. Text without an "M" is parsed whole, and text
                // that will not parse falls back to 1048576.
                float f = Float.parseFloat(detailsChild.androidSize.split("M")[0]);
                androidSize = f * 1.048576E06F;
            }catch (NumberFormatException e){
                androidSize = 1.048576E06F;
            }
        }
        tv_title.setText(detailsChild.title);
        // Prefixes the sell price with the yuan sign; the original price below is drawn struck
        // through.
        tv_detail_sellPrice.setText("¥ " + detailsChild.sellPrice);
        //中划线
        tv_detail_originalPrice.getPaint().setAntiAlias(true);
        tv_detail_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_detail_originalPrice.setText(detailsChild.originalPrice);
        tv_detail_proname.setText(detailsChild.proName);
        tv_detail_freight.setText(R.string.Pinkage);
        // The description is HTML, so it is converted to styled text before display.
        tv_detail_guide.setText(Html.fromHtml(detailsChild.context));
        PictureTailorUtils.scale_adv(getActivity(), iv_video_default, detailsChild.photo);


        // product gallery pictures
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ArshowContextUtil.dp2px(112f), LinearLayout.LayoutParams.MATCH_PARENT);
        // Each thumbnail is 112 dp wide and as tall as the gallery; setMargins takes pixels, so
        // the 10 is not scaled by density.
        layoutParams.setMargins(10, 10, 10, 10);
        // Clears the gallery so a refresh rebuilds it instead of appending a second set of
        // thumbnails.
        ll_gallery.removeAllViews();

        // showImage is a ";"-separated list; "a.jpg;b.jpg" yields two thumbnails, and an empty
        // string yields one entry holding "".
        final String[] detailPager = detailsChild.showImage.split(";");

        for (int i = 0; i < detailPager.length; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            PictureTailorUtils.scale_rankDetailCenterPicture(getActivity(), iv, detailPager[i]);
            ll_gallery.addView(iv, layoutParams);

            // The loop index is copied to a final local so each anonymous listener opens the
            // gallery at its own picture; the whole array is passed under the key "int".
            final int index = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tapped thumbnail is disabled for 1000 ms so that a quick second tap
                    // cannot open a second GalleryActivity.
                    v.setEnabled(false);
                    Intent gallervIntent = new Intent(getActivity(), GalleryActivity.class);
                    gallervIntent.putExtra("int", detailPager);
                    gallervIntent.putExtra("position", index);
                    startActivity(gallervIntent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 1000);
                    YouMengStatistic.statisticsButton(getString(R.string.ar_product), detailsChild.title, YouMengStatistic.DETAILS_PICTURE, getActivity());
                }
            });
        }

        // initStatus sets the download and try labels first; resetView runs after it, so when
        // state is 1 its app-upgrade label replaces the one initStatus chose.
        initStatus();
        resetView();
        // The download state is restored only for products with an Android package path. Without a
        // stored package, a temp directory means a partial download; otherwise a saved
        // DownloadInfo gives the status, or the bar starts at zero. With a stored package, the bar
        // shows either an upgrade or a finished download.
        if (!TextUtils.isEmpty(detailsChild.androidPath)) {
            downloadModel.initDownloadInfo();
            new ResourceManager();

            ResourcePackage resourcePackage = ResourceManager.getResourcePackage(detailsChild.prid);
            if (resourcePackage == null) {
                // Partial downloads are kept in a temp directory keyed by md5Path, so its
                // existence marks a download that was started earlier.
                String dirPath = SingleDownloadManager.getImpl().getTempPath(detailsChild.md5Path);
                if (new File(dirPath).exists()) {
                    downloadModel.initDownload();
                } else {
                    DownloadInfo downloadInfo = ResourceManager.findDownloadInfo(detailsChild.did);
                    if (downloadInfo != null) {
                        downloadModel.updateDownloadStatus(downloadInfo);
                    } else {
                        downloadModel.updateDownloading(0, 0, 0);
                    }
                }
            } else {
                String name = ArshowStringUtil.getName(detailsChild.androidPath);
                // isNewPackage compares the file name at the end of androidPath with the stored
                // package for this prid; when it returns true, the button is set to the upgrade
                // label, which onClick treats as a start-download action.
                boolean isNewPackage = ResourceManager.isNewPackage(name, detailsChild.prid);
                if (isNewPackage) {
                    String dirPath = SingleDownloadManager.getImpl().getTempPath(detailsChild.md5Path);
                    if (new File(dirPath).exists()) {
                        downloadModel.initDownload();
                    }
                    pbDownload.setProgress(1);
                    pbDownload.setMax(1);
                    btnDownload.setEnabled(true);
                    btnDownload.setText(R.string.download_upgrade);
                    btnDownload.setTextColor(getResources().getColor(R.color.txt_19A159));
                    btnDownload.setBackground(null);
                    btnDownload.setVisibility(View.VISIBLE);
                } else {
                    downloadModel.finishDownloaded();
                }
            }
        }
    }

    /**
     * With no sell price, the pay button, its divider and the resource detail block are hidden.
     * When state is 1, the download frame stays visible even without androidPath and gets the
     * app-upgrade label; otherwise a missing androidPath hides the frame and v_line2.
     */
    private void resetView() {
        if (TextUtils.isEmpty(detailsChild.sellPrice)) {
            btn_pay.setVisibility(View.GONE);
            v_line3.setVisibility(View.GONE);
            ll_resource_detail.setVisibility(View.GONE);
        }
        btn_pay.setEnabled(true);
        if (detailsChild.state == 1) {
            btnDownload.setText(R.string.download_app_upgrade);
            btnDownload.setTextColor(getResources().getColor(R.color.txt_FC9335));
        } else if (TextUtils.isEmpty(detailsChild.androidPath)) {
            fl_joinHezi.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
        }

        // A product without a try path loses the try button, and v_line2 is hidden as well.
        if (TextUtils.isEmpty(detailsChild.androidTryPath)) {
            btn_tryPlay.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(detailsChild.androidPath) && TextUtils.isEmpty(detailsChild.androidTryPath)) {
            ll_play.setVisibility(View.GONE);
        }

        // Play controls with something to play and buttons are reset to visible and enabled after
        // every load, so a refresh brings back views an earlier state hid.
        ll_play.setVisibility(TextUtils.isEmpty(detailsChild.androidPath) && TextUtils.isEmpty(detailsChild.androidTryPath) ? View.GONE : View.VISIBLE);
        // Both buttons are re-enabled on every load, and the cover image and play button are shown
        // again after an earlier tap on play hid them.
        btnDownload.setEnabled(true);
        btn_tryPlay.setEnabled(true);
        iv_video_default.setVisibility(View.VISIBLE);
        ib_play.setVisibility(View.VISIBLE);
    }

    protected void initStatus() {
        // The box package is looked up by detailsChild.pid, not prid. When the stored row is
        // marked oldVersion, its prid column is rewritten to this product's prid and the download
        // button is styled as ready to play. A DbException is only printed, and the styling is
        // still applied.
        ResourcePackage resourcePg = ResourceManager.getResourcePackage(detailsChild.pid, "Hezi/");
        if (resourcePg != null && resourcePg.oldVersion) {
            WhereBuilder wb = WhereBuilder.b("prid", "=", detailsChild.pid).and("resType", "=", "Hezi/");
            KeyValue[] keyValues = new KeyValue[1];
            keyValues[0] = new KeyValue("prid", detailsChild.prid);
            try {
                ArshowDbManager.dbManager.update(ResourcePackage.class, wb, keyValues);
            } catch (DbException e) {
                e.printStackTrace();
            }
            setViewDoneStyle(btnDownload, R.string.resource_play);
        } else {
            btnDownload.setText(R.string.resource_hezi);
        }

        // The try button shows the ready style only when a "Shiwan/" package is already stored for
        // this prid.
        ResourcePackage resourcePackage = ResourceManager.getResourcePackage(prid, "Shiwan/");
        if (resourcePackage != null) {
            setViewDoneStyle(btn_tryPlay, R.string.resource_try);
        } else {
            btn_tryPlay.setText(R.string.resource_tryPlay);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; the switch below covers only the ids
        // registered in initListener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_back:
                // The download updater is cleared before leaving so that progress callbacks no
                // longer reach this screen.
                SingleDownloadManager.getImpl().clearUpdater();
                // When the screen was opened with "obbefen" set to "guide", back starts
                // MainActivity instead of returning. Otherwise the activity gets result code 1
                // before going back.
                String obbefen = getArguments().getString("obbefen");
                if ("guide".equals(obbefen)) {
                    startActivity(new Intent(ArshowApp.app, MainActivity.class));
                } else {
                    getActivity().setResult(1);
                    getActivity().onBackPressed();
                }
                break;

            case R.id.img_video_fullscreen:
                // Without a video path, a toast is shown and nothing opens. Otherwise the
                // full-screen activity gets the path, the inline player's current position and the
                // title, so playback continues from the same point.
                if (TextUtils.isEmpty(detailsChild.path)) {
                    ArshowContextUtil.toast("视频链接不存在");
                    return;
                }
                Intent fullIntent = new Intent();
                fullIntent.putExtra("path",
                        detailsChild.path);// 播放路径
                fullIntent.putExtra("FULL_PLAY_PROGRESS",
                        ampPlayer.getCurrentPosition());// 播放进度
                fullIntent.putExtra("title",
                        detailsChild.title);// 标题
                fullIntent.setClass(getActivity(), FullScreenActivity.class);
                startActivity(fullIntent);
                getActivity().overridePendingTransition(R.anim.zoomin,
                        R.anim.zoomout);
                break;

            case R.id.ib_play://播放视频
                // Plays the video inline and hides the cover and play button; the next load shows
                // them again through resetView.
                if (TextUtils.isEmpty(detailsChild.path)) {
                    ArshowContextUtil.toast("视频链接不存在");
                    return;
                }
                ampPlayer.setVisibility(View.VISIBLE);
                ampPlayer.play(detailsChild.path);
                ib_play.setVisibility(View.GONE);
                iv_video_default.setVisibility(View.GONE);
                YouMengStatistic.statisticsButton(getString(R.string.ar_product), detailsChild.title, YouMengStatistic.DETAILS_PLAY_VIDEO, getActivity());
                break;
            case R.id.btn_tryPlay:
                hasShiwanResource();
                break;
            case R.id.btn_downloadResource:
                // The action comes from the button's current label. The pause label pauses the
                // task by did and shows the resume label. Any start, resume, try or upgrade label
                // starts a download. The play label runs the activation check on the stored
                // package. The app-upgrade label opens a web page. Any other label does nothing.
                CharSequence action = ((TextView) v).getText();
                if (action.equals(v.getResources().getString(R.string.pause))) {
                    btnDownload.setText(R.string.download_resume);
                    SingleDownloadManager.getImpl().pause(detailsChild.did);
                } else if (action.equals(v.getResources().getString(R.string.download_resource_hezi)) ||
                        action.equals(v.getResources().getString(R.string.download_resume)) ||
                        action.equals(v.getResources().getString(R.string.download_try)) ||
                        action.equals(v.getResources().getString(R.string.download_upgrade))) {
                    //下载资源
                    btnDownload.setTextColor(getResources().getColor(R.color.txt_19A159));
                    // The task returned by addTask is given to downloadModel before start, so its
                    // progress callbacks update the same button and bar.
                    downloadModel.setDownloadInfo(SingleDownloadManager.getImpl().addTask(detailsChild));
                    SingleDownloadManager.getImpl().start(SingleDownloadManager.getImpl().addTask(detailsChild), downloadModel);
                    YouMengStatistic.statisticsButton(getString(R.string.ar_product), detailsChild.title, YouMengStatistic.DETAILS_COME_IN_BOX, getActivity());
                } else if (action.equals(v.getResources().getString(R.string.download_resource_play))) {
                    //开启播放资源
                    new ResourceManager();
                    ResourcePackage resourcePackage = ResourceManager.getResourcePackage(detailsChild.prid);
                    if (resourcePackage != null) {
                        CheckoutActivationCodeUtils.checkoutAcitivate(getActivity(), resourcePackage, 2, null, 1);
                    }
                    YouMengStatistic.statisticsButton(getString(R.string.ar_product), detailsChild.title, YouMengStatistic.DETAILS_START_PLAY, getActivity());
                } else if (action.equals(v.getResources().getString(R.string.download_app_upgrade))) {
                    Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow");
                    Intent itCheckUpdate = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(itCheckUpdate);
                }
                break;
            case R.id.btn_pay:
                // The pay button is disabled at once so that repeated taps cannot start several
                // address lookups. It is enabled again when the login screen is opened or when
                // callback runs.
                btn_pay.setEnabled(false);
                try {
                    // Both an in-memory account on the application and a stored Account row are
                    // required; if either is missing, the login screen opens with request code
                    // 100.
                    if (ArshowApp.app.getAccount() == null || ArshowDbManager.dbManager.findFirst(AccountInfo.Account.class) == null) {
                        getActivity().startActivityForResult(new Intent(getActivity(), AccountActivity.class), 100);
                        btn_pay.setEnabled(true);
                    } else {
                        AddressEngine base = new AddressEngine(getActivity(), this);
                        base.getDefaultAddress();
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void callback(AddressChild addressChild) {
        if (addressChild != null) {
            OrderPay orderPay = new OrderPay();
            orderPay.sellingID = detailsChild.sid;
            orderPay.freight = detailsChild.freight;
            orderPay.stock = Integer.valueOf(detailsChild.stock);
            orderPay.originalPrice = detailsChild.originalPrice;
            orderPay.sellPrice = detailsChild.sellPrice;
            orderPay.proName = detailsChild.proName;
            orderPay.proIcon = detailsChild.proIcon;
            orderPay.addressChild = addressChild;
            if (addressChild != null) {
                orderPay.sid = addressChild.sid;
            }
            orderPay.type = Integer.valueOf(detailsChild.sellingType);
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("orderPay", orderPay);
            // PayActivity is started from the activity with request code 1, so its result goes to
            // the activity rather than to this fragment.
            getActivity().startActivityForResult(intent, 1);
        }
        btn_pay.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Sends the same request again; startView, successView or emptyView, and finishView then
        // run again, and loadData rebuilds the screen from the new bean.
        virtualProduct.loadData(limitInfo);
    }
}
