// Stand-in for the app's backend: the study centre — ranking, the question bank by level (school.example
// calls name the student by thUserId), jump tests, notes, the comprehensive bank with favourites and
// wrong questions, daily practice.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static backend.Reply.*;

public class StudyApi implements Module {
    /** Questions of daily practice per day. */
    static final int DAILY = 3;
    private Store s;

    @Override
    public void register(Router r) {
        s = Backend.store();
        r.on("api/student/getRanking.do", q -> ok(ranked().stream().map(u -> new JSONObject().fluentPut("userName", CoreApi.name(u))
                .fluentPut("userImg", u.get("imagePath")).fluentPut("score", u.getString("score")).fluentPut("scoreLvl", title(score(u))))
                .collect(Collectors.toList())));
        r.on("api/student/getMyRankings.do", q -> ok(new JSONObject().fluentPut("rankings", ranked().indexOf(q.student()) + 1)));
        r.open("api/common/getMajorLvl.do", q -> ok(s.where("majorLvls", "majorId", q.param("majorId"))));

        r.on("api/exer/exerLevelList.do", q -> ok(levels(q.me())));
        r.open("api/exer/exerNext.do", q -> byTh(q, me -> {
            List<JSONObject> list = s.where("exers", "typeId", q.param("typeId"));
            int row = q.intParam("exerRowNum", 0);
            if (row < 0 || row >= list.size()) return fail(BUSINESS, "没有更多题目了");
            return ok(question(list.get(row), me).fluentPut("exerRowNum", row + 1).fluentPut("exerCount", list.size()));
        }));
        r.open("api/exer/exerAnswer.do", q -> byTh(q, me -> {
            JSONObject e = s.find("exers", q.param("exerId"));
            if (e == null) return fail(BUSINESS, "题目不存在");
            String level = e.getString("levelId");
            boolean wasDone = levelDone(me, level), right = right(e, q.param("answerId"));
            if (right) one("exerProgress", "thUserId", me, e).put("right", true);
            return ok(new JSONObject().fluentPut("answerState", right ? 1 : 2).fluentPut("exerCount", s.where("exers", "typeId", e.get("typeId")).size())
                    .fluentPut("isfinishLevel", !wasDone && levelDone(me, level) ? 1 : 2));
        }));
        r.open("api/exer/exerNextJump.do", q -> byTh(q, me -> {
            JSONObject j = s.find("levelJumps", q.param("ThUserExerLevelId"));
            if (j == null) {
                if (s.find("exerLevels", q.param("levelId")) == null) return fail(BUSINESS, "等级不存在");
                j = s.insert("levelJumps", new JSONObject().fluentPut("thUserId", me).fluentPut("levelId", q.param("levelId")).fluentPut("marks", new JSONArray()));
            }
            List<JSONObject> list = s.where("exers", "levelId", j.get("levelId"));
            int i = list.indexOf(s.find("exers", q.param("exerId"))) + 1;
            if (i >= list.size()) return fail(BUSINESS, "测试已结束");
            return ok(question(list.get(i), me).fluentPut("jump", true).fluentPut("thUserExerLevelId", j.get("id"))
                    .fluentPut("exerRowNum", i + 1).fluentPut("exerCount", list.size()));
        }));
        r.open("api/exer/exerAnswerJump.do", this::answerJump);
        r.open("api/exer/exerNoteSave.do", q -> byTh(q, me -> {
            JSONObject e = s.find("exers", q.param("exerId"));
            if (e == null) return fail(BUSINESS, "题目不存在");
            one("exerNotes", "thUserId", me, e).fluentPut("content", q.param("content", "")).put("createTime", Store.now());
            return ok(null);
        }));
        r.open("api/exer/exerNoteList.do", q -> byTh(q, me -> {
            List<JSONObject> notes = s.where("exerNotes", "thUserId", me);
            notes.sort(CoreApi.newest("createTime"));
            return ok(page(notes, q).stream().map(n -> {
                JSONObject e = s.find("exers", n.getString("exerId"));
                return new JSONObject().fluentPut("noteId", n.get("id")).fluentPut("noteConten", n.get("content")).fluentPut("createTime", n.get("createTime"))
                        .fluentPut("exerQuestion", e.get("question")).fluentPut("extendContent", e.get("extendContent"))
                        .fluentPut("extendFileType", e.get("extendFileType")).fluentPut("extendFilePath", e.get("extendFilePath"));
            }).collect(Collectors.toList()));
        }));
        r.open("api/exer/exerNoteDel.do", q -> byTh(q, me -> {
            Set<String> ids = new HashSet<>(Arrays.asList(q.param("noteIds", "").split(",")));
            List<JSONObject> mine = s.where("exerNotes", "thUserId", me);
            mine.removeIf(n -> !ids.contains(n.getString("id")));
            s.table("exerNotes").removeAll(mine);
            return ok(null);
        }));

        r.on("api/exer/answerInfo.do", q -> {
            List<JSONObject> mine = s.where("commonAnswers", "studentId", q.me());
            long right = mine.stream().filter(a -> a.getIntValue("result") == 1).count();
            return ok(new JSONObject().fluentPut("rightSum", right).fluentPut("str1", "已答" + mine.size() + "题")
                    .fluentPut("str2", "正确率" + (mine.isEmpty() ? 0 : right * 100 / mine.size()) + "%"));
        });
        r.on("api/exer/exerCommonInfo.do", q -> {
            JSONObject b = s.find("commonBanks", q.param("type")), u = q.student();
            if (b == null) return fail(BUSINESS, "题库不存在");
            return ok(new JSONObject().fluentPut("exerCount", IntStream.rangeClosed(1, 5).mapToObj(t -> String.valueOf(common(b.getString("id"), t).size()))
                            .collect(Collectors.joining(","))).fluentPut("testCount", b.get("testCount")).fluentPut("price", b.get("price"))
                    .fluentPut("desc", b.get("desc")).fluentPut("isBuy", u.getBooleanValue("member") ? 1 : 0)
                    .fluentPut("orderTime", u.getBooleanValue("member") ? u.getString("vipEndTime") : ""));
        });
        r.on("api/exer/nextCommonExer.do", q -> {
            String me = q.me(), lvl = q.param("exerLvl");
            List<JSONObject> list = common(lvl, q.intParam("exerType", 0));
            int row = q.intParam("rowno", 1), start = q.intParam("startRowno", 1);
            if (row < 1 || row > list.size()) return fail(BUSINESS, "题目不存在");
            List<JSONObject> sheet = new ArrayList<>();
            for (int i = start; i > 0 && i < start + s.find("commonBanks", lvl).getIntValue("testCount") && i <= list.size(); i++) {
                JSONObject a = find("commonAnswers", "studentId", me, list.get(i - 1));
                sheet.add(new JSONObject().fluentPut("rowno", i).fluentPut("result", a == null ? 0 : a.get("result")));
            }
            return ok(options(list.get(row - 1), me).fluentPut("rowno", row).fluentPut("list", sheet));
        });
        r.on("api/exer/answers.do", this::answerCommon);
        r.on("api/exer/likeExer.do", q -> {
            JSONObject e = s.find("commonExers", q.param("id"));
            if (e == null) return fail(BUSINESS, "题目不存在");
            JSONObject like = find("exerLikes", "studentId", q.me(), e);
            if ("1".equals(q.param("opType"))) {
                if (like == null) one("exerLikes", "studentId", q.me(), e).put("time", Store.now());
            } else s.table("exerLikes").remove(like);
            return ok(null);
        });
        r.on("api/exer/nextLike.do", q -> {
            String lvl = q.param("exerType", "");
            if (s.find("commonBanks", lvl) == null) return fail(BUSINESS, "请先选择题库");
            List<JSONObject> list = s.where("2".equals(q.param("type")) ? "exerWrongs" : "exerLikes", "studentId", q.me()).stream()
                    .map(x -> s.find("commonExers", x.getString("exerId"))).filter(e -> lvl.equals(e.getString("lvl"))).collect(Collectors.toList());
            if (list.isEmpty()) return ok(new JSONObject().fluentPut("sum", 0));
            int row = Math.max(1, Math.min(list.size(), q.intParam("rowno", 1)));
            return ok(options(list.get(row - 1), q.me()).fluentPut("sum", list.size()).fluentPut("rowno", String.valueOf(row)));
        });

        r.on("api/exercises/curDayResult.do", q -> ok(dayResult(q.me())));
        r.on("api/exercises/nextExercise.do", q -> {
            String me = q.me();
            List<JSONObject> mine = s.where("dailyAnswers", "studentId", me);
            Set<String> today = mine.stream().filter(a -> today().equals(a.getString("day"))).map(a -> a.getString("exerId")).collect(Collectors.toSet());
            if (today.size() >= DAILY) return fail(BUSINESS, "今天的练习已经完成了，明天再来吧");
            // the questions this student has answered least often come first
            return s.table("dailyExers").stream().filter(e -> !today.contains(e.getString("id")))
                    .min(Comparator.comparingLong(e -> mine.stream().filter(a -> e.getString("id").equals(a.getString("exerId"))).count()))
                    .map(e -> ok(options(e, null))).orElse(fail(BUSINESS, "暂无练习题"));
        });
        r.on("api/exercises/answers.do", q -> {
            JSONObject e = s.find("dailyExers", q.param("exerId"));
            if (e == null) return fail(BUSINESS, "题目不存在");
            boolean right = e.getString("right").equalsIgnoreCase(q.param("answer", ""));
            int score = right ? e.getIntValue("score") : 0;
            s.insert("dailyAnswers", new JSONObject().fluentPut("studentId", q.me()).fluentPut("exerId", e.get("id")).fluentPut("day", today())
                    .fluentPut("right", right).fluentPut("score", score));
            addScore(q.student(), score);
            return ok(dayResult(q.me()).fluentPut("isRight", right ? "1" : "0").fluentPut("score", String.valueOf(score))
                    .fluentPut("rightAnswer", e.getString("right").toUpperCase()).fluentPut("answerDesc", e.get("desc")));
        });
    }

    /** Calls on school.example name the student by thUserId instead of a session. */
    private Reply byTh(Req q, Th h) throws Exception {
        String me = q.param("thUserId");
        return s.find("students", me) == null ? fail(BUSINESS, "用户不存在") : h.handle(me);
    }

    private interface Th {
        Reply handle(String me) throws Exception;
    }

    private Reply answerJump(Req q) throws Exception {
        return byTh(q, me -> {
            JSONObject j = s.find("levelJumps", q.param("ThUserExerLevelId")), e = s.find("exers", q.param("exerId"));
            if (j == null || e == null || !me.equals(j.getString("thUserId"))) return fail(BUSINESS, "测试不存在");
            int state = right(e, q.param("answerId")) ? 1 : 2, count = s.where("exers", "levelId", j.get("levelId")).size();
            JSONArray marks = j.getJSONArray("marks");
            marks.add(new JSONObject().fluentPut("answerState", state));
            JSONObject o = new JSONObject().fluentPut("answerState", state).fluentPut("exerCount", count);
            if (q.intParam("isLastExer", 2) != 1) return ok(o);
            // the test ends: score out of 100; reaching the level's jump score skips the level
            int score = (int) (marks.stream().filter(m -> ((JSONObject) m).getIntValue("answerState") == 1).count() * 100 / count);
            int pass = s.find("exerLevels", j.getString("levelId")).getIntValue("jumpScore");
            j.put("passed", score >= pass);
            return ok(o.fluentPut("markList", marks).fluentPut("score", score).fluentPut("jumpScore", pass).fluentPut("levelId", j.get("levelId")));
        });
    }

    /** Judges an answer of the comprehensive bank; a wrong one joins the wrong questions, a right one leaves them. */
    private Reply answerCommon(Req q) {
        JSONObject e = s.find("commonExers", q.param("exerId"));
        if (e == null) return fail(BUSINESS, "题目不存在");
        String me = q.me();
        boolean right = e.getString("right").equalsIgnoreCase(q.param("answer", ""));
        JSONObject a = one("commonAnswers", "studentId", me, e);
        // beans only for the first right answer of a question
        int score = right && !a.getBooleanValue("everRight") ? e.getIntValue("score") : 0;
        a.fluentPut("result", right ? 1 : 2).put("everRight", right || a.getBooleanValue("everRight"));
        JSONObject wrong = find("exerWrongs", "studentId", me, e);
        if (right) s.table("exerWrongs").remove(wrong);
        else if (wrong == null) one("exerWrongs", "studentId", me, e).put("time", Store.now());
        addScore(q.student(), score);
        return ok(new JSONObject().fluentPut("isRight", right ? "1" : "0").fluentPut("score", String.valueOf(score))
                .fluentPut("rightAnswer", e.getString("right").toUpperCase()).fluentPut("answerDesc", e.get("desc")));
    }

    /** Levels in order: the first is open, a later one opens once the one before is done or skipped by its jump test. */
    private List<JSONObject> levels(String me) {
        List<JSONObject> out = new ArrayList<>();
        boolean open = true;
        for (JSONObject l : s.table("exerLevels")) {
            String id = l.getString("id");
            List<JSONObject> exers = s.where("exers", "levelId", id);
            boolean jumped = s.where("levelJumps", "levelId", id).stream().anyMatch(j -> me.equals(j.getString("thUserId")) && j.getBooleanValue("passed"));
            JSONObject o = new JSONObject().fluentPut("levelId", id).fluentPut("thUserId", me).fluentPut("isPassLevel", jumped ? 3 : open ? 2 : 1)
                    .fluentPut("finish", exers.isEmpty() ? 0 : (float) exers.stream().filter(e -> done(me, e)).count() / exers.size())
                    .fluentPut("levelType", s.where("exerTypes", "levelId", id).stream().map(t -> new JSONObject().fluentPut("typeId", t.get("id"))
                            .fluentPut("typeName", t.get("typeName")).fluentPut("exerCount", s.where("exers", "typeId", t.get("id")).size())
                            .fluentPut("axswerCount", s.where("exers", "typeId", t.get("id")).stream().filter(e -> done(me, e)).count())).collect(Collectors.toList()));
            for (String k : new String[]{"levelName", "levelImage", "levelRemark"}) o.put(k, l.get(k));
            out.add(o);
            open = jumped || levelDone(me, id);
        }
        return out;
    }

    /** A question of the bank as ExerNext, without its right answer. */
    private JSONObject question(JSONObject e, String me) {
        JSONArray options = e.getJSONArray("options");
        JSONObject note = find("exerNotes", "thUserId", me, e);
        JSONObject o = new JSONObject().fluentPut("id", e.get("id")).fluentPut("exerQuestion", e.get("question")).fluentPut("answerState", 3)
                .fluentPut("noteContent", note == null ? null : note.get("content"))
                .fluentPut("exerQuestionFileType", e.get("fileType")).fluentPut("exerQuestionFilePath", e.get("filePath"))
                .fluentPut("answerList", IntStream.range(0, options.size()).mapToObj(i -> ((JSONObject) options.getJSONObject(i).clone())
                        .fluentPut("id", e.get("id") + "_" + i).fluentPut("questionId", e.get("id")).fluentPut("rightWorng", 3))
                        .collect(Collectors.toList()));
        for (String k : new String[]{"extendContent", "extendFileType", "extendFilePath"}) o.put(k, e.get(k));
        return o;
    }

    private static boolean right(JSONObject e, String answerId) {
        return (e.get("id") + "_" + e.get("right")).equals(answerId);
    }

    private boolean done(String me, JSONObject e) {
        JSONObject p = find("exerProgress", "thUserId", me, e);
        return p != null && p.getBooleanValue("right");
    }

    private boolean levelDone(String me, String level) {
        return s.where("exers", "levelId", level).stream().allMatch(e -> done(me, e));
    }

    /** Question, media and options A-D (text and base64 image) of a comprehensive or daily question. */
    private JSONObject options(JSONObject e, String me) {
        JSONObject o = new JSONObject().fluentPut("id", e.get("id")).fluentPut("question", e.get("question"))
                .fluentPut("filePath", e.get("filePath")).fluentPut("type", e.get("type"));
        JSONArray a = e.getJSONArray("a"), files = e.getJSONArray("files");
        for (int i = 0; i < 4; i++) {
            String k = "answer" + (char) ('A' + i);
            o.fluentPut(k, a.get(i)).put(k + "File", files == null ? null : files.get(i));
        }
        return me == null ? o : o.fluentPut("isLike", find("exerLikes", "studentId", me, e) == null ? 0 : 1);
    }

    private List<JSONObject> common(String lvl, int type) {
        return s.where("commonExers", "lvl", lvl).stream().filter(e -> e.getIntValue("type") == type).collect(Collectors.toList());
    }

    /** The row of a student's table about a question, or null. */
    private JSONObject find(String table, String userKey, String me, JSONObject e) {
        return s.where(table, "exerId", e.get("id")).stream().filter(x -> me.equals(x.getString(userKey))).findFirst().orElse(null);
    }

    /** The row of a student's table about a question, made when missing. */
    private JSONObject one(String table, String userKey, String me, JSONObject e) {
        JSONObject x = find(table, userKey, me, e);
        return x != null ? x : s.insert(table, new JSONObject().fluentPut(userKey, me).fluentPut("exerId", e.get("id")));
    }

    private JSONObject dayResult(String me) {
        List<JSONObject> today = s.where("dailyAnswers", "studentId", me).stream().filter(a -> today().equals(a.getString("day"))).collect(Collectors.toList());
        return new JSONObject().fluentPut("count", String.valueOf(DAILY)).fluentPut("finish", String.valueOf(today.size()))
                .fluentPut("right", String.valueOf(today.stream().filter(a -> a.getBooleanValue("right")).count()))
                .fluentPut("scoreSum", String.valueOf(today.stream().mapToInt(a -> a.getIntValue("score")).sum()));
    }

    private static String today() {
        return Store.now().substring(0, 10);
    }

    private List<JSONObject> ranked() {
        List<JSONObject> list = new ArrayList<>(s.table("students"));
        list.sort(Comparator.comparingInt(StudyApi::score).reversed());
        return list;
    }

    private static int score(JSONObject u) {
        return u.getIntValue("score");
    }

    private static void addScore(JSONObject u, int n) {
        u.put("score", String.valueOf(score(u) + n));
    }

    /** The title a score earns. */
    private static String title(int score) {
        return score >= 200 ? "学神" : score >= 100 ? "学霸" : score >= 50 ? "学优生" : "学童";
    }
}
