package com.allano.chori.android.model;

/**
 * A textbook unit from GET /v2/lessons (Gson). i is the unit number that Task.getUnit() refers to.
 */
public class Unit {

    private int i;
    private String name;

    public int getI() {
        return i;
    }

    public String getName() {
        return name;
    }
}
