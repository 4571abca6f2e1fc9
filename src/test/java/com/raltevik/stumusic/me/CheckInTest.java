/*
 * Tests the daily check-in popup shown after login. Each case sets the student's last sign date
 * and streak, logs in and checks the streak text, the ticked days and the score. The cases cover a
 * first check-in, a second login on the same day, a streak continued from yesterday, a streak
 * reset after seven days, and a reset after a missed day.
 */
package com.raltevik.stumusic.me;

import android.view.View;
import android.widget.CheckBox;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.popup.CheckInPopup;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.*;

public class CheckInTest extends MeTestBase {
    /**
     * Day boxes in order; a streak of n ticks the first n, so streak must be 1 to 7.
     */
    private static final int[] DAYS = {R.id.cb_check_in_one, R.id.cb_check_in_two, R.id.cb_check_in_three,
            R.id.cb_check_in_four, R.id.cb_check_in_five, R.id.cb_check_in_six, R.id.cb_check_in_seven};

    /** Logs in; the day's check-in shows its streak: the popup's text and how many days are ticked. */
    private static View checkIn(int streak) {
        TabAct tab = login();
        View v = awaitPopup(tab, CheckInPopup.class).getContentView();
        assertEquals("已连续签到 " + streak + " 天", text(v, R.id.tv_check_in_day));
        CheckBox today = v.findViewById(DAYS[streak - 1]);
        waitFor("today ticked", today::isChecked);
        // Boxes before the streak are ticked and every later one is left unticked.
        for (int i = 0; i < 7; i++) assertEquals(i < streak, ((CheckBox) v.findViewById(DAYS[i])).isChecked());
        return v;
    }

    private static void signedBefore(int daysAgo, int streak) {
        me().put("signDate", LocalDate.now().minusDays(daysAgo).toString());
        me().put("signDays", streak);
    }

    @Test
    public void checkInShowsItsStreakOnceADay() {
        View v = checkIn(1);
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        assertEquals("2", text(v, R.id.cb_check_in_one));
        assertEquals("10", text(v, R.id.cb_check_in_seven));
        // The first day's reward of 2 is the one shown on the first box.
        assertEquals("122", me().get("score"));
        // the same day: no second check-in
        TabAct again = login();
        settle();
        // The latest popup still belongs to the earlier login, so no new check-in popup was shown.
        assertNotSame(again, popup().getContentView().getContext());
        assertEquals("122", me().get("score"));
        // signed yesterday: the streak goes on
        signedBefore(1, 1);
        checkIn(2);
        // Day two adds 2, taking the score from 122 to 124.
        assertEquals("124", me().get("score"));
    }

    @Test
    public void streakEndsAfterSevenDaysOrAMissedDay() {
        signedBefore(1, 6);
        // Signing yesterday with a streak of six makes today the seventh day, worth the 10 shown
        // on the last box.
        checkIn(7);
        assertEquals("130", me().get("score"));
        signedBefore(1, 7);
        // After a full seven-day streak the next day starts again at one.
        checkIn(1);
        signedBefore(2, 3);
        // A gap of two days breaks the streak, which restarts at one.
        checkIn(1);
        // The two restarted check-ins add 2 each: 130 + 2 + 2 = 134.
        assertEquals("134", me().get("score"));
    }
}
