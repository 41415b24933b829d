/*
 * Turns a report JSON object, keyed by student id with one info object per student, into the list
 * models that report screens show. Each list method walks every key in iterator order and builds
 * one model per student, with the key as id and the entry's name. It fills display text from a few
 * numeric fields: counts become "done/total" strings and ratios go through percent. optInt reads
 * missing numbers as 0, so a zero total shows "0%". getGradeAndTerm(int, int, Context) turns grade
 * and term numbers into a label from Constants.GRADES_ARRAY and string resources.
 */
package com.allano.chori.android.utils.report;

import android.content.Context;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.model.report.CourseStudyModel;
import com.allano.chori.android.model.report.ProceduralExamModel;
import com.allano.chori.android.model.report.ProcessExamTotalModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportDataUtils {

    /**
     * Reads grade and term from whichever entry the key iterator yields first and ignores any
     * others. A null or empty object gives an empty map, so callers must not unbox a missing
     * "grade" or "term". Present entries without those fields give 0.
     */
    public static Map<String, Integer> getGradeAndTerm(JSONObject studentBean) {
        Map<String, Integer> map = new HashMap<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            if (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                map.put("grade", studentInfo.optInt("grade"));
                map.put("term", studentInfo.optInt("term"));
            }
        }
        return map;
    }

    /**
     * Builds one ProcessExamTotalModel per student, copying "portrait" into head. optString gives
     * an empty string for a missing text field.
     */
    public static List<ProcessExamTotalModel> getProcessExamTotalList(JSONObject studentBean) {
        List<ProcessExamTotalModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                ProcessExamTotalModel totalModel = new ProcessExamTotalModel();
                totalModel.setId(keysValue);
                totalModel.setName(studentInfo.optString("name"));
                totalModel.setSn(studentInfo.optString("sn"));
                totalModel.setHead(studentInfo.optString("portrait"));
                totalModel.setGender(studentInfo.optInt("gender"));
                // optInt gives 0 for a missing or non-numeric finalscore and drops any decimal part.
                totalModel.setSocre(studentInfo.optInt("finalscore"));
                models.add(totalModel);
            }
        }
        return models;
    }

    /**
     * The total is checkin plus uncheckin. For checkin 3 and uncheckin 1, text1 is "3/4" and text2
     * is percent(3, 4), "75.0%" in an English locale. With both at 0 the texts are "0/0" and "0%".
     */
    public static List<CourseStudyModel> getAttendanceList(JSONObject studentBean) {
        List<CourseStudyModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                CourseStudyModel attendanceModel = new CourseStudyModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                int total = studentInfo.optInt("checkin") + studentInfo.optInt("uncheckin");
                attendanceModel.setText1(studentInfo.optInt("checkin") + "/" + total);
                attendanceModel.setText2(percent(studentInfo.optInt("checkin"), total));
                models.add(attendanceModel);
            }
        }
        return models;
    }

    /**
     * text1 and text2 give workcommits over workExamTotal as a count and a percentage. text3 gives
     * workScore over workExamScore, so 45 and 60 give "75.0%".
     */
    public static List<CourseStudyModel> getWorkList(JSONObject studentBean) {
        List<CourseStudyModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                CourseStudyModel attendanceModel = new CourseStudyModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                attendanceModel.setText1(studentInfo.optInt("workcommits") + "/" + studentInfo.optInt("workExamTotal"));
                attendanceModel.setText2(percent(studentInfo.optInt("workcommits"), studentInfo.optInt("workExamTotal")));
                attendanceModel.setText3(percent(studentInfo.optInt("workScore"), studentInfo.optInt("workExamScore")));
                models.add(attendanceModel);
            }
        }
        return models;
    }

    /**
     * Same shape as getReviewList: Preview over PreviewTotal as a count and a percentage, with no
     * text3.
     */
    public static List<CourseStudyModel> getPrepareList(JSONObject studentBean) {
        List<CourseStudyModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                CourseStudyModel attendanceModel = new CourseStudyModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                attendanceModel.setText1(studentInfo.optInt("Preview") + "/" + studentInfo.optInt("PreviewTotal"));
                attendanceModel.setText2(percent(studentInfo.optInt("Preview"), studentInfo.optInt("PreviewTotal")));
                models.add(attendanceModel);
            }
        }
        return models;
    }

    public static List<CourseStudyModel> getReviewList(JSONObject studentBean) {
        List<CourseStudyModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                CourseStudyModel attendanceModel = new CourseStudyModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                attendanceModel.setText1(studentInfo.optInt("Review") + "/" + studentInfo.optInt("ReviewTotal"));
                attendanceModel.setText2(percent(studentInfo.optInt("Review"), studentInfo.optInt("ReviewTotal")));
                models.add(attendanceModel);
            }
        }
        return models;
    }

    /**
     * Each student's normalexam array becomes a list of ScoreBeans in array order. A missing or
     * empty array leaves an empty score list, not null.
     */
    public static List<ProceduralExamModel> getNormalexamList(JSONObject studentBean) {
        List<ProceduralExamModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                ProceduralExamModel attendanceModel = new ProceduralExamModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                attendanceModel.setScores(getExamScore(studentInfo.optJSONArray("normalexam")));
                models.add(attendanceModel);
            }
        }
        return models;
    }

    /**
     * Copies eId and score as strings, so a numeric score 88 arrives as "88" and a missing one as
     * an empty string.
     */
    private static List<ProceduralExamModel.ScoreBean> getExamScore(JSONArray examArray) {
        List<ProceduralExamModel.ScoreBean> list = new ArrayList<>();
        if (examArray != null && examArray.length() > 0) {
            for (int i = 0; i < examArray.length(); i++) {
                ProceduralExamModel.ScoreBean scoreBean = new ProceduralExamModel.ScoreBean();
                scoreBean.seteId(examArray.optJSONObject(i).optString("eId"));
                scoreBean.setScore(examArray.optJSONObject(i).optString("score"));
                list.add(scoreBean);
            }
        }
        return list;
    }

    /**
     * Same as getNormalexamList, but reads the finalexam array.
     */
    public static List<ProceduralExamModel> getFinalexamList(JSONObject studentBean) {
        List<ProceduralExamModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                ProceduralExamModel attendanceModel = new ProceduralExamModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                attendanceModel.setScores(getExamScore(studentInfo.optJSONArray("finalexam")));
                models.add(attendanceModel);
            }
        }
        return models;
    }

    /**
     * Counts only: text1 is the team number and text2 the art number as plain strings, 0 when
     * missing. No percentage is computed.
     */
    public static List<CourseStudyModel> getOutSchoolActivityList(JSONObject studentBean) {
        List<CourseStudyModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                CourseStudyModel attendanceModel = new CourseStudyModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                attendanceModel.setText1(studentInfo.optInt("team") + "");
                attendanceModel.setText2(studentInfo.optInt("art") + "");
                models.add(attendanceModel);
            }
        }
        return models;
    }

    /**
     * Single column: text1 holds the moments count as a string.
     */
    public static List<CourseStudyModel> getOutSchoolStudyList(JSONObject studentBean) {
        List<CourseStudyModel> models = new ArrayList<>();
        if (studentBean != null) {
            Iterator<String> keys = studentBean.keys();
            while (keys.hasNext()) {
                String keysValue = keys.next();
                JSONObject studentInfo = studentBean.optJSONObject(keysValue);
                CourseStudyModel attendanceModel = new CourseStudyModel();
                attendanceModel.setsId(keysValue);
                attendanceModel.setName(studentInfo.optString("name"));
                attendanceModel.setText1(studentInfo.optInt("moments") + "");
                models.add(attendanceModel);
            }
        }
        return models;
    }

    /**
     * Formats p1/p2 with the default locale's percent format, which multiplies by 100. Raising the
     * minimum fraction digits to 1 also raises the maximum, so the output has exactly one decimal:
     * 1 and 3 give "33.3%". A zero denominator returns "0%", with no decimal, instead of dividing.
     */
    public static String percent(double p1, double p2) {
        if (p2 == 0) {
            return "0%";
        }
        double p3 = p1 / p2;
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(1);
        return nf.format(p3);
    }

    /**
     * grade is 1-based, so grade 1 reads GRADES_ARRAY[0], and it must lie between 1 and the array
     * length. term 1 appends up_term, 2 appends down_term and 0 appends xue_nian, each after a
     * space. Any other term leaves the grade label alone.
     */
    public static String getGradeAndTerm(int grade, int term, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Constants.GRADES_ARRAY[grade - 1]);
        switch (term) {
            case 2:
                stringBuilder.append(" ").append(context.getString(R.string.down_term));
                break;
            case 0:
                stringBuilder.append(" ").append(context.getString(R.string.xue_nian));
                break;
            case 1:
                stringBuilder.append(" ").append(context.getString(R.string.up_term));
        }
        return stringBuilder.toString();
    }
}
