/*
 * Carries a TreeMap from Integer keys to maps of String to Integer, kept in ascending key order,
 * and can also carry a list of URL strings.
 */
package com.allano.chori.android.event;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StructuralEvent {
    private TreeMap<Integer,Map<String,Integer>> mapLocation;
    private List<String> urls;

    /**
     * Leaves urls null, so getUrls returns null for instances built with this constructor.
     */
    public StructuralEvent(TreeMap<Integer,Map<String,Integer>> map) {
        this.mapLocation = map;
    }
    /**
     * Stores both references exactly as passed, without copying, so the caller's later edits to
     * the map or list are seen here.
     */
    public StructuralEvent(TreeMap<Integer,Map<String,Integer>> map, List<String> list) {
        this.mapLocation = map;
        this.urls = list;
    }

    public TreeMap<Integer,Map<String,Integer>> getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(TreeMap<Integer,Map<String,Integer>> mapLocation) {
        this.mapLocation = mapLocation;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

}
