/*
 * Holds one sign-in record, its sid, the userid and the sindate, all as Strings with getters and
 * setters.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class SignInInfo {
	private String sid;
	private String userid;
	private String sindate;
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getSindate() {
		return sindate;
	}
	public void setSindate(String sindate) {
		this.sindate = sindate;
	}
}
