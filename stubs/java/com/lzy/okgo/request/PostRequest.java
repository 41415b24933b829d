// Stand-in for com.lzy.okgo.request.PostRequest (OkGo 3.x API), written from the project's calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return requestBuilder(url).post(generateRequestBody()).build();
    }
}
