/*
 * Compares the installed app's version code with the server's and offers an update. checkVersion
 * reads the local code and asks UserModle, which answers through the IResultView callbacks on this
 * object. successView compares against the first returned entry and shows a dialog whose confirm
 * button starts UpdateVersionService with that entry. The show flag decides whether the progress
 * HUD, the up-to-date dialog and the failure toast appear.
 */
package com.obbefen.arleague.arshow.engine.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.version.ApkVersionInfo;
import com.obbefen.arleague.arshow.beans.version.VersionParamInfo;
import com.obbefen.arleague.arshow.mvp.model.user.UserModle;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.service.UpdateVersionService;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;
import com.obbefen.arleague.arshow.view.dialog.ZProgressHUD;

/**
 * 检测新版本
 */
public class CheckNewVersionEngine implements IResultView<ArshowBeans> {

    public static boolean isDownload;
    /**
     * Static, so it is shared by every instance; the decline button clears it.
     */
    public static boolean isCheck;
    private boolean show;//是否提示结果

    private ZProgressHUD zProgressHUD;
    private ApkVersionInfo.ApkVersion apkVersion;
    private Context context;
    /**
     * Installed version code, saved by checkVersion for the comparison in successView.
     */
    private int versionCode;

    public CheckNewVersionEngine(Context context) {
        this.context = context;
    }

    /**
     * 显示更新的对话框
     */
    private void showUpdateDialog() {
        new ArshowDialog.Builder(context)
                .setTitle("检测到新版本")
                .setMessage(apkVersion.message)
                .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, UpdateVersionService.class);
                        // The entry goes in as an Intent extra, so ApkVersion has to be Parcelable
                        // or Serializable.
                        intent.putExtra("apkVersion", apkVersion);
                        context.startService(intent);
                    }
                })
                .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isCheck = false;
                    }
                }).show();
    }

    /**
     * 检测版本
     */
    public void checkVersion(boolean show) {
        this.show = show;
        if (show) {
            zProgressHUD = new ZProgressHUD(context);
            zProgressHUD.setMessage("检测中...").show();
        }

        VersionParamInfo params = new VersionParamInfo();
        // Kept in a field because the server's answer arrives later, in successView.
        versionCode = ArshowContextUtil.getVersionCode(context);
        params.code = versionCode;
        UserModle modle = new UserModle(this);
        modle.checkVersion(params);
    }

    @Override
    public void startView() {
    }

    @Override
    public void successView(ArshowBeans arshowBeans) {
        ApkVersionInfo versionInfo = (ApkVersionInfo) arshowBeans;
        if (versionInfo.sts == 0) {
            apkVersion = versionInfo.biz.get(0);

            // The server code is a string parsed here; e.g. installed 5 and server "6" opens the
            // dialog, while an equal or lower code shows nothing, even when show is true.
            if (versionCode < Integer.valueOf(apkVersion.code)) {
                showUpdateDialog();
            }
        } else {
            // Only a nonzero status leads to the up-to-date dialog.
            if (show)
                new ArshowDialog.Builder(context)
                        .setMessage("已经是最新版本啦")
                        .setPositiveButton(R.string.dialog_confirm, null)
                        .show();
        }
    }

    @Override
    public void emptyView() {
    }

    @Override
    public void errorView(String errorMsg) {
        if (show)
            Toast.makeText(ArshowApp.app, "检测失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishView() {
        // zProgressHUD is created only when show was true, hence the same guard before dismissing
        // it.
        if (show)
            zProgressHUD.dismiss();
    }
}
