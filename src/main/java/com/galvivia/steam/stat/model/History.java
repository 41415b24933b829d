/*
 * Parses a stored history JSON string into sessions, an event array and a player object, held in
 * public fields for the caller to read. historyDataToEntity fills these from a fresh History and
 * appends one Session per terminate entry. cleanHistory empties each session's activity vector and
 * then nulls all three fields, so a new History is needed before parsing again.
 */
package com.galvivia.steam.stat.model;

import android.text.TextUtils;
import android.util.Log;

import com.galvivia.steam.stat.utils.LogUtil;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理返回的历史记录的存储
 *
 */
public class History {
    private static String LOGTAG = "History";
    public Vector historyVector = null;
    public JSONArray eventJsonArray = null;
    public JSONObject playerHistoryJsonObject = null;


    public History() {
        historyVector = new Vector();
        eventJsonArray = new JSONArray();
        playerHistoryJsonObject=null;
    }

    public void cleanHistory() {
        if (historyVector != null) {
            // Each element is cast to Session, so the vector must hold only Session objects.
            for (int i = 0; i < historyVector.size(); i++) {
                Session temp = (Session) historyVector.get(i);
                temp.sessionVector.clear();
            }
            historyVector.clear();
            historyVector = null;
        }
        if (eventJsonArray!=null){
            eventJsonArray=null;
        }
        if (playerHistoryJsonObject!=null){
            playerHistoryJsonObject=null;
        }
    }

    /**
     * 解析历史记录JSON：terminate会话列表（含activity时长）、event事件数组和player信息
     */
    public void historyDataToEntity(String data) {

        try {
            // A null or empty string leaves every field as the constructor set it.
            if (!TextUtils.isEmpty(data)) {
                JSONObject historyJsonObject = new JSONObject(data);
                // isNull is true for a missing key as well as for a JSON null, so absent sections
                // are simply skipped.
                if (!historyJsonObject.isNull("terminate")) {
                    JSONArray historyJsonArray = historyJsonObject
                            .getJSONArray("terminate");
                    if (historyJsonArray != null) {
                        for (int i = 0; i < historyJsonArray.length(); i++) {
                            // The cast assumes every terminate entry is an object. Anything else
                            // throws and ends parsing, keeping the sessions already added.
                            JSONObject jsonObject = (JSONObject) historyJsonArray
                                    .opt(i);
                            Session session = new Session();
                            if (!jsonObject.isNull("session")) {
                                session.sessionString = jsonObject
                                        .getString("session");
                            }
                            // A key missing from an entry leaves the matching Session field
                            // untouched.
                            if (!jsonObject.isNull("createTime")) {
                                session.sessionCreateTime = jsonObject
                                        .getLong("createTime");
                            }
                            if (!jsonObject.isNull("terminateTime")) {
                                session.sessionEndTime = jsonObject
                                        .getLong("terminateTime");
                            }
                            if (!jsonObject.isNull("uptr")) {
                                session.uptr = jsonObject.getLong("uptr");
                            }
                            if (!jsonObject.isNull("dntr")) {
                                session.dntr = jsonObject.getLong("dntr");
                            }
                            if (!jsonObject.isNull("activity")) {

                                // The activity object maps each name to a duration. For example,
                                // {"Main":120} becomes one ActivityStatistics named Main, with
                                // begin and end 0 and duration 120.
                                JSONObject activityJsonObject = jsonObject
                                        .getJSONObject("activity");
                                Iterator<String> keys = activityJsonObject
                                        .keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // The vector is created only when there is at least one key,
                                    // so an empty activity object leaves sessionVector as the
                                    // Session had it.
                                    if (session.sessionVector == null) {
                                        session.sessionVector = new Vector();
                                    }
                                    session.sessionVector.add(new ActivityStatistics(key,0,0,activityJsonObject.getInt(key)));
                                }
                            }
                            // Sessions are appended, so parsing twice into one History keeps the
                            // first batch as well.
                            historyVector.add(session);
                        }
                    }
                }
                if (!historyJsonObject.isNull("event")){
                    // The parsed array replaces the empty one from the constructor, which stays
                    // when the key is absent.
                    eventJsonArray = historyJsonObject.getJSONArray("event");
                }
                if(!historyJsonObject.isNull("player")){
                    playerHistoryJsonObject = historyJsonObject.getJSONObject("player");
                    Log.i("lsw","playerHistoryJsonObject"+playerHistoryJsonObject);
                }
            }
        } catch (Exception e) {
            // A failure mid-parse is only logged, so the fields may be partly filled.
            LogUtil.log(LOGTAG, e);

        } catch (Error e) {
            LogUtil.log(LOGTAG, e);
        }
    }
}
