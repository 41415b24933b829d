/*
 * Turns a millisecond timestamp string into a label relative to now, picking the first of year,
 * month, day, hour and minute that fits.
 */
package com.allano.chori.android.utils;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FriendlyTime {

    public static String getFriendlytime(String timestamp) {
        Date currentTime = new Date();
        String friendlyTime;

        long curTime = currentTime.getTime(); // 当前系统时间
        long beTime = Long.parseLong(timestamp); // 传入的时间戳
        // Seconds elapsed. Each test below uses integer division, so 90000 s gives 90000/86400 = 1
        // and the label "1" plus day_ago. A future timestamp gives a negative value, fails every
        // test and falls through to just.
        long time = (curTime - beTime) / 1000; // 秒 time为两个时间的差值
        // 31536000 s is 365 days, and anything older uses TimeUtils' default full date format.
        if (time / 31536000L > 0) {
            friendlyTime = TimeUtils.millis2String(Long.parseLong(timestamp));
        } else if (time / 2592000L > 0) {
            // 一个月以后  换算成小于30天的月份
//			6月8日
            friendlyTime = TimeUtils.millis2String(Long.parseLong(timestamp), new SimpleDateFormat("MM" + ActivityUtils.getTopActivity().getString(R.string.month) + "" + "dd" + ActivityUtils.getTopActivity().getString(R.string.day)));
        } else if (time / 86400L > 0) {
//			3天前
            friendlyTime = time / 86400 + ActivityUtils.getTopActivity().getString(R.string.day_ago);
        } else if (time / 3600L > 0) {
//			5小时前
            friendlyTime = time / 3600 + ActivityUtils.getTopActivity().getString(R.string.hour_ago);
        } else if (time / 60L > 0) {
//			20分前
            friendlyTime = time / 60 + ActivityUtils.getTopActivity().getString(R.string.minutes_ago);
        } else{
//			刚刚
            friendlyTime = ActivityUtils.getTopActivity().getString(R.string.just);
        }
        return friendlyTime;
    }
}
