/*
 * Drives the upload screen from start to finish for each share kind: photos, a video and a local
 * recording. Each test first seeds device media or a recording and registers the metadata and
 * player info its screens read, then picks and previews the item and posts it. It then checks the
 * newest server row and the refreshed circle list. post and newest are shared steps: post fills
 * the remark, taps the add menu and waits for the success toast, and newest then reads the row
 * just written.
 */
package com.raltevik.stumusic.circle;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import backend.Backend;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.studycircle.ImageDetailsAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleAct;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.ui.studycircle.UploadAct;
import com.raltevik.stumusic.ui.studycircle.UploadVideoPreviewAct;
import com.raltevik.stumusic.view.playrecording.DailyRecordingView;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Posting a share: from the circle's upload menu, with media picked on the device. */
public class PostShareTest extends CircleSteps {
    /**
     * The screen must be finishing once the success toast shows; callers pick media first and, for
     * class posts, check a class.
     */
    static void post(UploadAct upload, String remark) {
        ((EditText) upload.findViewById(R.id.et_remark)).setText(remark);
        menu(upload, R.id.add);
        waitFor("the post", () -> "上传成功".equals(lastToast()));
        assertTrue(upload.isFinishing());
    }

    /**
     * Takes the last row as the share just posted; with no rows, get(-1) throws.
     */
    static Map<String, Object> newest() {
        List<Map<String, Object>> shares = rows("shares");
        return shares.get(shares.size() - 1);
    }

    @Test
    public void photosArePickedViewedOneDeletedAndPostedToAClass() throws IOException {
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo1.png", "a.png", 1);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo2.png", "b.png", 2);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "head1.png", "c.png", 3);
        StudyCircleAct circle = circle();
        UploadAct upload = upload(circle, R.id.pop_upload_photos);
        upload.findViewById(R.id.btn_pick).performClick();
        // the camera tile, then the newest photos first
        pick(upload, 1, 2, 3);
        RecyclerView photos = list(upload.findViewById(R.id.rv_photos));
        // The 3 picked photos plus one more item give 4; after the delete below, 3 remain, that is
        // 2 photos plus that item.
        assertEquals(4, photos.getAdapter().getItemCount());

        tap(photos, 1);
        ImageDetailsAct full = awaitNext(upload, ImageDetailsAct.class);
        // Adapter position 1 opens as page 2 of 3; deleting that photo leaves two, so the page
        // reads 2/2.
        assertEquals("2/3", text(full, R.id.page_text));
        menu(full, R.id.delete);
        confirm();
        assertEquals("2/2", text(full, R.id.page_text));
        back(full, upload);
        assertEquals(3, list(upload.findViewById(R.id.rv_photos)).getAdapter().getItemCount());

        menu(upload, R.id.add);
        // A blank remark is refused by a toast before the post goes anywhere.
        assertEquals("分享说明不能为空", lastToast());
        // The classesId 3001 asserted below follows from checking the first class here.
        checkClass(upload, 0);
        post(upload, "周末练琴");
        Map<String, Object> share = newest();
        assertEquals("周末练琴", share.get("remark"));
        assertEquals("3001", share.get("classesId"));
        // The comma-separated urls hold one entry per remaining photo: 2 after the delete.
        assertEquals(2, String.valueOf(share.get("urls")).split(",").length);

        // Index 1 is used for the class page and index 0 for the nearby one; the new share must
        // top the list after a refresh.
        View cls = circle.getSupportFragmentManager().getFragments().get(1).getView();
        find(cls, BaseRefreshView.class).onRefresh();
        waitFor("the new share", () -> ids(cls).get(0).equals(share.get("id")));
    }

    @Test
    public void videoIsPickedPreviewedAndPostedNearby() throws IOException {
        System.setProperty("baidu.location", FIX);
        String video = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "share1.mp4", "v.mp4", 1);
        // what the device's decoder reads from the video: 3 s of 64x48, its middle frame the thumbnail
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // The frame time is in microseconds: half of 3000 ms is 1500 ms, which is 1,500,000 µs.
        ShadowMediaMetadataRetriever.addFrame(video, 1500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        StudyCircleAct circle = circle();
        UploadAct upload = upload(circle, R.id.pop_upload_video);
        upload.findViewById(R.id.btn_pick).performClick();
        pick(upload, 0);
        // The 3000 ms duration is shown as minutes and seconds: 00:03.
        assertEquals("00:03", text(upload, R.id.tv_video_length));
        upload.findViewById(R.id.iv_video_preview).performClick();
        UploadVideoPreviewAct preview = awaitNext(upload, UploadVideoPreviewAct.class);
        // The preview plays the picked file's own path from the store row.
        assertEquals(video, shadowOf((VideoView) preview.findViewById(R.id.vv_video)).getVideoPath());

        upload.findViewById(R.id.cb_share_nearby).performClick();
        post(upload, "新曲子");
        Map<String, Object> share = newest();
        // shareType 3 here and 2 in the recording test tell the two kinds apart.
        assertEquals(3, share.get("shareType"));
        assertNotNull(share.get("previewImage"));
        View near = circle.getSupportFragmentManager().getFragments().get(0).getView();
        find(near, BaseRefreshView.class).onRefresh();
        waitFor("the new share", () -> ids(near).get(0).equals(share.get("id")));
        // the video the share plays is the one picked
        assertArrayEquals(Files.readAllBytes(Paths.get(video)), download(String.valueOf(share.get("filePath"))));
    }

    @Test
    public void recordingIsPickedPreviewedAndPostedToAClass() throws IOException {
        File wav = new File(app.getFilesDir(), "r.wav");
        // Copies a fixture into the app's files, so the upload reads a real file and the final
        // byte check has a source.
        Files.copy(Paths.get("stubs/server/files/share1.wav"), wav.toPath());
        ShadowMediaMetadataRetriever.addMetadata(wav.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The length is registered with the metadata retriever and the player separately, since
        // each is its own shadow; 2000 ms reads 00:02.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        localRecording("练声", wav.getPath());
        StudyCircleAct circle = circle();
        UploadAct upload = upload(circle, R.id.pop_upload_recording);
        upload.findViewById(R.id.btn_pick).performClick();
        LocalWorkAct works = awaitNext(upload, LocalWorkAct.class);
        ListView rows = works.findViewById(R.id.lv_work);
        // Builds row 0's view and clicks it as a tap would, which picks that recording.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        result(works, upload);
        assertEquals("00:02", text(upload, R.id.tv_recording_length));
        upload.findViewById(R.id.rl_recording_preview).performClick();
        UploadVideoPreviewAct preview = awaitNext(upload, UploadVideoPreviewAct.class);
        waitFor("the recording to play", () -> "00:02".equals(text(preview, R.id.tv_time)));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_daily_recording).getVisibility());
        // The player is kept in a private field, so it is reached by reflection to read its
        // shadow's state.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(((DailyRecordingView) preview.findViewById(R.id.prv_recording)).player, "mediaPlayer"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        preview.findViewById(R.id.ib_pause).performClick();
        // The pause button turns STARTED into PAUSED.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        checkClass(upload, 0);
        post(upload, "练声录音二");
        Map<String, Object> share = newest();
        assertEquals(2, share.get("shareType"));
        View cls = circle.getSupportFragmentManager().getFragments().get(1).getView();
        find(cls, BaseRefreshView.class).onRefresh();
        waitFor("the new share", () -> ids(cls).get(0).equals(share.get("id")));
        // The downloaded file must match the local wav byte for byte.
        assertArrayEquals(Files.readAllBytes(wav.toPath()), download(String.valueOf(share.get("filePath"))));
    }

    /** A file the stand-in serves, by its URL. */
    static byte[] download(String url) {
        // The URL's last path segment is the store's key; with no '/' lastIndexOf gives -1, so the
        // whole string is used.
        return Backend.store().file(url.substring(url.lastIndexOf('/') + 1));
    }
}
