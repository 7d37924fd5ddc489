/*
 * Request parameters that add nothing to the paging fields inherited from PageParamInfo.
 */
package com.obbefen.arleague.arshow.beans.gift.saturday;

import com.obbefen.arleague.arshow.beans.requestparameter.PageParamInfo;

public class SaturdayParameterInfo extends PageParamInfo {

	public SaturdayParameterInfo() {
		super();
	}
}
