/*
 * Gson bean for one practice activity. The id is read from the JSON key _id through
 * SerializedName, and the other fields match their keys by name. The only setter is setId; every
 * other field is set by Gson.
 */
package com.allano.chori.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A practice activity (/v2/competitions, Gson). Times are epoch ms. Also posted on EventBus as the
 * signal that PracticalActivity reloads.
 */
public class Practical {
    /**
     * Maps the JSON key _id onto id; without the annotation Gson would look for a key named id.
     */
    @SerializedName("_id")
    private String id;
    private String title;
    private String who;
    private String where;
    private String description;
    private long starttime;
    private long endtime;
    /**
     * A third timestamp in the same epoch-millisecond form as starttime and endtime.
     */
    private long regtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getWho() {
        return who;
    }

    public String getWhere() {
        return where;
    }

    public String getDescription() {
        return description;
    }

    public long getStarttime() {
        return starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public long getRegtime() {
        return regtime;
    }
}
