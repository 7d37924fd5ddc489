/*
 * Turns one dictation result in JSON into plain text by walking its "ws" array and keeping the
 * first candidate word of each entry. The class holds no state and cannot be instantiated.
 */
package cn.galdavex.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写(iat)返回的JSON结果
 */
public class JsonParser {

    private JsonParser() {
    }

    /**
     * 取出一段听写结果的文字: 依次拼接ws中每个词的第一个候选(cw[0].w).
     * 例如 {"sn":1,"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"世界"}]}]} 得到 "你好世界"; 不是合法JSON时得到"".
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            // A result with no "ws" array, such as {"sn":1}, yields an empty string.
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            // Words gathered before the exception are kept: if the third ws entry is not an
            // object, the first two words are still returned.
            e.printStackTrace();
        }
        return text.toString();
    }
}
