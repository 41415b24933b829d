/*
 * Static helpers that wrap OkGo HTTP calls for GET, JSON POST and PUT, DELETE, multipart upload
 * and download. Every request method first checks connectivity and, when offline, shows a toast
 * and returns without calling the callback. The get, post(json), delete and put helpers add the
 * same three headers and a tag, and forward results to the caller, except that a 401 goes to
 * showDialog, which forces a new login. The upload path shares static state (totalSize,
 * uploadTimer) with getUploadTime, which drives a time-based progress dialog for large uploads.
 * cancelRequest cancels by the tag given to these calls.
 */
package com.allano.chori.android.http;

import android.os.CountDownTimer;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.login.LoginActivity;
import com.allano.chori.android.model.BaseModel;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.IntDialog;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.dialog.UploadFileDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ENet {

    public static void get(String url, Object tag, StringCallback callback) {
        if (!NetworkUtils.isConnected()) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
            return;
        }
        // Each request carries the app version name, a fixed platform "8" and an empty channel
        // header; the tag lets cancelRequest(tag) cancel it.
        GetRequest request = (GetRequest)((GetRequest)((GetRequest)((GetRequest) OkGo.get(url)
                .tag(tag))
                .headers("version", AppUtils.getAppVersionName()))
                .headers("platform", "8"))
                .headers("channel", "");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // On 401 the caller's onSuccess is skipped and the login dialog is shown instead.
                // Only onSuccess and onError are forwarded by this wrapper, so the caller's
                // onFinish is never invoked.
                if (401 == response.code()) {
                    showDialog();
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The caller gets the error first, then the default StringCallback handling runs.
                callback.onError(response);
                super.onError(response);
            }
        });
    }

    public static void get(String url, Object tag, Map<String, String> params, StringCallback callback) {
        if (!NetworkUtils.isConnected()) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
            return;
        }
        GetRequest request = (GetRequest)((GetRequest)((GetRequest)((GetRequest)((GetRequest) OkGo.get(url)
                .tag(tag))
                .headers("version", AppUtils.getAppVersionName()))
                .headers("platform", "8"))
                .headers("channel", ""))
                .params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (401 == response.code()) {
                    showDialog();
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.onError(response);
                super.onError(response);
            }
        });
    }

    /**
     * Shows a login-expired dialog whose confirm button clears push info, sets
     * Constants.isShowNotice, opens LoginActivity and finishes every other activity. Touches
     * outside are ignored, and the "no" button is hidden when present.
     */
    public static void showDialog() {
        final IntDialog dialog = IntDialog.getInstance();
        dialog.setMessage(ActivityUtils.getTopActivity().getString(R.string.login_again));
        dialog.setYesOnclickListener(ActivityUtils.getTopActivity().getString(R.string.confirm), new IntDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                Constants.isShowNotice = true;
                HttpUtils.removePushInfo(ActivityUtils.getTopActivity());

                ActivityUtils.startActivity(ActivityUtils.getTopActivity(), LoginActivity.class);
                ActivityUtils.finishOtherActivities(LoginActivity.class);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (dialog.getNo() != null) {
            dialog.getNo().setVisibility(View.GONE);
        }
    }


    public static void post(String url, Object tag, JSONObject jsonObject, StringCallback callback) {
        if (!NetworkUtils.isConnected()) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
            return;
        }
        ActivityUtils.getTopActivity();
        PostRequest request = (PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest) OkGo.post(url)
                .tag(tag))
                .headers("version", AppUtils.getAppVersionName()))
                .headers("platform", "8"))
                .headers("channel", ""))
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (401 == response.code()) {
                    showDialog();
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.onError(response);
                super.onError(response);
            }
        });

    }

    /**
     * Sum of the byte lengths of the files in the current upload, reset at its start and read
     * again in onSuccess; concurrent uploads share it.
     */
    static long totalSize;
    /**
     * The timer last started by getUploadTime, so that cancelUploadTimer can stop it.
     */
    private static CountDownTimer uploadTimer;

    private static void cancelUploadTimer() {
        if (null != uploadTimer) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
    }

    /**
     * base must parse as an int, and this happens before the connectivity check, so a non-numeric
     * base throws NumberFormatException even when offline.
     */
    public static void post(int type, String base, List<File> files, Object tag, StringCallback callback) {
        final UploadFileDialog dialog = new UploadFileDialog(ActivityUtils.getTopActivity());
        int module = Integer.parseInt(base);
        if (!NetworkUtils.isConnected()) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
            return;
        }
        // A null or empty list sends nothing and calls no callback.
        if (null != files && files.size() > 0) {
            totalSize = 0;
            PostRequest postRequest;

            // A positive module posts to /v2/assets with a module parameter; zero or a negative
            // value posts to /v1/assets without one.
            if (module > 0) {
                postRequest = (PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest) OkGo.post(Constants.URL("/v2/assets"))
                        .tag(tag))
                        .headers("version", AppUtils.getAppVersionName()))
                        .headers("platform", "8"))
                        .headers("channel", ""))
                        .params("type", type))
                        .params("module", module);
            } else {
                postRequest = (PostRequest)((PostRequest)((PostRequest)((PostRequest)((PostRequest) OkGo.post(Constants.URL("/v1/assets"))
                        .tag(tag))
                        .headers("version", AppUtils.getAppVersionName()))
                        .headers("platform", "8"))
                        .headers("channel", ""))
                        .params("type", type);
            }
            postRequest.isMultipart(true);
            List<File> filesRequest = new ArrayList<>();
            int num = 0;
            // Null or missing files are skipped. The file at index 0 goes in field "data", and
            // later files in "data1", "data2" and so on by count: for [a, missing, c], c is sent
            // as "data1". If index 0 is skipped, no "data" field is sent.
            for (int i = 0; i < files.size(); i++) {
                if (null == files.get(i) || !files.get(i).exists()) {
                    continue;
                }

                filesRequest.clear();
                filesRequest.add(files.get(i));
                long size = filesRequest.get(0).length();
                totalSize += size;
                if (0 == i) {
                    postRequest.addFileParams("data", filesRequest);
                } else {
                    num++;
                    postRequest.addFileParams("data" + num, filesRequest);
                }
            }

            // The 200MB limit is 209,715,200 bytes; above it nothing is sent. The top activity
            // must be a BaseActivity for the cast.
            if (totalSize > 200 * 1024 * 1024) {
                ((BaseActivity)ActivityUtils.getTopActivity()).dismissProgress();
                MyToastUtil.showToast("文件不能大于200MB");
                return;
            }
            // Only uploads above 52,428,800 bytes (50MB) show the progress dialog and estimated
            // timer.
            if (totalSize > 50 * 1024 * 1024) {
               ((BaseActivity)ActivityUtils.getTopActivity()).dismissProgress();
                dialog.show();
                getUploadTime(dialog, totalSize);
            }

            // Cancelling stops the timer and cancels every OkGo request, not just this upload's
            // tag.
            dialog.setOnCancelListener(new UploadFileDialog.onCancelListener() {
                @Override
                public void onCancel() {
                    cancelUploadTimer();
                    dialog.dismiss();
                    OkGo.getInstance().cancelAll();
                }
            });
            // Unlike the other helpers, this one has no 401 check and does forward onFinish.
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dialog.setProgress(totalSize);
                    callback.onSuccess(response);
                }

                @Override
                public void onError(Response<String> response) {
                    callback.onError(response);
                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    // onFinish runs after either success or error, so the timer and dialog are
                    // always cleaned up here.
                    cancelUploadTimer();
                    dialog.dismiss();
                    callback.onFinish();
                    super.onFinish();
                }
            });
        }
    }

    public static void delete(String url, Object tag, StringCallback callback) {
        if (!NetworkUtils.isConnected()) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
            return;
        }

        DeleteRequest request = (DeleteRequest)((DeleteRequest)((DeleteRequest)((DeleteRequest) OkGo.delete(url)
                .tag(tag))
                .headers("version", AppUtils.getAppVersionName()))
                .headers("platform", "8"))
                .headers("channel", "");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (401 == response.code()) {
                    showDialog();
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.onError(response);
                super.onError(response);
            }
        });
    }

    public static void put(String url, Object tag, JSONObject jsonObject, StringCallback callback) {
        if (!NetworkUtils.isConnected()) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
            return;
        }
        PutRequest request = (PutRequest)((PutRequest)((PutRequest)((PutRequest)((PutRequest) OkGo.put(url)
                .tag(tag))
                .headers("version", AppUtils.getAppVersionName()))
                .headers("platform", "8"))
                .headers("channel", ""))
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (401 == response.code()) {
                    showDialog();
                } else {
                    // For a non-200 response with a body, the body is parsed as BaseModel and any
                    // error_msg is toasted, but the response still reaches the caller's onSuccess.
                    if (null != response.body() && 200 != response.code()) {
                        BaseModel baseModel = JSON.parseObject(response.body(), BaseModel.class);
                         if (null != baseModel && null != baseModel.getError_msg()) {
                             MyToastUtil.showToast(baseModel.getError_msg());
                         }
                    }
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.onError(response);
                super.onError(response);
            }
        });
    }

    public static void download(Object tag, String url, FileCallback callback) {
        if (!NetworkUtils.isConnected()) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_net));
            return;
        }
        // Downloads carry no extra headers and no 401 handling; the caller's FileCallback receives
        // every event directly.
        GetRequest request = (GetRequest) OkGo.get(url)
                .tag(tag);
        request.execute(callback);
    }

    public static void getUploadTime(final UploadFileDialog dialog, long totalSize) {
        // Estimates the upload time in ms at 2500 KB/s: 104,857,600 bytes gives 104,857,600,000 /
        // 1024 / 2500 = 40,960 ms.
        final long time = totalSize * 1000 / 1024 / 2500;
        dialog.setProgressTotal(time);
        // Each 1000 ms tick sets progress to the elapsed ms. onFinish does nothing, so the dialog
        // stays near full until the request's own onFinish closes it.
        CountDownTimer timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                dialog.setProgress(time - millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
        uploadTimer = timer;
    }

    public static void cancelRequest(Object tag) {
        // Cancels every pending OkGo request registered with this tag.
        OkGo.getInstance().cancelTag(tag);
    }

}
