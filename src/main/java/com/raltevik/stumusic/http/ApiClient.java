/*
 * Sends form POST requests and GET downloads through the OkHttp utility builders, then turns the
 * server's JSON envelope into callback calls. A caller builds an instance with a URL, chains
 * addParam, addFile and setTimeout, then calls requestList or requestObject. All four request
 * methods pass into execute2, which may show a dialog, sends the request and routes the reply by
 * its result code. A success is parsed into the entity class of a ListCallback or ObjectCallback.
 * A login timeout sends the user to the login screen, and any other code reaches a ResultListener
 * or a toast. A static flag turns loading dialogs off for every instance.
 */
package com.raltevik.stumusic.http;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.ui.login.LoginAct;
import com.raltevik.stumusic.util.Logger;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 异步访问客户端<br>
 * 对okhttp的二次封装
 */

public class ApiClient {
    static ApiClient instance;

    /**
     * Set only by get(); setUrl and download read it, so get() must come first.
     */
    private GetBuilder getBuilder;
    /**
     * Created only by the URL constructor; addParam, addFile and execute2 all write to or send
     * this one builder.
     */
    private PostFormBuilder postBuilder;
    private Activity activity;
    /**
     * Stays null when no activity is given; every dialog and toast call checks activity or helper
     * first.
     */
    private ActivityHelper helper = null;

    /// 请求超时时间（连接、读、写）
    private long timeout = 0;

    /// 是否显示加载框，对之后的所有请求生效
    private static boolean loadingEnabled = true;

    /**
     * 结果监听事件
     */
    public interface ResultListener {
        /**
         * 结果监听事件
         *
         * @param resultCode :结果值
         * @param msg        消息
         */
        public void onResult(int resultCode, String msg);
    }


    /**
     * Used by getInstance; it sets up the helper but creates no post builder.
     */
    private ApiClient(Activity activity) {
        helper = new ActivityHelper(activity);
        this.activity = activity;
    }


    /**
     * 构造函数
     *
     * @param activity 上下文
     * @param url      路径
     */
    public ApiClient(@Nullable Activity activity, String url) {
        // With a null activity both fields stay null, so the request still runs but shows no
        // dialog or toast.
        if (activity != null) {
            helper = new ActivityHelper(activity);
            this.activity = activity;
        }
        postBuilder = new PostFormBuilder();
        postBuilder.url(url);
        // Asks the server for JSON, which handleResponse expects to parse into a Result.
        postBuilder.addHeader("Accept", "application/json");
    }

    /**
     * 获取实例
     *
     * @param activity 上下文
     * @return 实例
     */
    public static ApiClient getInstance(Activity activity) {
        if (instance == null) {
            return new ApiClient(activity);
        }
        return instance;
    }


    /**
     * An empty title means no dialog at all. asProgress picks showLoading, whose progress bar
     * inProgress fills; otherwise showProgress is used. Every public request method here passes
     * false.
     */
    private void execute2(final BaseCallback callback, final ResultListener listener, final String title, final boolean asProgress) {
        if (loadingEnabled && !TextUtils.isEmpty(title) && activity != null) {
            if (asProgress) {
                helper.showLoading(title, true);
            } else {
                helper.showProgress(title);
            }
        }
        // The request is tagged with the activity. timeout stays 0 unless setTimeout was called,
        // and the same value is used for connect, write and read.
        postBuilder.tag(activity).build().connTimeOut(timeout).writeTimeOut(timeout).readTimeOut(timeout).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (activity != null) {
                    helper.dismissDialog();
                }
                Logger.debug("onError" + e.toString());
                // A socket timeout always gets its own toast; other errors toast only when the
                // call was not cancelled.
                if (e instanceof java.net.SocketTimeoutException) {
                    showToast("请求超时", 1000);
                } else {
                    if (!call.isCanceled()) {
                        showToast("网络异常", 1000);
                    }
                }
                // The callback hears about every transport error, after any dialog has been
                // dismissed.
                callback.onFailure(e);

            }


            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                callback.onProgress(progress, total, id);
                Logger.debug(" inProgress:" + progress);
                // progress is a fraction; for example 0.375 becomes 37, so the bar shows 37 and
                // the tip reads "title:37%".
                if (!TextUtils.isEmpty(title) && activity != null && asProgress) {
                    helper.getDialog().getProgressBar().setProgress((int) (progress * 100));
                    helper.getDialog().getTipView().setText(title + ":" + (int) (progress * 100) + "%");
                }
            }

            @Override
            public void onResponse(String data, int id) {
                handleResponse(data, id);
            }
            @Override
            public void onBefore(Request request, int id) {
                Logger.debug("onBefore" + request.toString() + "    " + request.headers().toString());
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                Logger.debug("onAfter" + id);
                super.onAfter(id);
            }

            // Parses the envelope, then branches on its code. Only the success branch calls
            // onSuccess on the callback; the other branches leave it untouched.
            public void handleResponse(String data, int id) {
                Logger.info("返回数据：" + data);
                if (!TextUtils.isEmpty(title) && activity != null) {
                    helper.dismissDialog();
                }

                Result result = null;
                try {
                    result = JSON.parseObject(data, Result.class);
                    // A parse that yields no object goes through the same failure path as
                    // malformed JSON.
                    if (result == null) {
                        throw new IllegalStateException("empty response");
                    }
                } catch (Exception e) {
                    showToast("无法解析返回数据", 1000);
                    callback.onFailure(e);
                    return;
                }
                // Code 100. A callback that is neither a ListCallback nor an ObjectCallback gets
                // nothing.
                if (result.getResult() == SystemEnum.ResultCode.SUCCESS.getVal()) {
                    if (callback != null && callback instanceof ListCallback) {
                        ListCallback c = (ListCallback) callback;
                        //执行接口调用
                        try {
                            // data holds a JSON array string, parsed into a list of the callback's
                            // entity class.
                            c.onSuccess(JSON.parseArray(result.getData(), c.getEntityClass()));

                        } catch (Exception e) {
                            showToast("解析" + c.getEntityClass().getSimpleName() + "失败", 1000);
                            c.onFailure(e);
                            return;
                        }

                    } else if (callback != null && callback instanceof ObjectCallback) {
                        ObjectCallback c = (ObjectCallback) callback;
                        try {
                            c.onSuccess(JSON.parseObject(result.getData(), c.getEntityClass()));
                        } catch (Exception e) {
                            Logger.debug( e.getMessage());
                            showToast("解析" + c.getEntityClass().getSimpleName() + "失败", 1000);
                            c.onFailure(e);
                            return;
                        }
                    }
                } else if (result.getResult() == SystemEnum.ResultCode.LOGINTIMEOUT.getVal()) {
                    showToast("登录超时", 1000);
                    if (activity != null) {
                        helper.finishWithAnim();
                        helper.startActivity(LoginAct.class);
                    }
                } else {
                    // Any other code, such as 201 or 400, goes to the listener with code and
                    // message. Without a listener, the server message is shown as a toast.
                    if (listener == null) {
                        if (activity != null) {
                            helper.showToast(result.getMsg());
                        }
                    } else {
                        listener.onResult(result.getResult(), result.getMsg());
                    }
                }


            }
        });
    }


    /**
     * 创建 get 请求
     *
     * @return 当前实例
     */
    public ApiClient get() {
        getBuilder = new GetBuilder();
        return this;
    }

    /**
     * Static, so it changes dialog display for every instance and every later request.
     */
    public static void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    /**
     * 设置请求超时时间
     */
    public ApiClient setTimeout(Long timeout) {
        // Applies only to requests sent after this call.
        this.timeout = timeout;
        return this;
    }

    /**
     * 设置get请求url
     */
    public ApiClient setUrl(String url) {
        // Fails if get() has not created the GET builder.
        getBuilder.url(url);
        getBuilder.addHeader("Accept", "application/json");
        return this;
    }

    /**
     * 添加上传文件
     *
     * @param fileName : 文件名
     * @param file     : 文件引用
     */
    public ApiClient addFile(String fileName, File file) {
        // The form field name is always "file", so several calls add several parts under that same
        // name.
        postBuilder.addFile("file", fileName, file);
        return this;
    }

    /**
     * 添加参数，值为空时忽略
     *
     * @param name  参数名
     * @param value 值
     */
    public ApiClient addParam(String name, String value) {
        // A null or empty value is dropped; for example, addParam("page", "") adds nothing to the
        // form.
        if (!TextUtils.isEmpty(value))
            postBuilder.addParams(name, value);
        return this;
    }

    /**
     * 请求List类型接口
     */
    public void requestList(final ListCallback callback, final ResultListener listener, final String title) {
        execute2(callback, listener, title, false);
    }

    public void requestList(final ListCallback callback, final String title) {
        execute2(callback, null, title, false);
    }

    /**
     * 请求Object类型接口
     */
    public void requestObject(final ObjectCallback callback, final ResultListener listener, final String title) {
        execute2(callback, listener, title, false);
    }

    public void requestObject(final ObjectCallback callback, final String title) {
        execute2(callback, null, title, false);
    }

    /**
     * 下载文件
     */
    public void download(final FileCallBack callback) {
        // Only the connect timeout is applied here, and the file callback receives the response
        // directly, with no envelope parsing.
        getBuilder.tag(activity).build().connTimeOut(timeout).execute(callback);
    }

    public void showToast(String msg, int length) {
        // 无上下文时没有可用的提示
        if (helper != null) {
            helper.showToast(msg);
        }
    }

}
