/*
 * Keeps the views of one downloadable resource item (download button, progress bar, speed and size
 * labels) in step with the single-download manager. A caller first binds the item with setAdapter,
 * then calls initDownloadInfo to work out save paths and the download id from the item's
 * androidPath. initDownload then copies these into a DownloadInfo, styles the views and reads the
 * current status. The manager reports back through onUpdate, updateDownloading, unzipSuccess and
 * unzipFailure, which act only for matching tasks. After unzipping, finishDownloaded notifies an
 * UnzipListener, reloads the download-manager list or switches the button to its play label.
 */
package com.obbefen.arleague.arshow.mvp.model.resource;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.view.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.mvp.view.adapter.market.resource.ResourceDownloadAdapter;
import com.obbefen.arleague.arshow.utils.ResourceUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;

import java.io.File;
import java.util.List;

import org.xutils.download.DownloadInfo;

/**
 * model 下载更新并处理
 * downloadManager 已下载的呈现
 */
public class SingleDownloadModel<D extends ResourceDownloadInfo.DownloadHolderInfo> implements SingleDownloadManager.DownloadStatusUpdater {
    /**
     * Built by initDownload or given through setDownloadInfo; start passes it to the manager as
     * is, so it must be set before start is called.
     */
    private DownloadInfo downloadInfo;
    private Button btnDownload;
    private ProgressBar pbDownload;
    private TextView txtDownloadSpeed;
    private TextView txtResourceLength;
    private ImageView imgDownloadLogo;
    /**
     * Used to format byte counts and to resolve colors.
     */
    private Context context;
    private DefaultAdapter adapter;
    /**
     * Matched against the integer tag of each task; the value -1 makes the callbacks accept a task
     * with any tag.
     */
    private int adapterPosition;
    /**
     * When true and the adapter holds data, finishDownloaded reloads the list instead of restyling
     * the button.
     */
    private boolean downloadManager;
    private D data;
    /**
     * When true, finishDownloaded does nothing but notify unzipListener, and setBtnDownloadStyle
     * hides both the button and the bar.
     */
    private boolean local;
    /**
     * Chooses a background of 0 (none) instead of the textview_tomain drawable whenever the button
     * is restyled.
     */
    private boolean isDetail;
    private UnzipListener unzipListener;
    /**
     * Dismissed by finishDownloaded for non-local items.
     */
    private ArshowDialog updagradeDialog;

    public SingleDownloadModel(Context context, Button btnDownload, ProgressBar pbDownload, TextView txtDownloadSpeed, TextView txtResourceLength, ImageView imgDownloadLogo) {
        this.context = context;
        this.btnDownload = btnDownload;
        this.pbDownload = pbDownload;
        this.txtDownloadSpeed = txtDownloadSpeed;
        this.txtResourceLength = txtResourceLength;
        this.imgDownloadLogo = imgDownloadLogo;
    }

    /**
     * Dialog-only form: every view is null, so the methods that null-check btnDownload or
     * pbDownload skip their view updates.
     */
    public SingleDownloadModel(Context context, ArshowDialog updagradeDialog) {
        this(context, null, null, null, null, null);
        this.updagradeDialog = updagradeDialog;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    /**
     * Must be called before the callbacks and the init methods, since they read data without a
     * null check.
     */
    public void setAdapter(DefaultAdapter adapter, int adapterPosition, boolean downloadManager, D data, boolean local, boolean isDetail) {
        this.adapter = adapter;
        this.adapterPosition = adapterPosition;
        this.downloadManager = downloadManager;
        this.data = data;
        this.local = local;
        this.isDetail = isDetail;
    }

    @Override
    public void onUpdate(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (btnDownload != null) {
            // Events are ignored while the button shows the upgrade label or when the task has no
            // tag; the tag is cast to int, so it must be an Integer.
            if (!btnDownload.getText().equals(btnDownload.getContext().getString(R.string.download_app_upgrade)) && task.getTag() != null) {
                int tag = (int) task.getTag();
                // The event belongs to this item only if the task id equals data.did and the tag
                // matches the position. For example, with position 3, a task with the same did but
                // tag 5 goes to the else branch. There the button is reset to the play label if
                // the package is stored, or else to the download label with progress set back to
                // 0.
                if (task.getId() == data.did && (tag == adapterPosition || adapterPosition == -1)) {
                    updateDownloading(task.getStatus(), soFarBytes, totalBytes);
                } else {
                    if (ResourceManager.getResourcePackage(data.prid) != null) {
                        setBtnDownloadStyle(R.string.download_resource_play);
                    } else {
                        btnDownload.setTextColor(btnDownload.getContext().getResources().getColor(R.color.txt_19A159));
                        btnDownload.setText(R.string.download_resource_hezi);
                        btnDownload.setBackgroundResource(isDetail ? 0 : R.drawable.textview_tomain);
                        pbDownload.setProgress(0);
                    }
                }
            }
        }
    }

    @Override
    public void updateDownloading(int status, long sofar, long total) {
        if (pbDownload != null) {
            if (sofar > 0 && total > 0) {
                final float percent = (float) sofar / (float) total;
                pbDownload.setMax(100);
                pbDownload.setProgress((int) (percent * 100));
            } else {
                pbDownload.setMax(1);
                pbDownload.setProgress(0);
            }
            switch (status) {
                case FileDownloadStatus.pending:
                    btnDownload.setText(R.string.download_pending);
                    if (txtDownloadSpeed != null) {
                        txtDownloadSpeed.setText(R.string.download_pending);
                    }
                    break;
                case FileDownloadStatus.progress:
                    // The speed shown is the context's network speed divided by three, formatted
                    // as a size per second.
                    updateProgress(Formatter.formatFileSize(context, ArshowContextUtil.netSpeed(context) / 3) + "/s", sofar, total);
                    btnDownload.setText(R.string.pause);
                    break;
                // Disables the button under the unzip label. It is re-enabled by setUnzipFailure
                // or by setBtnDownloadStyle through finishDownloaded.
                case FileDownloadStatus.completed:
                    pbDownload.setProgress(100);
                    btnDownload.setText(R.string.download_unzip);
                    btnDownload.setEnabled(false);
                    break;
                // A paused download shows bytes so far over total bytes, but not its speed.
                case FileDownloadStatus.paused:
                    btnDownload.setText(R.string.download_resume);
                    if (txtResourceLength != null) {
                        String fileLength = Formatter.formatFileSize(context, total);
                        String currentLength = Formatter.formatFileSize(context, sofar);
                        txtResourceLength.setText(currentLength + "/" + fileLength);
                    }
                    break;
                // Error and retry both show the try label.
                case FileDownloadStatus.error:
                case FileDownloadStatus.retry:
                    btnDownload.setText(R.string.download_try);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes "current/total" sizes and the speed string, each only if its label exists.
     */
    protected void updateProgress(String speed, long sofar, long total) {
        if (txtResourceLength != null) {
            String fileLength = Formatter.formatFileSize(context, total);
            String currentLength = Formatter.formatFileSize(context, sofar);
            txtResourceLength.setText(currentLength + "/" + fileLength);
        }
        if (txtDownloadSpeed != null) {
            txtDownloadSpeed.setText(speed);
        }
    }

    @Override
    public void unzipSuccess(BaseDownloadTask task) {
        // Unlike onUpdate, this matches only the tag against the position and does not compare the
        // task id with data.did.
        if (task.getTag() != null) {
            int tag = (int) task.getTag();
            if (tag == adapterPosition || adapterPosition == -1) {
                finishDownloaded();
            }
        }
    }

    @Override
    public void unzipFailure(BaseDownloadTask task) {
        // Resets the views only for the task whose id equals data.did.
        if (task.getId() == data.did) {
            setUnzipFailure();
        }
        // The try label is set only when the failing task belongs to this item.
        if (btnDownload != null && task.getId() == data.did) {
            btnDownload.setText(R.string.download_try);
        }
    }

    /**
     * Uses pbDownload and btnDownload without null checks, so both must be set.
     */
    protected void setUnzipFailure() {
        pbDownload.setProgress(0);
        btnDownload.setEnabled(true);
        btnDownload.setText(R.string.download_try);
        btnDownload.setTextColor(context.getResources().getColor(R.color.txt_19A159));
        btnDownload.setBackgroundResource(isDetail ? 0 : R.drawable.textview_tomain);
    }

    /**
     * Fills the bar (1 of max 1) and shows the given label in white with no background, leaving
     * the button enabled. Does nothing when the bar is null.
     */
    public void setBtnDownloadStyle(int resId) {
        if (pbDownload != null) {
            pbDownload.setMax(1);
            pbDownload.setProgress(1);
            btnDownload.setEnabled(true);
            btnDownload.setText(resId);
            btnDownload.setTextColor(context.getResources().getColor(android.R.color.white));
            btnDownload.setBackground(null);
            btnDownload.setVisibility(local ? View.GONE : View.VISIBLE);
            pbDownload.setVisibility(local ? View.GONE : View.VISIBLE);
        }
    }

    public void finishDownloaded() {
        // Local items just notify the listener. Other items either refresh the download list or
        // get the play style, and then have the dialog dismissed.
        if (local) {
            if (unzipListener != null) {
                unzipListener.unzipSuccess();
            }
        } else {
            // Refresh happens only in download-manager mode with a non-empty adapter. A null bar
            // returns early, which also skips the dialog dismissal.
            if (adapter != null && adapter.getDatas() != null && downloadManager && adapter.getDatas().size() > 0) {
                if (pbDownload == null) {
                    return;
                }
                /**del the data and show local view */
                pbDownload.setMax(1);
                pbDownload.setProgress(1);
                if (adapter instanceof ResourceDownloadAdapter) {
                    ResourceDownloadAdapter managerAdapter = (ResourceDownloadAdapter) adapter;
                    // Reloads the task list from ResourceManager into the adapter; notifyView is
                    // called only when that list is null or empty.
                    List<RankListInfo.RankListChildInfo> rankListChildInfos = new ResourceManager().getTask();
                    managerAdapter.setData(rankListChildInfos);
                    if (rankListChildInfos == null || rankListChildInfos.size() == 0) {
                        managerAdapter.notifyView();
                    }
                }
            } else {
                setBtnDownloadStyle(R.string.download_resource_play);
            }
            if (updagradeDialog != null) {
                updagradeDialog.dismiss();
            }
        }
    }

    /**
     * 初始化downloadInfo
     */
    public void initDownloadInfo() {
        // Leaves all derived fields unchanged when androidPath is empty. With zipNames {"a",
        // "zip"} and thumbImage "x.png": extName is ".png" (the dot is kept), resourceUri is
        // "Hezi/a", imageSavePath is HEZI_REAL_PATH + "a.png", zipName is "a.zip", and
        // fileSavePath is HEZI_REAL_PATH + "a.zip".
        if (!TextUtils.isEmpty(data.androidPath)) {
            String[] zipNames = ResourceUtils.getZipName(data.androidPath);
            String extName = "";
            if (!TextUtils.isEmpty(data.thumbImage)) {
                extName = data.thumbImage.substring(data.thumbImage.lastIndexOf("."));
            }
            data.resourceUri = "Hezi/" + zipNames[0];
            data.imageSavePath = ResourceConstant.HEZI_REAL_PATH + zipNames[0] + extName;
            data.zipName = zipNames[0] + "." + zipNames[1];
            data.fileSavePath = ResourceConstant.HEZI_REAL_PATH + data.zipName;
            data.md5Path = SingleDownloadManager.getImpl().getDefaultSaveFilePath(data.androidPath);
            // This id is what onUpdate and unzipFailure compare task ids against, so it must be
            // computed from the same url and md5Path the manager uses.
            data.did = SingleDownloadManager.getImpl().generateId(data.androidPath, data.md5Path);
            // resPath is the image save path without its extension.
            data.resPath = ResourceConstant.HEZI_REAL_PATH + zipNames[0];
        }
    }

    /**
     * Expects initDownloadInfo to have filled the paths and did first. pos records the adapter
     * position, and both views are used without null checks.
     */
    public void initDownload() {
        downloadInfo = new DownloadInfo();
        downloadInfo.did = data.did;
        downloadInfo.pid = data.prid;
        downloadInfo.imageSavePath = data.imageSavePath;
        downloadInfo.md5Path = data.md5Path;
        downloadInfo.downloadImageUrl = data.thumbImage;
        downloadInfo.resType = "Hezi/";
        downloadInfo.downloadUrl = data.androidPath;
        downloadInfo.fileName = data.title;
        downloadInfo.resourceUri = data.resourceUri;
        downloadInfo.fileSavePath = data.fileSavePath;
        downloadInfo.androidSize = data.androidSize;
        downloadInfo.zipName = data.zipName;
        downloadInfo.activate = data.activated;
        downloadInfo.resPath = data.resPath;
        downloadInfo.pos = adapterPosition;

        /** 更新下载条和按钮的显示 */
        pbDownload.setVisibility(View.VISIBLE);
        btnDownload.setVisibility(View.VISIBLE);
        btnDownload.setTextColor(context.getResources().getColor(R.color.txt_19A159));
        btnDownload.setBackgroundResource(isDetail ? 0 : R.drawable.textview_tomain);

        updateDownloadStatus(downloadInfo);

        // Re-attaches this model as the status updater only when the manager reports the download
        // as in progress.
        if (SingleDownloadManager.getImpl().getStatus(downloadInfo.did, downloadInfo.downloadUrl) == FileDownloadStatus.progress) {
            SingleDownloadManager.getImpl().start(downloadInfo, this);
        }
    }

    /**
     * 更新下载状态
     */
    public void updateDownloadStatus(DownloadInfo downloadInfo) {
        if (pbDownload != null) {
            int status = SingleDownloadManager.getImpl().getStatus(downloadInfo.did, downloadInfo.downloadUrl);
            if (status == FileDownloadStatus.INVALID_STATUS) {
                DownloadInfo info = ResourceManager.findDownloadInfo(downloadInfo.did);
                if (info != null) {
                    status = info.state;
                }
            }
            // Pending, started and connected downloads show their current byte counts. Otherwise,
            // if neither the manager's temp file for md5Path nor md5Path plus ".temp" exists, the
            // try label is shown.
            if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
                updateDownloading(status, SingleDownloadManager.getImpl().getSoFar(downloadInfo.did),
                        SingleDownloadManager.getImpl().getTotal(downloadInfo.did));
            } else if (!new File(SingleDownloadManager.getImpl().getTempPath(data.md5Path)).exists()
                    && !new File(FileDownloadUtils.formatString("%s.temp", downloadInfo.md5Path)).exists()) {
                // Zero counts set the bar to max 1 and progress 0, together with the try label
                // from the error case.
                updateDownloading(FileDownloadStatus.error, 0, 0);
            } else {
                // Statuses the manager counts as downloaded leave the views untouched. Both inner
                // branches make the same call with the current counts.
                if (!SingleDownloadManager.getImpl().isDownloaded(status)) {
                    if (status == FileDownloadStatus.progress) {
                        updateDownloading(status, SingleDownloadManager.getImpl().getSoFar(downloadInfo.did),
                                SingleDownloadManager.getImpl().getTotal(downloadInfo.did));
                    } else {
                        updateDownloading(status, SingleDownloadManager.getImpl().getSoFar(downloadInfo.did),
                                SingleDownloadManager.getImpl().getTotal(downloadInfo.did));
                    }
                }
            }
        }
    }

    /**
     * Hands downloadInfo and this updater to the manager; downloadInfo must have been set by
     * initDownload or setDownloadInfo.
     */
    public void start() {
        SingleDownloadManager.getImpl().start(downloadInfo, this);
    }

    public void setUnzipListener(UnzipListener unzipListener) {
        this.unzipListener = unzipListener;
    }

    /**
     * Callback used by finishDownloaded for local items in place of any view change.
     */
    public static interface UnzipListener {
        public void unzipSuccess();
    }
}
