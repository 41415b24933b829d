package com.allano.chori.android.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonHelper {

    /**
     * A JSON array into a list of the given list type; null for empty text.
     */
    // Returns T (the list type itself) so that both assignment and a cast of the result compile.
    public static <T> T parserJson2List(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }
}
