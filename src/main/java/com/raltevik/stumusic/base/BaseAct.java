/*
 * Base activity holding setup and teardown shared by the app's screens. onCreate builds the
 * ActivityHelper, tints the status bar and registers FinishReceiver for Action.FINISH_ACTIVITY.
 * onDestroy unregisters the receiver, stops location and cancels this activity's OkHttp requests.
 * onResume starts a single Baidu location fix only when the fix cached in MyApp is unusable, and
 * each new fix is written back to MyApp so all activities read the same one. The back key asks for
 * confirmation and then broadcasts the finish action, which closes every live BaseAct at once.
 */
package com.raltevik.stumusic.base;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.ConfigPrefs;
import com.raltevik.stumusic.util.DeviceUtils;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.util.StatusBarUtil;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.common.UploadService;
import com.raltevik.stumusic.rongcloud.ChatExtensionModule;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class BaseAct extends AppCompatActivity {
    /**
     * Helper built in onCreate around this activity; it is null until super.onCreate has run in a
     * subclass.
     */
    public ActivityHelper bd;
    /**
     * Client from the latest baiduLoaction call; its listener stops it after the first fix, and
     * onDestroy stops it again.
     */
    private LocationClient mLocationClient;
    public UploadService.UploadBinder uploadBinder;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregisterReceiver throws for a receiver that isn't registered.
     */
    FinishReceiver msgReceiver;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is read from the current resources, not from newConfig. Landscape hides the
        // R.id.toobar view and portrait shows it again; a layout without that view is left alone.
        int ori = getResources().getConfiguration().orientation;    //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (findViewById(R.id.toobar) != null) {
                findViewById(R.id.toobar).setVisibility(View.GONE);
            }
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (findViewById(R.id.toobar) != null) {
                findViewById(R.id.toobar).setVisibility(View.VISIBLE);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 百度定位
     */
    public void baiduLoaction() {
        // Each call stops the previous client, if any, and builds a new one. The listener reads the
        // field when it fires, so it stops whichever client was created last.
        if (mLocationClient != null)
            mLocationClient.stop();
        mLocationClient = null;
        BDLocationListener myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The fix goes into MyApp, where getLocation and isLocation read it back. The log
                // shows coordinates, address, the fix time in epoch seconds and the current epoch
                // seconds.
                setLocation(bdLocation);
                Logger.log("bdLocation:" + bdLocation.getLatitude() + "  " + bdLocation.getLongitude() + "  " + bdLocation.getAddrStr()
                        + "  " + getBDTime(bdLocation.getTime()) + " ! " + System.currentTimeMillis() / 1000);
                if (mLocationClient != null)
                    mLocationClient.stop();
            }
        };
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);// 设置为0，则代表单次定位，即仅定位一次
        option.setIsNeedAddress(true);// 设置需要地址信息
        option.setOpenGps(false);// 设置不使用gps
        option.setLocationNotify(false);// 设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false);// 设置不需要POI结果
        option.setIgnoreKillProcess(true);// 设置在stop的时候不杀死定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);// 设置是否允许gps仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    /**
     * Parses the fix time in the form yyyy-MM-dd HH:mm:ss, in the device's default time zone, into
     * epoch seconds. A parse failure prints the stack trace and returns 0, which isLocation then
     * treats as a very old fix.
     */
    private long getBDTime(String time) {
        long t = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(time);
            t = d.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public void connect(String token) {

        // Connects only when the current process name equals the package name, so in any other
        // process of the app this method does nothing.
        if (getApplicationInfo().packageName.equals(io.rong.imkit.utils.SystemUtils.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                // Token and connection errors are only logged; nothing retries the connect or
                // tells the user.
                @Override
                public void onTokenIncorrect() {
                    Logger.log("onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userid) {
                    onConnectSuccess(userid);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.log("onError" + errorCode);
                }

                public void onConnectSuccess(String userid) {
                    Logger.log("onSuccess" + userid);
                    // The user id passed to onSuccess is saved under the "userId" preference key.
                    ConfigPrefs.putString("userId", userid);
                    // 用自定义的扩展模块替换默认的扩展模块
                    List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
                    // Swaps the first DefaultExtensionModule for ChatExtensionModule. If no
                    // default module is registered, nothing is removed and ChatExtensionModule is
                    // not added either.
                    IExtensionModule defaultModule = null;
                    if (moduleList != null) {
                        for (IExtensionModule module : moduleList) {
                            if (module instanceof DefaultExtensionModule) {
                                defaultModule = module;
                                break;
                            }
                        }
                    }
                    if (defaultModule != null) {
                        RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                        RongExtensionManager.getInstance().registerExtensionModule(
                                new ChatExtensionModule());
                    }
                }
            });
        }
    }

    public BDLocation getLocation() {
        MyApp myApp = (MyApp) getApplication();
        return myApp.getLocation();
    }

    public void setLocation(BDLocation bdLocation) {
        MyApp myApp = (MyApp) getApplication();
        myApp.setLocation(bdLocation);
    }

    /**
     * 判断是否已有带地址且未过期的定位
     */
    public boolean isLocation() {
        // Returns false when there is no cached fix, its address is empty, or it is more than 500
        // seconds old. Example: a fix timed 600 seconds before now gives 600 > 500, so it is stale
        // and onResume requests a new fix; a fix 300 seconds old is kept.
        if (getLocation() == null || TextUtils.isEmpty(getLocation().getAddrStr())
                || (System.currentTimeMillis() / 1000 - getBDTime(getLocation().getTime())) > 500) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin(String userId, String userId1) {
        // Either id equal to the string "1" counts as not logged in; any other values, null
        // included, return true.
        if ("1".equals(userId) || "1".equals(userId1)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bd = new ActivityHelper(this);
        // Runs on API 19 and up when either device check passes or the API is 23 or newer. The
        // light-status-bar flags are the fallback, used only on API 23+ when both StatusBarUtil
        // calls return false.
        if ((DeviceUtils.canTintStatusBar() || DeviceUtils.canTintStatusBarCompat() || Build.VERSION.SDK_INT >= 23) && Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //两种方式都没有设置成功时，使用系统的亮色状态栏
            if (!StatusBarUtil.trySetStatusBarMode(window, false) && !StatusBarUtil.trySetStatusBarModeCompat(window, false)
                    && Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        // Each BaseAct registers its own receiver, so one FINISH_ACTIVITY broadcast reaches every
        // activity that has been created and not yet destroyed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action.FINISH_ACTIVITY);
        msgReceiver = new FinishReceiver();
        registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
        if (mLocationClient != null)
            mLocationClient.stop();
        // Cancels pending OkHttp requests that were tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // A new fix is requested before super.onResume, and only when the cached one fails
        // isLocation.
        if (!isLocation()) {
            baiduLoaction();
        }
        super.onResume();
        //当push角标没有消除时，消除角标
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            // Except on the one excluded manufacturer, a nonzero stored push count is reset to 0
            // and the launcher badge is cleared; a count already at 0 skips both.
            if (ConfigPrefs.getInt("pushCount", 0) != 0) {
                ConfigPrefs.putInt("pushCount", 0);
                ShortcutBadger.removeCount(this);
            }
        }
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the exit dialog; confirming broadcasts FINISH_ACTIVITY, and
        // FinishReceiver then closes every live BaseAct. Other keys return false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bd.showExitDialog().bindClickListener(R.id.btn_sure, new DialogClickListener() {
                @Override
                public void onDialogClick(View v) {
                    Intent intent = new Intent(Action.FINISH_ACTIVITY);
                    sendBroadcast(intent);
                }
            });
            return true;
        }
        return false;
    }

    // 广播接收者，收到结束广播时关闭当前界面或服务
    class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the receiving context if it is an Activity and stops it if it is a Service;
            // null or any other context is ignored.
            if (context != null) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                } else if (context instanceof Service) {
                    ((Service) context).stopSelf();
                }
            }
        }
    }


}
