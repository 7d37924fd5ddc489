/*
 * Builds xUtils RequestParams from a URL and an optional ParamInfo through
 * ParameterUtils.loadParameter, then sends them through x.http().get with the caller's callback.
 */
package com.obbefen.arleague.arshow.common;

import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;

import org.xutils.common.ArshowCallback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArshowRequest {

    public static void post(String url, ParamInfo paramInfo, ArshowCallback<String> callback) {
        RequestParams requestParams = ParameterUtils.loadParameter(url, paramInfo);
        x.http().get(requestParams, callback);
    }

    public static void post(String url, ArshowCallback<String> callback) {
        // Delegates with a null ParamInfo, so only the URL is supplied.
        post(url, null, callback);
    }
}
