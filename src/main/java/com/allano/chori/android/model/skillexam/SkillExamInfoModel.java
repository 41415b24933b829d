/*
 * Bean for one skill exam, filled by the JSON parser through its setters. It holds two time
 * windows, the exam (t0 to t1) and the reading (t_t0 to t_t1), both in epoch milliseconds, along
 * with the exam type, the place, the subject, a 1-based grade and a status code. skillStatus is
 * stored as sent, and nothing here derives it from the time fields, so a caller that needs the
 * current phase reads skillStatus rather than comparing times.
 */
package com.allano.chori.android.model.skillexam;

/**
 * One skill exam (/v2/skillExams, fastjson). type is "scene" or "noscene"; t0/t1 the exam window,
 * t_t0/t_t1 the reading window (epoch ms); grade is 1-based; skillStatus 0 reading paper, 1 in
 * exam, 2 not started.
 */
public class SkillExamInfoModel {
    private String _id;
    private String title;
    /**
     * Held as a string, so callers compare it with the literals scene and noscene.
     */
    private String type;
    /**
     * Start and end of the exam window; no check here keeps t0 before t1.
     */
    private long t0;
    private long t1;
    /**
     * Start and end of the reading window; the accessors are getT_t0 and getT_t1.
     */
    private long t_t0;
    private long t_t1;
    private String address;
    private String subject;
    private int grade;
    private String owner_name;
    /**
     * Only 0, 1 and 2 have the meanings listed above; any other value passes through unchanged.
     */
    private int skillStatus;
    /**
     * Free text stored as sent, with nothing parsed out of it.
     */
    private String notice;
    private String schoolName;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public long getT_t0() {
        return t_t0;
    }

    public void setT_t0(long t_t0) {
        this.t_t0 = t_t0;
    }

    public long getT_t1() {
        return t_t1;
    }

    public void setT_t1(long t_t1) {
        this.t_t1 = t_t1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getSkillStatus() {
        return skillStatus;
    }

    public void setSkillStatus(int skillStatus) {
        this.skillStatus = skillStatus;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
