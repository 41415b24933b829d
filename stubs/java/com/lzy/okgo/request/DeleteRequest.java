// Stand-in for com.lzy.okgo.request.DeleteRequest (OkGo 3.x API), written from the project's calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return requestBuilder(url).delete().build();
    }
}
