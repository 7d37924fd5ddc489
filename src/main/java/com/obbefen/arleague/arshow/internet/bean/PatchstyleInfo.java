/*
 * Holds one patchstyle entry as String fields with getters and setters: pid, name, imagepath, num
 * and uptime.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class PatchstyleInfo {
	private String pid;
	private String name;
	private String imagepath;
	/**
	 * num is a string, so parse it before using it as a count.
	 */
	private String num;
	private String uptime;
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
}
