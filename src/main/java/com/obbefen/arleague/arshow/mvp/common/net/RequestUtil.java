/*
 * A static facade over XutilsRequest. The get, post, postList and postMap calls pass straight
 * through, and overloads without parameters pass a null ParamInfo. Downloads go through network,
 * which checks the connection type first and reports an error instead of downloading unless the
 * state is neither NONE nor MOBILE.
 */
package com.obbefen.arleague.arshow.mvp.common.net;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import org.xutils.XutilsRequest;

/**
 * 网络请求工具类
 */
public final class RequestUtil {

    /**
     * Same as the three-argument download with no request parameters, so the same network check
     * applies.
     */
    public static void download(String url, IHttpCallback.ProgressCallback<File> call) {
        download(url, null, call);
    }

    public static void post(String url, IHttpCallback.CommonCallback<String> call) {
        post(url, null, call);
    }

    public static void get(String url, IHttpCallback.CommonCallback<String> call) {
        get(url, null, call);
    }

    public static void download(String url, ParamInfo bean, IHttpCallback.ProgressCallback<File> call) {
        network(url, bean, call);
    }

    public static void post(String url, ParamInfo bean, IHttpCallback.CommonCallback<String> call) {
        XutilsRequest.post(url, bean, call);
    }

    public static void postList(String url, List<? extends Object> list, IHttpCallback.CommonCallback<String> call) {
        XutilsRequest.postList(url, list, call);
    }

    public static void postMap(String url, Map<String, String[]> map, IHttpCallback.CommonCallback<String> call) {
        XutilsRequest.postMap(url, map, call);
    }

    public static void get(String url, ParamInfo bean, IHttpCallback.CommonCallback<String> call) {
        XutilsRequest.get(url, bean, call);
    }

    /**
     * Delegates cancellation of pending requests to XutilsRequest.
     */
    public static void cancelables() {
        XutilsRequest.cancelables();
    }

    /**
     * Only onError is called on the NONE and MOBILE paths, so those callers get no onFinish from
     * this method.
     */
    public static void network(String url, ParamInfo bean, IHttpCallback.ProgressCallback<File> pcallback) {
        ArshowContextUtil.NetworkState state = ArshowContextUtil.networkAvailableState(ArshowApp.app);
        switch (state) {
            case NONE:
                // The no-network message is carried in a TimeoutException, although no request was
                // sent.
                pcallback.onError(new TimeoutException(ArshowApp.app.getString(R.string.no_network)));
                break;
            case MOBILE:
                // On a mobile connection the download is refused; the no_wifi string is formatted
                // with the download operation name.
                pcallback.onError(new TimeoutException(ArshowApp.app.getString(R.string.no_wifi, ArshowApp.app.getString(R.string.oprator_download))));
                break;
            default:
                // Any other state starts the download, with progress and results reported to
                // pcallback by XutilsRequest.
                XutilsRequest.download(url, bean, pcallback);
                break;
        }
    }
}
