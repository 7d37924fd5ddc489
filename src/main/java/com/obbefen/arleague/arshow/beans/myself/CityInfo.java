/*
 * Nested list structure: a Province holds a string p and a City list c, a City holds n and an Area
 * list a, and an Area holds s.
 */
package com.obbefen.arleague.arshow.beans.myself;

import java.util.List;

/**
 * 城市信息解析
 */
public class CityInfo {


	public List<Province> citylist;

	public static class Province {

		public String p;
		public List<City> c;

	}

	public static class City {
		public String n;
		public List<Area> a;

	}

	public static class Area {
		public String s;

	}
}
