/*
 * Hosts a WebView page whose address and toolbar title come from the launching intent's extras,
 * and adds progress display, fullscreen video, image upload, payment-app hand-off and file
 * downloads. onCreate reads the extras and then calls initWebView. initWebView binds the views,
 * sets up the chrome client, settings, cookies and URL routing, loads the page, and registers a
 * system download-complete receiver. onCreate then registers a local receiver that ends the
 * sign-up flow. File-chooser callbacks are stored in fields while the picker runs under request
 * code 10000, and onActivityResult answers and clears them. Back handling checks fullscreen video
 * first, then WebView history, which backKeyEnabled can switch off.
 */
package com.raltevik.stumusic.ui;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.ActivityInitializer;
import com.raltevik.stumusic.util.DensityUtil;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Action;
import com.raltevik.stumusic.bean.MyDevice;
import com.raltevik.stumusic.bean.WeixinInfo;
import com.raltevik.stumusic.view.VideoEnabledWebView;
import com.raltevik.stumusic.view.VideoEnabledChromeClient;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CommonWebAct extends BaseBackAct {

    @BindView(R.id.wv_web)
    VideoEnabledWebView wv_web;
    @BindView(R.id.pb_load)
    ProgressBar pb_load;
    @BindView(R.id.rl_web)
    FrameLayout rl_web;

    VideoEnabledChromeClient videoChromeClient;

    /**
     * Starts true. Once SignupFinishReceiver sets it false, both onBackPressed and onKeyDown stop
     * stepping back through WebView history and let the activity handle back instead.
     */
    boolean backKeyEnabled = true;

    /**
     * 通知上传文件
     **/
    private ValueCallback<Uri> uploadCallback;
    /**
     * 通知上传文件
     **/
    private ValueCallback<Uri[]> uploadCallbackAboveL;

    /**
     * Start address from the 'url' extra, and also the base that isSameHost compares against, so
     * only links on its host get the cookies applied again.
     */
    private String url;
    /**
     * Shown in the toolbar, and also chooses the cache mode in initWebView.
     */
    String title;

    /**
     * Created and registered with the system near the end of initWebView; onDestroy unregisters
     * it.
     */
    private DownloadCompleteReceiver downloadReceiver;
    /**
     * Registered with the app's LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    SignupFinishReceiver finishReceiver;

    /**
     * On the sign-up-finished action, switches off history back navigation and loads the fixed
     * completion page, so back then leaves the activity instead of returning into the sign-up
     * pages.
     */
    class SignupFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == Action.FINISH_WEBSIGNUP) {
                Logger.info("CommonWebAct jump");
                /**返回键不再回到上一网页**/
                backKeyEnabled = false;

                wv_web.loadUrl("https://app.example/piano/ok.html");

            }
        }
    }

    /**
     * Answers the file chooser used from Lollipop on. The 'picPath' extra becomes a one-element
     * file Uri array, or null when the picker was cancelled or returned no data, and the callback
     * is then cleared so a result cannot be delivered twice. Returns without acting for any other
     * request code or when no such callback is pending.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10000 || uploadCallbackAboveL == null) {

            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = Uri.fromFile(new File(data.getStringExtra("picPath"))).toString();
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Passing null still answers the page, which tells it the choice was cancelled.
        uploadCallbackAboveL.onReceiveValue(results);
        uploadCallbackAboveL = null;
        return;
    }


    /**
     * Binds views with ButterKnife first, so it must run after setContentView. onCreate calls it
     * after url and title are read, because both are used here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        ButterKnife.bind(this);

        // Fades the web container's children in and out over 300 ms as they are added or removed.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator
                .ofFloat(rl_web, "alpha", 0.0f, 1.0f));
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator
                .ofFloat(rl_web, "alpha", 1.0f, 0.0f));
        layoutTransition.setDuration(300);
        rl_web.setLayoutTransition(layoutTransition);


        //初始化WebView相关设置
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        // Moves the page's fullscreen video into videoLayout and back to nonVideoLayout. The
        // overrides below add permission, progress and file-chooser handling.
        videoChromeClient = new VideoEnabledChromeClient(nonVideoLayout, videoLayout, null, wv_web)
        {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Every permission request from the page is refused. PermissionRequest only exists
                // from Lollipop on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    request.deny();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.debug("newProgress:" + newProgress);
                // newProgress runs from 0 to 100, which matches the bar's default maximum.
                pb_load.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Callback used to notify the web page that the file chooser was dismissed
                CommonWebAct.this.uploadCallbackAboveL = filePath;
                openPicker();
                // Returning true tells WebView the app will answer filePath later, which
                // onActivityResult does through handleFileResult.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older WebView versions call these openFileChooser overloads with a single-Uri
                // callback. All three store it in uploadCallback and open the same picker.
                CommonWebAct.this.uploadCallback = uploadMsg;
                openPicker();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                CommonWebAct.this.uploadCallback = uploadMsg;
                openPicker();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                CommonWebAct.this.uploadCallback = uploadMsg;
                openPicker();
            }
        };

        videoChromeClient.setFullscreenListener(new VideoEnabledChromeClient.FullscreenListener(){
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                // Entering fullscreen forces landscape, hides the status bar and keeps the screen
                // on. Leaving reverses each of these and returns to portrait.
                if (fullscreen) {
                    //For landscape and hiding the status bar when the video goes fullscreen
                    if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        });
        wv_web.setWebChromeClient(videoChromeClient);

        final WebSettings webSettings = wv_web.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Only the page whose title equals this fixed string reads from cache when it can and gets
        // DOM storage. Every other page bypasses the cache. appCacheDir is only logged.
        if ("音乐游戏".equals(title)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setDomStorageEnabled(true);
            String appCacheDir = getFilesDir().getAbsolutePath() + "/gamecache";
            Logger.debug("GameActivity" + appCacheDir);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        /**加载http与https**/
        if (Build.VERSION.SDK_INT >= 21) { // 21 表示 5.0
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Cookies are set for the start URL before loadUrl, so the first request already carries
        // them.
        syncCookies(url);
        wv_web.loadUrl(url);

        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pb_load.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Logs only whether any cookie exists for the URL, not its value.
                Logger.debug("Cookies==" + (CookieManager.getInstance().getCookie(url) != null ? "set" : "none"));
                pb_load.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Logger.debug("===url======" + url);
                if (url.startsWith("alipays://platformapi/startApp")) {
                    openExternalUrl(url);
                } else if (Build.VERSION.SDK_INT > 23
                        && url.contains("platformapi") && url.contains("startapp")) {
                    openExternalUrl(url);
                } else if (url.startsWith("daoming://")) {
                    Logger.debug("=====weixin22222=====" + url);
                    launchWeixinPay(url);
                } else if (url.startsWith("weixin://wap/pay")) {
                    // Hands the WeChat web-pay link to whatever activity handles ACTION_VIEW for
                    // it.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    if (isSameHost(url)) {
                        syncCookies(url);
                    }
                    // A new header map for each load. The Referer is sent with this request only.
                    Map<String, String> header = new HashMap<>();
                    header.put("Referer", "http:////www.referer.example");
                    view.loadUrl(url, header);
                }
                return true;
            }
        });




        // 注册广播接收器。
        downloadReceiver = new DownloadCompleteReceiver();
        // Listens system-wide for finished downloads, so DownloadCompleteReceiver can open each
        // file.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);

        // Each download the page starts is queued with the system DownloadManager in the public
        // Downloads folder. URLUtil.guessFileName names the file from the URL, Content-Disposition
        // and MIME type.
        wv_web.setDownloadListener(new DownloadListener() {
            // url为下载路径
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {// 实现下载功能
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();// 开启多媒体扫描器;以便下载后，多媒体程序可以快速听到广播，快速扫描到该文件
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Together with NETWORK_WIFI below, a download queued on mobile data waits for
                    // Wi-Fi.
                    request.setAllowedOverMetered(false);
                }
                request.setVisibleInDownloadsUi(false);// 设置不在系统下载列表中可见 .
                request.setAllowedOverRoaming(true);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);// 设置wifi网络下进行下载操作
                String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                Logger.debug("fileName:{}" + filename);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned id is only logged here. DownloadCompleteReceiver reads an id back
                // from the completion broadcast.
                long downloadId = dManager.enqueue(request);
                Logger.debug("downloadId:{}" + downloadId);
            }
        });
    }

    //打开图片选择页面
    private void openPicker() {
        // Request code 10000 is the one onActivityResult and handleFileResult check. The picker's
        // result is read from its 'picPath' extra.
        Intent intent = new Intent(this,SelectPicAct.class);
        startActivityForResult(intent, 10000);
    }

    /**
     * Parses an intent: URI, adds the BROWSABLE category and clears any explicit component, so
     * only apps that accept browsable links can handle it. Any parsing or launch failure shows a
     * toast instead of crashing.
     */
    private void openExternalUrl(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            bd.showToast("无法打开支付应用");
        }
    }

    private boolean isSameHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    /**
     * Sets four name=value cookies for the URL: fixed userType and phoneType, the app version
     * code, and the session id from MyApp. It then persists them, through CookieSyncManager before
     * API 21 and CookieManager.flush after.
     */
    public void syncCookies(String url) {
        if (Build.VERSION.SDK_INT < 21) {
            // Before API 21, CookieSyncManager must exist before sync is called below.
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "userType=1");
        cookieManager.setCookie(url, "phoneType=1");
        cookieManager.setCookie(url, "versions="+ MyDevice.versionCode);
        cookieManager.setCookie(url, "sessionId=" + ((MyApp) getApplication()).getSessionId());
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Parses everything from the first '{' to the end of the URL as JSON into WeixinInfo, then
     * fills a PayReq from its fields and sends it to the WeChat app. When there is no '{', indexOf
     * gives -1 and substring throws.
     */
    public void launchWeixinPay(String url) {
        int start = url.indexOf('{');
        int end = url.length();
        WeixinInfo weixinInfo = JSON.parseObject(url.substring(start,end), WeixinInfo.class);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp(weixinInfo.getAppid());
        // Shows a toast and stops when WeChat is missing or too old to pay.
        if (!api.isWXAppInstalled()) {
            bd.showToast("没有安装微信");
        } else if (!api.isWXAppSupportAPI()) {
            bd.showToast("微信当前版本不支持支付功能");
        } else {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weixinInfo.getPartnerid();
            request.prepayId = weixinInfo.getPrepayid();
            request.nonceStr = weixinInfo.getNoncestr();
            request.timeStamp = weixinInfo.getTimestamp();
            request.packageValue = weixinInfo.getPackageValue();
            request.sign = weixinInfo.getSign();
            // The static WeixinInfo.type is set to 1 only when sendReq reports the request as
            // sent.
            if (api.sendReq(request)) {
                WeixinInfo.type = 1;
            }
        }
    }

    /**
     * Handles only request 10000 while an upload callback is pending. The array callback takes
     * precedence and is answered by handleFileResult. Otherwise the single-Uri callback gets the
     * file Uri from 'picPath', or null when cancelled or when no data came back, and is then
     * cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 10000 && (uploadCallback != null || uploadCallbackAboveL != null)) {
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : Uri.fromFile(new File(intent.getStringExtra("picPath")));
            if (uploadCallbackAboveL != null) {
                handleFileResult(requestCode,resultCode,intent);
                return;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        }
    }

    /**
     * Order matters. A fullscreen video closes first; next, WebView history is used while
     * backKeyEnabled; only then does the activity's own back run.
     */
    @Override
    public void onBackPressed() {
        if (!videoChromeClient.handleBackPressed()) {
            if (backKeyEnabled && wv_web.canGoBack()) {
                wv_web.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The extras are read without a null check and must hold 'title' and 'url' before initWebView
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_web);
        ActivityInitializer.init(this);


        createToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bd.finishWithAnim();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = DensityUtil.getStatusBarHeight(this);
            toolbar.setPadding(0, statusHeight - 20, 0, 0);
        }

        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        setTitleText(title);
        url = bundle.getString("url");
        initWebView();

        IntentFilter signinFilter = new IntentFilter();
        signinFilter.addAction(Action.FINISH_WEBSIGNUP);
        finishReceiver = new SignupFinishReceiver();
        // Registered after initWebView, so wv_web is already bound when the sign-up broadcast
        // arrives.
        MyApp.getLocalBroadcastManager().registerReceiver(finishReceiver, signinFilter);
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView cache, including disk files, and drops the reference. It then
        // unregisters both receivers, each from the manager it was registered with.
        super.onDestroy();
        if (wv_web != null) {
            wv_web.clearCache(true);
            wv_web = null;
        }

        MyApp.getLocalBroadcastManager().unregisterReceiver(finishReceiver);
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back to step through WebView history while backKeyEnabled. Otherwise the
        // default handling runs, which reaches onBackPressed and its video check.
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyEnabled && wv_web.canGoBack()) {
            wv_web.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("onReceive. intent:{}" + intent.toUri(0));
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Logger.debug("downloadId:{}" + downloadId);
                DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (dManager != null) {
                    String mimeType = dManager.getMimeTypeForDownloadedFile(downloadId);
                    Logger.debug("getMimeTypeForDownloadedFile:{}" + mimeType);
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "*/*";
                    }

                    Uri data = dManager.getUriForDownloadedFile(downloadId);
                    Logger.debug("UriForDownloadedFile:{}" + data);
                    if (data != null) {
                        Intent open = new Intent(Intent.ACTION_VIEW);
                        open.setDataAndType(data, mimeType);
                        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(open);
                    }
                }
            }
        }
    }
}
