// Stand-in for the app's backend: the start of the app and its four tabs — login, student profile,
// IM name lookups, home banner, class tab, study circle, messages.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Reply.*;

public class CoreApi implements Module {
    private Store s;

    @Override
    public void register(Router r) {
        s = Backend.store();
        r.open("api/student/login.do", this::login);
        r.on("api/student/getStudentInfo.do", q -> {
            JSONObject u = q.student().clone();
            u.remove("password");
            return ok(u);
        });
        r.open("api/common/getUserInfo.do", q -> {
            String id = q.param("userId");
            JSONObject u = Optional.ofNullable(s.find("students", id)).orElse(s.find("teachers", id));
            return u == null ? fail(BUSINESS, "用户不存在")
                    : ok(new JSONObject().fluentPut("id", id).fluentPut("realName", name(u)).fluentPut("imagePath", u.get("imagePath")));
        });
        r.on("api/im/getGroupInfo.do", q -> {
            JSONObject c = s.find("classes", q.param("groupId"));
            return c == null ? fail(BUSINESS, "群组不存在")
                    : ok(new JSONObject().fluentPut("name", c.get("classesName")).fluentPut("img", c.get("imagePath")));
        });
        r.on("api/news/musicAdvertisingList.do", q -> ok(s.table("ads")));
        r.on("api/homework/stuHomeworkCount.do", this::homeworkCount);
        r.on("api/stuClasses/stuClassesList.do", q -> ok(page(s.where("classMember", "studentId", q.me()).stream()
                .map(this::myClass).collect(Collectors.toList()), q)));
        r.on("api/stuClasses/getAllClasses.do", q -> {
            String type = q.param("type", "3");
            return ok(classIds(q.me()).stream().map(id -> s.find("classes", id))
                    .filter(c -> "3".equals(type) || type.equals(c.getString("type")))
                    .map(c -> new JSONObject().fluentPut("id", c.get("id")).fluentPut("classesName", c.get("classesName"))
                            .fluentPut("type", c.getString("type"))).collect(Collectors.toList()));
        });
        r.on("api/share/getNewShareComment.do", q -> ok(new JSONObject().fluentPut("newComment",
                s.table("shares").stream().mapToLong(x -> unseen(x, q.me())).sum())));
        r.on("api/share/shareList.do", this::shareList);
        r.on("api/share/shareDelete.do", this::shareDelete);
        r.on("api/share/shareLike.do", this::shareLike);
        r.on("api/message/getMsglist.do", q -> {
            List<JSONObject> list = s.where("messages", "userId", q.me());
            list.sort(newest("createTime"));
            return ok(page(list, q));
        });
        r.on("api/message/newMsgCount.do", q -> ok(new JSONObject().fluentPut("newMsg", s.where("messages", "userId", q.me()).stream()
                .filter(m -> m.getIntValue("status") == (m.getIntValue("messageType") == 1 ? 1 : 0)).count())));
        r.on("api/message/redMsg.do", q -> {
            JSONObject m = s.find("messages", q.param("msgId"));
            if (m == null || !q.me().equals(m.getString("userId"))) return fail(BUSINESS, "消息不存在");
            // plain messages go from 1 unread to 2 read; an invitation's status is its answer (0 pending)
            if (m.getIntValue("messageType") == 1) m.put("status", 2);
            return ok(null);
        });
        r.on("api/teaClasses/applySchoolAudit.do", this::applyAudit);
        // 聊天对象：学生所在各班的老师和同学（App 自己去掉本人）
        r.on("api/stuClasses/stuClassesUserList.do", q -> ok(classIds(q.me()).stream().map(id -> {
            JSONObject c = s.find("classes", id), t = s.find("teachers", c.getString("teacherId"));
            List<JSONObject> users = new ArrayList<>();
            users.add(chatUser(t, 2));
            for (JSONObject m : s.where("classMember", "classesId", id)) users.add(chatUser(s.find("students", m.getString("studentId")), 1));
            return new JSONObject().fluentPut("classesId", id).fluentPut("classesName", c.get("classesName"))
                    .fluentPut("classesImage", c.get("imagePath")).fluentPut("type", c.get("type")).fluentPut("userList", users);
        }).collect(Collectors.toList())));
        r.on("api/message/delMsg.do", q -> {
            Set<String> ids = new HashSet<>(Arrays.asList(q.param("msgIds", "").split(",")));
            List<JSONObject> mine = s.where("messages", "userId", q.me());
            mine.removeIf(m -> !ids.contains(m.getString("id")));
            s.table("messages").removeAll(mine);
            return ok(new JSONObject().fluentPut("count", mine.size()));
        });
    }

    private JSONObject chatUser(JSONObject u, int userType) {
        return new JSONObject().fluentPut("userId", u.get("id")).fluentPut("userName", name(u)).fluentPut("userImage", u.get("imagePath"))
                .fluentPut("userType", userType).fluentPut("isVip", Boolean.TRUE.equals(u.get("member")) ? 1 : 0);
    }

    private Reply login(Req q) {
        for (JSONObject st : s.table("students"))
            if (q.param("phone", "").equals(st.getString("phone")) && q.param("password", "").equals(st.getString("password"))) {
                String id = st.getString("id");
                // the IM token is the user id, for the IM stand-in to read back
                String token = Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes(StandardCharsets.UTF_8)) + "@im-stand-in";
                return ok(new JSONObject().fluentPut("sessionId", s.login(id)).fluentPut("thUserId", id).fluentPut("token", token));
            }
        return fail(BUSINESS, "账号或密码错误");
    }

    /** Homework of the student's classes not handed in, lessons not signed. */
    private Reply homeworkCount(Req q) {
        String me = q.me();
        List<String> cls = classIds(me);
        long hw = s.table("homework").stream().filter(h -> cls.contains(h.getString("classesId"))
                && !has("homeworkHand", "homeworkId", h.get("id"), "studentId", me)).count();
        long lessons = s.table("syllabus").stream().filter(l -> cls.contains(l.getString("classesId"))
                && !has("syllabusSign", "syllabusId", l.get("id"), "studentId", me)).count();
        return ok(new JSONObject().fluentPut("homeworkCount", String.valueOf(hw)).fluentPut("syllabusCount", String.valueOf(lessons)));
    }

    private JSONObject myClass(JSONObject member) {
        JSONObject c = s.find("classes", member.getString("classesId")), t = s.find("teachers", c.getString("teacherId"));
        JSONObject o = new JSONObject().fluentPut("classesId", c.get("id")).fluentPut("teacherName", t.get("realName"))
                .fluentPut("teacherImage", t.get("imagePath")).fluentPut("flower", member.get("flower")).fluentPut("times", member.get("times"));
        for (String k : new String[]{"classesName", "classesNo", "type", "majorId", "majorName", "acountFee", "teacherId"}) o.put(k, c.get(k));
        return o;
    }

    /** channelType 1: shares with a place, distance from crood "lng,lat"; 2: shares of the student's classes (or classesId); a shareId picks one share. */
    private Reply shareList(Req q) {
        String me = q.me(), shareId = q.param("shareId", null), classesId = q.param("classesId", null);
        double[] at = crood(q.param("crood"));
        Stream<JSONObject> shares = s.table("shares").stream();
        if (shareId != null) {
            shares = shares.filter(x -> shareId.equals(x.getString("id")));
        } else if ("1".equals(q.param("channelType"))) {
            if (at == null) return fail(BUSINESS, "未获取到你的位置，无法查看附近的分享");
            shares = shares.filter(x -> x.get("lng") != null);
        } else {
            List<String> cls = classesId != null ? List.of(classesId) : classIds(me);
            if (cls.isEmpty()) return fail(BUSINESS, "你还没有加入班级");
            shares = shares.filter(x -> Arrays.stream(String.valueOf(x.get("classesId")).split(",")).anyMatch(cls::contains));
        }
        List<JSONObject> list = shares.sorted(newest("shareTime")).map(x -> share(x, me, at)).collect(Collectors.toList());
        return ok(page(list, q));
    }

    /** A share row as the app's Share bean sees it, counted from the likes and comments tables. */
    JSONObject share(JSONObject x, String me, double[] at) {
        String id = x.getString("id");
        JSONObject o = x.clone(), u = sharer(x);
        List<JSONObject> likes = s.where("shareLikes", "shareId", id);
        o.fluentPut("shareUserName", name(u)).fluentPut("shareUserImg", u.get("imagePath")).fluentPut("motto", u.get("motto"))
                .fluentPut("isVip", u.getBooleanValue("member") ? 1 : 0).fluentPut("isMy", mine(x, me) ? 1 : 0)
                .fluentPut("likeCount", String.valueOf(likes.size()))
                .fluentPut("likeScore", String.valueOf(likes.stream().mapToInt(l -> l.getIntValue("score")).sum()))
                .fluentPut("isLike", likes.stream().anyMatch(l -> me.equals(l.getString("userId"))) ? "1" : "0")
                .fluentPut("commentCount", String.valueOf(s.where("shareComments", "shareId", id).size()))
                .fluentPut("commentNum", unseen(x, me));
        if (at != null && x.get("lng") != null) o.put("distance", String.valueOf(Math.round(meters(at, x.getDoubleValue("lng"), x.getDoubleValue("lat")))));
        return o;
    }

    private Reply shareDelete(Req q) {
        JSONObject x = s.find("shares", q.param("shareId"));
        if (x == null) return fail(BUSINESS, "该分享已被删除");
        if (!mine(x, q.me())) return fail(BUSINESS, "只能删除自己的分享");
        s.table("shares").remove(x);
        s.table("shareLikes").removeAll(s.where("shareLikes", "shareId", x.get("id")));
        s.table("shareComments").removeAll(s.where("shareComments", "shareId", x.get("id")));
        return ok(null);
    }

    /** Adds the student's like (1 bean for the sharer); replies the share's bean total as "score". */
    private Reply shareLike(Req q) {
        String me = q.me();
        JSONObject x = s.find("shares", q.param("shareId"));
        if (x == null) return fail(BUSINESS, "该分享已被删除");
        if (mine(x, me)) return fail(BUSINESS, "不能点赞自己分享的");
        if (has("shareLikes", "shareId", x.get("id"), "userId", me)) return fail(BUSINESS, "你已经赞过了");
        s.insert("shareLikes", new JSONObject().fluentPut("shareId", x.get("id")).fluentPut("userId", me).fluentPut("score", 1).fluentPut("likeTime", Store.now()));
        if (x.getIntValue("userType") == 1)
            s.insert("messages", new JSONObject().fluentPut("userId", x.get("userId")).fluentPut("messageType", 1).fluentPut("type", "4")
                    .fluentPut("status", 1).fluentPut("title", name(s.find("students", me)) + "赞了你的分享")
                    .fluentPut("buzId", x.get("id")).fluentPut("createTime", Store.now()));
        JSONObject o = share(x, me, null);
        return ok(new JSONObject().fluentPut("score", o.get("likeScore")).fluentPut("likeCount", o.get("likeCount")));
    }

    /** operationType 1 agrees (joins the class), 2 ignores; the invitation and its messages take that status. */
    private Reply applyAudit(Req q) {
        String me = q.me();
        JSONObject a = s.find("classApply", q.param("applyId"));
        int op = q.intParam("operationType", 0);
        if (a == null || !me.equals(a.getString("studentId"))) return fail(BUSINESS, "邀请不存在");
        if (a.getIntValue("status") != 0) return fail(BUSINESS, "该邀请已处理");
        if (op != 1 && op != 2) return fail(201, "参数错误");
        if (op == 1 && !classIds(me).contains(a.getString("classesId")))
            s.insert("classMember", new JSONObject().fluentPut("classesId", a.get("classesId")).fluentPut("studentId", me)
                    .fluentPut("flower", 0).fluentPut("times", 0).fluentPut("joinTime", Store.now()));
        a.put("status", op);
        for (JSONObject m : s.where("messages", "applyId", a.get("id"))) m.put("status", op);
        return ok(null);
    }

    List<String> classIds(String studentId) {
        return s.where("classMember", "studentId", studentId).stream().map(m -> m.getString("classesId")).collect(Collectors.toList());
    }

    /** Whether the table has a row with the key's value made by the given user. */
    private boolean has(String table, String key, Object value, String userKey, String user) {
        return s.where(table, key, value).stream().anyMatch(r -> user.equals(r.getString(userKey)));
    }

    /** userType 1 student, 2 teacher, 3 institution (its class row). */
    private JSONObject sharer(JSONObject x) {
        String id = x.getString("userId");
        int type = x.getIntValue("userType");
        return type == 1 ? s.find("students", id) : type == 2 ? s.find("teachers", id) : s.find("classes", x.getString("classesId"));
    }

    private static boolean mine(JSONObject share, String me) {
        return share.getIntValue("userType") == 1 && me.equals(share.getString("userId"));
    }

    /** Comments by others on the student's own share that the student has not seen. */
    private long unseen(JSONObject share, String me) {
        return !mine(share, me) ? 0 : s.where("shareComments", "shareId", share.get("id")).stream()
                .filter(c -> !c.getBooleanValue("seen") && !me.equals(c.getString("userId"))).count();
    }

    static String name(JSONObject u) {
        for (String k : new String[]{"studentName", "realName", "classesName"}) if (u.containsKey(k)) return u.getString(k);
        return null;
    }

    static Comparator<JSONObject> newest(String timeKey) {
        return Comparator.comparing((JSONObject o) -> String.valueOf(o.get(timeKey))).thenComparing(o -> o.getLongValue("id")).reversed();
    }

    private static double[] crood(String c) {
        try {
            String[] p = c.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null; // none, or "," when the app has no location
        }
    }

    private static double meters(double[] at, double lng, double lat) {
        double p1 = Math.toRadians(at[1]), p2 = Math.toRadians(lat), dl = Math.toRadians(lng - at[0]);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
