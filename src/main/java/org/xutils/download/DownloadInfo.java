package org.xutils.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 资源包下载任务, 存在xUtils数据库的download表中; SingleDownloadManager按did找任务.
 */
@Table(name = "download")
public class DownloadInfo {

    /**
     * The database assigns id when the row is first saved; until then it is 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    public long id;
    /**
     * 下载任务id: FileDownloader按下载地址和保存路径生成
     */
    @Column(name = "did")
    public int did;
    /**
     * 资源标识(产品的prid)
     */
    @Column(name = "pid")
    public String pid;
    /**
     * 下载状态: FileDownloadStatus的值; DownloadService的任务为DownloadState的值
     */
    @Column(name = "state")
    public int state;
    /**
     * 资源名称
     */
    @Column(name = "fileName")
    public String fileName;
    /**
     * 压缩包的保存路径
     */
    @Column(name = "fileSavePath")
    public String fileSavePath;
    /**
     * 缩略图的保存路径
     */
    @Column(name = "imageSavePath")
    public String imageSavePath;
    /**
     * 资源包的唯一标识, 例如 "Hezi/abc"
     */
    @Column(name = "resourceUri")
    public String resourceUri;
    /**
     * 压缩包的下载地址
     */
    @Column(name = "downloadUrl")
    public String downloadUrl;
    /**
     * 缩略图的下载地址
     */
    @Column(name = "downloadImageUrl")
    public String downloadImageUrl;
    /**
     * FileDownloader下载压缩包时的保存路径(文件名由下载地址算出)
     */
    @Column(name = "md5Path")
    public String md5Path;
    /**
     * 资源目录: 缩略图保存路径去掉扩展名
     */
    @Column(name = "resPath")
    public String resPath;
    /**
     * 压缩包文件名, 例如 "abc.zip"
     */
    @Column(name = "zipName")
    public String zipName;
    @Column(name = "version")
    public String version;
    /**
     * 资源类型, 例如 "Hezi/"
     */
    @Column(name = "resType")
    public String resType;
    /**
     * 压缩包大小, 例如 "4.92M"
     */
    @Column(name = "androidSize")
    public String androidSize;
    /**
     * 激活状态: 0 未激活, 1 已激活
     */
    @Column(name = "activate")
    public int activate;
    /**
     * 是否已下载完(并解压)
     */
    @Column(name = "isDone")
    public boolean isDone;
    /**
     * 压缩包总字节数, 已下载字节数
     */
    @Column(name = "fileLength")
    public long fileLength;
    /**
     * Downloaded bytes of the zip package, counted against fileLength; for example, 2,460,000 of
     * 4,920,000 is half done.
     */
    @Column(name = "progress")
    public long progress;
    @Column(name = "autoResume")
    public boolean autoResume;
    @Column(name = "autoRename")
    public boolean autoRename;
    /**
     * 下载速度, 例如 "120 KB/s"
     */
    public String downloadSpeed;
    /**
     * 在列表中的位置
     */
    public int pos;

    /**
     * Prints only the fields useful for identifying a task; the image, size and path details are
     * left out.
     */
    @Override
    public String toString() {
        return "DownloadInfo{did=" + did + ", pid=" + pid + ", state=" + state + ", fileName=" + fileName + ", downloadUrl=" + downloadUrl
                + ", fileSavePath=" + fileSavePath + ", isDone=" + isDone + "}";
    }
}
