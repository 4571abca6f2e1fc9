/*
 * Shows a score image loaded from a path or URL and overlays clickable flag markers at fractional
 * positions on it. setMusicPath opens a progress dialog and starts a Glide bitmap load. The Glide
 * callback stores the bitmap and posts message 1, or 3 on failure, to the handler. The handler
 * then sizes the image to the device width, reports the height, places the flags and closes the
 * dialog. Flags must be set before the load finishes, because they are drawn only then.
 */
package com.raltevik.stumusic.view.annotation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.ActivityHelper;
import com.raltevik.stumusic.bean.CheckFlag;
import com.raltevik.stumusic.bean.MyDevice;
import com.raltevik.stumusic.util.BitmapUtils;
import com.raltevik.stumusic.util.DensityUtil;
import com.raltevik.stumusic.util.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomizeAnnotationView extends RelativeLayout implements View.OnTouchListener {
    public ImageButton flagButton = null;
    public List<CheckFlag> checkFlags;
    public RelativeLayout annotationLayout;
    public ImageView musicImage;
    Context context;
    View contentView;
    OnFlagClickListener flagClickListener;
    OnPointTouchListener viewClickListener;
    OnImageSizeListener imageSizeListener;
    String musicPath = "";
    String cachePath = "";
    Bitmap bitmap = null;
    File cacheFile;
    ActivityHelper loadingHelper;

    public CustomizeAnnotationView(Context context) {
        super(context);
        this.context = context;
        // Both constructors cast the context to Activity, so the view must be created from an
        // Activity context or the cast throws.
        loadingHelper = new ActivityHelper((Activity) context);
        contentView = View.inflate(context, R.layout.customize_annotation_view, this);
        annotationLayout = (RelativeLayout) contentView.findViewById(R.id.rl_annotation);
        musicImage = (ImageView) contentView.findViewById(R.id.iv_music);
    }

    public CustomizeAnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadingHelper = new ActivityHelper((Activity) context);
        contentView = View.inflate(context, R.layout.customize_annotation_view, this);
        // Only this constructor creates an empty flag list; with the other one checkFlags stays
        // null until setCheckFlags, which drawFlags tolerates.
        checkFlags = new ArrayList<CheckFlag>();
        annotationLayout = (RelativeLayout) contentView.findViewById(R.id.rl_annotation);
        musicImage = (ImageView) contentView.findViewById(R.id.iv_music);
    }

    /**
     * Created without a looper argument, so it runs messages on the thread that builds the view,
     * moving Glide's results there before views are touched. Message 1 means a bitmap arrived, 3
     * means the load failed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (bitmap == null) {
                    loadingHelper.dismissDialog();
                    loadingHelper.showLongToast("乐谱获取失败");
                    return;
                }
                // Width is capped at 1080, then height at BitmapUtils.getMaxHeight(); for the
                // height cap the target width shrinks in the ratio of max height to current
                // height, e.g. 1080 wide and 8000 high with a max of 4000 gives 1080*4000/8000 =
                // 540.
                if (bitmap.getWidth() > 1080) {
                    bitmap = BitmapUtils.scaleToWidth(bitmap, 1080);
                }
                if (bitmap.getHeight() > BitmapUtils.getMaxHeight()) {
                    bitmap = BitmapUtils.scaleToWidth(bitmap, bitmap.getWidth() * BitmapUtils.getMaxHeight() / bitmap.getHeight());
                }
                // Display height keeps the bitmap's aspect ratio at full screen width: a 1080x1500
                // bitmap on a 720-pixel-wide screen gives 1500*720/1080 = 1000.
                double scale_bitmap = bitmap.getHeight();
                scale_bitmap *= MyDevice.sWidth / (double) bitmap.getWidth();
                RelativeLayout.LayoutParams params = new LayoutParams(MyDevice.sWidth, (int) scale_bitmap);
                musicImage.setLayoutParams(params);

                musicImage.setImageBitmap(bitmap);
                musicImage.setScaleType(ImageView.ScaleType.FIT_START);
                Logger.debug("h " + bitmap.getHeight() + "w " + bitmap.getWidth() + "    " + (int) scale_bitmap);
                if (imageSizeListener != null) imageSizeListener.onHeightChanged((int) scale_bitmap);
                // Flags get the displayed size, so their fractions map onto the image as shown,
                // not onto bitmap pixels.
                drawFlags(MyDevice.sWidth, (int) scale_bitmap);
                loadingHelper.dismissDialog();
            } else if (msg.what == 3) {
                loadingHelper.dismissDialog();
                loadingHelper.showLongToast("下载失败");
            }

        }

        ;
    };

    /**
     * Each place is an "x,y" string of fractions and must hold two numbers, or parsing throws;
     * with width 720 and height 1000, "0.5,0.25" gives (360, 250). Each 20x30 dp button is shifted
     * 11 dp left and 26 dp up so the point falls near its bottom center. Type "2" gets the text
     * icon, "1" the recording icon; other types add no button. flagButton ends up holding the
     * button made for the last flag.
     */
    private void drawFlags(int wid, int height) {
        if (checkFlags == null || checkFlags.size() == 0) {
            return;
        }
        for (final CheckFlag flag : checkFlags) {
            String[] ss = flag.getFlagPlace().split(",");

            int flagX = (int) (Double.parseDouble(ss[0]) * (wid));
            int flagY = (int) (Double.parseDouble(ss[1]) * height);
            Logger.debug(flagX + "--" + flagY + "--图片wid" + wid + "    height" + height);
            flagButton = new ImageButton(context);
            RelativeLayout.LayoutParams viewMargin = new LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 30));
            viewMargin.setMargins(flagX - DensityUtil.dp2px(context, 11), flagY - DensityUtil.dp2px(context, 26),
                    0, 0);
            flagButton.setLayoutParams(viewMargin);
            if ("2".equals(flag.getType())) {
                flagButton.setBackgroundResource(R.mipmap.biaoj_text);
                // The tag holds the x fraction text as given, not a pixel value.
                flagButton.setTag(ss[0]);
                annotationLayout.addView(flagButton);
                flagButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flagClickListener.onFlagClick(flag);
                    }
                });
            } else if ("1".equals(flag.getType())) {
                flagButton.setBackgroundResource(R.mipmap.biaoji_recordiong);
                flagButton.setTag(ss[0]);
                annotationLayout.addView(flagButton);
                flagButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flagClickListener.onFlagClick(flag);
                    }
                });
            }
        }
    }

    /**
     * Glide delivers the decoded bitmap asynchronously; the result is handed to the handler rather
     * than used in the callback.
     */
    private void loadImage() {
        cachePath = context.getFilesDir().getAbsolutePath() + "/DDdownload";
        if (!TextUtils.isEmpty(cachePath)) Glide.with(context)
                .asBitmap()
                .load(musicPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) { //这里会回调一个Bitmap
                        bitmap = resource;
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        handler.sendEmptyMessage(3);
                    }
                });
    }

    public void clearCache() {
        if (cacheFile != null && cacheFile.exists()) cacheFile.delete();
        if (bitmap != null && bitmap.isRecycled()) bitmap = null;
    }

    public void setOnImageSizeListener(OnImageSizeListener imageSizeListener) {
        this.imageSizeListener = imageSizeListener;
    }

    public void setCheckFlags(List<CheckFlag> checkFlags) {
        this.checkFlags = checkFlags;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Stops parents such as a swiping pager from taking over the gesture once the layout is
        // touched.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                Logger.debug(x + "    " + y + ":::" + annotationLayout.getWidth() + ">>>>>>>>" + annotationLayout.getHeight());
                // Logs the touch as fractions of the layout size to two decimals, e.g. x 360 on a
                // 720-wide layout logs 0.50.
                Logger.debug(decimalFormat.format((double) x / annotationLayout.getWidth()) + "    " + decimalFormat.format((double) y / annotationLayout.getHeight()));
                // Only ACTION_DOWN reaches the listener, with 20 pixels taken off each coordinate;
                // a listener must be set before touch is enabled.
                viewClickListener.onPointTouch((x - 20), (y - 20));
                break;
        }

        // Returning false lets the layout's own touch handling still see the event.
        return false;
    }

    public void setMusicPath(String musicPath) {
        // The dialog opened here is closed only by the handler, on message 1 or 3.
        loadingHelper.showProgress("正在加载乐谱");
        this.musicPath = musicPath;
        loadImage();
    }

    public void setOnInitIBClickListener(OnFlagClickListener onInitIBClickListener) {
        this.flagClickListener = onInitIBClickListener;
    }

    public void setOnViewClickListener(OnPointTouchListener onViewClickListener) {
        this.viewClickListener = onViewClickListener;
    }

    public void setonTuch(boolean onTuch) {
        // Passing false attaches nothing and does not remove a listener already set.
        if (onTuch) annotationLayout.setOnTouchListener(this);
    }
}
