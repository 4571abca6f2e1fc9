/*
 * ImageView that clips its drawing to the largest centred circle and, when a non-zero border
 * colour is set, strokes a 2 dp ring on top.
 */
package com.raltevik.stumusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片，可带外圈边框
 */
public class RoundImageView extends AppCompatImageView {
    private int mBorderOutsideColor = 0;
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public int getmBorderOutsideColor() {
        return mBorderOutsideColor;
    }

    public void setmBorderOutsideColor(int color) {
        this.mBorderOutsideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius uses the shorter side, so a 100x80 view draws a circle of radius 40 centred
        // at (50,40).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Colour 0 means no border, so a fully transparent colour also draws nothing; the ring is
        // drawn after restore and so is not clipped.
        if (mBorderOutsideColor != 0) {
            borderPaint.setColor(mBorderOutsideColor);
            // Inset by half the stroke so the ring's outer edge meets the circle: at density 2,
            // the 4 px stroke is centred at radius 38 and spans 36 to 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
