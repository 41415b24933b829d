// Stand-in for com.lzy.okgo.callback.Callback (OkGo 3.x API), written from the project's calls:
// converts the answer on the network thread, then reports on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    /** Turns the raw answer into the body (on the network thread). */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    /** Called after onSuccess or onError. */
    void onFinish();
}
