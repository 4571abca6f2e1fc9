/*
 * Tests two refusals on the undone homework detail screen. In one, the storage key is changed so
 * that a picked recording's upload fails and the pick is reset. In the other, a homework of
 * another class is opened straight from an intent.
 */
package com.raltevik.stumusic.homework;

import android.content.Intent;
import android.view.View;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.myclass.MeHomeworkAct;
import com.raltevik.stumusic.ui.myclass.UndoneHomeworkAct;
import com.raltevik.stumusic.ui.myclass.fragment.UndoneCourseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeworkRulesTest extends HomeworkTestBase {

    /** The object storage refuses requests signed with a key it no longer has: the pick is undone and nothing can be handed in. */
    @Test
    public void uploadRefusedByTheStorageResetsThePick() throws Exception {
        seedRecording("音阶", new byte[2048]);
        MeHomeworkAct act = openFromClassTab(R.id.btn_to_be_completed_homework, MeHomeworkAct.class);
        UndoneCourseFragment undone = page(act, UndoneCourseFragment.class);
        // The result is not used: the call waits for the list's first reply before a row is
        // tapped.
        rowTexts(undone, R.id.tv_title);
        tapRow(undone, 1);
        UndoneHomeworkAct hw = awaitNext(act, UndoneHomeworkAct.class);
        waitFor("homework detail", () -> text(hw, R.id.tv_claim).length() > 0);
        settle();
        // The key changes after the detail has loaded and before the pick, so only the upload is
        // affected.
        rows("bosBuckets").get(0).put("secretAccessKey", "rotated-secret");
        pickLocalWork(hw);
        String hint = hw.getString(R.string.Update_hint);
        // The file field falling back to its hint string is the sign that the pick was undone.
        waitFor("pick undone", () -> hint.equals(text(hw, R.id.tv_update_homework)));
        assertTrue(hw.findViewById(R.id.tv_update_homework).isEnabled());
        assertEquals(View.GONE, hw.findViewById(R.id.ll_upload_homework).getVisibility());
        // No object is stored, so nothing uploaded can be handed in.
        assertTrue(rows("bosObjects").isEmpty());
        menu(hw, R.id.sub);
        assertEquals("请选择要上传的作业", lastToast());
    }

    /** Homework of a class the student is not in is not shown. */
    @Test
    public void homeworkOfAnotherClassRefused() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UndoneHomeworkAct.class)
                .putExtra("homeworkid", "5003").putExtra("homeworktype", "1").putExtra("time", "3");
        // Opened straight from an intent for homework 5003, without going through the lists.
        UndoneHomeworkAct hw = Robolectric.buildActivity(UndoneHomeworkAct.class, intent).setup().get();
        waitFor("refusal", () -> "作业不存在".equals(lastToast()));
        // The claim stays empty because no detail is shown after the refusal.
        assertEquals("", text(hw, R.id.tv_claim));
    }
}
