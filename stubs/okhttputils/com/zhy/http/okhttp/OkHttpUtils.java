// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp, not on Maven Central): runs the calls on OkHttp 3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        if (instance == null) instance = new OkHttpUtils(client);
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Runs r on the Android main thread, where all callbacks are delivered. */
    public void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }
}
