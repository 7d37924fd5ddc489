/*
 * Wraps a JSONObject in an envelope holding an int type, the fixed platform "android" and the
 * object under "data", and returns it serialized.
 */
package com.obbefen.arleague.arshow.utils.unity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：拼装json字符串
 *
 */
public class JointJsonUtils {
    /*
    *说明：转换成JSON字符串返回
    *@params {'type' : 0, 'platform' : 'android', 'data' : { json数据值, json数据值 }}
    *@return
    */
    public static String jsonToString(int type, JSONObject object){
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("platform", "android");
            json.put("data", object);
        } catch (JSONException e) {
            // The exception is only printed, and any keys already put are still serialized.
            e.printStackTrace();
        }

        return json.toString();
    }
}
