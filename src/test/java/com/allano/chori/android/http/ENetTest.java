/*
 * Calls the ENet helpers against the scripted backend and records what reaches the callback. GET
 * sends the app and login headers and turns a params map into a query string. Offline calls only
 * toast. A 401 on GET or POST shows a re-login dialog and never calls back. PUT sends JSON and
 * toasts a server error_msg, but still calls onSuccess. Multipart uploads send the files as data,
 * data1 and so on, with type and module fields. Oversized files are refused before sending, and
 * cancelling the progress dialog reports error -1.
 */
package com.allano.chori.android.http;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.BaseActivityTest;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.login.LoginActivity;
import com.allano.chori.android.event.ZipEvent;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.IntDialog;
import com.allano.chori.android.utils.ZipPicUtil;
import com.allano.chori.android.view.dialog.UploadFileDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ENetTest {
    @Rule
    public Backend backend = new Backend();

    /** Records what ENet hands the caller: "success <code> <body>", "error <code>", "finish". */
    static class Recorder extends StringCallback {
        /**
         * Calls are kept in arrival order, so the list comparisons below check both which
         * callbacks ran and their order.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(Response<String> response) {
            calls.add("success " + response.code() + " " + response.body());
        }

        @Override
        public void onError(Response<String> response) {
            calls.add("error " + response.code());
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void getSendsTheAppAndLoginHeadersAndHandsOnTheAnswer() throws Exception {
        // The stored user's Authorization value "tok" is what later requests send as the
        // Authorization header.
        HttpUtils.initUser(backend.topActivity, "{\"Authorization\":\"tok\",\"_id\":\"s1\"}", "");
        backend.answer("/v2/users/hasNewNotification", 200, "{}");
        Recorder cb = new Recorder();
        ENet.get(Constants.URL("/v2/users/hasNewNotification"), backend.topActivity, cb);
        backend.idle();
        // A plain GET calls only onSuccess here. The "finish" entry appears only in the
        // file-upload cases below.
        assertEquals(Arrays.asList("success 200 {}"), cb.calls);
        RecordedRequest request = backend.takeRequest();
        assertEquals("1.0.6", request.getHeader("version"));
        assertEquals("8", request.getHeader("platform"));
        assertEquals("", request.getHeader("channel"));
        assertEquals("tok", request.getHeader("Authorization"));

        Recorder missing = new Recorder();
        // URLForce is used with a one-entry params map, which the request path shows as "?a=1".
        // The unscripted path answers 404 and reaches onError.
        ENet.get(Constants.URLForce("/v2/none"), backend.topActivity, java.util.Collections.singletonMap("a", "1"), missing);
        backend.idle();
        assertEquals(Arrays.asList("error 404"), missing.calls);
        assertEquals("/v2/none?a=1", backend.takeRequest().getPath());
    }

    @Test
    public void offlineRequestsOnlyToast() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) backend.topActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline for ENet.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder cb = new Recorder();
        ENet.get(Constants.URL("/v2/x"), backend.topActivity, cb);
        ENet.post(Constants.URL("/v2/x"), backend.topActivity, new JSONObject(), cb);
        backend.idle();
        assertEquals(backend.topActivity.getString(R.string.no_net),
                Backend.toast());
        // Offline, neither call reaches the callback or the server. The only sign of them is the
        // no_net toast.
        assertTrue(cb.calls.isEmpty());
        assertEquals(0, backend.server.getRequestCount());
    }

    @Test
    public void expiredLoginAsksToLogInAgainOnGetAndPost() throws Exception {
        backend.answer("/v2/users/hasNewNotification", 401, "{}");
        backend.answer("/v2/feedbacks", 401, "{}");
        Recorder cb = new Recorder();
        // The POST case runs first and shows an IntDialog. It is dismissed so the dialog checked
        // after the GET is a new one.
        ENet.post(Constants.URL("/v2/feedbacks"), backend.topActivity, new JSONObject(), cb);
        backend.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IntDialog && dialog.isShowing());
        dialog.dismiss();
        ENet.get(Constants.URL("/v2/users/hasNewNotification"), backend.topActivity, cb);
        backend.idle();
        // A 401 never reaches the callback, whether GET or POST.
        assertTrue(cb.calls.isEmpty());
        IntDialog relogin = (IntDialog) ShadowDialog.getLatestDialog();
        assertEquals(backend.topActivity.getString(R.string.login_again),
                ((TextView) relogin.findViewById(R.id.message)).getText().toString());
        // The re-login prompt hides its "no" button, so the user can only confirm.
        assertEquals(View.GONE, relogin.getNo().getVisibility());
        relogin.findViewById(R.id.yes).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(backend.topActivity).getNextStartedActivity().getComponent().getClassName());
        // Confirming opens LoginActivity and finishes the current activity.
        assertTrue(backend.topActivity.isFinishing());
    }

    @Test
    public void putSendsJsonAndToastsTheServerError() throws Exception {
        backend.answer("/v2/students/s1", 400, "{\"error_msg\":\"E1\"}");
        Recorder cb = new Recorder();
        ENet.put(Constants.URL("/v2/students/s1"), backend.topActivity, new JSONObject("{\"portrait\":\"/p.jpg\"}"), cb);
        backend.idle();
        // An error_msg in a failed response is shown as a toast, yet the callback still gets
        // onSuccess with code 400 and the raw body.
        assertEquals("E1", Backend.toast());
        assertEquals(Arrays.asList("success 400 {\"error_msg\":\"E1\"}"), cb.calls);
        RecordedRequest request = backend.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("/p.jpg", new JSONObject(request.getBody().readUtf8()).getString("portrait"));
        // The same callback is reused for DELETE, and only the HTTP method is checked.
        ENet.delete(Constants.URL("/v2/students/s1"), backend.topActivity, cb);
        backend.idle();
        assertEquals("DELETE", backend.takeRequest().getMethod());
    }

    @Test
    public void putHandsOnAnErrorWithAnEmptyBody() throws Exception {
        backend.answer("/v2/students/s1", 400, "");
        Recorder cb = new Recorder();
        ENet.put(Constants.URL("/v2/students/s1"), backend.topActivity, new JSONObject("{\"portrait\":\"/p.jpg\"}"), cb);
        backend.idle();
        // With an empty body the call still reaches onSuccess. The trailing space is the empty
        // body after the code.
        assertEquals(Arrays.asList("success 400 "), cb.calls);
    }

    /**
     * Filled by onZip while the test is registered on the EventBus.
     */
    private final List<ZipEvent> zipped = new ArrayList<>();

    @Subscribe
    public void onZip(ZipEvent event) {
        zipped.add(event);
    }

    @Test
    public void zippedFilesAreUploadedAsNumberedParts() throws Exception {
        File a = new File(backend.topActivity.getCacheDir(), "a.mp3");
        File b = new File(backend.topActivity.getCacheDir(), "b.mp3");
        Files.write(a.toPath(), new byte[]{1});
        Files.write(b.toPath(), new byte[]{2});
        EventBus.getDefault().register(this);
        // The event is already in the list right after zipPic returns, so it must have been posted
        // before zipPic finished. The list keeps the files in their input order.
        ZipPicUtil.zipPic(Arrays.asList(a, b), 2, null);
        EventBus.getDefault().unregister(this);
        assertEquals(Arrays.asList(a, b), zipped.get(0).getFileList());

        backend.answer("/v1/assets", 200, "{\"url\":\"/a.mp3\",\"url1\":\"/b.mp3\"}");
        Recorder cb = new Recorder();
        // The event's type (2 here) and module "-1" go into the multipart form. The files become
        // the parts "data" and "data1".
        ENet.post(zipped.get(0).getType(), "-1", zipped.get(0).getFileList(), backend.topActivity, cb);
        backend.idle();
        // For uploads the callback gets onSuccess and then onFinish.
        assertEquals(Arrays.asList("success 200 {\"url\":\"/a.mp3\",\"url1\":\"/b.mp3\"}", "finish"), cb.calls);
        String body = backend.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n2"));
        assertTrue(body.contains("name=\"data\"; filename=\"a.mp3\"") && body.contains("name=\"data1\"; filename=\"b.mp3\""));

        ENet.post(1, "7", Arrays.asList(a), backend.topActivity, new Recorder());
        backend.idle();
        // The module argument "7" is sent as its own one-byte "module" part.
        assertTrue(backend.takeRequest().getBody().readUtf8().contains("name=\"module\"\r\nContent-Length: 1\r\n\r\n7"));
    }

    @Test
    public void bigUploadsShowProgressAndTooBigOnesAreRefused() throws Exception {
        Robolectric.setupActivity(BaseActivityTest.Screen.class);
        File big = new File(backend.topActivity.getCacheDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 210 MiB is above the 200 MB limit, so the upload is refused with a toast and no
            // request is sent. setLength makes the big file without writing its bytes.
            file.setLength(210L * 1024 * 1024);
        }
        Recorder cb = new Recorder();
        ENet.post(3, "-1", Arrays.asList(big), backend.topActivity, cb);
        assertEquals("文件不能大于200MB",
                Backend.toast());
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 60 MiB is within the limit, so the upload starts and shows an UploadFileDialog.
            file.setLength(60L * 1024 * 1024);
        }
        ENet.post(3, "-1", Arrays.asList(big), backend.topActivity, cb);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UploadFileDialog && progress.isShowing());
        // Cancelling gives onError with code -1, then onFinish, and closes the dialog.
        progress.findViewById(R.id.tv_cancel).performClick();
        backend.idle();
        assertEquals(Arrays.asList("error -1", "finish"), cb.calls);
        assertTrue(!progress.isShowing());
        // The 60 MiB file is deleted so it does not stay in the cache directory.
        big.delete();
    }
}
