/*
 * Custom View that draws adapter items as rows of itemHeight (40 dp), with the current item
 * centred between two lines and shifted by offset pixels. Dragging changes offset and switches
 * currentItem each time it passes half a row, so listeners fire during the drag. On release, a
 * fling adds whole rows, and settle animates offset back to 0. scrollToItem turns an index change
 * into offset first, so the content doesn't jump before it slides. Drawing items and touch
 * handling do nothing until setViewAdapter is called.
 */
package com.raltevik.stumusic.view.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.raltevik.stumusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一列文字上下拖动（可甩动），停在中间两条线之间的为当前项
 */
public class WheelView extends View {
    /**
     * Sets the measured height in rows. onDraw draws one more row than half of this on each side
     * of the middle row.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelTextAdapter adapter;
    /**
     * Starts at 0 and is not checked against the item count when an adapter is set.
     */
    private int currentItem;
    private float offset;       // 内容相对当前项位置的位移（像素）
    private float lastY;
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(getResources().getColor(R.color.gray_cc));
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scrollToItem(index, false);
    }

    /**
     * 选中 index 项并通知监听；animated 时内容从原位置滑到新位置
     */
    public void scrollToItem(int index, boolean animated) {
        // Out-of-range indices and the current index are ignored, so a leftover offset is not
        // reset by reselecting the same item.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // For example, with current 2, offset 0, target 5 and itemHeight 120 px, offset becomes
        // 360. Row 5 is then drawn where it already was and slides to the centre.
        offset = animated ? offset + (index - currentItem) * itemHeight : 0;
        select(index);
        settle();
    }

    // 把位移滑回 0，使当前项停在中线
    private void settle() {
        invalidate();
        if (offset == 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(offset, 0);
        // The duration is 150 ms plus 1 ms per 4 px, capped at 600 ms. An offset of 360 gives 240
        // ms.
        animator.setDuration(Math.min(600, 150 + (long) Math.abs(offset) / 4));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void select(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            // Iterates over a copy, so a listener can add listeners during its callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding as the height. resolveSize still honours the parent's
        // constraint.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The two lines sit half a row above and below the centre and mark the selection band.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // Shifts the baseline so that text drawn at y is centred vertically on y.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        // 滑动动画中内容可能偏离当前项好几行，按偏移后居中的项画上下各半屏
        int middle = currentItem - Math.round(offset / itemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = Math.max(0, middle - half); i <= middle + half && i < adapter.getItemsCount(); i++) {
            float y = centerY + (i - currentItem) * itemHeight + offset;
            // The adapter's highlighted index is always green. Otherwise, a row within half a row
            // of the centre is dark and the rest are grey.
            int color = i == adapter.currentIndex ? R.color.green_2b
                    : Math.abs(y - centerY) < itemHeight / 2f ? R.color.black_1f : R.color.gray_8e;
            textPaint.setColor(getResources().getColor(color));
            canvas.drawText(String.valueOf(adapter.getItemText(i)), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            // Returning false leaves the whole gesture to others when there are no items.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                // Keeps an enclosing scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半行就换当前项，到头不再移动
                int index = currentItem;
                // For example, with itemHeight 120, offset 130 moves to the previous item and
                // leaves offset 10.
                while (offset > itemHeight / 2f && index > 0) {
                    index--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && index < adapter.getItemsCount() - 1) {
                    index++;
                    offset += itemHeight;
                }
                // At the first or last item, any drag past the end is cancelled so the content
                // stops there.
                if ((index == 0 && offset > 0) || (index == adapter.getItemsCount() - 1 && offset < 0)) {
                    offset = 0;
                }
                // Listeners are notified only when the index actually changed.
                select(index);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // 甩动：每秒 4 行的速度多滚 1 行
                int fling = -(int) (velocityTracker.getYVelocity() / (itemHeight * 4));
                velocityTracker.recycle();
                velocityTracker = null;
                // Clamps the fling target to the valid range of indices.
                int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + fling));
                if (target != currentItem) {
                    scrollToItem(target, true);
                } else {
                    // Without a fling, only the leftover offset is animated back to the centre.
                    settle();
                }
                break;
        }
        return true;
    }
}
