package com.allano.chori.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StampToDateUtils {

    /** Epoch ms → "MM-dd HH:mm". */
    public static String stampToDateLong(long ms) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(ms));
    }

    /** Epoch ms → "yyyy-MM-dd". */
    public static String stampToDateLong2Year(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** A duration in ms → "mm:ss" (minutes keep counting past 59). */
    public static String stampToTimeLong(long ms) {
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
