/*
 * Carries one user account's profile as private String fields with plain accessors. No field is
 * validated or converted, so every value, numeric or not, stays in the form it was set.
 */
package com.obbefen.arleague.arshow.internet.bean;

public class Account {
	private String aid;
	private String username;
	private String psw;
	private String name;
	private String sex;
	private String birthday;
	private String city;
	private String photo;
	private String signature;
	private String clientFace;
	/**
	 * integral is kept as text, so parse it before arithmetic; as strings, "10" sorts before "9".
	 */
	private String integral;
	/**
	 * Latitude and longitude are also strings and must be converted before being used as numbers.
	 */
	private String latitude;
	private String longitude;
	private String uptime;
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPsw() {
		return psw;
	}
	public void setPsw(String psw) {
		this.psw = psw;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getClientFace() {
		return clientFace;
	}
	public void setClientFace(String clientFace) {
		this.clientFace = clientFace;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
}
