/*
 * Holds one fan relation as String fields with getters and setters: three ids plus name, photo,
 * uptime and type.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class FansInfo {
	/**
	 * fid, userId and fansId are three independent values, and nothing here ties them together.
	 */
	private String fid;
	private String userId;
	private String fansId;
	private String name;
	private String photo;
	private String uptime;
	private String type;
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFansId() {
		return fansId;
	}
	public void setFansId(String fansId) {
		this.fansId = fansId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
