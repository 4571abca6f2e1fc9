package com.raltevik.stumusic.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.VideoView;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.ExerNext;
import com.raltevik.stumusic.ui.MediaPlayAct;
import com.raltevik.stumusic.ui.musicclub.MusicClubAct;
import com.raltevik.stumusic.ui.musicclub.TunerAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.fragment.QuestionAnalysisFragment;
import com.raltevik.stumusic.ui.tab.TabAct;

import org.junit.After;
import org.robolectric.shadows.ShadowAudioRecord;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the home tab's tests share: the home tab's buttons, list rows, and fetching the pages the app opens. */
public abstract class HomeBase extends AppTestBase {
    /** Logs in and clicks a button of the home tab (MainFragment). */
    static TabAct home(int button) {
        TabAct tab = login();
        waitFor("home tab", () -> tab.findViewById(button) != null);
        tab.findViewById(button).performClick();
        return tab;
    }

    static <T extends Activity> T click(Activity from, int id, Class<T> next) {
        from.findViewById(id).performClick();
        return awaitNext(from, next);
    }

    /** Waits for the list to hold `count` rows, then taps row `pos`. */
    static void tapRow(AbsListView list, int count, int pos) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    static String title(Activity act) {
        return text(act, R.id.tv_name);
    }

    /** The address the video view was given (with headers, so past Robolectric's shadow). */
    static String videoUri(VideoView video) {
        Object uri = ReflectionHelpers.getField(video, "mUri");
        return uri == null ? null : uri.toString();
    }

    /** A microphone that hears a sine tone of `hz` (44.1 kHz, as PitchDetector records); `off` ends its reads. */
    static class Tone implements ShadowAudioRecord.AudioRecordSource {
        volatile double hz;
        volatile boolean off;
        long n;

        Tone(double hz) {
            this.hz = hz;
        }

        @Override
        public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
            // paced in real time, as a microphone delivers (SystemClock.sleep only moves Robolectric's clock)
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return -1;
            }
            for (int i = 0; i < size; i++) a[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * n++ / 44100));
            return off ? -1 : size;
        }
    }

    static Tone tone;

    /** Opens the tuner from the music club with the tone at its microphone. */
    static TunerAct tuner(double hz) {
        ShadowAudioRecord.setSource(tone = new Tone(hz));
        MusicClubAct club = awaitNext(home(R.id.btn_music_center), MusicClubAct.class);
        return click(club, R.id.rl_tuner, TunerAct.class);
    }

    @After
    public void micOff() {
        if (tone != null) tone.off = true;
    }

    /** Opens a question's analysis sheet on the tab and taps its media, as the question bank does. */
    static MediaPlayAct analysis(TabAct tab, int type, String path) {
        ExerNext exer = new ExerNext();
        exer.setExtendFileType(type);
        exer.setExtendFilePath(path);
        exer.setExtendContent("解析");
        Bundle args = new Bundle();
        args.putSerializable("exernext_analysis", exer);
        QuestionAnalysisFragment sheet = new QuestionAnalysisFragment();
        sheet.setArguments(args);
        sheet.show(tab.getSupportFragmentManager(), "analysis");
        settle();
        sheet.getDialog().findViewById(R.id.iv_media).performClick();
        return awaitNext(tab, MediaPlayAct.class);
    }

    /** GETs a page as the web view would, with the given Cookie header. */
    static String fetch(String url, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
