/*
 * Checks the refusals that posting, liking and deleting circle shares run into. CircleSteps does
 * the device work: it puts files into the media store, opens UploadAct through StudyCircleAct's
 * popup, picks items in SelectImageVideoAct, and hands each activity result back to the screen
 * that opened it. Each refusal is checked by the last toast or dialog text. The backend's share
 * count stays at 7 after refusals, which shows nothing was posted.
 */
package com.raltevik.stumusic.circle;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.ui.studycircle.ImageDetailsAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleInfoAct;
import com.raltevik.stumusic.ui.studycircle.UploadAct;
import com.raltevik.stumusic.ui.studycircle.fragment.ClassCircleFragment;
import com.raltevik.stumusic.ui.studycircle.fragment.NearCircleFragment;
import com.raltevik.stumusic.ui.tab.TabAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.junit.Assert.*;

/** The rules posting, liking and opening shares rest on. */
public class CircleRulesTest extends CircleSteps {
    @Test
    public void postNeedsMediaATargetAndAFixForNearby() throws IOException {
        // One photo goes into the media store with added time 1 before the upload screen opens.
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo1.png", "a.png", 1);
        UploadAct upload = upload(circle(), R.id.pop_upload_photos);
        ((EditText) upload.findViewById(R.id.et_remark)).setText("练琴");
        // Pressing add before anything is picked must be refused.
        menu(upload, R.id.add);
        assertEquals("请选择要上传的图片", lastToast());
        // every picked photo deleted in the viewer leaves nothing to post
        upload.findViewById(R.id.btn_pick).performClick();
        pick(upload, 1);
        // Position 0 is the picked photo; tapping it opens the full-size viewer.
        tap(list(upload.findViewById(R.id.rv_photos)), 0);
        ImageDetailsAct full = awaitNext(upload, ImageDetailsAct.class);
        menu(full, R.id.delete);
        confirm();
        // The viewer's result is handed back by hand, leaving the upload screen with no photo.
        result(full, upload);
        menu(upload, R.id.add);
        assertEquals("请选择要上传的图片", lastToast());
        // the "+" tile picks again; nearby needs a fix, and some circle must be chosen
        tap(list(upload.findViewById(R.id.rv_photos)), 0);
        pick(upload, 1);
        // Without a location fix the nearby box does not stay checked, and a dialog explains why.
        upload.findViewById(R.id.cb_share_nearby).performClick();
        assertFalse(((CheckBox) upload.findViewById(R.id.cb_share_nearby)).isChecked());
        assertEquals("定位权限未开启，无法分享到附近圈", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Cancelling the dialog leaves neither circle chosen, so add is refused for that instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        menu(upload, R.id.add);
        assertEquals("附近圈或者班级圈至少要选中一个", lastToast());
        assertEquals(7, rows("shares").size());
        // the refusal leaves the "+" tile: a further photo is added and the post goes through
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo2.png", "b.png", 2);
        RecyclerView photos = list(upload.findViewById(R.id.rv_photos));
        // Two items: the one picked photo plus the "+" tile.
        assertEquals(2, photos.getAdapter().getItemCount());
        tap(photos, 1);
        pick(upload, 1);
        // A second picked photo makes three items, the tile still last.
        assertEquals(3, list(upload.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        checkClass(upload, 0);
        PostShareTest.post(upload, "练琴");
        // The stored share lists its URLs comma-separated, one per photo, so two entries are
        // expected.
        assertEquals(2, String.valueOf(PostShareTest.newest().get("urls")).split(",").length);
    }

    @Test
    public void mediaOverTheLimitOrRefusedByTheStandInIsNotPosted() throws IOException {
        String big = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "share1.mp4", "big.mp4", 1);
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 51L << 20 is 51 × 1,048,576 = 53,477,376 bytes, just over the 50 MB limit the toast
            // names.
            f.setLength(51L << 20);
        }
        StudyCircleAct circle = circle();
        UploadAct video = upload(circle, R.id.pop_upload_video);
        video.findViewById(R.id.btn_pick).performClick();
        pick(video, 0);
        assertEquals("文件大于50M，建议重新选择", lastToast());
        // The refused video is never previewed, so add reports that no video was chosen.
        assertEquals(View.GONE, video.findViewById(R.id.rl_video_preview).getVisibility());
        menu(video, R.id.add);
        assertEquals("请选择要上传的视频", lastToast());

        // an empty recording: the stand-in's reason is shown and the post can be tried again
        File empty = new File(app.getFilesDir(), "empty.wav");
        assertTrue(empty.createNewFile());
        // The recording file is zero bytes long, and metadata are registered for its path so the
        // retriever can read it.
        ShadowMediaMetadataRetriever.addMetadata(empty.getPath(), 9, "0");
        localRecording("空", empty.getPath());
        UploadAct recording = upload(circle, R.id.pop_upload_recording);
        recording.findViewById(R.id.btn_pick).performClick();
        LocalWorkAct works = awaitNext(recording, LocalWorkAct.class);
        // Row 0 of the local works list is the recording just inserted.
        works.<android.widget.ListView>findViewById(R.id.lv_work).performItemClick(null, 0, 0);
        result(works, recording);
        checkClass(recording, 0);
        ((EditText) recording.findViewById(R.id.et_remark)).setText("空录音");
        // Two rounds show the refusal can be hit again; resetting the toasts makes lastToast
        // reflect only this round.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            menu(recording, R.id.add);
            waitFor("the refusal", () -> "文件不能为空".equals(lastToast()));
        }
        // a recording gone from the disk is refused at once, and again on the next try
        assertTrue(empty.delete());
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            menu(recording, R.id.add);
            assertEquals("文件不存在，请重新选择", lastToast());
        }
        // Neither the oversized video nor either recording attempt added a share.
        assertEquals(7, rows("shares").size());
    }

    @Test
    public void secondLikeAndDeletedShareAreRefused() {
        TabAct tab = circleTab();
        // nearby without a fix: refused by the stand-in, the page shows the load error
        View near = page(tab, NearCircleFragment.class);
        assertTrue(ids(near).isEmpty());
        assertTrue(shows(near, tab.getString(R.string.Include_error_text)));
        View cls = page(tab, ClassCircleFragment.class);
        // Row 3 of the class page is a share this user has already liked, so a second like is
        // refused and the count stays 1.
        row(cls, 3).performClick();
        StudyCircleInfoAct liked = detail(tab);
        liked.findViewById(R.id.rb_like).performClick();
        waitFor("the refusal", () -> "你已经赞过了".equals(lastToast()));
        assertEquals("1", text(liked, R.id.rb_like));

        // deleted from its detail page, the share's stale row opens to a notice
        row(cls, 4).performClick();
        StudyCircleInfoAct own = awaitNext(tab, StudyCircleInfoAct.class);
        menu(own, R.id.delete);
        confirm();
        waitFor("the delete", own::isFinishing);
        assertNull(row("shares", "6001"));
        // The class list is not reloaded after the delete, so the same row still opens, and the
        // detail screen finishes with a notice.
        row(cls, 4).performClick();
        StudyCircleInfoAct stale = awaitNext(tab, StudyCircleInfoAct.class);
        waitFor("the notice", () -> stale.isFinishing() && lastToast().startsWith("该分享已被删除"));
    }
}
