/*
 * Tests a free hand-in from start to finish. A seeded recording is picked and uploaded, and the
 * message checks are passed in order: no file, no message, an emoji. The hand-in then closes the
 * screen, awards 5 beans and writes a homeworkHand row whose file URL serves the same bytes.
 * Finally the homework leaves the undone list and plays back from the completed one.
 */
package com.raltevik.stumusic.homework;

import android.widget.EditText;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.myclass.CompleteHomeworkAct;
import com.raltevik.stumusic.ui.myclass.MeHomeworkAct;
import com.raltevik.stumusic.ui.myclass.UndoneHomeworkAct;
import com.raltevik.stumusic.ui.myclass.fragment.CompletedCourseFragment;
import com.raltevik.stumusic.ui.myclass.fragment.UndoneCourseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeworkSubmitTest extends HomeworkTestBase {

    @Test
    public void undoneHomeworkUploadedAndHandedInMovesToCompleted() throws Exception {
        byte[] recording = new byte[150 * 1024];
        // Every byte is set to one fixed value, so the download comparison at the end checks real
        // content.
        Arrays.fill(recording, (byte) 0x5a);
        File work = seedRecording("小星星两种速度", recording);
        MeHomeworkAct act = openFromClassTab(R.id.btn_to_be_completed_homework, MeHomeworkAct.class);
        UndoneCourseFragment undone = page(act, UndoneCourseFragment.class);
        assertEquals("练习《小星星》变奏", rowTexts(undone, R.id.tv_title).get(1));
        tapRow(undone, 1);
        UndoneHomeworkAct hw = awaitNext(act, UndoneHomeworkAct.class);
        waitFor("homework detail", () -> text(hw, R.id.tv_claim).length() > 0);
        assertEquals("用两种速度弹奏《小星星》变奏并录音", text(hw, R.id.tv_claim));
        settle();

        // Before any pick, submitting is refused first for the missing file.
        menu(hw, R.id.sub);
        assertEquals("请选择要上传的作业", lastToast());

        pickLocalWork(hw);
        assertEquals("小星星两种速度", text(hw, R.id.tv_update_homework));
        waitFor("upload finished", () -> "完成".equals(text(hw, R.id.tv_operations)));
        assertEquals("100%", text(hw, R.id.tv_percent));

        menu(hw, R.id.sub);
        // With the file uploaded, the next refusal is the empty message.
        assertEquals("请输入留言", lastToast());
        ((EditText) hw.findViewById(R.id.et_msg)).setText("录好了\uD83C\uDFB9");
        // The message text holds a surrogate pair character, and the emoji check refuses it.
        menu(hw, R.id.sub);
        assertEquals("不能输入表情", lastToast());
        ((EditText) hw.findViewById(R.id.et_msg)).setText("快慢两遍都录了");
        // The score is stored as a string, so it is parsed to compute the expected value after the
        // award.
        int score = Integer.parseInt((String) row("students", "1001").get("score"));
        menu(hw, R.id.sub);
        waitFor("hand-in", hw::isFinishing);
        assertEquals("作业上传成功，获得5学豆", lastToast());
        Map<String, Object> hand = rows("homeworkHand").stream().filter(h -> "5001".equals(h.get("homeworkId"))).findFirst().get();
        assertEquals("快慢两遍都录了", hand.get("remark"));
        assertEquals("2", hand.get("fileType"));
        // The 5 beans in the toast are added to the student's stored score, written back as a
        // string.
        assertEquals(String.valueOf(score + 5), row("students", "1001").get("score"));
        String url = (String) hand.get("filePath");
        // Downloads the stored file path and compares it with the seeded file byte for byte.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(work.toPath()), r.body().bytes());
        }

        // the undone list reloads without it; the completed list shows it and opens it with its recording
        waitFor("undone list reloaded", () -> undone.lv_show.getAdapter().getCount() == 2);
        CompletedCourseFragment completed = page(act, CompletedCourseFragment.class);
        // The completed page does not reload on its own here, so it is refreshed from the start.
        completed.refreshFromStart();
        // One completed row existed before, so the new hand-in makes two, with the newest first.
        waitFor("completed list", () -> completed.lv_show.getAdapter().getCount() == 2);
        assertEquals("练习《小星星》变奏", rowTexts(completed, R.id.tv_title).get(0));
        tapRow(completed, 0);
        CompleteHomeworkAct done = awaitNext(act, CompleteHomeworkAct.class);
        waitFor("completed detail", () -> text(done, R.id.tv_bean).length() > 0);
        assertEquals("+5", text(done, R.id.tv_bean));
        assertEquals("快慢两遍都录了", text(done, R.id.tv_hw_me));
        // A length of 4000 ms is registered for the file URL, so playback shows 00:04.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        done.findViewById(R.id.ib_pause).performClick();
        waitFor("recording playing", () -> "00:04".equals(text(done, R.id.tv_time)));
        assertTrue(done.findViewById(R.id.ll_daily_recording).isShown());
    }
}
