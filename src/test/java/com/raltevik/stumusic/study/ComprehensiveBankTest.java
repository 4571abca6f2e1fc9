/*
 * Robolectric tests for the comprehensive bank screen, which has level pages, set lists, question
 * screens, answer sheets, favourites and wrong questions. Each test checks both the views and the
 * rows held by Backend.store(). Every test begins with bank(), which logs in, opens the bank from
 * the tab screen and waits until the first level page lists five sets. level(), tap() and text()
 * then reach into that screen's fragments and rows. Tests edit store rows before or between screen
 * actions and poll with waitFor, because the screens load asynchronously. awaitNext takes the
 * activity a tap started, so each step needs the previous one to have started its screen.
 */
package com.raltevik.stumusic.study;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadFragment;
import com.raltevik.stumusic.bean.NextCommonExer;
import com.raltevik.stumusic.ui.studycenter.daily.AnswerSheetAct;
import com.raltevik.stumusic.ui.studycenter.daily.CollectionWrongSheetAct;
import com.raltevik.stumusic.ui.studycenter.daily.CollectionWrongTitleAct;
import com.raltevik.stumusic.ui.studycenter.daily.ComprehensiveQuestionBankAct;
import com.raltevik.stumusic.ui.studycenter.daily.ExamInfoAct;
import com.raltevik.stumusic.ui.studycenter.daily.ExamListAct;
import com.raltevik.stumusic.ui.tab.TabAct;

import backend.Backend;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 综合题库: sets by level behind the VIP gate, answering, favourites, answer sheets, wrong questions. */
public class ComprehensiveBankTest extends StudyTestBase {

    @Test
    public void aSetIsAnsweredFavouritedShownOnItsSheetAndReviewed() {
        // A fresh login is not a member, so the header offers to buy and the primary page lists
        // its sets without letting them be opened.
        ComprehensiveQuestionBankAct bank = bank();
        ListView primary = level(bank, 0);
        assertEquals("开通", text(bank, R.id.btn_buy));
        assertEquals("初级题库：乐理入门与音乐常识", text(bank, R.id.tv_desc));
        // getView with a null convertView inflates a detached row, so its texts can be read
        // without laying out the ListView.
        View row = primary.getAdapter().getView(0, null, primary);
        assertEquals("音乐综合知识 初级 共3道题", text(row, R.id.tv_title) + " " + text(row, R.id.tv_grade) + " " + text(row, R.id.tv_num));
        // As a non-member the tap only toasts; the null next activity proves no set list was
        // opened.
        tap(primary, 0);
        assertEquals("你还不是会员，无法做题", lastToast());
        assertNull(shadowOf(bank).getNextStartedActivity());

        // The screen does not see store edits until it reloads, which is why the test switches to
        // the intermediate page and back before expecting the member header.
        row("students", "1001").put("member", true);
        row("students", "1001").put("vipEndTime", "2026-12-31");
        bank.findViewById(R.id.rb_type_intermediate).performClick();
        // Waiting for the intermediate description first makes sure the following switch to
        // primary triggers a reload of its own rather than racing the previous one.
        waitFor("intermediate bank", () -> "中级题库：曲式与节奏".equals(text(bank, R.id.tv_desc)));
        bank.findViewById(R.id.rb_type_primary).performClick();
        waitFor("member", () -> "续费".equals(text(bank, R.id.btn_buy)));
        // The member header shows the vipEndTime value just put in the store, prefixed by its
        // label.
        assertEquals("到期时间:2026-12-31", text(bank, R.id.tv_price));
        tap(level(bank, 0), 0);
        ExamListAct sets = awaitNext(bank, ExamListAct.class);
        ListView setList = (ListView) sets.findViewById(R.id.lv_show);
        // The first set has two questions (shown later as 1/2 and 2/2); the second, read from a
        // detached row, has one.
        assertEquals(2, setList.getCount());
        View second = setList.getAdapter().getView(1, null, setList);
        assertEquals("第2套 共1题", text(second, R.id.tv_exam_copie) + " " + text(second, R.id.tv_exam_num));
        tap(setList, 0);

        ExamInfoAct exam = awaitNext(sets, ExamInfoAct.class);
        // The question text arrives asynchronously after the screen starts, so it is polled for.
        waitFor("question", () -> "《义勇军进行曲》的曲作者是？".equals(text(exam, R.id.tv_topic)));
        assertEquals("音乐综合知识第1套(1/2)", text(exam, R.id.tv_name));
        // Favouriting here is what makes favourites show 收藏(1/1) later in the test.
        exam.findViewById(R.id.cb_info_collection).performClick();
        waitFor("favourite", () -> "收藏成功".equals(lastToast()));
        // Choosing B and submitting is a wrong answer because the verdict names A, and that wrong
        // answer is the one entry later seen under wrong questions.
        exam.findViewById(R.id.ll_daily_b).performClick();
        exam.findViewById(R.id.btn_daily_sub).performClick();
        waitFor("verdict", () -> exam.findViewById(R.id.ll_answer).getVisibility() == View.VISIBLE);
        assertEquals("回答错误，正确答案：A", text(exam, R.id.tv_answer));
        assertEquals("《义勇军进行曲》由田汉作词、聂耳作曲。", text(exam, R.id.tv_answer_explanation));

        exam.findViewById(R.id.btn_answer_sheet).performClick();
        AnswerSheetAct sheet = awaitNext(exam, AnswerSheetAct.class);
        GridView grid = (GridView) sheet.findViewById(R.id.gv_sheet);
        waitFor("answer sheet", () -> grid.getAdapter() != null);
        // Question 1, just answered wrong, has result 2, while the unanswered question 2 still has
        // 0.
        assertEquals(2, ((NextCommonExer.SheetVo) grid.getAdapter().getItem(0)).getResult());
        assertEquals(0, ((NextCommonExer.SheetVo) grid.getAdapter().getItem(1)).getResult());
        assertEquals("2", text(grid.getAdapter().getView(1, null, grid), R.id.tv_question));
        // Tapping a sheet cell starts a new question screen from the old exam screen and finishes
        // the old one, so there is never a stack of question screens.
        tap(grid, 1);
        ExamInfoAct exam2 = awaitNext(exam, ExamInfoAct.class);
        assertTrue(exam.isFinishing());
        waitFor("question 2", () -> "标准钢琴有多少个琴键？".equals(text(exam2, R.id.tv_topic)));
        assertEquals("音乐综合知识第1套(2/2)", text(exam2, R.id.tv_name));

        // The bank screen is still alive under the finished flow, so its buttons can be pressed
        // directly.
        bank.findViewById(R.id.btn_collection).performClick();
        CollectionWrongTitleAct favourites = awaitNext(bank, CollectionWrongTitleAct.class);
        waitFor("favourites", () -> "收藏(1/1)".equals(text(favourites, R.id.tv_name)));
        assertEquals("《义勇军进行曲》的曲作者是？", text(favourites, R.id.tv_topic));
        assertTrue(((CheckBox) favourites.findViewById(R.id.cb_info_collection)).isChecked());
        favourites.findViewById(R.id.btn_answer_sheet).performClick();
        CollectionWrongSheetAct favSheet = awaitNext(favourites, CollectionWrongSheetAct.class);
        assertEquals("收藏", text(favSheet, R.id.tv_sheet_title));
        assertEquals(1, ((GridView) favSheet.findViewById(R.id.gv_sheet)).getCount());
        // The favourite picked from the sheet opens as a new screen started by the favourites
        // screen, not by the sheet.
        tap((GridView) favSheet.findViewById(R.id.gv_sheet), 0);
        CollectionWrongTitleAct favourites2 = awaitNext(favourites, CollectionWrongTitleAct.class);
        waitFor("favourite 1 again", () -> "收藏(1/1)".equals(text(favourites2, R.id.tv_name)));

        bank.findViewById(R.id.btn_wrongtitle).performClick();
        CollectionWrongTitleAct wrong = awaitNext(bank, CollectionWrongTitleAct.class);
        waitFor("wrong questions", () -> "错题(1/1)".equals(text(wrong, R.id.tv_name)));
        // The score is kept as a string in the student row and is read before answering, so the
        // award can be checked against it.
        int beans = Integer.parseInt((String) row("students", "1001").get("score"));
        // A is the correct answer named in the earlier verdict, so this answer is right.
        wrong.findViewById(R.id.ll_daily_a).performClick();
        wrong.findViewById(R.id.btn_daily_sub).performClick();
        waitFor("verdict", () -> text(wrong, R.id.tv_answer).startsWith("回答正确，"));
        assertTrue(text(wrong, R.id.tv_answer).endsWith("+2学豆"));
        // answered right, it leaves the wrong questions
        waitFor("no wrong questions", () -> {
            // later() is called on every poll so that whatever it advances keeps running until the
            // empty view appears.
            later();
            return wrong.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE;
        });
        assertEquals("错题(0/0)", text(wrong, R.id.tv_name));
        // Answering right removes the row from the store as well as from the screen, and the score
        // rises by exactly the 2 beans the verdict announced.
        assertTrue(rows("exerWrongs").isEmpty());
        assertEquals(String.valueOf(beans + 2), row("students", "1001").get("score"));
    }

    @Test
    public void emptySetsAndMissingChoicesAreRefused() {
        // Membership is set before the screen opens, so the first load already allows sets to be
        // opened.
        row("students", "1001").put("member", true);
        ComprehensiveQuestionBankAct bank = bank();
        // The set at position 1 has no questions, so only a toast follows; position 4 holds a set
        // that does.
        tap(level(bank, 0), 1);
        assertEquals("该套题没有习题", lastToast());
        tap(level(bank, 0), 4);
        ExamListAct sets = awaitNext(bank, ExamListAct.class);
        tap((ListView) sets.findViewById(R.id.lv_show), 0);
        ExamInfoAct exam = awaitNext(sets, ExamInfoAct.class);
        waitFor("question", () -> "哪个符号是休止符？".equals(text(exam, R.id.tv_topic)));
        // the options' pictures come as base64 text
        assertEquals(12, ((BitmapDrawable) ((ImageView) exam.findViewById(R.id.iv_daily_b)).getDrawable()).getBitmap().getWidth());
        // Submitting with no option chosen is refused before any answer is sent.
        exam.findViewById(R.id.btn_daily_sub).performClick();
        assertEquals("请选择选项", lastToast());
        // This set has a single question, so both the previous and the next buttons refuse to
        // move.
        exam.findViewById(R.id.btn_last_question).performClick();
        assertEquals("已经是第一题", lastToast());
        exam.findViewById(R.id.btn_next_question).performClick();
        assertEquals("已经是最后一题", lastToast());

        bank.findViewById(R.id.btn_collection).performClick();
        CollectionWrongTitleAct favourites = awaitNext(bank, CollectionWrongTitleAct.class);
        // The empty view, not the title, is polled, because it is shown only once the empty result
        // has arrived.
        waitFor("no favourites", () -> favourites.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals("收藏(0/0)", text(favourites, R.id.tv_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWrongQuestionAnsweredRightMovesOnToTheOneAfterIt() throws Exception {
        // Three wrong-question rows are put straight into the store so the wrong-question list
        // opens with three entries.
        for (String id : new String[]{"8001", "8002", "8003"}) {
            // a row of the stand-in's own kind, outside the sandbox
            Map<String, Object> wrong = row("students", "1001").getClass().getConstructor().newInstance();
            wrong.put("studentId", "1001");
            wrong.put("exerId", id);
            ((List<Object>) (List<?>) Backend.store().table("exerWrongs")).add(wrong);
        }
        ComprehensiveQuestionBankAct bank = bank();
        bank.findViewById(R.id.btn_wrongtitle).performClick();
        CollectionWrongTitleAct first = awaitNext(bank, CollectionWrongTitleAct.class);
        // The list starts on entry 1 of 3, in the order the rows were added.
        waitFor("wrong questions", () -> "错题(1/3)".equals(text(first, R.id.tv_name)));
        // Moving to the next question starts a new screen instead of updating this one.
        first.findViewById(R.id.btn_next_question).performClick();
        CollectionWrongTitleAct second = awaitNext(first, CollectionWrongTitleAct.class);
        waitFor("question 2", () -> "错题(2/3)".equals(text(second, R.id.tv_name)));
        // Option C is the right answer to the second wrong question, which is what makes the
        // screen move on by itself.
        second.findViewById(R.id.ll_daily_c).performClick();
        second.findViewById(R.id.btn_daily_sub).performClick();
        waitFor("moved on", () -> {
            later();
            // peekNextStartedActivity leaves the started intent in place, so next() can still take
            // it afterwards.
            return shadowOf(second).peekNextStartedActivity() != null;
        });
        CollectionWrongTitleAct third = next(second, CollectionWrongTitleAct.class);
        // The question answered right leaves the list, so the third question becomes number 2 of
        // 2.
        waitFor("the question after it", () -> "错题(2/2)".equals(text(third, R.id.tv_name)));
        assertEquals("弦乐组中音域最低的乐器是？", text(third, R.id.tv_topic));
    }

    @Test
    public void aReloadThatFailsKeepsTheSetsShown() {
        ComprehensiveQuestionBankAct bank = bank();
        // Removing bank 1 after the first load makes the next reload of the primary page fail.
        Backend.store().table("commonBanks").remove(row("commonBanks", "1"));
        bank.findViewById(R.id.rb_type_intermediate).performClick();
        waitFor("intermediate bank", () -> "中级题库：曲式与节奏".equals(text(bank, R.id.tv_desc)));
        bank.findViewById(R.id.rb_type_primary).performClick();
        // The failure shows up only as a toast.
        waitFor("refused", () -> "题库不存在".equals(lastToast()));
        ListView primary = level(bank, 0);
        // A real measure and layout pass at 1080 by 2000 checks that the page still lays out its
        // five previous sets after the failed reload.
        primary.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        primary.layout(0, 0, 1080, 2000);
        assertEquals(5, primary.getCount());
        // The kept rows still answer taps, with the same non-member refusal as before.
        tap(primary, 0);
        assertEquals("你还不是会员，无法做题", lastToast());
    }

    private static ComprehensiveQuestionBankAct bank() {
        TabAct tab = login();
        tab.findViewById(R.id.btn_comprehensive).performClick();
        ComprehensiveQuestionBankAct bank = awaitNext(tab, ComprehensiveQuestionBankAct.class);
        // The five sets load asynchronously after the screen starts, so the helper polls for them
        // before handing the screen back.
        waitFor("primary bank", () -> level(bank, 0).getCount() == 5);
        return bank;
    }

    /** The list of sets of a level's page (0 初级, 1 中级, 2 高级). */
    private static ListView level(ComprehensiveQuestionBankAct bank, int page) {
        // The fragment index is taken to follow page order, which is how level() maps 0, 1 and 2
        // to the three pages.
        Fragment f = bank.getSupportFragmentManager().getFragments().get(page);
        // lv_show is read directly as a field of BaseRefreshLoadFragment, not looked up by view
        // id.
        return ((BaseRefreshLoadFragment) f).lv_show;
    }

    private static void tap(AbsListView list, int position) {
        // The row view comes from a fresh getView call and the position doubles as the item id, so
        // tapping needs no prior layout of the list.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(View view, int id) {
        // The view found by id is cast to TextView, so an id that is not a TextView fails the test
        // with a ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
