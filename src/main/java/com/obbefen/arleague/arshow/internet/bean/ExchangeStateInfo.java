/*
 * Holds one exchange state entry as String fields with getters and setters: the esid, icon, name,
 * score and uptime.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class ExchangeStateInfo {
	private String esid;
	private String icon;
	private String name;
	/**
	 * score is a string, so parse it before any arithmetic.
	 */
	private String score;
	private String uptime;
	public String getEsid() {
		return esid;
	}
	public void setEsid(String esid) {
		this.esid = esid;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
}
