/*
 * Holds the JSON saved for the detail screen as an ArshowBeans typed to DetailsChild. Each entry
 * adds product, pricing and counter fields to the download state it inherits from
 * DownloadHolderInfo.
 */
package com.obbefen.arleague.arshow.beans.detail;

import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.resource.ResourceDownloadInfo.DownloadHolderInfo;

/**
 * 详细界面保存的json属性值
 */
public class DetailsInfo extends ArshowBeans<DetailsInfo.DetailsChild> {

	/**
	 * Every field is a String, so prices, stock, sizes and counts stay as text here and any
	 * arithmetic needs parsing first.
	 */
	public static class DetailsChild extends DownloadHolderInfo {
		public String proIcon;
		public String num;
		public String bname;
		public String androidTrySize;
		public String proName;
		public String context;
		public String stock;
		public String uptime;
		public String sellPrice;
		public String sellingType;
		public String sid;
		public String ppid;
		public String mname;
		public String path;
		public String androidTryPath;
		public String details;
		public String mid;
		public String introduce;
		public String originalPrice;
		public String clickcount;
		public String name;
		public String bid;
		public String treadcount;
		public String photo;
		public String showImage;
		public String freight;
		public String tipcount;
	}
}
