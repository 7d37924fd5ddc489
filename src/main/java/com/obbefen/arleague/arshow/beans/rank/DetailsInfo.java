/*
 * Models one detail record as DetailsChild, which extends ResourceDownloadInfo.DownloadHolderInfo
 * with twenty-seven extra string fields and is bound into ArshowBeans. Parcel support is layered.
 * The protected Parcel constructor lets the superclass read its own part first and then reads the
 * added strings. writeToParcel writes the superclass part first and then the same strings in the
 * same order. CREATOR turns a Parcel back into a DetailsChild through that constructor.
 */
package com.obbefen.arleague.arshow.beans.rank;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo;

public class DetailsInfo extends ArshowBeans<DetailsInfo.DetailsChild> {

    /**
     * Every added field is a String, stock and num included, so numeric values must be parsed. An
     * unset field is parceled as null and read back as null.
     */
    public static class DetailsChild extends ResourceDownloadInfo.DownloadHolderInfo {
        public DetailsChild()
        {
        }
        /**
         * The super(in) call must stay first, both because Java requires it and because the
         * superclass data sits at the front of the Parcel.
         */
        protected DetailsChild(Parcel in)
        {
            super(in);
            this.mid = in.readString();
            this.bid = in.readString();
            this.androidTryPath = in.readString();
            this.mname = in.readString();
            this.bname = in.readString();
            this.showImage = in.readString();
            this.photo = in.readString();
            this.path = in.readString();
            this.context = in.readString();
            this.introduce = in.readString();
            this.tipcount = in.readString();
            this.treadcount = in.readString();
            this.clickcount = in.readString();
            this.androidTrySize = in.readString();
            this.details = in.readString();
            this.freight = in.readString();
            this.ppid = in.readString();
            this.name = in.readString();
            this.uptime = in.readString();
            this.sid = in.readString();
            this.proName = in.readString();
            this.proIcon = in.readString();
            this.sellPrice = in.readString();
            this.originalPrice = in.readString();
            this.num = in.readString();
            // stock is text here, unlike the int stock in OrderPay, so copying between the two
            // needs a conversion.
            this.stock = in.readString();
            this.sellingType = in.readString();
        }

        /**
         * Returning 0 declares no special contents, such as file descriptors, for this object.
         */
        @Override
        public int describeContents()
        {
            return 0;
        }

        public String mid;
        public String bid;// 模板id
        public String androidTryPath;
        public String mname;
        public String bname;
        public String showImage;
        public String photo;
        public String path;//动态图片

        public String context;//描述
        public String introduce;//介绍
        public String tipcount;
        public String treadcount;

        public String clickcount;
        public String androidTrySize;
        public String details;//详情
        public String freight;
        public String ppid;
        public String name;
        public String uptime;
        public String sid;

        public String proName;//产品名称

        public String proIcon;//图标Url

        public String sellPrice;
        public String originalPrice;
        public String num;
        public String stock;
        public String sellingType;

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writing the superclass part first matches the Parcel constructor, which calls
            // super(in) before its own reads; reversing either side misaligns every string.
            super.writeToParcel(dest, flags);
            dest.writeString(this.mid);
            dest.writeString(this.bid);
            dest.writeString(this.androidTryPath);
            dest.writeString(this.mname);
            dest.writeString(this.bname);
            dest.writeString(this.showImage);
            dest.writeString(this.photo);
            dest.writeString(this.path);
            dest.writeString(this.context);
            dest.writeString(this.introduce);
            dest.writeString(this.tipcount);
            dest.writeString(this.treadcount);
            dest.writeString(this.clickcount);
            dest.writeString(this.androidTrySize);
            dest.writeString(this.details);
            dest.writeString(this.freight);
            dest.writeString(this.ppid);
            dest.writeString(this.name);
            dest.writeString(this.uptime);
            dest.writeString(this.sid);
            dest.writeString(this.proName);
            dest.writeString(this.proIcon);
            dest.writeString(this.sellPrice);
            dest.writeString(this.originalPrice);
            dest.writeString(this.num);
            dest.writeString(this.stock);
            dest.writeString(this.sellingType);
        }

        /**
         * Parcel looks up this static field on DetailsChild to rebuild instances of this subclass.
         */
        public static final Parcelable.Creator<DetailsChild> CREATOR = new Parcelable.Creator<DetailsChild>()
        {


            @Override
            public DetailsChild createFromParcel(Parcel source)
            {
                return new DetailsChild(source);
            }

            @Override
            public DetailsChild[] newArray(int size)
            {
                return new DetailsChild[size];
            }
        };
    }
}
