package com.allano.chori.android.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a fill-colour answer (piece index to colour) through a Bundle. The map is shared, not
 * copied, so writes through getMap change the caller's map.
 */
public class SerializableHashMap implements Serializable {
    private HashMap<Integer, String> map;

    public SerializableHashMap(HashMap<Integer, String> map) {
        this.map = map;
    }

    public Map<Integer, String> getMap() {
        return map;
    }
}
