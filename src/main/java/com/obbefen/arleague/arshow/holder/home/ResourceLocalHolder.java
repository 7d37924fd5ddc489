/*
 * Binds one local resource package to a list row: a Glide-loaded thumbnail, the title, an
 * edit-mode checkbox, a "new" marker and, when a newer package exists, an upgrade button that
 * doubles as download progress. initView must run before initData, because it finds the views and
 * creates the SingleDownloadModel that initData and startUpgrade use. When an upgrade applies,
 * initData builds a DownloadHolderInfo from the package and hands it to the model. It then asks
 * SingleDownloadManager for the task's status to choose between progress and an idle button. A
 * click pauses or starts that download through the same manager, and a finished unzip is passed
 * back to the owning ResourceLocalAdapter.
 */
package com.obbefen.arleague.arshow.holder.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.adapter.home.ResourceLocalAdapter;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.resource.SingleDownloadModel;
import com.obbefen.arleague.arshow.utils.arshow.ArshowStringUtil;

import org.xutils.download.DownloadInfo;

/**
 * Listens both to its own upgrade button and to the download model's unzip callback, so one
 * instance handles both for its row.
 */
public class ResourceLocalHolder extends DefaultHolder<ResourcePackageInfo.ResourcePackage> implements View.OnClickListener, SingleDownloadModel.UnzipListener {

    public ImageView iv_resource;
    public ImageView iv_check;

    public TextView tv_resourceName;
    public View v_edit;
    public View v_new;
    private boolean editing;

    /**
     * Built by initInfo from the bound package; startUpgrade passes it to addTask, so it must
     * exist before a click.
     */
    private ResourceDownloadInfo.DownloadHolderInfo downloadHolderInfo;

    public Button btn_resource_upgrade;
    /**
     * Layout params the button had in the inflated layout, kept so the idle state can undo the
     * full-size FrameLayout params used while progress is shown.
     */
    private ViewGroup.LayoutParams upgradeButtonParams;

    private SingleDownloadModel downloadModel;
    public ProgressBar pb_battery;

    /**
     * Takes effect on the next initData, which is the only reader of the flag.
     */
    public void setEdit(boolean editing) {
        this.editing = editing;
    }

    public ResourceLocalHolder(ResourcePackageInfo.ResourcePackage data, DefaultAdapter<ResourcePackageInfo.ResourcePackage> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        iv_resource = (ImageView) convertView.findViewById(R.id.iv_resource);
        iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        tv_resourceName = (TextView) convertView.findViewById(R.id.tv_resourceName);
        v_new = convertView.findViewById(R.id.v_new);
        iv_resource.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_check.setVisibility(View.INVISIBLE);
        v_edit = convertView.findViewById(R.id.v_edit);
        v_edit.setVisibility(View.GONE);
        btn_resource_upgrade = (Button) convertView.findViewById(R.id.btn_resource_upgrade);
        upgradeButtonParams = btn_resource_upgrade.getLayoutParams();
        pb_battery = (ProgressBar) convertView.findViewById(R.id.pb_battery);
        // Created once per holder and bound to the upgrade button and progress bar it updates.
        downloadModel = new SingleDownloadModel(adapter.fragment.getContext(),btn_resource_upgrade,pb_battery,null,null,null);
    }

    @Override
    public void initData() {
        // The title text is set in both modes; in edit mode the name is also
        // disabled.
        tv_resourceName.setText(data.title);
        if (editing) {
            v_edit.setVisibility(View.VISIBLE);
            iv_check.setVisibility(View.VISIBLE);
            tv_resourceName.setEnabled(false);
            if (data.isSelected) {
                iv_check.setImageDrawable(adapter.fragment.getResources().getDrawable(R.drawable.resource_checked));
            } else {
                iv_check.setImageDrawable(adapter.fragment.getResources().getDrawable(R.drawable.resource_unchecked));
            }
        }else {
            v_edit.setVisibility(View.GONE);
            iv_check.setVisibility(View.INVISIBLE);
            tv_resourceName.setEnabled(true);
        }
        // The fallback drawable is shown when the thumbnail path fails to load.
        Glide.with(adapter.fragment)
                .load(data.thumbImagePath)
                .crossFade()
                .centerCrop()
                .error(R.drawable.img_arshow_width)
                .into(iv_resource);
        if (data.isNew && !editing) {
            v_new.setVisibility(View.VISIBLE);
        } else {
            v_new.setVisibility(View.GONE);
        }
        // The upgrade controls appear only when an upgrade record exists and ResourceManager
        // reports its file name as a newer package for this prid; in every other case both the
        // button and the progress bar are hidden.
        if (data.resourceUpgrade != null) {
            if (ResourceManager.isNewPackage(ArshowStringUtil.getName(data.resourceUpgrade.path),data.prid)) {
                btn_resource_upgrade.setVisibility(View.VISIBLE);
                // initInfo is called first so the model holds this row's DownloadHolderInfo before
                // initDownloadInfo and initDownload run; the status lookup below reads the model's
                // download info afterwards.
                initInfo();
                downloadModel.initDownloadInfo();
                downloadModel.initDownload();
                data.upgrade = true;
                int status = SingleDownloadManager.getImpl().getStatus(downloadModel.getDownloadInfo().did, downloadModel.getDownloadInfo().downloadUrl);
                // a known download task shows its progress instead of the upgrade button
                if (status != 0) {
                    btn_resource_upgrade.setBackground(null);
                    btn_resource_upgrade.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Casting soFar to float makes this a float division, e.g. 30 of 120 gives
                    // 0.25 and progress 25 on the 0 to 100 bar.
                    float percent = (float) SingleDownloadManager.getImpl().getSoFar(downloadModel.getDownloadInfo().did)
                            / SingleDownloadManager.getImpl().getTotal(downloadModel.getDownloadInfo().did);
                    pb_battery.setMax(100);
                    pb_battery.setProgress( (int) (100 * percent));
                    pb_battery.setVisibility(View.VISIBLE);
                } else {
                    // Restores the saved layout params so the button returns to its layout size
                    // after having been stretched for progress.
                    btn_resource_upgrade.setLayoutParams(upgradeButtonParams);
                    btn_resource_upgrade.setText(R.string.download_upgrade);
                    btn_resource_upgrade.setTextColor(adapter.fragment.getResources().getColor(android.R.color.white));
                    btn_resource_upgrade.setBackgroundColor(adapter.fragment.getResources().getColor(R.color.txt_26D480));
                }
            }else {
                pb_battery.setVisibility(View.GONE);
                btn_resource_upgrade.setVisibility(View.GONE);
            }
        }else {
            pb_battery.setVisibility(View.GONE);
            btn_resource_upgrade.setVisibility(View.GONE);
        }
    }

    private void initInfo() {
        downloadHolderInfo = new ResourceDownloadInfo.DownloadHolderInfo();
        downloadHolderInfo.thumbImage = data.resourceUpgrade.thumbImage;
        downloadHolderInfo.androidPath = data.resourceUpgrade.path;
        downloadHolderInfo.title = data.title;
        downloadHolderInfo.prid = data.prid;
        downloadHolderInfo.version = data.version;
        downloadHolderInfo.activated = data.activate;
        downloadHolderInfo.androidSize = data.androidSize;
        // Registering this holder as unzip listener is what lets unzipSuccess reach the adapter.
        downloadModel.setAdapter(null,position,false,downloadHolderInfo,true,false);
        downloadModel.setUnzipListener(this);
    }

    @Override
    public void initListener() {
        btn_resource_upgrade.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        startUpgrade();
    }

    /**
     * Depends on downloadHolderInfo and the model's download info set up in the upgrade branch of
     * initData; in both branches the button loses its background and is stretched to fill its
     * FrameLayout parent.
     */
    public void startUpgrade() {
        btn_resource_upgrade.setBackground(null);
        btn_resource_upgrade.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int status = SingleDownloadManager.getImpl().getStatus(downloadModel.getDownloadInfo().did, downloadModel.getDownloadInfo().downloadUrl);
        // a running download is paused, anything else (re)starts it
        if (status == 3) {
            btn_resource_upgrade.setText(R.string.download_resume);
            SingleDownloadManager.getImpl().pause(downloadModel.getDownloadInfo().did);
        } else {
            pb_battery.setVisibility(View.VISIBLE);
            btn_resource_upgrade.setVisibility(View.VISIBLE);
            btn_resource_upgrade.setText(R.string.download_pause);
            data.upgrade = true;
            // A fresh task is registered from the holder info each time; its DownloadInfo is
            // stamped with this row's position and made the model's current info before start is
            // called with the model passed in.
            DownloadInfo info = SingleDownloadManager.getImpl().addTask(downloadHolderInfo);
            info.pos = position;
            downloadModel.setDownloadInfo(info);
            SingleDownloadManager.getImpl().start(downloadModel.getDownloadInfo(), downloadModel);
        }
    }

    /**
     * True only while both the upgrade button and the progress bar are visible, which initData and
     * startUpgrade arrange when a download is shown in progress.
     */
    public boolean VISIBLE() {
        return btn_resource_upgrade.getVisibility() == View.VISIBLE && pb_battery.getVisibility() == View.VISIBLE;
    }

    /**
     * Casts the adapter, so this holder must be owned by a ResourceLocalAdapter or a
     * ClassCastException is thrown.
     */
    @Override
    public void unzipSuccess() {
        ((ResourceLocalAdapter) adapter).unzipSuccess();
    }
}
