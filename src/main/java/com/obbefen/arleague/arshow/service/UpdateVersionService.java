/*
 * Started service that downloads the new APK with xUtils and then opens the system installer for
 * it. A static flag on CheckNewVersionEngine blocks a second download while one is running; it is
 * set when the request starts and cleared in onFinished, which also stops the service.
 */
package com.obbefen.arleague.arshow.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.obbefen.arleague.arshow.beans.version.ApkVersionInfo;
import com.obbefen.arleague.arshow.engine.update.CheckNewVersionEngine;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载新版本apk，下载完成后打开系统安装界面。
 * 由CheckNewVersionEngine启动，extra "apkVersion" 是服务器返回的新版本信息。
 */
public class UpdateVersionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 已经在下载时不再重复下载
        if (CheckNewVersionEngine.isDownload) {
            ArshowContextUtil.toast("新版本正在下载中");
            // NOT_STICKY: if the process is killed, the service is not restarted to resume the
            // download.
            return START_NOT_STICKY;
        }
        ApkVersionInfo.ApkVersion apkVersion = intent.getParcelableExtra("apkVersion");
        download(apkVersion.apkUrl);
        return START_NOT_STICKY;
    }

    private void download(String apkUrl) {
        CheckNewVersionEngine.isDownload = true;
        ArshowContextUtil.toast("开始下载新版本");
        // Fixed file name in the app's external files directory; with auto-rename off every
        // download writes to the same path.
        final File apkFile = new File(getExternalFilesDir(null), "ARshow.apk");
        RequestParams params = new RequestParams(apkUrl);
        params.setSaveFilePath(apkFile.getAbsolutePath());
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Called with the saved file on success; errors only toast, and onFinished below
                // runs afterwards either way.
                install(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ArshowContextUtil.toast("新版本下载失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Clearing the flag here lets the user retry after a failure.
                CheckNewVersionEngine.isDownload = false;
                stopSelf();
            }
        });
    }

    /**
     * 交给系统安装器安装
     */
    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Required because the installer is started from a service context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
