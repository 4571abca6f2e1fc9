/*
 * Tests the local works screens with works saved to the contact table. The recording list shows
 * only recordings and k-songs, and a k-song plays with its score, can be renamed under the name
 * rules and can be deleted along with its file. The video list plays and shares a video, edit mode
 * deletes several works at once, and a share pick returns a recording as its result. A setup
 * method writes the three works and their files before each test, and the database it opens is
 * kept for counting rows.
 */
package com.raltevik.stumusic.me;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.LocalWork;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.ui.singing.SingingMusicListAct;
import com.raltevik.stumusic.ui.studycenter.local.LocalInfoAct;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.ui.studycircle.UploadAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocalWorksTest extends MeTestBase {
    /**
     * Opened in setup and kept open, so that the tests can count contact rows directly.
     */
    private SQLiteDatabase db;
    /**
     * The files behind the three seeded works, checked after deletes.
     */
    private File video, recording, song;

    /** Works saved as the singing screens save them: a recording, a k-song with its score, and a video. */
    @Before
    public void saveWorks() throws Exception {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        video = save("v.mp4");
        recording = save("r.wav");
        song = save("k.wav");
        // Type 1 is a video, 2 a recording and 3 a k-song, which also carries a score id, total
        // score and score name.
        db.execSQL("insert into contact (type,name,path,createtime) values('1',?,?,?)", new Object[]{"课堂视频", video.getPath(), "1700000000000"});
        db.execSQL(" insert into contact (type,name,path,createtime) values('2',?,?,?)", new Object[]{"练声", recording.getPath(), "1700136000000"});
        // The type is joined into the SQL as the literal '3', while every other value is bound as
        // a parameter.
        db.execSQL(" insert into contact (type,name,path,scoreId,totalScore,scoreName,createtime) values('" + 3 + "',?,?,?,?,?,?)",
                new Object[]{"小星星K歌", song.getPath(), "9001", "88", "小星星", "1700200000000"});
    }

    /**
     * Three bytes are enough for a file that only has to exist and be deleted.
     */
    private static File save(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    /** The local works, from SingingMusicListAct's menu. */
    private static ActivityController<LocalWorkAct> works() {
        // The menu is opened on the singing list, which needs its title extra.
        Activity list = Robolectric.buildActivity(SingingMusicListAct.class, new Intent(RuntimeEnvironment.getApplication(),
                SingingMusicListAct.class).putExtra("singing_music_title", "视唱")).setup().get();
        menu(list, R.id.btn_local_work);
        return open(list, LocalWorkAct.class);
    }

    /**
     * Reads the name column of row i by building that row's view.
     */
    private static String name(ListView lv, int i) {
        return text(lv.getAdapter().getView(i, null, lv), R.id.tv_text);
    }

    /**
     * Counts every contact row, including works the current list does not show.
     */
    private int count() {
        try (Cursor c = db.rawQuery("select count(*) from contact", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void worksListPlayRenameAndDelete() {
        ActivityController<LocalWorkAct> ctl = works();
        LocalWorkAct works = ctl.get();
        ListView lv = works.findViewById(R.id.lv_work);
        assertEquals("本地录音", text(works, R.id.tv_name));
        // The video is left out of the recording list, so two of the three works are shown.
        assertEquals(2, lv.getCount());
        // The k-song saved later comes first, ahead of the earlier recording.
        assertEquals("小星星K歌", name(lv, 0));
        assertEquals("2023-11-16", text(lv.getAdapter().getView(1, null, lv), R.id.tv_time));
        // the k-song plays with its score
        lv.performItemClick(null, 0, 0);
        LocalInfoAct info = next(works, LocalInfoAct.class);
        assertEquals("录音播放", text(info, R.id.tv_name));
        // The score name and total score from the k-song row are shown together as 小星星 88分.
        assertEquals("小星星 88分", text(info, R.id.tv_score_name) + " " + text(info, R.id.tv_score));
        // A duration of 65000 ms is 65 seconds, shown as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        info.findViewById(R.id.ib_pause).performClick();
        waitFor("playing", () -> "01:05".equals(text(info, R.id.tv_time)));
        // renamed: a name with a special character is refused
        menu(info, R.id.add);
        // A recording opened from the list has no share entry in its menu.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.pop_share).getVisibility());
        popup().getContentView().findViewById(R.id.pop_rename).performClick();
        EditText et = dialog().findViewById(R.id.et_name);
        // The slash counts as a special character, so this name is refused with a toast.
        et.setText("k/歌");
        dialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("不能输入特殊字符", lastToast());
        et.setText("我的K歌");
        dialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("我的K歌", text(info, R.id.tv_local_name));
        // The list shows the new name only after the screen resumes.
        ctl.pause().resume();
        assertEquals("我的K歌", name(lv, 0));
        // deleted with its file
        menu(info, R.id.add);
        popup().getContentView().findViewById(R.id.pop_delete).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        // Deleting removes the file as well as the row, and the player screen closes.
        assertFalse(song.exists());
        assertTrue(info.isFinishing());
        ctl.pause().resume();
        // After resuming, only the recording is left in the list.
        assertEquals(1, lv.getCount());
        assertEquals("练声", name(lv, 0));
        // the videos
        menu(works, R.id.local_type);
        // Switching the type to video lists the type 1 work.
        popup().getContentView().findViewById(R.id.pop_video).performClick();
        assertEquals("课堂视频", name(lv, 0));
        lv.performItemClick(null, 0, 0);
        LocalInfoAct player = next(works, LocalInfoAct.class);
        ShadowVideoView vv = Shadow.extract((VideoView) player.findViewById(R.id.vv_video));
        assertEquals(video.getPath(), vv.getVideoPath());
        // The video is set on the view and already started.
        assertEquals(ShadowVideoView.START, vv.getCurrentVideoState());
        // shared to the study circle's upload screen
        menu(player, R.id.add);
        popup().getContentView().findViewById(R.id.pop_share).performClick();
        Intent upload = shadowOf(player).getNextStartedActivity();
        assertEquals(UploadAct.class.getName(), upload.getComponent().getClassName());
        // Path and type are joined so one comparison checks both; type 1 is passed for a video.
        assertEquals(video.getPath() + " 1", upload.getStringExtra("path") + " " + upload.getIntExtra("type", 0));
    }

    @Test
    public void editModeDeletesSeveralWorks() {
        LocalWorkAct works = works().get();
        ListView lv = works.findViewById(R.id.lv_work);
        // Edit mode shows the bottom bar and a delete box on each row.
        menu(works, R.id.edit);
        assertEquals(View.VISIBLE, works.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_del).getVisibility());
        works.findViewById(R.id.bt_del).performClick();
        // Deleting with nothing checked is refused with a toast.
        assertEquals("请选择要删除的作品", lastToast());
        lv.performItemClick(null, 0, 0);
        // In edit mode a tap checks the row instead of opening the player.
        assertNull(shadowOf(works).getNextStartedActivity());
        assertTrue(((LocalWork) lv.getItemAtPosition(0)).isChecked());
        works.findViewById(R.id.bt_cancel).performClick();
        // Cancelling unchecks the rows that were checked.
        assertFalse(((LocalWork) lv.getItemAtPosition(0)).isChecked());
        menu(works, R.id.edit);
        works.findViewById(R.id.bt_all).performClick();
        works.findViewById(R.id.bt_del).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        // Selecting all deletes both listed works and their files; only the video row is left, so
        // the count is 1.
        assertFalse(song.exists() || recording.exists());
        assertEquals(1, count());
        assertEquals(View.VISIBLE, works.findViewById(R.id.tv_nodata).getVisibility());
        // With the list empty, the no-data view shows and the bottom bar hides.
        assertEquals(View.GONE, works.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void pickingForAShareReturnsARecording() {
        // With isShare set, the screen is used to pick a work to share, not to browse.
        LocalWorkAct works = Robolectric.buildActivity(LocalWorkAct.class, new Intent(RuntimeEnvironment.getApplication(),
                LocalWorkAct.class).putExtra("isShare", true)).setup().get();
        menu(works, R.id.local_type);
        // Sharing offers no video choice.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.pop_video).getVisibility());
        ((ListView) works.findViewById(R.id.lv_work)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(works).getResultCode());
        // Row 1 is the recording, since the k-song holds row 0, and it is returned under the key
        // work.
        assertEquals("练声", ((LocalWork) shadowOf(works).getResultIntent().getSerializableExtra("work")).getName());
        assertTrue(works.isFinishing());
    }
}
