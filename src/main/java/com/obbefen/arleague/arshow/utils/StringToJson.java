/*
 * Wraps the request parameters in the envelope the server expects, with empty sts and rmk.
 */
package com.obbefen.arleague.arshow.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求报文: 把参数数组放进 {"sts":"","rmk":"","biz":[...]}
 */
public class StringToJson {

	public static String getJSONString(JSONArray biz) {
		JSONObject json = new JSONObject();
		try {
			json.put("sts", "");
			json.put("rmk", "");
			// A null argument is sent as an empty array, so the biz key is never missing.
			json.put("biz", biz == null ? new JSONArray() : biz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
