/*
 * Models a downloadable resource package both as an element of a network response and as a
 * database row. xUtils annotations map ResourcePackage to the ResourcePackage table, and the
 * onCreated statement creates a unique index on resourceURI, so two rows cannot share the same
 * non-null URI. Only fields marked @Column are stored; isEdit, isSelected, upgrade and
 * resourceUpgrade live only in memory. The class also implements Parcelable, writing a subset of
 * its fields in a fixed order that the Parcel constructor reads back in the same order.
 */
package com.obbefen.arleague.arshow.beans.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.mvp.bean.ResourceUpgrade;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 找资源
 */
public class ResourcePackageInfo extends ArshowBeans<ResourcePackageInfo.ResourcePackage> {
    /**
     * 资源包, 以resourceURI唯一索引存入数据库
     */
    @Table( name = "ResourcePackage", onCreated = "CREATE UNIQUE INDEX index_ResourcePackage ON ResourcePackage(resourceURI)" )
    public static class ResourcePackage implements Parcelable {
        /**
         * 操作数据库表中的实体主键
         */
        @Column( name = "id", isId = true, autoGen = true )
        public long id;
        /**
         * 下载路径: 图片压缩文件的下载地址
         */
        @Column( name = "path" )
        public String path;
        /**
         * 压缩文件大小
         */
        @Column( name = "androidSize" )
        public String androidSize;
        /**
         * 资源的类型: 区别AR资源和产品资源包
         * 1: 单图资源包
         * 2: 视频资源包
         */
        @Column( name = "resType" )
        public String resType;
        /**
         * 描述信息
         */
        @Column( name = "message" )
        public String message;
        /**
         * 标题
         */
        @Column( name = "title" )
        public String title;
        /**
         * 实体id
         */
        @Column( name = "did" )
        public int did;
        /**
         * 资源标识
         */
        @Column( name = "prid" )
        public String prid;
        /**
         * 记录最后一次激活资源包的时间
         */
        @Column( name = "lastTime" )
        public String lastTime;
        /**
         * 版本号
         */
        @Column( name = "version" )
        public String version;
        /**
         * Stored in the table but not written to the parcel, so a copy rebuilt from a parcel reads
         * false here.
         */
        @Column( name = "oldVersion" )
        public boolean oldVersion;

        /**
         * 标识: 区别编辑状态,默认false
         */
        public boolean isEdit;
        /**
         * 标识: 区别选中状态,默认false
         */
        public boolean isSelected;

        /**
         * 激活状态
         */
        @Column( name = "activate" )
        public int activate;
        /**
         * 是否有更新 默认false
         */
        public boolean upgrade;
        /**
         * 是否已解压 (默认false)
         */
        @Column( name = "isUnzip" )
        public boolean isUnzip;
        /**
         * (保留字段)
         */
        @Column( name = "spare1" )
        public String spare1;
        /**
         * (保留字段)
         */
        @Column( name = "spare2" )
        public String spare2;
        /**
         * (保留字段)
         */
        @Column( name = "spare3" )
        public String spare3;
        /**
         * Stored in the table and parceled as one byte; it defaults to false.
         */
        @Column( name = "isNew" )
        public boolean isNew;
        /**
         * 更新信息
         */
        public ResourceUpgrade.ResourceUpgradeInfo resourceUpgrade;
        /**
         * 缩略图路径
         */
        @Column( name = "thumbImagePath" )
        public String thumbImagePath;

        /**
         * 每一个资源包的下载标示, 作为唯一标示
         */
        @Column( name = "resourceURI" )
        public String resourceURI;

        /**
         * Returns 0 since no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eighteen values. oldVersion, isEdit, isSelected, upgrade and resourceUpgrade are
         * left out, so a copy rebuilt from a parcel holds false or null for them. New fields must
         * be appended here and read back at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.androidSize);
            dest.writeString(this.resType);
            dest.writeString(this.message);
            dest.writeString(this.title);
            dest.writeString(this.prid);
            dest.writeString(this.lastTime);
            dest.writeString(this.version);
            // Each flag goes out as one byte, 1 for true and 0 for false, which matches the
            // readByte() != 0 test in the constructor.
            dest.writeByte(this.isUnzip ? ( byte ) 1 : ( byte ) 0);
            dest.writeByte(this.isNew ? ( byte ) 1 : ( byte ) 0);
            dest.writeString(this.thumbImagePath);
            dest.writeString(this.resourceURI);
            dest.writeInt(this.activate);
            dest.writeInt(this.did);
            // The database key travels as a long, so a parceled copy keeps the same id value.
            dest.writeLong(this.id);
            dest.writeString(this.spare1);
            dest.writeString(this.spare2);
            dest.writeString(this.spare3);
        }

        /**
         * Leaves every field at its Java default: id and the other numbers 0, strings null, flags
         * false.
         */
        public ResourcePackage() {
        }

        /**
         * Reads in exactly the writeToParcel order. Reading did before activate, for example,
         * would swap those two ints.
         */
        protected ResourcePackage(Parcel in) {
            this.path = in.readString();
            this.androidSize = in.readString();
            this.resType = in.readString();
            this.message = in.readString();
            this.title = in.readString();
            this.prid = in.readString();
            this.lastTime = in.readString();
            this.version = in.readString();
            // Any nonzero byte counts as true, so the 1 written for true comes back as true.
            this.isUnzip = in.readByte() != 0;
            this.isNew = in.readByte() != 0;
            this.thumbImagePath = in.readString();
            this.resourceURI = in.readString();
            this.activate = in.readInt();
            this.did = in.readInt();
            this.id = in.readLong();
            this.spare1 = in.readString();
            this.spare2 = in.readString();
            this.spare3 = in.readString();
        }

        /**
         * Android finds this public static CREATOR field to rebuild ResourcePackage objects and
         * arrays from a parcel.
         */
        public static final Parcelable.Creator<ResourcePackage> CREATOR = new Parcelable.Creator<ResourcePackage>() {
            @Override
            public ResourcePackage createFromParcel(Parcel source) {
                return new ResourcePackage(source);
            }

            @Override
            public ResourcePackage[] newArray(int size) {
                return new ResourcePackage[size];
            }
        };
    }
}
