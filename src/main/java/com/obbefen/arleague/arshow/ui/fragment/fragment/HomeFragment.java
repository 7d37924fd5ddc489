/*
 * Home tab screen: an auto-rotating ad wall, shortcut tiles to the crazy-play, ranking and
 * resource-box screens, and a button that reopens the most recent resource package. Ad data and
 * upgrade checks both come back through the IResultView callbacks. successView tells the two apart
 * by the bean's runtime type. errorView relies on the isAds flag instead. initData runs on every
 * onStart: one-time carousel setup is guarded by isLoad, while the recent-package thumbnail and
 * the download observer registration are refreshed each time. onDestroy clears the download
 * updater.
 */
package com.obbefen.arleague.arshow.ui.fragment.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.ads.ADWallGuideInfo;
import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.PageSchemeConstant;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.inter.OnJump;
import com.obbefen.arleague.arshow.inter.OnLoadListener;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.ads.AdvModel;
import com.obbefen.arleague.arshow.mvp.model.resource.ResourceModel;
import com.obbefen.arleague.arshow.mvp.model.resource.SingleDownloadModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.ExerciseActivity;
import com.obbefen.arleague.arshow.ui.activity.home.ResourceManagerActivity;
import com.obbefen.arleague.arshow.ui.activity.home.crazy.CrazyPlayActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.DetailActivity;
import com.obbefen.arleague.arshow.ui.activity.home.rank.RankActivity;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;
import com.obbefen.arleague.arshow.utils.RollPager;
import com.obbefen.arleague.arshow.utils.activationcode.CheckoutActivationCodeUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowActivityUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowStringUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.view.SelectableRoundedImageView;
import com.obbefen.arleague.arshow.view.ShufflingFigureView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnLoadListener, View.OnClickListener, SingleDownloadManager.NotifyListener, IResultView<ArshowBeans> {


    /**
     * 专场详情页面的类型
     */
    public static final String TYPE_DETAILS_EVENT = "1";
    /**
     * 产品详情页面的类型
     */
    public static final String TYPE_PRODUCT_DETAILS = "0";

    /**
     * Ad type whose scheme is handed to PageSchemeConstant for routing instead of opening a fixed
     * screen.
     */
    public static final String TYPE = "2";

    private RelativeLayout rl_homeCrazy;
    private ImageView iv_homeCrazy;
    private RelativeLayout rl_homeRank;
    private ImageView iv_homeRank;
    private RelativeLayout rl_homeResource;
    private ImageView iv_homeResource;
    private LinearLayout ll_xiubao;
    private LinearLayout ll_viewpager;
    private RollPager rollPager;
    private LinearLayout ll_dots;
    private ImageView iv_recent;
    private RelativeLayout rl_scrollAds;
    private SelectableRoundedImageView sri_xiubao;
    private ShufflingFigureView sfv_home;
    /**
     * Number of ads requested from the server per load.
     */
    private static final int ADS_COUNT = 5;
    /**
     * Ad entries from the last successful response. A carousel position is mapped back to an entry
     * by index, so this list and imageSparse must stay in the same order.
     */
    private List<ADWallGuideInfo.ADWallGuide> mADWallPhotoChildInfoList;
    /**
     * Index-to-image map built alongside the ad list. Its size is the modulus used to turn the
     * carousel's current item into an ad index.
     */
    private SparseArray<String> imageSparse;
    private String activityname;
    /**
     * Package chosen by the last tap on the recent-package button. startXiubao reads this field,
     * so it must be set before any upgrade response arrives.
     */
    private ResourcePackageInfo.ResourcePackage resourcePackage;
    private SingleDownloadModel downloadModel;
    private ArshowDialog updagradeDialog;
    /**
     * Guards the one-time layout and carousel setup in initData, since initData is called from
     * every onStart.
     */
    private boolean isLoad;
    /**
     * Passed with home to PageSchemeConstant.change when routing a type "2" ad.
     */
    private String main = "main";
    private String home = "home";
    /**
     * True while the pending request is the ad-wall load. errorView only falls through to
     * startXiubao when it is false, so a failed ad load does not launch a package.
     */
    private boolean isAds;

    @Override
    public void initView() {
        rl_homeCrazy = (RelativeLayout) convertView.findViewById(R.id.rl_homeCrazy);
        iv_homeCrazy = (ImageView) convertView.findViewById(R.id.iv_homeCrazy);
        rl_homeRank = (RelativeLayout) convertView.findViewById(R.id.rl_homeRank);
        iv_homeRank = (ImageView) convertView.findViewById(R.id.iv_homeRank);
        rl_homeResource = (RelativeLayout) convertView.findViewById(R.id.rl_homeResource);
        iv_homeResource = (ImageView) convertView.findViewById(R.id.iv_homeResource);
        ll_xiubao = (LinearLayout) convertView.findViewById(R.id.ll_xiubao);
        ll_viewpager = (LinearLayout) convertView.findViewById(R.id.ll_viewpager);
        ll_dots = (LinearLayout) convertView.findViewById(R.id.ll_dots);
        iv_recent = (ImageView) convertView.findViewById(R.id.iv_recent);
        rl_scrollAds = (RelativeLayout) convertView.findViewById(R.id.rl_scrollAds);
        sri_xiubao = (SelectableRoundedImageView) convertView.findViewById(R.id.sri_xiubao);
        // Draws the recent-package thumbnail as a circle.
        sri_xiubao.setOval(true);
        //广告墙
        sfv_home = (ShufflingFigureView) convertView.findViewById(R.id.sfv_home);
        sfv_home.setOnClickListener(this);
        // Ad wall advances every 2500 ms while rolling is enabled.
        sfv_home.setRollTime(2500L);
        sfv_home.setIsRoll(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rolling is switched off in onPause and back on here, so the ad wall only animates while
        // the fragment is resumed.
        sfv_home.setIsRoll(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        sfv_home.setIsRoll(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sfv_home:
                //广告统计
                if (ArshowContextUtil.isNetworkAvailable(getActivity()) != 0) {
                    // A missing or empty list means the ad load failed or returned nothing. The
                    // tap re-requests the ads instead of indexing, which also avoids a modulo by
                    // an empty imageSparse.
                    if (mADWallPhotoChildInfoList == null || mADWallPhotoChildInfoList.size() == 0) {
                        ArshowContextUtil.toast("正在加载，请稍后...");
                        adsWallDataFromServer();
                    } else {
                        // The carousel's item index can exceed the ad count, so it wraps. For
                        // example, item 7 with 5 ads gives pos 2.
                        int pos = sfv_home.getCurrentItem() % imageSparse.size();
                        if (TYPE_PRODUCT_DETAILS.equals(mADWallPhotoChildInfoList.get(pos).type)) {
                            //产品详情
                            Intent i = new Intent(getActivity(), DetailActivity.class);
                            i.putExtra("prid", mADWallPhotoChildInfoList.get(pos).scheme);
                            startActivityForResult(i, 100);
                            activityname = getString(R.string.detail);

                        } else if (TYPE_DETAILS_EVENT.equals(mADWallPhotoChildInfoList.get(pos).type)) {
                            //专场详情
                            Intent i = new Intent(getActivity(), ExerciseActivity.class);
                            i.putExtra("pagePath", mADWallPhotoChildInfoList.get(pos).scheme);
                            startActivityForResult(i, 100);
                            activityname = getString(R.string.exercise);

                        } else if (TYPE.equals(mADWallPhotoChildInfoList.get(pos).type)) {
                            if (TextUtils.isEmpty(mADWallPhotoChildInfoList.get(pos).scheme)) {
                                // An empty scheme breaks out of the whole switch, so neither
                                // statistics call below runs for this tap.
                                break;
                            }
                            PageSchemeConstant pageSchemeConstant = new PageSchemeConstant((OnJump) getActivity());
                            pageSchemeConstant.change(mADWallPhotoChildInfoList.get(pos), main, home);
                            activityname = getString(R.string.ad);
                        }

                        // Pauses the carousel while the target screen is open. onActivityResult
                        // switches it back on.
                        rollPager.autolScroll(false);
                    }

                    //推广 广告统计 日志
                    YouMengStatistic.statisticsButton(getString(R.string.activity_name), activityname != null ? activityname : getString(R.string.detail), YouMengStatistic.HOME_AD_WALL, getActivity());
                    // Cleared so the next tap's label is not stale. When no type matched, the log
                    // falls back to the detail label.
                    activityname = null;
                } else {
                    ArshowContextUtil.toast(R.string.no_network);
                }
                // Counted on every ad-wall tap that reaches here, with or without network.
                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_ADSWALL, getActivity());

                break;
            case R.id.rl_homeCrazy:
            case R.id.iv_homeCrazy:
                startActivity(new Intent(getActivity(), CrazyPlayActivity.class));
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.crazy), YouMengStatistic.HOME_MODULE, getActivity());

                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_CRAZY_BUTTON, getActivity());
                break;
            case R.id.ll_xiubao:
                //升级
                isAds=false;
                resourcePackage = ResourceManager.getNewResourcePackage();
                // No recent package exists yet, so the user is sent to the ranking screen to
                // choose one.
                if (resourcePackage == null) {
                    new ArshowDialog.Builder(getContext()).setMessage("首次启动秀宝\r\n请选择AR产品加入盒子").setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            startActivity(new Intent(getActivity(), RankActivity.class));
                        }
                    }).show();
                } else {
                    //不为空，先查看该资源的状态，0表示没有正在下载，没有下载完成，其他情况是下载或者已经完成
                    int status = SingleDownloadManager.getImpl().getStatus(resourcePackage.did, resourcePackage.path);
                    // A status of 0 means the package is neither downloading nor downloaded. The
                    // server is asked for upgrade info, and the answer lands in successView as a
                    // DetailsInfo.
                    if (status == 0) {
                        new ResourceModel(this).getUpgradeInfoById(resourcePackage.prid);
                    } else {
                        //当前正在下载中
                        showUpgradeDialog();
                    }
                }
                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RECENT_PLAY, getActivity());
                break;
            case R.id.rl_homeRank:
            case R.id.iv_homeRank:
                startActivity(new Intent(getActivity(), RankActivity.class));
                YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.ranking), YouMengStatistic.HOME_MODULE, getActivity());

                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_ONCLICK_RANKING_BUTTON, getActivity());
                break;
            case R.id.rl_homeResource:
            case R.id.iv_homeResource:
                startHezi();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the resource-box screen and records the tap. It is shared by the box tiles and the
     * upgrade dialog's view button.
     */
    private void startHezi() {
        startActivity(new Intent(getActivity(), ResourceManagerActivity.class));
        YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.arbox), YouMengStatistic.HOME_MODULE, getActivity());
        StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_ONCLICK_BOX, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();

    }

    @Override
    public void initData() {
        // The ad-wall container is sized square (height equals screen width), and the ads are
        // fetched only on the first start.
        if (!isLoad) {
            isAds=true;
            isLoad = true;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ArshowActivityUtil.getScreenWidth(getActivity()));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ll_viewpager.setLayoutParams(lp);
            rollPager = new RollPager(getActivity());
            rollPager.initCarourcelViewPager(null, ll_viewpager, ll_dots, this, 0, true);
            adsWallDataFromServer();
        }
        // A local that shadows the field. It only drives the thumbnail, so the field used by
        // startXiubao is left untouched here.
        ResourcePackageInfo.ResourcePackage resourcePackage = ResourceManager.getNewResourcePackage();
        if (resourcePackage != null) {
            // Prefers the stored thumbnail path. Otherwise it builds one from the resource
            // directory, the package path and a .jpg suffix.
            if (resourcePackage.thumbImagePath != null) {
                sri_xiubao.setImageURI(Uri.parse(resourcePackage.thumbImagePath));
            } else {
                sri_xiubao.setImageURI(Uri.parse(ResourceConstant.getResourcePath() + resourcePackage.path + ".jpg"));
            }

            iv_recent.setImageDrawable(getResources().getDrawable(R.drawable.ar_xiubao_last));
            sri_xiubao.setVisibility(View.VISIBLE);
        } else {
            sri_xiubao.setVisibility(View.GONE);
            iv_recent.setImageDrawable(getResources().getDrawable(R.drawable.ar_xiubao_add));
        }
        //打开观察者
        SingleDownloadManager.getImpl().onCreate(new WeakReference<>(this));
    }


    /**
     * 首页广告网络获取信息
     */
    private void adsWallDataFromServer() {
        // Set before the request so that an error from the ad load is ignored by errorView.
        isAds = true;
        new AdvModel(this).homeWallPager(ADS_COUNT);
    }

    @Override
    protected void initListener() {
        iv_homeRank.setOnClickListener(this);
        rl_homeRank.setOnClickListener(this);
        rl_homeResource.setOnClickListener(this);
        iv_homeResource.setOnClickListener(this);
        ll_xiubao.setOnClickListener(this);
        rl_homeCrazy.setOnClickListener(this);
        iv_homeCrazy.setOnClickListener(this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    protected void initProperty() {
        //设置滚动广告条的高度为屏幕宽度的一半
        rl_scrollAds.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ArshowActivityUtil.getScreenWidth(getActivity()) / 2));

        setFragmentTitle(getString(R.string.title_home));


    }

    @Override
    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both carousels stop while the tab is hidden and restart when it is shown again.
        rollPager.autolScroll(!hidden);
        sfv_home.setIsRoll(!hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //恢复轮播
        rollPager.autolScroll(true);

    }


    @Override
    public void notifyDataChanged() {

    }

    @Override
    public void startView() {
        // Shows the progress overlay with the upgrade-check message whenever a model signals a
        // request start. finishView dismisses it.
        zProgressHUD.setMessage(getString(R.string.dialog_check_upgrade)).show();
    }

    @Override
    public void successView(ArshowBeans data) {
        // Upgrade-check result. A failed status (sts not 0), or a package with no newer version,
        // opens the package directly.
        if (data instanceof DetailsInfo) {
            if (data.sts == 0) {

                // Only the first entry is read, which assumes a successful response carries at
                // least one.
                final DetailsInfo.DetailsChild detailsChild = ((DetailsInfo) data).biz.get(0);
                // The name from the Android download path and the product id decide whether a
                // newer package exists than the one stored.
                boolean newPackage = ResourceManager.isNewPackage(ArshowStringUtil.getName(detailsChild.androidPath), detailsChild.prid);
                if (newPackage) {
                    new ArshowDialog.Builder(getActivity())
                            .setTitle(null)
                            .setMessage(R.string.dialog_upgrade_info)
                            .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining the upgrade opens the current package as it is.
                                    startXiubao();
                                }
                            })
                            .setPositiveButton(R.string.dialog_upgrade, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showDialog(detailsChild);


                                }
                            })
                            .setCanceledOnTouchOutside(false)
                            .show();
                } else {
                    startXiubao();
                }
            } else {
                startXiubao();
            }
        } else if (data instanceof ADWallGuideInfo) {
            ADWallGuideInfo adWallGuideInfo = (ADWallGuideInfo) data;
            if (adWallGuideInfo.sts == 0) {
                // The list is stored even when empty, so a later ad tap sees size 0 and reloads.
                // The carousel images are only replaced when entries exist.
                mADWallPhotoChildInfoList = adWallGuideInfo.biz;
                if (mADWallPhotoChildInfoList.size() != 0) {
                    imageSparse = new SparseArray<String>();
                    for (int i = 0; i < mADWallPhotoChildInfoList.size(); i++) {
                        imageSparse.put(i, mADWallPhotoChildInfoList.get(i).imgPath);
                    }
                    String[] imagePaths = new String[mADWallPhotoChildInfoList.size()];
                    for (int i = 0; i < mADWallPhotoChildInfoList.size(); i++) {
                        imagePaths[i] = mADWallPhotoChildInfoList.get(i).imgPath;
                    }
                    sfv_home.initData(imagePaths);
                }
            }
        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {
        // Only upgrade-check failures reach startXiubao. The user still enters the package, just
        // without an upgrade offer.
        if (!isAds) {
            startXiubao();
        }
    }

    @Override
    public void finishView() {
        zProgressHUD.dismiss();
    }

    /**
     * Starts an upgrade download of the given package, with the progress dialog shown alongside.
     */
    private void showDialog(DetailsInfo.DetailsChild detailsChild) {
        // Creates updagradeDialog first, because the download model is constructed with that
        // dialog instance.
        showUpgradeDialog();
        downloadModel = new SingleDownloadModel(getContext(), updagradeDialog);
        downloadModel.setAdapter(null, -1, false, detailsChild, false, false);
        downloadModel.initDownloadInfo();


        // The manager creates the task for this package, and the model is bound to that task
        // before start is called.
        downloadModel.setDownloadInfo(SingleDownloadManager.getImpl().addTask(detailsChild));
        downloadModel.start();
    }

    /**
     * Dialog shown while an upgrade is in progress. Close only dismisses it, while the view button
     * opens the resource box.
     */
    private void showUpgradeDialog() {
        updagradeDialog = new ArshowDialog.Builder(getActivity())
                .setTitle(null)
                .setMessage(R.string.dialog_upgrading)
                .setNegativeButton(R.string.dialog_close, null)
                .setPositiveButton(R.string.dialog_view, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startHezi();
                    }
                }).setCanceledOnTouchOutside(false).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the observer registration in initData so the download manager stops calling
        // back into this fragment.
        SingleDownloadManager.getImpl().clearUpdater();
    }

    /**
     * Opens the recent package through the activation-code check with request code 200, then logs
     * the product id and title. It depends on the resourcePackage field set by the recent-package
     * tap being non-null.
     */
    private void startXiubao() {
        CheckoutActivationCodeUtils.checkoutAcitivate(getActivity(),
                resourcePackage, 200, "您正在进入的是【" + resourcePackage.title + "】", 1);
        HashMap<String, String> map = new HashMap<>();
        map.put("产品ID_名称", resourcePackage.prid+"_"+resourcePackage.title);
        MobclickAgent.onEvent(ArshowApp.app, "android_goods_happy", map);
        YouMengStatistic.statisticsButton(getString(R.string.module_name), getString(R.string.ranking), YouMengStatistic.HOME_MODULE, getActivity());

        StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_CRAZY_PLAY_ACTIVITY, getActivity());

    }
}
