/*
 * Gson model read from JSON keys of the same names as its fields. It has the same four static
 * parsers as the other models: whole-string object, whole-string list, and keyed variants that
 * unwrap one member through org.json before Gson parses it.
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

public class AudioComment {
    @SerializedName("type")
    public int type;
    @SerializedName("x")
    public int x;
    @SerializedName("content")
    public String content;
    @SerializedName("index")
    public int index;
    @SerializedName("y")
    public int y;


    public static AudioComment objectFromData(String str) {

        return new Gson().fromJson(str, AudioComment.class);
    }

    /**
     * Returns null when the key is missing or the outer text is not a JSON object. Gson errors on
     * the inner value still propagate.
     */
    public static AudioComment objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AudioComment.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<AudioComment> arrayAudioCommentFromData(String str) {

        Type listType = new TypeToken<ArrayList<AudioComment>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list, not null, in the same JSONException cases.
     */
    public static List<AudioComment> arrayAudioCommentFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AudioComment>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<AudioComment>();
    }
}
