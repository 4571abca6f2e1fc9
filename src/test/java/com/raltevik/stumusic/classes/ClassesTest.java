/*
 * Walks the class tab as student 1001: a class and a student, a tutorial with its sheet image,
 * class hours, group chat and quitting. It also covers an institution's courses, sign-ins, bills
 * and tutorials, joining by number, and sending flowers, then the refusals behind these jobs.
 * Tests log in, reach screens through openClass, openJoin, popup or openFlowers, and wait for the
 * asynchronous lists before they assert. They then read server rows such as classMember,
 * classJoin, hCoins and flowers to confirm the effect. row lays the RecyclerView out at a fixed
 * size, so view holders exist before a position is read.
 */
package com.raltevik.stumusic.classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltevik.stumusic.AppTestBase;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MyClass;
import com.raltevik.stumusic.ui.myclass.AddClassAct;
import com.raltevik.stumusic.ui.myclass.CMVideoInfoAct;
import com.raltevik.stumusic.ui.myclass.CMVideoListAct;
import com.raltevik.stumusic.ui.myclass.CousreRecordingAct;
import com.raltevik.stumusic.ui.myclass.ExpensesRecordAct;
import com.raltevik.stumusic.ui.myclass.GetFlowerAct;
import com.raltevik.stumusic.ui.myclass.MechanismClassRecordAct;
import com.raltevik.stumusic.ui.myclass.MyClassInfoAct;
import com.raltevik.stumusic.ui.myclass.MyMechanismAct;
import com.raltevik.stumusic.ui.myclass.StudentInfoAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

import io.rong.imkit.RongIM;
import io.rong.imkit.stub.StandInConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class tab's screens: a class and its students, tutorials, class hours, quitting, institutions, joining, flowers. */
public class ClassesTest extends AppTestBase {

    @Test
    public void aClassOpensWithItsHeaderAndStudents() {
        // openClass finds class 3001 in the tab's list by id, taps its row and waits for the
        // screen type given.
        MyClassInfoAct act = openClass(login(), "3001", MyClassInfoAct.class);
        assertEquals("钢琴一班", text(act, R.id.tv_my_class_info_name));
        assertEquals("教师：陈老师", text(act, R.id.tv_my_class_info_teacher));
        assertEquals("专业：钢琴", text(act, R.id.tv_my_class_info_profession));
        assertEquals("班号：C3001", text(act, R.id.tv_my_class_info_num));
        BaseRefreshView<?> students = list(act, R.id.bfv_recycle);
        // Students load after the header, so the test waits for both rows before it reads one.
        waitFor("students", () -> students.getDataList().size() == 2);
        assertEquals("李小红", text(row(students, 1), R.id.tv_my_class_info_student_name));
        // Row 1 is the other student; row 0 is the logged-in student, whose detail hides chat, as
        // a later test shows.
        row(students, 1).performClick();
        StudentInfoAct info = awaitNext(act, StudentInfoAct.class);
        assertEquals("李小红", text(info, R.id.tv_student_name));
        // The name is there at once, but the profession shows later and is waited for.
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
        // The list shows the seeded browse count of 5 before the tutorial opens.
        assertEquals("浏览量：5", text(row(list, 0), R.id.tv_video_playing));
        row(list, 0).performClick();
        CMVideoInfoAct info = awaitNext(videos, CMVideoInfoAct.class);
        VideoView video = (VideoView) info.findViewById(R.id.vv_video);
        assertEquals("https://server.example/files/tutorial1.mp4", shadowOf(video).getVideoPath());
        // START means playback was requested as soon as the screen opened.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        ImageView sheet = (ImageView) info.findViewById(R.id.iv_sheet_music);
        waitFor("sheet image", () -> sheet.getDrawable() instanceof BitmapDrawable);
        // the JPEG's own size: its bytes came through intact
        Bitmap bmp = ((BitmapDrawable) sheet.getDrawable()).getBitmap();
        assertEquals(64, bmp.getWidth());
        assertEquals(48, bmp.getHeight());
        // Read from the server table: the seeded 5 plus this one view gives 6.
        waitFor("view counted", () -> Integer.valueOf(6).equals(row("classVideos", "3301").get("browseCount")));
        // back hands the counted item to the list
        info.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(info.isFinishing());
        // Robolectric does not pass results back by itself, so the finished screen's result code
        // and intent are handed to the list here; the row then shows 6 without a reload.
        shadowOf(videos).receiveResult(shadowOf(videos).getNextStartedActivityForResult().intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("浏览量：6", text(row(list, 0), R.id.tv_video_playing));
    }

    @Test
    public void classHoursGroupChatAndQuittingFromTheClassScreen() {
        TabAct tab = login();
        MyClassInfoAct act = openClass(tab, "3001", MyClassInfoAct.class);
        popup(act).getContentView().findViewById(R.id.pop_course).performClick();
        CousreRecordingAct hours = awaitNext(act, CousreRecordingAct.class);
        // Ten hours remain; the three records run newest first, with a -1 sign-in deduction at 0
        // and a +12 purchase at 2.
        assertEquals("当前剩余课时：10节", text(hours, R.id.tv_course));
        // The adapter may still be null while records load, hence the check before counting.
        waitFor("records", () -> hours.lv_show.getAdapter() != null && hours.lv_show.getAdapter().getCount() == 3);
        // getView with no recycled view builds each row directly, without layout.
        View newest = hours.lv_show.getAdapter().getView(0, null, hours.lv_show);
        assertEquals("上课签到扣除", text(newest, R.id.tv_type));
        assertEquals("-1节", text(newest, R.id.tv_times));
        assertEquals("+12节", text(hours.lv_show.getAdapter().getView(2, null, hours.lv_show), R.id.tv_times));

        act.findViewById(R.id.iv_class_more).performClick();
        act.findViewById(R.id.iv_class_group).performClick();
        // The group icon starts a conversation screen whose target id is the class id.
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals("3001", chat.getStringExtra(StandInConversationActivity.EXTRA_TARGET_ID));

        popup(act).getContentView().findViewById(R.id.pop_exit).performClick();
        // The dialog's confirm button sends the quit.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor("quit", () -> act.isFinishing());
        assertEquals("退出班级成功", lastToast());
        // The server must no longer hold 1001 as a member of 3001.
        assertTrue(rows("classMember").stream().noneMatch(m -> "3001".equals(m.get("classesId")) && "1001".equals(m.get("studentId"))));
        // the group conversation went with the class
        boolean[] left = {true};
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, "3001", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean removed) {
                // An array, because the anonymous callback can write to an element but not
                // reassign a local.
                left[0] = removed;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        waitFor("conversation gone", () -> !left[0]);
        BaseRefreshView<?> classes = list(tab, R.id.bfv_class);
        // The tab's list is not updated on its own, so it is refreshed before counting; one entry
        // remains.
        classes.onRefresh();
        waitFor("class gone from the tab", () -> classes.getDataList().size() == 1);
    }

    @Test
    public void anInstitutionShowsBoughtCoursesSignInsSpendingAndTutorials() {
        // Institutions sit in the same tab list as classes; the screen type passed decides what
        // awaitNext expects.
        MyMechanismAct act = openClass(login(), "3003", MyMechanismAct.class);
        assertEquals("星光音乐学校", text(act, R.id.tv_my_class_info_name));
        assertEquals("编号：M3003", text(act, R.id.tv_my_mechanism_num));
        assertEquals("金额：500元", text(act, R.id.tv_my_mechanism_free));
        BaseRefreshView<?> courses = list(act, R.id.bfv_recycle);
        waitFor("courses", () -> courses.getDataList().size() == 2);
        assertEquals("刘老师 · 乐理", text(row(courses, 0), R.id.tv_my_mechanism_first_row));
        assertEquals("已购 2 节，已上 2 节", text(row(courses, 0), R.id.tv_my_mechanism_second_row));
        // A course whose bought and attended counts match gets the completed mark: 2 of 2 shows
        // it, 10 bought with 2 attended does not.
        assertEquals(View.VISIBLE, row(courses, 0).findViewById(R.id.iv_my_mechanism_course_completed).getVisibility());
        assertEquals("已购 10 节，已上 2 节", text(row(courses, 1), R.id.tv_my_mechanism_second_row));
        assertEquals(View.GONE, row(courses, 1).findViewById(R.id.iv_my_mechanism_course_completed).getVisibility());

        // Tapping course 1 lists its own sign-ins, newest first.
        row(courses, 1).performClick();
        MechanismClassRecordAct signs = awaitNext(act, MechanismClassRecordAct.class);
        BaseRefreshView<?> signList = list(signs, R.id.bfv_recycle);
        waitFor("sign-ins", () -> signList.getDataList().size() == 2);
        assertEquals("地点:星光音乐学校201室", text(row(signList, 0), R.id.tv_class_addr));
        assertEquals("2024-03-16 08:58:00", text(row(signList, 0), R.id.tv_class_record_time));

        act.findViewById(R.id.iv_mechanism_more).performClick();
        act.findViewById(R.id.iv_mechanism_expenses).performClick();
        ExpensesRecordAct bills = awaitNext(act, ExpensesRecordAct.class);
        BaseRefreshView<?> billList = list(bills, R.id.bfv_recycle);
        waitFor("bills", () -> billList.getDataList().size() == 3);
        assertEquals("购买课时：乐理 2课时 (单价60元)", text(row(billList, 0), R.id.tv_my_mechanism_first_row));
        TextView spent = (TextView) row(billList, 0).findViewById(R.id.tv_my_mechanism_record_spend), paid = (TextView) row(billList, 2).findViewById(R.id.tv_my_mechanism_record_spend);
        // Spending is signed and red: 2 hours at 60 each gives -120元. A payment of 1500元 shows
        // unsigned and in green.
        assertEquals("-120元", spent.getText().toString());
        assertEquals(act.getResources().getColor(R.color.red_e3), spent.getCurrentTextColor());
        assertEquals("1500元", paid.getText().toString());
        assertEquals(act.getResources().getColor(R.color.green_04), paid.getCurrentTextColor());

        act.findViewById(R.id.iv_mechanism_tutorial).performClick();
        CMVideoListAct videos = awaitNext(act, CMVideoListAct.class);
        // The same list screen shows the institution's tutorials under its own title.
        assertEquals("机构教程", text(videos, R.id.tv_name));
        waitFor("institution tutorials", () -> list(videos, R.id.bfv_recycle).getDataList().size() == 1);
    }

    @Test
    public void joiningAClassByNumberWaitsForAudit() {
        AddClassAct add = openJoin(login(), R.id.pop_add_class);
        assertEquals("加入新班级", text(add, R.id.tv_name));
        // Submitting with no number is refused by a toast.
        add.findViewById(R.id.btn_class_sub).performClick();
        assertEquals("请输入班级编号", lastToast());
        ((EditText) add.findViewById(R.id.et_class_no)).setText(" C3002 ");
        add.findViewById(R.id.btn_class_sub).performClick();
        waitFor("applied", () -> add.isFinishing());
        assertEquals("申请提交成功,等待老师审核", lastToast());
        Map<String, Object> join = rows("classJoin").get(0);
        assertEquals("3002", join.get("classesId"));
        // Status 0 is the pending application a teacher still has to accept.
        assertEquals(0, join.get("status"));
        // not a member until the teacher agrees
        assertTrue(rows("classMember").stream().noneMatch(m -> "3002".equals(m.get("classesId")) && "1001".equals(m.get("studentId"))));
    }

    @Test
    public void flowersSentToTheClassShowInTheHistory() {
        MyClassInfoAct act = openClass(login(), "3001", MyClassInfoAct.class);
        GetFlowerAct flowers = openFlowers(act);
        BaseRefreshView<?> history = list(flowers, R.id.bfv_getflower);
        waitFor("history", () -> history.getDataList().size() == 1);
        ((EditText) flowers.findViewById(R.id.ed_flower_num)).setText("2");
        flowers.findViewById(R.id.ib_add).performClick();
        // Typing 2 and pressing + gives 3 flowers; at 10 H币 each that is 30 H币.
        assertEquals("3朵花一共需要用30H币(价值3元)", text(flowers, R.id.tv_prompt));
        flowers.findViewById(R.id.btn_flower_sub).performClick();
        // The result dialog appears only after the server answers, so the test waits for its
        // middle button to exist.
        waitFor("sent", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_mid) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_mid).performClick();
        assertTrue(flowers.isFinishing());
        // 100 coins less 30 leaves 70, and the member row gains the 3 flowers to reach 6.
        assertEquals(70, row("hCoins", "1001").get("coins"));
        assertEquals(6, row("classMember", "3051").get("flower"));

        // Reopening the screen reloads the history, so the new gift shows as the first of 2 rows.
        BaseRefreshView<?> again = list(openFlowers(act), R.id.bfv_getflower);
        waitFor("history grew", () -> again.getDataList().size() == 2);
        assertEquals("张小明", text(row(again, 0), R.id.tv_name));
        assertEquals("3朵花", text(row(again, 0), R.id.tv_num));
    }

    // ---- rules the jobs rest on

    @Test
    public void joiningRefusesUnknownNumbersMembersAndRepeatedApplications() {
        TabAct tab = login();
        AddClassAct school = openJoin(tab, R.id.pop_add_mechanism);
        assertEquals("加入新机构", text(school, R.id.tv_name));
        school.findViewById(R.id.btn_class_sub).performClick();
        assertEquals("请输入机构编号", lastToast());
        // a class's number is no institution's
        submit(school, "C3002", "机构不存在");
        AddClassAct add = openJoin(tab, R.id.pop_add_class);
        submit(add, "C9999", "班级不存在");
        // C3001 is a class the student is already in.
        submit(add, "C3001", "你已在该班级中");
        // The first application to C3002 is taken and closes the screen, so a fresh screen is
        // opened for the repeat.
        submit(add, "C3002", null);
        add = openJoin(tab, R.id.pop_add_class);
        submit(add, "C3002", "已提交过申请,请等待审核");
        // The refused repeat added nothing: the join table keeps one row.
        assertEquals(1, rows("classJoin").size());
    }

    @Test
    public void flowersNeedEnoughCoinsAndAtLeastOne() {
        GetFlowerAct flowers = openFlowers(openClass(login(), "3001", MyClassInfoAct.class));
        EditText num = (EditText) flowers.findViewById(R.id.ed_flower_num);
        // The minus button stops at 1, and a typed 0 is corrected to 1.
        flowers.findViewById(R.id.ib_jian).performClick();
        assertEquals("1", num.getText().toString());
        num.setText("0");
        assertEquals("1", num.getText().toString());
        // 11 flowers cost 110 H币, the student has 100
        num.setText("11");
        flowers.findViewById(R.id.btn_flower_sub).performClick();
        waitFor("refused", () -> "H币不足".equals(lastToast()));
        // A refusal changes nothing: the screen stays open, coins stay at 100 and the flowers
        // table keeps one row.
        assertFalse(flowers.isFinishing());
        assertEquals(100, row("hCoins", "1001").get("coins"));
        assertEquals(1, rows("flowers").size());
    }

    @Test
    public void ownDetailOffersNoChatAndAClassLeftMeanwhileIsRefused() {
        TabAct tab = login();
        MyClassInfoAct act = openClass(tab, "3001", MyClassInfoAct.class);
        BaseRefreshView<?> students = list(act, R.id.bfv_recycle);
        waitFor("students", () -> students.getDataList().size() == 2);
        row(students, 0).performClick();
        StudentInfoAct me = awaitNext(act, StudentInfoAct.class);
        // Waited for, since the chat button is hidden only after the student's own detail loads.
        waitFor("own detail", () -> me.findViewById(R.id.btn_chat).getVisibility() == View.GONE);
        // the teacher took the student out of the class meanwhile
        row("classMember", "3051").put("studentId", "-");
        students.onRefresh();
        waitFor("refused", () -> "你不在该班级中".equals(hint(students)));
        // The refusal leaves the list empty.
        assertEquals(0, students.getDataList().size());
        act.findViewById(R.id.iv_class_tutorial).performClick();
        CMVideoListAct videos = awaitNext(act, CMVideoListAct.class);
        waitFor("tutorials refused", () -> "你不在该班级中".equals(lastToast()));
        // Cleared so the quit's toast below can't be matched by the tutorial's toast, which has
        // the same text.
        ShadowToast.reset();
        popup(act).getContentView().findViewById(R.id.pop_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor("quit refused", () -> "你不在该班级中".equals(lastToast()));
        // A refused quit keeps the class screen open.
        assertFalse(act.isFinishing());
    }

    @Test
    public void aTutorialImageThatFailsToDownloadIsReported() {
        // Points the tutorial's image at a file the server does not have.
        row("classVideos", "3301").put("image", "https://server.example/files/missing.jpg");
        MyClassInfoAct act = openClass(login(), "3001", MyClassInfoAct.class);
        act.findViewById(R.id.iv_class_tutorial).performClick();
        CMVideoListAct videos = awaitNext(act, CMVideoListAct.class);
        waitFor("tutorials", () -> list(videos, R.id.bfv_recycle).getDataList().size() == 2);
        row(list(videos, R.id.bfv_recycle), 0).performClick();
        CMVideoInfoAct info = awaitNext(videos, CMVideoInfoAct.class);
        waitFor("reported", () -> "下载失败".equals(lastToast()));
        // After the failure, no image is set on the view.
        assertNull(((ImageView) info.findViewById(R.id.iv_sheet_music)).getDrawable());
    }

    // ---- helpers

    /** Types the number and submits; null means the application is taken (the screen closes). */
    static void submit(AddClassAct add, String number, String refusal) {
        // Cleared so a toast from an earlier submit can't satisfy this wait.
        ShadowToast.reset();
        ((EditText) add.findViewById(R.id.et_class_no)).setText(number);
        add.findViewById(R.id.btn_class_sub).performClick();
        if (refusal == null) {
            waitFor("applied", add::isFinishing);
        } else {
            waitFor(refusal, () -> refusal.equals(lastToast()));
            // A refused number keeps the screen open for another try.
            assertFalse(add.isFinishing());
        }
    }

    /** The list's visible empty or error hint. */
    static String hint(BaseRefreshView<?> list) {
        // Child 0 holds the refresh layout with the list, so the scan starts at 1 and returns the
        // first visible hint; it returns null when none shows.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((TextView) list.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    static GetFlowerAct openFlowers(MyClassInfoAct act) {
        ((Toolbar) act.findViewById(R.id.toobar)).getMenu().performIdentifierAction(R.id.send_flower, 0);
        return awaitNext(act, GetFlowerAct.class);
    }

    /** The class tab's "add" menu, then the popup's button: AddClassAct for a class or an institution. */
    static AddClassAct openJoin(TabAct tab, int button) {
        // Selects the class tab first, as openClass does, before its toolbar menu is used.
        tab.findViewById(R.id.rb_class).performClick();
        ((Toolbar) tab.findViewById(R.id.toobar)).getMenu().performIdentifierAction(R.id.add_class, 0);
        // The latest popup is the one the add menu just showed; the button picks class or
        // institution.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return awaitNext(tab, AddClassAct.class);
    }

    /** The class screen's "more" popup, opened from its toolbar menu. */
    static PopupWindow popup(MyClassInfoAct act) {
        ((Toolbar) act.findViewById(R.id.toobar)).getMenu().performIdentifierAction(R.id.delete, 0);
        // The menu item with the delete id is what opens this popup, so the latest popup window is
        // the one it showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the class of the class tab's list with that id (the row the user taps). */
    public static <T extends Activity> T openClass(TabAct tab, String classesId, Class<T> screen) {
        tab.findViewById(R.id.rb_class).performClick();
        BaseRefreshView<?> classes = list(tab, R.id.bfv_class);
        // Waits for at least one class, then matches rows by position against the MyClass items in
        // the data list.
        waitFor("class list", () -> classes.getDataList().size() > 0);
        List<?> data = classes.getDataList();
        for (int i = 0; i < data.size(); i++) {
            if (classesId.equals(((MyClass) data.get(i)).getClassesId())) {
                row(classes, i).performClick();
                return awaitNext(tab, screen);
            }
        }
        // An id missing from the list fails the test rather than returning null.
        throw new AssertionError("class " + classesId + " not listed");
    }

    static BaseRefreshView<?> list(Activity act, int id) {
        return (BaseRefreshView<?>) act.findViewById(id);
    }

    /** The row view at a position, laid out as the screen would show it. */
    static View row(BaseRefreshView<?> list, int position) {
        // Child 0 is the SwipeRefreshLayout; the RecyclerView is its first or second child.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
        RecyclerView rv = (RecyclerView) (swipe.getChildAt(0) instanceof RecyclerView ? swipe.getChildAt(0) : swipe.getChildAt(1));
        // An exact 1080x5000 measure and layout creates holders for the rows that fit, so the
        // lookup below finds them. A row past 5000 px would have no holder and would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
