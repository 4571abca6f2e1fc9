// Stand-in for okhttputils' GetBuilder: a plain GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {
    private final Request.Builder request = new Request.Builder();

    public GetBuilder url(String url) {
        request.url(url);
        return this;
    }

    public GetBuilder addHeader(String name, String value) {
        // Each call adds a header line, so a repeated name is sent twice; okhttputils keeps only
        // the last value for a name.
        request.addHeader(name, value);
        return this;
    }

    public GetBuilder tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(request.get().build());
    }
}
