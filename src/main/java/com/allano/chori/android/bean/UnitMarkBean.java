/*
 * Gson fills unit from the key i, unitName from name, and rating from rating.
 */
package com.allano.chori.android.bean;

import com.google.gson.annotations.SerializedName;

public class UnitMarkBean {
    @SerializedName("i")
    public int unit;
    @SerializedName("name")
    public String unitName;
    public float rating;

}
