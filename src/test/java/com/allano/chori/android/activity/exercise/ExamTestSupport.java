package com.allano.chori.android.activity.exercise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the exercise tests: a signed-in student, the answer sheet opened on a question
 * list, and the hand-in through the confirm dialog.
 */
public final class ExamTestSupport {
    public static final String USER = "{\"_id\":\"s1\",\"aId\":\"a1\",\"grade\":3,\"klass\":1,\"gender\":1,"
            + "\"name\":\"N\",\"sn\":\"007\",\"aName\":\"School\",\"Authorization\":\"tok\"}";

    private ExamTestSupport() {
    }

    public static ExerciseActivity open(String questions) {
        SPUtils.getInstance().put("user_info", USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
                .putExtra("eId", "e1").putExtra("questions", questions);
        return Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void next(ExerciseActivity activity) {
        click(activity.findViewById(R.id.btn_exercise_next));
    }

    public static void clickDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        click(dialog.findViewById(button));
    }

    /** The bodies of the next n requests by path (the mistakes and the commit arrive in either order). */
    public static Map<String, JSONObject> posted(Backend backend, int n) throws Exception {
        Map<String, JSONObject> bodies = new HashMap<>();
        for (int i = 0; i < n; i++) {
            RecordedRequest request = backend.takeRequest();
            bodies.put(request.getPath(), new JSONObject(request.getBody().readUtf8()));
        }
        return bodies;
    }

    /** Next on the last question, then yes: the body posted to /v2/commits. */
    public static JSONObject handIn(ExerciseActivity activity, Backend backend) throws Exception {
        backend.answer("/v2/commits", 200, "{}").answer("/v2/mistakes", 200, "{}");
        next(activity);
        clickDialog(R.id.yes);
        backend.idle();
        RecordedRequest commit = backend.takeRequest("/v2/commits");
        assertNotNull("the commit is posted", commit);
        return new JSONObject(commit.getBody().readUtf8());
    }
}
