/*
 * Declares a callback that receives the wheel plus its previous and new item indices.
 */
package com.raltevik.stumusic.view.wheelview;

/**
 * 滚轮当前项改变时回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
