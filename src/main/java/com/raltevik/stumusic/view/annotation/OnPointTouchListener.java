/*
 * Callback given a touch-down point, offset 20 pixels up and left.
 */
package com.raltevik.stumusic.view.annotation;

public interface OnPointTouchListener {
    void onPointTouch(int x, int y);
}
