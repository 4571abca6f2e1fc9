/*
 * Shows a full-screen preview of an image that Glide loads from a URL, with a back button and a
 * progress bar that is hidden once loading ends either way. The PhotoView starts over the screen
 * rectangle of the view that was tapped. showAtLocation animates its margins and size from that
 * rectangle to the whole visible window, and dismiss runs the same interpolation in reverse over
 * 300 ms before really closing the popup. Both animations share the layoutParams object and the
 * start and screen measurements taken once in the constructor.
 */
package com.raltevik.stumusic.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltevik.stumusic.R;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewPopup extends PopupWindow {

    View contentView;
    PhotoView photoView;
    ImageButton backButton;
    ProgressBar progressBar;
    /**
     * The most recent open or close animator; each show or dismiss replaces it.
     */
    private ValueAnimator animator;
    /**
     * A single params object that is changed on every animation frame and applied to the PhotoView
     * again.
     */
    private final RelativeLayout.LayoutParams layoutParams;
    /**
     * The tapped view's offset from the left and top of the window's visible frame, in pixels.
     */
    private final float startLeft;
    private final float startTop;
    /**
     * The size of the visible display frame, which is the size the image grows to.
     */
    private int screenWidth;
    private int screenHeight;
    private int startWidth;
    private int startHeight;

    public ImagePreviewPopup(Activity activity, String url, View startView) {
        super(activity);
        contentView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.pop_image, null);
        backButton = (ImageButton) contentView.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewPopup.this.dismiss();
            }
        });
        photoView = (PhotoView) contentView.findViewById(R.id.photo_image_view);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb);
        // The progress bar stays visible until the bitmap arrives or the load fails.
        Glide.with(activity).asBitmap().load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        // startRect is the window's visible frame. Its top is subtracted below so that the start
        // position is measured from the visible area rather than from the top of the screen.
        Rect startRect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(startRect);
        Rect rect = new Rect();
        // For example, a view whose global top is 400, inside a frame whose top is 60, starts 340
        // px down.
        startView.getGlobalVisibleRect(rect);
        startWidth = startView.getWidth();
        startHeight = startView.getHeight();
        layoutParams = new RelativeLayout.LayoutParams(startWidth, startHeight);
        startLeft = rect.left;
        startTop = rect.top - startRect.top;
        screenWidth = startRect.width();
        screenHeight = startRect.height();
        // Placing the image over the tapped view first makes the opening animation appear to grow
        // out of that view.
        layoutParams.setMargins(rect.left, rect.top - startRect.top, 0, 0);
        photoView.setLayoutParams(layoutParams);
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the popup covers the whole window.
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    @Override
    public void dismiss() {
        animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float f = 1 - (float) valueAnimator.getAnimatedValue();
                layoutParams.setMargins((int) (startLeft * f), (int) (startTop * f), 0, 0);
                layoutParams.width = (int) (startWidth + (screenWidth - startWidth) * (1 - f));
                layoutParams.height = (int) (startHeight + (screenHeight - startHeight) * (1 - f));
                photoView.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(300L);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls PopupWindow's own dismiss rather than this override, so the window closes
                // without starting another close animation.
                ImagePreviewPopup.super.dismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float f = (float) valueAnimator.getAnimatedValue();
                        layoutParams.setMargins((int) (startLeft * (1 - f)), (int) (startTop * (1 - f)), 0, 0);
                        layoutParams.width = (int) (startWidth + (screenWidth - startWidth) * f);
                        layoutParams.height = (int) (startHeight + (screenHeight - startHeight) * f);
                        photoView.setLayoutParams(layoutParams);
                    }
                });
        animator.setDuration(300L);
        animator.start();
    }
}
