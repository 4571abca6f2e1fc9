/*
 * Tests for the graded homework screens reached from the class tab. gradedHomework() opens the
 * first graded item and waits for its detail. The first test then checks the grade, evaluation,
 * rating and video path, and follows the annotation screen's flags to a text remark and to a voice
 * remark saved to storage and played. The second test points the score image at a missing file and
 * checks that the failure is reported and the dialog is closed.
 */
package com.raltevik.stumusic.homework;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.myclass.AnnotationAct;
import com.raltevik.stumusic.ui.myclass.GradedHomeworkAct;
import com.raltevik.stumusic.ui.myclass.MeHomeworkAct;
import com.raltevik.stumusic.ui.myclass.PlayRecordingAct;
import com.raltevik.stumusic.ui.myclass.TextAnnotationAct;
import com.raltevik.stumusic.ui.myclass.fragment.GradedCourseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GradedHomeworkTest extends HomeworkTestBase {

    /** The class tab's first graded homework, opened with its detail shown. */
    private static GradedHomeworkAct gradedHomework() {
        MeHomeworkAct act = openFromClassTab(R.id.btn_to_be_completed_homework, MeHomeworkAct.class);
        GradedCourseFragment graded = page(act, GradedCourseFragment.class);
        assertEquals("《小步舞曲》演奏视频", rowTexts(graded, R.id.tv_title).get(0));
        tapRow(graded, 0);
        GradedHomeworkAct hw = awaitNext(act, GradedHomeworkAct.class);
        // The detail loads asynchronously, so the grade text being filled is the signal that the
        // screen is ready.
        waitFor("graded detail", () -> text(hw, R.id.tv_checkbean).length() > 0);
        return hw;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gradedHomeworkShowsVideoGradeAndAnnotations() throws Exception {
        GradedHomeworkAct hw = gradedHomework();
        assertEquals("+10", text(hw, R.id.tv_checkbean));
        assertEquals("节奏稳定，注意强弱对比", text(hw, R.id.tv_hw_evaluation));
        // The rating must be 4.5, to within 0.01.
        assertEquals(4.5f, ((RatingBar) hw.findViewById(R.id.ratingbar)).getRating(), 0.01);
        assertEquals("https://server.example/files/hw5006.mp4", shadowOf((VideoView) hw.findViewById(R.id.vv_video)).getVideoPath());

        hw.findViewById(R.id.tv_hw_annotation).performClick();
        AnnotationAct annotation = awaitNext(hw, AnnotationAct.class);
        ViewGroup flags = (ViewGroup) annotation.findViewById(R.id.rl_annotation);
        waitFor("score image and flags", () -> flags.getChildCount() == 3); // the image and two flags
        // Child 0 is the score image, so children 1 and 2 are the two flags: a text remark, then a
        // voice remark.
        flags.getChildAt(1).performClick();
        TextAnnotationAct text = awaitNext(annotation, TextAnnotationAct.class);
        assertEquals("这里要渐强", text(text, R.id.et_annotation_text));

        flags.getChildAt(2).performClick();
        PlayRecordingAct recording = awaitNext(annotation, PlayRecordingAct.class);
        // Opening the voice flag saves its recording as the only file in the "DDmusic" folder on
        // external storage.
        File[] files = new File(Environment.getExternalStorageDirectory(), "DDmusic").listFiles();
        assertEquals(1, files.length);
        List<Map<String, Object>> checkFlags = (List<Map<String, Object>>) row("homeworkCheck", "5071").get("checkFlag");
        // The saved file must equal the Base64-decoded recordPath of the second check flag in
        // homework check 5071.
        assertArrayEquals(Base64.getDecoder().decode((String) checkFlags.get(1).get("recordPath")), Files.readAllBytes(files[0].toPath()));
        // The 2000 ms duration registered for the saved file lets the shadow player prepare it;
        // the time display then reads 00:02.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[0].getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        recording.findViewById(R.id.ib_pause).performClick();
        waitFor("remark playing", () -> "00:02".equals(text(recording, R.id.tv_time)));
        View player = recording.findViewById(R.id.prv_recording);
        assertTrue(player.isShown());
    }

    @Test
    public void aScoreThatFailsToLoadIsReportedAndItsDialogCloses() {
        // The server row is changed before the homework opens, so the annotation screen gets an
        // image address that fails to download.
        row("homework", "5006").put("musicImgPath", "https://server.example/files/missing.png");
        GradedHomeworkAct hw = gradedHomework();
        hw.findViewById(R.id.tv_hw_annotation).performClick();
        awaitNext(hw, AnnotationAct.class);
        waitFor("reported", () -> "下载失败".equals(lastToast()));
        // After the failure, the most recent dialog (the one shown during the download) must no
        // longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
