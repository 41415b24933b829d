/*
 * Gson bean for a published task, read-only after parsing. The id comes from either _id or id, and
 * tId, unit, title, description, type and marked are matched by name.
 */
package com.allano.chori.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A published task (/v2/taskspublish element, Gson).
 */
public class Task {
    /**
     * Gson accepts _id or the alternate id when reading, but writes only _id. If both keys appear,
     * the value read last wins.
     */
    @SerializedName(value = "_id", alternate = {"id"})
    private String id;
    private String tId;
    /**
     * Matches Unit.getI() when tasks are grouped by unit.
     */
    private int unit;
    private String title;
    private String description;
    /** 1 = before class, otherwise after class. */
    private int type;
    private boolean marked;

    public String getId() {
        return id;
    }

    /**
     * The getter is gettId for the field tId.
     */
    public String gettId() {
        return tId;
    }

    public int getUnit() {
        return unit;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public boolean isMarked() {
        return marked;
    }
}
