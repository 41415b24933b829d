package com.allano.chori.android.testsupport;

import android.app.Activity;
import android.os.Looper;

import com.allano.chori.android.Constants;
import com.allano.chori.android.utils.IntDialog;
import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The fake API server for Robolectric tests (JUnit rule), shared by every area.
 *
 * <pre>
 * &#64;RunWith(RobolectricTestRunner.class)
 * public class FooTest {
 *     &#64;Rule public Backend backend = new Backend();
 *
 *     &#64;Test public void loads() throws Exception {
 *         backend.answer("/v2/teams", 200, "[]");           // every GET/POST/... of that path
 *         FooActivity a = Robolectric.setupActivity(FooActivity.class);
 *         backend.idle();                                    // requests answered, OkGo callbacks run
 *         RecordedRequest r = backend.takeRequest();         // what the app sent (null if nothing)
 *         assertEquals("/v2/teams?x=1", r.getPath());
 *     }
 * }
 * </pre>
 *
 * Before each test it starts a MockWebServer, opens a plain activity so that Constants (whose
 * class initialisation reads strings from the top activity) can load, resets Constants' mutable
 * statics (BASE_URL, H5_URL and CDN_URL point at the server), OkGo's common headers and cookies and
 * the IntDialog singleton, and routes every OkGo request to the server whatever host its URL names
 * (URLForce writes the production host back). Paths with no answer get 404. SharedPreferences are
 * fresh in every Robolectric test.
 */
public class Backend extends ExternalResource {
    private static OkHttpClient originalClient;
    public final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /** The first activity of the test (already on top before Constants loads). */
    public Activity topActivity;

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        topActivity = Robolectric.setupActivity(Activity.class);
        String url = url();
        Constants.BASE_URL = url;
        Constants.H5_URL = url;
        Constants.CDN_URL = url;
        Constants.setDEBUG(false);
        Constants.IS_UPDATE = true;
        Constants.isShowNotice = true;
        Constants.isShowUpdate = true;
        Constants.isShowCustom = false;
        Constants.cIndex = 0;
        Constants.topId = null;
        Constants.FORCE_UPDATE_VERSION_CONF = null;
        Constants.ART_CIRCLE_TAG = "xxysq";
        Constants.QUESTIONNAIRE_TAG = "wjdc";
        Constants.ABOUT_US_TAG = "gywm";
        Constants.IN_SCHOOL_CLUB_TAG = "ysst";
        Constants.IN_SCHOOL_ACTIVE_TAG = "wyhd";
        Constants.IN_SCHOOL_SKILL_TAG = "jncp";
        Constants.SHOW_USERINFO_DIALOG = "show_userinfo_dialog";
        // a fresh EventBus: no subscribers or sticky events of an earlier test
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field dialog = IntDialog.class.getDeclaredField("mintDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        // ButterKnife's click debounce is one static flag: a click a former test left unidled
        // would swallow the first bound click of this one.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);

        OkGo okGo = OkGo.getInstance();
        if (originalClient == null) {
            originalClient = okGo.getOkHttpClient();
        }
        final HttpUrl target = server.url("/");
        okGo.setOkHttpClient(originalClient.newBuilder().addInterceptor(chain -> {
            HttpUrl to = chain.request().url().newBuilder()
                    .scheme("http").host(target.host()).port(target.port()).build();
            return chain.proceed(chain.request().newBuilder().url(to).build());
        }).build());
        okGo.getCommonHeaders().headersMap.clear();
        okGo.getCookieJar().getCookieStore().removeAllCookie();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    /** The server's base URL without a trailing "/", as Constants' hosts are written. */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /** Answers every request whose path (without the query) is path. */
    public Backend answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
        return this;
    }

    /** Answers every request of path with raw bytes (an image, a sound). */
    public Backend answer(String path, int code, byte[] body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(new okio.Buffer().write(body)));
        return this;
    }

    /** The next request the server got, in arrival order; null when none arrives within 5 s. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** The text of the latest toast, also of the app's own (item_toast) toasts; null if none. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        android.view.View text = toast.getView() == null ? null : toast.getView().findViewById(com.allano.chori.android.R.id.toast_tv);
        return text != null ? ((android.widget.TextView) text).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The next request whose path starts with prefix (others, e.g. image loads, are skipped). */
    public RecordedRequest takeRequest(String prefix) throws InterruptedException {
        for (RecordedRequest r = takeRequest(); r != null; r = takeRequest()) {
            if (r.getPath().startsWith(prefix)) return r;
        }
        return null;
    }

    /**
     * Waits until OkGo has no call in flight, then runs the main looper (where OkGo delivers its
     * callbacks), and again while those callbacks start new calls.
     */
    public void idle() throws InterruptedException {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int round = 0; round < 10; round++) {
            for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                return;
            }
        }
    }
}
