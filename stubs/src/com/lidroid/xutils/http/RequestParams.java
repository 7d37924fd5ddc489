// Stand-in for xUtils 2 (com.lidroid.xutils): the query string parameters of a request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryStringParams = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    /** url 后面加上 ?name=value&...（UTF-8 编码） */
    String appendTo(String url) {
        StringBuilder builder = new StringBuilder(url);
        for (String[] param : queryStringParams) {
            builder.append(builder.indexOf("?") < 0 ? '?' : '&');
            try {
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }
}
