/*
 * Holds one integral record as String fields with getters and setters: its ids, the num amount,
 * the sindate and a type.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class IntegralInfo {
	private String integralid;
	private String userid;
	/**
	 * num is text, so parse it before summing records.
	 */
	private String num;
	private String sindate;
	private String type;
	public String getIntegralid() {
		return integralid;
	}
	public void setIntegralid(String integralid) {
		this.integralid = integralid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getSindate() {
		return sindate;
	}
	public void setSindate(String sindate) {
		this.sindate = sindate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
