package com.allano.chori.android.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonHelper {

    /**
     * A JSON array into a list of the given list type; null for empty text. Raw, so that callers
     * may assign it to their list type or cast it.
     */
    public static List parserJson2List(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return (List) new Gson().fromJson(json, type);
    }
}
