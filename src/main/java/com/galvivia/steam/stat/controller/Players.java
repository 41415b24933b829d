/*
 * Holds one current player in static fields. player stores the id and map and raises a new-data
 * flag. getPlayerInf turns the stored id and map into a JSON object with an id key plus each
 * non-empty map key. The flag is lowered only by cleanPlayerInf, and nothing here reads it.
 */
package com.galvivia.steam.stat.controller;

import android.util.Log;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Players {

    public static String playerid = null;
    public static Map playerMap = null;
    public static JSONObject playerJsonObject = null;
    public static boolean haveNewDate = false;


    /**
     * 记录用户信息
     */
    public static void player(String playerid, Map playerMap) {

        Players.playerid = playerid;
        Players.playerMap = playerMap;
        // Dropping the cached object makes the next getPlayerInf start fresh, so keys from an
        // earlier map do not linger.
        playerJsonObject = null;
        haveNewDate = true;
    }


    public static void cleanPlayerInf() {
        haveNewDate = false;
    }

    public static JSONObject getPlayerInf() {

        try {
            // Without an id nothing is built, and the result is the cached object, which is null
            // before any player call or after player(null, ...).
            if (playerid != null) {
                // The object is reused across calls until player is called again, which starts
                // a fresh object.
                if (playerJsonObject == null) {
                    playerJsonObject = new JSONObject();

                }
                playerJsonObject.put("id", playerid);
                if (playerMap != null) {

                    Set<Map.Entry<String, String>> entrySet = playerMap.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        String key = entry.getKey();
                        Log.i("lsw", "key:" + key);

                        // Empty keys are skipped, so they never reach the JSON object.
                        if (!key.isEmpty()) {
                            // Values are put as they are, so a number stays a JSON number.
                            Object value = playerMap.get(key);
                            Log.i("lsw", "value" + value);
                            // With org.json, a null value removes the key rather than storing it.
                            playerJsonObject.put(key, value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playerJsonObject;
    }

}
