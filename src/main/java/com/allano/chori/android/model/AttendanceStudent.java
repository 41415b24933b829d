/*
 * Holds one student row and converts JSON into it, or into a list of them, with Gson. The keyed
 * parsers first unwrap a named member with org.json. A failure during that unwrapping gives null
 * for the single-object form and an empty list for the array form.
 */
package com.allano.chori.android.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceStudent {
    @SerializedName("aId")
    public String aId;
    @SerializedName("klass")
    public int klass;
    /**
     * Gson fills id from either "_id" or "sId", so both payload shapes land here. If one object
     * carries both keys, the one appearing last in the JSON wins.
     */
    @SerializedName(value = "_id", alternate = {"sId"})
    public String id;
    @SerializedName("grade")
    public int grade;
    @SerializedName("name")
    public String name;
    @SerializedName("checkin")
    public String checkin;

    public static AttendanceStudent objectFromData(String str) {

        return new Gson().fromJson(str, AttendanceStudent.class);
    }

    /**
     * A missing key or unparsable outer text prints the JSONException and returns null. Gson
     * errors still propagate.
     */
    public static AttendanceStudent objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AttendanceStudent.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AttendanceStudent> arrayAttendanceStudentFromData(String str) {

        Type listType = new TypeToken<ArrayList<AttendanceStudent>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<AttendanceStudent> arrayAttendanceStudentFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AttendanceStudent>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<AttendanceStudent>();
    }
}
