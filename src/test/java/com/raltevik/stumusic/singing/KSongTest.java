/*
 * Tests the sight-singing screens KSongAct, KsongSearchAct and KSongScoreAct. The microphone hears
 * SingingBase's tone, whose frequency the tests set, while startTake and sing advance the count-in
 * and the takes in real time. The tests cover search by name, the pitch cursor, stars and the
 * score for a sung tone, and the score page's playback, upload, local save and WeChat sharing.
 * They also cover the recording clock in a half-hour time zone, the WAV format, and an upload the
 * server refused that is retried on sharing. Server-side effects are read from the scores and
 * shareRecords rows.
 */
package com.raltevik.stumusic.singing;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.GetMarket;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.ui.ksong.KSongAct;
import com.raltevik.stumusic.ui.ksong.KSongScoreAct;
import com.raltevik.stumusic.ui.ksong.KsongSearchAct;
import com.raltevik.stumusic.ui.singing.SingingMusicListAct;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class KSongTest extends SingingBase {

    /** 小星星, opened the way the search list opens it. */
    private KSongAct ksong() {
        login();
        // Opens score 6001 directly through its scoreid extra instead of through the search list.
        return Robolectric.buildActivity(KSongAct.class, new Intent().putExtra("scoreid", "6001")).setup().get();
    }

    /** Half a second of 小星星 sung. */
    private KSongAct sung() {
        KSongAct act = ksong();
        // 392 Hz (g1 in the staff's naming) is set before the take starts, so it is heard from the
        // first frame.
        tone.hz = 392;
        startTake(act);
        // sing counts real time: half a second of frames and recorder notifications.
        sing(act, 500);
        return act;
    }

    /** The take ended early with the finish button → the score page it opens. */
    private KSongScoreAct end(KSongAct act) {
        act.findViewById(R.id.btn_end).performClick();
        // The finish button asks first, and confirming ends the take early.
        dialog(R.id.btn_sure);
        // A few more frames let the ended take start the score screen.
        sing(act, 50);
        return awaitNext(act, KSongScoreAct.class);
    }

    private void search(KsongSearchAct act, String name) {
        EditText ed = act.findViewById(R.id.ed_ksong_search);
        ed.setText(name);
        // The Enter key goes to the field while it is the activity's current focus; settle then
        // lets the filtered list arrive.
        shadowOf(act).setCurrentFocus(ed);
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    @Test
    public void searchFindsAScoreByNameAndSaysWhenNoneIs() {
        // Reaches the search from the first class's piece list.
        SingingMusicListAct list = open(classes(login(), R.id.btn_singing), R.id.bfv_singing, 0, SingingMusicListAct.class);
        menu(list, R.id.btn_ksong_search);
        KsongSearchAct act = awaitNext(list, KsongSearchAct.class);
        ListView lv = act.findViewById(R.id.lv_show);
        // Unfiltered, the list holds both scores.
        waitFor("all scores", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        search(act, "星");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("小星星", ((GetMarket) lv.getAdapter().getItem(0)).getScoreName());
        // A name with no match empties the list and shows the no-data text.
        search(act, "月亮");
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals("暂无搜索的内容", text(act, R.id.tv_nodata));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void singingWithAToneMovesTheCursorGivesStarsAndAScore() {
        login();
        // Opened without extras: here the score comes from the clicked row.
        KsongSearchAct search = Robolectric.buildActivity(KsongSearchAct.class).setup().get();
        ListView lv = search.findViewById(R.id.lv_show);
        waitFor("scores", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        shadowOf(lv).performItemClick(0);
        KSongAct act = awaitNext(search, KSongAct.class);
        // the sheet image shows above the staff, and the button row stays inside the window
        ImageView sheet = act.findViewById(R.id.iv_sheet_music);
        // The sheet image loads asynchronously.
        waitFor("the sheet", () -> sheet.getDrawable() != null);
        settle();
        int window = act.getWindow().getDecorView().getHeight();
        assertTrue(act.findViewById(R.id.sv_sheet_music).getHeight() > 0);
        // With the fixed 360x720 dp screen, each button's top must be below the window's top and
        // its bottom within the window height.
        for (int id : new int[]{R.id.iv_restart, R.id.btn_start, R.id.btn_end}) {
            View v = act.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(at[1] > 0 && at[1] + v.getHeight() <= window);
        }
        // c1 all along: the first two of the eight beats are c1, the rest g1, a1
        tone.hz = 261.6;
        // startTake runs the main looper 3.1 s through the count-in.
        startTake(act);
        assertEquals("小星星", text(act, R.id.tv_name));
        // the first note reaches the cursor after 3 s: the cursor sits on its line, stars fly
        Object stars = ReflectionHelpers.getField(ReflectionHelpers.getField(act.findViewById(R.id.nfv), "starUtil"), "stars");
        // Up to 50 × 100 ms, five seconds, for the first star.
        for (int i = 0; i < 50 && ((List<?>) stars).isEmpty(); i++) sing(act, 100);
        // The top line is at y 100 and each step is 10 px, so c1, 16 steps down, is at 260.
        assertEquals(100 + 10 * 16, cursor(act), 0.01);
        assertFalse(((List<?>) stars).isEmpty());
        // Up to 50 × 200 ms, ten seconds, for the take to end by itself and start the score
        // screen; peeking leaves that intent in place for next().
        for (int i = 0; i < 50 && shadowOf(act).peekNextStartedActivity() == null; i++) sing(act, 200);
        Intent score = shadowOf(act).peekNextStartedActivity();
        // A missing extra gives -1, which the assertion message then shows.
        int points = score.getIntExtra("score", -1);
        // in tune for 2 of the 8 beats: 25, give or take a frame or two
        assertTrue("score " + points, points >= 20 && points <= 35);
        // A WAV header is 44 bytes, so a longer file holds samples.
        assertTrue(new File(score.getStringExtra("path")).length() > 44);
        KSongScoreAct page = next(act, KSongScoreAct.class);
        assertEquals("视唱总得分：\n" + points + "分", text(page, R.id.tv_score));
    }

    @Test
    public void theScorePagePlaysUploadsSavesAndSharesTheTake() {
        WXAPIFactory.lastRequest = null;
        // Ended after half a second, before any note is due, so the score is 0.
        KSongScoreAct page = end(sung());
        String wav = page.getIntent().getStringExtra("path");
        assertEquals("视唱总得分：\n0分", text(page, R.id.tv_score));
        // The page plays the take's WAV; player() finds the player by that path.
        waitFor("playing the take", () -> player(wav) != null && player(wav).getState() == State.STARTED);
        // The page uploads the take by itself, adding one shareRecords row for score 6001.
        waitFor("uploaded", () -> rows("shareRecords").size() == 1);
        Map<String, Object> record = rows("shareRecords").get(0);
        assertEquals("6001", record.get("scoreId"));
        page.findViewById(R.id.btn_save_local).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("");
        name.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入名称", lastToast());
        ((EditText) name.findViewById(R.id.et_name)).setText("我的小星星");
        name.findViewById(R.id.btn_sure).performClick();
        assertEquals("已保存", text(page, R.id.btn_save_local));
        // the row gets the upload's id, at once or when the upload comes back
        String[] row = new String[3];
        // Each poll queries again and fills type, path and shareId in order; it ends once shareId
        // is non-null.
        waitFor("saved with the share id", () -> {
            Cursor c = new DatabaseHelper(page).getReadableDatabase()
                    .rawQuery("select type, path, shareId from contact where name = ?", new String[]{"我的小星星"});
            for (int i = 0; c.moveToFirst() && i < 3; i++) row[i] = c.getString(i);
            return row[2] != null;
        });
        // A k-song take is saved with type 3, its WAV path and the upload's id.
        assertArrayEquals(new String[]{"3", wav, String.valueOf(record.get("id"))}, row);
        page.findViewById(R.id.btn_share).performClick();
        // The share popup's WeChat button sends to a chat, with a link ending in the upload's id.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_we_chat).performClick();
        waitFor("shared", () -> WXAPIFactory.lastRequest != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("小星星", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("?id=" + record.get("id")));
    }

    @Test
    public void inAHalfHourZoneTheClockStartsAtZeroAndTheTakeIsAMonoWav() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, so a clock that added the zone offset to the elapsed time would not
        // read 00:0x after half a second; the finally restores the default zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            KSongAct act = sung();
            // The message shows the clock text itself when the check fails.
            assertTrue(text(act, R.id.tv_time), text(act, R.id.tv_time).startsWith("正在录制：00:0"));
            File wav = new File(end(act).getIntent().getStringExtra("path"));
            // block align: one 16-bit sample a frame
            assertEquals(2, ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN).getShort(32));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pitchPutsTheCursorOnTheNoteOfItsRange() {
        // The tone stays at 0 Hz until the loop sets it.
        KSongAct act = ksong();
        startTake(act);
        // a1 (440 Hz) is step 11 under the top line, d3 (1175 Hz) step 1; silence rests below the staff
        double[] hz = {440, 0, 1175};
        // Silence rests at 100 + 20 × 11 = 320, twice a1's offset below the top line.
        float[] y = {100 + 10 * 11, 100 + 20 * 11, 100 + 10};
        for (int i = 0; i < hz.length; i++) {
            tone.hz = hz[i];
            // Up to 30 × 100 ms for the cursor to head to each pitch's line.
            for (int k = 0; k < 30 && cursor(act) != y[i]; k++) sing(act, 100);
            assertEquals("at " + hz[i] + " Hz", y[i], cursor(act), 0.01);
        }
    }

    @Test
    public void anUploadTheServerRefusedIsRetriedWhenSharing() {
        WXAPIFactory.lastRequest = null;
        KSongAct act = sung();
        // the score is withdrawn while the take is sung: the upload is refused
        row("scores", "6001").put("id", "6001-withdrawn");
        KSongScoreAct page = end(act);
        waitFor("refused", () -> "曲谱不存在".equals(lastToast()));
        row("scores", "6001-withdrawn").put("id", "6001");
        page.findViewById(R.id.btn_share).performClick();
        // The moments button shares to the timeline. The one shareRecords row shows that the share
        // ran the upload again, and that it succeeded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_we_chat_moments).performClick();
        waitFor("shared", () -> WXAPIFactory.lastRequest != null);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
        assertEquals(1, rows("shareRecords").size());
    }
}
