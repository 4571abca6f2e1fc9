/*
 * Shows a countdown as a row of filled dots. start sets three dots and posts a one-second tick on
 * a Handler; each tick removes a dot and redraws. When none remain the tick clears the running
 * flag and calls the OnCountEndListener. reset cancels any pending tick and clears the dots, and
 * onSizeChanged records the size whose centre onDraw uses.
 */
package com.raltevik.stumusic.view.ksong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.raltevik.stumusic.R;

public class CountView extends View {
    private Handler handler = new Handler();
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Each tick drops one dot; reaching zero ends the count instead of posting another
            // tick.
            --remaining;
            if (remaining <= 0) {
                running = false;
                invalidate();
                if (listener != null) {
                    listener.onCountEnd();
                }
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(tickTask, 1000);
                invalidate();
            }
        }
    };
    private int width;
    private int height;
    private final Paint paint = new Paint();
    private int remaining;
    private boolean running;
    private OnCountEndListener listener;

    public CountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.red_e3));
    }

    public void start() {
        remaining = 3;
        invalidate();
        running = true;
        handler.postDelayed(tickTask, 1000);
    }

    public void reset() {
        handler.removeCallbacks(tickTask);
        remaining = 0;
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With remaining at 3, i - 1 gives offsets of -50, 0 and +50 pixels from the centre; at 2
        // the dots sit at -50 and 0, so the rightmost dot disappears on each tick.
        for (int i = 0; i < remaining; i++) {
            canvas.drawCircle(width / 2 + (i - 1) * 50, height / 2, 8, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    public void setOnCountEndListener(OnCountEndListener l) {
        listener = l;
    }

    public interface OnCountEndListener {
        void onCountEnd();
    }
}
