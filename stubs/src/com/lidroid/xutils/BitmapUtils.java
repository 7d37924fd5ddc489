// Stand-in for xUtils 2 (com.lidroid.xutils): loads pictures into views on 3 worker threads. A
// uri is an http(s) URL (kept in a disk cache folder), "assets/..." (the app's assets) or a file
// path. Bitmaps are scaled down to the screen size and kept in a memory cache; a view shows the
// loading picture meanwhile and the failed picture if loading fails.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // 守护线程：不挡住进程退出
            Thread thread = new Thread(runnable, "xUtils2-bitmap");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final File diskCacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    // 每个视图最后要显示的 uri，晚到的旧图不会盖掉新图
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    private boolean paused;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this(context, diskCachePath, 0.125f);
    }

    /** memoryCachePercent：内存缓存占应用最大内存的比例 */
    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.diskCacheDir = TextUtils.isEmpty(diskCachePath)
                ? new File(this.context.getCacheDir(), "xBitmapCache") : new File(diskCachePath);
        // The percent scales the runtime's maximum heap and is used without a range check, whereas
        // xUtils 2 throws IllegalArgumentException for a memory cache percent outside 0.05 to 0.8.
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(1, (int) (Runtime.getRuntime().maxMemory() * memoryCachePercent))) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        if (container == null) {
            return;
        }
        synchronized (pending) {
            pending.remove(container);
        }
        if (TextUtils.isEmpty(uri)) {
            setResource(container, loadFailedImage);
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            setBitmap(container, cached);
            return;
        }
        setResource(container, loadingImage);
        synchronized (pending) {
            pending.put(container, uri);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                waitWhilePaused();
                final Bitmap bitmap = load(uri);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            if (!uri.equals(pending.get(container))) {
                                return;
                            }
                            pending.remove(container);
                        }
                        if (bitmap == null) {
                            setResource(container, loadFailedImage);
                        } else {
                            memoryCache.put(uri, bitmap);
                            setBitmap(container, bitmap);
                        }
                    }
                });
            }
        });
    }

    /** 列表滑动时暂停加载 */
    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private Bitmap load(String uri) {
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                return decode(download(uri).getPath(), null);
            }
            if (uri.startsWith("assets/")) {
                return decode(null, uri.substring("assets/".length()));
            }
            return decode(uri, null);
        } catch (IOException e) {
            return null;
        }
    }

    /** 下到磁盘缓存里，文件名是 uri 的 md5；已有就不再下 */
    private File download(String uri) throws IOException {
        // Downloaded files are never evicted here, so the disk cache folder grows without bound,
        // whereas xUtils 2 keeps its disk cache in a size-limited LRU cache.
        File file = new File(diskCacheDir, md5(uri));
        if (file.exists()) {
            return file;
        }
        diskCacheDir.mkdirs();
        File temp = new File(diskCacheDir, file.getName() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            if (connection.getResponseCode() >= 300) {
                throw new IOException("http status " + connection.getResponseCode() + " for " + uri);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot rename " + temp);
        }
        return file;
    }

    /** 从文件 path 或资产 asset 解码，缩到不超过屏幕大小 */
    private Bitmap decode(String path, String asset) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, asset, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                || options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = bitmapConfig;
        return decode(path, asset, options);
    }

    private Bitmap decode(String path, String asset, BitmapFactory.Options options) throws IOException {
        if (asset == null) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = context.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private void setResource(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    private static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
