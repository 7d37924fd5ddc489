/*
 * Each entry point builds RequestParams through ParameterUtils, wraps the app callback in a
 * TrackedCallback subclass and sends the request through x.http() as GET or POST. send adds each
 * request's Cancelable to the static CANCELABLES list, onFinished removes it, and cancelables()
 * cancels and clears everything still listed. All access to the list is synchronized on the list
 * itself. AppCallback and OldCallback forward success, error, progress and finish to the two app
 * callback interfaces.
 */
package org.xutils;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.mvp.common.net.IHttpCallback;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：用 ParameterUtils 组装参数，交给 xUtils 执行，结果转给 app 的回调
 * （mvp 的 IHttpCallback，以及旧版 modelviewpresenter 用的 common.net.IHttpCallback）。
 * postList 把整个列表的 JSON 放在一个表单字段 biz 里（与应答信封的 biz 同名）；
 * postMap 的每个值数组按重复字段发送；其余见 ParameterUtils 的线格式说明。
 */
public final class XutilsRequest {

    /**
     * 尚未结束的请求，cancelables() 一并取消。
     */
    private static final List<Callback.Cancelable> CANCELABLES = new ArrayList<>();

    public static void get(String url, Object param, IHttpCallback.CommonCallback<String> call) {
        send(false, ParameterUtils.loadParameter(url, param), new AppCallback<String>(call) {
        });
    }

    public static void post(String url, Object param, IHttpCallback.CommonCallback<String> call) {
        send(true, ParameterUtils.loadParameter(url, param), new AppCallback<String>(call) {
        });
    }

    /**
     * A null parameter object yields params that carry only the URL.
     */
    public static void postList(String url, List<?> list, IHttpCallback.CommonCallback<String> call) {
        RequestParams params = ParameterUtils.loadParameter(url, null);
        // Gson serialises the whole list into one field, so an empty list is sent as biz=[].
        params.addBodyParameter("biz", new Gson().toJson(list));
        send(true, params, new AppCallback<String>(call) {
        });
    }

    /**
     * Gson turns the map into a JSON object whose String[] values are arrays, so {"id":["1","2"]}
     * is sent as id=1&id=2.
     */
    public static void postMap(String url, Map<String, String[]> map, IHttpCallback.CommonCallback<String> call) {
        send(true, ParameterUtils.loadParameter(url, map), new AppCallback<String>(call) {
        });
    }

    /**
     * Downloads go out as GET with File as the result type.
     */
    public static void download(String url, Object param, IHttpCallback.ProgressCallback<File> call) {
        send(false, ParameterUtils.loadParameter(url, param), new AppCallback<File>(call) {
        });
    }

    /* 旧版 modelviewpresenter 的回调 */

    public static void get(String url, Object param, com.obbefen.arleague.arshow.common.net.IHttpCallback.CommonCallback<String> call) {
        send(false, ParameterUtils.loadParameter(url, param), new OldCallback<String>(call) {
        });
    }

    public static void post(String url, Object param, com.obbefen.arleague.arshow.common.net.IHttpCallback.CommonCallback<String> call) {
        send(true, ParameterUtils.loadParameter(url, param), new OldCallback<String>(call) {
        });
    }

    public static void download(String url, Object param, com.obbefen.arleague.arshow.common.net.IHttpCallback.ProgressCallback<File> call) {
        send(false, ParameterUtils.loadParameter(url, param), new OldCallback<File>(call) {
        });
    }

    /**
     * 取消所有尚未结束的请求
     */
    public static void cancelables() {
        synchronized (CANCELABLES) {
            // The loop runs over a copy. If cancel runs onFinished on this thread, the reentrant
            // lock lets it remove the entry from the live list without disturbing this loop.
            for (Callback.Cancelable cancelable : new ArrayList<>(CANCELABLES)) {
                cancelable.cancel();
            }
            // Clears any entries whose callbacks have not yet finished.
            CANCELABLES.clear();
        }
    }

    /**
     * callback must be a class that fixes T (here an anonymous subclass): xUtils reads the
     * result type from it.
     */
    private static <T> void send(boolean post, RequestParams params, TrackedCallback<T> callback) {
        // The request can finish before this point. The finished check under the lock keeps an
        // already-finished request out of the list, where nothing would ever remove it.
        Callback.Cancelable cancelable = post ? x.http().post(params, callback) : x.http().get(params, callback);
        synchronized (CANCELABLES) {
            if (!callback.finished) {
                // Stored so that onFinished can remove exactly this entry. If onFinished ran
                // first, the field stays null and removing null finds nothing.
                callback.cancelable = cancelable;
                CANCELABLES.add(cancelable);
            }
        }
    }

    /**
     * 结束时把自己从待取消列表中移除
     */
    private abstract static class TrackedCallback<T> implements Callback.ProgressCallback<T> {
        /**
         * Set by send under the CANCELABLES lock and null until then.
         */
        Callback.Cancelable cancelable;
        /**
         * Read and written only while holding the CANCELABLES lock.
         */
        boolean finished;

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        /**
         * Cancellation is not forwarded on its own; the app callback learns of it only through
         * finish.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Marking and removing under the same lock as send means either ordering of send and
            // finish leaves the list without this request.
            synchronized (CANCELABLES) {
                finished = true;
                CANCELABLES.remove(cancelable);
            }
            // Called outside the lock, so app code never runs while holding it.
            finish();
        }

        abstract void finish();
    }

    private static class AppCallback<T> extends TrackedCallback<T> {
        private final IHttpCallback.CommonCallback<T> call;

        AppCallback(IHttpCallback.CommonCallback<T> call) {
            this.call = call;
        }

        @Override
        public void onSuccess(T result) {
            call.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // isOnCallback is dropped; the app callback receives only the exception.
            call.onError(ex);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Only progress-capable callbacks get updates. xUtils gives (total, current), and this
            // interface receives (current, total).
            if (call instanceof IHttpCallback.ProgressCallback) {
                ((IHttpCallback.ProgressCallback<T>) call).onLoading(current, total, isDownloading);
            }
        }

        @Override
        void finish() {
            // Called from onFinished, after success, error or cancellation alike.
            call.onFinish();
        }
    }

    private static class OldCallback<T> extends TrackedCallback<T> {
        private final com.obbefen.arleague.arshow.common.net.IHttpCallback.CommonCallback<T> call;

        OldCallback(com.obbefen.arleague.arshow.common.net.IHttpCallback.CommonCallback<T> call) {
            this.call = call;
        }

        @Override
        public void onSuccess(T result) {
            call.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            call.onError(ex);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // The old interface receives the values in xUtils order, (total, current).
            if (call instanceof com.obbefen.arleague.arshow.common.net.IHttpCallback.ProgressCallback) {
                ((com.obbefen.arleague.arshow.common.net.IHttpCallback.ProgressCallback<T>) call).onLoading(total, current, isDownloading);
            }
        }

        @Override
        void finish() {
            call.onFinish();
        }
    }
}
