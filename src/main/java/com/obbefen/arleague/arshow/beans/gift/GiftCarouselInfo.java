/*
 * Response wrapper for gift carousel entries, each giving an image path, SAID, scheme and type.
 */
package com.obbefen.arleague.arshow.beans.gift;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class GiftCarouselInfo extends ArshowBeans<GiftCarouselInfo.GiftCarouse> {

	public class GiftCarouse {
		public String imgPath;
		public String SAID;
		public String scheme;
		public String type;
	}

}
