/*
 * Records crashes so they reach the next log flush. The stack trace is written to the exception
 * file and kept in memory, then passed to the handler that was the default before this one, so
 * normal crash handling still runs. getExceptionJsonObject hands the trace to infoToFile, keyed by
 * session id.
 */
package com.galvivia.steam.stat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class ThreadException implements Thread.UncaughtExceptionHandler {

    /**
     * Captured at construction, before init replaces the default handler, so crashes are still
     * passed on to it.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler = null;
    private static String LOGTAG = "exception";
    private Context context = null;
    private static String exceptionStr = "";
    private static String exceptionStorgeFileName = "";

    public ThreadException(Context context) {
        exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
        // Set here too, so a trace saved before the last run ended is found and sent.
        exceptionStorgeFileName = BasicUtil.statExFileName(context);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        exceptionStr = stringWriter.toString();
        printWriter.close();
        exceptionStorgeFileName = BasicUtil.statExFileName(context);
        BasicUtil.dataToFile(exceptionStorgeFileName, exceptionStr);
        exceptionHandler.uncaughtException(thread, throwable);
    }

    /**
     * Uses the in-memory trace first and falls back to the file, which may hold one from an
     * earlier run. Returns null when there is no trace or no session id. The memory copy is
     * cleared on each call, but the file stays until an upload succeeds, so an unsent trace is
     * read again on the next flush.
     */
    public static JSONObject getExceptionJsonObject(String sessionString) {
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(exceptionStr)) {
                exceptionStr = BasicUtil.dataToRAM(exceptionStorgeFileName);
            }
            if (!TextUtils.isEmpty(exceptionStr) && !TextUtils.isEmpty(sessionString)) {
                jsonObject = new JSONObject();
                jsonObject.put(sessionString, exceptionStr);
            }
            exceptionStr = "";
        } catch (Exception ex) {
            LogUtil.log(LOGTAG, ex);
        } catch (Error err) {
            LogUtil.log(LOGTAG, err);
        }

        return jsonObject;
    }
}
