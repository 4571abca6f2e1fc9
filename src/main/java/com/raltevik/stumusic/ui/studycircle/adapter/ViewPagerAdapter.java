/*
 * Pages through a list of images, each in a zoomable PhotoView with a loading spinner. Every page
 * view is created in instantiateItem and removed in destroyItem, and that view itself serves as
 * the page key. Entries starting with "http" load as URLs, and all other entries load as local
 * file paths. The same tap listener is attached to every page, so the host can react to taps on
 * any image.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class ViewPagerAdapter extends PagerAdapter {

    Activity activity;
    List<String> images;

    private OnViewTapListener tapListener;
    ActivityHelper toast;

    public ViewPagerAdapter(Activity activity, List<String> data, OnViewTapListener tapListener){
        this.activity = activity;
        this.images = data;
        this.toast = new ActivityHelper(activity);
        this.tapListener = tapListener;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object removed here is the view returned by instantiateItem, so the two methods must
        // keep returning and removing the same view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count reads the list passed in, so changing that list needs notifyDataSetChanged on
        // this adapter.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the inflated view, so a view matches only the object that is itself.
        return arg0 == arg1;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without a parent, and addView below attaches it to the pager.
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_imagedetails, null);

        PhotoView imageView = (PhotoView) view.findViewById(R.id.photo_image_view);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);

        // The spinner is shown before the load starts and is hidden only in onResourceReady, when
        // the image is ready.
        progressBar.setVisibility(View.VISIBLE);
        // The prefix check also matches "https". An entry such as "/sdcard/a.jpg" falls to the
        // file branch.
        if (images.get(position).startsWith("http")){
            Glide.with(activity).load(images.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its own failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide still set the image on the view after the spinner
                    // is hidden.
                    return false;
                }
            }).into(imageView);
        } else {
            Glide.with(activity).load(new File(images.get(position))).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
        }
        // Every page shares this one tap listener, so the host cannot tell which page was tapped
        // from the listener alone.
        imageView.setOnViewTapListener(tapListener);
        container.addView(view);
        return view;
    }
}
