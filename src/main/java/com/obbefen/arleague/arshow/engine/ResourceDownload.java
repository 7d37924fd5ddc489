/*
 * Downloads an AR resource package over HTTP behind a progress dialog, records it in the local
 * database, unzips it and hands a result to a listener. showDownDialog checks the network and
 * posts MSG_SUCCESS to mHandler, which builds the dialog and starts the request in
 * downloadARpackageDialog. On success the file is copied to path+resType+zipName and runResource,
 * on a single-thread executor, inserts the database record and posts MSG_UNZIP or MSG_FAILURE. The
 * handler then starts ZipExtractorTask, and a polling thread posts MSG_NOTIFY_DATA once it
 * finishes. resType must match the bean given to the constructor: "Shiwan/" reads the DetailsChild
 * fields, "Fengwan/" the CrazyPlayChildInfo fields.
 */
package com.obbefen.arleague.arshow.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.crazy.CrazyPlayInfo;
import com.obbefen.arleague.arshow.beans.rank.DetailsInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.utils.ZipExtractorTask;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowTrace;
import com.obbefen.arleague.arshow.view.ArshowDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * T is what the listener receives; the handler casts the String[] built in runResource to T
 * unchecked, so the listener's T must accept that array.
 */
public class ResourceDownload <T>{


    /**
     * Directory path+resType; it is created before downloading and is also the target directory
     * for unzipping.
     */
    private File ARpackagefile;
    /**
     * Recreated in onSuccess when already shut down, because each use shuts it down after queuing
     * one task.
     */
    private ExecutorService newSingleThreadExecutor;
    private String[] splits;
    private String resType;
    private String path;
    private String zipName;
    /**
     * Stop flag for the polling thread in dismissProgressDialog; the cancel button also sets it so
     * that thread exits without notifying.
     */
    private boolean isFinished;
    private ZipExtractorTask task;
    private String title;
    private CrazyPlayInfo.CrazyPlayChildInfo crazyInfor;
    private DetailsInfo.DetailsChild moreChildInf;
    /**
     * Handle returned by x.http().get; it stays null until downloadResource runs.
     */
    private Callback.Cancelable cancelable;
    private Activity activity;
    private String packageSize = "";
    /**
     * Package id used to look up and delete the database record and passed to the extractor.
     */
    private String pid;
    /**
     * resType followed by the zip name up to its first dot, stored as the record's resourceURI.
     */
    private String resPath;
    private DownloadListener<T> downloadListener;

    /**
     * path is the base directory and is joined directly with resType and zipName, so it needs a
     * trailing separator; obj selects which info bean the download uses.
     */
    public ResourceDownload(Activity activity, String path, DownloadListener<T> listener, String resType, Object obj, boolean isDetail) {
        this.activity = activity;
        this.path = path;
        this.downloadListener =  listener;
        this.resType =  resType;
        judgeInstance(obj);
        newSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Any other obj type leaves both beans, pid and title null, which later fails when
     * downloadARpackageDialog dereferences the bean chosen by resType.
     */
    private void judgeInstance(Object obj) {
        if (obj instanceof CrazyPlayInfo.CrazyPlayChildInfo) {
            crazyInfor = (CrazyPlayInfo.CrazyPlayChildInfo) obj;
            pid = crazyInfor.cid;
            title = crazyInfor.title;
        } else if (obj instanceof DetailsInfo.DetailsChild) {
            moreChildInf = (DetailsInfo.DetailsChild) obj;
            title = moreChildInf.title;
            pid = moreChildInf.prid;
        }
        if (TextUtils.isEmpty(packageSize)) {
            packageSize = "";
        }
    }

    /**
     * State 0 shows a no-network toast, 1 starts at once, 2 and 3 ask for confirmation first; any
     * other value does nothing.
     */
    public void showDownDialog(){
            int state = ArshowContextUtil.isNetworkAvailable(ArshowApp.app);
            switch (state) {
                case 0:
                    ArshowContextUtil.toast(R.string.no_network);
                    break;
                case 1:
                    mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
                    break;
                case 2:
                case 3:
                    ArshowDialog.Builder builder = new ArshowDialog.Builder(activity)
                            .setTitle("当前网络为移动网络，您确定要下载吗？")
                            .setMessage("正在下载AR资源包")
                            .setPositiveButton(R.string.dialog_confirm,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Confirming goes through the same MSG_SUCCESS message
                                            // as state 1, so both routes start the download on the
                                            // handler's thread.
                                            mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
                                            dialog.dismiss();
                                        }
                                    });
                    builder.setNegativeButton(R.string.dialog_cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancelling records a statistics event and starts nothing.
                                    StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_CRAZY_DOWNLOAD_TOAST_CANCEL, ArshowApp.app);

                                }
                            });
                    builder.show();
                    break;
            }
    }
    /**
     * Worker threads post here so dialog and listener work runs on the handler's thread rather
     * than on the executor or polling thread.
     */
    Handler mHandler = new Handler() {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    downloadARpackageDialog();
                    break;
                case MSG_NETWORK:
                    ArshowContextUtil.toast(R.string.no_network);
                    break;
                case MSG_FAILURE:
                    ArshowContextUtil.toast(R.string.resource_save_failure);
                    // Deletes the zip copy that failed to save or be recorded, so a later attempt
                    // starts clean.
                    ArshowIOUtil.forceDelete(new File(path+resType+zipName));
                    progressDialog.dismiss();
                    break;
                case MSG_UNZIP:
                    // Must run before dismissProgressDialog, because the polling thread reads task
                    // and would find it null otherwise.
                    doZipExtractorWork();
                    dismissProgressDialog(msg.obj);
                    break;
                case MSG_NOTIFY_DATA:
                    progressDialog.dismiss();
                    // msg.obj is the String[] posted with MSG_UNZIP and forwarded by the polling
                    // thread.
                    downloadListener.onSuccess((T) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Loops without sleeping until the extractor's AsyncTask status becomes FINISHED, posts
     * MSG_NOTIFY_DATA once with obj, then sets isFinished to end the loop.
     */
    private void dismissProgressDialog(final Object obj) {
        new Thread(){
            public void run() {
                while (!isFinished) {
                    if(task.getStatus() == AsyncTask.Status.FINISHED){
                        mHandler.obtainMessage(MSG_NOTIFY_DATA,obj).sendToTarget();
                        isFinished = true;
                    }

                }
            }

            ;
        }.start();
    }

    /**
     * Codes for mHandler; they only need to be distinct from one another.
     */
    protected static final int MSG_NOTIFY_DATA = 2;

    protected static final int MSG_UNZIP = 3;

    protected static final int MSG_NETWORK = 1;
    protected static final int MSG_FAILURE = -1;
    protected static final int MSG_SUCCESS = 0;

    //具体到更一个资源包，对资源包下载进行初始化和准备工作
    private String imageDir;
    /**
     * Builds a non-cancelable horizontal progress dialog whose only exit is the cancel button,
     * derives zipName and resPath from the bean's URL, creates the target directory, then starts
     * the request.
     */
    public void downloadARpackageDialog() {
        TextView customTitle = (TextView) View.inflate(
                activity, android.R.layout.simple_list_item_1,
                null).findViewById(android.R.id.text1);
        customTitle.setText("正在下载资源包    "+packageSize);
        customTitle.setTextColor(activity.getResources().getColor(R.color.txt_009688));
        customTitle.setGravity(Gravity.CENTER);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCustomTitle(customTitle);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // Zero until onLoading supplies the real total.
        progressDialog.setMax(0);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops polling, aborts the HTTP request and extractor, then removes the database
                // record and any files already written.
                isFinished = true;
                // Cancelling works only after downloadResource has stored the handle, which
                // happens before the dialog is shown.
                cancelable.cancel();
                if (task != null) {
                    task.cancel(true);
                }
                ResourcePackageInfo.ResourcePackage rpk =  ResourceManager.getResourcePackage(pid, resType);
                if (rpk != null) {
                    try {
                        ArshowDbManager.dbManager.delete(rpk);
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(imageDir)) {
                    File imageFile = new File(imageDir);
                    if (imageFile.exists()) {
                        try {
                            FileUtils.forceDelete(imageFile);
                        } catch (IOException e) {
                            ArshowTrace.e(e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                }
                if (!TextUtils.isEmpty(path+resType+zipName)) {
                    File resourceFile = new File(path+resType+zipName);
                    if (resourceFile.exists()) {
                        try {
                            FileUtils.forceDelete(resourceFile);
                        } catch (IOException e) {
                            ArshowTrace.e(e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                }
                progressDialog.dismiss();			}
        });

        String resUrl = null;
        // Example: a URL ending in /res/abc.zip gives zipName "abc.zip" and resPath "Shiwan/abc".
        if (resType.equals("Shiwan/")) {
            zipName = getZipName(moreChildInf.androidTryPath);
            resUrl = moreChildInf.androidTryPath;
            pid = moreChildInf.prid;
            // Copies the title into bname, which runResource later places first in the listener's
            // data.
            moreChildInf.bname = title;
        } else if (resType.equals("Fengwan/")) {
            zipName = getZipName(crazyInfor.androidPath);
            resUrl = crazyInfor.androidPath;
            pid = crazyInfor.cid;
            crazyInfor.name = title;
        }
        // The split is on a literal dot and only the first part is kept, so "abc.v2.zip" yields
        // "abc".
        String[] splitforzip = zipName.split("\\.");
        String zipForName = splitforzip[0];
        resPath = resType+zipForName;
        ARpackagefile = new File(path+resType);
        if (!ARpackagefile.exists()) {
            ARpackagefile.mkdirs();
        }
        downloadResource(resUrl);
    }
    private ProgressDialog progressDialog ;
    private void downloadResource(String resUrl){
        RequestParams rp = new RequestParams(resUrl);
        // Kept so the cancel button can abort the request.
        cancelable = x.http().get(rp, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog appears only once the request actually starts.
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // below 1 MB progress is shown in KB, otherwise in MB
                if (total/1024  < 1024 ) {
                    // Example: total 5,242,880 bytes is 5120 KB, not under 1024, so the other
                    // branch sets max 5 MB; current 2,621,440 bytes shows 2.
                    progressDialog.setProgress((int) (current/1024));
                    progressDialog.setMax((int) (total/1024));
                }else {
                    progressDialog.setProgress((int) (current/1024/1024));
                    progressDialog.setMax((int) (total/1024/1024));
                }
            }

            @Override
            public void onSuccess(File result) {
                // The copy is made only when the directory exists; otherwise nothing further
                // happens and the dialog stays open.
                if (ARpackagefile.exists()) {
                    try {
                        FileUtils.copyFile(result, new File(path + resType
                                + zipName));
                        // The executor was shut down after a previous download, and a shut-down
                        // executor rejects new tasks.
                        if (newSingleThreadExecutor.isShutdown()) {
                            newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                        }
                        newSingleThreadExecutor.execute(runResource);
                        // Shutdown still lets the queued runResource finish; it only blocks
                        // further submissions.
                        newSingleThreadExecutor.shutdown();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy takes the same cleanup path as a failed database write.
                        mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Download errors only close the dialog and toast; nothing is deleted.
                progressDialog.dismiss();
                Toast.makeText(ArshowApp.app,"下载失败，请重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Runs on the executor; it creates a record only when none exists yet for pid and resType.
     */
    private Runnable runResource = new Runnable() {

        @Override
        public void run() {
            //数据加载完毕之后，保存到本地数据库
            ResourcePackageInfo.ResourcePackage rpk =  ResourceManager.getResourcePackage(pid, resType);
            if (rpk ==  null) {
                boolean resource = false;
                String[] data = null;
                if (resType.equals("Shiwan/")) {
                    ResourcePackageInfo.ResourcePackage rp = new ResourcePackageInfo.ResourcePackage();
                    rp.prid = moreChildInf.prid;
                    rp.title = moreChildInf.title;
                    rp.path = moreChildInf.androidTryPath;
                    rp.resourceURI = resPath;
                    rp.activate = 1;
                    rp.androidSize = moreChildInf.androidSize;
                    rp.isNew = true;
                    rp.isUnzip = true;
                    // Records when the package was saved, in the given date pattern.
                    rp.lastTime = ArshowDateUtil.getTime("yyyy-MM-dd HH:mm:ss");
                    rp.resType = resType;
                    resource = ResourceManager.updateResourcePackage(rp);
                    if (resource) {
                        // For this type the third element is resType, whereas the other branch
                        // puts pid there.
                        data = new String[]{moreChildInf.bname,resPath,resType};
                    }

                }else if (resType.equals("Fengwan/")) {
                    ResourcePackageInfo.ResourcePackage rp = new ResourcePackageInfo.ResourcePackage();
                    rp.prid = crazyInfor.cid;
                    rp.title = crazyInfor.title;
                    rp.path = crazyInfor.androidPath;
                    rp.resourceURI = resPath;
                    rp.activate = 1;
                    rp.androidSize = crazyInfor.androidSize;
                    rp.isNew = true;
                    rp.isUnzip = true;
                    rp.lastTime = ArshowDateUtil.getTime("yyyy-MM-dd HH:mm:ss");
                    rp.resType = resType;
                    resource = ResourceManager.updateResourcePackage(rp);
                    if (resource) {
                        data = new String[]{crazyInfor.name,resPath,pid};
                    }
                }

                // Success continues to unzipping on the handler; failure deletes the zip and
                // closes the dialog.
                if (resource) {
                    mHandler.obtainMessage(MSG_UNZIP,data).sendToTarget();
                }else {
                    mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
                }
            }

        }
    };

    /**
     * Returns the last "/"-separated segment, e.g. "a/b/c.zip" gives "c.zip"; Java's split drops
     * trailing empty strings, so "a/b/" gives "b".
     */
    protected String getZipName(String path) {
        splits = path.split("/");
        return splits[splits.length-1];
    }


    protected void doZipExtractorWork() {
        // Unzips the saved file into ARpackagefile; task is replaced on each call.
        task = new ZipExtractorTask(path+resType+zipName, ARpackagefile.getAbsolutePath(), activity, true,pid,resType);
        task.execute();
    }

    /**
     * Receives the result after extraction completes, on the handler's thread.
     */
    public interface DownloadListener<T> {
        public void onSuccess(T obj);
    }

}
