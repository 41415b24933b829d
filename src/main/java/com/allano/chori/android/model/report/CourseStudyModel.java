package com.allano.chori.android.model.report;

/**
 * One student's row of a course-study block: text1 the count, text2 the rate, text3 a third column.
 */
public class CourseStudyModel {
    private String sId;
    private String name;
    private String text1;
    private String text2;
    private String text3;

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }
}
