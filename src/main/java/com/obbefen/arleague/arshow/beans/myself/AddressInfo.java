/*
 * Response wrapper for a user's shipping addresses. Each AddressChild is both an xUtils table row,
 * keyed by id with a unique index on sid, and a Parcelable for handing one address between
 * components. The stored set and the parcelled set differ: uptime is parcelled but has no column,
 * and id is stored but not parcelled, so a copy rebuilt from a Parcel has id 0.
 */
package com.obbefen.arleague.arshow.beans.myself;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 多条地址的封装类
 */
public class AddressInfo extends ArshowBeans<AddressInfo.AddressChild> {
	/**
	 * 地址列表
	 */
	@Table(name = "AddressChild",
			onCreated = "CREATE UNIQUE INDEX index_address_child ON AddressChild(sid)")
	public static class AddressChild implements Parcelable {
		/**
		 * 收货地址唯一标识
		 */
		@Column(name = "id", isId = true)
		public long id;

		/**
		 * The index created with the table makes sid unique across rows, so inserting a second row
		 * with the same sid is rejected.
		 */
		@Column(name = "sid")
		public String sid;

		/**
		 * 用户ID
		 */
		@Column(name = "aid")
		public String aid;

		/**
		 * 配送信息
		 */
		@Column(name = "eth0")
		public String eth0;

		/**
		 * 收货人电话
		 */
		@Column(name = "eth1")
		public String eth1;

		/**
		 * 邮编
		 */
		@Column(name = "postcode")
		public String postcode;

		/**
		 * 省
		 */
		@Column(name = "province")
		public String province;

		/**
		 * 市
		 */
		@Column(name = "city")
		public String city;

		/**
		 * 区县
		 */
		@Column(name = "county")
		public String county;

		/**
		 * 收货详细地址
		 */
		@Column(name = "address")
		public String address;

		/**
		 * 更新日期
		 */
		public String uptime;

		/**
		 * 是否为默认
		 */
		@Column(name = "isDefault")
		public boolean isDefault;

		/**
		 * 是否选择
		 */
		@Column(name = "isSelected")
		public boolean isSelected;

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes ten strings, then two flag bytes; this order is the contract with the Parcel
		 * constructor.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.sid);
			dest.writeString(this.aid);
			dest.writeString(this.eth0);
			dest.writeString(this.eth1);
			dest.writeString(this.postcode);
			dest.writeString(this.province);
			dest.writeString(this.city);
			dest.writeString(this.county);
			dest.writeString(this.address);
			dest.writeString(this.uptime);
			// Each boolean is stored as one byte, 1 for true and 0 for false; the constructor maps
			// any nonzero byte back to true.
			dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
			dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
		}

		public AddressChild() {
		}

		/**
		 * Reads in writeToParcel's order, from sid first to isSelected last; id is not read and
		 * stays 0.
		 */
		protected AddressChild(Parcel in) {
			this.sid = in.readString();
			this.aid = in.readString();
			this.eth0 = in.readString();
			this.eth1 = in.readString();
			this.postcode = in.readString();
			this.province = in.readString();
			this.city = in.readString();
			this.county = in.readString();
			this.address = in.readString();
			this.uptime = in.readString();
			this.isDefault = in.readByte() != 0;
			this.isSelected = in.readByte() != 0;
		}

		public static final Parcelable.Creator<AddressChild> CREATOR = new Parcelable.Creator<AddressChild>() {
			@Override
			public AddressChild createFromParcel(Parcel source) {
				return new AddressChild(source);
			}

			@Override
			public AddressChild[] newArray(int size) {
				return new AddressChild[size];
			}
		};
	}
}
