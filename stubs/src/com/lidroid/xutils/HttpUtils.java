// Stand-in for xUtils 2 (com.lidroid.xutils): HTTP requests and file downloads on
// HttpURLConnection, 3 at a time, with callbacks on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // 守护线程：不挡住进程退出
            Thread thread = new Thread(runnable, "xUtils2-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private String userAgent;

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** 结果是响应的文本 */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        // Each send goes to the network in this stub, whereas xUtils 2 HttpUtils answers a
        // repeated GET from its response cache, kept for 60 seconds by default.
        return start(new HttpHandler<T>(method.name(), url, params, userAgent, null, false, false, callBack));
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return download(url, target, autoResume, false, callBack);
    }

    /**
     * autoResume：target 已有一部分时接着下；autoRename：下完后改成服务器在 Content-Disposition
     * 里给的文件名
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>("GET", url, null, userAgent, target, autoResume, autoRename, callBack));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
