/*
 * Drives a download row's button as a small state machine keyed on its visible label: each click
 * reads the current text, acts on the download manager and rewrites the label for the next state.
 * Start-type labels queue a task through SingleDownloadManager and hand it to downloadModel. The
 * pause label pauses by the item's did. The play label looks up the resource package by prid, and
 * the app-upgrade label opens an external page. Click counts are recorded through the statistics
 * helpers along the way.
 */
package com.obbefen.arleague.arshow.mvp.view.holder.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.constants.statistics.YouMengStatistic;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.mvp.model.resource.SingleDownloadModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.mvp.view.holder.DefaultHolder;
import com.obbefen.arleague.arshow.utils.activationcode.CheckoutActivationCodeUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import org.xutils.download.DownloadInfo;

public abstract class DownloadHolder<D extends ResourceDownloadInfo.DownloadHolderInfo> extends DefaultHolder<D> implements View.OnClickListener {

    protected ImageView imgDownloadLogo;
    protected TextView txtDownloadTitle;
    protected TextView txtDownloadSpeed;
    protected TextView txtResourceLength;
    protected ProgressBar pbDownload;
    protected Button btnDownload;

    protected SingleDownloadModel downloadModel;

    public DownloadHolder(View itemView, Context context, DefaultAdapter adapter) {
        super(itemView, context, adapter);
    }

    @Override
    public void onClick(View v) {
        // Button extends TextView, so the cast holds for the download button; the label is the
        // only state consulted, so any label set elsewhere must match these resource strings
        // exactly.
        CharSequence action = ((TextView)v).getText();
        if (action.equals(v.getResources().getString(R.string.pause))) {
            btnDownload.setText(R.string.download_resume);
            SingleDownloadManager.getImpl().pause(data.did);
            StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_ACTIVITY_PAUSE, context);
        } else if (action.equals(v.getResources().getString(R.string.download_resource_hezi)) ||
                action.equals(v.getResources().getString(R.string.download_resume)) ||
                action.equals(v.getResources().getString(R.string.download_try)) ||
                action.equals(v.getResources().getString(R.string.download_upgrade)) ||
                action.equals(v.getResources().getString(R.string.download_pending))) {
            if (action.equals(v.getResources().getString(R.string.download_resource_hezi))) {
                ResourceManager resourceManager = new ResourceManager();
                // The three-task limit applies only to a fresh download; resume, retry, upgrade
                // and pending labels skip it, and the check counts every task the ResourceManager
                // returns.
                if (resourceManager.getAllTasks().size() >= 3) {
                    ArshowContextUtil.toast("亲，最多只能添加3个下载任务");
                    return;
                }
            }
            // The label becomes pending before the task is added, and since pending is itself a
            // start label, a second click comes back into this branch rather than pausing.
            btnDownload.setText(R.string.download_pending);
            btnDownload.setBackgroundResource(R.drawable.textview_tomain);
            btnDownload.setTextColor(context.getResources().getColor(R.color.txt_19A159));
            DownloadInfo downloadInfo = SingleDownloadManager.getImpl().addTask(data);
            // Records the holder's current adapter position on the returned download info.
            downloadInfo.pos = getAdapterPosition();
            // downloadModel is not assigned in this class, so a subclass must set it before a
            // start click reaches here.
            downloadModel.setDownloadInfo(downloadInfo);
            downloadModel.start();
            // Only the fresh-download and resume labels log a statistics event; retry, upgrade and
            // pending log none.
            if (action.equals(v.getResources().getString(R.string.download_resource_hezi))) {
                YouMengStatistic.statisticsButton(context.getString(R.string.ar_product), data.title, YouMengStatistic.COME_IN_BOX, context);
                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_ACTIVITY_ONCLICK_JOIN_BOX, context);
            } else if (action.equals(v.getResources().getString(R.string.download_resume))) {
                StatisticsModel.saveNumberEvent(StatisticsEventID.HOME_RANKING_ACTIVIY_CONTINUE, context);
            }
        } else if (action.equals(v.getResources().getString(R.string.download_resource_play))) {
            new ResourceManager();
            // A null package skips the activation check, but the play statistic below is still
            // recorded; the cast requires the holder's context to be an Activity.
            ResourcePackageInfo.ResourcePackage resourcePackage = ResourceManager.getResourcePackage(data.prid);
            if (resourcePackage != null) {
                CheckoutActivationCodeUtils.checkoutAcitivate((Activity)context, resourcePackage, 2, null, 1);
            }
            YouMengStatistic.statisticsButton(context.getString(R.string.ar_product), data.title, YouMengStatistic.START_PLAY, context);
        } else if (action.equals(v.getResources().getString(R.string.download_app_upgrade))) {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.obbefen.arleague.arshow");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
    }
}
