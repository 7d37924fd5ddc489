// Stand-in for xUtils 2 (com.lidroid.xutils): one request on HttpURLConnection, run by HttpUtils
// on a worker thread, its callbacks posted to the main looper. cancel stops it without callbacks.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHandler<T> implements Runnable {
    private static final long RATE = 1000;

    private final String method;
    private final String url;
    private final String userAgent;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private long lastLoading;

    /** target 为 null 时结果是响应的文本，否则把响应存进 target，结果是这个文件 */
    public HttpHandler(String method, String url, RequestParams params, String userAgent, String target,
                       boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = params == null ? url : params.appendTo(url);
        this.userAgent = userAgent;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public void cancel() {
        // Here cancel only sets a flag, which stops the download loop and suppresses every later
        // callback. xUtils 2 also aborts the request and calls the callback's onCancelled.
        cancelled = true;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            File file = target == null ? null : new File(target);
            long offset = file != null && autoResume && file.exists() ? file.length() : 0;
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                String msg = code == 416 && autoResume ? "maybe the file has downloaded completely"
                        : connection.getResponseMessage();
                fail(new HttpException(code, msg), msg);
                return;
            }
            Object result;
            if (file == null) {
                result = readText(connection);
            } else {
                result = download(connection, file, code == 206 ? offset : 0);
            }
            if (cancelled) {
                return;
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (IOException e) {
            // An IOException fails the request at once in this stub, whereas xUtils 2 retries a
            // failed request, three times by default.
            fail(new HttpException(e), e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String readText(HttpURLConnection connection) throws IOException {
        Charset charset = Charset.forName("UTF-8");
        Matcher matcher = Pattern.compile("charset=([\\w-]+)").matcher(String.valueOf(connection.getContentType()));
        if (matcher.find()) {
            charset = Charset.forName(matcher.group(1));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1 && !cancelled) {
                out.write(buffer, 0, read);
            }
        }
        return new String(out.toByteArray(), charset);
    }

    /** offset 大于 0 时接着文件末尾写（断点续传） */
    private File download(HttpURLConnection connection, File file, long offset) throws IOException {
        long length = connection.getContentLengthLong();
        long total = length < 0 ? -1 : offset + length;
        long current = offset;
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        loading(total, current, true);
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(file, offset > 0)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    return file;
                }
                out.write(buffer, 0, read);
                current += read;
                loading(total, current, false);
            }
        }
        loading(total, current, true);
        String name = fileNameOf(connection.getHeaderField("Content-Disposition"));
        if (autoRename && name != null) {
            File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
            if (file.renameTo(renamed)) {
                return renamed;
            }
        }
        return file;
    }

    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition);
        return matcher.find() ? matcher.group(1) : null;
    }

    private void loading(final long total, final long current, boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastLoading < RATE) {
            return;
        }
        lastLoading = now;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void post(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }
}
