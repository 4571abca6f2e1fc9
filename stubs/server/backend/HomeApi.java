// Stand-in for the app's backend: the home tab's targets — video materials (majors, classes, grades,
// pieces and their videos), activities, music news, and the web pages the app opens (art centre,
// game, activity and news pages).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Reply.*;

public class HomeApi implements Module {
    private Store s;

    @Override
    public void register(Router r) {
        s = Backend.store();
        r.on("api/teaching/majorList.do", q -> ok(page(s.table("majors"), q)));
        r.on("api/teaching/classList.do", q -> ok(page(s.where("videoClasses", "majorId", q.param("majorId")), q)));
        r.on("api/teaching/gradeList.do", q -> ok(s.where("grades", "classId", q.param("classId"))));
        r.on("api/teaching/musicList.do", q -> ok(page(s.where("pieces", "gradeId", q.param("gradeId")).stream()
                .map(HomeApi::piece).collect(Collectors.toList()), q)));
        r.on("api/teaching/musicInfo.do", this::musicInfo);
        r.on("api/news/musicActivityList.do", q -> ok(newest("activities", q)));
        r.on("api/news/musicNewsList.do", q -> ok(newest("news", q)));
        r.open("test/mobile/index.do", this::artCentre);
        r.open("game.html", q -> raw(200, "text/html;charset=UTF-8", s.file("game.html")));
        // page/<table>/<id>.html: an activity's or a news item's page
        r.prefix("page/", q -> {
            String[] p = q.path.replace(".html", "").split("/");
            JSONObject row = p.length == 3 && ("news".equals(p[1]) || "activities".equals(p[1])) ? s.find(p[1], p[2]) : null;
            return row == null ? raw(404, "text/plain", new byte[0])
                    : html(doc(row.getString("title"), "<h3>" + row.getString("title") + "</h3><p>" + row.getString("content") + "</p>"));
        });
    }

    private List<JSONObject> newest(String table, Req q) {
        List<JSONObject> list = s.table(table).stream().sorted(CoreApi.newest("createTime")).collect(Collectors.toList());
        return page(list, q);
    }

    /** A piece as a list row, without its videos. */
    private static JSONObject piece(JSONObject p) {
        JSONObject o = p.clone();
        o.remove("videoList");
        return o;
    }

    /** A free piece gives its video paths; a paid one (never bought here) gets them empty (the buttons grey out). */
    private Reply musicInfo(Req q) {
        JSONObject p = s.find("pieces", q.param("musicId"));
        if (p == null) return fail(BUSINESS, "曲目不存在");
        boolean free = "0".equals(p.getString("price"));
        List<JSONObject> videos = p.getJSONArray("videoList").toJavaList(JSONObject.class).stream()
                .map(v -> free ? v : v.clone().fluentPut("videoPath", "")).collect(Collectors.toList());
        return ok(new JSONObject().fluentPut("gradeId", p.get("gradeId")).fluentPut("imagePath", p.get("imagePath"))
                .fluentPut("isBuy", free ? 1 : 0).fluentPut("monthPrice", p.getIntValue("price")).fluentPut("videoList", videos));
    }

    /** The art centre greets the student whose sessionId cookie the app set. */
    private Reply artCentre(Req q) {
        Matcher m = Pattern.compile("(?:^|;\\s*)sessionId=([^;]*)").matcher(String.valueOf(q.ex.getRequestHeaders().getFirst("Cookie")));
        JSONObject st = m.find() ? s.student(m.group(1)) : null;
        return html(doc("艺考中心", "<h3>艺考中心</h3><p>" + (st == null ? "请先登录" : "欢迎，" + st.getString("studentName")) + "</p>"));
    }

    private static String doc(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static Reply html(String text) {
        return raw(200, "text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
