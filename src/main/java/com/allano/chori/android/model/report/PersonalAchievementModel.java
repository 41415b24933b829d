/*
 * Holds one student's achievement report as plain mutable fields: profile data at the top level
 * and a list of DetailBean entries, each carrying one subject's counters, scores and three lists
 * of exam results. Nothing is computed here: every getter returns the stored field itself, so
 * callers share the same list objects that were passed to the setters. Unset int fields read as 0
 * and unset String and list fields read as null, so readers must handle null lists and scores.
 */
package com.allano.chori.android.model.report;

import java.util.List;

public class PersonalAchievementModel {

    private int gender;
    private String name;
    private String sn;
    private String sId;
    private String portrait;
    private int grade;
    private int term;
    /**
     * Null until setDetail is called; the getter hands back this same list rather than a copy.
     */
    private List<DetailBean> detail;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * The accessor pair is spelled getSId/setSId while the field is sId, so anything that binds by
     * accessor name sees it under that spelling.
     */
    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * One subject's figures: attendance counts (checkin, uncheckin), review and preview counts
     * with their totals, work and work-exam scores, a final score and three exam-result lists. Its
     * grade and term are kept separately from the outer model's grade and term.
     */
    public static class DetailBean {

        private String subject;
        private int team;
        /**
         * ReviewTotal, PreviewTotal, Review and Preview begin with a capital letter, unlike the
         * other fields; their accessors are getReviewTotal, getPreviewTotal, getReview and
         * getPreview.
         */
        private int ReviewTotal;
        private int PreviewTotal;
        private int checkin;
        private int uncheckin;
        private int art;
        private int grade;
        private int term;
        private int moments;
        private int workcommits;
        private int workScore;
        private int workExamScore;
        private int workExamTotal;


        private int Review;
        private int Preview;

        /**
         * Reads skillexam, which is declared lower down with the other list fields; Java allows a
         * field to be used before its declaration inside a method body.
         */
        public List<FinalexamBean> getSkillexam() {
            return skillexam;
        }

        public void setSkillexam(List<FinalexamBean> skillexam) {
            this.skillexam = skillexam;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getTerm() {
            return term;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public int getArt() {
            return art;
        }

        public void setArt(int art) {
            this.art = art;
        }

        public int getWorkcommits() {
            return workcommits;
        }

        public void setWorkcommits(int workcommits) {
            this.workcommits = workcommits;
        }

        public int getWorkScore() {
            return workScore;
        }

        public void setWorkScore(int workScore) {
            this.workScore = workScore;
        }

        public int getWorkExamScore() {
            return workExamScore;
        }

        public void setWorkExamScore(int workExamScore) {
            this.workExamScore = workExamScore;
        }

        public int getWorkExamTotal() {
            return workExamTotal;
        }

        public void setWorkExamTotal(int workExamTotal) {
            this.workExamTotal = workExamTotal;
        }

        public int getTeam() {
            return team;
        }

        public void setTeam(int team) {
            this.team = team;
        }

        public int getReviewTotal() {
            return ReviewTotal;
        }

        public void setReviewTotal(int ReviewTotal) {
            this.ReviewTotal = ReviewTotal;
        }

        public int getPreviewTotal() {
            return PreviewTotal;
        }

        public void setPreviewTotal(int PreviewTotal) {
            this.PreviewTotal = PreviewTotal;
        }

        public int getCheckin() {
            return checkin;
        }

        public void setCheckin(int checkin) {
            this.checkin = checkin;
        }

        public int getUncheckin() {
            return uncheckin;
        }

        public void setUncheckin(int uncheckin) {
            this.uncheckin = uncheckin;
        }

        public int getMoments() {
            return moments;
        }

        public void setMoments(int moments) {
            this.moments = moments;
        }

        public int getReview() {
            return Review;
        }

        public void setReview(int Review) {
            this.Review = Review;
        }

        public int getPreview() {
            return Preview;
        }

        public void setPreview(int Preview) {
            this.Preview = Preview;
        }

        /**
         * The final score is a String, while workScore and workExamScore are ints, so comparing or
         * summing them takes a parse step.
         */
        public String getFinalscore() {
            return finalscore;
        }

        public void setFinalscore(String finalscore) {
            this.finalscore = finalscore;
        }

        private String finalscore;
        /**
         * The three lists finalexam, normalexam and skillexam all use FinalexamBean as their
         * element type, so each entry in every list has the same score-plus-id shape.
         */
        private List<FinalexamBean> finalexam;
        private List<FinalexamBean> normalexam;
        private List<FinalexamBean> skillexam;

        public List<FinalexamBean> getFinalexam() {
            return finalexam;
        }

        public void setFinalexam(List<FinalexamBean> finalexam) {
            this.finalexam = finalexam;
        }

        public List<FinalexamBean> getNormalexam() {
            return normalexam;
        }

        public void setNormalexam(List<FinalexamBean> normalexam) {
            this.normalexam = normalexam;
        }

        /**
         * One exam result: an exam id and a score, both kept as Strings; a score that is not
         * numeric, or is null, passes through unchecked.
         */
        public static class FinalexamBean {

            private String score;
            private String eId;

            public String getEId() {
                return eId;
            }

            /**
             * The parameter is spelled EId but it writes the lowercase eId field.
             */
            public void setEId(String EId) {
                this.eId = EId;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }


    }
}
