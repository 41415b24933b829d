/*
 * Robolectric tests for singing and rhythm questions, answered with shadowed media players, a fake
 * microphone and the test clock. Singing tests register two clips and feed the recorder from a
 * sleeping source. They wait in real time for the recorder thread, then upload the take and check
 * the score the server returns. Rhythm tests tap along on a one-second grid after a four-second
 * indicator, and check the per-question scores in the hand-in body. The recorder source set by
 * singATake is static, so tearDown clears it after every test.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.utils.CDNUtils;
import com.blankj.utilcode.util.SDCardUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static com.allano.chori.android.activity.exercise.ExamTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Singing and rhythm: answered with the players, the microphone and the clock, then handed
 * in.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaQuestionsTest {
    @Rule
    public Backend backend = new Backend();

    @After
    public void tearDown() {
        // ShadowAudioRecord keeps its source statically, so without this the slow fake microphone
        // would carry into later tests.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Registers the clip under the CDN URL the activity will ask for, with the given duration in
     * ms and a 10 ms preparation delay. The screen must therefore idle briefly before its players
     * count as ready.
     */
    private static void media(String path, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CDNUtils.getCdnUrl(path)), new ShadowMediaPlayer.MediaInfo(ms, 10));
    }

    /**
     * Advances the main looper's clock by ms and runs every message that falls due, including
     * player completions and countdown steps.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Opens a singing question and sings a take over the accompaniment, up to 满意. */
    private static ExerciseActivity singATake() throws Exception {
        // The reference clip lasts 3 s and the accompaniment 5 s. The take ends with the
        // accompaniment, so idling 5100 ms later is enough.
        media("/ref.mp3", 3000);
        media("/acc.mp3", 5000);
        // Each read blocks 50 ms and reports the whole requested size as filled. The recorder
        // thread therefore sees only full buffers, produced at a steady real-time pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(50);   // about five times real time
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recorder thread can still notice it is
                    // being stopped.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ExerciseActivity activity = open("[{\"_id\":\"s1\",\"type\":\"singing\",\"difficulty\":5,\"question\":{\"text\":\"sing\"},"
                + "\"singing\":[{\"lsm\":[{\"url\":\"/a.png\"}],\"msm\":[{\"url\":\"/b.png\"}],\"medias\":[\"/ref.mp3\",\"/acc.mp3\"]}],\"answer\":{}}]");
        // 100 ms is past both players' 10 ms preparation, so the play control can be enabled.
        idleFor(100);
        View play = activity.findViewById(R.id.layout_question_play_tv);
        assertTrue("both players are ready", play.isEnabled());
        click(play);                       // the reference plays
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        click(play);                       // headset on: 3-2-1, then the take over the accompaniment
        idleFor(5000);
        File pcm = new File(SDCardUtils.getSDCardPaths().get(0), "iArt/sing/temp.pcm");
        // Waits at most 1000 × 10 ms, that is 10 s of real time, for the recorder thread to write
        // its first samples into temp.pcm.
        for (int i = 0; i < 1000 && pcm.length() == 0; i++) {
            Thread.sleep(10);              // the recorder thread hands its buffers in real time
        }
        assertTrue("the take holds samples", pcm.length() > 0);
        idleFor(5100);                     // the accompaniment's length: the take ends
        View satisfied = activity.findViewById(R.id.layout_question_satisfied_tv);
        assertTrue(satisfied.isShown());
        View circle = activity.findViewById(R.id.layout_question_progress_scv);
        // Sleeps and idles alternately, for up to 10 s, until the replay circle is enabled.
        for (int i = 0; i < 1000 && !circle.isEnabled(); i++) {
            Thread.sleep(10);              // the recorder thread writes temp.wav, then enables replay
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the take is saved and can be replayed", circle.isEnabled());
        return activity;
    }

    @Test
    public void singsRecordsUploadsAndScores() throws Exception {
        ExerciseActivity activity = singATake();
        View satisfied = activity.findViewById(R.id.layout_question_satisfied_tv);
        // The upload reply hands back the stored URL, and the scoring reply gives 85.
        backend.answer("/v1/assets", 200, "{\"url\":\"/s/x.wav\"}").answer("/v1/assignment/sing", 200, "{\"score\":85}");
        click(satisfied);
        backend.idle();
        RecordedRequest upload = backend.takeRequest("/v1/assets");
        // The uploaded body must be a WAV file, whose header begins with RIFF.
        assertTrue(upload.getBody().readUtf8().contains("RIFF"));
        // Query parameters are sorted before comparing, so the check holds in any order. The URL's
        // slashes arrive encoded as %2F.
        assertEquals("/v1/assignment/sing?qId=s1&url=%2Fs%2Fx.wav", sortedQuery(backend.takeRequest("/v1/assignment/sing").getPath()));
        assertTrue(activity.findViewById(R.id.btn_exercise_next).isEnabled());

        JSONObject commit = handIn(activity, backend).getJSONObject("commits").getJSONObject("s1");
        // With difficulty 5 and a reported score of 85, the commit holds 4, since 4.25 rounds
        // down.
        assertEquals(4, commit.getInt("score"));          // 85 % of 5, rounded half up
        assertEquals("85", commit.getJSONArray("answer").getJSONObject(0).getString("singScore"));
    }

    @Test
    public void aScoreReplyWithoutAScoreLetsTheStudentSingAgain() throws Exception {
        ExerciseActivity activity = singATake();
        // An empty reply has no score field, so the take is not accepted and re-sing and satisfied
        // are offered again.
        backend.answer("/v1/assets", 200, "{\"url\":\"/s/x.wav\"}").answer("/v1/assignment/sing", 200, "{}");
        click(activity.findViewById(R.id.layout_question_satisfied_tv));
        backend.idle();
        assertTrue(activity.findViewById(R.id.layout_question_re_sing_tv).isEnabled());
        assertTrue(activity.findViewById(R.id.layout_question_satisfied_tv).isEnabled());
        assertFalse("no score, no answer", activity.findViewById(R.id.btn_exercise_next).isEnabled());
    }

    /**
     * Splits at "?" and sorts the parameters as strings. For example, "/a?url=x&qId=s1" becomes
     * "/a?qId=s1&url=x", because "qId" sorts before "url". A path with no "?" throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String sortedQuery(String path) {
        String[] parts = path.split("\\?");
        String[] params = parts[1].split("&");
        java.util.Arrays.sort(params);
        return parts[0] + "?" + String.join("&", params);
    }

    /**
     * Template for a two-bar rhythm question, with %s as its id. Each bar in nodule holds two
     * beats, set as [1,1]. The indicate, accompany and solo clips are registered by the test with
     * lengths 4 s, 8 s and 3 s.
     */
    private static final String RHYTHM = "{\"_id\":\"%s\",\"type\":\"rhythm\",\"difficulty\":5,\"question\":{\"text\":\"R\"},"
            + "\"rhythm\":[{\"composes\":{\"staff\":[\"/s1.png\",\"/s2.png\"],\"notation\":[\"/n1.png\",\"/n2.png\"]},"
            + "\"nodule\":[[1,1],[1,1]],\"nodulecount\":2,\"et\":0.2,\"indicate\":\"/ind.mp3\",\"accompany\":\"/acc.mp3\",\"solo\":\"/solo.mp3\"}]}";

    /**
     * After start, the muted indicator runs 4 s. Then come four one-second slots, with a tap at
     * the start of each of the first `taps` slots. Example: taps 2 fills both beats of the first
     * bar and leaves the second bar empty. The total of 4000 + 4000 + 100 ms outlasts the 8 s
     * accompaniment.
     */
    private static void tapAlong(ExerciseActivity activity, int taps) {
        idleFor(100);
        View start = activity.findViewById(R.id.rl_start_answer);
        assertTrue(start.isEnabled());
        click(start);
        idleFor(4000);                     // the muted indicator ends: taps are timed from here
        View tap = activity.findViewById(R.id.iv_click);
        for (int i = 0; i < 4; i++) {
            if (i < taps) {
                long now = SystemClock.uptimeMillis();
                // A tap is a DOWN and an UP at the same uptime, read from the shadowed clock,
                // which is also what the rhythm view measures against.
                tap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
                tap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
            }
            idleFor(1000);
        }
        idleFor(100);                      // the accompaniment ends after 8 s
    }

    /**
     * Robolectric only redirects SystemClock calls in instrumented classes. Without this setting,
     * the rhythm view would time taps by the real clock while the test advances the fake one.
     */
    @Test
    @Config(instrumentedPackages = "com.allano.chori.android.view.exam.rhythm")   // its taps follow the test clock
    public void tapsTheRhythmOnTheBeat() throws Exception {
        media("/ind.mp3", 4000);
        media("/acc.mp3", 8000);
        media("/solo.mp3", 3000);
        ExerciseActivity activity = open("[" + String.format(RHYTHM, "r1") + "," + String.format(RHYTHM, "r2") + "]");
        tapAlong(activity, 4);
        assertTrue(activity.findViewById(R.id.btn_exercise_next).isEnabled());
        next(activity);
        // Two of four beats tapped gives half the weight, so r2 expects 5 against r1's 10.
        tapAlong(activity, 2);             // nothing tapped in the second bar
        JSONObject commits = handIn(activity, backend).getJSONObject("commits");
        assertEquals(10.0, commits.getJSONObject("r1").getDouble("score"), 0);
        // The answer recorded for a fully tapped question equals its nodule array.
        assertEquals("[[1,1],[1,1]]", commits.getJSONObject("r1").getJSONArray("answer").toString());
        assertEquals(5.0, commits.getJSONObject("r2").getDouble("score"), 0);
    }
}
