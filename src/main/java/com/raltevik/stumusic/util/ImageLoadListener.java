/*
 * Glide request listener that logs a failed load with its model and exception and shows a toast
 * through ActivityHelper. Both methods return false, so Glide still applies its own failure
 * handling and sets the loaded image on its target.
 */
package com.raltevik.stumusic.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raltevik.stumusic.base.ActivityHelper;

/**
 * Glide 加载监听：失败时记录日志并提示，图片仍交给 Glide 显示
 */
public class ImageLoadListener implements RequestListener<Drawable> {
    private final ActivityHelper helper;

    public ImageLoadListener(Activity activity) {
        helper = new ActivityHelper(activity);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Logger.warn("image load failed: " + model + " " + e);
        // Runs once per failed request, so a page with several broken images shows one toast for
        // each.
        helper.showToast("图片加载失败");
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
