/*
 * Unzips a downloaded resource package on a background thread, records it in the database, and
 * hands the result to a subclass on the UI thread. onPreExecute creates the target folder, and
 * doInBackground calls unzipFile and branches on its return value. onPostExecute passes the saved
 * ResourcePackage to unzipDone, or null on any other outcome. All input comes from the
 * DownloadInfo given to the constructor; the varargs passed to execute are ignored.
 */
package com.obbefen.arleague.arshow.engine;

import android.os.AsyncTask;

import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.mvp.common.db.ArshowDbManager;
import com.obbefen.arleague.arshow.mvp.common.db.ResourceManager;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.download.DownloadInfo;
import org.xutils.ex.DbException;

public abstract class CompressExtractorTask extends AsyncTask<DownloadInfo, Integer, ResourcePackageInfo.ResourcePackage> {
    protected DownloadInfo downloadInfo;
    protected File fileStore;

    public CompressExtractorTask(DownloadInfo downloadInfo, String fileStorePath) {
        this.downloadInfo = downloadInfo;
        fileStore = new File(fileStorePath);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before extraction. A failed mkdirs is only logged, and unzipFile
        // still creates each entry's missing parent folders itself.
        if (!fileStore.exists()) {
            if (!fileStore.mkdirs()) {
                ArshowLog.e(CompressExtractorTask.class, "创建目录失败");
            }
        }
    }

    @Override
    protected void onPostExecute(ResourcePackageInfo.ResourcePackage resourcePackage) {
        unzipDone(resourcePackage);
    }

    @Override
    protected ResourcePackageInfo.ResourcePackage doInBackground(DownloadInfo... downloadInfos) {
        ResourcePackageInfo.ResourcePackage resourcePackage = null;
        // Cancellation is checked once, before unzipping; a cancel during extraction does not stop
        // it.
        if (isCancelled()) return null;

        long ret = unzipFile();

        // A positive byte count is success. A result of 0 means the zip was missing or an output
        // file could not be opened. A result of -1 means any other failure, including an archive
        // with no file entries.
        if (ret != -1 && ret != 0) {
            //保存到数据库
            if (ResourceManager.getResourcePackage(downloadInfo.pid, "Hezi/") == null) {
                try {
                    resourcePackage = new ResourcePackageInfo.ResourcePackage();
                    resourcePackage.prid = downloadInfo.pid;
                    resourcePackage.title = downloadInfo.fileName;
                    resourcePackage.version = downloadInfo.version;
                    resourcePackage.path = downloadInfo.fileSavePath;
                    resourcePackage.thumbImagePath = downloadInfo.imageSavePath;
                    resourcePackage.activate = downloadInfo.activate;
                    resourcePackage.resType = downloadInfo.resType;
                    resourcePackage.lastTime = ArshowDateUtil.getTime("yyyy-MM-dd HH:mm:ss");
                    resourcePackage.isNew = true;
                    resourcePackage.isUnzip = true;
                    resourcePackage.androidSize = downloadInfo.androidSize;
                    resourcePackage.resourceURI = downloadInfo.resourceUri;
                    // The zip is deleted only after saveOrUpdate succeeds; a DbException skips the
                    // delete and ends in the null return.
                    ArshowDbManager.dbManager.saveOrUpdate(resourcePackage);
                    //解压之后删除zip文件
                    ArshowIOUtil.forceDelete(new File(downloadInfo.fileSavePath));
                    return resourcePackage;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } else if (ret == 0) {
            //需要重新下载
            ArshowContextUtil.toast("资源包不存在，请重新下载");
        } else {
            //解压出问题，删掉数据表中的记录以及zip和图片
            ArshowContextUtil.toast("资源包解压失败，请重试");
            try {
                //删除数据表中的数据
                WhereBuilder whereBuilder = WhereBuilder.b("prid", "=", downloadInfo.pid).and("resType", "=", downloadInfo.resType);
                // A DbException thrown here also skips removing the image and zip files below.
                ArshowDbManager.dbManager.delete(ResourcePackageInfo.ResourcePackage.class, whereBuilder);
                //删掉zip和图片
                ArshowIOUtil.forceDelete(new File(downloadInfo.imageSavePath));
                ArshowIOUtil.forceDelete(new File(downloadInfo.fileSavePath));
            } catch (DbException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    protected abstract void unzipDone(ResourcePackageInfo.ResourcePackage resourcePackage);


    /**
     * 解压执行的方法
     *
     * @return 成功时为解压字节数减一，zip文件不存在时为0，解压失败时为-1
     */
    private long unzipFile() {
        // ret is returned on failure. extractedSize starts at -1 and adds each entry's byte count,
        // so files of 300 and 200 bytes return 499.
        long ret = -1;
        long extractedSize = -1;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(new File(downloadInfo.fileSavePath));
            List<? extends ZipEntry> entries = Collections.list(zipFile.entries());
            // The trailing separator makes the prefix test exact. With root "/data/pkg", an entry
            // resolving to "/data/pkg2/a" fails the check instead of matching the root.
            String storePath = fileStore.getCanonicalPath() + File.separator;
            for (ZipEntry entry : entries) {
                if (!entry.isDirectory()) {
                    File desFile = new File(fileStore, entry.getName());
                    // 跳过指向解压目录之外的条目
                    if (!desFile.getCanonicalPath().startsWith(storePath)) {
                        continue;
                    }
                    if (!desFile.getParentFile().exists()) {
                        // Creates folders for nested entries such as "img/a.png", because
                        // directory entries are skipped and never create folders themselves.
                        desFile.getParentFile().mkdirs();
                    }
                    FileOutputStream output = new FileOutputStream(desFile);
                    try {
                        extractedSize += IOUtils.copyLarge(zipFile.getInputStream(entry), output);
                        output.flush();
                    } finally {
                        output.close();
                    }
                }
            }
            return extractedSize;
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            // Raised both when the zip file is missing and when an output file cannot be created.
            ret = 0;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the archive on every path, including the successful return above.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
