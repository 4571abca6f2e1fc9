// Stand-in for okhttputils' RequestCall: runs the request on the OkHttpUtils client, per-call
// timeouts in ms (0 keeps the client's), results on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final Request request;
    private long connTimeOut, writeTimeOut, readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        // Unlike okhttputils, which sets every unset timeout to its 10 s default once any timeout
        // is given, unset timeouts here keep the client's values.
        if (connTimeOut > 0 || writeTimeOut > 0 || readTimeOut > 0) {
            // newBuilder keeps the dispatcher, so cancelTag still finds this call
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        Request req = request;
        // Upload progress goes through Callback.progress, so it is posted only when the whole
        // percentage changes, whereas okhttputils posts after every write.
        if (req.body() instanceof MultipartBody) req = req.newBuilder().post(new ProgressBody(req.body(), callback)).build();
        // okhttputils skips onBefore and uses a default callback when given null, but here a null
        // callback throws.
        callback.onBefore(req, 0);
        client.newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (call.isCanceled()) throw new IOException("Canceled");
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    final Object result = callback.parseNetworkResponse(r, 0);
                    utils.runOnMain(() -> {
                        callback.onResponse(result, 0);
                        callback.onAfter(0);
                    });
                } catch (Exception e) {
                    fail(call, e);
                }
            }

            private void fail(final Call call, final Exception e) {
                utils.runOnMain(() -> {
                    callback.onError(call, e, 0);
                    callback.onAfter(0);
                });
            }
        });
    }

    /** Reports upload progress of a multipart body. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Callback callback;

        ProgressBody(RequestBody body, Callback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long done;

                @Override
                public void write(Buffer source, long count) throws IOException {
                    super.write(source, count);
                    done += count;
                    callback.progress(done, total, 0);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
