package com.allano.chori.android.utils;

import java.text.SimpleDateFormat;

/**
 * Date formats of the skill-exam screens.
 */
public class TimeFormatUtil {
    /**
     * Month, day, hour and minute, e.g. "03-05 14:30".
     */
    public static final SimpleDateFormat mdhmFormat = new SimpleDateFormat("MM-dd HH:mm");
}
