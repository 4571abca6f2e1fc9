/*
 * Draws score gains as "+" labels that fade and rise: each FloatingText's alpha sets both the
 * paint opacity and a height between y 300 and y 200. onSizeChanged records the width used for the
 * x position, and onMeasure fixes the view height at 360 px.
 */
package com.raltevik.stumusic.view.ksong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.raltevik.stumusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输出分数信息
 */
public class ScoreView extends View {
    private List<FloatingText> floatingTexts = new ArrayList<>();
    private int viewHeight;
    private int viewWidth;
    private final Paint paint = new Paint();

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextSize(30);
        paint.setColor(getResources().getColor(R.color.red_e3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (FloatingText text : floatingTexts) {
            paint.setAlpha((int) (text.alpha * 255));
            // Alpha 1 draws at y 300, alpha 0.5 at 250 and alpha 0 at 200.
            float y = 300 - (1 - text.alpha) * 100;
            // x is a third of the width less 100, with integer division, so a width of 1080 gives
            // 260.
            canvas.drawText("+" + text.text, viewWidth / 3 - 100, y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the width from the spec but always reports a 360 px height, whatever the height
        // spec says.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 360);
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 浮动文字
     */
    private class FloatingText {
        private String text;
        private float alpha;
    }
}
