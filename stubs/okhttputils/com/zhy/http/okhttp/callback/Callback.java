// Stand-in for okhttputils' Callback: the result hooks of a request, delivered on the main thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    private int lastPercent = -1;

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Turns the reply into the result, on OkHttp's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Posts inProgress to the main thread each time the whole percentage changes. */
    public final void progress(long done, final long total, final int id) {
        if (total <= 0 || (int) (done * 100 / total) == lastPercent) return;
        lastPercent = (int) (done * 100 / total);
        final float fraction = (float) done / total;
        OkHttpUtils.getInstance().runOnMain(() -> inProgress(fraction, total, id));
    }
}
