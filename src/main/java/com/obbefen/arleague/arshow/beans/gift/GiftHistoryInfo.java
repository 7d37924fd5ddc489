/*
 * Response wrapper for gift redemption history; each GiftHistory entry holds name, image path,
 * ids, score, quantity, price, time, shipping details, an int state and a total score.
 */
package com.obbefen.arleague.arshow.beans.gift;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class GiftHistoryInfo extends ArshowBeans<GiftHistoryInfo.GiftHistory> {

	public class GiftHistory {

		public String name;
		public String path;
		public String eid;
		public String score;
		public String num;
		public String price;
		public String uptime;
		public String information;
		public String express;
		public String courierNumber;

		public int state;
		public String totalScore;
		public String aid;
	}

}
