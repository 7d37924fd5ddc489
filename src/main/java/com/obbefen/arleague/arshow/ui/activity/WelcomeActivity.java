/*
 * Splash screen that also runs startup housekeeping. onCreate calls init, which starts the
 * statistics upload service, counts launches in preferences, migrates old resource rows on a
 * background thread and unpacks a bundled resource from assets. A 1500 ms animation drives the
 * rest: its start requests the startup ad, whose result arrives in successView and may download
 * the ad image, and its end picks the next screen. The ad branch is shown only if isDownload was
 * set before the animation ends; otherwise the user goes straight to the guide, account or main
 * screen.
 */
package com.obbefen.arleague.arshow.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.ProductPackageInfo;
import com.obbefen.arleague.arshow.beans.ads.ADWallGuideInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsUIRemain;
import com.obbefen.arleague.arshow.constants.PageSchemeConstant;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.constants.ServerUrlConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.db.ARshowSqliteHelper;
import com.obbefen.arleague.arshow.engine.CompressExtractorTask;
import com.obbefen.arleague.arshow.engine.regist.RegistDeviceEngine;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.model.ads.AdvModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.service.StatisticsUploadService;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.fragment.ResourceFragment;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.xutils.common.Callback;
import org.xutils.download.DownloadInfo;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @describe: 功能 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener, IResultView<ArshowBeans> {


    private ImageView iv_welcome;
    private Context context = this;
    private SharedPreferences sp = null;

    private SharedPreferences.Editor editor = null;
    /**
     * Set to true when the ad image on disk matches the latest ad URL, either right away in
     * successView or after downloadAdsImage succeeds; onAnimationEnd only reads it, so a download
     * that finishes later than 1500 ms is not shown on this launch.
     */
    private boolean isDownload = false;
    //判断引导页显示
    int count = 0;
    private TextView tv_welcome;
    private Button btn_exit;
    /**
     * Created only in the ad branch of onAnimationEnd; the skip button, a click on the ad and
     * onDestroy cancel it.
     */
    private CountDownTimer downTimer;
    /**
     * Passed with guide to PageSchemeConstant.change when the ad image is clicked.
     */
    private String welcome = "welcome";
    private String guide = "guide";
    /**
     * Preferences file name and key under which the URL of the last downloaded ad image is stored,
     * so an unchanged ad is not fetched again.
     */
    private static final String AD_IMGE = "AD_IMGE";
    private static final String ad_imge = "ad_imge";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        init();
    }

    /**
     * 迁移数据
     */
    private void levelUpDatabase() {
        // Runs off the main thread. It copies every row returned by findAllResource into a
        // ResourcePackage with activate set to 1 and oldVersion set to true, then deletes the old
        // database file.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The saves share one transaction. endTransaction in finally rolls them all
                    // back unless setTransactionSuccessful was reached, so a DbException from any
                    // saveOrUpdate discards the whole migration.
                    ArshowDbManager.dbManager.getDatabase().beginTransaction();
                    // 查询所有
                    List<ProductPackageInfo.ProductPackageChildInfo> listChildInfo = ArshowApp.resourceDao.findAllResource();
                    for (ProductPackageInfo.ProductPackageChildInfo childInfo : listChildInfo) {
                        ResourcePackageInfo.ResourcePackage entity = new ResourcePackageInfo.ResourcePackage();
                        entity.prid = childInfo.prid;
                        entity.resourceURI = childInfo.androidPath;
                        entity.resType = childInfo.resType;
                        entity.isNew = childInfo.isNew;
                        entity.isUnzip = childInfo.isUnzip;
                        entity.title = childInfo.title;
                        entity.lastTime = childInfo.uptime;
                        entity.version = childInfo.version;
                        entity.message = childInfo.message;
                        entity.thumbImagePath = childInfo.thumbImage;
                        entity.activate = 1;
                        entity.oldVersion = true;
                        ArshowDbManager.dbManager.saveOrUpdate(entity);
                    }
                    //更新完毕删除文件
                    try {
                        // SQLiteDatabase.deleteDatabase exists from API 16 onward, so older
                        // devices keep the old file. Any deletion error is swallowed so the
                        // migrated rows still commit.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            SQLiteDatabase.deleteDatabase(new File(ResourceConstant.getResourcePath() + ARshowSqliteHelper.dbName));
                        }
                    } catch (Exception e) {

                    }

                    ArshowDbManager.dbManager.getDatabase().setTransactionSuccessful();
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    ArshowDbManager.dbManager.getDatabase().endTransaction();
                }
            }

        }.start();
    }

    /**
     * initData and arshow run first, so the service is started and the launch counter is updated
     * before the animation ends. levelUpDatabase returns at once; addResource runs on the main
     * thread.
     */
    private void init() {
        initData();
        arshow();
        levelUpDatabase();
        addResource();
    }

    /**
     * add附件资源
     */
    private void addResource() {

        try {
            String id = "10086";
            // The bundled resource is installed only when no ResourcePackage with this prid exists
            // yet. That makes the asset copy and extraction a one-time step once a record is
            // saved.
            ResourcePackageInfo.ResourcePackage packageChildInfo = ArshowDbManager.dbManager.selector(ResourcePackageInfo.ResourcePackage.class).where("prid", "=", id).findFirst();
            if (packageChildInfo == null) {
                String fileName = "54_lvzhiai_mofaTV_android9.jpg";
                String zipPath = ResourceConstant.getResourcePath() + "Hezi/54_lvzhiai_mofaTV_android9.zip";
                String imgPath = ResourceConstant.getResourcePath() + "Hezi/" + fileName;
                // Both the zip and its thumbnail are copied from assets into the Hezi folder under
                // the resource path before extraction starts.
                FileUtils.copyInputStreamToFile(getAssets().open("resources/54_lvzhiai_mofaTV_android9.zip"), new File(zipPath));
                FileUtils.copyInputStreamToFile(getAssets().open("resources/" + fileName), new File(imgPath));
                // Describes the bundled package as if it were a finished download, so
                // CompressExtractorTask can unzip it into the Hezi directory.
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.pid = id;
                downloadInfo.fileName = "魔法TV";
                downloadInfo.fileSavePath = zipPath;
                downloadInfo.imageSavePath = imgPath;
                downloadInfo.resType = "Hezi/";
                downloadInfo.resourceUri = "Hezi/54_lvzhiai_mofaTV_android9";
                downloadInfo.androidSize = "4.92M";
                downloadInfo.activate = 1;
                downloadInfo.version = "1";

                new CompressExtractorTask(downloadInfo, ResourceFragment.PATH_HEZI) {
                    @Override
                    protected void unzipDone(ResourcePackageInfo.ResourcePackage packageChildInfo) {
                        // After extraction only the unpacked content is kept; the copied zip is
                        // deleted.
                        ArshowIOUtil.forceDelete(new File(zipPath));
                    }
                }.execute();

            }
        } catch (IOException e) {
            // If an asset copy fails, the extraction task is never started.
            e.printStackTrace();
        }
    }

    private void arshow() {
        iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
        tv_welcome = (TextView) findViewById(R.id.tv_welcome);

        btn_exit = (Button) findViewById(R.id.btn_exit);

        // Alpha goes from 1.0 to 1.0, so nothing visibly changes. The animation only serves as a
        // 1500 ms delay whose start and end callbacks request the ad and choose navigation.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);

        aa.setDuration(1500);

        //为动画设置监听
        aa.setAnimationListener(this);
        //启动动画
        iv_welcome.startAnimation(aa);

		/*
         * 统计是否第一次打开
		 */
        sp = getSharedPreferences("ARshow", MODE_PRIVATE);
        editor = sp.edit();
        // Launch counter. A stored 0 becomes 1, which onAnimationEnd treats as the first launch
        // and routes to GuideActivity; a stored 4 becomes 5 and skips the guide.
        count = sp.getInt("ARshowcount", 0);
        count++;
        editor.putInt("ARshowcount", count);
        // commit writes synchronously, so the new count is persisted during onCreate.
        editor.commit();
    }

    private void initData() {
        RegistDeviceEngine registdeviceevent = new RegistDeviceEngine(this);
        Intent intent = new Intent(this, StatisticsUploadService.class);
        startService(intent);
    }

    private Callback.Cancelable cancelable;
    private ADWallGuideInfo.ADWallGuide adWallGuide;

    @Override
    public void onAnimationStart(Animation animation) {
        //请求启动广告
        AdvModel model = new AdvModel(this);
        // The model reports back through this activity's IResultView methods, mainly successView.
        model.guideWallPager();
    }

    private void downloadAdsImage(final String url) {

        RequestParams rp = new RequestParams(url);
        // The xUtils GET delivers the response as a File. onSuccess copies it to the fixed
        // ServerUrlConstant.AD_IMGE path and then stores the URL. Errors and cancellation are
        // ignored and leave isDownload false.
        cancelable = x.http().get(rp, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                try {
                    FileUtils.copyFile(result, new File(ServerUrlConstant.AD_IMGE));
                    //保存
                    getSharedPreferences(AD_IMGE,MODE_PRIVATE).edit().putString(ad_imge,url).commit();
                    isDownload = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //用来存放当前类跳转至另一个类的Intent
        myintent = new Intent();
        //判断是否第一次启动
        if (count == 1) {

            myintent.setClass(context, GuideActivity.class);
            startActivity(myintent);
            finish();

        }

        else if (isDownload) {


            // The shared statistics object records when the ad became visible. Whichever of
            // onFinish or the skip button runs first fills in the end time and duration.
            final StatisticsUIRemain instance = StatisticsUIRemain.getInstance();
            instance.starTime = ArshowDateUtil.getTime();
            instance.eventID = StatisticsEventID.INTERSTITIAL_ADS_ACTIVITY;
            // 3000 ms with one tick per second. The inner count shadows the field: each tick shows
            // the current value and then decrements it, so three ticks read 3, 2, 1, and onFinish
            // shows what remains.
            downTimer = new CountDownTimer(3 * 1000, 1000) {
                private int count = 3;

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_welcome.setText(count-- + "");
                }

                @Override
                public void onFinish() {
                    tv_welcome.setText(count + "");
                    if (ArshowApp.app.getAccount() == null) {
                        myintent.setClass(context, AccountActivity.class);
                    } else {
                        myintent.setClass(context, MainActivity.class);
                    }
                    startActivity(myintent);

                    instance.overTime = ArshowDateUtil.getTime();
                    // The duration is the interval between end and start divided by 1000, stored
                    // as a string.
                    instance.duration = ArshowDateUtil.intervalTime(instance.overTime, instance.starTime) / 1000 + "";

                    StatisticsModel.saveNumberEvent(instance, WelcomeActivity.this);
                    finish();
                }

            }.start();
            // Skipping cancels the timer first so onFinish cannot navigate a second time. It logs
            // the same duration event plus a separate skip event.
            btn_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downTimer.cancel();
                    if (ArshowApp.app.getAccount() == null) {
                        myintent.setClass(context, AccountActivity.class);
                    } else {
                        myintent.setClass(context, MainActivity.class);
                    }
                    startActivity(myintent);

                    instance.overTime = ArshowDateUtil.getTime();
                    instance.duration = ArshowDateUtil.intervalTime(instance.overTime, instance.starTime) / 1000 + "";

                    StatisticsModel.saveNumberEvent(instance, WelcomeActivity.this);
                    /**
                     * 启动广告：<br>
                     * 跳过
                     */
                    StatisticsModel.saveNumberEvent(StatisticsEventID.INTERSTITIAL_ADS_JUMP_BUTTON, WelcomeActivity.this);

                    finish();
                }
            });

            // The image is decoded for the view's current size, which is known once the 1500 ms
            // animation has finished.
            iv_welcome.setImageBitmap(ratio(ServerUrlConstant.AD_IMGE, iv_welcome.getWidth(), iv_welcome.getHeight()));
            btn_exit.setVisibility(View.VISIBLE);
            tv_welcome.setVisibility(View.VISIBLE);
            iv_welcome.setOnClickListener(this);


        } else {

            if (ArshowApp.app.getAccount() == null) {
                myintent.setClass(context, AccountActivity.class);
            } else {
                myintent.setClass(context, MainActivity.class);
            }
            startActivity(myintent);
            finish();
        }

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private Intent myintent;

    /**
     * Reads only the image bounds first, then decodes with an integer inSampleSize based on the
     * longer side. For example, a 1080x1920 image in a 540x960 view is portrait with 1920 > 960,
     * so be = 2 and it decodes at half size. A square image is never scaled.
     */
    public Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imgPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = pixelH;
        float ww = pixelW;
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at 1 or more.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;// 设置采样率

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Acts only for a logged-in user when the ad has a scheme. It stops the countdown so the
        // timer does not also navigate, then hands the ad to PageSchemeConstant.change.
        if (ArshowApp.app.getAccount() != null&&!TextUtils.isEmpty(adWallGuide.scheme)) {
            downTimer.cancel();
            PageSchemeConstant pageSchemeConstant = new PageSchemeConstant();
            pageSchemeConstant.change(adWallGuide,welcome,guide);
        }
    }

    @Override
    public void startView() {

    }

    @Override
    public void successView(ArshowBeans data) {
        if (data instanceof ADWallGuideInfo) {
            // Only the first biz entry is used as the ad.
            adWallGuide = (ADWallGuideInfo.ADWallGuide) data.biz.get(0);
            String phoneUrl = adWallGuide.photo;
            if (!TextUtils.isEmpty(phoneUrl)) {
                String image_imge = getSharedPreferences(AD_IMGE,MODE_PRIVATE).getString(ad_imge, "");
                //判断是否下载与本地是否存在 下次需要拿下到的图片比较 相同 不再去下载了
                if (image_imge.equals(phoneUrl) && new File(ServerUrlConstant.AD_IMGE).exists()) {
                    isDownload = true;
                } else {
                    //下载
                    downloadAdsImage(phoneUrl);
                }
            }

        }
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void errorView(String throwable) {

    }

    @Override
    public void finishView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending ad download and the countdown so their callbacks do not save files or
        // start activities after the screen is gone.
        if (cancelable != null)
            cancelable.cancel();
        if (downTimer != null)
            downTimer.cancel();
    }
}
