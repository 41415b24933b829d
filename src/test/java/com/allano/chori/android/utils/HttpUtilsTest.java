/*
 * Covers the stored-user helpers and two network calls. A login writes the user's fields into
 * shared preferences, and the getters and signed requests then read them back. The uploads and the
 * profile edit report to a main-looper Handler, whose message bundles are collected in the order
 * they arrive. The schedule tests feed term spans in epoch milliseconds and check which year and
 * term are marked as current.
 */
package com.allano.chori.android.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.allano.chori.android.Constants;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Login payload: it carries the token, the ids, grade 3, the student number and one schedule
     * whose textbook has subject "mu" and _id "tb1".
     */
    private static final String USER = "{\"Authorization\":\"tok\",\"_id\":\"s1\",\"aId\":\"a1\",\"grade\":3,\"klass\":2,"
            + "\"sn\":\"9\",\"phone\":\"138\",\"portrait\":\"/p.jpg\",\"schedules\":[{\"textbook\":{\"subject\":\"mu\",\"_id\":\"tb1\"}}]}";

    @Test
    public void loginStoresTheUserAndSignsLaterRequests() throws Exception {
        // The second argument is stored as it is, under login_info.
        HttpUtils.initUser(backend.topActivity, USER, "{}");
        SPUtils sp = SPUtils.getInstance();
        assertEquals("a1", sp.getString("user_aid"));
        assertEquals("9", sp.getString("user_sn"));
        assertEquals("tb1", sp.getString("mu"));
        assertEquals("{}", sp.getString("login_info"));
        assertEquals(3, HttpUtils.getGrade());
        assertEquals("s1", HttpUtils.getId());

        // The list fills in arrival order across both calls, so the upload's result is index 0 and
        // the profile edit's result is index 1.
        List<Bundle> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.getData());
            }
        };
        File a = new File(backend.topActivity.getCacheDir(), "a.jpg");
        File b = new File(backend.topActivity.getCacheDir(), "b.jpg");
        Files.write(a.toPath(), new byte[]{1});
        Files.write(b.toPath(), new byte[]{2});
        // The reply body comes back unchanged as the Bundle's mediaArray.
        backend.answer("/v1/assets", 200, "{\"url\":\"/a.jpg\",\"url1\":\"/b.jpg\"}");
        NetworkUtils.uploadMediaFile(backend.topActivity, Constants.URL("/v1/assets"), Arrays.asList(a.getPath(), b.getPath()), 1, "tok", handler);
        backend.idle();
        RecordedRequest request = backend.takeRequest();
        assertEquals("tok", request.getHeader("Authorization"));
        assertEquals(PKUtil.getM2(backend.topActivity), request.getHeader("DeviceId"));
        String body = request.getBody().readUtf8();
        // Two paths give two file parts, named data and data1, next to the type field.
        assertTrue(body.contains("name=\"type\"") && body.contains("name=\"data\"") && body.contains("name=\"data1\""));
        assertEquals(Constants.UPLOADMEDIASUCCESS, results.get(0).getInt("flag"));
        assertEquals("{\"url\":\"/a.jpg\",\"url1\":\"/b.jpg\"}", results.get(0).getString("mediaArray"));

        backend.answer("/v2/students/s1", 200, "{}");
        NetworkUtils.putEditStudent(Constants.URL("/v2/students/s1"), handler, "{\"name\":\"N\"}", "tok", backend.topActivity);
        backend.idle();
        // The JSON string passed in is the request body, byte for byte.
        assertEquals("{\"name\":\"N\"}", backend.takeRequest().getBody().readUtf8());
        assertEquals(Constants.EDITSTUDENTINOSUCCESS, results.get(1).getInt("flag"));
    }

    @Test
    public void gettersFallBackWhenNothingIsStored() {
        // With an empty store, the id is "", the grade is 0, the user string is empty and the term
        // defaults to 1.
        assertEquals("", HttpUtils.getId());
        assertEquals(0, HttpUtils.getGrade());
        assertEquals(0, HttpUtils.getUser().length());
        assertEquals(1, HttpUtils.getTerm());
        SPUtils.getInstance().put("user_teaching_material_code", "[{\"year\":2024}]");
        assertEquals(2024, HttpUtils.getYear());
    }

    @Test
    public void scheduleMarksTheTermRunningNow() {
        // Term 1 runs from epoch ms 0 to 1 and is over. Term 2 runs from 2 to Long.MAX_VALUE and
        // so contains now, which makes 2 the current term.
        HttpUtils.initSchedule("[{\"year\":2020,\"termDetail\":{\"1\":{\"termStart\":0,\"termEnd\":1},"
                + "\"2\":{\"termStart\":2,\"termEnd\":" + Long.MAX_VALUE + "}}}]");
        SPUtils sp = SPUtils.getInstance();
        assertEquals(2, sp.getInt("current_term"));
        assertEquals(2020, sp.getInt("current_year"));
        // The start time is 0, which is term 1's termStart, not term 2's value of 2.
        assertEquals(0L, sp.getLong("current_start_time"));
    }

    @Test
    public void scheduleSkipsAYearWithoutTermsAndATermTwoWithoutTermOne() {
        // 2019 has no termDetail and is passed over. 2020 has only term 2, whose own termStart of
        // 5 becomes the start time.
        HttpUtils.initSchedule("[{\"year\":2019},{\"year\":2020,\"termDetail\":{"
                + "\"2\":{\"termStart\":5,\"termEnd\":" + Long.MAX_VALUE + "}}}]");
        SPUtils sp = SPUtils.getInstance();
        assertEquals(2, sp.getInt("current_term"));
        assertEquals(2020, sp.getInt("current_year"));
        assertEquals(5L, sp.getLong("current_start_time"));
    }
}
