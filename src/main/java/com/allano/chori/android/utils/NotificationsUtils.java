/*
 * Reports whether the user allows this app's notifications, taking the answer from
 * NotificationManagerCompat.
 */
package com.allano.chori.android.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限工具
 */
public class NotificationsUtils {

    /**
     * 本应用的通知是否已开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
