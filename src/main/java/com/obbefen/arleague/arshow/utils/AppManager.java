/*
 * Once registered as ActivityLifecycleCallbacks, the singleton adds each Activity when it is
 * created and removes it when it is destroyed. activities therefore holds the live ones in
 * creation order. finishAllActivity, and AppExit through it, closes them newest first. The methods
 * touching the list are synchronized on the instance, so callbacks and finishAllActivity do not
 * interleave.
 */
package com.obbefen.arleague.arshow.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中Activity的管理: 注册为ActivityLifecycleCallbacks后记下所有打开着的Activity, 用于一次关闭全部(退出应用).
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static AppManager instance;
    /**
     * Holds strong references; an activity leaves only through onActivityDestroyed or the clear in
     * finishAllActivity.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 关闭所有打开着的Activity, 后打开的先关
     */
    public synchronized void finishAllActivity() {
        // Iterates a copy, so changes made to activities while the loop runs cannot disturb it.
        List<Activity> copy = new ArrayList<Activity>(activities);
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            // Skips activities that are already finishing, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once; the later onActivityDestroyed calls then remove nothing.
        activities.clear();
    }

    /**
     * 退出应用: 关闭所有Activity. 进程不强行结束, 由系统回收.
     */
    public void AppExit(Context context) {
        // context is not used.
        finishAllActivity();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
