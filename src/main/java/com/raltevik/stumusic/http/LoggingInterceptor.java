/*
 * Logs each request and its response around one pass down the chain. It reads the whole response
 * body to log it, then returns a copy with a rebuilt body so later readers still get the bytes.
 */
package com.raltevik.stumusic.http;

import com.raltevik.stumusic.util.Logger;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OKhttp 日志拦截器
 */

public class LoggingInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The timing covers everything after this interceptor, including the network call.
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long t2 = System.currentTimeMillis();
        MediaType mediaType = response.body().contentType();
        // Reading consumes the body, so a fresh body is built from the same bytes and content type
        // at the end; returning the original response would hand callers an already-read body.
        byte[] bytes = response.body().bytes();
        // The log text is always decoded as UTF-8, whatever charset the content type names.
        String content = new String(bytes, "UTF-8");
        Logger.verbose("\n");
        Logger.verbose( "----------Start----------------");
        Logger.verbose( "| " + request.headers().toString());
        Logger.verbose( "| " + request.toString());
        if ("POST".equals(request.method())) {

            StringBuilder sb = new StringBuilder();
            // Only form bodies are listed; multipart uploads and other body types are not.
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    // Uses the encoded forms, so parameters a=1 and b="x y" log as "a=1,b=x%20y".
                    sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                }
                // 去掉末尾的逗号
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                Logger.verbose( "| RequestParams:{" + sb.toString() + "}");
            }
        }
        Logger.verbose( "| Response:" + content);

        // The difference in milliseconds between the two clock readings.
        Logger.verbose( "----------End:" + (t2 - t1) + "毫秒----------");
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, bytes))
                .build();
    }
}
