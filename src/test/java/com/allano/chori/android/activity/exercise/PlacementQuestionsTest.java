/*
 * Robolectric tests for drag-and-drop, structural placement and fill-colour questions, answered
 * with synthetic touch gestures and taps. Structural and fill-colour questions open a second
 * activity from the intent the sheet starts. The test builds that activity, waits in real time
 * until the pictures served by the Backend rule appear as child views, works on them and
 * completes. The sheet then shows the result, and hand-in posts scores that the tests check per
 * question id. Pictures come from a drawable resource of the app, served at the path the question
 * names.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.view.structural.TuoZhuaiActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static com.allano.chori.android.activity.exercise.ExamTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drag and drop, structural placement and fill colour: answered by dragging and
 * tapping, then handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacementQuestionsTest {
    /**
     * A fresh Backend for each test queues the picture and verification replies and records the
     * hand-in.
     */
    @Rule
    public Backend backend = new Backend();

    /** Drags from (x0, y0) to (x1, y1), coordinates inside group. */
    private static void drag(ViewGroup group, float x0, float y0, float x1, float y1) {
        // The gesture is a DOWN, then ten MOVE events 20 ms apart along a straight line, then an
        // UP at 300 ms, followed by idling so that posted layout changes run. Example: from (0,0)
        // to (100,0) the moves land at x = 10, 20 … 100.
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            group.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops option tile k (ids 2000 + k) on target j of the drag question on screen. */
    private static void drop(ExerciseActivity activity, int k, int j) {
        // Tile k is looked up by id 2000 + k. The target's centre is converted into the drag
        // layout's coordinates by adding the end column's own offset.
        ViewGroup layout = activity.findViewById(R.id.drag_layout);
        View tile = layout.findViewById(2000 + k);
        ViewGroup ends = activity.findViewById(R.id.drag_layout_end_ll);
        View target = ends.getChildAt(j);
        drag(layout, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f,
                ends.getLeft() + target.getLeft() + target.getWidth() / 2f, ends.getTop() + target.getTop() + target.getHeight() / 2f);
    }

    @Test
    public void dragsOptionsOntoTheirTargets() throws Exception {
        // The key maps each target index to the option indices it accepts: target 0 takes option 0
        // and target 1 takes option 1.
        String dnd = "{\"_id\":\"%s\",\"type\":\"dnd\",\"difficulty\":5,\"question\":{\"text\":\"D\"},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"T1\"},{\"type\":\"text\",\"text\":\"T2\"}],"
                + "\"o2\":[{\"type\":\"text\",\"text\":\"A\"},{\"type\":\"text\",\"text\":\"B\"}],\"answer\":{\"0\":[0],\"1\":[1]}}";
        ExerciseActivity activity = open("[" + String.format(dnd, "d1") + "," + String.format(dnd, "d2") + "]");
        // Idling lets the drag layout finish its posted layout passes, so that tiles and targets
        // have real positions before they are dragged.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.btn_exercise_next).isEnabled());
        drop(activity, 0, 0);
        drop(activity, 1, 1);
        assertTrue(activity.findViewById(R.id.btn_exercise_next).isEnabled());
        next(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Here the tiles are crossed over, so d2 scores 0 and counts as the one mistake.
        drop(activity, 0, 1);
        drop(activity, 1, 0);
        JSONObject body = handIn(activity, backend);
        assertEquals("{\"0\":[0],\"1\":[1]}", body.getJSONObject("commits").getJSONObject("d1").getJSONObject("answer").toString());
        assertEquals(10, body.getJSONObject("commits").getJSONObject("d1").getInt("score"));
        assertEquals(0, body.getJSONObject("commits").getJSONObject("d2").getInt("score"));
        assertEquals(1, body.getInt("mc"));
    }

    private void servePicture(String path) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Copies the raw PNG bytes of fill_color_start in 4 KB reads until read returns -1. They
        // are then queued as the reply for the given path.
        try (InputStream in = backend.topActivity.getResources().openRawResource(R.drawable.fill_color_start)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                png.write(buffer, 0, n);
            }
        }
        backend.answer(path, 200, png.toByteArray());
    }

    /** Runs the main looper until the group holds more than n children (pictures loaded). */
    private static void waitForChildren(ViewGroup group, int n) throws InterruptedException {
        // Waits at most 500 × 10 ms, 5 s of real time, idling the main looper after each sleep so
        // that decoded pictures can be added as views.
        for (int i = 0; i < 500 && group.getChildCount() <= n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(group.getChildCount() > n);
    }

    @Test
    public void placesAPieceAndTheServerJudgesIt() throws Exception {
        servePicture("/piece.png");
        // The verification reply reports the placement as correct.
        backend.answer("/v2/commits/verification", 200, "{\"code\":200,\"data\":{\"result\":true}}");
        ExerciseActivity activity = open("[{\"_id\":\"st1\",\"type\":\"structural\",\"difficulty\":5,\"question\":{\"text\":\"S\"},"
                + "\"o1\":[{\"url\":\"/piece.png\"}]}]");
        // The tap starts TuoZhuaiActivity, which is built here from the same intent the sheet
        // sent.
        click(activity.findViewById(R.id.tv_structural));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<TuoZhuaiActivity> controller = Robolectric.buildActivity(TuoZhuaiActivity.class, intent).setup();
        TuoZhuaiActivity placement = controller.get();
        ViewGroup area = placement.findViewById(R.id.dv_main);
        // The piece is taken as child 1 once more than one child is present.
        waitForChildren(area, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View piece = area.getChildAt(1);
        View target = placement.findViewById(R.id.fl_main_view);
        drag(area, piece.getLeft() + piece.getWidth() / 2f, piece.getTop() + piece.getHeight() / 2f,
                target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f);
        click(placement.getRightText());
        assertTrue(placement.isFinishing());
        // Running pause, stop and destroy takes the placement page through its full teardown
        // before the sheet is checked.
        controller.pause().stop().destroy();

        ViewGroup shown = activity.findViewById(R.id.rl_show_str);
        // The sheet redraws the placed picture into rl_show_str, then asks the server to verify
        // it, and an enabled next follows from the positive reply.
        waitForChildren(shown, 0);
        backend.idle();
        assertEquals("/v2/commits/verification", backend.takeRequest("/v2/commits/verification").getPath());
        assertTrue(activity.findViewById(R.id.btn_exercise_next).isEnabled());
        JSONObject commit = handIn(activity, backend).getJSONObject("commits").getJSONObject("st1");
        assertEquals(10, commit.getInt("score"));
        // The answer records the placed piece under key 0, and the verified placement earns the
        // full 10.
        assertEquals(0, commit.getJSONArray("answer").getJSONObject(0).getInt("key"));
    }

    /** Opens the colour page of the question on screen, paints its piece with a swatch, completes. */
    private static void paint(ExerciseActivity activity, int swatch) throws Exception {
        // The colour page is built from the intent the sheet starts. Its piece is child 1 once the
        // picture has loaded.
        click(activity.findViewById(R.id.iv_fill_color_start));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FillColorActivity colours = Robolectric.buildActivity(FillColorActivity.class, intent).setup().get();
        ViewGroup picture = colours.findViewById(R.id.rl_main_view);
        waitForChildren(picture, 1);
        View piece = picture.getChildAt(1);
        click(piece);
        // Tapping a piece before any swatch is chosen only shows this toast and paints nothing.
        assertEquals("请选择颜色", Backend.toast());
        click(colours.findViewById(swatch));
        click(piece);
        click(colours.getRightText());
        assertTrue(colours.isFinishing());
    }

    @Test
    public void paintsThePiecesOnTheColourPage() throws Exception {
        servePicture("/p.png");
        // Each fill image has its own list of correct colours in colorcorrect, and colorwrong
        // lists colours that are offered but wrong.
        String fill = "{\"_id\":\"%s\",\"type\":\"fillcolor\",\"difficulty\":5,\"question\":{\"text\":\"F\"},"
                + "\"fillimg\":[{\"img\":\"/p.png\",\"posx\":800,\"posy\":450}],\"colorcorrect\":[[\"#ff0000\"]],\"colorwrong\":[\"#00ff00\"]}";
        ExerciseActivity activity = open("[" + String.format(fill, "f1") + "," + String.format(fill, "f2") + "]");
        paint(activity, R.id.iv_1);        // red, the first swatch
        assertTrue(activity.findViewById(R.id.btn_exercise_next).isEnabled());
        next(activity);
        paint(activity, R.id.iv_2);        // green, a wrong colour
        JSONObject commits = handIn(activity, backend).getJSONObject("commits");
        assertEquals(10, commits.getJSONObject("f1").getInt("score"));
        assertEquals("[\"#ff0000\"]", commits.getJSONObject("f1").getJSONArray("answer").toString());
        assertEquals(0, commits.getJSONObject("f2").getInt("score"));
    }

    @Test
    public void aPieceWithoutColoursNeedsNoPaint() throws Exception {
        servePicture("/p.png");
        ExerciseActivity activity = open("[{\"_id\":\"f1\",\"type\":\"fillcolor\",\"difficulty\":5,\"question\":{\"text\":\"F\"},"
                + "\"fillimg\":[{\"img\":\"/p.png\",\"posx\":800,\"posy\":450},{\"img\":\"/p.png\",\"posx\":400,\"posy\":450}],"
                + "\"colorcorrect\":[[\"#ff0000\"],null],\"colorwrong\":[\"#00ff00\"]}]");
        click(activity.findViewById(R.id.iv_fill_color_start));
        FillColorActivity colours = Robolectric.buildActivity(FillColorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup picture = colours.findViewById(R.id.rl_main_view);
        waitForChildren(picture, 2);
        click(colours.findViewById(R.id.iv_1));        // red on the first piece, the second has no colours
        // Tag 0 is autoboxed to an Integer, and it finds the first piece.
        click(picture.findViewWithTag(0));
        click(colours.getRightText());
        assertEquals(10, handIn(activity, backend).getJSONObject("commits").getJSONObject("f1").getInt("score"));
    }
}
