package com.raltevik.stumusic.singing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.ksong.KSongAct;
import com.raltevik.stumusic.ui.singing.SingingClassListAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.ksong.AudioUtil;
import com.raltevik.stumusic.view.ksong.NewFootstepsView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the singing tests: a microphone that hears a generated tone, the speaker's players, the display's frames. */
public abstract class SingingBase extends AppTestBase {
    /** What the microphone hears: a sine tone of hz (0 = silence), delivered at the real rate. */
    public static class Tone implements ShadowAudioRecord.AudioRecordSource {
        public volatile double hz;
        private long n;

        @Override
        public int readInShortArray(short[] a, int off, int size, boolean blocking) {
            for (int i = 0; i < size; i++, n++) a[off + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * n / 44100));
            try {
                Thread.sleep(size * 1000L / 44100);
            } catch (InterruptedException ignored) {
            }
            return size;
        }

        @Override
        public int readInByteArray(byte[] a, int off, int size, boolean blocking) {
            short[] s = new short[size / 2];
            readInShortArray(s, 0, s.length, blocking);
            System.arraycopy(AudioUtil.toBytes(s), 0, a, off, 2 * s.length);
            return size;
        }
    }

    private static final List<KSongAct> takes = new ArrayList<>();
    protected final Tone tone = new Tone();
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void devices() {
        ShadowAudioRecord.setSource(tone);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
    }

    /** Takes still recording end with the test (their reader threads would go on reading). */
    @After
    public void stopTakes() {
        for (KSongAct act : takes) ReflectionHelpers.callInstanceMethod(act, "stopRecording");
        takes.clear();
        ShadowChoreographer.setPaused(false);
    }

    /** The player last given this source (a URL or a file path). */
    protected ShadowMediaPlayer player(String source) {
        ShadowMediaPlayer found = null;
        for (ShadowMediaPlayer p : players) if (DataSource.toDataSource(source).equals(p.getDataSource())) found = p;
        return found;
    }

    /** The home tab's singing button → the class list it opens. */
    public static SingingClassListAct classes(TabAct tab, int button) {
        tab.mp_main.setCurrentItem(0);
        settle();
        tab.findViewById(button).performClick();
        SingingClassListAct act = awaitNext(tab, SingingClassListAct.class);
        rows(act, R.id.bfv_singing, 1);
        return act;
    }

    /** A row of a class list or piece list → the screen it opens. */
    public static <T extends Activity> T open(Activity list, int id, int row, Class<T> next) {
        rows(list, id, row + 1).getChildAt(row).performClick();
        return awaitNext(list, next);
    }

    /** The rows a list (RecyclerView inside the view) shows, once it shows at least `min`. */
    public static RecyclerView rows(Activity act, int id, int min) {
        RecyclerView list = find(act.findViewById(id));
        waitFor("rows", () -> list.getChildCount() >= min);
        return list;
    }

    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    public static void menu(Activity act, int item) {
        ((Toolbar) act.findViewById(R.id.toobar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Clicks a view of the dialog on top. */
    public static void dialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Starts a take: the start button, then the 3-2-1 count. */
    public static void startTake(KSongAct act) {
        waitFor("the staff", () -> !ShadowDialog.getLatestDialog().isShowing());
        takes.add(act);
        act.findViewById(R.id.btn_start).performClick();
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    /**
     * Runs the k-song screen for `ms` of real time: display frames every 16 ms and the recorder's
     * periodic notifications (which start the pitch analysis) every 80 ms. While a take runs, frames
     * come only as the clock goes on (its 1 s ticks start 1 s animations, which would run the clock on).
     */
    public static void sing(KSongAct act, long ms) {
        NewFootstepsView nfv = act.findViewById(R.id.nfv);
        ShadowChoreographer.setPaused(true);
        AudioRecord rec = ReflectionHelpers.getField(act, "recorder");
        Canvas canvas = new Canvas(Bitmap.createBitmap(nfv.getWidth(), nfv.getHeight(), Bitmap.Config.ARGB_8888));
        long start = System.currentTimeMillis();
        for (int i = 0; System.currentTimeMillis() - start < ms; i++) {
            if (i % 5 == 0) ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(rec)), ClassParameter.from(int.class, 3),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            nfv.draw(canvas);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // after a take, the frame (and the traversal barrier) left waiting for the clock runs
        ShadowChoreographer.setPaused(nfv.getState() == 2);
        if (nfv.getState() != 2) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Where the pitch cursor is heading (y on the staff). */
    public static float cursor(KSongAct act) {
        return ReflectionHelpers.getField(act.findViewById(R.id.nfv), "toY");
    }
}
