/*
 * Adds no behaviour to WebView, only the code and XML-inflation constructors, so it can sit in
 * layouts and be handed to VideoEnabledChromeClient.
 */
package com.raltevik.stumusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可全屏播放网页视频的 WebView，全屏切换由 VideoEnabledChromeClient 处理
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
