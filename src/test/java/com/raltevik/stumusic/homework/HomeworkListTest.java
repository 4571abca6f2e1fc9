/*
 * Tests how homework is listed and reached. The undone, completed and graded pages of the homework
 * screen show their seeded rows, an expired homework refuses to open, and the class picker in the
 * toolbar narrows every page to one class. Messages on the messages tab lead to the homework or
 * course screen of their class. Two helpers support this: one taps a message by its type, the
 * other reads the picker from the toolbar.
 */
package com.raltevik.stumusic.homework;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.fragment.MsgFragment;
import com.raltevik.stumusic.ui.me.MyCourseAct;
import com.raltevik.stumusic.ui.me.fragment.ToSignInFragment;
import com.raltevik.stumusic.ui.myclass.MeHomeworkAct;
import com.raltevik.stumusic.ui.myclass.fragment.CompletedCourseFragment;
import com.raltevik.stumusic.ui.myclass.fragment.GradedCourseFragment;
import com.raltevik.stumusic.ui.myclass.fragment.UndoneCourseFragment;
import com.raltevik.stumusic.ui.tab.TabAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkListTest extends HomeworkTestBase {

    @Test
    public void homeworkListsByTabAndByClass() {
        MeHomeworkAct act = openFromClassTab(R.id.btn_to_be_completed_homework, MeHomeworkAct.class);
        UndoneCourseFragment undone = page(act, UndoneCourseFragment.class);
        CompletedCourseFragment completed = page(act, CompletedCourseFragment.class);
        GradedCourseFragment graded = page(act, GradedCourseFragment.class);
        assertEquals(Arrays.asList("《致爱丽丝》前16小节", "练习《小星星》变奏", "乐理作业：音程"), rowTexts(undone, R.id.tv_title));
        // The third undone homework is past its deadline, so its time column shows 禁止提交 instead of
        // a time.
        assertEquals("禁止提交", rowTexts(undone, R.id.tv_time).get(2));
        assertEquals(Collections.singletonList("C大调音阶练习"), rowTexts(completed, R.id.tv_title));
        assertEquals(Collections.singletonList("批改时间:2024-05-06 10:00:00"), rowTexts(graded, R.id.tv_time));

        // an expired homework does not open
        tapRow(undone, 2);
        // The refusal arrives as a toast, and no detail screen is opened.
        assertEquals("已过期，无法再提交了", lastToast());

        // the class picker in the toolbar: 全部, 钢琴一班, 星光音乐学校
        TextView className = className(act);
        className.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView classes = (ListView) popup.getContentView().findViewById(R.id.lv_select_class_mechanism);
        // Position 2, passed as both position and id, is the third entry in the picker: 星光音乐学校.
        classes.performItemClick(null, 2, 2);
        assertEquals("星光音乐学校", className.getText().toString());
        // The lists reload after the class changes, so the test polls the adapter count rather
        // than reading it at once.
        waitFor("class list", () -> undone.lv_show.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("乐理作业：音程"), rowTexts(undone, R.id.tv_title));
        // The completed page is filtered too: this class has no completed homework.
        waitFor("no completed homework", () -> completed.lv_show.getAdapter().getCount() == 0);
    }

    @Test
    public void homeworkAndCourseMessagesOpenTheirClass() {
        TabAct tab = login();
        // Page 3 of the main pager is the messages fragment, read from the same index of the tab's
        // fragment list.
        tab.mp_main.setCurrentItem(3);
        MsgFragment msgs = (MsgFragment) tab.fragments.get(3);
        waitFor("messages", () -> msgs.msgList.size() > 0);
        // "已批改" message of 钢琴一班: the graded tab of that class
        openMessage(msgs, "3");
        // A message of type 3 opens the homework screen rather than the course screen.
        MeHomeworkAct homework = awaitNext(tab, MeHomeworkAct.class);
        GradedCourseFragment graded = page(homework, GradedCourseFragment.class);
        assertEquals(Collections.singletonList("《小步舞曲》演奏视频"), rowTexts(graded, R.id.tv_title));
        // Index 2 of the pager is the graded page, so the message chooses both the page and the
        // class.
        assertEquals(2, ((ViewPager) homework.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("钢琴一班", className(homework).getText().toString());
        // lesson message of 钢琴一班: that class's lessons
        openMessage(msgs, "6");
        MyCourseAct course = awaitNext(tab, MyCourseAct.class);
        assertEquals(Collections.singletonList("钢琴小组课"), rowTexts(page(course, ToSignInFragment.class), R.id.tv_class));
        assertEquals("钢琴一班", className(course).getText().toString());
    }

    /**
     * Taps the first message whose type equals the given one. When no message matches, it returns
     * without tapping, and the wait that follows fails.
     */
    private static void openMessage(MsgFragment msgs, String type) {
        for (int i = 0; i < msgs.msgList.size(); i++) {
            if (type.equals(msgs.msgList.get(i).getType())) {
                msgs.lv_show.performItemClick(null, i, i);
                return;
            }
        }
    }

    /** The class picker that the screen puts in its toolbar. */
    private static TextView className(Activity act) {
        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toobar);
        // Relies on the picker being the toolbar's last child, so adding a view after it would
        // break this lookup.
        return (TextView) toolbar.getChildAt(toolbar.getChildCount() - 1);
    }
}
