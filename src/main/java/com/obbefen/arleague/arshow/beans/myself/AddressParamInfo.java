/*
 * Request parameters for address calls: sid identifies the address, eth0 and eth1 carry delivery
 * details, then postcode, province, city, county and detailed address.
 */
package com.obbefen.arleague.arshow.beans.myself;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

/**
 * 地址请求的相关参数
 */
public class AddressParamInfo extends ParamInfo {
	public String sid;

	public String eth0;

	/**
	 * 配送电话
	 */
	public String eth1;

	/**
	 * 邮编
	 */
	public String postcode;

	/**
	 * 省
	 */
	public String province;

	/**
	 * 市
	 */
	public String city;

	/**
	 * 区县
	 */
	public String county;

	/**
	 * 详细地址
	 */
	public String address;
}
