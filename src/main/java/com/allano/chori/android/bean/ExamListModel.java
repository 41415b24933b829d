package com.allano.chori.android.bean;

/**
 * One row of /v2/exams/unitExamsList: t0 and t1 are the start and stop times in milliseconds,
 * commitStatus 0 means not yet handed in.
 */
public class ExamListModel {
    private String _id;
    private String title;
    private long t0;
    private long t1;
    private int commitStatus;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getT0() {
        return t0;
    }

    public void setT0(long t0) {
        this.t0 = t0;
    }

    public long getT1() {
        return t1;
    }

    public void setT1(long t1) {
        this.t1 = t1;
    }

    public int getCommitStatus() {
        return commitStatus;
    }

    public void setCommitStatus(int commitStatus) {
        this.commitStatus = commitStatus;
    }
}
