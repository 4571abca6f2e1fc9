/*
 * Plays a piece's teaching videos, with VideoParamView choosing which one. onCreate requires a
 * musicId extra and finishes at once without it; otherwise it requests the piece's info with
 * gradeid and musicId, hands the video list to vpv_param and registers this activity, so each
 * choice calls onParamChecked with a path that is loaded into cp_view and started. The player is
 * paused in onPause and released in onDestroy.
 */
package com.raltevik.stumusic.ui.materials;

import android.os.Bundle;
import android.text.TextUtils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MusicInfo;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.view.VideoParamView;
import com.raltevik.stumusic.view.coustomview.CustomPlayerView;

/**
 * 播放曲目的教学视频：按手型、角度、速度选择视频
 */
public class PlayVideoAct extends BaseBackAct implements VideoParamView.ParamCheckedListener {
    CustomPlayerView cp_view;
    VideoParamView vpv_param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_video);
        setupMenu(-1);
        cp_view = (CustomPlayerView) findViewById(R.id.cp_view);
        vpv_param = (VideoParamView) findViewById(R.id.vpv_param);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or empty musicId ends the screen before any request, and the return
        // keeps the rest of onCreate from running.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("musicId"))) {
            bd.showToast(getString(R.string.act_bundle_error));
            bd.finishWithAnim();
            return;
        }
        setTitleText(bundle.getString("title"));
        loadMusicInfo(bundle.getString("gradeid"), bundle.getString("musicId"));
    }

    private void loadMusicInfo(String gradeId, String musicId) {
        new ApiClient(this, "https://server.example/api/teaching/musicInfo.do")
                .addParam("gradeId", gradeId)
                .addParam("musicId", musicId)
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .requestObject(new ObjectCallback<MusicInfo>() {
                    @Override
                    public void onSuccess(MusicInfo info) {
                        // A null or empty video list stops here, so vpv_param gets no data or
                        // listener and no video can start.
                        if (info.getVideoList() == null || info.getVideoList().isEmpty()) {
                            bd.showToast("暂无视频");
                            return;
                        }
                        vpv_param.setDate(info.getVideoList());
                        vpv_param.setOnParamCheckedListener(PlayVideoAct.this);
                        vpv_param.refreshAllButtons();
                    }
                }, "加载中");
    }

    @Override
    public void onParamChecked(String path) {
        // An empty path for the chosen combination leaves the current video as it is and only
        // shows a message.
        if (TextUtils.isEmpty(path)) {
            bd.showToast("该视频暂未上架");
            return;
        }
        // Each choice replaces the data source and starts playback from it.
        cp_view.setDataSource(path, null, false);
        cp_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cp_view is found before the early return in onCreate, so this call and release have a
        // view even when the screen finishes right away.
        cp_view.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cp_view.release();
    }
}
