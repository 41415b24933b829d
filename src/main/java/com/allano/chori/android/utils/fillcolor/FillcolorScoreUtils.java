package com.allano.chori.android.utils.fillcolor;

import org.json.JSONArray;

import java.util.Map;

/**
 * Judges a fill-colour answer. The key holds "correct" (colorcorrect: for each piece, the colours
 * that count as right) and "wrong" (colorwrong: decoy swatches). The answer maps a piece index to
 * the colour painted on it ("" when unpainted).
 */
public class FillcolorScoreUtils {

    /**
     * @return true when every piece that has a list in "correct" is painted with one of its
     * colours (compared ignoring case); anything else, or a key without "correct", is false
     */
    public static boolean getScore(Map key, Map answer) {
        if (key == null || answer == null || !(key.get("correct") instanceof JSONArray)) {
            return false;
        }
        JSONArray correct = (JSONArray) key.get("correct");
        if (correct.length() == 0) {
            return false;
        }
        for (int i = 0; i < correct.length(); i++) {
            Object painted = answer.get(i);
            JSONArray colors = correct.optJSONArray(i);
            if (colors != null && (painted == null || !contains(colors, painted.toString()))) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(JSONArray colors, String color) {
        for (int i = 0; i < colors.length(); i++) {
            if (colors.optString(i).equalsIgnoreCase(color)) {
                return true;
            }
        }
        return false;
    }
}
