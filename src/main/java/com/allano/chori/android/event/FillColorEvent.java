package com.allano.chori.android.event;

import java.util.Map;

/**
 * Posted when the fill-colour page completes. The map (piece index to colour) is shared, not
 * copied.
 */
public class FillColorEvent {
    private Map<Integer, String> map;

    public FillColorEvent(Map<Integer, String> map) {
        this.map = map;
    }

    public Map<Integer, String> getMap() {
        return map;
    }
}
