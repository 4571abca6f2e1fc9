/*
 * Tests the vocal accompaniment screens reached from the home tab's two singing buttons. Class
 * lists and an unpaid privilege purchase come first, then a class's piece list and search, and the
 * VIP prompt a non-member gets. For members, SingingInfoAct records along with the accompaniment:
 * saving pauses it and stores the WAV in the contact table of local works. Speed and mode changes
 * pause the take, and a take over the record-size limit is refused and deleted. The last test
 * opens screens without their extras. Players are found through SingingBase.player by the
 * accompaniment URL.
 */
package com.raltevik.stumusic.singing;

import android.app.Dialog;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.db.DatabaseHelper;
import com.raltevik.stumusic.ui.ksong.KSongAct;
import com.raltevik.stumusic.ui.me.VipRechargeAct;
import com.raltevik.stumusic.ui.singing.SingingClassListAct;
import com.raltevik.stumusic.ui.singing.SingingInfoAct;
import com.raltevik.stumusic.ui.singing.SingingMusicListAct;
import com.raltevik.stumusic.ui.studycenter.local.LocalWorkAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.recorder.AudioRecorder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SingingTest extends SingingBase {
    /**
     * The piece's accompaniment URLs at normal and slow speed; player() matches them exactly.
     */
    private static final String NORMAL = "https://server.example/files/molihua.mp3", SLOW = "https://server.example/files/molihua_slow.mp3";

    private SingingMusicListAct pieces(TabAct tab) {
        return open(classes(tab, R.id.btn_singing), R.id.bfv_singing, 0, SingingMusicListAct.class);
    }

    /** 茉莉花, for a member, in the audio mode, with the recording running. */
    private SingingInfoAct singAlong() {
        // Membership is set before the piece opens, so SingingInfoAct skips the VIP prompt that
        // aPieceOffersVipToANonMember gets.
        row("students", "1001").put("member", true);
        SingingInfoAct info = open(pieces(login()), R.id.bfv_recycle, 0, SingingInfoAct.class);
        // Audio mode first, then start; settle lets the recording and the accompaniment begin.
        info.findViewById(R.id.btn_singing_record).performClick();
        info.findViewById(R.id.btn_singing_start).performClick();
        settle();
        return info;
    }

    private static String item(RecyclerView list, int row, int id) {
        // Reads a view in the row-th child the list currently shows.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void bothButtonsListTheirClassesAndThePrivilegeStaysUnpaid() {
        TabAct tab = login();
        SingingClassListAct vocal = classes(tab, R.id.btn_singing);
        assertEquals("声乐伴奏", text(vocal, R.id.tv_name));
        // The vocal button's list holds two classes.
        assertEquals(2, rows(vocal, R.id.bfv_singing, 2).getAdapter().getItemCount());
        // The privilege text, with the student's name, arrives asynchronously.
        waitFor("privilege", () -> text(vocal, R.id.tv_singing_text).equals("尊敬的张小明,您还没开通声乐特权"));
        vocal.findViewById(R.id.btn_singing_pay).performClick();
        // The privilege costs ￥98.00, and the dialog's text mentions 12.
        assertEquals("￥98.00", dialogText(R.id.tv_dialog_money));
        assertTrue(dialogText(R.id.tv_singing_pay).contains("12"));
        dialog(R.id.btn_pay_by_alipay);
        settle();
        // After the Alipay attempt the text is unchanged, so no privilege was granted.
        assertEquals("尊敬的张小明,您还没开通声乐特权", text(vocal, R.id.tv_singing_text));
        // The same tab is reused; classes() first returns its pager to the first page.
        SingingClassListAct child = classes(tab, R.id.btn_child_singing);
        assertEquals("儿童歌唱", text(child, R.id.tv_name));
        assertEquals(1, rows(child, R.id.bfv_singing, 1).getAdapter().getItemCount());
    }

    @Test
    public void aClassListsItsPiecesFindsThemByNameAndLeadsToLocalWorks() {
        SingingMusicListAct list = pieces(login());
        assertEquals("美声入门", text(list, R.id.tv_name));
        RecyclerView rows = rows(list, R.id.bfv_recycle, 2);
        assertEquals("茉莉花", item(rows, 0, R.id.tv_singing_music));
        ((EditText) list.findViewById(R.id.ed_singing_music_search)).setText("送");
        list.findViewById(R.id.btn_ib_singing_search).performClick();
        // The count is waited for first, then settle lays out the new row before it is read.
        waitFor("search", () -> rows.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("送别", item(rows, 0, R.id.tv_singing_music));
        menu(list, R.id.btn_local_work);
        assertEquals(LocalWorkAct.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPieceOffersVipToANonMember() {
        SingingInfoAct info = open(pieces(login()), R.id.bfv_recycle, 0, SingingInfoAct.class);
        // A non-member opening a piece gets this prompt; confirming starts the VIP page and
        // finishes this screen.
        assertEquals("您还不是会员,无法使用此功能。是否去购买会员", dialogText(R.id.tv_dialog_msg));
        dialog(R.id.btn_sure);
        assertEquals(VipRechargeAct.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aRecordingAlongWithThePieceIsSavedToLocalWorks() throws Exception {
        // 330 Hz gives the take real samples.
        tone.hz = 330;
        SingingInfoAct info = singAlong();
        waitFor("the accompaniment", () -> player(NORMAL) != null && player(NORMAL).getState() == State.STARTED);
        assertEquals("暂停", text(info, R.id.btn_singing_start));
        info.findViewById(R.id.btn_singing_save).performClick();
        // Saving pauses the accompaniment before its confirmation dialog.
        assertEquals(State.PAUSED, player(NORMAL).getState());
        dialog(R.id.btn_sure);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText(" ");
        name.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入名称", lastToast());
        ((EditText) name.findViewById(R.id.et_name)).setText("茉莉花跟唱");
        name.findViewById(R.id.btn_sure).performClick();
        assertEquals("录音已保存到本地作品中", lastToast());
        assertTrue(info.isFinishing());
        Cursor c = new DatabaseHelper(info).getReadableDatabase().rawQuery("select type, path from contact where name = ?", new String[]{"茉莉花跟唱"});
        assertTrue(c.moveToFirst());
        // Sing-along takes are saved with type 2, while k-song takes get type 3.
        assertEquals(2, c.getInt(0));
        File wav = new File(c.getString(1));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(wav)) {
            in.read(head);
        }
        // The first four bytes of a WAV file are RIFF, and more than 10000 bytes means samples
        // were written.
        assertEquals("RIFF", new String(head));
        assertTrue(wav.length() > 10000);
    }

    @Test
    public void speedAndModeChangesPauseTheRecordingAndATooLargeOneIsRefused() {
        // a limit below the take's size (the app's start stores 20 MB)
        ((MyApp) RuntimeEnvironment.getApplication()).setRecordTime(1000);
        SingingInfoAct info = singAlong();
        // Changing the speed pauses the take, and the start button turns to 继续 until the slow
        // accompaniment is prepared.
        info.findViewById(R.id.rb_slowly).performClick();
        assertEquals("继续", text(info, R.id.btn_singing_start));
        waitFor("the slow accompaniment", () -> player(SLOW) != null && player(SLOW).isPrepared());
        info.findViewById(R.id.btn_singing_start).performClick();
        assertEquals("切换视频", text(info, R.id.btn_select));
        // Switching to video pauses again; the VideoView, first child of cp_view, is given the
        // piece's mp4, read through its mUri field.
        info.findViewById(R.id.btn_select).performClick();
        assertEquals("继续", text(info, R.id.btn_singing_start));
        VideoView video = (VideoView) ((ViewGroup) info.findViewById(R.id.cp_view)).getChildAt(0);
        assertEquals("https://server.example/files/molihua.mp4", String.valueOf((Object) ReflectionHelpers.getField(video, "mUri")));
        info.findViewById(R.id.btn_singing_save).performClick();
        dialog(R.id.btn_sure);
        // 1000 is under one megabyte, while 20 * 1024 * 1024 is stored for 20 MB, so the toast's
        // limit reads 0M.
        assertEquals("录音大于0M，建议重新录音", lastToast());
        File wav = new File(((AudioRecorder) ReflectionHelpers.getField(info, "recorder")).getWavPath());
        // A refused take's file is removed.
        assertFalse(wav.exists());
        // a second take on the same screen is recorded and saved
        ((MyApp) RuntimeEnvironment.getApplication()).setRecordTime(20 * 1024 * 1024);
        info.findViewById(R.id.btn_singing_start).performClick();
        assertEquals("暂停", text(info, R.id.btn_singing_start));
        waitFor("recording again", () -> wav.length() > 10000);
        info.findViewById(R.id.btn_singing_save).performClick();
        dialog(R.id.btn_sure);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("重录");
        name.findViewById(R.id.btn_sure).performClick();
        assertEquals("录音已保存到本地作品中", lastToast());
        Cursor c = new DatabaseHelper(info).getReadableDatabase().rawQuery("select path from contact where name = ?", new String[]{"重录"});
        assertTrue(c.moveToFirst());
        // The second take is saved under the path the refused one had.
        assertEquals(wav.getPath(), c.getString(0));
    }

    @Test
    public void aRefusedTakeCanBeDiscardedAndTheScreenLeft() {
        ((MyApp) RuntimeEnvironment.getApplication()).setRecordTime(1000);
        // With the same 1000 limit, the save below is refused.
        SingingInfoAct info = singAlong();
        info.findViewById(R.id.btn_singing_save).performClick();
        dialog(R.id.btn_sure);
        assertEquals("录音大于0M，建议重新录音", lastToast());
        // With a refused take, the back key asks whether to give up the recording; confirming
        // finishes the screen.
        info.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("是否放弃本次录音", dialogText(R.id.tv_dialog_msg));
        dialog(R.id.btn_sure);
        assertTrue(info.isFinishing());
    }

    @Test
    public void screensOpenedWithoutTheirExtrasSayItAndCloseWithoutCrashing() {
        login();
        // Without extras, SingingInfoAct toasts the bundle error and finishes, and the whole
        // pause, stop and destroy sequence must run without throwing.
        SingingInfoAct info = Robolectric.buildActivity(SingingInfoAct.class).setup().pause().stop().destroy().get();
        assertTrue(info.isFinishing());
        assertEquals(info.getString(R.string.act_bundle_error), lastToast());
        // KSongAct without a scoreid toasts 网络错误, still leaves through the back dialog, and can be
        // destroyed.
        KSongAct ksong = Robolectric.buildActivity(KSongAct.class).setup().get();
        assertEquals("网络错误", lastToast());
        ksong.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        dialog(R.id.btn_sure);
        assertTrue(ksong.isFinishing());
        Robolectric.buildActivity(KSongAct.class).setup().pause().stop().destroy();
    }
}
