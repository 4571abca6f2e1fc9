/*
 * Draws a filled triangle whose top edge spans the view's width and whose tip points down to the
 * bottom centre. init sets a default size of 25 × 15 dp, and onMeasure reports that size whatever
 * the parent asks for. onLayout then overwrites width and height with the laid-out bounds, so
 * onDraw uses the actual size.
 */
package com.raltevik.stumusic.view.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.DensityUtil;

public class TriangleView extends View {

    //高
    private int height;
    //宽
    private int width;
    //画笔
    private Paint paint;

    public TriangleView(Context context) {
        super(context);
        init(context);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        width = DensityUtil.dp2px(context, 25);
        height = DensityUtil.dp2px(context, 15);

        paint = new Paint();
        // Fill colour comes from the while_fb colour resource.
        paint.setColor(context.getResources().getColor(R.color.while_fb));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();//初始化path
        // The path starts at the origin, so its points are top-left, bottom-centre and top-right;
        // a FILL style closes the shape when drawing.
        path.lineTo(width / 2, height);
        path.lineTo(width, 0);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. Before any layout this is the dp default; after a layout
        // the fields hold the last laid-out size, so a later measure reports that size.
        setMeasuredDimension(width, height);
    }

}
