/*
 * Device details carried alongside the inherited paging fields; imsi defaults to an empty string,
 * and every other field here defaults to null.
 */
package com.obbefen.arleague.arshow.beans;

import com.obbefen.arleague.arshow.beans.requestparameter.PageParamInfo;

public class DeviceParamInfo extends PageParamInfo {

	public String imei;
	public String imsi = "";
	public String system;
	public String CPU;
	public String brandModel;
	public String resolution;
	public String IP;
	public String operators;
	public String language;
	public String deviceID;
	public String registerID;
}
