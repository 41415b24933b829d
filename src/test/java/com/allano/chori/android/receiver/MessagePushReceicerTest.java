/*
 * Robolectric tests for jumpExercisePager, which looks up exam questions for a subject and opens
 * the exam web page. In the success case the query names the requested subject, and the opened
 * page gets the subject from the reply plus "from"=exam and FLAG_ACTIVITY_NEW_TASK, because it
 * starts from the application context. A failed lookup shows a toast, and an empty subject sends
 * no request and opens nothing.
 */
package com.allano.chori.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.allano.chori.android.activity.h5.ExamH5Activity;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagePushReceicerTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void examPushOpensTheExamPageOfTheServersSubject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reply names "ar", unlike the requested "mu", so the extra must come from the
        // response.
        backend.answer("/v2/exams/questions", 200, "{\"subject\":\"ar\"}");
        new MessagePushReceicer().jumpExercisePager(app, "mu");
        // takeRequest("/v2/exams") skips any other request and returns the lookup, whose query
        // carries the requested subject.
        assertEquals("/v2/exams/questions?subject=mu", backend.takeRequest("/v2/exams").getPath());
        // Runs the OkGo callback that starts the exam activity.
        backend.idle();
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamH5Activity.class.getName(), exam.getComponent().getClassName());
        assertEquals("ar", exam.getStringExtra("subject"));
        assertEquals("exam", exam.getStringExtra("from"));
        // Masks the flags so that only FLAG_ACTIVITY_NEW_TASK is checked; Android requires it when
        // starting an activity from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, exam.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aFailedLookupTellsTheUserAndAnEmptySubjectAsksNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.answer("/v2/exams/questions", 500, "");
        new MessagePushReceicer().jumpExercisePager(app, "mu");
        backend.idle();
        assertEquals("获取测评失败", Backend.toast());
        new MessagePushReceicer().jumpExercisePager(app, "");
        // Consumes the failed lookup's request, so the next take sees only what the empty-subject
        // call sent.
        backend.takeRequest("/v2/exams");
        assertNull(backend.server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS));
        // Neither call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
