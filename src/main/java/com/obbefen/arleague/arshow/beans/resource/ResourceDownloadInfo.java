/*
 * Describes one resource package queued for download, carried as the element type of an
 * ArshowBeans response through the nested DownloadHolderInfo. DownloadHolderInfo implements
 * Parcelable so it can pass between Android components. writeToParcel writes its fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, with CREATOR joining the
 * two. The static state_high gives the value 1 for the download switch.
 */
package com.obbefen.arleague.arshow.beans.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

/**
 * 资源包下载对象定义
 */
public class ResourceDownloadInfo extends ArshowBeans<ResourceDownloadInfo.DownloadHolderInfo> {

    /**
     * 下载依赖的临时对象
     */
    public static class DownloadHolderInfo implements Parcelable {
        /**
         * 下载开关 开启
         */
        public static final int state_high = 1;
        /**
         * 实体id
         */
        public int did;
        /**
         * 标识
         */
        public String prid;
        /**
         * 标识
         */
        public String pid;
        /**
         * 下载开关
         */
        public int state;
        /**
         * 激活状态 定义: 0 未激活,1 已经激活
         */
        public int activated;
        /**
         * 位于集合中的角标
         */
        public int position;
        /**
         * 下载路径
         */
        public String androidPath;
        /**
         * 资源名称
         */
        public String title;
        /**
         * 压缩文件大小
         */
        public String androidSize;
        /**
         * 图片保存路径
         */
        public String imageSavePath;
        /**
         * 文件保存路径
         */
        public String fileSavePath;
        /**
         * 保存资源包的唯一标识
         */
        public String resourceUri;
        /**
         * 压缩包名称
         */
        public String zipName;

        /**
         * 资源路径
         */
        public String resPath;
        /**
         * 记录MD5下载的路径
         */
        public String md5Path;

        /**
         * 版本号
         */
        public String version;

        /**
         * Thumbnail reference; it is parceled right after title.
         */
        public String thumbImage;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes sixteen values in a fixed order, mixing strings and ints. state is not written,
         * so a copy rebuilt from a parcel has state 0. Any new field must be appended here and
         * read at the same position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.prid);
            dest.writeString(this.pid);
            dest.writeString(this.androidPath);
            dest.writeString(this.androidSize);
            dest.writeString(this.title);
            dest.writeString(this.thumbImage);
            dest.writeString(this.version);
            // activated and position are the first two ints in the stream. The reader must call
            // readInt at exactly these positions, or every later value shifts.
            dest.writeInt(this.activated);
            dest.writeInt(this.position);
            dest.writeString(this.imageSavePath);
            dest.writeString(this.fileSavePath);
            dest.writeString(this.resourceUri);
            dest.writeString(this.md5Path);
            dest.writeInt(this.did);
            dest.writeString(this.zipName);
            dest.writeString(this.resPath);
        }

        public DownloadHolderInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. Reading androidSize
         * before androidPath, for example, would swap the two strings.
         */
        protected DownloadHolderInfo(Parcel in) {
            this.prid = in.readString();
            this.pid = in.readString();
            this.androidPath = in.readString();
            this.androidSize = in.readString();
            this.title = in.readString();
            this.thumbImage = in.readString();
            this.version = in.readString();
            this.activated = in.readInt();
            this.position = in.readInt();
            this.imageSavePath = in.readString();
            this.fileSavePath = in.readString();
            this.resourceUri = in.readString();
            this.md5Path = in.readString();
            this.did = in.readInt();
            this.zipName = in.readString();
            this.resPath = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild DownloadHolderInfo objects
         * and arrays from a parcel.
         */
        public static final Parcelable.Creator<DownloadHolderInfo> CREATOR = new Parcelable.Creator<DownloadHolderInfo>() {
            @Override
            public DownloadHolderInfo createFromParcel(Parcel source) {
                return new DownloadHolderInfo(source);
            }

            @Override
            public DownloadHolderInfo[] newArray(int size) {
                return new DownloadHolderInfo[size];
            }
        };
    }
}
