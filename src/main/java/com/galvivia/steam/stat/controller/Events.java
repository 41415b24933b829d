/*
 * Points eventMaps at the shared Event.sumMap once an event with a non-empty id has been built.
 */
package com.galvivia.steam.stat.controller;

import android.text.TextUtils;

import com.galvivia.steam.stat.model.Event;

import java.util.Map;

public class Events {

    private static String LOGTAG="Events";
    public static Map<String, Map> eventMaps;


    /**
     * 记录自定义事件
     */


    public static void event(Event event) {

        // The check reads the static id left by the newest Event rather than the argument, and a
        // null or empty id leaves eventMaps unchanged.
        if (!TextUtils.isEmpty(Event.eventId)) {
            eventMaps =Event.sumMap;
        }
    }


}
