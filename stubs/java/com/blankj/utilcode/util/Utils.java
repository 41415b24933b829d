// Stand-in for com.blankj.utilcode.util.Utils (utilcode 1.2x), written from the project's calls:
// holds the Application and tracks the started activities for the other *Utils stand-ins.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Utils {

    private static Application sApplication;
    static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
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

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
        }
    };

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || app == sApplication) {
            return;
        }
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        ACTIVITY_LIST.clear();
        sApplication = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
        // Activities started before the first call are taken from ActivityThread.
        for (Activity activity : activitiesOfThread()) {
            if (activity.getApplication() == app) {
                ACTIVITY_LIST.addLast(activity);
            }
        }
    }

    /** The running Application; initialises itself from ActivityThread when init was not called. */
    public static Application getApp() {
        Application current = currentApplication();
        if (current != null && current != sApplication) {
            init(current);
        }
        if (sApplication == null) {
            throw new NullPointerException("u should init first");
        }
        return sApplication;
    }

    private static void setTop(Activity activity) {
        ACTIVITY_LIST.remove(activity);
        ACTIVITY_LIST.addLast(activity);
    }

    /** The tracked activities, oldest first; falls back to ActivityThread's records when none is tracked. */
    static List<Activity> getActivityList() {
        getApp();
        return ACTIVITY_LIST.isEmpty() ? activitiesOfThread() : new ArrayList<>(ACTIVITY_LIST);
    }

    /** ActivityThread's activity records, the resumed one last. */
    private static List<Activity> activitiesOfThread() {
        List<Activity> list = new ArrayList<>();
        Activity top = null;
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field activitiesField = thread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            for (Object record : activities.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null) {
                    continue;
                }
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    top = activity;
                } else {
                    list.add(activity);
                }
            }
        } catch (Exception ignored) {
        }
        if (top != null) {
            list.add(top);
        }
        return list;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
