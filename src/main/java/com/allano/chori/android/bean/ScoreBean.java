/*
 * Holds seven score components and derives three group subtotals and a total from them. The total
 * equals the sum of the three subtotals, since each component falls in exactly one group.
 */
package com.allano.chori.android.bean;

public class ScoreBean {
    private double attendance; //迟到早退
    private double task;    //作业评价
    private double team;    //团队协作
    private double unit;    //单元测试
    private double exam;    //期末成绩
    private double moment; //高光时刻
    private double special; //特别奖励

    /**
     * For example, attendance 5, task 10, team 5, unit 20, exam 30, moment 3 and special 2 give
     * basis 20, studies 50, develop 5 and total 75.
     */
    public double getTotalScore() {
        return attendance + task + team + unit + exam + moment + special;
    }

    public double getStudiesScore() {
        return unit + exam;
    }

    public double getBasisScore() {
        return attendance + task + team;
    }

    public double getDevelopScore() {
        return special + moment;
    }

    /**
     * Resets every component, so all four derived scores read 0 afterwards.
     */
    public void setZero() {
        attendance = 0.0;
        task = 0.0;
        team = 0.0;
        unit = 0.0;
        exam = 0.0;
        moment = 0.0;
        special = 0.0;
    }

    public double getAttendance() {
        return attendance;
    }

    public void setAttendance(double attendance) {
        this.attendance = attendance;
    }

    public double getTask() {
        return task;
    }

    public void setTask(double task) {
        this.task = task;
    }

    public double getTeam() {
        return team;
    }

    public void setTeam(double team) {
        this.team = team;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    public double getExam() {
        return exam;
    }

    public void setExam(double exam) {
        this.exam = exam;
    }

    public double getMoment() {
        return moment;
    }

    public void setMoment(double moment) {
        this.moment = moment;
    }

    public double getSpecial() {
        return special;
    }

    public void setSpecial(double special) {
        this.special = special;
    }
}
