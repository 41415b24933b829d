/*
 * Wraps a TreeMap from Integer keys to Integer arrays, iterated in ascending key order, plus an
 * int index. The map reference is stored as given, so later changes to that map show through
 * getMap.
 */
package com.allano.chori.android.event;

import java.util.TreeMap;

public class RhythmAnswerEvent {
    private TreeMap<Integer,Integer[]> map;
    private int index;

    /**
     * Leaves index at its default of 0.
     */
    public RhythmAnswerEvent(TreeMap<Integer,Integer[]> map) {
        this.map = map;
    }

    public RhythmAnswerEvent(TreeMap<Integer,Integer[]> map,int index) {
        this.map = map;
        this.index = index;
    }

    public TreeMap<Integer,Integer[]> getMap() {
        return map;
    }

    public void setMap(TreeMap<Integer,Integer[]> map) {
        this.map = map;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
