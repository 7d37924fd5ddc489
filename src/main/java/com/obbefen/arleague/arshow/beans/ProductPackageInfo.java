/*
 * Server response listing product packages, whose entries carry download, version and display
 * details plus local file-handling flags. Each entry is Parcelable: writeToParcel flattens its
 * fields, and the Parcel constructor, reached through CREATOR, rebuilds them in the same sequence,
 * so entries can travel in Intents or Bundles.
 */
package com.obbefen.arleague.arshow.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPackageInfo extends ArshowBeans<ProductPackageInfo.ProductPackageChildInfo> {
	
	/**
	 * Static nested class, so it can be created without a ProductPackageInfo.
	 */
	public static class ProductPackageChildInfo implements Parcelable {

		public String androidPath; // Android下载地址
		public String androidSize; // Android安装包大小
		public String androidTryPath; // Android体验包下载地址
		public String downloadCount; // 下载次数
		public String message; // 产品描述
		public String title; // 产品名称
		public String version; // 产品版本号
		public String thumbImage; // 缩略图
		public String prid; // 产品ID
		public String resType; // 0.内置，1.外置

		public String uptime; // 产品更新时间

		/*********************** 文件处理时需要的属性 ***********************/
		public boolean isEdit;
		public boolean isSelected;
		public boolean isUnzip; // 是否已解压
		public boolean isNew;

		@Override
		public int describeContents() {
			// 0 means the parcel holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order is not the declaration order (prid and uptime come before version;
			// thumbImage and resType come last). The Parcel constructor must read the exact same
			// sequence, and any new field must be added at the same spot in both methods.
			dest.writeString(this.androidPath);
			dest.writeString(this.androidSize);
			dest.writeString(this.androidTryPath);
			dest.writeString(this.downloadCount);
			dest.writeString(this.message);
			dest.writeString(this.title);
			dest.writeString(this.prid);
			dest.writeString(this.uptime);
			dest.writeString(this.version);
			// Each boolean is written as one byte, 1 for true and 0 for false, and is read back as
			// true for any non-zero byte.
			dest.writeByte(isEdit ? (byte) 1 : (byte) 0);
			dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
			dest.writeByte(isUnzip ? (byte) 1 : (byte) 0);
			dest.writeByte(isNew ? (byte) 1 : (byte) 0);
			dest.writeString(this.thumbImage);
			dest.writeString(this.resType);
		}

		public ProductPackageChildInfo() {
		}

		protected ProductPackageChildInfo(Parcel in) {
			this.androidPath = in.readString();
			this.androidSize = in.readString();
			this.androidTryPath = in.readString();
			this.downloadCount = in.readString();
			this.message = in.readString();
			this.title = in.readString();
			this.prid = in.readString();
			this.uptime = in.readString();
			this.version = in.readString();
			this.isEdit = in.readByte() != 0;
			this.isSelected = in.readByte() != 0;
			this.isUnzip = in.readByte() != 0;
			this.isNew = in.readByte() != 0;
			this.thumbImage = in.readString();
			this.resType = in.readString();
		}

		public static final Creator<ProductPackageChildInfo> CREATOR = new Creator<ProductPackageChildInfo>() {
			@Override
			public ProductPackageChildInfo createFromParcel(Parcel source) {
				return new ProductPackageChildInfo(source);
			}

			@Override
			public ProductPackageChildInfo[] newArray(int size) {
				return new ProductPackageChildInfo[size];
			}
		};
	}
}
