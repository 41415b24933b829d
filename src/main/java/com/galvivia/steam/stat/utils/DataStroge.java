/*
 * Keeps the statistics library's state in one private shared-preferences store and in an encoded
 * log file. The small getters and setters hold the session id, its creation time and three
 * counters: all sessions, sessions today and the "ttf" count. The two day counters restart at 1
 * whenever the stored day differs from BasicUtil.setCurrentDate(). infoToFile rebuilds the log
 * file from its decoded history plus the in-memory session, events, player info, header and crash
 * trace, then clears those in-memory sources. It is synchronized so that two flushes never
 * interleave their read, merge and write of the same file.
 */
package com.galvivia.steam.stat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvivia.steam.stat.controller.Events;
import com.galvivia.steam.stat.controller.Players;
import com.galvivia.steam.stat.model.ActivityStatistics;
import com.galvivia.steam.stat.model.Event;
import com.galvivia.steam.stat.model.History;
import com.galvivia.steam.stat.model.MessageHeader;
import com.galvivia.steam.stat.model.Session;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataStroge {

    private static String LOGTAG = "DataStroge";

    /**
     * Writes with commit(), so the value is stored before the method returns; any failure is
     * logged and dropped.
     */
    public static void setStringSP(Context mContext, String key, String value) {
        try {
            mContext.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
    }


    /**
     * The third argument is the default returned when the key is absent, but if reading throws,
     * the empty string is returned instead.
     */
    public static String getStringSP(Context mContext, String key, String value) {
        String returnString = "";
        try {
            returnString = mContext.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE).getString(key, value);
        } catch (Exception e) {
            LogUtil.log(LOGTAG, e);
        }
        return returnString;
    }


    /**
     * Unlike the string helpers, the long helpers catch nothing, so any failure reaches the
     * caller.
     */
    public static void setLongSP(Context mContext, String key, long value) {
        mContext.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }


    public static long getLongSP(Context mContext, String key, long value) {
        return mContext.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE).getLong(key, value);
    }

    /**
     * Adds one to the lifetime session count, starting from 0 when the key is absent, so the first
     * call stores 1.
     */
    public static void setTotalSessionSP(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE);
        long tempTotalSession = sp.getLong("totalSession", 0);
        tempTotalSession++;
        sp.edit().putLong("totalSession", tempTotalSession).commit();
    }

    /**
     * Counts sessions per calendar day. If the stored "day" equals today's string, the count grows
     * by one; otherwise the day is replaced and the count restarts. For example, a stored day of
     * yesterday with todaySession 7 leaves today with todaySession 1.
     */
    public static void setDaySessionSP(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE);
        String tempTodaySessionDay = DataStroge.getStringSP(mContext, "day", "");
        String todayDay = BasicUtil.setCurrentDate();
        Log.i(LOGTAG, todayDay);
        if (todayDay.equals(tempTodaySessionDay)) {
            long today = sp.getLong("todaySession", 0);
            today++;
            sp.edit().putLong("todaySession", today).commit();
        } else {
            sp.edit().putString("day", todayDay).commit();
            sp.edit().putLong("todaySession", 1).commit();
        }
    }

    /**
     * Applies the same day-keyed counting to the "ttf" counter. It keeps its own "ttfDay" key,
     * separate from the "day" key of setDaySessionSP.
     */
    public static void setTtfSP(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE);
        String tempTodaySessionDay = DataStroge.getStringSP(mContext, "ttfDay", "");
        String todaySessionDay = BasicUtil.setCurrentDate();
        // Called after each upload the server accepts, so three accepted uploads on one day give
        // ttf 3, and the first one on the next day sets it back to 1.
        if (todaySessionDay.equals(tempTodaySessionDay)) {
            long today = sp.getLong("ttf", 0);
            today++;
            sp.edit().putLong("ttf", today).commit();
        } else {
            sp.edit().putString("ttfDay", todaySessionDay).commit();
            sp.edit().putLong("ttf", 1).commit();
        }
    }


    /**
     * A true bAllToDate marks the end of a session: the current session is merged with its stored
     * copy and written as terminated. With false, the file is rewritten only when
     * Players.haveNewDate is set, and the current session is left out of it.
     */
    public synchronized static void infoToFile(Context mContext, boolean bAllToDate) {
        if (bAllToDate || Players.haveNewDate) {
            try {
                Session nowEntity = SessionUtils.sessionEntity;
                String statFileName = BasicUtil.statLogFileName(mContext);
                String historyLogData = BasicUtil.dataToRAM(statFileName);
                // Stays null when there is no file or when it can't be decoded or parsed, and the
                // history then starts empty.
                JSONObject jsonObject = null;
                if (historyLogData != null) {
                    try {
                        String decodeData = BasicUtil.dataDecode(historyLogData);
                        Log.i(LOGTAG, "历史数据:" + decodeData);
                        if (decodeData != null) {
                            jsonObject = new JSONObject(decodeData);
                            Log.i(LOGTAG, "历史数据historyJsonObject:" + jsonObject);
                        }
                    } catch (Exception ex) {
                        LogUtil.log(LOGTAG, ex);
                        // An unreadable file is deleted so that the next flush starts fresh
                        // instead of failing on it again.
                        new File(statFileName).delete();
                    } catch (Error e) {
                        LogUtil.log(LOGTAG, e);
                        new File(statFileName).delete();
                    }
                }
                History histry = new History();
                if (jsonObject != null) {
                    histry.historyDataToEntity(jsonObject.toString());
                }
                JSONArray endSessionArray = new JSONArray();
                JSONObject rootLog = new JSONObject();
                // Each stored session is copied back unchanged. The exception is at session end:
                // the entry with the current session id is folded into nowEntity, so that session
                // is written once, as a single terminated entry.
                Vector<Session> historyVector = histry.historyVector;
                if (historyVector != null) {
                    for (int i = 0; i < histry.historyVector.size(); i++) {
                        Session sessionEntity = historyVector.get(i);
                        if (sessionEntity.sessionString.equals(nowEntity.sessionString) && bAllToDate) {
                            // Traffic adds up: a stored uptr of 100 plus a current 50 gives 150.
                            nowEntity.uptr += sessionEntity.uptr;
                            nowEntity.dntr += sessionEntity.dntr;
                            Vector<ActivityStatistics> tmpStatisticsVector = sessionEntity.sessionVector;
                            if ((null != tmpStatisticsVector) && (tmpStatisticsVector.size() > 0)) {
                                if (nowEntity.sessionVector == null) {
                                    nowEntity.sessionVector = new Vector<ActivityStatistics>();
                                }
                                // Activity durations merge by name. A stored A of 30 with a
                                // current A of 20 gives A 50, and a stored B missing from the
                                // current list is appended as it is.
                                for (int k = 0; k < tmpStatisticsVector.size(); k++) {
                                    boolean contains = false;
                                    ActivityStatistics tact = null;
                                    for (int j = 0; j < nowEntity.sessionVector.size(); j++) {
                                        tact = nowEntity.sessionVector.get(j);
                                        if (tact.statisticsActivityName.equals(tmpStatisticsVector.get(k).statisticsActivityName)) {
                                            contains = true;
                                            break;
                                        }
                                    }
                                    if (contains) {
                                        tact.activityDuration += tmpStatisticsVector.get(k).activityDuration;
                                    } else {
                                        nowEntity.sessionVector.add(tmpStatisticsVector.get(k));
                                    }
                                }
                            }
                        } else
                            endSessionArray.put(sessionEntity.setSessionJSONObject());
                    }
                }
                if (bAllToDate) {// terminated session
                    endSessionArray.put(nowEntity.setSessionJSONObject());
                }
                // The terminate key is left out entirely when there are no sessions to report.
                if (endSessionArray.length() > 0) {
                    rootLog.put("terminate", endSessionArray);
                }
                // Events.eventMaps is walked as a map of maps whose values are JSONArrays of event
                // objects. Every object is flattened into one array, and stored history events are
                // appended after them.
                JSONArray eventArray = null;
                if (null != Events.eventMaps) {
                    Iterator eventMapIteratr = Events.eventMaps.entrySet().iterator();
                    eventArray = new JSONArray();
                    while (eventMapIteratr.hasNext()) {
                        Map.Entry ntry = (Map.Entry) eventMapIteratr.next();
                        Map eventMap = Events.eventMaps.get(ntry.getKey().toString());
                        Iterator iterator = eventMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry nt = (Map.Entry) iterator.next();
                            JSONArray ea = (JSONArray) eventMap.get(nt.getKey().toString());
                            if (ea != null) {
                                for (int j = 0; j < ea.length(); j++) {
                                    eventArray.put(ea.getJSONObject(j));
                                }
                            }
                        }
                    }
                }
                if (histry.eventJsonArray != null) {
                    if (eventArray == null) {
                        eventArray = new JSONArray();
                    }
                    for (int i = 0; i < histry.eventJsonArray.length(); i++) {
                        eventArray.put(histry.eventJsonArray.get(i));
                    }
                }
                if ((null != eventArray) && (eventArray.length() > 0)) {
                    rootLog.put("event", eventArray);
                }
                // Stored player info is written first, so fresh info from Players.getPlayerInf
                // replaces it under the same key whenever it is present.
                if (histry.playerHistoryJsonObject != null) {
                    rootLog.put("player", histry.playerHistoryJsonObject);//player info
                }
                JSONObject playJsonObject = Players.getPlayerInf();
                Log.i("lsw", "playJsonObject:" + playJsonObject);
                if (playJsonObject != null) {
                    rootLog.put("player", playJsonObject);//player info
                }
                // The header is built with the number of sessions placed in terminate.
                MessageHeader mhDmi = new MessageHeader(mContext, endSessionArray.length());
                JSONObject messageHeaderObject = mhDmi.getHeaderJsonobject();
                rootLog.put("header", messageHeaderObject);
                //exception
                JSONObject exceptionJsonObject = ThreadException.getExceptionJsonObject(nowEntity.sessionString);
                if (null != exceptionJsonObject) {
                    rootLog.put("exception", exceptionJsonObject);
                }
                // The whole log is encoded and replaces the file; the history read above is
                // already inside it, so overwriting loses none of it.
                String buff = rootLog.toString();
                buff = BasicUtil.dataEncode(buff);
                BasicUtil.dataToFile(BasicUtil.statLogFileName(mContext), buff);
                // The session is reset only at session end, while events, history and player info
                // are cleared after every write because the file now holds them.
                if (bAllToDate)
                    nowEntity.cleanSession();
                Event.cleanEventDate();
                histry.cleanHistory();
                Players.cleanPlayerInf();
            } catch (Exception ex) {
                LogUtil.log(LOGTAG, ex);
            } catch (Error e) {
                LogUtil.log(LOGTAG, e);
            }
        }
    }
}
