/*
 * Drives the profile entries of TabAct's toolbar menu: name, sex, motto and birthday. Each test
 * starts from start(), so the check-in popup is already gone, taps a menu item and works the edit
 * screen or the birthday popup. Refused input is checked through the last toast and an unchanged
 * student row. Accepted input is checked through the student row and the menu item's title. An
 * edit screen finishes on a good save, and back() must hand its result to TabAct before the title
 * shows the new value.
 */
package com.raltevik.stumusic.me;

import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.me.ModifyNameAct;
import com.raltevik.stumusic.ui.me.ModifySexAct;
import com.raltevik.stumusic.ui.me.MottoAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.popup.BirthPickerPopup;
import com.raltevik.stumusic.view.wheelview.WheelView;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.*;

public class ProfileTest extends MeTestBase {
    /**
     * Reads a menu item's current title, such as "性别：女"; the profile entries show their values in
     * these titles.
     */
    private static String title(TabAct tab, int id) {
        return ((Toolbar) tab.findViewById(R.id.toobar)).getMenu().findItem(id).getTitle().toString();
    }

    @Test
    public void nameChangesOnlyToOneToFiveCharacters() {
        TabAct tab = start();
        menu(tab, R.id.modify_name);
        ModifyNameAct act = awaitNext(tab, ModifyNameAct.class);
        EditText et = act.findViewById(R.id.et_modify_name);
        // The field opens filled with the stored name.
        assertEquals("张小明", et.getText().toString());
        // Whitespace only counts as empty, so this save is refused with the empty-name toast.
        et.setText("  ");
        menu(act, R.id.save);
        assertEquals("姓名不能为空", lastToast());
        // Six characters, one over the limit of five; the refusal also clears the field, as the
        // next assertion shows.
        et.setText("一二三四五六");
        menu(act, R.id.save);
        assertEquals("只能输入5个字", lastToast());
        assertEquals("", et.getText().toString());
        // Two characters plus one supplementary-plane character written as a surrogate pair: 4
        // chars or 3 code points, both within five, so this refusal comes from the emoji rule and
        // not from the length rule.
        et.setText("小明\uD83D\uDE00");
        menu(act, R.id.save);
        assertEquals("不能输入表情", lastToast());
        // Letting pending work run first means the unchanged name proves none of the three refused
        // saves reached the row.
        settle();
        assertEquals("张小明", me().get("studentName"));
        et.setText("张明明");
        menu(act, R.id.save);
        // A good save finishes the screen; isFinishing is polled because the save completes
        // asynchronously.
        waitFor("saved", act::isFinishing);
        // TabAct updates its menu title only once this result is delivered.
        back(tab, act);
        assertEquals("张明明", me().get("studentName"));
        assertEquals("姓名：张明明", title(tab, R.id.modify_name));
        // the next login reads it back from getStudentInfo
        assertEquals("姓名：张明明", title(login(), R.id.modify_name));
    }

    @Test
    public void sexChanges() {
        TabAct tab = start();
        assertEquals("性别：女", title(tab, R.id.modify_sex));
        menu(tab, R.id.modify_sex);
        // The screen opens with rb_modify_male checked for the stored sex. Clicking rb_modify_man
        // and saving stores the string "1" and turns the title to 男.
        ModifySexAct act = awaitNext(tab, ModifySexAct.class);
        assertTrue(((RadioButton) act.findViewById(R.id.rb_modify_male)).isChecked());
        act.findViewById(R.id.rb_modify_man).performClick();
        menu(act, R.id.save);
        waitFor("saved", act::isFinishing);
        back(tab, act);
        assertEquals("1", me().get("sex"));
        assertEquals("性别：男", title(tab, R.id.modify_sex));
    }

    @Test
    public void mottoChangesButNotToEmpty() {
        TabAct tab = start();
        menu(tab, R.id.motto);
        MottoAct act = awaitNext(tab, MottoAct.class);
        EditText et = act.findViewById(R.id.et_motto);
        assertEquals("每天练琴一小时", et.getText().toString());
        // An empty motto is refused with a toast, and the row keeps its old motto until a
        // non-empty save.
        et.setText("");
        menu(act, R.id.save);
        assertEquals("签名不能为空", lastToast());
        et.setText("天天向上");
        menu(act, R.id.save);
        waitFor("saved", act::isFinishing);
        back(tab, act);
        assertEquals("天天向上", me().get("motto"));
        assertEquals("签名：天天向上", title(tab, R.id.motto));
    }

    @Test
    public void birthdayPickedOnTheWheels() {
        TabAct tab = start();
        menu(tab, R.id.birthday);
        // The birthday is picked in a popup over TabAct, not in a new activity.
        BirthPickerPopup popup = awaitPopup(tab, BirthPickerPopup.class);
        View v = popup.getContentView();
        WheelView year = v.findViewById(R.id.wv_order_year), month = v.findViewById(R.id.wv_order_math),
                day = v.findViewById(R.id.wv_order_day);
        // Layout has to run before the wheel and popup sizes below are non-zero.
        settle();
        // five rows of wheels across the bottom, inside the screen
        int row = year.getHeight() / 5, screen = tab.getWindow().getDecorView().getHeight();
        assertTrue(row > 0 && year.getWidth() * 3 <= v.getWidth() && v.getHeight() < screen);
        LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
        // On the last day of a year, tomorrow falls in the next year and this part is skipped.
        // Otherwise, confirming tomorrow's month and day (zero-based items, so January is 0)
        // leaves the popup open with no toast.
        if (tomorrow.getYear() == today.getYear()) {
            month.setCurrentItem(tomorrow.getMonthValue() - 1);
            day.setCurrentItem(tomorrow.getDayOfMonth() - 1);
            v.findViewById(R.id.btn_birth_sure).performClick();
            assertEquals("", lastToast());
            assertTrue(popup.isShowing());
        }
        // a drag moves the month wheel row by row to February; 29 days in 2012, 28 in 2010
        drag(month, (month.getCurrentItem() - 1) * row);
        assertEquals(1, month.getCurrentItem());
        // Year items count from 1960, so 2012 is item 52.
        year.setCurrentItem(2012 - 1960);
        // Item 28 is the 29th, which exists in February 2012.
        day.setCurrentItem(28);
        assertEquals(28, day.getCurrentItem());
        year.setCurrentItem(2010 - 1960);
        // Moving the year to 2010 pulls the day back to item 27, the 28th.
        assertEquals(27, day.getCurrentItem());
        v.findViewById(R.id.btn_birth_sure).performClick();
        waitFor("saved", () -> "2010-02-28".equals(me().get("birthday")));
        waitFor("shown", () -> title(tab, R.id.birthday).equals("生日：2010-02-28"));
        assertFalse(popup.isShowing());
    }

    /**
     * Feeds a down, a move and an up at the wheel's horizontal centre. The move and the up are dy
     * pixels below the vertical centre, and the event times are a second apart.
     */
    private static void drag(View wheel, int dy) {
        int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
