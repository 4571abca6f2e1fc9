/*
 * Shows a playable piano keyboard that is wider than the screen. The keyboard width is derived
 * from the screen height, and a SeekBar scrolls the surrounding HorizontalScrollView in proportion
 * to its progress. The view's player and bitmaps are released when the activity is destroyed.
 */
package com.raltevik.stumusic.ui.musicclub;

import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.MyDevice;
import com.raltevik.stumusic.view.piano.Piano_view;

/**
 * 钢琴：琴键上的触摸用来弹奏，拖动上方滑条左右移动键盘
 */
public class PianoAct extends BaseBackAct {
    public Piano_view pianoView;
    HorizontalScrollView hsv_piano;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_piano);
        setupMenu(-1);
        setTitleText("钢琴");
        pianoView = (Piano_view) findViewById(R.id.pv_piano);
        // 键盘宽 51 个白键，白键宽度同 Piano_view.layoutKeys
        pianoView.getLayoutParams().width = (int) (MyDevice.sHeight / 11.5) * 51;
        hsv_piano = (HorizontalScrollView) findViewById(R.id.hsv_piano);
        SeekBar sb_piano = (SeekBar) findViewById(R.id.sb_piano);
        sb_piano.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // range is how far the keyboard overflows the scroll view. For example, a 4743 px
                // piano in a 1920 px view gives range 2823, and progress 50 of max 100 scrolls to
                // 1411. Multiplying before dividing keeps the integer result precise.
                int range = pianoView.getWidth() - hsv_piano.getWidth();
                hsv_piano.scrollTo(range * progress / seekBar.getMax(), 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the playback resources and key bitmaps held by the piano view once the activity
        // is gone.
        pianoView.player.release();
        pianoView.releaseBitmaps();
    }
}
