/*
 * Checks connectivity before each request, then sends OkGo requests carrying the Authorization
 * header. The upload and student-edit calls report their outcome to a Handler through send, which
 * wraps a flag and an optional body in a Bundle. OkGo callbacks run asynchronously, so the Handler
 * gets those messages later, while an offline device has NETWORKERR queued before the method
 * returns. postTaskContent reports nothing either way.
 */
package com.allano.chori.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.allano.chori.android.Constants;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own network helpers (not utilcode's NetworkUtils). Results that go to a Handler arrive
 * as a message whose Bundle holds the int "flag" (a Constants message code).
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as offline instead of throwing, so callers take the no-network
        // path.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Multipart upload of the files at paths (first part "data", then "data1", "data2", ...):
     * flag 7 with the answer text as "mediaArray" on 200, 8 otherwise, 0 when offline.
     */
    public static void uploadMediaFile(Context context, String url, List<String> paths, int type, String authorization, final Handler handler) {
        if (!isNetworkAvailable(context)) {
            send(handler, Constants.NETWORKERR, null);
            return;
        }
        PostRequest<String> request = OkGo.<String>post(url);
        request.headers(Constants.AUTHORIZATION, authorization);
        request.params("type", type);
        request.isMultipart(true);
        // Part names follow the index: three paths give "data", "data1" and "data2", each part
        // holding one file; an empty list sends only the type field.
        for (int i = 0; i < paths.size(); i++) {
            List<File> part = new ArrayList<>();
            part.add(new File(paths.get(i)));
            request.addFileParams(i == 0 ? "data" : "data" + i, part);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a 200 answer forwards the body as mediaArray; any other code reaching
                // onSuccess is reported as a failure.
                if (response.code() == 200) {
                    send(handler, Constants.UPLOADMEDIASUCCESS, response.body());
                } else {
                    send(handler, Constants.UPLOADMEDIAFAIL, null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                send(handler, Constants.UPLOADMEDIAFAIL, null);
            }
        });
    }

    /**
     * PUT of the student's edited data: flag 13 on 200, 14 otherwise, 0 when offline.
     */
    public static void putEditStudent(String url, final Handler handler, String json, String authorization, Context context) {
        if (!isNetworkAvailable(context)) {
            send(handler, Constants.NETWORKERR, null);
            return;
        }
        try {
            PutRequest<String> request = OkGo.<String>put(url);
            request.headers(Constants.AUTHORIZATION, authorization);
            // new JSONObject throws JSONException on malformed text before any request is sent,
            // and the catch turns that into the failure flag.
            request.upJson(new JSONObject(json));
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    send(handler, response.code() == 200 ? Constants.EDITSTUDENTINOSUCCESS : Constants.EDITSTUDENTINOFAIL, null);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    send(handler, Constants.EDITSTUDENTINOFAIL, null);
                }
            });
        } catch (JSONException e) {
            send(handler, Constants.EDITSTUDENTINOFAIL, null);
        }
    }

    /**
     * POSTs a task commit; its answer is not reported.
     */
    public static void postTaskContent(Context context, String url, String json, String authorization, Context context2) {
        // Offline, the commit is dropped without any report.
        if (!isNetworkAvailable(context)) {
            return;
        }
        try {
            PostRequest<String> request = OkGo.<String>post(url);
            request.headers(Constants.AUTHORIZATION, authorization);
            // Malformed json is only logged by the catch below, and nothing is sent.
            request.upJson(new JSONObject(json));
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every message carries "flag", but "mediaArray" is added only for a non-null body, so
     * handlers must expect it to be absent. obtainMessage targets this handler, whose looper
     * delivers the message.
     */
    private static void send(Handler handler, int flag, String mediaArray) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        if (mediaArray != null) {
            bundle.putString("mediaArray", mediaArray);
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
