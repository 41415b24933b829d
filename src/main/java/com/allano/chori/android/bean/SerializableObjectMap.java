/*
 * Wraps a TreeMap whose integer keys are kept in ascending order. Serializing it works only if the
 * inner map implementations are serializable too.
 */
package com.allano.chori.android.bean;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class SerializableObjectMap implements Serializable {
    private TreeMap<Integer, Map<String, Integer>> map;

    public TreeMap<Integer, Map<String, Integer>> getMap() {
        return map;
    }

    public void setMap(TreeMap<Integer, Map<String, Integer>> map) {
        this.map = map;
    }
}
