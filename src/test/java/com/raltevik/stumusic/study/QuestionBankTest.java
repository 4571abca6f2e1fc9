/*
 * Robolectric tests for the 乐题慧 levels screen, covering practice of a question type, the analysis
 * dialog with its notes, the notes screen, the jump test and level unlocking. bank() logs in,
 * opens the levels list and waits for its two levels; list(), levels() and cell() read that list,
 * and cell() finds the grid cell of a level's question type. options(), option() and tapOption()
 * reach the answer RecyclerView inside the fragment in fl_content. answer() taps an option and
 * then calls analysis(), which polls for a resumed QuestionAnalysisFragment other than the one it
 * last returned. That last-returned fragment is kept in the lastAnalysis field, which is why
 * answer() and analysis() are instance methods.
 */
package com.raltevik.stumusic.study;

import android.support.v4.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.ExerAnswer;
import com.raltevik.stumusic.bean.ExerLevelList;
import com.raltevik.stumusic.ui.studycenter.questionbank.MusicianInfoAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.NotesAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionBankAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionCompletedAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionInfoAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.QuestionJumpAct;
import com.raltevik.stumusic.ui.studycenter.questionbank.fragment.QuestionAnalysisFragment;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.playrecording.QuestionRecordingView;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 乐题慧: levels, practising a question type, notes, the jump test. */
public class QuestionBankTest extends StudyTestBase {
    /**
     * The analysis dialog analysis() returned last; it is null at the start of each test because
     * JUnit creates a new test instance for every test method.
     */
    private Fragment lastAnalysis;

    @Test
    public void aTypeIsAnsweredQuestionByQuestionWithAnalysisAndANote() {
        // Every media source reports a 2000 ms duration and no preparation delay, so the shadow
        // player can prepare and play the question's recording.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        QuestionBankAct bank = bank();
        // The type's first cell shows its progress as answered over total, here none of two.
        assertEquals("0/2", ((TextView) cell(bank, 0, 0).getChildAt(0)).getText().toString());
        cell(bank, 0, 0).performClick();
        QuestionInfoAct info = awaitNext(bank, QuestionInfoAct.class);
        waitFor("question 1", () -> "1/2".equals(text(info, R.id.tv_question_percent)));
        // Option 1 is wrong and gives rightWorng 2; option 0, answered later, is right and gives
        // 1.
        QuestionAnalysisFragment analysis = answer(info, 1);
        assertEquals(2, option(info, 1).getRightWorng());
        assertEquals("高音谱号下加一线上的音是？", ((TextView) analysis.getDialog().findViewById(R.id.tv_analysis_title)).getText().toString());
        assertTrue(shadowOf((WebView) analysis.getDialog().findViewById(R.id.wv_analysis)).getLastLoadDataWithBaseURL().data.contains("中央C"));
        ((TextView) analysis.getDialog().findViewById(R.id.et_analysis)).setText("下加一线是中央C");
        analysis.getDialog().findViewById(R.id.btn_analysis).performClick();
        // once the note is saved a wrong answer gives the same question again
        waitFor("note saved", () -> option(info, 1).getRightWorng() == 3);
        assertEquals("下加一线是中央C", rows("exerNotes").get(0).get("content"));
        // The question is still 1/2 because the wrong answer kept it, so answering option 0 here
        // answers the same question again.
        close(answer(info, 0));
        assertEquals(1, option(info, 0).getRightWorng());
        waitFor("question 2", () -> "2/2".equals(text(info, R.id.tv_question_percent)));
        // a recording to play, and pictures to answer with, two to a row
        QuestionRecordingView recording = options(info).getRootView().findViewById(R.id.qrv_recoding);
        assertEquals(View.VISIBLE, recording.getVisibility());
        // The time text stays empty until the player has prepared, and later() runs on each poll
        // to let that happen.
        waitFor("recording ready", () -> {
            later();
            return ((TextView) recording.findViewById(R.id.tv_record_time)).getText().length() > 0;
        });
        recording.findViewById(R.id.ll_record_main).performClick();
        // mediaPlayer is a private field of the recording view, read by reflection to check that
        // playback started.
        MediaPlayer player = ReflectionHelpers.getField(recording, "mediaPlayer");
        assertTrue(player.isPlaying());
        // The player's source is the recording file of question 2.
        assertEquals(DataSource.toDataSource("https://server.example/files/record1.mp3"), shadowOf(player).getDataSource());
        assertEquals(2, ((GridLayoutManager) options(info).getLayoutManager()).getSpanCount());
        QuestionAnalysisFragment pictured = answer(info, 2);
        assertEquals(1, option(info, 2).getRightWorng());
        assertEquals("听录音，录音里每个音是什么音符？", ((TextView) pictured.getDialog().findViewById(R.id.tv_analysis_title)).getText().toString());
        // The picture in the tapped option's row loads asynchronously, so its drawable is polled
        // for.
        ImageView picture = options(info).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_question_answer);
        waitFor("the picture", () -> picture.getDrawable() != null);
        // The judgment mark is shown on the option that was tapped.
        assertEquals(View.VISIBLE, options(info).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_question_judgment).getVisibility());
        close(pictured);
        // Closing the analysis of the type's last question toasts and finishes the question
        // screen.
        waitFor("type done", () -> "分类完成".equals(lastToast()) && info.isFinishing());
        back(bank);
        // The cell's progress reaches 2/2 only after the levels list reloads; the level reads 50%
        // with one of its two types finished and 100% once both are.
        waitFor("progress", () -> "2/2".equals(((TextView) cell(bank, 0, 0).getChildAt(0)).getText().toString()));
        assertEquals("50%", ((TextView) item(list(bank), 0).findViewById(R.id.tv_question_percent)).getText().toString());

        ((Toolbar) bank.findViewById(R.id.toobar)).getMenu().performIdentifierAction(R.id.question_notes, 0);
        NotesAct notes = awaitNext(bank, NotesAct.class);
        BaseRefreshView<?> noteList = (BaseRefreshView<?>) notes.findViewById(R.id.bfv_recycle);
        // Two notes are listed, and the one just written is at index 1.
        waitFor("my notes", () -> noteList.getDataList().size() == 2);
        assertEquals("下加一线是中央C", ((TextView) item(noteList, 1).findViewById(R.id.tv_text)).getText().toString());
        item(noteList, 1).performClick();
        // The click adds the analysis dialog in a pending transaction, which must run before the
        // fragment can be found by its tag.
        notes.getSupportFragmentManager().executePendingTransactions();
        QuestionAnalysisFragment note = (QuestionAnalysisFragment) notes.getSupportFragmentManager().findFragmentByTag("AnalysisFragment");
        waitFor("the note's analysis", note::isResumed);
        assertEquals("下加一线是中央C", ((TextView) note.getDialog().findViewById(R.id.et_analysis)).getText().toString());
        // A note opened from the notes screen is read-only: its button is gone, so close() cannot
        // be used on it.
        assertEquals(View.GONE, note.getDialog().findViewById(R.id.btn_analysis).getVisibility());
        // A long click asks for confirmation, and sure() gives it.
        item(noteList, 1).performLongClick();
        sure();
        waitFor("note deleted", () -> noteList.getDataList().isEmpty());
        // Deleting removes the row from the store as well as from the list.
        assertTrue(rows("exerNotes").isEmpty());
    }

    @Test
    public void anAnalysisDueAfterTheScreenIsLeftWaitsForItsReturnOrIsDropped() {
        QuestionBankAct bank = bank();
        cell(bank, 0, 0).performClick();
        QuestionInfoAct info = awaitNext(bank, QuestionInfoAct.class);
        waitFor("question 1", () -> "1/2".equals(text(info, R.id.tv_question_percent)));
        // The answer is tapped directly instead of through answer(), so the analysis can fall due
        // while the screen is away.
        tapOption(info, 0);
        waitFor("verdict", () -> option(info, 0).getRightWorng() == 1);
        // home pressed before the analysis is due
        getInstrumentation().callActivityOnPause(info);
        getInstrumentation().callActivityOnSaveInstanceState(info, new Bundle());
        getInstrumentation().callActivityOnStop(info);
        later();
        getInstrumentation().callActivityOnRestart(info);
        getInstrumentation().callActivityOnStart(info);
        getInstrumentation().callActivityOnResume(info);
        // The analysis that fell due while the screen was stopped is shown after resume and closed
        // like any other.
        close(analysis(info));
        waitFor("question 2", () -> "2/2".equals(text(info, R.id.tv_question_percent)));
        tapOption(info, 2);
        waitFor("verdict 2", () -> option(info, 2).getRightWorng() == 1);
        // back pressed before the analysis is due
        getInstrumentation().callActivityOnPause(info);
        getInstrumentation().callActivityOnStop(info);
        getInstrumentation().callActivityOnDestroy(info);
        later();
    }

    @Test
    public void theJumpTestRunsToItsResultAndSkipsTheLevel() {
        QuestionBankAct bank = bank();
        item(list(bank), 0).findViewById(R.id.btn_jumping_test).performClick();
        QuestionJumpAct jump = awaitNext(bank, QuestionJumpAct.class);
        int[] options = {0, 2, 2, 1}; // three right, the last wrong: 75 points
        // Each round waits for the progress text of question i, then answers with options[i] and
        // closes the analysis, so the next question can load.
        for (int i = 0; i < 4; i++) {
            String progress = (i + 1) + "/4";
            waitFor("jump question " + progress, () -> progress.equals(text(jump, R.id.tv_question_percent)));
            close(answer(jump, options[i]));
        }
        waitFor("result", () -> jump.findViewById(R.id.ll_jump_result).getVisibility() == View.VISIBLE);
        // A score of 75 against a pass mark of 60 is a pass.
        assertEquals("得分：75    跳级分数：60", text(jump, R.id.tv_jump_score));
        assertEquals("恭喜你，跳级成功", text(jump, R.id.tv_jump_result));
        // The result lists one number per question, four in all.
        assertEquals(4, ((RecyclerView) jump.findViewById(R.id.rv_jump_number)).getAdapter().getItemCount());
        back(bank);
        // The passed level is marked skipped with 3, and the next level is opened with 2.
        waitFor("level skipped", () -> levels(bank).get(0).getIsPassLevel() == 3);
        assertEquals(2, levels(bank).get(1).getIsPassLevel());
        // A level whose jump test was already passed refuses a second attempt.
        item(list(bank), 0).findViewById(R.id.btn_jumping_test).performClick();
        assertEquals("已经跳过该测试点", lastToast());
    }

    @Test
    public void aLockedLevelOpensOnceTheLevelBeforeIsDone() {
        QuestionBankAct bank = bank();
        // The second level's jump test is refused while the first level is not done.
        item(list(bank), 1).findViewById(R.id.btn_jumping_test).performClick();
        assertEquals("请先跳过上一级测试点", lastToast());
        // Its type cells are locked too: a tap starts no activity.
        cell(bank, 1, 0).performClick();
        assertNull(shadowOf(bank).getNextStartedActivity());

        // rights[type][i] is the right option for question i of type t, so every question of the
        // first level is answered right.
        int[][] rights = {{0, 2}, {2, 0}};
        QuestionInfoAct info = null;
        for (int type = 0; type < 2; type++) {
            cell(bank, 0, type).performClick();
            // info keeps the last question screen, because that screen is the one expected to
            // start the completion screen.
            QuestionInfoAct act = info = awaitNext(bank, QuestionInfoAct.class);
            for (int i = 0; i < 2; i++) {
                String progress = (i + 1) + "/2";
                waitFor("question " + progress, () -> progress.equals(text(act, R.id.tv_question_percent)));
                close(answer(act, rights[type][i]));
            }
        }
        // Finishing the level's last type opens the completion screen from that question screen.
        awaitNext(info, QuestionCompletedAct.class);
        back(bank);
        // Once every type is done, the second level is opened with 2 and the first reads 100%.
        waitFor("next level open", () -> levels(bank).get(1).getIsPassLevel() == 2);
        assertEquals("100%", ((TextView) item(list(bank), 0).findViewById(R.id.tv_question_percent)).getText().toString());

        // The level's picture title opens the musician page, whose text belongs to the second
        // level.
        item(list(bank), 1).findViewById(R.id.rv_image_title).performClick();
        MusicianInfoAct musician = awaitNext(bank, MusicianInfoAct.class);
        assertEquals("音程与和弦，更进一步。", text(musician, R.id.tv_musician_info));
    }

    private static QuestionBankAct bank() {
        TabAct tab = login();
        tab.findViewById(R.id.btn_daily).performClick();
        QuestionBankAct bank = awaitNext(tab, QuestionBankAct.class);
        // The levels load asynchronously, so the helper waits until both are in the list's data.
        waitFor("levels", () -> list(bank).getDataList().size() == 2);
        return bank;
    }

    @SuppressWarnings("unchecked")
    private static BaseRefreshView<ExerLevelList> list(QuestionBankAct bank) {
        return (BaseRefreshView<ExerLevelList>) bank.findViewById(R.id.bfv_recycle);
    }

    private static List<ExerLevelList> levels(QuestionBankAct bank) {
        return list(bank).getDataList();
    }

    /** A question type's cell of a level's grid. */
    private static ViewGroup cell(QuestionBankAct bank, int level, int type) {
        // The grid holds its cells in rows of three, so type / 3 picks the row and type % 3 picks
        // the column; type 4, for example, is row 1, column 1.
        ViewGroup grid = (ViewGroup) item(list(bank), level).findViewById(R.id.qg_view);
        return (ViewGroup) ((ViewGroup) grid.getChildAt(type / 3)).getChildAt(type % 3);
    }

    private static RecyclerView options(FragmentActivity act) {
        // Pending transactions are run first, so the question fragment in fl_content is attached
        // before it is looked up.
        act.getSupportFragmentManager().executePendingTransactions();
        return (RecyclerView) act.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.rv_question_answer);
    }

    private static ExerAnswer option(FragmentActivity act, int i) {
        // The adapter is a BaseQuickAdapter whose data items are the options as ExerAnswer, which
        // carry the right-or-wrong flag.
        return (ExerAnswer) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) options(act).getAdapter()).getData().get(i);
    }

    private static void tapOption(FragmentActivity act, int option) {
        RecyclerView rv = options(act);
        // Measuring and laying out the list at 1080 by 2000 makes it create view holders; without
        // a layout pass findViewHolderForAdapterPosition finds none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        rv.findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    /** Taps an option of the question shown and waits for its analysis sheet. */
    private QuestionAnalysisFragment answer(FragmentActivity act, int option) {
        tapOption(act, option);
        return analysis(act);
    }

    /** Waits for an analysis sheet not seen before. */
    private QuestionAnalysisFragment analysis(FragmentActivity act) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        Fragment[] shown = new Fragment[1];
        waitFor("analysis", () -> {
            later();
            for (Fragment f : act.getSupportFragmentManager().getFragments())
                if (f instanceof QuestionAnalysisFragment && f != lastAnalysis && f.isResumed()) shown[0] = f;
            return shown[0] != null;
        });
        // Remembering this dialog means the next call waits for a different one.
        lastAnalysis = shown[0];
        return (QuestionAnalysisFragment) shown[0];
    }

    /** Closes the analysis with its button (the note unchanged). */
    private static void close(QuestionAnalysisFragment analysis) {
        // The dialog's button closes it, and the next question follows.
        analysis.getDialog().findViewById(R.id.btn_analysis).performClick();
    }
}
