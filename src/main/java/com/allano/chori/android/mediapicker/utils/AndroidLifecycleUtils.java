package com.allano.chori.android.mediapicker.utils;

import android.app.Activity;

/**
 * Whether an activity may still start image loads.
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
