package org.xutils.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.xutils.http.RequestParams;

import java.util.Map;

/**
 * 请求参数工具：把参数对象（ParamInfo 及其子类，或 Map）变成 xUtils 的 RequestParams。
 * <p>
 * 线格式（服务器替身 stubs/server 按同一规则读取）：参数对象的每个字段以它的 Gson 名字
 * （即 Java 字段名）作为一个表单字段发送，GET 时 xUtils 把它们移到查询串里；
 * 值为 null 的字段和静态字段不发送；数字、布尔按文字发送，枚举发送它的名字；
 * 数组或 List 的每个元素各发一个同名字段（如 imageList=..&imageList=..）；嵌套对象发送它的 JSON。
 */
public class ParameterUtils {

    private static final Gson GSON = new Gson();

    /**
     * @param url       完整的请求地址
     * @param paramInfo 参数对象，null 表示不带参数
     */
    public static RequestParams loadParameter(String url, Object paramInfo) {
        RequestParams params = new RequestParams(url);
        if (paramInfo != null) {
            JsonObject fields = GSON.toJsonTree(paramInfo).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                addField(params, field.getKey(), field.getValue());
            }
        }
        return params;
    }

    private static void addField(RequestParams params, String name, JsonElement value) {
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                addField(params, name, item);
            }
        } else if (value.isJsonPrimitive()) {
            params.addBodyParameter(name, value.getAsString());
        } else if (value.isJsonObject()) {
            params.addBodyParameter(name, value.toString());
        }
    }
}
