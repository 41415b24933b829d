/*
 * Plain holder for one activity's name, begin and end times and duration. The constructors set no
 * fields, the first two, or all four.
 */
package com.galvivia.steam.stat.model;

/**
 * 添加activity管理类
 *
 */

public class ActivityStatistics {
    public String statisticsActivityName = "";
    public long activityBeginTime = 0;
    public long activityEndTime = 0;
    public long activityDuration = 0;

    public ActivityStatistics() {

    }

    public ActivityStatistics(String act, long bt) {
        this.statisticsActivityName = act;
        this.activityBeginTime = bt;
    }

    /**
     * History uses this form with zero begin and end times and the stored duration as the last
     * value.
     */
    public ActivityStatistics(String act, long bt, long et, long dt) {
        this.statisticsActivityName = act;
        this.activityBeginTime = bt;
        this.activityEndTime = et;
        this.activityDuration = dt;
    }
}
