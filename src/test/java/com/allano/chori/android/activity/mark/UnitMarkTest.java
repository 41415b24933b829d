/*
 * Robolectric tests for unit rating. The list screen loads feedback rows for a subject and opens
 * the feedback screen for an unrated unit. The feedback screen posts the rating to the same
 * endpoint, finishes, and the list then reloads. A separate test checks that leaving the feedback
 * screen needs a confirmation.
 */
package com.allano.chori.android.activity.mark;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.Ui;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitMarkTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void ratesAUnitAndTheListReloads() throws Exception {
        // Two units: unit 1 is unrated (0) and unit 2 is rated 4. The row title "第1课" comes from
        // "i".
        backend.answer("/v2/feedbacks", 200, "[{\"i\":1,\"name\":\"U1\",\"rating\":0},{\"i\":2,\"name\":\"U2\",\"rating\":4}]");
        UnitMarkActivity list = Robolectric.buildActivity(UnitMarkActivity.class, new Intent().putExtra("subject", "mu")).setup().get();
        backend.idle();
        assertTrue(backend.takeRequest("/v2/feedbacks").getPath().contains("subject=mu"));
        ListView rows = list.findViewById(R.id.ll_unit_mark);
        // Creates the ListView's child views so the rows can be read and tapped.
        shadowOf(rows).populateItems();
        assertEquals("第1课", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_unit)).getText().toString());
        // An already rated unit has its feedback control disabled.
        assertFalse(rows.getChildAt(1).findViewById(R.id.rl_unit_feedback).isEnabled());
        Ui.tap(rows.getChildAt(0).findViewById(R.id.rl_unit_feedback));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("mu", open.getStringExtra("subject"));
        // The feedback screen gets the subject and the unit's "i" as "lId".
        assertEquals(1, open.getIntExtra("lId", 0));

        UnitFeedbackActivity feedback = Robolectric.buildActivity(UnitFeedbackActivity.class, open).setup().get();
        Ui.tap(feedback.findViewById(R.id.btn_feedback));
        // Submitting with nothing entered shows the no_evaluate toast and sends nothing.
        assertEquals(feedback.getString(R.string.no_evaluate), Backend.toast());
        Ui.tap(feedback.findViewById(R.id.cb_anoy));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.tv_anoy_toast).getVisibility());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("ok");
        backend.answer("/v2/feedbacks", 200, "[]");
        Ui.tap(feedback.findViewById(R.id.btn_feedback));
        backend.idle();
        JSONObject sent = new JSONObject(backend.takeRequest("/v2/feedbacks").getBody().readUtf8());
        assertEquals(1, sent.getInt("lId"));
        // The test sets no stars, yet 5.0 is sent.
        assertEquals(5.0, sent.getDouble("rating"), 0);
        assertEquals("ok", sent.getString("comments"));
        // The anonymity checkbox is sent as 1.
        assertEquals(1, sent.getInt("anonymous"));
        assertTrue(feedback.isFinishing());
        // The trailing "?" matches the list's reload query rather than the feedback post. The
        // empty reply then shows the no-feedback view.
        assertNotNull("the list reloads", backend.takeRequest("/v2/feedbacks?"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_feedback).getVisibility());
    }

    @Test
    public void leavingTheFeedbackAsksFirst() {
        UnitFeedbackActivity feedback = Robolectric.setupActivity(UnitFeedbackActivity.class);
        feedback.onBackPressed();
        // Back opens a confirmation instead of closing, and the screen finishes only after
        // confirm.
        assertFalse(feedback.isFinishing());
        Ui.clickInDialog(feedback.getString(R.string.confirm));
        assertTrue(feedback.isFinishing());
    }
}
