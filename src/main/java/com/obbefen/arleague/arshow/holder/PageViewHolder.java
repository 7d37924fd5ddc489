/*
 * Binds one list or detail item to the download and install of a "Hezi/" resource package, and
 * keeps its button and progress bar in step with the xUtils download manager. A click reads the
 * current download state and then does one of four things: starts a new task through space,
 * network and version checks, pauses the task, resumes it, or opens an already installed package.
 * Every download-manager callback goes back through refreshState, which styles the button and,
 * once the state is FINISHED, runs the extraction. When extraction completes, the download record
 * is removed and a push tag is set. The caller must supply holderInfo (through setHolderInfo and
 * initDir) and the two views before initStatus or a click runs.
 */
package com.obbefen.arleague.arshow.holder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo.DownloadHolderInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.beans.statistics.StatisticsNumberInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.engine.CompressExtractorTask;
import com.obbefen.arleague.arshow.engine.jpush.JPushEngine;
import com.obbefen.arleague.arshow.engine.statistics.StatisticsUtil;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.inter.statistics.IStatisticsEvent;
import com.obbefen.arleague.arshow.ui.fragment.ResourceFragment;
import com.obbefen.arleague.arshow.utils.ArshowUtil;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.activationcode.CheckoutActivationCodeUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.database.ArshowDbUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.renlevio.context.MiribexContextUtils;
import me.renlevio.network.MiribexHttpUtils;

import org.apache.commons.io.FileUtils;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.download.DownloadInfo;
import org.xutils.download.DownloadService;
import org.xutils.download.DownloadState;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 处理资源包下载、解压的Holder
 */
public class PageViewHolder<T> extends DefaultHolder<T> implements IDownloadHolder, View.OnClickListener, IStatisticsEvent<DownloadInfo>{

    protected Button btn_downloadResource;
    protected ProgressBar pb_downloadProgress;
    /**
     * Filled by initDir from ResourceUtils.getZipName: index 0 is the base name used in every
     * derived path and index 1 is the archive extension.
     */
    protected String[] zipNames;
    protected String resourceUri;
    /**
     * Holds the thumbnail extension including its leading dot, for example ".jpg", and stays empty
     * when there is no thumbnail.
     */
    protected String extName = "";
    protected String imageDir = "";
    protected String fileDir = "";
    /**
     * A null value means no task exists for this package; refreshState then shows the "add" style
     * and onClick treats the item as WAITING.
     */
    protected DownloadInfo downloadInfo;
    protected DownloadHolderInfo holderInfo;
    /**
     * Picks between detail-page styling (plain background colours) and list styling (drawable
     * backgrounds through setBackground).
     */
    protected boolean isDetail;
    //下载字节
    protected float androidSize;

    // 初始化状态
    protected boolean isInit;
    // 最小可用空间
    protected final long leastSpace = 200 * 1024 * 1024;
    // 手机可用空间
    protected long remainSpace = ArshowUtil.remainSpace();
    // 下载回调处理
    protected ICallback<ResourcePackageInfo.ResourcePackage> callback;

    /**
     * onClick and refreshState switch on these numbers against downloadInfo.state, and onClick
     * maps a missing task to DownloadState.WAITING.value(), so these numbers must equal the
     * DownloadState values.
     */
    protected final int WAITING = 0;
    protected final int STARTED = 1;
    protected final int FINISHED = 2;
    protected final int STOPPED = 3;
    protected final int ERROR = 4;
    protected final int STOP = 5;

    /**
     * downloadInfo may be null here; startDownload later tries to find an existing record by prid.
     */
    public PageViewHolder(T data, DefaultAdapter<T> adapter, View convertView, DownloadInfo downloadInfo, ICallback<ResourcePackageInfo.ResourcePackage> callback) {
        super(data, adapter, convertView);
        this.callback = callback;
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onWaiting() {
        refreshState();
    }

    @Override
    public void onStarted() {
        // Starts the thumbnail fetch as soon as the archive transfer begins, using the image URL
        // stored on the DownloadInfo.
        downloadImage();
        refreshState();
    }

    @Override
    public void onLoading(long total, long current) {
        refreshState();
    }

    @Override
    public void onSuccess(File result) {
        refreshState();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        refreshState();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        refreshState();
    }

    /**
     * Replaces the holder info and converts its size text to bytes; if the text is empty, any
     * earlier androidSize is kept.
     */
    public void setHolderInfo(DownloadHolderInfo infos) {
        this.holderInfo = infos;
        // 由于取出的值带有“M”字符，需要做一次截取
        if (!TextUtils.isEmpty(infos.androidSize)) {
            try {
                // For "12.5M", split("M")[0] gives "12.5", so androidSize becomes 12.5 × 1024 ×
                // 1024 = 13107200 bytes. Text that fails to parse falls back to 1 MB.
                float size = Float.parseFloat(infos.androidSize.split("M")[0]);
                // 由于服务器返回的是以M为单位的字节，此处需要换算成byte
                this.androidSize = size * 1024 * 1024;
            } catch (NumberFormatException e) {
                this.androidSize = 1024 * 1024;
            }
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // btn_downloadResource must already be assigned by a subclass, or this throws.
        btn_downloadResource.setOnClickListener(this);
    }

    //开启下载
    protected void startDownload() {
        // Without a task passed in, looks for a stored DownloadInfo whose pid equals
        // holderInfo.prid and does nothing if none is found.
        if (downloadInfo == null) {
            try {
                downloadInfo = DownloadService.getDownloadManager().getDb().selector(DownloadInfo.class).where("pid", "=", holderInfo.prid).findFirst();
                if(downloadInfo == null){
                    return;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        //未下载完成的任务继续下载
        int state = downloadInfo.state;
        // Only unfinished tasks are resumed. A finished task is left to refreshState, whose
        // FINISHED branch starts the extraction.
        if (downloadInfo != null && state < DownloadState.FINISHED.value()) {
            try {
                DownloadService.getDownloadManager().startDownload(downloadInfo, this);
            } catch (DbException e) {
                MiribexContextUtils.showToast(ArshowApp.app, "添加下载失败");
            }
        }
    }

    //下载初始化样式判断逻辑
    protected void initStatus() {
        // A package record found under holderInfo.pid and marked oldVersion has its prid column
        // rewritten to holderInfo.prid, so the lookup that follows by prid finds it.
        ResourcePackageInfo.ResourcePackage pid = ArshowDbUtil.getResourcePackage(holderInfo.pid, "Hezi/");
        if (pid != null && pid.oldVersion) {
            try {
                WhereBuilder where = WhereBuilder.b("prid", "=", holderInfo.pid).and("resType", "=", "Hezi/");
                KeyValue kv = new KeyValue("prid", holderInfo.prid);
                ArshowDbManager.dbManager.update(ResourcePackageInfo.ResourcePackage.class, where, kv);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        ResourcePackageInfo.ResourcePackage resourcePackage = ArshowDbUtil.getResourcePackage(holderInfo.prid, "Hezi/");
        if (resourcePackage == null) {
            if(!isDetail){
                setBackground(btn_downloadResource, R.drawable.textview_tomain);
            }
            // isInit is true only during this one refresh. In that window the ERROR branch shows
            // retry instead of extracting, and a missing archive resets the button to its "add"
            // look.
            isInit = true;
            refreshState();
            isInit = false;
            startDownload();
        } else {
            // The package is already installed, so the button shows the play label with the done
            // style.
            setViewDoneStyle(btn_downloadResource, R.string.resource_play);
        }
    }

    /**
     * Restores the not-yet-added look: green text, enabled, progress at zero and the background
     * for the current page type.
     */
    protected void resetViewStyle(TextView tv, int stringId){
        tv.setText(stringId);
        tv.setTextColor(ArshowApp.app.getResources().getColor(R.color.txt_19A159));
        tv.setEnabled(true);
        pb_downloadProgress.setProgress(0);
        if(isDetail){
            tv.setBackgroundResource(R.drawable.selector_button_detail);
        }else{
            setBackground(btn_downloadResource, R.drawable.textview_tomain);
        }
    }

    protected void setViewDoneStyle(TextView tv, int stringId){
        tv.setText(stringId);
        tv.setTextColor(Color.WHITE);
        tv.setEnabled(true);
        if(isDetail){
            tv.setBackgroundColor(ArshowApp.app.getResources().getColor(R.color.txt_26D480));
        }else{
            setBackground(btn_downloadResource, R.drawable.shape_button_resource);
        }
    }

    //刷新按钮样式
    public void refreshState() {

        if (downloadInfo == null) {
            pb_downloadProgress.setProgress(0);
            btn_downloadResource.setText("加入盒子");
            btn_downloadResource.setTextColor(adapter.fragment.activity.getResources().getColor(R.color.txt_19A159));
            if(!isDetail){
                setBackground(btn_downloadResource, R.drawable.textview_tomain);
            }
        } else {
            btn_downloadResource.setTextColor(Color.BLACK);
            // Progress is shown only when the length is known and the task URL still equals the
            // package's current androidPath. For example, 5242880 of 10485760 bytes fills half the
            // bar; a task left over from a different URL shows zero.
            if (downloadInfo.fileLength > 0 && downloadInfo.downloadUrl.equals(holderInfo.androidPath)) {
                pb_downloadProgress.setMax((int) downloadInfo.fileLength);
                pb_downloadProgress.setProgress((int) downloadInfo.progress);
            } else {
                pb_downloadProgress.setProgress(0);
            }

            int state = downloadInfo.state;

            //按钮可点击
            btn_downloadResource.setEnabled(true);
            switch (state) {
                case WAITING:
                    btn_downloadResource.setEnabled(false);
                    btn_downloadResource.setText(R.string.wait);
                    btn_downloadResource.setTextColor(ArshowApp.app.getResources().getColor(R.color.txt_A3A3A3));
                    if(!isDetail){
                        setBackground(btn_downloadResource, R.drawable.resource_download_wait);
                    }
                    break;
                case STARTED:
                    // Clears the "wait" label that startDownloadResource stored under this pid
                    // once the transfer has really begun.
                    DownloadService.getDownloadManager().getMapSate().remove(downloadInfo.pid);
                    btn_downloadResource.setText(R.string.pause);
                    if(isDetail){
                        pb_downloadProgress.setProgressDrawable(adapter.fragment.activity.getResources().getDrawable(R.drawable.layer_progress_download_detail));
                    }else{
                        pb_downloadProgress.setProgressDrawable(adapter.fragment.activity.getResources().getDrawable(R.drawable.layer_progress_download));
                        setBackground(btn_downloadResource, R.drawable.textview_tomain);
                    }
                    break;
                case FINISHED:
                    btn_downloadResource.setEnabled(false);
                    btn_downloadResource.setText(R.string.unzip);
                    // Extraction starts from here every time a FINISHED state is refreshed, and a
                    // statistics event with a fixed ID is recorded for the task.
                    unzipFile();
                    numberEvent("10001", downloadInfo);
                    break;
                case STOPPED:
                    btn_downloadResource.setText(R.string.resume);
                    break;
                case ERROR:
                    // An error on a task that is already marked done, outside initialisation, is
                    // handled by extracting the existing archive rather than offering a retry.
                    if (downloadInfo.isDone && !isInit) {
                        MiribexContextUtils.showToast(ArshowApp.app, "资源包已存在，正在解压...");
                        btn_downloadResource.setText("解压中");
                        unzipFile();
                    } else {
                        btn_downloadResource.setText(R.string.retry);
                    }
                    break;
            }
        }
    }

    //解压文件
    protected void unzipFile() {
        // Extracts into ResourceFragment.PATH_HEZI; the overrides run before and after the
        // extraction work in the task.
        new CompressExtractorTask(downloadInfo, ResourceFragment.PATH_HEZI) {
            @Override
            protected void onPreExecute() {
                // Extraction goes ahead only if the archive file exists, and the thumbnail is
                // fetched again if it is missing. Otherwise the task is cancelled, and during
                // initialisation the button is reset.
                if (new File(downloadInfo.fileSavePath).exists()) {
                    File file = new File(downloadInfo.imageSavePath);

                    //验证图片是否存在
                    if (!file.exists()) {
                        downloadImage();
                    }
                    super.onPreExecute();
                } else {
                    if(isInit){
                        resetViewStyle(btn_downloadResource, R.string.resource_hezi);
                    }
                    cancel(true);
                }
            }

            @Override
            protected void unzipDone(ResourcePackageInfo.ResourcePackage packageChildInfo) {
                btn_downloadResource.setEnabled(true);
                startAnimation(btn_downloadResource);
                try {
                    DownloadService.getDownloadManager().removeDownload(downloadInfo);
                    DownloadService.getDownloadManager().getDb().delete(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                setJPushTags(holderInfo.prid);
            }
        }.execute();
    }

    //设置极光标签
    protected void setJPushTags(String prid) {
        Set<String> tags = new HashSet<>();
        // For prid "42" the tag is "prid42". The set holds only this tag.
        tags.add("prid" + prid);
        JPushEngine.setTags(tags);
    }

    /**
     * Derives all paths from the package URL and thumbnail. If getZipName gives {"abc","zip"} and
     * the thumbnail ends ".png", resourceUri is "Hezi/abc", imageDir is PATH_HEZI+"abc.png" and
     * fileDir is PATH_HEZI+"abc.zip". It copies prid into the field holderInfo, so setHolderInfo
     * must run first.
     */
    protected void initDir(Object obj){
        DownloadHolderInfo holderInfo = null;
        if(obj instanceof DownloadHolderInfo){
            holderInfo = (DownloadHolderInfo)obj;
        }

        zipNames = ResourceUtils.getZipName(holderInfo.androidPath);

        if (!TextUtils.isEmpty(holderInfo.thumbImage)) {
            extName = holderInfo.thumbImage.substring(holderInfo.thumbImage.lastIndexOf("."));
        }

        //配置目录文件
        this.holderInfo.prid = holderInfo.prid;
        resourceUri = "Hezi/" + zipNames[0];
        imageDir = ResourceFragment.PATH_HEZI + zipNames[0] + extName;
        fileDir = ResourceFragment.PATH_HEZI + zipNames[0] + "." + zipNames[1];
    }

    //判断资源包是否存在以及开启下载操作
    protected synchronized void hasResource() {
        ResourcePackageInfo.ResourcePackage pid = ArshowDbUtil.getResourcePackage(holderInfo.prid, "Hezi/");
        if (pid != null) {
            if(!isDetail){
                startAnimation(btn_downloadResource);
            }
            try {
                WhereBuilder where = WhereBuilder.b("prid", "=", holderInfo.prid).and("resType", "=", "Hezi/");
                ResourcePackageInfo.ResourcePackage childInfo = ArshowDbManager.dbManager.selector(ResourcePackageInfo.ResourcePackage.class).where(where).findFirst();
                CheckoutActivationCodeUtils.checkoutAcitivate(adapter.fragment.activity, childInfo, 2, null, 1);
                HashMap<String, String> map = new HashMap<>();
                map.put("产品ID_名称", childInfo.prid + "_" + childInfo.title);
                MobclickAgent.onEvent(ArshowApp.app, "android_goods_happy", map);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            //加入下载任务之前做一轮空间判断
            if(checkPhone()){
                List<DownloadInfo> downloadInfos = DownloadService.getDownloadManager().getDbDownloadInfoList();
                // The limit counts every stored download record; with 3 or more, no new task is
                // offered.
                if (downloadInfos != null && downloadInfos.size() >= 3) {
                    MiribexContextUtils.showToast(ArshowApp.app, "下载任务过多，请稍后");
                } else {
                    showDownloadDialog();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_downloadResource:

                //根据状态设置点击处理事件
                int state;
                // A missing task counts as WAITING, so the first tap goes to hasResource.
                if (downloadInfo == null) {
                    state = DownloadState.WAITING.value();
                } else {
                    state = downloadInfo.state;
                }

                switch (state) {
                    case WAITING:
                        hasResource();
                        break;

                    case STARTED:
                        // The state is set to STOPPED before stopping, so the next refresh and the
                        // next tap already see the paused task.
                        downloadInfo.state = DownloadState.STOPPED.value();
                        DownloadService.getDownloadManager().stopDownload(downloadInfo);
                        break;

                    case FINISHED:
                        // A finished but not yet extracted package reaches hasResource, which
                        // opens it if extraction has already registered it.
                        hasResource();
                        break;

                    case ERROR:
                    // Both error and pause resume the same DownloadInfo with this holder as the
                    // callback.
                    case STOPPED:
                        try {
                            DownloadService.getDownloadManager().startDownload(downloadInfo, this);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    //检查手机存储空间是否充足
    private boolean checkPhone() {
        // Space below leastSpace only produces a warning; the download is refused only when 2.1
        // times the package size exceeds remainSpace. For example, a 100 MB package needs 210 MB,
        // so 150 MB free fails. remainSpace is read once, when the holder is created.
        boolean isPass = true;
        if (remainSpace < leastSpace) {
            MiribexContextUtils.showToast(ArshowApp.app, "您的存储空间不足啦");
        }
        double androidByte = androidSize * 2.1;
        if (androidByte > remainSpace) {
            MiribexContextUtils.showToast(ArshowApp.app, "空间不足无法下载，请先清理存储空间");
            isPass = false;
        }
        return isPass;
    }

    //展示下载对话框
    protected void showDownloadDialog() {
        // 1：WiFi，2、3：移动网络，0：无网络
        int connectState = MiribexHttpUtils.isNetworkAvailable(adapter.fragment.activity);
        // Wi-Fi starts at once after the version check, a mobile network asks for confirmation
        // first, no network shows a toast, and any other value does nothing.
        if (connectState == 1) {
            if(lowVersion()){
                startDownloadResource();
            }
        } else if (connectState == 2 || connectState == 3) {
            new ArshowDialog.Builder(adapter.fragment.activity).setMessage("当前网络为移动网络，您确定要下载吗？").setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(lowVersion()){
                        startDownloadResource();
                    }
                }
            }).show();
        } else if (connectState == 0) {
            MiribexContextUtils.showToast(ArshowApp.app, R.string.no_network);
        }
    }

    /**
     * An empty androidPath is taken to mean this client cannot use the package. A dialog offers to
     * open a web page through ACTION_VIEW, and false stops the caller from starting a download.
     */
    private boolean lowVersion(){
        boolean isPass = true;
        if (TextUtils.isEmpty(holderInfo.androidPath)) {
            new ArshowDialog.Builder(adapter.fragment.activity).setTitle("新资源包提示").setMessage("该资源包需要新版本的支持，请升级最新版本").setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow");
                    intent.setData(content_url);
                    adapter.fragment.activity.startActivity(intent);
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.cancel, null).show();
            isPass =  false;
        }
        return isPass;
    }

    //满足条件开启下载
    protected synchronized void startDownloadResource() {
        //判断当前下载任务是否已存在
        DownloadInfo info = null;
        try {
            // A task is treated as existing when both its URL and its save path match, so an
            // existing task only shows a toast and is never duplicated.
            info = DownloadService.getDownloadManager().getDb().selector(DownloadInfo.class).where("downloadUrl", "=", holderInfo.androidPath).and("fileSavePath", "=", fileDir).findFirst();
            if (info != null) {
                MiribexContextUtils.showToast(ArshowApp.app, "正在下载请稍后");
            } else {
                //并不存在，开启新的下载任务
                info = new DownloadInfo();
                info.imageSavePath = imageDir;
                info.downloadImageUrl = holderInfo.thumbImage;
                info.resType = "Hezi/";
                info.downloadUrl = holderInfo.androidPath;
                info.pid = holderInfo.prid;
                info.fileName = holderInfo.title;
                info.fileSavePath = fileDir;
                info.resourceUri = resourceUri;
                info.androidSize = holderInfo.androidSize;
                info.version = holderInfo.version;
                info.activate = holderInfo.activated;
                // With these flags, xUtils may rename the saved file and resume a partial
                // transfer.
                info.autoRename = true;
                info.autoResume = true;

                //添加下载事件统计
                HashMap<String, String> map = new HashMap<>();
                map.put("产品ID_名称", info.pid + "_" + info.fileName);
                MobclickAgent.onEvent(ArshowApp.app, "android_goods_download", map);

                // Assigned before startDownload so that callbacks arriving through refreshState
                // read this task rather than null.
                downloadInfo = info;
                DownloadService.getDownloadManager().startDownload(info, this);

                btn_downloadResource.setTextColor(ArshowApp.app.getResources().getColor(R.color.txt_A3A3A3));
                btn_downloadResource.setText(R.string.wait);
                if(!isDetail){
                    setBackground(btn_downloadResource, R.drawable.resource_download_wait);
                }
                // The stored "wait" label lets the waiting state be looked up by prid until the
                // STARTED branch of refreshState removes it.
                DownloadService.getDownloadManager().getMapSate().put(holderInfo.prid, ArshowApp.app.getString(R.string.wait));
            }
        } catch (DbException e) {
            // A database failure sets the button to retry and then drops the whole DownloadInfo
            // table.
            btn_downloadResource.setText(R.string.retry);
            Log.e(getClass().getSimpleName(), e.getMessage());
            try {
                ArshowDbManager.dbManager.dropTable(DownloadInfo.class);
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }
    }

    //下载图片
    protected synchronized void downloadImage() {
        // Fetches the thumbnail with the xUtils HTTP client and copies the result to
        // imageSavePath. Only the success callback does anything; failures and cancellations are
        // silent.
        RequestParams rp = new RequestParams(downloadInfo.downloadImageUrl);
        x.http().get(rp, new Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File result) {
                try {
                    FileUtils.copyFile(result, new File(downloadInfo.imageSavePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 动态设置Background
    protected void setBackground(TextView tv, int resId) {
        // Branches on SDK version 16 to choose the call used to apply the drawable resource.
        if (Build.VERSION.SDK_INT < 16) {
            tv.setBackgroundDrawable(ArshowApp.app.getResources().getDrawable(resId));
        } else {
            tv.setBackgroundResource(resId);
        }
    }

    protected void startAnimation(final TextView tv) {
        // Animates a value from 0.5 to 1.0 over 200 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(tv, tv.toString(), 0.5F, 1.0f);
        oa.start();
        oa.setDuration(200);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //设置渐变动画
                float cVal = (Float) animation.getAnimatedValue();
                // Each frame applies the value to alpha and both scales, so the button grows and
                // fades in to full size and opacity, and sets the done style with the play label
                // again.
                tv.setAlpha(cVal);
                tv.setScaleX(cVal);
                tv.setScaleY(cVal);

                setViewDoneStyle(btn_downloadResource, R.string.resource_play);
            }
        });
    }

    @Override
    public void numberEvent(String eventID, DownloadInfo bean) {
        // Builds the count event from the task's pid and fileName, stamps it with the current time
        // and hands it to StatisticsUtil.
        StatisticsNumberInfo info = new StatisticsNumberInfo();
        info.objectID = bean.pid;
        info.eventID = eventID;
        info.uptime = ArshowDateUtil.getTime();
        info.remark = bean.fileName;
        StatisticsUtil.numberEvent(info);
    }

    @Override
    public void computeDurationEvent(String eventID, DownloadInfo bean) {

    }
}
