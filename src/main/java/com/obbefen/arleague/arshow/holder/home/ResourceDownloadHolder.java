/*
 * Drives one row of the resource-package download list. It shows the task's name, size, speed,
 * preview picture and progress, maps the task's numeric state to the action button's text and
 * style, and turns button taps into stop or start calls on the xUtils download manager. When a
 * task reaches state 2, or state 4 with a finished download, refreshState starts a
 * CompressExtractorTask that extracts into ResourceFragment.PATH_HEZI. That task then removes the
 * task from the manager and its database and hands the package to the callback. Every method works
 * on the shared downloadInfo field, and clearing it after a delete turns later clicks and
 * refreshes into no-ops.
 */
package com.obbefen.arleague.arshow.holder.home;

import android.content.DialogInterface;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.engine.CompressExtractorTask;
import com.obbefen.arleague.arshow.holder.PageViewHolder;
import com.obbefen.arleague.arshow.inter.ICallback;
import com.obbefen.arleague.arshow.ui.fragment.ResourceFragment;
import com.obbefen.arleague.arshow.view.ArshowDialog;

import java.io.File;

import me.renlevio.context.MiribexContextUtils;
import me.renlevio.io.MiribexIOUtils;

import org.xutils.download.DownloadInfo;
import org.xutils.download.DownloadService;
import org.xutils.ex.DbException;

/**
 * 主要负责 解析显示 下载管理界面
 */
public class ResourceDownloadHolder extends PageViewHolder<DownloadInfo> {
    private ImageView iv_downloadResource;
    private TextView tv_resourceTitle;
    private TextView tv_resourceSize;
    private TextView tv_resourceSpeed;

    private TextView tv_downloadDelete;

    private ProgressBar pb_downloadProgressHezi;

    /**
     * These are human-readable sizes from Formatter. They are kept in fields because state 2
     * reuses fileLength to show the finished size as total/total.
     */
    private String fileLength;
    private String currentLength;

    private File imageFile;

    // 预览图是否已加载
    private boolean isExist;

    public ResourceDownloadHolder(DownloadInfo data, DefaultAdapter<DownloadInfo> adapter, View convertView, DownloadInfo downloadInfo, ICallback<ResourcePackageInfo.ResourcePackage> callback) {
        super(data, adapter, convertView, downloadInfo, callback);
    }

    @Override
    public void initView() {
        super.initView();
        iv_downloadResource = (ImageView) convertView.findViewById(R.id.iv_downloadResource);
        tv_resourceTitle = (TextView) convertView.findViewById(R.id.tv_resourceTitle);
        btn_downloadResource = (Button) convertView.findViewById(R.id.btn_downloadResource);
        tv_resourceSize = (TextView) convertView.findViewById(R.id.tv_resourceSize);
        tv_resourceSpeed = (TextView) convertView.findViewById(R.id.tv_resourceSpeed);
        tv_downloadDelete = (TextView) convertView.findViewById(R.id.tv_downloadDelete);
        pb_downloadProgressHezi = (ProgressBar) convertView.findViewById(R.id.pb_downloadProgressHezi);
    }

    @Override
    public void initData() {
        super.initData();
        btn_downloadResource.setOnClickListener(this);
        tv_downloadDelete.setOnClickListener(this);

        // 刷新界面的名称 大小 ，下载速度
        tv_resourceTitle.setText(downloadInfo.fileName);
        fileLength = Formatter.formatFileSize(adapter.fragment.activity, downloadInfo.fileLength);
        currentLength = Formatter.formatFileSize(adapter.fragment.activity, downloadInfo.progress);

        tv_resourceSize.setText(currentLength + "/" + fileLength);

        tv_resourceSpeed.setText(downloadInfo.downloadSpeed);
        // The preview file may not exist yet. refreshState loads it again in state 1 once
        // imageFile exists.
        Glide.with(adapter.fragment).load(downloadInfo.imageSavePath).crossFade().into(iv_downloadResource);

        imageFile=new File(downloadInfo.imageSavePath);
        //刷新点击的item的样式
        //开始下载
        refreshState();

        startDownload();
    }

    @Override
    public void onClick(View v) {
        // The field is null after the delete dialog has run, so taps on a removed row do nothing.
        if (downloadInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_downloadResource:
                int state = downloadInfo.state;
                // States 0 and 1 stop the task, and 3 and 4 restart it with this holder as the
                // progress callback. State 2 only redraws through refreshState, which starts
                // extraction again.
                switch (state) {
                    case 0:
                    case 1:
                        DownloadService.getDownloadManager().stopDownload(downloadInfo);
                        break;
                    case 3:
                    case 4:
                        try {
                            DownloadService.getDownloadManager().startDownload(downloadInfo, this);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        refreshState();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_downloadDelete:
                new ArshowDialog.Builder(adapter.fragment.activity).setMessage("您确定要删除正在下载的任务吗").setPositiveButton(
                        R.string.delete_download, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {

                                    // If removal throws DbException, the catch below swallows it
                                    // and the file cleanup in this block is skipped. The row is
                                    // still cleared and the adapter reloaded.
                                    DownloadService.getDownloadManager().removeDownload(downloadInfo);
                                    File file=new File(downloadInfo.fileSavePath);
                                    // The sibling .tmp file is deleted only when the final file is
                                    // absent, and an existing final file stays on disk. If the
                                    // .tmp delete fails, a toast asks the user to refresh.
                                    if(!file.exists()) {
                                        File tmpFile = new File(downloadInfo.fileSavePath + ".tmp");
                                        if(tmpFile.exists()){
                                            if(!MiribexIOUtils.forceDelete(tmpFile)){
                                                MiribexContextUtils.showToast(ArshowApp.app,"删除失败，请刷新");
                                            }
                                        }
                                    }
                                    MiribexIOUtils.forceDelete(new File(downloadInfo.imageSavePath));
                                } catch (DbException e) {
                                }
                                // Clearing the field makes onClick and refreshState return early
                                // before the adapter rebinds its rows from the manager's stored
                                // list.
                                downloadInfo = null;
                                // 刷新适配器
                                dialog.dismiss();
                                adapter.setData(DownloadService.getDownloadManager().getDbDownloadInfoList());
                            }
                        }).setNegativeButton(R.string.cancel_download, null)
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshState() {
        if (downloadInfo == null) {
            return;
        }
        // With no positive length, the bar is reset to 0 instead of taking a zero maximum.
        // Otherwise max and progress are byte counts, so for example 5,000,000 of 20,000,000 fills
        // a quarter.
        if (downloadInfo.fileLength > 0) {
            pb_downloadProgressHezi.setMax((int) downloadInfo.fileLength);
            pb_downloadProgressHezi.setProgress((int) downloadInfo.progress);
        } else {
            pb_downloadProgressHezi.setProgress(0);
        }
        // The button is re-enabled on every refresh, and only states 0 and 2 disable it again.
        btn_downloadResource.setEnabled(true);
        int state = downloadInfo.state;
        switch (state) {
            case 0:
                btn_downloadResource.setEnabled(false);
                tv_resourceSpeed.setText(R.string.wait);
                btn_downloadResource.setText(R.string.wait);
                btn_downloadResource.setTextColor(ArshowApp.app.getResources().getColor(R.color.txt_A3A3A3));
                setBackground(btn_downloadResource, R.drawable.resource_download_wait);
                break;
            case 1:
                // Sizes are recomputed on each state-1 refresh, so the label and the cached
                // fileLength follow the live progress.
                fileLength = Formatter.formatFileSize(adapter.fragment.activity, downloadInfo.fileLength);
                currentLength = Formatter.formatFileSize(adapter.fragment.activity, downloadInfo.progress);

                tv_resourceSize.setText(currentLength + "/" + fileLength);
                tv_resourceSpeed.setText(downloadInfo.downloadSpeed);
                btn_downloadResource.setText(R.string.pause);
                btn_downloadResource.setTextColor(ArshowApp.app.getResources().getColor(R.color.txt_19A159));
                setBackground(btn_downloadResource, R.drawable.textview_tomain);
                //显示图片
                if(imageFile.exists()&&!isExist) {
                    Glide.with(adapter.fragment).load(downloadInfo.imageSavePath).crossFade().into(iv_downloadResource);
                    isExist=true;
                }
                break;
            case 2:
                // This uses the fileLength cached by initData or the last state-1 refresh, so both
                // halves of the label show the total.
                tv_resourceSize.setText(fileLength + "/" + fileLength);
                // The delete link and the button stay disabled while extracting. unzipDone enables
                // them again, as does onPreExecute when the archive is missing.
                tv_downloadDelete.setEnabled(false);
                btn_downloadResource.setText(R.string.unzip);
                btn_downloadResource.setEnabled(false);
                tv_resourceSpeed.setText(R.string.unzip);
                // 下载完成,解压
                unzipFile();
                numberEvent("10001", downloadInfo);
                break;
            case 3:
                btn_downloadResource.setText(R.string.resume);
                btn_downloadResource.setTextColor(adapter.fragment.activity.getResources()
                        .getColor(R.color.txt_FF7919));
                setBackground(btn_downloadResource, R.drawable.resource_download_resume);

                tv_resourceSpeed.setText(R.string.resume);
                break;
            case 4:
                // A state-4 task with isDone set goes straight to extraction, with a toast, when
                // isInit is false. Otherwise the button offers a retry, which onClick handles by
                // starting the download again.
                if (downloadInfo.isDone && !isInit) {
                    MiribexContextUtils.showToast(ArshowApp.app, "资源包已存在，正在解压...");
                    btn_downloadResource.setText(R.string.unzip);
                    unzipFile();
                } else {
                    btn_downloadResource.setText(R.string.retry);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void unzipFile() {
        new CompressExtractorTask(downloadInfo, ResourceFragment.PATH_HEZI) {

            @Override
            protected void onPreExecute() {
                // Extraction continues only when the downloaded archive exists, and a missing
                // preview image is fetched first. Without the archive the task is cancelled and
                // both controls are re-enabled, so the user can download again.
                if(new File(downloadInfo.fileSavePath).exists()){
                    if(!new File(downloadInfo.imageSavePath).exists()){
                        downloadImage();
                    }
                    super.onPreExecute();
                }else{
                    MiribexContextUtils.showToast(ArshowApp.app,"资源包不存在，请重新下载");
                    btn_downloadResource.setEnabled(true);
                    tv_downloadDelete.setEnabled(true);
                    this.cancel(true);
                }
            }

            @Override
            protected void unzipDone(ResourcePackageInfo.ResourcePackage packageChildInfo) {
                btn_downloadResource.setText("完成");
                btn_downloadResource.setEnabled(true);
                tv_downloadDelete.setEnabled(true);
                try {
                    // The finished task is removed from the manager and its database row is
                    // deleted. A DbException is only printed, and the adapter refresh and callback
                    // still run.
                    DownloadService.getDownloadManager().removeDownload(downloadInfo);
                    DownloadService.getDownloadManager().getDb().delete(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The adapter is refreshed before the callback receives the extracted package, and
                // after that the package's pid is passed to setJPushTags.
                adapter.notifyDataSetChanged();
                callback.callback(packageChildInfo);

                setJPushTags(downloadInfo.pid);
            }
        }.execute();
    }


}
