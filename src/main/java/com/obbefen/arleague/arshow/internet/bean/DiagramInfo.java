/*
 * Plain data holder for one record of nine String properties, each with a getter and setter and no
 * logic, validation or defaults; unset fields read as null.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class DiagramInfo {
	private String did;
	private String iconPath;
	private String name;
	private String context;
	/**
	 * The count fields are kept as text, so anything needing their numeric value must parse them
	 * itself and cope with null or non-numeric input.
	 */
	private String commentcount;
	private String tipcount;
	private String treadcount;
	private String clickcount;
	/**
	 * uptime is stored exactly as given; no format is checked or enforced here.
	 */
	private String uptime;
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getIconPath() {
		return iconPath;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	
	public String getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public String getTipcount() {
		return tipcount;
	}
	public void setTipcount(String tipcount) {
		this.tipcount = tipcount;
	}
	public String getTreadcount() {
		return treadcount;
	}
	public void setTreadcount(String treadcount) {
		this.treadcount = treadcount;
	}
	public String getClickcount() {
		return clickcount;
	}
	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	
	
}
