/*
 * Exercises the analytics agent under Robolectric: startup, the once-a-second session poll on its
 * own looper, session ids kept in SharedPreferences, writing and rebuilding the stats file, the
 * upload path, crash traces, and custom event and player records. The agent keeps its state in
 * static fields of SessionUtils, BasicUtil, ThreadException, Event, Events and Players. setUp and
 * tearDown therefore reset those fields (private ones through reflection), restore the default
 * uncaught exception handler and the server address, and stop the poll's looper thread. showOnTop
 * fakes the running tasks the agent reads to tell which activity is in front, and tick advances
 * the poll looper by one second.
 */
package com.galvivia.steam.stat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.galvivia.steam.stat.controller.Events;
import com.galvivia.steam.stat.controller.Players;
import com.galvivia.steam.stat.model.ActivityStatistics;
import com.galvivia.steam.stat.model.Event;
import com.galvivia.steam.stat.model.History;
import com.galvivia.steam.stat.model.MessageHeader;
import com.galvivia.steam.stat.model.Session;
import com.galvivia.steam.stat.utils.BasicUtil;
import com.galvivia.steam.stat.utils.DataStroge;
import com.galvivia.steam.stat.utils.HttpUtils;
import com.galvivia.steam.stat.utils.SessionUtils;
import com.galvivia.steam.stat.utils.ThreadException;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The analytics agent. Its XOR key (BasicUtil.decodeChar) is empty, so no stats file is ever
 * written and nothing reaches the upload's send: the tests check what runs up to there.
 */
@RunWith(RobolectricTestRunner.class)
public class SteamAgentTest {

    private Context context;
    private SharedPreferences sp;
    /**
     * Saved because init installs a ThreadException as the process-wide default handler, which
     * must not leak into later tests.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * HttpUtils.serverAddress is static and is changed by the upload test.
     */
    private String serverAddress;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The preferences the session code writes; the tests read session, totalSession,
        // createTime, day, todaySession and ctime from them.
        sp = context.getSharedPreferences("steam_stat_session_info", Context.MODE_PRIVATE);
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        serverAddress = HttpUtils.serverAddress;
        reset();
    }

    @After
    public void tearDown() throws Exception {
        // The poll runs on its own looper thread, named delay1 in the startup test. Quitting that
        // looper and joining the thread for up to 5 s keeps the poll from running into the next
        // test.
        if (SessionUtils.whileHandler != null) {
            SessionUtils.whileHandler.getLooper().quit();
            SessionUtils.whileHandler.getLooper().getThread().join(5000);
        }
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        HttpUtils.serverAddress = serverAddress;
        reset();
    }

    /** The agent's statics outlive a test. */
    private static void reset() throws Exception {
        // Public statics are assigned directly and private ones through set(), so every test
        // starts from the same values.
        SessionUtils.mContext = null;
        SessionUtils.whileHandler = null;
        SessionUtils.sessionEntity = new Session();
        SessionUtils.noSendFlag = true;
        SessionUtils.checkoutHaveNewDateCount = 1;
        set(SessionUtils.class, "netPair", null);
        set(SessionUtils.class, "compareTime", 0L);
        set(BasicUtil.class, "activityManager", null);
        set(BasicUtil.class, "ctime", "");
        set(ThreadException.class, "exceptionStr", "");
        // sumMap is cleared in place, keeping the same map object; the event test later checks
        // that Events.eventMaps points at it.
        Event.sumMap.clear();
        Events.eventMaps = null;
        Players.playerid = null;
        Players.playerMap = null;
        Players.playerJsonObject = null;
        Players.haveNewDate = false;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // The null target passed to field.set means only static fields can be written this way.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Puts one of our activities on top of the running tasks, or none (the app in background). */
    private void showOnTop(String activity) {
        // An empty list means no task of the app is in front; otherwise the top activity's class
        // name is the package name plus the given suffix, such as .ui.MainActivity.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (activity != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(context.getPackageName(), context.getPackageName() + activity);
            tasks.add(task);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private void tick() {
        // Advances the poll looper's clock by one second, running every message that falls due in
        // that time.
        shadowOf(SessionUtils.whileHandler.getLooper()).idleFor(Duration.ofSeconds(1));
    }

    private File statsFile() {
        // Lives in the app's files directory; the write, rebuild and upload tests check whether it
        // exists.
        return new File(context.getFilesDir(), "steam_stat_log.json");
    }

    @Test
    public void startsTheAgentOnceAndToastsAMissingPermission() {
        showOnTop(".ui.MainActivity");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Only INTERNET is declared, so init toasts that READ_PHONE_STATE is missing.
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        SteamAgent.init(activity);
        assertEquals("您的程序没有声明android.permission.READ_PHONE_STATE", ShadowToast.getTextOfLatestToast());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ThreadException);
        assertEquals("delay1", SessionUtils.whileHandler.getLooper().getThread().getName());
        android.os.Handler poll = SessionUtils.whileHandler;
        // A second init leaves both the handler and the poll Handler unchanged, so startup runs
        // only once.
        SteamAgent.init(activity);
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        assertSame(poll, SessionUtils.whileHandler);
    }

    @Test
    public void tracksTheSessionEverySecond() {
        showOnTop(".ui.MainActivity");
        SteamAgent.init(Robolectric.buildActivity(Activity.class).setup().get());
        tick();
        String session = sp.getString("session", "");
        // After one tick a 32-hex-character session id is saved, totalSession is 1, and the
        // in-memory session carries the same id.
        assertTrue(session, session.matches("[0-9a-f]{32}"));
        assertEquals(1, sp.getLong("totalSession", 0));
        assertEquals(session, SessionUtils.sessionEntity.sessionString);
        showOnTop(".ui.LoginActivity");
        tick();
        List<ActivityStatistics> activities = SessionUtils.sessionEntity.sessionVector;
        // Switching the top activity gives the first entry an end time and opens a second one;
        // names are recorded without their dots, as in uiMainActivity.
        assertEquals("uiMainActivity", activities.get(0).statisticsActivityName);
        assertTrue(activities.get(0).activityEndTime > 0);
        assertEquals("uiLoginActivity", activities.get(1).statisticsActivityName);
        // Background: the session ends (written and cleared), the saved id stays for 30 s.
        showOnTop(null);
        tick();
        // The tick with no task in front ends the session, leaving an empty id in memory.
        assertEquals("", SessionUtils.sessionEntity.sessionString);
        showOnTop(".ui.MainActivity");
        tick();
        // Coming back within 30 s reuses the saved id and does not count a new session.
        assertEquals(session, SessionUtils.sessionEntity.sessionString);
        assertEquals(1, sp.getLong("totalSession", 0));
    }

    @Test
    public void aSessionOlderThan30sIsReplacedAndDaysCountApart() {
        long now = System.currentTimeMillis() / 1000;
        // A createTime 31 s in the past is beyond the 30 s reuse window, and the stored day is a
        // past date with a todaySession count of 7.
        sp.edit().putString("session", "old").putLong("createTime", now - 31)
                .putString("day", "20000101").putLong("todaySession", 7).commit();
        SessionUtils.setSession(context);
        // A new id is made, totalSession becomes 1, the day becomes today, and todaySession
        // restarts at 1 instead of rising to 8.
        assertNotEquals("old", sp.getString("session", ""));
        assertEquals(1, sp.getLong("totalSession", 0));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), sp.getString("day", ""));
        assertEquals(1, sp.getLong("todaySession", 0));
        SessionUtils.sessionEntity = new Session();
        // Since the day is now today, a second new session (createTime 0 is long expired) raises
        // todaySession to 2 instead of restarting it.
        sp.edit().putLong("createTime", 0).commit();
        SessionUtils.setSession(context);
        assertEquals(2, sp.getLong("todaySession", 0));
    }

    @Test
    public void rebuildsTheStatsFileAndClearsWhatItTook() throws Exception {
        Files.write(statsFile().toPath(), "not the agent's".getBytes(StandardCharsets.UTF_8));
        // The write takes this session, and its id is cleared afterwards.
        SessionUtils.sessionEntity = new Session("s1", 100);
        DataStroge.infoToFile(context, true);
        // The unreadable file is dropped; the new one can't be encoded without a key.
        assertFalse(statsFile().exists());
        assertEquals("", SessionUtils.sessionEntity.sessionString);
    }

    @Test
    public void aSessionIsSavedAsHistoryReadsItBack() throws Exception {
        Session session = new Session("s1", 100);
        session.setActivityStatisticsBeginTime("uiMainActivity");
        // Each begin time is pushed back right after it is set, so durations come out as these
        // seconds without any sleeping. The two MainActivity visits add up to 40 + 5 = 45 s, and
        // LoginActivity keeps 25 s, each within 1 s.
        session.sessionVector.get(0).activityBeginTime -= 40;
        session.setActivityStatisticsBeginTime("uiLoginActivity");
        session.sessionVector.get(1).activityBeginTime -= 25;
        session.setActivityStatisticsBeginTime("uiMainActivity");
        session.sessionVector.get(0).activityBeginTime -= 5;
        session.sessionEndTime = BasicUtil.getTimeOfSecond();
        // Closes the last open entry at the session's end time.
        session.setStatisticsActivityDuration("uiMainActivity", session.sessionEndTime);
        session.uptr = 3;
        History history = new History();
        // The session's JSON is placed in an array under the terminate key, the shape
        // historyDataToEntity reads.
        history.historyDataToEntity(new JSONObject().put("terminate", new JSONArray().put(session.setSessionJSONObject())).toString());
        Session read = (Session) history.historyVector.get(0);
        assertEquals("s1", read.sessionString);
        assertEquals(100, read.sessionCreateTime);
        assertEquals(session.sessionEndTime, read.sessionEndTime);
        assertEquals(3, read.uptr);
        Map<String, Long> durations = new HashMap<>();
        for (ActivityStatistics as : read.sessionVector) {
            durations.put(as.statisticsActivityName, as.activityDuration);
        }
        assertEquals(45, durations.get("uiMainActivity"), 1);
        assertEquals(25, durations.get("uiLoginActivity"), 1);
    }

    @Test
    public void theHeaderDescribesAppAndDevice() throws Exception {
        JSONObject header = new MessageHeader(context, 1).getHeaderJsonobject();
        assertEquals(1, header.getInt("sessionNum"));
        assertEquals("1.2.150922", header.getString("sdkVersion"));
        assertEquals(context.getPackageName(), header.getString("packname"));
        // ctime is 14 digits long and is also saved in preferences under the same key.
        assertTrue(header.getString("ctime").matches("\\d{14}"));
        assertEquals(header.getString("ctime"), sp.getString("ctime", ""));
        assertTrue(header.getString("m1").matches("[0-9a-f]{32}"));
        String firstLine = Files.readAllLines(new File("/proc/cpuinfo").toPath()).get(0);
        // cpu is the first line of /proc/cpuinfo after its first colon; for example, "Processor\t:
        // X" gives " X", with the leading space kept.
        assertEquals(firstLine.substring(firstLine.indexOf(':') + 1), header.getString("cpu"));
    }

    @Test
    public void uploadsTheStatsFileToTheSetServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first request gets a 500 and the second the OK body, so receiving that body proves
        // the second address was tried after the first failed.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"res\":\"OK\"}"));
        server.start();
        try {
            // Points uploads at the mock server; tearDown restores the previous address.
            HttpUtils.serverAddress = server.url("/").toString();
            // No file: nothing is sent.
            SessionUtils.dataToServer(context);
            // A file the empty key can't decode is kept for a later try, unsent.
            Files.write(statsFile().toPath(), "eyJhIjoxfQ".getBytes(StandardCharsets.UTF_8));
            SessionUtils.dataToServer(context);
            assertTrue(statsFile().exists());
            // Neither of the two dataToServer calls reached the server.
            assertEquals(0, server.getRequestCount());
            // The send itself: the LAN address's path, on the set server; the second address
            // answers when the first fails.
            String reply = HttpUtils.sendData2Server(context, "http://192.168.10.171:80/v1/events",
                    "http://192.168.10.171:80/v1/events", "eyJhIjoxfQ");
            assertEquals("{\"res\":\"OK\"}", reply);
            RecordedRequest request = server.takeRequest();
            // The first recorded request is the failed one; it carries the path from the given
            // address and was sent to the mock server.
            assertEquals("POST /v1/events HTTP/1.1", request.getRequestLine());
            // The second request, the one that was answered, carries the payload unchanged as its
            // body.
            assertEquals("eyJhIjoxfQ", server.takeRequest().getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void savesACrashTraceForTheNextUpload() throws Exception {
        final List<Throwable> handed = new ArrayList<>();
        // Records whatever ThreadException passes on to the default handler that was in place when
        // it was built.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        RuntimeException boom = new RuntimeException("boom");
        new ThreadException(context).uncaughtException(Thread.currentThread(), boom);
        // The handler hands the same throwable on exactly once, after writing a trace that
        // contains its message to steam_stat_ex.log.
        assertEquals(Collections.singletonList(boom), handed);
        String trace = new String(Files.readAllBytes(new File(context.getFilesDir(), "steam_stat_ex.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(trace.contains("boom"));
        // The next run finds it in the file.
        set(ThreadException.class, "exceptionStr", "");
        set(ThreadException.class, "exceptionStorgeFileName", "");
        // With both statics cleared, the constructor behaves as on a fresh start, and the trace it
        // loads is returned under the given session key.
        new ThreadException(context);
        assertEquals(trace, ThreadException.getExceptionJsonObject("s2").getString("s2"));
    }

    @Test
    public void recordsACustomEventUntilTheSessionIsWritten() throws Exception {
        Map<String, JSONArray> map = new HashMap<>();
        map.put("u", new JSONArray().put(new JSONObject().put("a", 1)));
        SteamAgent.event("t", map);
        // event stores the caller's own map under its tag, and Events.eventMaps then refers to the
        // same sumMap.
        assertSame(map, Event.sumMap.get("t"));
        assertSame(Event.sumMap, Events.eventMaps);
        // A write with false leaves the events in place, while a write with true empties sumMap.
        DataStroge.infoToFile(context, false);
        assertSame(map, Event.sumMap.get("t"));
        DataStroge.infoToFile(context, true);
        assertTrue(Event.sumMap.isEmpty());
    }

    @Test
    public void recordsThePlayerProfile() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put("k", "v");
        SteamAgent.player("p1", config);
        // The profile JSON holds the id first, followed by the config entries.
        assertEquals("{\"id\":\"p1\",\"k\":\"v\"}", Players.getPlayerInf().toString());
        DataStroge.infoToFile(context, false);
        // The write takes the profile and clears haveNewDate.
        assertFalse(Players.haveNewDate);
        // a number is kept as a number, and the write takes the profile
        config.put("k", 5);
        SteamAgent.player("p1", config);
        // A second call with the same id replaces the value of k, now kept as the number 5.
        assertEquals("{\"id\":\"p1\",\"k\":5}", Players.getPlayerInf().toString());
        DataStroge.infoToFile(context, false);
        assertFalse(Players.haveNewDate);
    }
}
