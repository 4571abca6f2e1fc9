/*
 * Checks the VIP recharge page opened from TabAct's menu: the three packages it lists, the payment
 * dialog, and paying through WeChat or Alipay. Neither payment marks orders paid or makes the
 * student a member, while a member sees an end date and a renewal label. WXAPIFactory.lastRequest
 * holds the last request handed to WeChat. The test clears it first so that waiting on it sees
 * only its own request.
 */
package com.raltevik.stumusic.me;

import android.view.View;
import android.view.ViewGroup;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.ui.me.VipRechargeAct;
import com.raltevik.stumusic.ui.tab.TabAct;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;

public class VipTest extends MeTestBase {
    /** Opens the VIP page from TabAct's menu and waits for its packages. */
    private static ViewGroup packages() {
        // start() logs in and dismisses the check-in popup before the menu tap.
        TabAct tab = start();
        menu(tab, R.id.vip);
        VipRechargeAct vip = awaitNext(tab, VipRechargeAct.class);
        ViewGroup list = vip.findViewById(R.id.ll_vip_package);
        // The packages load asynchronously, so the list is returned only once all three rows are
        // in.
        waitFor("packages", () -> list.getChildCount() == 3);
        return list;
    }

    /**
     * Opens the payment dialog for one package and clicks a payment method in it.
     */
    private static void pay(View pkg, int button) {
        pkg.findViewById(R.id.btn_vip_pay).performClick();
        dialog().findViewById(button).performClick();
    }

    @Test
    public void nonMemberSeesPackagesAndPaymentsStayUnpaid() {
        WXAPIFactory.lastRequest = null;
        ViewGroup list = packages();
        assertEquals("您还不是会员", text(list.getRootView(), R.id.tv_vip_time));
        View first = list.getChildAt(0);
        assertEquals("1个月 ￥30", text(first, R.id.tv_vip_month));
        assertEquals("原价40元", text(first, R.id.tv_vip_original_price));
        assertEquals("赠送30学豆", text(first, R.id.tv_vip_bean));
        assertEquals("开通", text(first, R.id.btn_vip_pay));
        first.findViewById(R.id.btn_vip_pay).performClick();
        // The dialog shows the package price with two decimals: 30 becomes ￥30.00.
        assertEquals("￥30.00", text(dialog().getWindow().getDecorView(), R.id.tv_dialog_money));
        dialog().findViewById(R.id.btn_pay_by_wechat).performClick();
        waitFor("WeChat", () -> WXAPIFactory.lastRequest != null);
        // The WeChat request's prepayId is the key of the order row.
        Map<String, Object> order = row("payOrders", ((PayReq) WXAPIFactory.lastRequest).prepayId);
        // The four order fields are joined into one string so that a mismatch shows all of them.
        assertEquals("2 1 30 0", order.get("buzType") + " " + order.get("buzId") + " " + order.get("amount") + " " + order.get("status"));
        // Alipay answers cancelled
        pay(list.getChildAt(2), R.id.btn_pay_by_alipay);
        waitFor("Alipay", () -> "支付失败：用户中途取消".equals(lastToast()));
        // One order for each attempt, both with status 0, and the student is still no member.
        assertEquals(2, rows("payOrders").size());
        for (Map<String, Object> o : rows("payOrders")) assertEquals(0, o.get("status"));
        assertEquals(false, me().get("member"));
    }

    @Test
    public void memberSeesEndTimeAndRenews() {
        // me() returns the live row, so these values are in place before packages() opens the page
        // that reads them.
        me().put("member", true);
        me().put("vipEndTime", "2030-12-31");
        ViewGroup list = packages();
        assertEquals("会员到期时间：2030-12-31", text(list.getRootView(), R.id.tv_vip_time));
        assertEquals("续费", text(list.getChildAt(0), R.id.btn_vip_pay));
    }
}
