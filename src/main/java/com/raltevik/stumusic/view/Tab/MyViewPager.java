/*
 * A ViewPager whose page swiping can be switched off at runtime; while the switch is off, both
 * touch interception and touch handling return false without calling the pager, so swipes never
 * move pages.
 */
package com.raltevik.stumusic.view.Tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager swipes normally until setSlidingEnabled(false) is called.
     */
    private boolean slidingEnabled = true;

    // 这个是如果引用xml文件的会执行这个构造方法
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 当左右滑动时 禁止滑动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (slidingEnabled) {
            handled = super.onInterceptTouchEvent(ev);
        }
        return handled;
    }

    /**
     * 设置值　是否允许滑动　定义一个是否滑动的属性 程序通过这个方法更改滑动属性
     *
     * @param enabled
     */
    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    // 当左右滑动时 禁止滑动
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        boolean handled = false;
        if (slidingEnabled) {
            handled = super.onTouchEvent(motionevent);
        }
        return handled;

    }

}
