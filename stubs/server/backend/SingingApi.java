// Stand-in for the app's backend: singing classes and pieces (media only for members or holders of
// the vocal privilege), the vocal privilege's plans, the sight-singing score market and share records.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import static backend.Reply.*;

public class SingingApi implements Module {
    private static final String[] MEDIA = {"videoPathOne", "videoPathTwo", "recordPathOne", "recordPathTwo"};
    private Store s;

    @Override
    public void register(Router r) {
        s = Backend.store();
        r.on("api/vocalMusic/classList.do", q -> ok(page(s.where("vocalClasses", "isFree", q.intParam("isFree", 0)).stream()
                .map(c -> pick(c, "id", "classesName", "imageTitle")).collect(Collectors.toList()), q)));
        r.on("api/vocalMusic/musicList.do", q -> ok(page(named(s.where("vocalMusic", "classesId", q.param("classesId")),
                "musicName", q.param("musicName", "")).stream().map(m -> pick(m, "id", "classesId", "musicName", "imagePath"))
                .collect(Collectors.toList()), q)));
        r.on("api/vocalMusic/musicInfo.do", q -> {
            JSONObject m = s.find("vocalMusic", q.param("musicId"));
            if (m == null) return fail(BUSINESS, "曲目不存在");
            JSONObject o = pick(m, "id", "classesId", "imagePath");
            boolean buy = q.student().getBooleanValue("member") || vocalEnd(q.me()) != null;
            // a non-member gets the piece without its media
            for (String k : MEDIA) o.put(k, buy ? m.getString(k) : "");
            return ok(o.fluentPut("isBuy", buy ? 1 : 0));
        });
        r.on("api/pay/vocalInfo.do", q -> ok(new JSONObject().fluentPut("endTime", vocalEnd(q.me()))
                .fluentPut("json", JSON.toJSONString(s.table("vocalPlans")))));
        r.on("api/market/getMarket.do", q -> ok(page(named(s.table("scores"), "score_name", q.param("scoreName", "")), q).stream()
                .map(x -> new JSONObject().fluentPut("scoreId", x.get("id")).fluentPut("scoreName", x.get("score_name")))
                .collect(Collectors.toList())));
        r.on("api/market/getSectionByMarketId.do", q -> {
            JSONObject x = s.find("scores", q.param("scoreId"));
            if (x == null) return fail(BUSINESS, "曲谱不存在");
            JSONObject head = x.clone();
            head.remove("id");
            return ok(head);
        });
        r.on("api/market/saveShareRecord.do", q -> {
            if (s.find("scores", q.param("scoreId")) == null) return fail(BUSINESS, "曲谱不存在");
            if (q.files.isEmpty() || q.files.get(0).bytes.length == 0) return fail(BUSINESS, "请上传录音");
            JSONObject rec = s.insert("shareRecords", new JSONObject().fluentPut("studentId", q.me())
                    .fluentPut("scoreId", q.param("scoreId")).fluentPut("grade", q.intParam("grade", 0))
                    .fluentPut("filePath", s.saveFile("share-" + q.files.get(0).name, q.files.get(0).bytes))
                    .fluentPut("createTime", Store.now()));
            return ok(new JSONObject().fluentPut("id", rec.get("id")));
        });
    }

    /** The end of the student's vocal privilege ("yyyy-MM-dd"), or null when none is running. */
    private String vocalEnd(String studentId) {
        return s.where("vocalPrivilege", "studentId", studentId).stream().map(p -> p.getString("endTime"))
                .filter(e -> e.compareTo(Store.now().substring(0, 10)) >= 0).max(String::compareTo).orElse(null);
    }

    private static List<JSONObject> named(List<JSONObject> rows, String key, String part) {
        return rows.stream().filter(x -> x.getString(key).contains(part)).collect(Collectors.toList());
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, row.get(k));
        return o;
    }
}
