// Stand-in for com.lzy.okgo.request.PutRequest (OkGo 3.x API), written from the project's calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return requestBuilder(url).put(generateRequestBody()).build();
    }
}
