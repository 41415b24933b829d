/*
 * Holds one row of a history task list in plain fields with getters and setters and no logic.
 * Every field stays at its Java default, 0 or null, until its setter is called.
 */
package com.allano.chori.android.bean;

/**
 * One row of the history task list: a grade/term header (type 0) or a task (type 1).
 */
public class HistoryTaskBean {

    /**
     * No setter checks this against the other fields, so a row of type 0 can still hold task
     * fields; a reader must pick the fields that fit the type.
     */
    private int type;
    private String gradeInf;
    private String unitInf;
    private String taskTitle;
    /**
     * Separate from type: type picks header or task row, while taskType is stored as given and not
     * read here.
     */
    private int taskType;
    private String pid;
    private String tid;
    private String description;
    private int contentBg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGradeInf() {
        return gradeInf;
    }

    public void setGradeInf(String gradeInf) {
        this.gradeInf = gradeInf;
    }

    public String getUnitInf() {
        return unitInf;
    }

    public void setUnitInf(String unitInf) {
        this.unitInf = unitInf;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getContentBg() {
        return contentBg;
    }

    public void setContentBg(int contentBg) {
        this.contentBg = contentBg;
    }
}
