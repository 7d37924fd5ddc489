/*
 * Push message payload made of two strings, what and prid, made Parcelable so it can be carried
 * between Android components.
 */
package com.obbefen.arleague.arshow.beans.jpush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送的消息内容
 */
public class JPushInfo implements Parcelable {
	public String what;

	public String prid;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.what);
		dest.writeString(this.prid);
	}

	public JPushInfo() {
	}

	protected JPushInfo(Parcel in) {
		this.what = in.readString();
		this.prid = in.readString();
	}

	public static final Parcelable.Creator<JPushInfo> CREATOR = new Creator<JPushInfo>() {
		@Override
		public JPushInfo createFromParcel(Parcel source) {
			return new JPushInfo(source);
		}

		@Override
		public JPushInfo[] newArray(int size) {
			return new JPushInfo[size];
		}
	};
}
