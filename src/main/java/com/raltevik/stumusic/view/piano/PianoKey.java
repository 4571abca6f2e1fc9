/*
 * Holds one on-screen key: one or two touch rectangles, a normal and a pressed bitmap scaled to
 * the key's full size, and an up/down state. The view feeds it touch points through press, onMove
 * and release. press fetches a sound id from the activity's pianoView, and only release plays it,
 * so a key sounds when a finger lifts off it while it is down.
 */
package com.raltevik.stumusic.view.piano;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.raltevik.stumusic.ui.musicclub.PianoAct;

public class PianoKey {
    private Activity activity;
    /**
     * Rows of {x, y, width, height}: one row for a black key, a top and a bottom strip for a white
     * key.
     */
    private int[][] areas;
    public Bitmap normalBitmap;
    public Bitmap pressedBitmap;
    private int keyIndex;
    /**
     * 0 is up and 1 is down; it is always changed together with pressed.
     */
    private int state;
    private int pointerId = -1; // 初始化为 -1
    private boolean pointerDown; // 是否有触点按下
    public boolean pressed = false; // 琴键是否被按下
    int soundId = -1;


    public PianoKey(Activity activity, int[][] areas, Bitmap normalBitmap, Bitmap pressedBitmap, int keyIndex) {
        this.activity = activity;
        this.areas = areas;

        if (areas.length == 2) {
            // Full key size is the bottom strip's width and the sum of both strips' heights, e.g.
            // 360 + 360 = 720 tall.
            this.normalBitmap = Bitmap.createScaledBitmap(normalBitmap, areas[1][2], areas[0][3] + areas[1][3], false);
            this.pressedBitmap = Bitmap.createScaledBitmap(pressedBitmap, areas[1][2], areas[0][3] + areas[1][3], false);
        } else {
            this.normalBitmap = Bitmap.createScaledBitmap(normalBitmap, areas[0][2], areas[0][3], false);
            this.pressedBitmap = Bitmap.createScaledBitmap(pressedBitmap, areas[0][2], areas[0][3], false);
        }
        this.keyIndex = keyIndex;
    }

    // 获取声音ID
    public int getSoundId() {
        return ((PianoAct) activity).pianoView.getSoundId(keyIndex);
    }

    // 按下琴键
    public void press(float x, float y) {
        // Leaves pointerDown and pointerId alone; the next onMove over the key records them
        // without pressing again, since state is already 1.
        if (isTouched(x, y) && state == 0) {
            state = 1;
            pressed = true;
            soundId = getSoundId();
        }
    }

    // 处理触点移动
    public void onMove(float x, float y, int pointerId) {
        if (isTouched(x, y)) {
            this.pointerId = pointerId;
            if (!pointerDown) {
                pointerDown = true; // 触点按下
                if (state == 0) {
                    state = 1; // 按下状态
                    pressed = true; // 琴键被按下
                    soundId = getSoundId();
                }
            }
        }
        // 触点离开时，更新琴键状态
        if (!isTouched(x, y) && pointerDown && this.pointerId == pointerId) {
            pointerDown = false; // 触点抬起
            if (state == 1) {
                state = 0; // 抬起状态
                pressed = false;
            }
        }
    }

    // 播放声音
    public void playSound(int soundId) {
        ((PianoAct) activity).pianoView.playSound(soundId);
    }

    // 绘制琴键
    public void draw(Canvas canvas) {
        if (areas.length == 1) {
            if (pressed) {
                canvas.drawBitmap(pressedBitmap, areas[0][0], areas[0][1], null);
            } else {
                canvas.drawBitmap(normalBitmap, areas[0][0], areas[0][1], null);
            }
        } else {
            if (pressed) {
                // Uses the bottom strip's x, since the top strip may start blackWidth / 2 further
                // right.
                canvas.drawBitmap(pressedBitmap, areas[1][0], areas[0][1], null);
            } else {
                canvas.drawBitmap(normalBitmap, areas[1][0], areas[0][1], null);
            }
        }
    }

    // 释放琴键
    public void release(float x, float y) {
        if (isTouched(x, y) && state == 1) {
            state = 0;
            pressed = false;
            pointerDown = false;
            if (soundId != -1) {
                playSound(soundId);
            }
        }
    }

    // 判断触摸点是否在琴键区域内
    public boolean isTouched(float x, float y) {
        for (int i = 0, len = areas.length; i < len; i++) {
            // Strict bounds: a point exactly on an edge is outside.
            if (x > areas[i][0] && x < areas[i][0] + areas[i][2] && y > areas[i][1] && y < areas[i][1] + areas[i][3]) {
                return true;
            }
        }
        return false;
    }
}
