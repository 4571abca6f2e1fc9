/*
 * Robolectric walkthroughs of what the home tab's screens show and play. Covered are the art
 * centre and game pages, the activity area, the video-materials chain down to playback, music
 * news, the tuner fed a synthetic tone, the piano's touch-to-key mapping and the WAV it writes,
 * and the analysis player. opened() checks a web screen's title, loaded URL and cookies, then
 * fetches the page with those cookies, so the tests can assert on the content the server returns.
 */
package com.raltevik.stumusic.home;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MyDevice;
import com.raltevik.stumusic.ui.ActivityAreaAct;
import com.raltevik.stumusic.ui.CommonWebAct;
import com.raltevik.stumusic.ui.MediaPlayAct;
import com.raltevik.stumusic.ui.materials.GradeListAct;
import com.raltevik.stumusic.ui.materials.PlayVideoAct;
import com.raltevik.stumusic.ui.materials.VideoMaterialsAct;
import com.raltevik.stumusic.ui.materials.VideoTypeAct;
import com.raltevik.stumusic.ui.musicclub.CuriositiesAct;
import com.raltevik.stumusic.ui.musicclub.MusicClubAct;
import com.raltevik.stumusic.ui.musicclub.PianoAct;
import com.raltevik.stumusic.ui.musicclub.TunerAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.coustomview.CustomPlayerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeBase {
    /**
     * The double slash before "mobile" is part of the expected address and must match exactly.
     */
    static final String ART = "http://www.artcenter.example/test//mobile/index.do";

    /** The page the web screen loaded, checked against the title, the stand-in's page and the cookies it carries. */
    static String opened(CommonWebAct web, String title, String url) throws Exception {
        assertEquals(title, title(web));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        String cookie = CookieManager.getInstance().getCookie(url);
        // Only "versions=" is checked as a prefix, so any version value passes; the session ID
        // must match the application's own.
        for (String c : new String[]{"userType=1", "phoneType=1", "versions=", "sessionId=" + ((MyApp) web.getApplication()).getSessionId()})
            assertTrue(cookie, cookie.contains(c));
        // The page is fetched with the same Cookie header, so its content reflects the logged-in
        // session.
        return fetch(url, cookie);
    }

    @Test
    public void artCentreAndGameOpenWithCookies() throws Exception {
        TabAct tab = home(R.id.btn_art_center);
        assertTrue(opened(awaitNext(tab, CommonWebAct.class), "艺考中心", ART).contains("欢迎，张小明"));
        // The same tab object is reused, so the music club opens from the already logged-in tab.
        tab.findViewById(R.id.btn_music_center).performClick();
        MusicClubAct club = awaitNext(tab, MusicClubAct.class);
        assertTrue(opened(click(club, R.id.rl_game, CommonWebAct.class), "音乐游戏", "http://site.example/game.html").contains("听音辨调"));
    }

    @Test
    public void activityAreaListsAndOpensOne() throws Exception {
        ActivityAreaAct area = awaitNext(home(R.id.btn_activity), ActivityAreaAct.class);
        // The RecyclerView sits in a field of the custom view and is read by reflection.
        RecyclerView list = ReflectionHelpers.getField(area.findViewById(R.id.bfv_recycle), "recyclerView");
        waitFor("activities", () -> list.getChildCount() == 2);
        // findViewById returns the first matching view, so this is the first row's title, and that
        // row is tapped next.
        assertEquals("暑期声乐夏令营", text(area, R.id.tv_zone_title));
        list.getChildAt(0).performClick();
        assertTrue(opened(awaitNext(area, CommonWebAct.class), "暑期声乐夏令营", "https://server.example/page/activities/4102.html")
                .contains("7月10日开营"));
    }

    @Test
    public void videoMaterialsPlayAPiece() {
        VideoMaterialsAct majors = awaitNext(home(R.id.btn_video), VideoMaterialsAct.class);
        tapRow((AbsListView) majors.findViewById(R.id.gv_video), 8, 0);
        VideoTypeAct classes = awaitNext(majors, VideoTypeAct.class);
        assertEquals("钢琴", title(classes));
        tapRow((AbsListView) classes.findViewById(R.id.lv_show), 2, 0);
        GradeListAct grades = awaitNext(classes, GradeListAct.class);
        assertEquals("钢琴基础教程", title(grades));
        // The grade screen has two lists, and lv_grade must hold its 2 entries before the lv_show
        // row is tapped.
        waitFor("grades", () -> ((AbsListView) grades.findViewById(R.id.lv_grade)).getCount() == 2);
        tapRow((AbsListView) grades.findViewById(R.id.lv_show), 2, 0);
        PlayVideoAct play = awaitNext(grades, PlayVideoAct.class);
        assertEquals("小星星", title(play));
        VideoView video = (VideoView) ((CustomPlayerView) play.findViewById(R.id.cp_view)).getChildAt(0);
        // The address arrives asynchronously after the lesson loads, so the test waits for it
        // before comparing.
        waitFor("video", () -> videoUri(video) != null);
        // the first hand with a video is chosen: hand 1, angle 1, speed 1
        assertEquals("https://server.example/files/lesson2.mp4", videoUri(video));
        // The shadow VideoView never prepares by itself; firing its prepared listener is what lets
        // playback start.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        play.findViewById(R.id.rb_sing).performClick();
        // Choosing rb_sing switches the same VideoView to another lesson file, without opening a
        // new screen.
        assertEquals("https://server.example/files/lesson1.mp4", videoUri(video));
    }

    @Test
    public void musicNewsListsAndOpensOne() throws Exception {
        MusicClubAct club = awaitNext(home(R.id.btn_music_center), MusicClubAct.class);
        CuriositiesAct news = click(club, R.id.rl_curiosities, CuriositiesAct.class);
        tapRow((AbsListView) news.findViewById(R.id.lv_show), 3, 0);
        assertTrue(opened(awaitNext(news, CommonWebAct.class), "音乐趣闻", "https://server.example/page/news/6003.html")
                .contains("1939年伦敦会议确定"));
    }

    @Test
    public void tunerShowsTheNoteOfATone() {
        TunerAct tuner = tuner(440);
        waitFor("A4", () -> "A4".equals(text(tuner, R.id.tv_tuner_note)));
        // The text has "Hz" stripped, and the frequency must be within 2 Hz of 440.
        assertEquals(440, Double.parseDouble(text(tuner, R.id.tv_tuner_frequency).replace("Hz", "")), 2);
        // hz is volatile, so the microphone's reading thread picks up the new pitch on its next
        // read.
        tone.hz = 261.63;
        waitFor("C4", () -> "C4".equals(text(tuner, R.id.tv_tuner_note)));
        // A4's band ends halfway to B♭4 (452.89 Hz); the up/down choice spells the black keys
        tone.hz = 450;
        waitFor("A4", () -> "A4".equals(text(tuner, R.id.tv_tuner_note)));
        // 450 Hz is about 39 cents above A4 and 456 Hz about 62 cents, so the two fall on either
        // side of the 50-cent boundary.
        tone.hz = 456;
        waitFor("B♭4", () -> "B♭4".equals(text(tuner, R.id.tv_tuner_note)));
        tuner.findViewById(R.id.rb_tuner_down).performClick();
        waitFor("A♯4", () -> "A♯4".equals(text(tuner, R.id.tv_tuner_note)));
        // The frequency shown stays at the same pitch (456 Hz) when only the spelling changes.
        assertTrue(text(tuner, R.id.tv_tuner_frequency).startsWith("45"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void pianoPlaysAKeysNote() throws Exception {
        MusicClubAct club = awaitNext(home(R.id.btn_music_center), MusicClubAct.class);
        PianoAct piano = click(club, R.id.rl_piano, PianoAct.class);
        // the 29th white key from A0 is A4, key 48; touched on its lower half, below the black keys
        int w = (int) (MyDevice.sHeight / 11.5), black = MyDevice.sWidth / 8, top = MyDevice.sWidth / 6;
        // x is the centre of white key index 28, counting A0 as 0: A1 is 7, A2 is 14, A3 is 21, A4
        // is 28.
        float x = w * 28 + w / 2f, y = MyDevice.sWidth / 3 + 20;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            piano.pianoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Keys are numbered from 0 at A0, so A4 is 48 and its sample is cached as key_48.wav.
        File wav = new File(piano.getCacheDir(), "piano/key_48.wav");
        SoundPool pool = ReflectionHelpers.getField(piano.pianoView.player, "pool");
        assertTrue(shadowOf(pool).wasPathPlayed(wav.getAbsolutePath()));
        assertEquals(1, shadowOf(pool).getPathPlaybacks(wav.getAbsolutePath()).size());
        // C♯4 (key 40), over C4's and D4's top strips, sounds alone; C4 beside it sounds alone
        for (float kx : new float[]{w * 24 - 20, w * 24 + black / 2 + 10, w * 23 + 20})
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                piano.pianoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, kx, top, 0));
        int[] played = new int[3];
        for (int k = 0; k < 3; k++)
            played[k] = shadowOf(pool).getPathPlaybacks(new File(piano.getCacheDir(), "piano/key_" + (39 + k) + ".wav").getAbsolutePath()).size();
        assertArrayEquals(new int[]{1, 2, 0}, played);
        // its sound is A: 440 periods, 880 sign changes in its one second
        ShortBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(wav.toPath()), 44, 44100).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int changes = 0;
        // A zero sample counts as non-negative. Each sine period crosses zero twice, so 440
        // periods give 880 changes, with 3 allowed either way.
        for (int i = 1; i < pcm.limit(); i++) if ((pcm.get(i - 1) < 0) != (pcm.get(i) < 0)) changes++;
        assertEquals(880, changes, 3);
    }

    @Test
    public void mediaPlayerPlaysRecordingAsAudioAndVideoAsVideo() {
        // Without media info for its source, the shadow MediaPlayer cannot prepare the recording.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TabAct tab = login();
        MediaPlayAct audio = analysis(tab, 2, "https://server.example/files/record1.mp3");
        CustomPlayerView player = audio.findViewById(R.id.cp_view);
        waitFor("audio", () -> ReflectionHelpers.getField(player, "audioPlayer") != null
                && ((MediaPlayer) ReflectionHelpers.getField(player, "audioPlayer")).isPlaying());
        MediaPlayer mp = ReflectionHelpers.getField(player, "audioPlayer");
        // The audio MediaPlayer's data source is the analysis path itself.
        assertEquals(DataSource.toDataSource("https://server.example/files/record1.mp3"), shadowOf(mp).getDataSource());
        // For audio, the VideoView in child 0 is hidden.
        assertEquals(View.GONE, player.getChildAt(0).getVisibility());

        MediaPlayAct video = analysis(tab, 3, "https://server.example/files/lesson2.mp4");
        VideoView view = (VideoView) ((CustomPlayerView) video.findViewById(R.id.cp_view)).getChildAt(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("https://server.example/files/lesson2.mp4", videoUri(view));
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
    }
}
