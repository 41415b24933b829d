/*
 * Wraps android.util.Log at five levels, each forwarding the tag and message only while LOG_ENABLE
 * is true.
 */
package com.allano.chori.android.receiver;

import android.util.Log;

public class Logger {

    /**
     * A compile-time constant, so switching it to false makes every method a no-op without
     * changing any caller.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }
}
