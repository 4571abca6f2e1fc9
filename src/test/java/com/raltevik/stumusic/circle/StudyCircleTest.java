/*
 * Checks the study circle as a student reaches it from the tab: the nearby and class lists and the
 * class filter, and a share's detail for video, recording and photos. It also covers commenting
 * and liking, and the student's own shares with the new-comment badge and delete. Each test opens
 * the tab with circleTab and then waits on list ids or text, because loading is asynchronous.
 * Server rows are read, and at times changed, directly to check what the screens sent.
 */
package com.raltevik.stumusic.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.studycircle.ImageDetailsAct;
import com.raltevik.stumusic.ui.studycircle.MyShareAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleInfoAct;
import com.raltevik.stumusic.ui.studycircle.fragment.ClassCircleFragment;
import com.raltevik.stumusic.ui.studycircle.fragment.NearCircleFragment;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import static org.junit.Assert.*;

/** The study circle's jobs, as a student reaches them from TabAct's circle tab. */
public class StudyCircleTest extends CircleSteps {
    @Test
    public void nearbyAndClassSharesListFilteredByClass() {
        System.setProperty("baidu.location", FIX);
        TabAct tab = circleTab();
        View near = page(tab, NearCircleFragment.class), cls = page(tab, ClassCircleFragment.class);
        waitFor("the nearby circle", () -> !ids(near).isEmpty());
        // nearby: shares with a place, newest first, with the distance from the fix
        assertEquals(List.of("6006", "6002", "6001", "6004"), ids(near));
        // The distance is worked out from the fix set above and this share's place.
        assertEquals("距我2.16公里", ((TextView) row(near, 0).findViewById(R.id.tv_distance)).getText().toString());
        // class: shares of the student's class and school
        assertEquals(List.of("6006", "6007", "6003", "6002", "6001", "6005"), ids(cls));
        assertEquals("全部", text(tab, R.id.tv_class_circle));
        tab.findViewById(R.id.ll_class_circle).performClick();
        tab.findViewById(R.id.ll_class_circle).performClick();
        ListView classes = shadowOf(tab.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select_class_mechanism);
        // The popup lists 3 entries; position 2 is the school, which narrows the class list to
        // 6005 alone.
        assertEquals(3, classes.getCount());
        classes.performItemClick(null, 2, 0);
        assertEquals("星光音乐学校", text(tab, R.id.tv_class_circle));
        waitFor("the school's shares", () -> ids(cls).equals(List.of("6005")));
    }

    /**
     * Base URL of served files; detail screens play these paths as given, so expected paths are
     * built from it.
     */
    static final String FILES = "https://server.example/files/";

    @Test
    public void detailShowsPhotosVideoAndRecording() {
        TabAct tab = circleTab();
        View cls = page(tab, ClassCircleFragment.class);
        row(cls, 0).performClick();
        StudyCircleInfoAct video = detail(tab);
        assertEquals(FILES + "share1.mp4", shadowOf((VideoView) video.findViewById(R.id.vv_video)).getVideoPath());
        assertEquals("钢琴独奏视频", text(video, R.id.tv_share_introduction));

        // Registered before the recording opens, so its player knows the 2000 ms length that the
        // timer later shows as 00:02.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILES + "share1.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(cls, 1).performClick();
        StudyCircleInfoAct recording = detail(tab);
        assertEquals(View.GONE, recording.findViewById(R.id.rl_videoview).getVisibility());
        recording.findViewById(R.id.ib_pause).performClick();
        // The click starts playback, and the timer reaches the registered length.
        waitFor("the recording to play", () -> "00:02".equals(text(recording, R.id.tv_time)));

        row(cls, 3).performClick();
        StudyCircleInfoAct photos = awaitNext(tab, StudyCircleInfoAct.class);
        row(photos.findViewById(R.id.rv_images), 0).performClick();
        ImageDetailsAct image = awaitNext(photos, ImageDetailsAct.class);
        assertEquals("1/1", text(image, R.id.page_text));
        // Opened from a share, the viewer hides its toolbar, so it offers no delete unlike the
        // upload screen's viewer.
        assertEquals(View.GONE, image.findViewById(R.id.toobar).getVisibility());
        // each opening counts a view
        waitFor("the view counted", () -> "9".equals(row("shares", "6006").get("viewCount")));
    }

    @Test
    public void commentAndLikeChangeTheShare() {
        TabAct tab = circleTab();
        View cls = page(tab, ClassCircleFragment.class);
        row(cls, 2).performClick();
        StudyCircleInfoAct info = detail(tab);
        info.findViewById(R.id.btn_share).performClick();
        // An empty comment is refused with a toast.
        assertEquals("不能发表空的评论", lastToast());
        ((EditText) info.findViewById(R.id.et_comment)).setText("弹得真好");
        info.findViewById(R.id.btn_share).performClick();
        // The detail's list reaches 3 items once the new comment comes back.
        waitFor("the comment", () -> list(decor(info)).getAdapter().getItemCount() == 3);
        assertEquals("弹得真好", text(info, R.id.tv_comment));
        assertEquals("张小明", text(info, R.id.tv_comment_person));

        info.findViewById(R.id.rb_like).performClick();
        // The null check covers the moment the detail's list is not yet there.
        waitFor("the like", () -> list(decor(info)) != null && "张小明觉得很赞".equals(text(info, R.id.tv_pepole)));
        assertEquals("1", text(info, R.id.rb_like));
        back(info, tab);
        // The like shows on the list row as soon as the detail closes, while the comment count
        // needs a refresh.
        assertEquals("点赞:1", ((TextView) row(cls, 2).findViewById(R.id.tv_like)).getText().toString());
        // the comment counts once the list is refreshed
        find(cls, BaseRefreshView.class).onRefresh();
        waitFor("the counts", () -> "评论:1".equals(((TextView) row(cls, 2).findViewById(R.id.tv_comment)).getText().toString()));

        // one's own share takes no like
        row(cls, 4).performClick();
        StudyCircleInfoAct own = detail(tab);
        own.findViewById(R.id.rb_like).performClick();
        assertEquals("不能点赞自己分享的", lastToast());
        // Still exactly one like for 6001: the refused tap on one's own share added none.
        assertEquals(1, rows("shareLikes").stream().filter(l -> "6001".equals(l.get("shareId"))).count());
    }

    @Test
    public void mySharesListOpenAndDelete() {
        TabAct tab = circleTab();
        // The badge counts unread comments on the student's shares and shows before anything is
        // opened.
        waitFor("the new comments", () -> "2条新评论".equals(text(tab, R.id.tv_new_comment)));
        tab.findViewById(R.id.fl_new_comment).performClick();
        MyShareAct mine = awaitNext(tab, MyShareAct.class);
        waitFor("my shares", () -> ids(decor(mine)).equals(List.of("6001")));
        assertEquals("2", ((TextView) row(decor(mine), 0).findViewById(R.id.tv_new_comment)).getText().toString());
        row(decor(mine), 0).performClick();
        StudyCircleInfoAct info = awaitNext(mine, StudyCircleInfoAct.class);
        waitFor("the comments", () -> list(decor(info)).getAdapter().getItemCount() == 4);
        back(info, mine);
        // read, the comments are no longer new
        tab.mp_main.setCurrentItem(0);
        tab.mp_main.setCurrentItem(2);
        waitFor("no new comments", () -> tab.findViewById(R.id.fl_new_comment).getVisibility() == View.GONE);

        row(decor(mine), 0).findViewById(R.id.ib_share_delete).performClick();
        confirm();
        waitFor("the delete", () -> ids(decor(mine)).isEmpty());
        // The delete removes the server row itself, so looking it up gives null.
        assertNull(row("shares", "6001"));
    }
}
