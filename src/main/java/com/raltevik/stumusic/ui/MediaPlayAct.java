/*
 * Plays one video or audio item in CustomPlayerView, taken from the 'play_path' and 'play_type'
 * extras. The activity closes with a toast when the extras or the path are missing.
 */
package com.raltevik.stumusic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.view.coustomview.CustomPlayerView;

/**
 * 用于播放视频和音频
 **/
public class MediaPlayAct extends BaseBackAct {
    @BindView(R.id.cp_view)
    CustomPlayerView cp_view;

    private String playPath;
    private int playType;

    /**
     * The data source is always set first. From API 23 on, playback starts only if the app may
     * write system settings. Otherwise the settings screen opens with request 200, and
     * onActivityResult starts the player once that permission is granted.
     */
    private void playMedia(String url, boolean isVideo) {
        // 初始化播放器
        cp_view.setDataSource(url, null, isVideo);
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(this)) {
                cp_view.start();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:"+getPackageName()));
                startActivityForResult(intent, 200);
            }
        } else{
            cp_view.start();
        }
    }

    private void playByType() {
        // 2 plays as video and 3 as audio. Any other value, including the 0 that getInt returns
        // when the extra is absent, plays nothing and leaves the activity open.
        if (playType == 2) {
            playMedia(playPath, true);
        } else if (playType == 3) {
            playMedia(playPath, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user comes back from settings without granting, the player keeps its source but
        // is never started.
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(this)) {
                    cp_view.start();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_media_paly);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            bd.showToast(getString(R.string.act_bundle_error));
            bd.finishWithAnim();
        } else {
            playPath = bundle.getString("play_path");
            playType = bundle.getInt("play_type");
            if (TextUtils.isEmpty(playPath)) {
                bd.showToast(getString(R.string.act_bundle_error));
                bd.finishWithAnim();
            } else {
                playByType();
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cp_view is bound before the extras are checked, so pause and release still have a view
        // when onCreate exits early.
        cp_view.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cp_view.pause();
    }

}
