/*
 * Robolectric tests for the ranking screen and daily practice. Each test logs in, opens a screen
 * from the tab screen and polls with waitFor until the asynchronous loads have filled its views.
 * Some tests change the student row in the store before logging in. The daily test chains three
 * practice screens, each started by the one before, and then checks the answers and the score in
 * the store as well as the totals shown back on the daily screen.
 */
package com.raltevik.stumusic.study;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.me.SelectPorfessionAct;
import com.raltevik.stumusic.ui.studycenter.XuebaAct;
import com.raltevik.stumusic.ui.studycenter.daily.DailyAct;
import com.raltevik.stumusic.ui.studycenter.daily.ExamAct;
import com.raltevik.stumusic.ui.studycenter.daily.ExercisesDailyAct;
import com.raltevik.stumusic.ui.tab.TabAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ranking and daily practice. */
public class StudyCentreTest extends StudyTestBase {

    @Test
    public void rankingListsStudentsByBeansAndTheOwnRank() {
        TabAct tab = login();
        tab.findViewById(R.id.btn_straight_student).performClick();
        XuebaAct ranking = awaitNext(tab, XuebaAct.class);
        ListView list = (ListView) ranking.findViewById(R.id.lv_show);
        // Four students are ranked, and the logged-in student is second.
        waitFor("ranking", () -> list.getAdapter().getCount() == 4);
        waitFor("own rank", () -> "NO.2".equals(text(ranking, R.id.tv_me_num)));
        assertEquals("120", text(ranking, R.id.tv_me_bean));
        // The top row shows its name in its own view, tv_first_name; the second row uses tv_num
        // and tv_name and carries the 学霸 label.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_first_name);
        assertEquals("赵小雨", first.getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("No.2", ((TextView) second.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("张小明", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("学霸", ((TextView) second.findViewById(R.id.tv_xueba)).getText().toString());
    }

    @Test
    public void aStudentWithoutBeansHasNoRank() {
        // The score is stored as a string; "0" leaves the student unranked while still showing the
        // bean count.
        row("students", "1001").put("score", "0");
        TabAct tab = login();
        tab.findViewById(R.id.btn_straight_student).performClick();
        XuebaAct ranking = awaitNext(tab, XuebaAct.class);
        waitFor("ranking", () -> ((ListView) ranking.findViewById(R.id.lv_show)).getAdapter().getCount() == 4);
        assertEquals("暂无排名", text(ranking, R.id.tv_me_num));
        assertEquals("0", text(ranking, R.id.tv_me_bean));
    }

    @Test
    public void dailyPracticeCountsTodaysAnswers() {
        TabAct tab = login();
        // The score is read before practising, so the one-bean award can be checked afterwards.
        String beans = (String) row("students", "1001").get("score");
        ((Toolbar) tab.findViewById(R.id.toobar)).getMenu().performIdentifierAction(R.id.exam, 0);
        ExamAct exam = awaitNext(tab, ExamAct.class);
        // No answers yet, so the total reads 0题.
        waitFor("answer totals", () -> "0题".equals(text(exam, R.id.tv_num)));
        exam.findViewById(R.id.btn_daily).performClick();
        DailyAct daily = awaitNext(exam, DailyAct.class);
        // The prompt says three questions a day, and none has been done today.
        waitFor("today's result", () -> text(daily, R.id.tv_prompt).startsWith("每天练习 3 题"));
        assertEquals("0", text(daily, R.id.tv_topic));
        // Tapping the prompt and confirming opens the major selection, which lists one major.
        daily.findViewById(R.id.tv_prompt).performClick();
        sure();
        SelectPorfessionAct majors = awaitNext(daily, SelectPorfessionAct.class);
        assertEquals(1, ((ListView) majors.findViewById(R.id.lv_major)).getCount());
        // The daily screen is still alive under the major screen, so its start button can be
        // pressed directly.
        daily.findViewById(R.id.btn_start).performClick();
        Activity from = daily;
        // option a: right for the first question, wrong for the other two
        for (int i = 1; i <= 3; i++) {
            // Each question screen is started by the previous one, the first by the daily screen.
            ExercisesDailyAct ex = awaitNext(from, ExercisesDailyAct.class);
            assertEquals("每日练习(" + i + "/3)", text(ex, R.id.tv_name));
            waitFor("question " + i, () -> !text(ex, R.id.tv_topic).isEmpty());
            // Only the first question also checks that submitting with no option chosen is
            // refused.
            if (i == 1) {
                ex.findViewById(R.id.btn_daily_sub).performClick();
                assertEquals("请选择选项", lastToast());
            }
            ex.findViewById(R.id.ll_daily_a).performClick();
            ex.findViewById(R.id.btn_daily_sub).performClick();
            waitFor("verdict " + i, () -> ex.findViewById(R.id.ll_answer).getVisibility() == View.VISIBLE);
            // A is right only for question 1; the wrong answers name D and B as correct.
            assertEquals(i == 1 ? "回答正确" : "回答错误，正确答案：" + (i == 2 ? "D" : "B"), text(ex, R.id.tv_answer));
            // After a verdict the submit button is relabelled, and pressing it again moves on, or
            // finishes after the third question.
            assertEquals(i == 3 ? "完成" : "下一题", text(ex, R.id.btn_daily_sub));
            ex.findViewById(R.id.btn_daily_sub).performClick();
            from = ex;
        }
        assertTrue(from.isFinishing());
        // All three answers are stored, and the single right answer earned one bean.
        assertEquals(3, rows("dailyAnswers").size());
        assertEquals(String.valueOf(Integer.parseInt(beans) + 1), row("students", "1001").get("score"));
        back(daily);
        // Back on the daily screen the day is over: start is hidden, and the totals show 3
        // questions, 1 right, 2 wrong and 1 bean.
        waitFor("day's end", () -> "练习结束".equals(text(daily, R.id.tv_daily_title)));
        assertEquals(View.GONE, daily.findViewById(R.id.btn_start).getVisibility());
        assertEquals("3", text(daily, R.id.tv_topic));
        assertEquals("1", text(daily, R.id.tv_topic_right));
        assertEquals("2", text(daily, R.id.tv_topic_error));
        assertEquals("1", text(daily, R.id.tv_daily_bean));
    }
}
