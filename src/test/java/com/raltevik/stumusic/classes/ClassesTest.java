package com.raltevik.stumusic.classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.VideoView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MyClass;
import com.raltevik.stumusic.ui.myclass.CMVideoInfoAct;
import com.raltevik.stumusic.ui.myclass.CMVideoListAct;
import com.raltevik.stumusic.ui.myclass.MyClassInfoAct;
import com.raltevik.stumusic.ui.myclass.StudentInfoAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class tab's screens: a class and its students, tutorials, class hours, quitting, institutions, joining, flowers. */
public class ClassesTest extends AppTestBase {

    @Test
    public void aClassOpensWithItsHeaderAndStudents() {
        MyClassInfoAct act = openClass(login(), "3001", MyClassInfoAct.class);
        assertEquals("钢琴一班", text(act, R.id.tv_my_class_info_name));
        assertEquals("教师：陈老师", text(act, R.id.tv_my_class_info_teacher));
        assertEquals("专业：钢琴", text(act, R.id.tv_my_class_info_profession));
        assertEquals("班号：C3001", text(act, R.id.tv_my_class_info_num));
        BaseRefreshView<?> students = list(act, R.id.bfv_recycle);
        waitFor("students", () -> students.getDataList().size() == 2);
        assertEquals("李小红", text(row(students, 1), R.id.tv_my_class_info_student_name));
        row(students, 1).performClick();
        StudentInfoAct info = awaitNext(act, StudentInfoAct.class);
        assertEquals("李小红", text(info, R.id.tv_student_name));
        waitFor("detail", () -> "声乐三级".equals(text(info, R.id.tv_student_profession)));
        assertEquals("男", text(info, R.id.tv_student_sex));
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_chat).getVisibility());
    }

    @Test
    public void aTutorialPlaysWithItsImageAndCountsTheView() {
        MyClassInfoAct act = openClass(login(), "3001", MyClassInfoAct.class);
        act.findViewById(R.id.iv_class_more).performClick();
        act.findViewById(R.id.iv_class_tutorial).performClick();
        CMVideoListAct videos = awaitNext(act, CMVideoListAct.class);
        BaseRefreshView<?> list = list(videos, R.id.bfv_recycle);
        waitFor("tutorials", () -> list.getDataList().size() == 2);
        assertEquals("《小星星》变奏示范", text(row(list, 0), R.id.tv_video_title));
        assertEquals("浏览量：5", text(row(list, 0), R.id.tv_video_playing));
        row(list, 0).performClick();
        CMVideoInfoAct info = awaitNext(videos, CMVideoInfoAct.class);
        VideoView video = (VideoView) info.findViewById(R.id.vv_video);
        assertEquals("https://server.example/files/tutorial1.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        ImageView sheet = (ImageView) info.findViewById(R.id.iv_sheet_music);
        waitFor("sheet image", () -> sheet.getDrawable() instanceof BitmapDrawable);
        // the JPEG's own size: its bytes came through intact
        Bitmap bmp = ((BitmapDrawable) sheet.getDrawable()).getBitmap();
        assertEquals(64, bmp.getWidth());
        assertEquals(48, bmp.getHeight());
        waitFor("view counted", () -> Integer.valueOf(6).equals(row("classVideos", "3301").get("browseCount")));
        // back hands the counted item to the list
        info.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(info.isFinishing());
        shadowOf(videos).receiveResult(shadowOf(videos).getNextStartedActivityForResult().intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("浏览量：6", text(row(list, 0), R.id.tv_video_playing));
    }

    // ---- helpers

    /** Opens the class of the class tab's list with that id (the row the user taps). */
    static <T extends Activity> T openClass(TabAct tab, String classesId, Class<T> screen) {
        tab.findViewById(R.id.rb_class).performClick();
        BaseRefreshView<?> classes = list(tab, R.id.bfv_class);
        waitFor("class list", () -> classes.getDataList().size() > 0);
        List<?> data = classes.getDataList();
        for (int i = 0; i < data.size(); i++) {
            if (classesId.equals(((MyClass) data.get(i)).getClassesId())) {
                row(classes, i).performClick();
                return awaitNext(tab, screen);
            }
        }
        throw new AssertionError("class " + classesId + " not listed");
    }

    static BaseRefreshView<?> list(Activity act, int id) {
        return (BaseRefreshView<?>) act.findViewById(id);
    }

    /** The row view at a position, laid out as the screen would show it. */
    static View row(BaseRefreshView<?> list, int position) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
        RecyclerView rv = (RecyclerView) swipe.getChildAt(swipe.getChildCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
