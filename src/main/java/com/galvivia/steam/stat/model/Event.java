/*
 * Each constructed event overwrites the static latest id and map and adds the map to sumMap under
 * its id, so a repeated id replaces the earlier map. cleanEventDate empties both.
 */
package com.galvivia.steam.stat.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class Event {
    public static String eventId;
    public static Map<String, JSONArray> eventMap = null;
    public static Map<String,Map> sumMap=new HashMap<String,Map>();
    private static String LOGTAG ="Event";


    public Event(String eventId,Map eventMap){
        Event.eventId=eventId;
        Event.eventMap=eventMap;
        // sumMap is a HashMap, so a null id is accepted as a key.
        sumMap.put(eventId,eventMap);
    };




    public static void cleanEventDate(){
        if (eventMap!=null){
            // The map is held by reference, so clearing it also empties the map object the caller
            // passed in.
            eventMap.clear();
            eventMap=null;
            Log.i(LOGTAG,"清理videoMap后"+eventMap);
        }
        if (sumMap!=null){
            sumMap.clear();
            Log.i(LOGTAG,"清理sumMap后"+sumMap);

        }

    }
}
