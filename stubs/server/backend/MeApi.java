// Stand-in for the app's backend: the student's own data — profile changes, the daily check-in,
// VIP membership, and the orders of WeChat and Alipay payments for whatever the app buys (buzType).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static backend.Reply.*;

public class MeApi implements Module {
    private Store s;

    @Override
    public void register(Router r) {
        s = Backend.store();
        r.on("api/student/updateInfo.do", this::updateInfo);
        r.on("api/student/getSignInfo.do", q -> ok(signInfo(q.student())));
        r.on("api/student/signEveryDay.do", this::sign);
        // an order never gets paid here, so only a member flag set outside the app gives an end time
        r.on("api/pay/vipInfo.do", q -> ok(new JSONObject()
                .fluentPut("endTime", q.student().getBooleanValue("member") ? q.student().getString("vipEndTime") : "")
                .fluentPut("json", JSON.toJSONString(s.table("vipPackages")))));
        r.on("api/pay/payForWXApp.do", q -> order(q, true));
        r.on("api/pay/payForAlipayApp.do", q -> order(q, false));
    }

    /** Changes the fields sent (name, sex, motto, birthday, majorLvl); getStudentInfo then shows them. */
    private Reply updateInfo(Req q) {
        JSONObject change = new JSONObject();
        String name = q.param("name"), sex = q.param("sex"), birthday = q.param("birthday"), lvl = q.param("majorLvl");
        if (name != null) {
            if (name.trim().isEmpty() || name.length() > 5) return fail(BUSINESS, "姓名为1到5个字");
            change.put("studentName", name);
        }
        if (sex != null) {
            if (!sex.matches("[01]")) return fail(BUSINESS, "性别有误");
            change.put("sex", sex);
        }
        if (q.param("motto") != null) change.put("motto", q.param("motto"));
        if (birthday != null) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) return fail(BUSINESS, "生日有误");
            } catch (DateTimeParseException e) {
                return fail(BUSINESS, "日期格式有误");
            }
            change.put("birthday", birthday);
        }
        if (lvl != null) {
            List<JSONObject> list = new ArrayList<>();
            for (String id : lvl.split(",")) {
                JSONObject l = s.find("majorLvls", id.trim());
                if (l == null) return fail(BUSINESS, "专业等级不存在");
                list.add(l.clone());
            }
            change.put("majorLvl", list);
        }
        if (change.isEmpty()) return fail(201, "参数错误");
        q.student().putAll(change);
        return ok(null);
    }

    /** The streak (1..7, then a new round; 0 after a missed day), whether today is signed, the award of each day. */
    private JSONObject signInfo(JSONObject u) {
        LocalDate today = LocalDate.now();
        String last = u.getString("signDate");
        boolean signed = today.toString().equals(last);
        int days = signed || today.minusDays(1).toString().equals(last) ? u.getIntValue("signDays") : 0;
        return new JSONObject().fluentPut("continuousDays", days).fluentPut("todaySign", signed ? 1 : 0)
                .fluentPut("signAward", s.table("signAward").stream().mapToInt(a -> a.getIntValue("score")).toArray());
    }

    /** Signs today: the streak goes on, the day's award is added to the student's 学豆. */
    private Reply sign(Req q) {
        JSONObject u = q.student(), info = signInfo(u);
        if (info.getIntValue("todaySign") == 1) return fail(BUSINESS, "今天已经签到过了");
        int days = info.getIntValue("continuousDays") % 7 + 1;
        int award = s.table("signAward").get(days - 1).getIntValue("score");
        u.fluentPut("signDate", LocalDate.now().toString()).fluentPut("signDays", days)
                .put("score", String.valueOf(u.getIntValue("score") + award));
        return ok(new JSONObject().fluentPut("score", award));
    }

    /** An unpaid order (buzType 1 homework fee, 2 VIP months, 3 vocal months) and what the pay SDK takes. */
    private Reply order(Req q, boolean wechat) throws Exception {
        int amount = q.intParam("amount", 0), type = q.intParam("buzType", 0);
        String buzId = q.param("buzId");
        if (amount <= 0 || type < 1 || type > 3 || buzId == null) return fail(201, "参数错误");
        JSONObject o = s.insert("payOrders", new JSONObject().fluentPut("studentId", q.me()).fluentPut("buzType", type)
                .fluentPut("buzId", buzId).fluentPut("amount", amount).fluentPut("channel", wechat ? "wechat" : "alipay")
                .fluentPut("status", 0).fluentPut("createTime", Store.now()));
        if (!wechat) {
            String info = "app_id=stand-in&out_trade_no=" + o.get("id") + "&total_amount=" + amount + "&subject=buzType" + type;
            return ok(new JSONObject().fluentPut("info", info + "&sign=" + md5(info)));
        }
        JSONObject w = new JSONObject(true).fluentPut("appid", "YOUR_WECHAT_APP_ID").fluentPut("noncestr", s.newId())
                .fluentPut("packageValue", "Sign=WXPay").fluentPut("partnerid", "stand-in").fluentPut("prepayid", o.getString("id"))
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(w.fluentPut("sign", md5(w.toJSONString()).toUpperCase()));
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
