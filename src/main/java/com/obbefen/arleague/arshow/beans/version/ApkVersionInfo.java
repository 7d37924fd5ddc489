package com.obbefen.arleague.arshow.beans.version;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class ApkVersionInfo extends ArshowBeans<ApkVersionInfo.ApkVersion> {

    @Table(name = "ApkVersion", onCreated = "CREATE UNIQUE INDEX index_ApkVersion ON ApkVersion(apkUrl)")
    public static class ApkVersion implements Parcelable {
        @Column(name = "id", isId = true, autoGen = true)
        public int id;//本地记录id
        public String downloadCount;//Apk下载次数
        @Column(name = "apkUrl")
        public String apkUrl;//用户获取最新版app url
        public String vid;//用户Apk版本号
        @Column(name = "code")
        public String code;//用户Apk版本号
        @Column(name = "name")
        public String name;//用户Apk版本名称
        @Column(name = "message")
        public String message;//本apk更新内容
        public String uptime;
        public String minimumCode;//最低兼容版本号
        public String savePath;//apk保存在本地路径

        /**
         * An explicit no-argument constructor is needed because declaring the Parcel constructor
         * removes the implicit default one.
         */
        public ApkVersion() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the nine string fields in a fixed order that the Parcel constructor must read
         * back the same way. id is not written, so a copy rebuilt from the Parcel has id 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.apkUrl);
            dest.writeString(this.code);
            dest.writeString(this.downloadCount);
            dest.writeString(this.message);
            dest.writeString(this.minimumCode);
            dest.writeString(this.name);
            dest.writeString(this.uptime);
            dest.writeString(this.vid);
            dest.writeString(this.savePath);
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
         * would shift each value into the wrong field.
         */
        protected ApkVersion(Parcel in) {
            this.apkUrl = in.readString();
            this.code = in.readString();
            this.downloadCount = in.readString();
            this.message = in.readString();
            this.minimumCode = in.readString();
            this.name = in.readString();
            this.uptime = in.readString();
            this.vid = in.readString();
            this.savePath = in.readString();
        }

        /**
         * Android finds this static CREATOR by name and uses it to rebuild single ApkVersion
         * objects and arrays of them from a Parcel.
         */
        public static final Parcelable.Creator<ApkVersion> CREATOR = new Parcelable.Creator<ApkVersion>() {
            @Override
            public ApkVersion createFromParcel(Parcel source) {
                return new ApkVersion(source);
            }

            @Override
            public ApkVersion[] newArray(int size) {
                return new ApkVersion[size];
            }
        };
    }
}
