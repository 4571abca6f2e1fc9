/*
 * Sets up the app process and holds state shared by all screens. onCreate first sets up
 * ConfigPrefs and stores the upload limits, reads screen and version details, and readies toasts.
 * Only in the main process does it then start RongIM, register its user and group info providers
 * and a message listener, before the HTTP client, Glide tag id, crash reporting, push and an
 * activity lifecycle tracker are configured. Login ids and size limits are kept in ConfigPrefs,
 * while push data, location and the current user live only in memory. The info providers answer
 * RongIM with null at once and fill its caches later, when loadUserInfo's request returns.
 */
package com.raltevik.stumusic.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.bumptech.glide.request.target.ViewTarget;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.ConfigPrefs;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.bean.MyDevice;
import com.raltevik.stumusic.bean.Push;
import com.raltevik.stumusic.bean.RongyunGroupInfo;
import com.raltevik.stumusic.bean.RongyunUserInfo;
import com.raltevik.stumusic.bean.User;
import com.raltevik.stumusic.http.LoggingInterceptor;
import com.raltevik.stumusic.http.Result;
import com.raltevik.stumusic.http.SystemEnum;
import com.raltevik.stumusic.view.dialog.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApp extends MultiDexApplication {

    private ActivityTracker activityTracker;

    /**
     * Counts the activities between onStart and onStop; every callback other than started and
     * stopped is empty.
     */
    class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // When one screen opens another, the new activity's onStart runs before the old one's
            // onStop, so the count does not fall to zero in between.
            startedCount++;
            Logger.info("AppStatusTracker:  " + activity.getClass().getName() + "  " + startedCount);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            Logger.info("AppStatusTracker:  " + activity.getClass().getName() + "  " + startedCount);
            // Zero means no activity is started any more. For example, A starts (1), B starts (2),
            // A stops (1), B stops (0), and only then is RongIM disconnected, and only if it is
            // connected at that moment.
            if (startedCount == 0) {
                Logger.info("AppStatusTracker:  App Foreground");
                if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    RongIM.getInstance().disconnect();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {


        }
    }

    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
    public static int scaleFactor = 2;
    /**
     * Set and read through setPush and getPush; kept only in memory, so it is lost when the
     * process ends.
     */
    Push push = null;

    public void setPush(Push push) {
        this.push = push;
    }

    public Push getPush() {
        return push;
    }

    // 摄像视频时间
    public long getVideoTime() {
        // Stored under the "video" key; onCreate writes 50 * 1024 * 1024 into it on each launch.
        return ConfigPrefs.getLong("video");
    }

    public void setVideoTime(long mVideoTime) {
        // Writes only when the value differs from the stored one, so a repeated launch with the
        // same value skips the write.
        if (mVideoTime != getVideoTime()) {
            ConfigPrefs.putLong2("video", mVideoTime);
        }

    }

    private String thUserIdCache;

    public void setThUserIdCache(String thUserIdCache) {
        this.thUserIdCache = thUserIdCache;
    }

    // 登录 UserId
    public void setThUserId(String userId) {
        // The value must not be null, since equals is called on it; the value is written only when
        // it differs from the stored one.
        if (!userId.equals(ConfigPrefs.getString("thUserId"))) {
            ConfigPrefs.putString2("thUserId", userId);
        }

    }

    public String getThUserId() {
        // A missing value becomes an empty string, while getSessionId below returns the stored
        // value as it is.
        return ConfigPrefs.getString("thUserId") == null ? "" : ConfigPrefs.getString("thUserId");
    }

    // 登录 sessionId
    public void setSessionId(String userId) {
        // Stores the session id under "sessionId", despite the parameter name; it must not be
        // null, and it is written only on change.
        if (!userId.equals(ConfigPrefs.getString("sessionId"))) {
            ConfigPrefs.putString2("sessionId", userId);
        }

    }

    public String getSessionId() {
        return ConfigPrefs.getString("sessionId");
    }

    // 定位信息
    BDLocation location;

    /**
     * Held only in memory, so it stays null until setLocation is called in this process.
     */
    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    // 用户信息
    private User user = null;

    /**
     * In-memory only; null until setUser runs, and lost when the process ends.
     */
    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setImageTime(long mImageTime) {
        // Compares with the stored "image" value and writes only on change; no getter for it
        // appears here.
        if (mImageTime != ConfigPrefs.getLong("image")) {
            ConfigPrefs.putLong2("image", mImageTime);
        }

    }

    //录音
    public long getRecordTime() {
        return ConfigPrefs.getLong("record");
    }

    public void setRecordTime(long mImageTime) {
        if (mImageTime != getRecordTime()) {
            ConfigPrefs.putLong2("record", mImageTime);
        }

    }

    /**
     * 获取屏幕信息
     */
    public static void initDisplayMetrics(Context context) {
        // Reads the real size of the default display in pixels, along with its density values,
        // into MyDevice.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // These locals hide the static screenWidth and screenHeight fields, so only MyDevice gets
        // the measured values.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        float scaleDensity = dm.scaledDensity;
        MyDevice.sDensity = density;
        MyDevice.sScaledDensity = scaleDensity;
        MyDevice.sWidth = screenWidth;
        MyDevice.sHeight = screenHeight;
        // Swaps the values so sWidth is always the shorter side: a 1920x1080 landscape reading is
        // stored as width 1080 and height 1920.
        if (screenWidth > screenHeight) {
            MyDevice.sWidth = screenHeight;
            MyDevice.sHeight = screenWidth;
        }
    }

    public static void sendLocalBroadcast(Intent intent) {
        getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Copies the app's version name and code into MyDevice; if the package cannot be found, they
     * keep their old values.
     */
    public static void loadVersionInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            MyDevice.versionName = packageInfo.versionName;
            MyDevice.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the running process whose pid matches this one and returns its name, or null when none
     * matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    public static LocalBroadcastManager getLocalBroadcastManager() {
        // Uses the static context, which onCreate sets, so it works only after onCreate has
        // reached that assignment.
        return LocalBroadcastManager.getInstance(context);

    }

    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Called with the application before any ConfigPrefs read or write below, since the
        // setters that follow go through it.
        ConfigPrefs.getPrefs(this);
        // 上传大小限制：视频 50M，录音 20M
        setVideoTime(50 * 1024 * 1024);
        // Each limit is stored only when it differs from the saved value: 50 * 1024 * 1024 =
        // 52,428,800 for video above, and 20 * 1024 * 1024 = 20,971,520 here.
        setRecordTime(20 * 1024 * 1024);
        initDisplayMetrics(this);
        loadVersionInfo(this);
        ToastUtil.initToast(this);

        /**
         * OnCreate 会被多个进程重入，这段保护代码确保只有主进程执行 RongIM 的 init。
         */
        if (getApplicationInfo().packageName.equals(getCurrentProcessName(getApplicationContext()))) {

            /**
             * 融云SDK事件监听处理。
             * 注册相关代码，只需要在主进程里做。
             */
            RongIM.init(this);
            // The info providers are registered right after RongIM.init, in the same main-process
            // branch.
            initRongIm();


            // Only logs the content of each incoming message and returns false.
            RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

                @Override
                public boolean onReceived(Message message, int left) {
                    Logger.info("setOnReceiveMessageListener:  myApp " + message.getContent());
                    return false;
                }
            });

        }
        // From here on, getAppContext and getLocalBroadcastManager have a context to use; before
        // this line they see null.
        context = this;
        // 所有的 http请求统一配置处
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
        // Every OkHttpUtils request, including the ones in loadUserInfo, uses this client, with
        // 120-second connect, read and write timeouts and the logging interceptor.
        OkHttpUtils.initClient(okHttpClient);
        // Glide then keeps its request under this id, so a view's plain setTag stays free for
        // other uses.
        ViewTarget.setTagId(R.id.glide_tag);
        // 异常信息上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //JPush
        JPushInterface.setDebugMode(true);
        // Push starts up in debug mode, since setDebugMode(true) is called just before.
        JPushInterface.init(this);
        // The null check registers the tracker at most once for this Application instance.
        if (activityTracker == null) {
            activityTracker = new ActivityTracker();
            registerActivityLifecycleCallbacks(activityTracker);
        }

    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * 设置融云的用户信息和群组信息提供者。
     */
    private void initRongIm() {

        // Returns null at once, so RongIM gets no data right away; loadUserInfo later adds the
        // user to RongIM's cache when the request returns.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                Logger.info("getUserInfo" + s);
                loadUserInfo(s, "https://server.example/api/common/getUserInfo.do", null);
                return null;
            }
        }, true);
        // With no stored session id, no request is sent, because the group lookup needs one.
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                Logger.info("getGroupInfo" + s);
                String sessionId = getSessionId();
                if (TextUtils.isEmpty(sessionId)) {
                    return null;
                }
                loadUserInfo(s, "https://server.example/api/im/getGroupInfo.do", sessionId);
                return null;
            }
        }, true);
    }

    /**
     * Picks the request by sessionId: empty or null posts userId and fills the user cache,
     * otherwise it posts groupId and sessionId and fills the group cache. The user provider passes
     * null and so always takes the first branch. The group provider returns early without a
     * session, so it only reaches the second branch.
     */
    public void loadUserInfo(final String id, String url, @Nullable String sessionId) {


        if (TextUtils.isEmpty(sessionId)) {
            OkHttpUtils.post().url(url)
                    .addParams("userId", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            Logger.info("findUserById：UserInfo error " + e);
                        }

                        @Override
                        public void onResponse(String response, int requestId) {

                            Logger.debug("findUserById：UserInfo" + response);
                            // The callback parameter is named requestId, so id here still means
                            // the user id passed in.
                            Result result;
                            try {
                                result = JSON.parseObject(response, Result.class);
                            } catch (Exception e) {
                                Toast.makeText(MyApp.getAppContext(), "无法解析返回数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The outer response is parsed first; its data field holds a JSON
                            // string that is parsed again into the user info.
                            if (result != null && result.getResult() == SystemEnum.ResultCode.SUCCESS.getVal()) {
                                if (!TextUtils.isEmpty(result.getData())) {
                                    try {
                                        // Null name or image fields become empty strings before
                                        // the UserInfo is built, so neither the constructor nor
                                        // Uri.parse gets null.
                                        RongyunUserInfo userInfo = JSON.parseObject(result.getData(), RongyunUserInfo.class);
                                        // refreshUserInfoCache 就是更新缓存
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo
                                                (
                                                        id,
                                                        userInfo.getRealName() == null ? "" : userInfo.getRealName(),
                                                        Uri.parse(userInfo.getImagePath() == null ? "" : userInfo.getImagePath())
                                                ));
                                    } catch (Exception e) {
                                        Toast.makeText(MyApp.getAppContext(), "无法解析 RongyunUserInfo 返回数据", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }

                        }
                    });
        } else {// 群组信息请求需要 sessionId

            OkHttpUtils.post().url(url)
                    .addParams("groupId", id)
                    .addParams("sessionId", sessionId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int requestId) {

                            Logger.debug("findUserById：Group" + response);
                            Result result;
                            try {
                                result = JSON.parseObject(response, Result.class);
                            } catch (Exception e) {
                                Toast.makeText(MyApp.getAppContext(), "无法解析返回数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Unlike the user branch, the data is not checked for emptiness here;
                            // any exception while parsing or building the Group is caught and
                            // shown as a toast.
                            if (result != null && result.getResult() == SystemEnum.ResultCode.SUCCESS.getVal()) {
                                try {
                                    // The group name and image, when null, become empty strings
                                    // before the Group is passed to refreshGroupInfoCache.
                                    RongyunGroupInfo groupInfo = JSON.parseObject(result.getData(), RongyunGroupInfo.class);
                                    // refreshGroupInfoCache 就是更新缓存
                                    RongIM.getInstance().refreshGroupInfoCache(new Group
                                                    (
                                                            id,
                                                            groupInfo.getName() == null ? "" : groupInfo.getName(),
                                                            Uri.parse(groupInfo.getImg() == null ? "" : groupInfo.getImg())
                                                    )
                                    );

                                } catch (Exception e) {
                                    Toast.makeText(MyApp.getAppContext(), "无法解析 RongyunGroupInfo 返回数据", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });

        }

    }

}
