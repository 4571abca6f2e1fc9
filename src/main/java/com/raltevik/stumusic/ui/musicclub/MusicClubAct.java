/*
 * Menu screen whose four tiles lead to a web game, music news, a piano and a tuner. onCreate
 * inflates the layout before bindClickListeners looks up the tiles. onClick then routes each tap
 * by view id. The game tile opens the shared web page screen with a fixed title and URL, and the
 * other tiles start their own activities.
 */
package com.raltevik.stumusic.ui.musicclub;

import android.os.Bundle;
import android.view.View;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.ui.CommonWebAct;

public class MusicClubAct extends BaseBackAct implements View.OnClickListener {
    /**
     * Must run after setContentView, because findViewById can only find the tiles once the layout
     * is inflated.
     */
    private void bindClickListeners()
    {
        findViewById(R.id.rl_game).setOnClickListener(this);
        findViewById(R.id.rl_curiosities).setOnClickListener(this);
        findViewById(R.id.rl_piano).setOnClickListener(this);
        findViewById(R.id.rl_tuner).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the four ids bound above reach this method, and any other id does nothing.
        if (v.getId() == R.id.rl_game)
        {
            Bundle bundle = new Bundle();
            bundle.putString("title", "音乐游戏");
            bundle.putString("url", "http://site.example/game.html");
            bd.startActivity(CommonWebAct.class, bundle);
        }
        else if (v.getId() == R.id.rl_curiosities)
        {
            bd.startActivity(CuriositiesAct.class);
        }
        else if (v.getId() == R.id.rl_piano)
        {
            bd.startActivity(PianoAct.class);
        }
        else if (v.getId() == R.id.rl_tuner)
        {
            bd.startActivity(TunerAct.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_club);

        setupMenu(-1);
        setTitleText("音乐百宝箱");

        bindClickListeners();
    }
}
