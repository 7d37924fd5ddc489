/*
 * Describes a product list whose entries can travel between components as Parcelables. Each entry
 * can turn itself into a DownloadInfo for its package, and the list itself is typed through
 * ArshowBeans.
 */
package com.obbefen.arleague.arshow.beans.rank;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;
import com.obbefen.arleague.arshow.modelviewpresenter.bean.DownloadInfo;

/**
 * 排行、搜索的产品列表 (product_findProduct)
 */
public class RankListInfo extends ArshowBeans<RankListInfo.RankListChildInfo> {

    /**
     * 列表中的一个产品. 下载用的字段来自DownloadHolderInfo, 父类的数据在Parcel中排在前面.
     */
    public static class RankListChildInfo extends ResourceDownloadInfo.DownloadHolderInfo {
        /**
         * 介绍
         */
        public String introduce;
        /**
         * 品牌名称
         */
        public String bname;
        /**
         * 点赞数
         */
        public String clickcount;
        /**
         * 激活数
         */
        public int activateCount;

        public RankListChildInfo() {
        }

        /**
         * Fields must be read in the order writeToParcel writes them, after super has consumed the
         * parent's data; reordering either side shifts every later value.
         */
        protected RankListChildInfo(Parcel in) {
            super(in);
            this.introduce = in.readString();
            this.bname = in.readString();
            this.clickcount = in.readString();
            this.activateCount = in.readInt();
        }

        /**
         * 记下商品图、下载包和解压目录的路径，生成下载包的下载信息
         */
        public DownloadInfo generateDownloadInfo(String thumbPath, String packagePath, String dirName) {
            // These three paths are stored on the item itself, so the item keeps them after the
            // DownloadInfo is built.
            imageSavePath = thumbPath;
            fileSavePath = packagePath;
            resPath = dirName;
            DownloadInfo downloadInfo = new DownloadInfo();
            // androidPath becomes the download url, which DownloadManager uses as its key, so two
            // items with the same androidPath share one entry there.
            downloadInfo.downloadUrl = androidPath;
            downloadInfo.savePath = packagePath;
            // position is copied so that a download update can be matched back to its row in the
            // list.
            downloadInfo.position = position;
            return downloadInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.introduce);
            dest.writeString(this.bname);
            dest.writeString(this.clickcount);
            dest.writeInt(this.activateCount);
        }

        /**
         * Android looks up this static CREATOR to rebuild items from a Parcel, using the
         * constructor above.
         */
        public static final Parcelable.Creator<RankListChildInfo> CREATOR = new Parcelable.Creator<RankListChildInfo>() {
            @Override
            public RankListChildInfo createFromParcel(Parcel source) {
                return new RankListChildInfo(source);
            }

            @Override
            public RankListChildInfo[] newArray(int size) {
                return new RankListChildInfo[size];
            }
        };
    }
}
