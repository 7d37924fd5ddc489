/*
 * init makes the singleton the default uncaught-exception handler for all threads and keeps
 * whichever handler was installed before. On a crash, uncaughtException builds a report with the
 * time, device, thread name and stack trace, logs it and writes it to a new file under
 * files/crash. It then hands the exception to the earlier handler, so the usual crash handling
 * still happens. saveReport depends on the context stored by init and writes nothing without it.
 */
package com.obbefen.arleague.arshow.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用的未捕获异常处理器: 把崩溃信息写进日志和 files/crash/ 下的文件, 再交给原来的默认处理器.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Context context;
    /**
     * The handler that was the default before init. It is null when none was set, and then the
     * crash is only logged and saved.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 设为当前线程的默认处理器. 只有第一次调用时记下原来的处理器, 重复调用不会把自己当成原处理器.
     */
    public void init(Context context) {
        // Keeps the application context, so an Activity passed in is not held for the life of the
        // process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this handler as defaultHandler, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(thread, ex);
        Log.e(TAG, report);
        saveReport(report);
        if (defaultHandler != null) {
            // Called last, so the report is on disk before the previous handler, which may end the
            // process, runs.
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Locale.CHINA only fixes the digit format; the time uses the device's default time zone.
        printWriter.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        printWriter.println("device: " + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        printWriter.println("thread: " + thread.getName());
        // printStackTrace also writes the cause chain.
        ex.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * 每次崩溃一个文件: files/crash/crash_yyyyMMdd_HHmmss.log
     */
    private void saveReport(String report) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        // Gives up without a file if the directory is missing and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names are precise to the second, so two crashes in the same second share a name and the
        // later overwrites the earlier.
        String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".log";
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, name));
            writer.write(report);
        } catch (IOException e) {
            Log.e(TAG, "save crash report failed", e);
        } finally {
            if (writer != null) {
                try {
                    // close flushes the FileWriter, so the text is complete on disk only after
                    // this.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
