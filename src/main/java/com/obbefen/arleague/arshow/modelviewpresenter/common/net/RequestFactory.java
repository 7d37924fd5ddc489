/*
 * Routes the app's network calls to XutilsRequest: get and post pass straight through, while
 * downloads first go through network(), which checks the connection type and starts the transfer
 * only when there is a connection and it is not mobile. The overloads without a ParamInfo forward
 * null as the parameters. Failures found before any request is made are reported through the same
 * callback's onError, so callers handle both kinds of error in one place. cancelables() is
 * forwarded to XutilsRequest as well.
 */
package com.obbefen.arleague.arshow.modelviewpresenter.common.net;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.requestparameter.ParamInfo;
import com.obbefen.arleague.arshow.common.net.IHttpCallback;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;

import java.io.File;
import java.util.concurrent.TimeoutException;

import org.xutils.XutilsRequest;

/**
 * 网络请求的简单统一封装
 *
 */
public final class RequestFactory {


    public static void download(String url, IHttpCallback.ProgressCallback<File> pcallback) {
        download(url, null, pcallback);
    }

    public static void post(String url, IHttpCallback.CommonCallback<String> pcallback) {
        post(url, null, pcallback);
    }

    public static void get(String url, IHttpCallback.CommonCallback<String> pcallback) {
        get(url, null, pcallback);
    }

    public static void download(String url, ParamInfo paramInfo, IHttpCallback.ProgressCallback<File> pcallback) {
        network(url, paramInfo, pcallback);
    }

    public static void post(String url, ParamInfo paramInfo, IHttpCallback.CommonCallback<String> pcallback) {
        XutilsRequest.post(url, paramInfo, pcallback);
    }

    public static void get(String url, ParamInfo paramInfo, IHttpCallback.CommonCallback<String> pcallback) {
        XutilsRequest.get(url, paramInfo, pcallback);
    }

    public static void cancelables() {
        XutilsRequest.cancelables();
    }

    /**
     * 只在非移动网络且有网络时下载，否则通过回调返回错误
     */
    public static void network(String url, ParamInfo paramInfo, IHttpCallback.ProgressCallback<File> pcallback) {
        // Uses the application-wide context ArshowApp.app both for the state check and for the
        // error strings.
        ArshowContextUtil.NetworkState networkState = ArshowContextUtil.networkAvailableState(ArshowApp.app);
        switch (networkState) {
            case NONE:

                // No request is made here; the TimeoutException only carries the localized message
                // to the caller.
                pcallback.onError(new TimeoutException(ArshowApp.app.getString(R.string.no_network)));
                break;
            case MOBILE:

                // The no_wifi text is formatted with the localized name of the download operation.
                pcallback.onError(new TimeoutException(ArshowApp.app.getString(R.string.no_wifi, ArshowApp.app.getString(R.string.oprator_download))));
                break;
            default:

                XutilsRequest.download(url, paramInfo, pcallback);
                break;
        }
    }
}
