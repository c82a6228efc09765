/*
 * Keeps a process-wide list of open activities behind one lazily created singleton, so that clear
 * can finish them all. Callers register each activity with addActivity and drop it with
 * removeActivity. Every method is synchronized on the instance.
 */
package com.weldera.library.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：打开的 Activity 管理
 */
public class BaseAppManager {
    private static BaseAppManager instance = null;
    /**
     * A list allows duplicates, and remove drops only the first match.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有 Activity
     */
    public synchronized void clear() {
        // Iterates over a copy, so that a removeActivity reached during finish cannot change the
        // list being looped over.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
