package com.galvivia.steam.stat.model;

import com.galvivia.steam.stat.utils.BasicUtil;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话实体类: one session of the app in the foreground, its traffic and the time spent in each
 * activity. Times are in seconds.
 */
public class Session {
    public String sessionString = "";
    public long sessionCreateTime = 0;
    public long sessionEndTime = 0;
    public long uptr = 0;
    public long dntr = 0;
    public Vector<ActivityStatistics> sessionVector = new Vector<ActivityStatistics>();

    public Session() {
    }

    public Session(String sessionString, long sessionCreateTime) {
        this.sessionString = sessionString;
        this.sessionCreateTime = sessionCreateTime;
    }

    /**
     * Closes the activity that is being timed and starts timing the named one (one entry a name).
     */
    public void setActivityStatisticsBeginTime(String name) {
        long now = BasicUtil.getTimeOfSecond();
        ActivityStatistics current = null;
        for (ActivityStatistics as : sessionVector) {
            if (as.activityBeginTime > 0 && as.activityEndTime == 0) {
                as.activityEndTime = now;
                as.activityDuration += now - as.activityBeginTime;
            }
            if (as.statisticsActivityName.equals(name)) {
                current = as;
            }
        }
        if (current == null) {
            sessionVector.add(new ActivityStatistics(name, now));
        } else {
            current.activityBeginTime = now;
            current.activityEndTime = 0;
        }
    }

    /**
     * Closes the timing of the named activity at the given time.
     */
    public void setStatisticsActivityDuration(String name, long endTime) {
        for (ActivityStatistics as : sessionVector) {
            if (as.statisticsActivityName.equals(name) && as.activityBeginTime > 0 && as.activityEndTime == 0) {
                as.activityEndTime = endTime;
                as.activityDuration += endTime - as.activityBeginTime;
            }
        }
    }

    /**
     * The "terminate" record that History reads back: activity durations keyed by name.
     */
    public JSONObject setSessionJSONObject() throws JSONException {
        JSONObject activity = new JSONObject();
        for (ActivityStatistics as : sessionVector) {
            activity.put(as.statisticsActivityName, activity.optLong(as.statisticsActivityName) + as.activityDuration);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("session", sessionString);
        jsonObject.put("createTime", sessionCreateTime);
        jsonObject.put("terminateTime", sessionEndTime);
        jsonObject.put("uptr", uptr);
        jsonObject.put("dntr", dntr);
        jsonObject.put("activity", activity);
        return jsonObject;
    }

    public void cleanSession() {
        sessionString = "";
        sessionCreateTime = 0;
        sessionEndTime = 0;
        uptr = 0;
        dntr = 0;
        sessionVector.clear();
    }
}
