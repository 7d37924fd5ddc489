/*
 * Year, month and day value that can step one month forward or back. Equality and hashing use all
 * three fields, so two Mdate objects match only when year, month and day are all equal.
 */
package com.obbefen.arleague.arshow.beans.bean;

import com.obbefen.arleague.arshow.utils.utils.DateUtil;

public class Mdate {
	
	/**
	 * Fills the fields from DateUtil's getYear, getMonth and getCurrentMonthDay.
	 */
	public Mdate() {
		this.year = DateUtil.getYear();
		this.month = DateUtil.getMonth();
		this.day=DateUtil.getCurrentMonthDay();	
	}
	public Mdate(int year, int month, int day) {
		super();
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int year;
	public int month;
	public int day;

	/**
	 * Month 12 rolls over to month 1 of the next year, so year 5 month 12 becomes year 6 month 1;
	 * day is left unchanged.
	 */
	public void moveToNextMonth() {
		if (this.month >= 12) {
			this.month = 1;
			this.year++;
		} else {
			this.month ++;
		}	
	}

	/**
	 * Mirrors moveToNextMonth: month 1 becomes month 12 of the previous year.
	 */
	public void moveToLastMonth() {
		if (this.month <= 1) {
			this.month = 12;
			this.year--;
		} else {
			this.month--;
		}
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + day;
		result = prime * result + month;
		result = prime * result + year;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Mdate other = (Mdate) obj;
		if (day != other.day)
			return false;
		if (month != other.month)
			return false;
		if (year != other.year)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		// The text says this date has been signed in.
		return "当前日期已签到："
		+ year + "年" 
		+ month + "月" 
		+ day + "日";
	}
}
