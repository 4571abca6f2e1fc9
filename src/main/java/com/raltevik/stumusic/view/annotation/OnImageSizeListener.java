/*
 * Callback given the score image's computed display height in pixels.
 */
package com.raltevik.stumusic.view.annotation;

public interface OnImageSizeListener {
    void onHeightChanged(int m);
}
