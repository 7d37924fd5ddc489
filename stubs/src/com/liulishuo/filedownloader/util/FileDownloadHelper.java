// Stand-in for the FileDownloader library (com.liulishuo.filedownloader, 1.3.0 and older API):
// the maker of the OkHttpClient downloads go through, and the application context.
package com.liulishuo.filedownloader.util;

import android.content.Context;

import okhttp3.OkHttpClient;

public class FileDownloadHelper {
    private static Context appContext;

    public interface OkHttpClientCustomMaker {
        OkHttpClient customMake();
    }

    public static void holdContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
