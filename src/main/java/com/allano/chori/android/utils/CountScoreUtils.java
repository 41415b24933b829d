/*
 * Grades a finished exercise paper on the device, submits the result and opens the result screen.
 * The public getTotalScore walks every question id in commits_video, compares that entry's value
 * with the entry under the same id in commits_num according to the question type, and builds the
 * score, the question and mistake counts and a commits object keyed through commits_num_ids. It
 * passes these, the elapsed seconds and the paper maximum from the private overload to
 * postLessonAnswer. That method adds stored user info and calls addCommitInf, then either posts to
 * /v2/commits or, when the stored isDefault flag is true, goes straight to
 * goToExerciseShowResultActivity.
 */
package com.allano.chori.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allano.chori.android.Constants;
import com.allano.chori.android.activity.exercise.ExerciseShowResultActivity;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.fillcolor.FillcolorScoreUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算分数
 */

public class CountScoreUtils {

    // 提交答案
    public static void getTotalScore(Map<String, Map> commits_video, Map commits_num, long totalTime,
                                     Activity exerciseActivity, Context context, String testPaperId, Map commits_suits, Map commits_num_ids,
                                     JSONArray exerciseJsonArray, Map<String, List> commits_child_ids) {
        // Running sum of earned points. Several type branches below compute partial credit with
        // integer division, so the fractional part is cut off before it is added here.
        int score = 0;// 生成得分
        // Incremented once per entry of commits_video before the type is checked, so melody,
        // lyrics, structural and unrecognised entries are counted too.
        int count = 0;// 题目总数
        int mistakeCount = 0;// 错题总数
        // Maps each question id, passed through commits_num_ids and turned into a string, to an
        // object with answer, children and score. Suite children are added under their own ids
        // with children set to 1.
        JSONObject commits = new JSONObject();// 提交的答案生成json格式
        // With a null commits_num or an empty commits_video the loop is skipped, and a submission
        // with score 0 and an empty commits object still goes to postLessonAnswer.
        if (commits_num != null && commits_video != null && commits_video.size() > 0) {
            Iterator<Map.Entry<String, Map>> entryKey = commits_video.entrySet().iterator();
            while (entryKey.hasNext()) {
                // The try sits inside the loop, but its catch returns, so one malformed question
                // abandons the whole submission after a toast.
                try {
                    // Keys are question ids as strings. commits_num, commits_suits and
                    // commits_num_ids are looked up with the same id parsed to Integer, so a
                    // non-numeric key throws NumberFormatException, which the catch below does not
                    // handle.
                    String id = entryKey.next().getKey();
                    Map videoMap = null;
                    if (commits_video.containsKey(id)) {
                        videoMap = commits_video.get(id);
                    }
                    JSONArray chooseArray = null;
                    JSONArray rightChooseArray = null;
                    JSONObject pairObject = null;
                    JSONObject rightPairObject = null;
                    JSONObject dragObject = null;
                    JSONObject rightDragObject = null;
                    Map gapfillingVideoMap = null;
                    // a and b only hold the value read last. Of the later checks, the drag row
                    // test and the gapfilling null test read a.
                    Object a = null;
                    Object b = null;
                    // The two starting values differ so that, before either side has been
                    // assigned, an index missing from both objects is not counted as a match.
                    int pairLeft = -1;
                    int pairRight = -2;
                    count++;
                    // A null value for a question ends the method at once: nothing is posted and
                    // no result screen opens.
                    if (videoMap == null) {
                        return;
                    } else {
                        // The first matching key decides the type. Each branch reads its value
                        // from videoMap, which is what goes into the commit's answer (suite
                        // excepted), and compares it with the entry under the same id in
                        // commits_num.
                        if (videoMap.containsKey("single")) {
                            // 单选题
                            if (commits_num.containsKey(Integer.parseInt(id))) {
                                chooseArray = (JSONArray) commits_num.get(Integer.parseInt(id));
                                a = chooseArray;
                            }
                            rightChooseArray = (JSONArray) videoMap.get("single");
                            if (chooseArray != null && rightChooseArray != null) {
                                // Casting the Object from JSONArray.get to int needs a boxed
                                // Integer. Any other numeric type throws ClassCastException, which
                                // is not caught here.
                                int choose = (int) chooseArray.get(0);
                                int rightChoose = (int) rightChooseArray.get(0);
                                JSONObject j = new JSONObject();
                                j.put("answer", rightChooseArray);
                                j.put("children", 0);
                                if (rightChoose == choose) {
                                    // 选择正确
                                    score = score + (Integer) commits_suits.get(Integer.parseInt(id));
                                    j.put("score", commits_suits.get(Integer.parseInt(id)));
                                } else {
                                    // 选择错误
                                    j.put("score", 0);
                                    mistakeCount++;
                                }
                                // The id goes through commits_num_ids and is concatenated with "",
                                // so a missing mapping produces the key "null".
                                commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                            }
                        } else if (videoMap.containsKey("judge")) {
                            // True/false questions use the same first-element comparison and
                            // scoring as single choice.
                            if (commits_num.containsKey(Integer.parseInt(id))) {
                                chooseArray = (JSONArray) commits_num.get(Integer.parseInt(id));
                                a = chooseArray;
                            }
                            rightChooseArray = (JSONArray) videoMap.get("judge");
                            if (chooseArray != null && rightChooseArray != null) {
                                int choose = (int) chooseArray.get(0);
                                int rightChoose = (int) rightChooseArray.get(0);
                                JSONObject j = new JSONObject();
                                j.put("answer", rightChooseArray);
                                j.put("children", 0);
                                if (rightChoose == choose) {
                                    // 选择正确
                                    score = score + (Integer) commits_suits.get(Integer.parseInt(id));// 得分
                                    j.put("score", commits_suits.get(Integer.parseInt(id)));
                                } else {
                                    // 选择错误
                                    j.put("score", 0);// 得分
                                    mistakeCount++;
                                }
                                commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                            }
                        } else if (videoMap.containsKey("multi")) {
                            if (commits_num.containsKey(Integer.parseInt(id))) {
                                chooseArray = (JSONArray) commits_num.get(Integer.parseInt(id));
                                a = chooseArray;
                            }
                            rightChooseArray = (JSONArray) videoMap.get("multi");
                            if (chooseArray != null && rightChooseArray != null) {
                                // andCount counts every pair of equal values across the two
                                // arrays, so when neither array has duplicates it is the number of
                                // picked options that are correct.
                                int andCount = 0;
                                int chooseCount = 0;
                                for (int i = 0; i < chooseArray.length(); i++) {
                                    for (int j = 0; j < rightChooseArray.length(); j++) {
                                        int choose = chooseArray.getInt(i);
                                        if (rightChooseArray.getInt(j) == choose) {
                                            andCount++;
                                        }
                                    }
                                }
                                // chooseCount selects the outcome: 1 for full marks, 2 for partial
                                // credit, 0 for nothing. Fewer picks than correct options always
                                // gives 0. Equal sizes give 1 only when every pick matches and 2
                                // otherwise. More picks give 2 only when every correct option is
                                // among them.
                                if (chooseArray.length() >= rightChooseArray.length()) {
                                    if (chooseArray.length() == rightChooseArray.length()) {
                                        if (andCount == chooseArray.length()) {
                                            chooseCount = 1;
                                        } else {
                                            chooseCount = 2;
                                        }
                                    } else {
                                        if (andCount == rightChooseArray.length()) {
                                            chooseCount = 2;
                                        } else {
                                            chooseCount = 0;
                                        }
                                    }
                                } else {
                                    chooseCount = 0;
                                }
                                JSONObject j = new JSONObject();
                                j.put("answer", rightChooseArray);
                                j.put("children", 0);
                                int scores = (Integer) commits_suits.get(Integer.parseInt(id));
                                if (chooseCount == 1) {
                                    // 选择全对
                                    score = score + scores;// 得满分
                                    j.put("score", scores);
                                } else if (chooseCount == 2) {
                                    // 计算得分
                                    int itemScore = scores * andCount;
                                    // Partial credit is scaled by the number of options picked,
                                    // not by the size of the correct set. Example with full mark
                                    // 6: picked [0,1,2] against correct [0,2] gives andCount 2 and
                                    // 6*2/3 = 4. Picked [0,1] against [0,2] gives 6*1/2 = 3. Both
                                    // cases count as mistakes.
                                    score = score + itemScore / chooseArray.length();
                                    j.put("score", itemScore / chooseArray.length());
                                    mistakeCount++;
                                } else {
                                    // 选择错误
                                    j.put("score", 0);// 得分
                                    mistakeCount++;
                                }
                                commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                            }
                        } else if (videoMap.containsKey("pair")) {
                            JSONObject j = null;
                            int scores = (Integer) commits_suits.get(Integer.parseInt(id));
                            if (commits_num.containsKey(Integer.parseInt(id))) {
                                pairObject = (JSONObject) commits_num.get(Integer.parseInt(id));
                                b = pairObject;
                            }
                            rightPairObject = (JSONObject) videoMap.get("pair");
                            // Pairs are scored only when both objects have the same number of
                            // entries; otherwise no commit is written. Entries are read by the
                            // string keys "0", "1" and so on, up to that length.
                            if (pairObject != null && rightPairObject != null && pairObject.length() == rightPairObject.length()) {
                                // 连线
                                int pari_count = 0;
                                int all_score = 0;
                                for (int i = 0; i < pairObject.length(); i++) {
                                    if (!pairObject.isNull(i + "")) {
                                        pairLeft = pairObject.getInt(i + "");
                                    }
                                    if (!rightPairObject.isNull(i + "")) {
                                        pairRight = rightPairObject.getInt(i + "");
                                    }
                                    if (pairLeft == pairRight) {
                                        pari_count++;
                                        // Each matching index adds the per-pair share computed
                                        // with integer division, so the sum can fall short of the
                                        // full mark. A full mark of 5 over 3 pairs gives 1 per
                                        // match and 3 when all are correct.
                                        score = score + scores / pairObject.length();// 得分
                                        all_score = all_score + scores / pairObject.length();
                                    }
                                }
                                j = new JSONObject();
                                j.put("answer", rightPairObject);
                                j.put("children", 0);
                                // all_score is recorded in both cases; this branch only decides
                                // whether the question counts as a mistake.
                                if (pari_count == pairObject.length()) {
                                    // 选择全对
                                    j.put("score", all_score);
                                } else {
                                    // 选择错误
                                    j.put("score", all_score);
                                    mistakeCount++;
                                }
                                commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                            }
                        } else if (videoMap.containsKey("drag")) {
                            // 列表连线
                            int c = 0;
                            if (commits_num.containsKey(Integer.parseInt(id))) {
                                dragObject = (JSONObject) commits_num.get(Integer.parseInt(id));
                            }
                            rightDragObject = (JSONObject) videoMap.get("drag");
                            if (dragObject != null && rightDragObject != null) {
                                // A drag row is correct when both sides have an array at index i
                                // of the same length and every element of the commits_num row
                                // appears in the videoMap row. Order inside a row is ignored.
                                for (int i = 0; i < dragObject.length(); i++) {
                                    if (!dragObject.isNull(i + "")) {
                                        chooseArray = dragObject.getJSONArray(i + "");
                                        a = chooseArray;
                                        int length = chooseArray.length();
                                    }
                                    if (!rightDragObject.isNull(i + "")) {
                                        rightChooseArray = rightDragObject.getJSONArray(i + "");
                                    }
                                    if (a != null && rightChooseArray != null && ((JSONArray) a).length() == rightChooseArray.length()) {
                                        int n = 0;
                                        for (int j = 0; j < ((JSONArray) a).length(); j++) {
                                            for (int k = 0; k < rightChooseArray.length(); k++) {
                                                if (((JSONArray) a).getInt(j) == rightChooseArray.getInt(k)) {
                                                    n++;
                                                }
                                            }
                                        }
                                        if (n == ((JSONArray) a).length()) {
                                            c++;
                                        }
                                    }
                                }
                                // Credit is the share of correct rows with integer division. A
                                // full mark of 10 with 4 rows, 3 of them correct, gives 30 / 4 =
                                // 7.
                                int s = (Integer) commits_suits.get(Integer.parseInt(id)) * c;
                                score = score + s / dragObject.length();// 得分
                                JSONObject j = new JSONObject();
                                j.put("answer", rightDragObject);
                                j.put("children", 0);
                                // Both branches record the same score; the check only decides
                                // whether the question counts as a mistake.
                                if (c == dragObject.length()) {
                                    j.put("score", s / dragObject.length());
                                } else {
                                    j.put("score", s / dragObject.length());
                                    mistakeCount++;
                                }
                                commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                            }
                        } else if (videoMap.containsKey("gapfilling")) {
                            if (commits_num.containsKey(Integer.parseInt(id))) {
                                chooseArray = (JSONArray) commits_num.get(Integer.parseInt(id));
                            }
                            if (videoMap.containsKey("gapfilling")) {
                                gapfillingVideoMap = (Map) videoMap.get("gapfilling");
                                a = gapfillingVideoMap;
                            }
                            JSONObject object = new JSONObject();
                            // Only the first element of the commits_num array is used. It is an
                            // object whose value for each blank key is a comma-separated list of
                            // accepted strings.
                            if (chooseArray != null && a != null && chooseArray.length() > 0) {
                                JSONObject j = chooseArray.getJSONObject(0);
                                int x = 0;
                                int y = 0;
                                // For each blank in the videoMap map, the given text is copied
                                // into the answer object and counted in x when it exactly equals
                                // any accepted alternative; y counts blanks. A blank key missing
                                // from j makes getString throw JSONException, which aborts the
                                // submission through the catch below.
                                Iterator<Map.Entry<String, String>> entryV_gapfilling = gapfillingVideoMap.entrySet().iterator();
                                while (entryV_gapfilling.hasNext()) {
                                    Map.Entry<String, String> entryV = entryV_gapfilling.next();
                                    String k = entryV.getKey();
                                    String vs = entryV.getValue();

                                    object.put(k, vs);
                                    String jValues[] = j.getString(k).split(",");

                                    for (int i = 0; i < jValues.length; i++) {
                                        if (StringUtils.equals(vs, jValues[i])) {
                                            x++;
                                            break;
                                        }
                                    }
                                    y++;
                                }
                                JSONArray jsonArray = new JSONArray();
                                if (object.length() > 0) {
                                    jsonArray.put(object);
                                }
                                // A full mark of 9 with 3 blanks and 2 matches gives 9 * 2 / 3 =
                                // 6.
                                int scores = (Integer) commits_suits.get(Integer.parseInt(id)) * x;
                                score = score + scores / y;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("answer", jsonArray);
                                jsonObject.put("children", 0);
                                // The question is a mistake unless the match count equals the
                                // number of keys in j, so j having more keys than the blanks also
                                // makes it a mistake.
                                if (x == 0 || x != j.length()) {
                                    jsonObject.put("score", scores / y);
                                    mistakeCount++;
                                } else {
                                    jsonObject.put("score", scores / y);
                                }
                                commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", jsonObject);
                            }
                        } else if (videoMap.containsKey("suite")) {
                            JSONObject j = null;
                            // Suite questions compare one integer per child at keys "0", "1" and
                            // so on. As with pair, nothing is written unless both objects have the
                            // same number of entries.
                            int scores = (Integer) commits_suits.get(Integer.parseInt(id));
                            if (commits_num.containsKey(Integer.parseInt(id))) {
                                pairObject = (JSONObject) commits_num.get(Integer.parseInt(id));
                                b = pairObject;
                            }
                            rightPairObject = (JSONObject) videoMap.get("suite");
                            if (pairObject != null && rightPairObject != null && pairObject.length() == rightPairObject.length()) {
                                // 套题
                                int i1 = 0;
                                int i2 = 0;
                                for (int i = 0; i < pairObject.length(); i++) {
                                    if (!pairObject.isNull(i + "")) {
                                        pairLeft = pairObject.getInt(i + "");
                                    }
                                    if (!rightPairObject.isNull(i + "")) {
                                        pairRight = rightPairObject.getInt(i + "");
                                    }
                                    // 作答结果
                                    JSONObject object = new JSONObject();
                                    JSONArray jsonArray = new JSONArray();
                                    // Each child gets its own commit under the id at the same
                                    // position in commits_child_ids. Its score 1 or 0 is a
                                    // right/wrong flag, not points, and its answer holds the
                                    // videoMap value.
                                    if (pairLeft == pairRight) {
                                        // Points go only to the parent. Each correct child adds
                                        // full mark divided by child count, truncated; 10 over 3
                                        // children gives 3 per child.
                                        score = score + scores / pairObject.length();// 得分
                                        i2 = i2 + scores / pairObject.length();
                                        i1++;
                                        jsonArray.put(pairRight);
                                        object.put("children", 1);
                                        object.put("score", 1);
                                        object.put("answer", jsonArray);
                                        commits.put(commits_child_ids.get(id).get(i) + "", object);
                                    } else {
                                        jsonArray.put(pairRight);
                                        object.put("children", 1);
                                        object.put("score", 0);
                                        object.put("answer", jsonArray);
                                        commits.put(commits_child_ids.get(id).get(i) + "", object);
                                    }
                                }
                                // The parent commit carries the summed child points and an empty
                                // answer array, because the answers sit in the child commits.
                                j = new JSONObject();
                                j.put("children", 0);
                                j.put("answer", new JSONArray());
                                if (i1 == pairObject.length()) {
                                    // 选择全对
                                    j.put("score", i2);
                                } else {
                                    // 选择错误
                                    j.put("score", i2);
                                    mistakeCount++;
                                }
                                commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                            }
                        } else if (videoMap.containsKey("melody") || videoMap.containsKey("lyrics")) {
                            // Melody and lyrics are stored as text with score 0, add nothing to
                            // the total and never count as mistakes. When both keys exist, lyrics
                            // overwrites melody because it is read second.
                            String words = null;
                            if (videoMap.containsKey("melody")) {
                                words = (String) videoMap.get("melody");
                                a = words;
                            }
                            if (videoMap.containsKey("lyrics")) {
                                words = (String) videoMap.get("lyrics");
                                a = words;
                            }
                            JSONObject j = new JSONObject();
                            if (words != null) {
                                j.put("answer", words);
                            }
                            j.put("children", 0);
                            j.put("score", 0);
                            commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                        } else if (videoMap.containsKey("sing")) {
                            JSONObject j = new JSONObject();
                            JSONArray str = new JSONArray();
                            Map<String, String> map = (Map<String, String>) videoMap.get("sing");
                            // singScore is treated as a percentage of the full mark. A singScore
                            // of "85" with a full mark of 10 gives 8.5, which rounds half up to 9.
                            // Both values are parsed as doubles, so a non-numeric string throws
                            // NumberFormatException.
                            double partScore = Double.parseDouble(map.get("singScore")) * Double.parseDouble(String.valueOf(commits_suits.get(Integer.parseInt(id)))) / 100;
                            score += (int) round(partScore, 0);
                            JSONObject obj = new JSONObject();
                            obj.put("url", map.get("url"));
                            obj.put("singScore", map.get("singScore"));
                            str.put(obj);
                            j.put("answer", str);
                            j.put("children", 0);
                            // The commit stores the rounded double (9.0 in the example above),
                            // while the running total gets its int value.
                            j.put("score", round(partScore, 0));
                            commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", j);
                        } else if (videoMap.containsKey("rhythm")) {
                            // Each TreeMap entry is one group of integer marks, iterated in key
                            // order, and the answer lists the groups as arrays. perScore starts at
                            // the full mark and loses an equal share for every group containing
                            // any value other than 1.
                            TreeMap<Integer, Integer[]> map = (TreeMap<Integer, Integer[]>) videoMap.get("rhythm");
                            double scoreRhythm = Double.parseDouble(String.valueOf(commits_suits.get(Integer.parseInt(id))));
                            double perScore = scoreRhythm;
                            JSONArray answer_jsonArray = new JSONArray();
                            Iterator entries = map.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry entry = (Map.Entry) entries.next();
                                JSONArray jsonArray = new JSONArray();
                                for (int i = 0; i < ((Integer[]) entry.getValue()).length; i++) {
                                    jsonArray.put(((Integer[]) entry.getValue())[i]);
                                }
                                answer_jsonArray.put(jsonArray);
                                for (int i = 0; i < ((Integer[]) entry.getValue()).length; i++) {
                                    if (((Integer[]) entry.getValue())[i] != 1) {
                                        // Example: a full mark of 10, 4 groups and one group
                                        // containing a 0 give 10 - 10/4 = 7.5. The break lets a
                                        // group lose at most one share.
                                        perScore = perScore - (scoreRhythm / map.size());
                                        break;
                                    }
                                }
                            }
                            JSONObject jsonob = new JSONObject();
                            jsonob.put("children", 0);
                            jsonob.put("answer", answer_jsonArray);
                            // The commit keeps the fractional value, for example 7.5, but the
                            // total below truncates score + 7.5 to an int.
                            jsonob.put("score", perScore);

                            commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", jsonob);
                            score = (int) (score + perScore);
                        } else if (videoMap.containsKey("structural")) {
                            JSONObject jsonob = new JSONObject();
                            TreeMap<Integer, Map<String, Integer>> maps = (TreeMap<Integer, Map<String, Integer>>) videoMap.get("structural");
                            JSONArray answerArray = new JSONArray();
                            Iterator entries = maps.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry<Integer, Map<String, Integer>> entry = (Map.Entry<Integer, Map<String, Integer>>) entries.next();
                                JSONObject jsonObject = new JSONObject();
                                float width;
                                // Positions are normalised against a width of the screen width
                                // minus 30dp and a height of two thirds of that width, so scaleX
                                // and scaleY are fractions of that area.
                                width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f);
                                float x;
                                // The halving is integer division on the Integer values and
                                // happens before the float division. With left 100, right 301 and
                                // width 1000, (201/2 + 100) / 1000 gives 0.2.
                                x = ((entry.getValue().get("right") - entry.getValue().get("left")) / 2 + (entry.getValue().get("left"))) / width;
                                float y;
                                y = ((entry.getValue().get("bottom") - entry.getValue().get("top")) / 2 + (entry.getValue().get("top"))) / (2 * width / 3f);
                                float w;
                                w = (entry.getValue().get("right") - entry.getValue().get("left"));
                                jsonObject.put("scaleX", x);
                                jsonObject.put("scaleY", y);
                                jsonObject.put("width", w);
                                jsonObject.put("key", entry.getKey());

                                answerArray.put(jsonObject);
                            }
                            // Points come from the score in the videoMap's result map, not from
                            // commits_suits, and without that map the question scores 0. This
                            // branch never increases mistakeCount.
                            Map<String, Integer> map = (Map<String, Integer>) videoMap.get("result");
                            int s;
                            if (map != null) {
                                s = map.get("score");
                            } else {
                                s = 0;
                            }
                            score += s;
                            jsonob.put("score", s);
                            jsonob.put("children", 0);
                            jsonob.put("answer", answerArray);
                            commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", jsonob);
                        } else if (videoMap.containsKey("fillcolor")) {
                            Map<Integer, Integer> map = (Map<Integer, Integer>) videoMap.get("fillcolor");
                            int s = (Integer) commits_suits.get(Integer.parseInt(id));
                            // Fill-colour correctness is delegated to FillcolorScoreUtils.getScore
                            // on the commits_num and videoMap maps. A false result turns full
                            // marks into 0, and this branch never increases mistakeCount.
                            boolean flag = FillcolorScoreUtils.getScore((Map) commits_num.get(Integer.parseInt(id)), (Map) videoMap.get("fillcolor"));
                            if (!flag) {
                                s = 0;
                            }
                            JSONObject jsonobduo = new JSONObject();
                            score += s;
                            JSONArray jsonArrayAnswer = new JSONArray();
                            // The answer array lists the values for keys 0 through size-1 in that
                            // order.
                            for (int i = 0; i < map.size(); i++) {
                                jsonArrayAnswer.put(map.get(i));
                            }
                            jsonobduo.put("score", s);
                            jsonobduo.put("children", 0);
                            jsonobduo.put("answer", jsonArrayAnswer);
                            commits.put(commits_num_ids.get(Integer.parseInt(id)) + "", jsonobduo);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here. Cast, unboxing and number-format errors
                    // in the branches propagate to the caller.
                    e.printStackTrace();
                    MyToastUtil.showToast("提交错误，重新答题");
                    return;
                }
            }
        }
        // The cast applies to the millisecond difference before the division, so the result is
        // whole seconds: 125400 ms gives 125. totalTime is therefore a start timestamp in
        // milliseconds.
        int s = (int) (System.currentTimeMillis() - totalTime) / 1000;
        // 提交结果
        postLessonAnswer(getTotalScore(commits_suits), score, commits, context, testPaperId, s, exerciseActivity, exerciseJsonArray, count, mistakeCount);
    }


    // 获取最终得分（总分）
    private static int getTotalScore(Map paper_suits) {
        // Sums the full mark of every question to give the paper maximum, and null or empty yields
        // 0. Every value must be an Integer, or the unboxing in the loop throws
        // ClassCastException.
        int totalScore = 0;
        if (paper_suits != null && paper_suits.size() > 0) {
            Iterator<Map.Entry<Integer, Integer>> iterator = paper_suits.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                totalScore += entry.getValue();
            }
        }
        return totalScore;
    }

    /**
     * 提交习题
     *
     * @param total_score        total_score
     * @param score              score
     * @param commits            commits
     * @param context            context
     * @param id                 id
     * @param time               time
     * @param exerciseActivity   exerciseActivity
     * @param exerciseJsonArrays exerciseJsonArrays
     * @param totalQuestions     totalQuestions
     * @param mistakeQuestions   mistakeQuestions
     */
    public static void postLessonAnswer(final int total_score, int score, final JSONObject commits, Context context, String id, int time, Activity exerciseActivity, JSONArray exerciseJsonArrays, int totalQuestions, int mistakeQuestions) {
        // Stored user info is a JSON string. Without it the method returns silently, with no
        // request, no toast and no result screen.
        String userinfo = SPUtils.getInstance().getString("user_info", null);
        JSONObject sinfo = new JSONObject();// 学生信息
        if (userinfo != null) {
            String sId = null;
            String authorization = null;
            String klass = null;
            String grade = null;
            try {
                JSONObject userJson = new JSONObject(userinfo);
                // Fields here are optional one by one, but the check further down needs _id and
                // Authorization to be present before anything is sent.
                if (!userJson.isNull("_id")) {
                    sId = userJson.getString("_id");
                } else {
                    sId = null;
                }
                if (!userJson.isNull("grade")) {
                    grade = userJson.optString("grade");
                    sinfo.put("grade", grade);
                }
                authorization = !userJson.isNull("Authorization") ? userJson.getString("Authorization") : null;// 认证
                String studentName = null;// 学生姓名
                String number = null;// 学号
                String schoolName = null;// 校区名称
                String school_id = null;// 校区id
                if (!userJson.isNull("name")) {
                    studentName = userJson.getString("name");
                }
                if (studentName != null) {
                    sinfo.put("name", studentName);
                }
                if (!userJson.isNull("sn")) {
                    number = userJson.getString("sn");
                }
                if (number != null) {
                    sinfo.put("number", number);
                }
                if (!userJson.isNull("aName")) {
                    schoolName = userJson.getString("aName");
                }
                if (schoolName != null) {
                    sinfo.put("school_name", schoolName);
                }
                if (!userJson.isNull("aId")) {
                    school_id = userJson.getString("aId");
                }
                if (school_id != null) {
                    sinfo.put("school", school_id);
                }
                // The + "" turns the value into a string, so klass is always put once parsing gets
                // this far, which keeps sinfo non-empty for the check below.
                klass = HttpUtils.getKlass() + "";
                sinfo.put("klass", klass);
            } catch (JSONException e) {
                // A parse error keeps whatever was read before it. If sId is still null, the
                // submission below is skipped without a message.
                e.printStackTrace();
            }
            // All of these conditions must hold, or nothing is sent and the result screen never
            // opens.
            if (score > -1 && sId != null && authorization != null && id != null && sinfo.length() > 0) {
                JSONObject jsonObject = null;
                final JSONObject jsonObjectTemp;
                try {
                    // jsonObject is assigned before any put, so the null check below passes even
                    // if a put throws; the payload then lacks the fields after it.
                    jsonObject = new JSONObject();
                    jsonObject.put("qc", totalQuestions);
                    jsonObject.put("mc", mistakeQuestions);
                    jsonObject.put("eId", id);
                    jsonObject.put("sId", sId);
                    jsonObject.put("score", score);
                    jsonObject.put("total_score", total_score);
                    jsonObject.put("commits", commits);
                    jsonObject.put("sinfo", sinfo);
                    jsonObject.put("time_cost", time);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                if (jsonObject != null) {
                    // addCommitInf runs before the network post and changes exerciseJsonArrays,
                    // which goToExerciseShowResultActivity later writes to file. The merge must
                    // therefore stay ahead of both calls to that method.
                    jsonObjectTemp = jsonObject;
                    //解析结果，添加错题id及结果
                    addCommitInf(exerciseJsonArrays, jsonObjectTemp, context);
                    // When the stored isDefault flag is true, no commit request is made and the
                    // result screen opens with isCloseErrorBook set to true.
                    if (!SPUtils.getInstance().getBoolean("isDefault")) {
                        ENet.post(Constants.URL("/v2/commits"), context, jsonObject, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // 获取成功
                                try {
                                    int code = response.code();
                                    // Only HTTP 200 opens the result screen. Any other code, or a
                                    // failed request, shows a toast and leaves the current screen
                                    // in place.
                                    if (200 == code) {
                                        goToExerciseShowResultActivity(exerciseActivity, exerciseJsonArrays, time, false, jsonObjectTemp);
                                    } else {
                                        MyToastUtil.showToast("提交结果失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                MyToastUtil.showToast("提交结果失败");
                            }
                        });
                    } else {
                        goToExerciseShowResultActivity(exerciseActivity, exerciseJsonArrays, time, true, jsonObjectTemp);
                    }
                }
            }
        }
    }

    /**
     * 在习题中添加作答信息
     *
     * @param exerciseJsonArray exerciseJsonArray
     * @param jsonObject        jsonObject
     * @param context           context
     */
    public static void addCommitInf(JSONArray exerciseJsonArray, JSONObject jsonObject, Context context) {
        // Does nothing unless both arguments exist and the payload has a commits object.
        if (jsonObject != null && exerciseJsonArray != null && !jsonObject.isNull("commits")) {
            try {
                JSONArray array = new JSONArray();
                // 提交试卷信息
                JSONObject commits = jsonObject.getJSONObject("commits");
                if (commits != null) {
                    // For every commit key the whole exercise array is scanned, so the work grows
                    // with commits times exercises, and with children for suites.
                    Iterator<String> it = commits.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONObject jsonObject1 = commits.getJSONObject(key);
                        for (int i = 0; i < exerciseJsonArray.length(); i++) {
                            // A missing type field throws JSONException, which is caught at the
                            // end of the method. That stops the merge and skips the mistakes post.
                            if (exerciseJsonArray.getJSONObject(i).getString("type").equals("suite")) {
                                // 套题
                                JSONArray children = exerciseJsonArray.getJSONObject(i).getJSONArray("children");
                                if (children != null) {
                                    for (int j = 0; j < children.length(); j++) {
                                        JSONObject children_data = children.getJSONObject(j);
                                        // Child results are stored on the suite object itself
                                        // under the child's id, not inside the child entry.
                                        if (children_data != null && !children_data.isNull("_id") && children_data.getString("_id").equals(key)) {
                                            exerciseJsonArray.getJSONObject(i).put(key, jsonObject1);
                                        }
                                    }
                                }
                                // A suite counts as wrong only when its summed score is exactly 0.
                                // Here _id is read without the null check the other branches use.
                                if (exerciseJsonArray.getJSONObject(i).getString("_id").equals(key)) {
                                    exerciseJsonArray.getJSONObject(i).put("commits", jsonObject1);
                                    if (!jsonObject1.isNull("score") && jsonObject1.getInt("score") == 0) {// 答错
                                        array.put(key);
                                    }
                                }
                            } else if (exerciseJsonArray.getJSONObject(i).getString("type").equals("multi")) {
                                // 多选题
                                if (!exerciseJsonArray.getJSONObject(i).isNull("_id") && exerciseJsonArray.getJSONObject(i).getString("_id").equals(key)) {
                                    exerciseJsonArray.getJSONObject(i).put("commits", jsonObject1);
                                    int number = exerciseJsonArray.getJSONObject(i).optInt("difficulty", 5);
                                    int all_number = exerciseJsonArray.getJSONObject(i).optJSONArray("answer").length();

                                    // Multi, pair and dnd questions count as wrong when the score
                                    // is below difficulty (default 5) times the number of answer
                                    // entries. With difficulty 2 and three answer entries the
                                    // threshold is 6, so a score of 4 is recorded as wrong.
                                    if (!jsonObject1.isNull("score") && jsonObject1.getInt("score") < (number * all_number) && !exerciseJsonArray.getJSONObject(i).getString("type").equals("singing")) {// 答错
                                        array.put(key);
                                    }
                                }
                            } else if (exerciseJsonArray.getJSONObject(i).getString("type").equals("pair")) {
                                // 连线题
                                if (!exerciseJsonArray.getJSONObject(i).isNull("_id") && exerciseJsonArray.getJSONObject(i).getString("_id").equals(key)) {
                                    exerciseJsonArray.getJSONObject(i).put("commits", jsonObject1);
                                    int number = exerciseJsonArray.getJSONObject(i).optInt("difficulty", 5);
                                    int all_number = exerciseJsonArray.getJSONObject(i).optJSONObject("answer").length();
                                    if (!jsonObject1.isNull("score") && jsonObject1.getInt("score") < (number * all_number) && !exerciseJsonArray.getJSONObject(i).getString("type").equals("singing")) {// 答错
                                        array.put(key);
                                    }
                                }
                            } else if (exerciseJsonArray.getJSONObject(i).getString("type").equals("dnd")) {
                                // 列表连线
                                if (!exerciseJsonArray.getJSONObject(i).isNull("_id") && exerciseJsonArray.getJSONObject(i).getString("_id").equals(key)) {
                                    exerciseJsonArray.getJSONObject(i).put("commits", jsonObject1);
                                    int number = exerciseJsonArray.getJSONObject(i).optInt("difficulty", 5);
                                    int all_number = exerciseJsonArray.getJSONObject(i).optJSONObject("answer").length();
                                    if (!jsonObject1.isNull("score") && jsonObject1.getInt("score") < (number * all_number) && !exerciseJsonArray.getJSONObject(i).getString("type").equals("singing")) {// 答错
                                        array.put(key);
                                    }
                                }
                            } else {
                                // 其他题型
                                if (!exerciseJsonArray.getJSONObject(i).isNull("_id") && exerciseJsonArray.getJSONObject(i).getString("_id").equals(key)) {
                                    exerciseJsonArray.getJSONObject(i).put("commits", jsonObject1);
                                    // Other types count as wrong only with a score of exactly 0,
                                    // and questions of type singing are never added.
                                    if (!jsonObject1.isNull("score") && jsonObject1.getInt("score") == 0 && !exerciseJsonArray.getJSONObject(i).getString("type").equals("singing")) {// 答错
                                        array.put(key);
                                    }
                                }
                            }
                        }
                    }
                }
                // The mistakes request carries the wrong ids plus unit, grade and textbook from
                // stored preferences and the term from HttpUtils. It is skipped when isDefault is
                // set, and its outcome does not affect the result screen.
                if (array.length() > 0) {
                    try {
                        JSONObject jsonError = new JSONObject();
                        jsonError.put("qIds", array);
                        jsonError.put("unit", SPUtils.getInstance().getInt("exerciseUnit"));
                        jsonError.put("grade", SPUtils.getInstance().getInt("exerciseGrade"));
                        jsonError.put("textbook", SPUtils.getInstance().getString("exerciseTextbook"));
                        jsonError.put("term", HttpUtils.getTerm());
                        if (!SPUtils.getInstance().getBoolean("isDefault")) {
                            //往服务路添加错题
                            ENet.post(Constants.URL("/v2/mistakes"), context, jsonError, new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        int code = response.code();
                                        if (200 == code) {
                                            LogUtils.i("dev", "提交错题本成功");
                                        } else {
                                            MyToastUtil.showToast("提交错题本失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    MyToastUtil.showToast("提交错题本失败");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 进入结果页面
    public static void goToExerciseShowResultActivity(Activity exerciseActivity, JSONArray exerciseJsonArrays, int time, boolean isCloseErrorBook, JSONObject jsonObject) {
        // The result screen receives the elapsed seconds, the flag and the full submission payload
        // as a string.
        Intent intent = new Intent();
        intent.setClass(exerciseActivity, ExerciseShowResultActivity.class);
        // 传递作答时间
        intent.putExtra("time_cost", time);
        //判断是否提交至数据库（开关）
        intent.putExtra("isCloseErrorBook", isCloseErrorBook);
        intent.putExtra("json", jsonObject.toString());
        // The exercise array is written to exercise.txt before the activity starts, so the file
        // already holds the results that addCommitInf merged in.
        StorgeExerciseDataUtils.storgeExerciseData2File(exerciseJsonArrays.toString(), "exercise.txt");
        exerciseActivity.startActivity(intent);
        // finish removes the exercise screen from the back stack, so going back from the results
        // does not return to it.
        exerciseActivity.finish();
        //清除保存的习题详情信息
        SPUtils.getInstance().remove(HttpUtils.getId() + "exam" + SPUtils.getInstance().getString("exerciseSubject") + "badge");
        // Both keys combine HttpUtils.getId(), "exam", the stored exerciseSubject and a badge or
        // content suffix, and the subject is read again for each key.
        SPUtils.getInstance().remove(HttpUtils.getId() + "exam" + SPUtils.getInstance().getString("exerciseSubject") + "content");
    }

    /**
     * 提供精确的小数位四舍五入处理
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(Double v, int scale) {
        // A negative scale is rejected before any arithmetic.
        if (scale < 0) {
            throw new IllegalArgumentException("The\u0020scale\u0020must\u0020be\u0020a\u0020positive\u0020integer\u0020or\u0020zero");
        }
        BigDecimal b;
        if (v == null) {
            b = new BigDecimal("0.0");
        } else {
            // Going through Double.toString keeps the decimal digits as printed. So 2.345 rounds
            // to 2.35 at scale 2, whereas new BigDecimal(2.345) would hold the binary value just
            // below it and give 2.34.
            b = new BigDecimal(Double.toString(v));
        }
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the requested scale with HALF_UP does the rounding: 8.5 at scale 0
        // gives 9.0 and 8.49 gives 8.0.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
