/*
 * Fills in the create-notice screen for club T1 and taps create twice. With a title but no content
 * it only toasts and stays open. With both filled it posts title, content and type 1 as JSON to
 * /v2/teamnews/T1 and finishes.
 */
package com.allano.chori.android.activity.association;

import android.content.Intent;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Publishing a notice. */
@RunWith(RobolectricTestRunner.class)
public class CreateNoticeActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void publishesOnlyWithContentAndTitle() throws Exception {
        // Answered up front; only the second tap reaches this endpoint.
        backend.answer("/v2/teamnews/T1", 200, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNoticeActivity.class).putExtra("associationId", "T1");
        CreateNoticeActivity screen = Robolectric.buildActivity(CreateNoticeActivity.class, intent).setup().get();

        screen.create_notice_name_et.setText("t");
        Clubs.click(screen.create_notice_create_tv);
        // Compared with the resolved string resource, so the check holds whatever its text is.
        assertEquals(screen.getString(R.string.notice_content_not_empty), Backend.toast());
        assertFalse(screen.isFinishing());

        screen.create_notice_detail_et.setText("i");
        Clubs.click(screen.create_notice_create_tv);
        backend.idle();
        RecordedRequest sent = backend.takeRequest("/v2/teamnews/T1");
        // The name field's text goes out as title and the detail field's text as info, alongside
        // type 1.
        assertEquals("{\"title\":\"t\",\"info\":\"i\",\"type\":1}", sent.getBody().readUtf8());
        assertTrue(screen.isFinishing());
    }
}
