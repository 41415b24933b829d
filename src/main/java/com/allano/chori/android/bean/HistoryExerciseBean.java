/*
 * Flattens a history exercise payload into a JSONArray of question objects, each carrying its own
 * commit under the key commits. For a suite question, every child's commit is also put on the
 * question under that child's _id. The question objects from the input are modified in place.
 */
package com.allano.chori.android.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryExerciseBean {
    public JSONArray dealHistoryExercise(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        // A null input returns an empty array. Any exception, such as a missing commit for some
        // id, stops the loop, and questions added before it stay in the result.
        if (jsonObject != null) {
            try {
                JSONArray structures = jsonObject.getJSONArray("structures");
                JSONObject commits = jsonObject.getJSONObject("commits");
                if (structures != null) {
                    for (int i = 0; i < structures.length(); i++) {
                        JSONObject jsonObject1 = structures.getJSONObject(i);
                        JSONObject question = jsonObject1.optJSONObject("question");
                        if (question != null) {
                            String type = question.getString("type");
                            if (type.equals("suite")) {
                                JSONArray suitArray = question.getJSONArray("children");
                                for (int j = 0; j < suitArray.length(); j++) {
                                    JSONObject suitObj = suitArray.getJSONObject(j);
                                    String suitId = suitObj.getString("_id");
                                    question.put(suitId, commits.getJSONObject(suitId));
                                }
                            }

                            question.put("commits", commits.getJSONObject(question.getString("_id")));
                            jsonArray.put(question);
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
