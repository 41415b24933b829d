/*
 * Tracks app sessions by polling once a second on a background handler thread, then flushes and
 * uploads the collected statistics. init runs once per process: it installs ThreadException as the
 * default crash handler, starts one upload attempt for data left from earlier runs, and starts the
 * poll loop. Each foreground tick records the top activity, opens or resumes a session through
 * setSession, and starts timing a newly shown activity; every fifth foreground tick writes a
 * partial flush. The first tick that finds the app no longer in front calls exitApp, which closes
 * the session, writes it as terminated and uploads it. All state is static and shared between
 * these threads.
 */
package com.galvivia.steam.stat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.galvivia.steam.stat.model.Session;

import java.io.File;

import org.json.JSONObject;

public class SessionUtils {

    private static String LOGTAG = "SessionUtils";
    public static String appId = "";
    public static Handler whileHandler;
    /**
     * setSession may replace this object, so any older reference held elsewhere points to a stale
     * session.
     */
    public static Session sessionEntity = new Session();

    /**
     * Network byte counts (up, down) at the last baseline; exitApp subtracts them to get the
     * session's traffic.
     */
    private static Pair netPair = null;
    /**
     * Second of the last accepted exitApp call, used to drop exit calls that come 2 seconds or
     * less after it.
     */
    private static long compareTime = 0;

    private static String currentActivityName = "";
    private static String statisticsActivityName = "";
    public static Context mContext = null;
    public static Context handlerContext = null;

    /**
     * True when the previous tick was in the foreground. Because it starts true, a first tick in
     * the background also runs exitApp.
     */
    public static boolean noSendFlag = true;
    /**
     * Counts foreground ticks toward the periodic flush.
     */
    public static int checkoutHaveNewDateCount = 1;

    public SessionUtils() {
    }

    public static void init(Context context) {
        try {
            // Only the first call does anything; later calls are ignored whatever context they
            // pass.
            if (mContext == null) {
                BasicUtil.checkoutPermission(context);
                mContext = context.getApplicationContext();
                Thread.setDefaultUncaughtExceptionHandler(new ThreadException(mContext));
                UploadDataThread uploadDataThread = new UploadDataThread();
                uploadDataThread.start();
                setCurrentActivityName("");
                setCountTimeActivityName("");
                HandlerThread ht = new HandlerThread("delay1");
                ht.start();
                whileHandler = new Handler(ht.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        boolean flag = false;
                        // A return value of 100 from BasicUtil.getCurrentActivity is treated as
                        // the app being in front.
                        if (100 == BasicUtil.getCurrentActivity(mContext)) {
                            setCurrentActivityName(BasicUtil.getCurrentActivityName(mContext));
                            flag = true;
                        } else {
                            flag = false;
                            setCurrentActivityName("");
                        }
                        if (flag) {
                            setSession(mContext);
                            // statisticsActivityName still holds the previous tick's name, so a
                            // difference means a new activity appeared and its timer starts.
                            if (!getCurrentActivityName().equals(getCountTimeActivityName())) {
                                sessionEntity.setActivityStatisticsBeginTime(getCurrentActivityName());
                            }
                        }
                        if (flag) {
                            // The counter goes 2, 3, 4, 5, 6; on reaching 6 it resets to 1 and
                            // flushes, which gives one flush per five foreground ticks.
                            checkoutHaveNewDateCount++;
                            if (checkoutHaveNewDateCount > 5) {
                                checkoutHaveNewDateCount = 1;
                                DataStroge.infoToFile(mContext, false);
                            }
                        }
                        // Exit fires only on the move from foreground to background, not on every
                        // background tick.
                        if (!flag) {
                            if (noSendFlag) {
                                exitApp(mContext);
                            }
                        }
                        noSendFlag = flag;
                        setCountTimeActivityName(getCurrentActivityName());
                        // Posting itself again one second later keeps the loop running on the
                        // handler thread.
                        Message message = whileHandler.obtainMessage(0);
                        whileHandler.sendMessageDelayed(message, 1000);
                        super.handleMessage(msg);
                    }
                };
                whileHandler.sendEmptyMessage(0);
            }
        } catch (Exception ex) {
            LogUtil.log(LOGTAG, ex);
        } catch (Error er) {
            LogUtil.log(LOGTAG, er);
        }
    }

    /**
     * Runs on every foreground tick but only does work while the in-memory session id is empty. A
     * stored id is reused if it is at most 30 seconds old: a session created at 1000 and polled at
     * 1020 resumes, while at 1040 a new one is made. Only a newly created session is persisted and
     * counted.
     */
    public static void setSession(Context context) {
        boolean flag = false;
        if (TextUtils.isEmpty(sessionEntity.sessionString)) {
            flag = true;
            sessionEntity.sessionString = DataStroge.getStringSP(context, "session", "");
            if (TextUtils.isEmpty(sessionEntity.sessionString)) {
                sessionEntity = BasicUtil.createSession(context);
            } else {
                sessionEntity.sessionCreateTime = DataStroge.getLongSP(context, "createTime", 0);
                long dv = BasicUtil.getTimeOfSecond() - sessionEntity.sessionCreateTime;
                if (dv > 30) {
                    sessionEntity = BasicUtil.createSession(context);
                } else {
                    flag = false;
                }
            }
        }
        if (flag) {
            DataStroge.setStringSP(context, "session", sessionEntity.sessionString);
            DataStroge.setLongSP(context, "createTime", sessionEntity.sessionCreateTime);
            DataStroge.setTotalSessionSP(context);
            DataStroge.setDaySessionSP(context);

        }

        // The traffic baseline is taken once, at the first session, and afterwards only exitApp
        // moves it.
        if (null == netPair) {
            netPair = BasicUtil.getNetCount(context);
        }
    }

    public static void exitApp(Context context) {
        if (context != null) {
            try {
                // Traffic since the baseline becomes the session's uptr and dntr, and the baseline
                // moves to now so the next session counts from this point.
                Pair cn = BasicUtil.getNetCount(context);
                if (netPair != null) {
                    sessionEntity.uptr = (Long) cn.first - (Long) netPair.first;
                    sessionEntity.dntr = (Long) cn.second - (Long) netPair.second;
                }
                netPair = cn;
                long tt = BasicUtil.getTimeOfSecond();
                long dtv = tt - compareTime;
                // Calls within 2 seconds of the last accepted one are dropped. Because compareTime
                // starts at 0, the first call always passes.
                if (dtv > 2) {
                    compareTime = BasicUtil.getTimeOfSecond();
                    sessionEntity.sessionEndTime = BasicUtil.getTimeOfSecond();
                    // Closes the timing of the activity seen on the previous tick, using the
                    // session end time.
                    sessionEntity.setStatisticsActivityDuration(statisticsActivityName, sessionEntity.sessionEndTime);
                    DataStroge.infoToFile(context, true);

                    // The sleep and the upload run on the calling thread, so for the poll loop
                    // they delay the next tick by at least two seconds.
                    Thread.sleep(2000);
                    dataToServer(context);
                } else {
                    LogUtil.log(LOGTAG, "time interval too short! , bNormal:");
                    return;
                }
            } catch (Exception ex) {
                LogUtil.log(LOGTAG, ex);
            }
        }
    }

    /**
     * Sends the whole stored log when a connection is available. The log is decoded, parsed as
     * JSON and encoded again before sending, so a file that doesn't parse is not sent. Only a
     * reply ending in "}" whose res is "ok", in any letter case, deletes the log and crash files
     * and counts the upload; any other reply keeps them for a later attempt.
     */
    public static void dataToServer(Context context) {
        try {
            if (BasicUtil.isConnectionAvailable(context)) {
                String statFileName = BasicUtil.statLogFileName(context);
                String data = BasicUtil.dataToRAM(statFileName);
                if (!TextUtils.isEmpty(data)) {
                    data = BasicUtil.dataDecode(data);
                    Log.i(LOGTAG, "准备上传数据data:" + data);
                    JSONObject sendDataJSONObject = new JSONObject(data);
                    Log.i(LOGTAG, "准备上传数据sendDataJSONObject:" + sendDataJSONObject);
                    String returnString = HttpUtils.sendData2Server(context, "http://192.168.10.171:80/v1/events", "http://192.168.10.171:80/v1/events", BasicUtil.dataEncode(sendDataJSONObject.toString()));
                    if (!TextUtils.isEmpty(returnString) && returnString.endsWith("}")) {
                        JSONObject jsonObject = new JSONObject(returnString);
                        if (!jsonObject.isNull("res")) {
                            if (jsonObject.getString("res").toLowerCase().equals("ok")) {
                                Log.i(LOGTAG, "返回ok删除数据");
                                new File(BasicUtil.statLogFileName(context)).delete();
                                new File(BasicUtil.statExFileName(context)).delete();
                                BasicUtil.storgeSuccessUploadNumber(context);
                                DataStroge.setTtfSP(context);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.i(LOGTAG, "exception:" + ex);
            LogUtil.log(LOGTAG, ex);
        } catch (Error er) {
            LogUtil.log(LOGTAG, er);
        }
    }


    /**
     * The activity found on the current tick, empty while the app is in the background.
     */
    public static void setCurrentActivityName(String s) {
        currentActivityName = s;
    }

    /**
     * The activity seen on the previous tick, whose duration is the one closed on exit.
     */
    public static void setCountTimeActivityName(String s) {
        statisticsActivityName = s;
    }

    public static String getCurrentActivityName() {
        return currentActivityName;
    }

    public static String getCountTimeActivityName() {
        return statisticsActivityName;
    }


    public static String getLogTag() {
        return LOGTAG;
    }
}
