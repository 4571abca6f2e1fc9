// Stand-in for the app's backend: the class and institution screens — students, quitting, joining by
// number, class hours, tutorials, bought courses, bills, sign-in records and flowers.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Reply.*;

public class ClassesApi implements Module {
    private Store s;

    @Override
    public void register(Router r) {
        s = Backend.store();
        r.on("api/stuClasses/studentList.do", q -> member(q, "classesId") == null ? fail(BUSINESS, "你不在该班级中")
                : ok(page(s.where("classMember", "classesId", q.param("classesId")).stream()
                .map(m -> student(s.find("students", m.getString("studentId")))).collect(Collectors.toList()), q)));
        r.on("api/stuClasses/studentDetail.do", q -> {
            JSONObject u = s.find("students", q.param("studentId"));
            if (u == null) return fail(BUSINESS, "学生不存在");
            JSONArray lvl = u.getJSONArray("majorLvl");
            return ok(student(u).fluentPut("sex", u.get("sex")).fluentPut("age", age(u.getString("birthday")))
                    .fluentPut("majorStr", lvl == null ? "" : lvl.stream().map(l -> ((JSONObject) l).getString("majorLvlName")).collect(Collectors.joining(","))));
        });
        r.on("api/stuClasses/studentOut.do", q -> {
            JSONObject m = member(q, "classesId");
            if (m == null) return fail(BUSINESS, "你不在该班级中");
            s.table("classMember").remove(m);
            return ok(null);
        });
        r.on("api/stuClasses/applyClasses.do", this::apply);
        r.on("api/stuClasses/stuTimesRecord.do", q -> ok(page(newest(mine(q, "classTimes", "classesId", q.param("classesId")), "createTime"), q)));
        r.on("api/teaClasses/classesVideoList.do", q -> member(q, "classesId") == null ? fail(BUSINESS, "你不在该班级中")
                : ok(page(newest(s.where("classVideos", "classesId", q.param("classesId")), "createTime"), q)));
        r.on("api/teaClasses/classesVideoLook.do", q -> {
            JSONObject v = s.find("classVideos", q.param("classesVideoId"));
            if (v == null) return fail(BUSINESS, "教程不存在");
            v.put("browseCount", v.getIntValue("browseCount") + 1);
            return ok(null);
        });
        r.on("api/stuClasses/schoolProjectList.do", q -> member(q, "schoolId") == null ? fail(BUSINESS, "你不在该机构中")
                : ok(page(newest(mine(q, "schoolCourses", "schoolId", q.param("schoolId")), "buyTime").stream().map(this::course).collect(Collectors.toList()), q)));
        r.on("api/stuClasses/schoolPayBillList.do", q -> member(q, "schoolId") == null ? fail(BUSINESS, "你不在该机构中")
                : ok(page(newest(mine(q, "schoolBills", "schoolId", q.param("schoolId")), "payTime"), q)));
        r.on("api/syllabus/syllabusSignRecord.do", q -> {
            JSONObject c = s.find("schoolCourses", q.param("buySubjectId"));
            if (c == null || !q.me().equals(c.getString("studentId")) || !c.getString("schoolId").equals(q.param("schoolId")))
                return fail(BUSINESS, "课程不存在");
            return ok(newest(s.where("courseSigns", "buySubjectId", c.get("id")), "signTime"));
        });
        r.on("api/stuClasses/buyFlowerList.do", q -> ok(page(newest(s.where("flowers", "classesId", q.param("classesId")), "createTime"), q)));
        r.on("api/student/buyFlower.do", this::buyFlower);
    }

    /** type 1 joins a class, 2 an institution, by its number; the application waits for audit. */
    private Reply apply(Req q) {
        String type = q.param("type", ""), no = q.param("classesNo", "");
        JSONObject c = s.where("classes", "classesNo", no).stream().filter(x -> type.equals(x.getString("type"))).findFirst().orElse(null);
        String what = "2".equals(type) ? "机构" : "班级";
        if (c == null) return fail(BUSINESS, what + "不存在");
        if (s.where("classMember", "classesId", c.get("id")).stream().anyMatch(m -> q.me().equals(m.getString("studentId")))) return fail(BUSINESS, "你已在该" + what + "中");
        if (s.where("classJoin", "classesId", c.get("id")).stream().anyMatch(j -> q.me().equals(j.getString("studentId")) && j.getIntValue("status") == 0))
            return fail(BUSINESS, "已提交过申请,请等待审核");
        s.insert("classJoin", new JSONObject().fluentPut("classesId", c.get("id")).fluentPut("studentId", q.me()).fluentPut("status", 0).fluentPut("applyTime", Store.now()));
        return ok(null);
    }

    /** 10 H币 a flower, from the student's coins; the class's flowers and the history grow. */
    private Reply buyFlower(Req q) {
        JSONObject m = member(q, "classesId"), coins = s.find("hCoins", q.me());
        int count = q.intParam("count", 0);
        if (m == null) return fail(BUSINESS, "你不在该班级中");
        if (count <= 0) return fail(BUSINESS, "请填写送花数量");
        if (coins == null || coins.getIntValue("coins") < count * 10) return fail(BUSINESS, "H币不足");
        coins.put("coins", coins.getIntValue("coins") - count * 10);
        m.put("flower", m.getIntValue("flower") + count);
        s.insert("flowers", new JSONObject().fluentPut("classesId", m.get("classesId")).fluentPut("studentId", q.me())
                .fluentPut("studentName", CoreApi.name(q.student())).fluentPut("flowerCount", count).fluentPut("createTime", Store.now()));
        return ok(new JSONObject().fluentPut("coins", coins.get("coins")));
    }

    /** A bought course as a course row: no id, its own id as buySubjectId, lessons done = sign-ins. */
    private JSONObject course(JSONObject c) {
        JSONObject o = c.clone();
        o.remove("id");
        return o.fluentPut("buySubjectId", c.get("id")).fluentPut("teacherName", s.find("teachers", c.getString("teacherId")).get("realName"))
                .fluentPut("finishCount", s.where("courseSigns", "buySubjectId", c.get("id")).size());
    }

    private JSONObject student(JSONObject u) {
        int score = u.getIntValue("score");
        return new JSONObject().fluentPut("id", u.get("id")).fluentPut("realName", CoreApi.name(u)).fluentPut("imagePath", u.get("imagePath"))
                .fluentPut("motto", u.get("motto")).fluentPut("score", String.valueOf(score)).fluentPut("scoreLvl", "Lv" + (score / 50 + 1))
                .fluentPut("isVip", u.getBooleanValue("member") ? 1 : 0);
    }

    private static String age(String birthday) {
        return birthday == null || birthday.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
    }

    /** The student's own membership row of the class named by the param, or null. */
    private JSONObject member(Req q, String param) {
        return s.where("classMember", "classesId", q.param(param, "")).stream().filter(m -> q.me().equals(m.getString("studentId"))).findFirst().orElse(null);
    }

    private List<JSONObject> mine(Req q, String table, String key, String value) {
        return s.where(table, key, value).stream().filter(x -> q.me().equals(x.getString("studentId"))).collect(Collectors.toList());
    }

    private static List<JSONObject> newest(List<JSONObject> list, String timeKey) {
        list.sort(CoreApi.newest(timeKey));
        return list;
    }
}
