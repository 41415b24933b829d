package com.allano.chori.android.activity.association;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The club T1 of the club tests, as the server answers it, and its page opened on it. */
public final class Clubs {
    public static final String ME = "{\"_id\":\"U1\",\"type\":3,\"name\":\"Me\",\"gender\":1,\"grade\":3,\"klass\":2,\"sn\":\"7\"}";
    public static final String OFFICER = "{\"_id\":\"U9\",\"type\":1,\"name\":\"A\",\"gender\":0}";
    public static final String PUPIL = "{\"_id\":\"U2\",\"type\":3,\"name\":\"B\",\"gender\":1,\"grade\":3,\"klass\":2,\"sn\":\"S2\"}";

    private Clubs() {
    }

    public static String team(int joinType, String members) {
        return "{\"_id\":\"T1\",\"title\":\"Choir\",\"subject\":\"mu\",\"joinType\":" + joinType + ",\"number\":2,"
                + "\"logo\":\"/l.png\",\"c_name\":\"Li\",\"description\":\"d\",\"c\":1546300800000,\"creator\":\"U9\","
                + "\"members\":[" + members + "]}";
    }

    /** Signs in as U1 ("Me"), answers the club, its post count and its feed, and opens its page. */
    public static AssociationActivity open(Backend backend, String team, String feed) throws InterruptedException {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"U1\",\"name\":\"Me\"}");
        SPUtils.getInstance().put("user_info_teachKlass", "[]");
        backend.answer("/v2/teams/T1", 200, team)
                .answer("/v2/teamnews/T1/count", 200, "{\"count\":3}")
                .answer("/v2/teamnews/T1", 200, feed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationActivity.class).putExtra("tId", "T1");
        ActivityController<AssociationActivity> controller = Robolectric.buildActivity(AssociationActivity.class, intent).setup();
        backend.idle();
        backend.idle();
        return controller.get();
    }

    /** A ButterKnife click: its debouncing re-enables clicks through a main-looper post. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
