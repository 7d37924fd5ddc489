/*
 * Holds one activity record as String fields, each with a getter and a setter. The record covers
 * author details, title and text, image and video locations, four counters, and type, status and
 * attribute values. Nothing here checks or converts a value.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class ActivitiesInfo {
	/**
	 * aid and userId are separate fields, and setting one never updates the other.
	 */
	private String aid;
	private String userId;
	private String username;
	private String iconpath;
	private String title;
	private String context;
	private String uptime;
	private String photo;
	/**
	 * imageSize is stored as text and is not parsed here.
	 */
	private String imageSize;
	private String imagepath;
	/**
	 * All counters, commentcount here and tipcount, treadcount and clickcount below, are strings.
	 * Compare them as numbers only after parsing, since as text "10" sorts before "9".
	 */
	private String commentcount;
	private String videourl;
	/**
	 * imageThumbPath and clientImageThumbPath are independent, so setting one leaves the other
	 * unchanged.
	 */
	private String imageThumbPath;
	private String clientImageThumbPath;
	/**
	 * type, status and attribute are free strings, and nothing here restricts their values.
	 */
	private String type;
	private String tipcount;
	private String treadcount;
	private String clickcount;
	private String status;
	private String attribute;
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getIconpath() {
		return iconpath;
	}
	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getImageSize() {
		return imageSize;
	}
	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public String getCommentcount() {
		return commentcount;
	}
	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}
	public String getVideourl() {
		return videourl;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public String getImageThumbPath() {
		return imageThumbPath;
	}
	public void setImageThumbPath(String imageThumbPath) {
		this.imageThumbPath = imageThumbPath;
	}
	public String getClientImageThumbPath() {
		return clientImageThumbPath;
	}
	public void setClientImageThumbPath(String clientImageThumbPath) {
		this.clientImageThumbPath = clientImageThumbPath;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
}
