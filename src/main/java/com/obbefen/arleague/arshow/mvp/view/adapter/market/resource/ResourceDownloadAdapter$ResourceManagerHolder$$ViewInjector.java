/*
 * Binds the seven views of a download manager row into
 * ResourceDownloadAdapter.ResourceManagerHolder, casting each to its widget type, and reset nulls
 * the same fields. The holder then copies the button, bar, speed, size, title and logo into its
 * download fields and listens for clicks on the delete label.
 */
package com.obbefen.arleague.arshow.mvp.view.adapter.market.resource;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbefen.arleague.arshow.R;

public class ResourceDownloadAdapter$ResourceManagerHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obbefen.arleague.arshow.mvp.view.adapter.market.resource.ResourceDownloadAdapter.ResourceManagerHolder target, Object source) {
        View view;
        // Every id must be present in item_mvp_download; a missing one makes its lookup fail with
        // the description string.
        view = finder.findRequiredView(source, R.id.iv_downloadResource, "field 'ivDownloadResource'");
        target.ivDownloadResource = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_resourceTitle, "field 'tvResourceTitle'");
        target.tvResourceTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_downloadResource, "field 'btnDownloadResource'");
        target.btnDownloadResource = (Button) view;
        view = finder.findRequiredView(source, R.id.tv_resourceSpeed, "field 'tvResourceSpeed'");
        target.tvResourceSpeed = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_resourceSize, "field 'tvResourceSize'");
        target.tvResourceSize = (TextView) view;
        // This bar id differs from pb_downloadProgress, which RankHolder finds by hand, so each
        // holder depends on its own row layout.
        view = finder.findRequiredView(source, R.id.pb_downloadProgressHezi, "field 'pbDownloadProgressHezi'");
        target.pbDownloadProgressHezi = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.tv_downloadDelete, "field 'tvDownloadDelete'");
        target.tvDownloadDelete = (TextView) view;
    }

    /**
     * Clears exactly the fields inject set, leaving the holder with no view references.
     */
    public static void reset(com.obbefen.arleague.arshow.mvp.view.adapter.market.resource.ResourceDownloadAdapter.ResourceManagerHolder target) {
        target.ivDownloadResource = null;
        target.tvResourceTitle = null;
        target.btnDownloadResource = null;
        target.tvResourceSpeed = null;
        target.tvResourceSize = null;
        target.pbDownloadProgressHezi = null;
        target.tvDownloadDelete = null;
    }
}
