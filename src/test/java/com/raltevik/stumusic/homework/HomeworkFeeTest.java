/*
 * Tests the paid hand-in of a homework against the seeded server data: a seeded local recording is
 * uploaded from the undone list, then thank-you fees below and at the homework's least amount are
 * tried. One order goes to Alipay, which cancels, and a second goes to WeChat, whose request is
 * captured but never answered. The payOrders and homeworkHand rows then show both orders still
 * open and tied to one hand-in.
 */
package com.raltevik.stumusic.homework;

import android.app.Dialog;
import android.widget.EditText;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.myclass.MeHomeworkAct;
import com.raltevik.stumusic.ui.myclass.UndoneHomeworkAct;
import com.raltevik.stumusic.ui.myclass.fragment.UndoneCourseFragment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class HomeworkFeeTest extends HomeworkTestBase {

    @Test
    public void thankYouFeeStaysUnpaid() throws Exception {
        // Seeded before the screens open so that the local works list picked from later holds this
        // recording.
        seedRecording("致爱丽丝", new byte[4096]);
        MeHomeworkAct act = openFromClassTab(R.id.btn_to_be_completed_homework, MeHomeworkAct.class);
        UndoneCourseFragment undone = page(act, UndoneCourseFragment.class);
        assertEquals("《致爱丽丝》前16小节", rowTexts(undone, R.id.tv_title).get(0));
        tapRow(undone, 0);
        UndoneHomeworkAct hw = awaitNext(act, UndoneHomeworkAct.class);
        // Waiting for the least fee text keeps the fee checks below from running before the detail
        // reply has arrived.
        waitFor("homework detail", () -> text(hw, R.id.tv_least_money).length() > 0);
        assertEquals("致爱丽丝", text(hw, R.id.tv_tracks));
        settle();
        pickLocalWork(hw);
        waitFor("upload finished", () -> "完成".equals(text(hw, R.id.tv_operations)));
        ((EditText) hw.findViewById(R.id.et_msg)).setText("请老师指点");

        // below the homework's least fee of 5
        ((EditText) hw.findViewById(R.id.et_input_money)).setText("3");
        menu(hw, R.id.sub);
        assertEquals("请输入至少最低的感恩金额", lastToast());

        ((EditText) hw.findViewById(R.id.et_input_money)).setText("5");
        menu(hw, R.id.sub);
        waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_money) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥5", ((android.widget.TextView) pay.findViewById(R.id.tv_dialog_money)).getText().toString());
        pay.findViewById(R.id.btn_pay_by_alipay).performClick();
        waitFor("alipay result", () -> "支付失败：用户中途取消".equals(lastToast()));

        // handed in already: a second tap offers the payment again; WeChat takes the request and never answers
        menu(hw, R.id.sub);
        // The check is by identity, so the wait ends only once a new dialog replaces the first
        // one.
        waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != pay);
        // Cleared first, so only the request sent by this tap can satisfy the wait below.
        WXAPIFactory.lastRequest = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_by_wechat).performClick();
        waitFor("wechat request", () -> WXAPIFactory.lastRequest instanceof PayReq);
        settle();
        // With no answer from WeChat the screen has to stay open.
        assertFalse(hw.isFinishing());

        // Finds the hand-in row of homework 5004, and turns its id into a string to match each
        // order's buzId.
        String handId = String.valueOf(rows("homeworkHand").stream().filter(h -> "5004".equals(h.get("homeworkId"))).findFirst().get().get("id"));
        List<Map<String, Object>> orders = rows("payOrders");
        assertEquals(2, orders.size());
        // The second order is the one handed to WeChat: its id is the request's prepay id.
        assertEquals(orders.get(1).get("id"), ((PayReq) WXAPIFactory.lastRequest).prepayId);
        for (Map<String, Object> o : orders) {
            assertEquals(handId, o.get("buzId"));
            assertEquals(5, o.get("amount"));
            // Both orders keep status 0, matching the test's claim that the fee stays unpaid.
            assertEquals(0, o.get("status"));
        }
        // The orders stay in the order they were made: Alipay first, then WeChat.
        assertEquals(List.of("alipay", "wechat"), orders.stream().map(o -> o.get("channel")).collect(Collectors.toList()));
    }
}
