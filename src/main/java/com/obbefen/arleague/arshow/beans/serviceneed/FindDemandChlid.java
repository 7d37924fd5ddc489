/*
 * Plain record of one demand entry whose fields are all strings; toString renders them as a
 * bracketed list of name=value pairs.
 */
package com.obbefen.arleague.arshow.beans.serviceneed;

public class FindDemandChlid {

	public String did;
	public String aid;
	public String title;
	public String imagePath;
	public String message;
	public String budget;
	public String name;
	public String telephone;
	public String companyName;
	public String addresses;
	public String offer;
	public String status;
	public String payStatus;
	public String uptime;
	public String orderNumber;

	@Override
	public String toString() {
		// String concatenation turns unset fields into the text null, so this call does not fail
		// when fields are missing.
		return "FindDemandChlid [did=" + did + ", aid=" + aid + ", title=" + title + ", imagePath=" + imagePath
				+ ", message=" + message + ", budget=" + budget + ", name=" + name + ", telephone=" + telephone
				+ ", companyName=" + companyName + ", addresses=" + addresses + ", offer=" + offer + ", status="
				+ status + ", payStatus=" + payStatus + ", uptime=" + uptime + "]";
	}
}
