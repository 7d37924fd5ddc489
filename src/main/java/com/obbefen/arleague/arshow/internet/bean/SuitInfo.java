/*
 * Plain data holder for four String properties with getters and setters only; nothing is validated
 * and unset fields read as null.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class SuitInfo {
	private String sid;
	private String brand;
	/**
	 * parentid is only stored; no link to another record is resolved here.
	 */
	private String parentid;
	private String uptime;
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	
	
}
