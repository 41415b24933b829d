/*
 * Holds one student's id and name with a list of per-exam scores, each an exam id and a score
 * string. Both classes have setters only, so they are filled in code, and getters must be added
 * before values can be read directly.
 */
package com.allano.chori.android.model.report;

import java.util.List;

/**
 * One student's exam scores (normal or final exams), one ScoreBean per exam.
 */
public class ProceduralExamModel {
    private String sId;
    private String name;
    /**
     * One ScoreBean per exam, in whatever order the caller adds them.
     */
    private List<ScoreBean> scores;

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScores(List<ScoreBean> scores) {
        this.scores = scores;
    }

    public static class ScoreBean {
        private String eId;
        /**
         * Kept as a String, so no numeric checks or arithmetic happen here.
         */
        private String score;

        public void seteId(String eId) {
            this.eId = eId;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
