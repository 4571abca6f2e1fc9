/*
 * Swaps a page's fullscreen video view in and out of the window, with one fullscreen flag that
 * makes both directions idempotent: a show request while showing is refused, and a hide request
 * while not showing does nothing. The WebView's CustomViewCallback is held from show to hide and
 * answered once on the way out. FullscreenListener hears about each change after the views have
 * been swapped. handleBackPressed lets the host route the back key into the same hide path.
 */
package com.raltevik.stumusic.view;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 网页视频全屏：进入全屏时把网页给出的视频控件放进 videoLayout 并隐藏 nonVideoLayout(含 webView)，退出时还原
 */
public class VideoEnabledChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private FullscreenListener fullscreenListener;
    private CustomViewCallback videoCallback;
    /**
     * Set by an accepted onShowCustomView and cleared by onHideCustomView; every entry point
     * checks it first.
     */
    private boolean fullscreen;

    public VideoEnabledChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Telling WebView at once that its view is hidden refuses the second request and leaves
        // the current video in place.
        if (fullscreen) {
            callback.onCustomViewHidden();
            return;
        }
        fullscreen = true;
        videoCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        // The new view fills videoLayout; onHideCustomView empties it again, so only one video
        // view sits there at a time.
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeAllViews();
        nonVideoLayout.setVisibility(View.VISIBLE);
        // WebView is told its view is gone only after the page layout is visible again; the
        // callback is then dropped so it is never answered twice.
        if (videoCallback != null) {
            videoCallback.onCustomViewHidden();
        }
        videoCallback = null;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loadingView, WebChromeClient's default progress view is used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /**
     * 旧版 WebView 的文件选择入口(隐藏 API)，由使用者覆写
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }

    /**
     * 全屏时按返回键退出全屏
     */
    public boolean handleBackPressed() {
        // True means the back key was used up leaving fullscreen; false lets the caller handle it
        // as usual.
        if (fullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
