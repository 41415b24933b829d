// Stand-in for com.blankj.utilcode.util.LogUtils (utilcode 1.2x), written from the project's calls:
// logs the arguments, joined by spaces, to logcat.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            sb.append(sb.length() == 0 ? "" : " ").append(content);
        }
        return sb.toString();
    }
}
