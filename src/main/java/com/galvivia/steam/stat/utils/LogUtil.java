/*
 * Thin logging wrappers: plain messages go out at debug level, exceptions at warning level and
 * errors at error level, and the last two also print their stack traces.
 */
package com.galvivia.steam.stat.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String TAG, String message) {
        Log.d(TAG, message);
    }

    public static void log(String TAG, Exception ex) {
        ex.printStackTrace();
        Log.w(TAG, "ex: " + ex.toString());
    }

    public static void log(String TAG, Error er) {
        er.printStackTrace();
        Log.e(TAG, "err: " + er.toString());
    }
}
