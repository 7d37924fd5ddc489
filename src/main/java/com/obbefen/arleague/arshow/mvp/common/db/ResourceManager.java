/*
 * Stores download tasks and installed resource packages in the shared database, and turns finished
 * downloads into installed packages. addTask records a DownloadInfo row, and getAllTasks and
 * getTask read the rows not yet done. Once the archive is on disk, unzipFile renames and moves it,
 * extracts it, and replaces the package row with a matching pid and resType "Hezi/". It then
 * removes the archive and its DownloadInfo row. Database errors are printed and become null, false
 * or an empty result instead of being thrown.
 */
package com.obbefen.arleague.arshow.mvp.common.db;

import android.os.AsyncTask;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obbefen.arleague.arshow.beans.rank.RankListInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;
import com.obbefen.arleague.arshow.beans.resource.ResourcePackageInfo;
import com.obbefen.arleague.arshow.constants.ResourceConstant;
import com.obbefen.arleague.arshow.mvp.common.downloader.SingleDownloadManager;
import com.obbefen.arleague.arshow.utils.arshow.ArshowDateUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowIOUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.download.DownloadInfo;
import org.xutils.ex.DbException;

public class ResourceManager implements IDatabaseManager<ResourceDownloadInfo.DownloadHolderInfo> {
    @Override
    public List<DownloadInfo> getAllTasks() {
        List<DownloadInfo> models = null;
        try {
            models = ArshowDbManager.dbManager.selector(DownloadInfo.class).where("isDone", "=", false).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    @Override
    public DownloadInfo addTask(ResourceDownloadInfo.DownloadHolderInfo rankInfo) {
        DownloadInfo downloadInfo = null;
        boolean successed;
        try {
            downloadInfo = findDownloadInfo(rankInfo.did);
            if (downloadInfo == null) {
                // The new row's did is derived by FileDownloadUtils.generateId from the download
                // URL and md5 path, not taken from rankInfo.did.
                int did = FileDownloadUtils.generateId(rankInfo.androidPath, rankInfo.md5Path);

                downloadInfo = new DownloadInfo();
                downloadInfo.did = did;
                // resPath is the image save path without its extension. For "/r/pic.png": resPath
                // "/r/pic", imageName "pic.png", stored path "/r/pic/pic.png".
                String resPath = rankInfo.resPath;
                downloadInfo.resPath = resPath;
                // Takes the text after the last separator. With no separator, lastIndexOf gives -1
                // and the whole string is kept.
                String imageName = rankInfo.imageSavePath.substring(rankInfo.imageSavePath.lastIndexOf(File.separator) + 1);
                String imageSavePath = resPath + File.separator + imageName;
                downloadInfo.imageSavePath = imageSavePath;
                downloadInfo.downloadImageUrl = rankInfo.thumbImage;
                // unzipFile copies this fixed "Hezi/" type into the package row, and the package
                // queries in this class filter on that value.
                downloadInfo.resType = "Hezi/";
                downloadInfo.downloadUrl = rankInfo.androidPath;
                downloadInfo.md5Path = rankInfo.md5Path;
                downloadInfo.pid = rankInfo.prid;
                downloadInfo.fileName = rankInfo.title;
                downloadInfo.fileSavePath = rankInfo.fileSavePath;
                downloadInfo.resourceUri = rankInfo.resourceUri;
                downloadInfo.androidSize = rankInfo.androidSize;
                downloadInfo.version = rankInfo.version;
                downloadInfo.activate = rankInfo.activated;
                downloadInfo.zipName = rankInfo.zipName;
                ArshowDbManager.dbManager.save(downloadInfo);
            }
            successed = true;
        } catch (DbException ex) {
            ex.printStackTrace();
            successed = false;
        }
        if (!successed) downloadInfo = null;
        return downloadInfo;
    }

    /**
     * Same as getResourcePackage(prid, "Hezi/"): returns the first matching row, or null when none
     * exists or the query fails.
     */
    public static ResourcePackageInfo.ResourcePackage getResourcePackage(String prid) {
        ResourcePackageInfo.ResourcePackage rp = null;
        try {
            rp = ArshowDbManager.dbManager.selector(ResourcePackageInfo.ResourcePackage.class)
                    .where("prid", "=", prid)
                    .and("resType", "=", "Hezi/")
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return rp;
    }

    //删除下载信息表数据
    public static void deleteDownloadInfo(int did) {
        try {
            // Removes every DownloadInfo row with this did; nothing happens when none matches.
            ArshowDbManager.dbManager.delete(DownloadInfo.class, WhereBuilder.b("did", "=", did));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //删除资源包信息表数据及对应的资源文件
    public static void deleteResourcePackage(ResourcePackageInfo.ResourcePackage res) {
        try {
            // The files are removed only after the row delete succeeds, because a DbException
            // skips them. Their path is the resource root plus resourceURI joined by plain
            // concatenation, with no separator inserted.
            ArshowDbManager.dbManager.delete(ResourcePackageInfo.ResourcePackage.class,
                    WhereBuilder.b("prid", "=", res.prid).and("resType", "=", "Hezi/"));
            ArshowIOUtil.forceDelete(new File(ResourceConstant.getResourcePath() +res.resourceURI));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //根据did查找下载信息表
    public static DownloadInfo findDownloadInfo(int did) {
        // Returns null when no row has this did or the query fails; addTask relies on that null to
        // decide whether to create a row.
        DownloadInfo downloadInfo = null;
        try {
            downloadInfo = ArshowDbManager.dbManager.selector(DownloadInfo.class)
                    .where("did", "=", did).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    //解压合子，并存入数据库
    public synchronized void unzipFile(final DownloadInfo info, final SingleDownloadManager.DownloadStatusUpdater listener,
                                       final BaseDownloadTask task) {

        // The install runs in a background AsyncTask and the result is reported to listener, so
        // this method returns at once and synchronized covers only starting the task. The download
        // must be finished, so that info.md5Path exists on disk.
        ArshowLog.e(ResourceManager.class, "---unzipFile---" + info.fileName);

        // Each call starts on a fresh cached thread pool, so separate calls can unzip at the same
        // time.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected synchronized Boolean doInBackground(Void... params) {
                ZipFile zipFile = null;
                try {
                    // Takes the directory of the md5 file, everything before its last separator:
                    // "/d/x.md5" gives "/d". md5Path must contain a separator; otherwise
                    // substring(0, -1) throws an unchecked exception that the IOException handler
                    // does not catch.
                    String zipDir = info.md5Path.substring(0, info.md5Path.lastIndexOf(File.separator));
                    //重命名MD5文件为安卓包文件
                    File zip = new File(zipDir, info.zipName);
                    File md5File = new File(info.md5Path);
                    // The rename keeps the file in the same directory under info.zipName. If it
                    // fails, both names are deleted and the task reports failure.
                    boolean renameTo = md5File.renameTo(zip);
                    if (!renameTo) {
                        ArshowLog.e(ResourceManager.class, renameTo + "---renameTo");
                        ArshowIOUtil.forceDelete(zip);
                        ArshowIOUtil.forceDelete(md5File);
                        return false;
                    }
                    ArshowLog.e(ResourceManager.class, renameTo + "---");
                    //移动重命名的文件
                    FileUtils.moveFileToDirectory(zip, new File(ResourceConstant.HEZI_REAL_PATH), true);
                    // info.fileSavePath must name a readable zip archive at this point; it is also
                    // the file deleted once the install succeeds. moveFileToDirectory creates
                    // HEZI_REAL_PATH if needed, and any IOException it throws ends the task as a
                    // failure.
                    zipFile = new ZipFile(new File(info.fileSavePath));
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    List<? extends ZipEntry> zipEntries = Collections.list(entries);
                    for (ZipEntry entry : zipEntries) {
                        // Directory entries are skipped, since their folders are created by mkdirs
                        // on each file's parent. Entry names are paths relative to HEZI_REAL_PATH,
                        // so "a/b.png" is written to HEZI_REAL_PATH/a/b.png.
                        if (!entry.isDirectory()) {
                            File file = new File(new File(ResourceConstant.HEZI_REAL_PATH), entry.getName());
                            //跳过解压目录之外的条目
                            if (!file.getCanonicalPath().startsWith(
                                    new File(ResourceConstant.HEZI_REAL_PATH).getCanonicalPath() + File.separator)) {
                                continue;
                            }
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            // The stream is closed in finally even when the copy fails. An
                            // IOException still aborts the whole install with false, and files
                            // already written stay in place.
                            FileOutputStream outputStream = new FileOutputStream(file);
                            try {
                                IOUtils.copyLarge(zipFile.getInputStream(entry), outputStream);
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                            }
                        }
                    }

                    // Any earlier package row for this pid is deleted, together with its files at
                    // resourceURI, after the new files are extracted and before the new row is
                    // saved.
                    ResourcePackageInfo.ResourcePackage resourcePackage = getResourcePackage(info.pid, "Hezi/");
                    if (resourcePackage != null) {
                        deleteResourcePackage(resourcePackage);
                    }

                    try {
                        // The new row is marked new and unzipped, and lastTime is stored as
                        // "yyyy-MM-dd HH:mm:ss" text. That zero-padded format lets
                        // getNewResourcePackage sort it as a string in time order.
                        resourcePackage = new ResourcePackageInfo.ResourcePackage();
                        resourcePackage.prid = info.pid;
                        resourcePackage.title = info.fileName;
                        resourcePackage.version = info.version;
                        resourcePackage.path = info.fileSavePath;
                        resourcePackage.thumbImagePath = info.imageSavePath;
                        resourcePackage.activate = info.activate;
                        resourcePackage.resType = info.resType;
                        resourcePackage.lastTime = ArshowDateUtil.getTime("yyyy-MM-dd HH:mm:ss");
                        resourcePackage.isNew = true;
                        resourcePackage.isUnzip = true;
                        resourcePackage.androidSize = info.androidSize;
                        resourcePackage.resourceURI = info.resourceUri;
                        resourcePackage.did = info.did;
                        // The row is saved before the archive and the DownloadInfo row are
                        // removed, so a DbException here leaves both of them in place.
                        ArshowDbManager.dbManager.saveOrUpdate(resourcePackage);
                        //删除压缩包
                        ArshowIOUtil.forceDelete(new File(info.fileSavePath));
                        //删除下载数据
                        ArshowDbManager.dbManager.delete(DownloadInfo.class, WhereBuilder.b("did", "=", info.did));
                        ArshowLog.e(ResourceManager.class, resourcePackage.toString());
                        // isDone is set only on the in-memory object, because the DownloadInfo row
                        // has just been deleted.
                        info.isDone = true;
                    } catch (DbException e) {
                        // A DbException here is logged and the task reports failure.
                        e.printStackTrace();
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ArshowLog.e(ResourceManager.class, e.toString());
                    return false;
                } finally {
                    // The archive is closed whether or not extraction succeeded; a failure to
                    // close is only printed and does not change the result.
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ArshowLog.e(ResourceManager.class, info.isDone + "：info.isDone");
                return true;
            }

            @Override
            protected synchronized void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                if (listener != null) {
                    if (aBoolean) {
                        listener.unzipSuccess(task);
                    } else {

                        listener.unzipFailure(task);
                    }
                }
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Only file names containing "android", in any case, are checked. Returns true when a "Hezi/"
     * package with this prid exists and its stored file name differs: stored resourceURI
     * "Hezi/v1_android.zip" against fileName "v2_android.zip" gives true. Returns false when no
     * package is stored or the names match.
     */
    public static boolean isNewPackage(String fileName, String prid) {
        boolean isNew = false;
        if (fileName.toLowerCase().contains("android")) {
            ResourcePackageInfo.ResourcePackage resourcePackage = getResourcePackage(prid);
            if (resourcePackage != null) {
                String resFileName;
                // The stored name is the part after "Hezi/", or the whole resourceURI when that
                // text is absent.
                if (resourcePackage.resourceURI.contains("Hezi/")) {
                    resFileName = resourcePackage.resourceURI.split("Hezi/")[1];
                } else {
                    resFileName = resourcePackage.resourceURI;
                }
                if (!resFileName.equals(fileName)) {
                    isNew = true;
                }
            }
        }
        return isNew;
    }

    /**
     * Returns the first row matching both prid and resType, or null on no match or a DbException.
     */
    public static ResourcePackageInfo.ResourcePackage getResourcePackage(String prid, String resType) {
        ResourcePackageInfo.ResourcePackage resourcePackage = null;
        try {
            WhereBuilder b = WhereBuilder.b("prid", "=", prid).and("resType", "=", resType);
            resourcePackage = ArshowDbManager.dbManager.selector(ResourcePackageInfo.ResourcePackage.class)
                    .where(b)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return resourcePackage;
    }

    /**
     * Picks the latest package by lastTime descending, with isNew ascending as the tie-breaker.
     * Returns null when no "Hezi/" package exists.
     */
    public static ResourcePackageInfo.ResourcePackage getNewResourcePackage() {
        ResourcePackageInfo.ResourcePackage resourcePackage = null;
        try {
            WhereBuilder b = WhereBuilder.b("resType", "=", "Hezi/");
            resourcePackage = ArshowDbManager.dbManager.selector(ResourcePackageInfo.ResourcePackage.class)
                    .where(b)
                    .orderBy("lastTime", true)
                    .orderBy("isNew")
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return resourcePackage;
    }

    /**
     * Returns true unless saveOrUpdate throws; the call inserts a new row or updates an existing
     * one.
     */
    public static boolean updateResourcePackage(ResourcePackageInfo.ResourcePackage resourcePackage) {
        boolean updateSuccess = true;
        try {
            ArshowDbManager.dbManager.saveOrUpdate(resourcePackage);
        } catch (DbException e) {
            e.printStackTrace();
            updateSuccess = false;
        }
        return updateSuccess;
    }

    /**
     * Removes the whole "Hezi/" folder under the resource root and every package row of that type;
     * DownloadInfo rows are left untouched.
     */
    public static void deleteAllResource() {
        try {
            ArshowIOUtil.forceDelete(new File(ResourceConstant.getResourcePath() + "Hezi/"));
            WhereBuilder b = WhereBuilder.b("resType", "=", "Hezi/");
            ArshowDbManager.dbManager.delete(ResourcePackageInfo.ResourcePackage.class, b);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //更新状态
    public static void updateDownloadInfoStatus(DownloadInfo info) {
        // Writes only the state column of rows with info.did, so other changed fields on info are
        // not saved.
        try {
            ArshowDbManager.dbManager.update(DownloadInfo.class, WhereBuilder.b("did", "=", info.did), new KeyValue("state", info.state));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each unfinished DownloadInfo to a RankListChildInfo in query order; androidSize and
     * version are not copied across. Returns null, not an empty list, when there are no tasks, so
     * callers must check for null.
     */
    public List<RankListInfo.RankListChildInfo> getTask() {
        List<DownloadInfo> downloadInfos = getAllTasks();
        List<RankListInfo.RankListChildInfo> rankListChildInfos = null;
        if (downloadInfos != null && downloadInfos.size() != 0) {
            rankListChildInfos = new ArrayList<>();
            for (DownloadInfo info : downloadInfos) {
                RankListInfo.RankListChildInfo rankListChildInfo = new RankListInfo.RankListChildInfo();
                rankListChildInfo.title = info.fileName;
                rankListChildInfo.thumbImage = info.downloadImageUrl;
                rankListChildInfo.did = info.did;
                rankListChildInfo.md5Path = info.md5Path;
                rankListChildInfo.fileSavePath = info.fileSavePath;
                rankListChildInfo.imageSavePath = info.imageSavePath;
                rankListChildInfo.prid = info.pid;
                rankListChildInfo.androidPath = info.downloadUrl;
                rankListChildInfo.zipName = info.zipName;
                rankListChildInfo.resourceUri = info.resourceUri;
                rankListChildInfo.activated = info.activate;
                rankListChildInfo.resPath = info.resPath;
                rankListChildInfos.add(rankListChildInfo);
            }
        }
        return rankListChildInfos;
    }
}
