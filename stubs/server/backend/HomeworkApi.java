// Stand-in for the app's backend: homework (lists by status, details, hand-in),
// lessons and QR sign-in, and the Baidu object storage (BOS) calls of the app's uploader:
// multipart upload under bce-auth-v1 signatures, the finished object kept and served under files/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.stream.Collectors;

import static backend.Reply.*;

public class HomeworkApi implements Module {
    private Store s;

    @Override
    public void register(Router r) {
        s = Backend.store();
        r.on("api/homework/stuHomeworkList.do", this::homeworkList);
        r.on("api/homework/stuHomeworkDetail.do", this::homeworkDetail);
        r.on("api/homework/handHomework.do", this::hand);
        r.on("api/student/syllabusRecord.do", this::syllabusRecord);
        r.on("api/syllabus/syllabusDetail.do", this::syllabusDetail);
        r.on("api/syllabus/syllabusSign.do", this::sign);
        r.on("api/common/getBaiduKey.do", q -> {
            JSONObject b = s.table("bosBuckets").get(0);
            return ok(new JSONObject().fluentPut("EndPoint", b.get("endPoint")).fluentPut("ACCESS_KEY_ID", b.get("accessKeyId"))
                    .fluentPut("SECRET_ACCESS_KEY", b.get("secretAccessKey")).fluentPut("bucket_name", b.get("bucket")));
        });
        r.prefix("v1/", this::bos);
    }

    // ---- homework: status 0 not handed in, 1 handed in, 2 graded (a homeworkCheck row for the hand-in)

    private Reply homeworkList(Req q) {
        String me = q.me(), status = q.param("status", "0");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject h : inClasses(s.table("homework"), q)) {
            JSONObject hand = hand(h, me), check = check(hand);
            if (!status.equals(status(hand, check))) continue;
            list.add(new JSONObject().fluentPut("id", h.get("id")).fluentPut("title", h.get("title")).fluentPut("type", classType(h))
                    .fluentPut("status", status).fluentPut("endTime", String.valueOf(daysLeft(info(h))))
                    .fluentPut("handTime", hand == null ? null : hand.get("handTime"))
                    .fluentPut("checkTime", check == null ? null : check.get("checkTime")));
        }
        return ok(page(list, q));
    }

    private Reply homeworkDetail(Req q) {
        JSONObject h = mine(s.find("homework", q.param("homeworkId")), q.me());
        if (h == null) return fail(BUSINESS, "作业不存在");
        JSONObject o = info(h), hand = hand(h, q.me()), check = check(hand);
        o.fluentPut("type", classType(h)).fluentPut("status", status(hand, check));
        if (hand != null) o.fluentPut("fileType", hand.get("fileType")).fluentPut("filePath", hand.get("filePath"))
                .fluentPut("handScore", hand.getString("handScore")).fluentPut("handRemark", hand.get("remark"));
        if (check != null) for (String k : new String[]{"checkScore", "star", "checkRemark", "checkFlag"}) o.put(k, check.get(k));
        return ok(o);
    }

    /** Hands in the uploaded object (filePath = its key) with a remark and a thank-you fee of at least the homework's fee. */
    private Reply hand(Req q) {
        String me = q.me();
        JSONObject h = mine(s.find("homework", q.param("homeworkId")), me);
        if (h == null) return fail(BUSINESS, "作业不存在");
        JSONObject info = info(h);
        if (hand(h, me) != null) return fail(BUSINESS, "作业已提交过了");
        if (daysLeft(info) < 0) return fail(BUSINESS, "已过期，无法再提交了");
        String remark = q.param("remark", "").trim();
        if (remark.isEmpty()) return fail(BUSINESS, "请输入留言");
        int fee = q.intParam("fee", -1);
        if (fee < info.getIntValue("fee")) return fail(BUSINESS, "请输入至少最低的感恩金额");
        String key = q.param("filePath", "").replaceFirst("^/+", "");
        JSONObject obj = s.table("bosObjects").stream().filter(o -> key.equals(o.getString("key"))).findFirst().orElse(null);
        if (obj == null) return fail(BUSINESS, "作业文件还没有上传");
        int beans = info.getIntValue("score");
        JSONObject hand = s.insert("homeworkHand", new JSONObject().fluentPut("homeworkId", h.get("id")).fluentPut("studentId", me)
                .fluentPut("handTime", Store.now()).fluentPut("fileType", q.param("fileType")).fluentPut("filePath", obj.get("url"))
                .fluentPut("remark", remark).fluentPut("fee", fee).fluentPut("handScore", beans));
        q.student().put("score", String.valueOf(q.student().getIntValue("score") + beans));
        return ok(new JSONObject().fluentPut("handId", hand.get("id")).fluentPut("handScore", beans));
    }

    private JSONObject hand(JSONObject h, String me) {
        return s.where("homeworkHand", "homeworkId", h.get("id")).stream().filter(x -> me.equals(x.getString("studentId"))).findFirst().orElse(null);
    }

    private JSONObject check(JSONObject hand) {
        return hand == null ? null : s.where("homeworkCheck", "handId", hand.get("id")).stream().findFirst().orElse(null);
    }

    private static String status(JSONObject hand, JSONObject check) {
        return hand == null ? "0" : check == null ? "1" : "2";
    }

    /** The homework row with its homeworkInfo row (details of homework seeded without them). */
    private JSONObject info(JSONObject h) {
        JSONObject o = h.clone();
        s.where("homeworkInfo", "homeworkId", h.get("id")).forEach(o::putAll);
        o.remove("homeworkId");
        return o;
    }

    private static long daysLeft(JSONObject info) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(info.getString("endDate")));
    }

    // ---- lessons: status 0 to sign, 1 signed, 2 missed (a syllabusSign row with status 2)

    private Reply syllabusRecord(Req q) {
        String me = q.me(), status = q.param("status", "0");
        List<JSONObject> lessons = inClasses(s.table("syllabus"), q);
        lessons.sort(Comparator.comparing(l -> l.getString("cDate") + l.getString("startTime")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : lessons) {
            JSONObject sign = sign(l, me), t = s.find("teachers", s.find("classes", l.getString("classesId")).getString("teacherId"));
            if (!status.equals(sign == null ? "0" : sign.getString("status") == null ? "1" : sign.getString("status"))) continue;
            String day = l.getString("cDate");
            list.add(new JSONObject().fluentPut("id", l.get("id")).fluentPut("type", Integer.parseInt(classType(l)))
                    .fluentPut("subjcetName", l.get("subjectName")).fluentPut("teaSyllabusStuId", l.get("id")).fluentPut("cDate", day)
                    .fluentPut("startTime", day + " " + l.get("startTime") + ":00").fluentPut("endTime", day + " " + l.get("endTime") + ":00")
                    .fluentPut("status", Integer.parseInt(status)).fluentPut("teacherName", t.get("realName")).fluentPut("remark", l.get("remark")));
        }
        return ok(page(list, q));
    }

    private Reply syllabusDetail(Req q) {
        JSONObject l = mine(s.find("syllabus", q.param("id")), q.me());
        if (l == null) return fail(BUSINESS, "课程不存在");
        JSONObject t = s.find("teachers", s.find("classes", l.getString("classesId")).getString("teacherId"));
        String names = s.where("classMember", "classesId", l.get("classesId")).stream()
                .map(m -> CoreApi.name(s.find("students", m.getString("studentId")))).collect(Collectors.joining("、"));
        return ok(new JSONObject().fluentPut("teacherName", t.get("realName")).fluentPut("teacherId", t.get("id"))
                .fluentPut("studengtNames", names).fluentPut("remark", l.get("remark")));
    }

    /** QR sign-in: the scanned code must be the lesson's sign-in code, sent with the student's location. */
    private Reply sign(Req q) {
        String me = q.me();
        JSONObject l = mine(s.find("syllabus", q.param("schoolTeasyllStuId")), me);
        if (l == null) return fail(BUSINESS, "课程不存在");
        JSONObject sign = sign(l, me);
        if (sign != null) return fail(BUSINESS, "2".equals(sign.getString("status")) ? "已过签到时间" : "已经签到过了");
        if (l.getString("signCode") == null || !l.getString("signCode").equals(q.param("codeInfo"))) return fail(BUSINESS, "签到码无效");
        if (!q.param("crood", "").matches("-?[\\d.]+,-?[\\d.]+")) return fail(BUSINESS, "未获取到你的位置，无法签到");
        s.insert("syllabusSign", new JSONObject().fluentPut("syllabusId", l.get("id")).fluentPut("studentId", me).fluentPut("status", "1")
                .fluentPut("signTime", Store.now()).fluentPut("crood", q.param("crood")).fluentPut("signAddr", q.param("addr")));
        return ok(null);
    }

    private JSONObject sign(JSONObject lesson, String me) {
        return s.where("syllabusSign", "syllabusId", lesson.get("id")).stream().filter(x -> me.equals(x.getString("studentId"))).findFirst().orElse(null);
    }

    // ---- rows of the student's classes (homework, lessons), filtered by classesId and class type (3 = all)

    private List<JSONObject> inClasses(List<JSONObject> rows, Req q) {
        String cid = q.param("classesId", null), type = q.param("type", "3");
        return rows.stream().filter(x -> mine(x, q.me()) != null && (cid == null || cid.equals(x.getString("classesId")))
                && ("3".equals(type) || type.equals(classType(x)))).sorted(CoreApi.newest("createTime")).collect(Collectors.toList());
    }

    /** The row when it belongs to one of the student's classes, else null. */
    private JSONObject mine(JSONObject row, String me) {
        return row != null && s.where("classMember", "studentId", me).stream()
                .anyMatch(m -> m.getString("classesId").equals(row.getString("classesId"))) ? row : null;
    }

    private String classType(JSONObject row) {
        return s.find("classes", row.getString("classesId")).getString("type");
    }

    // ---- BOS: /v1/{bucket}/{key} — ?uploads, ?uploadId&partNumber, ?uploadId (complete, abort)

    private Reply bos(Req q) throws Exception {
        String[] p = q.path.substring(3).split("/", 2);
        JSONObject b = s.where("bosBuckets", "bucket", p[0]).stream().findFirst().orElse(null);
        if (b == null) return bosError(404, "NoSuchBucket");
        String denied = denied(q, b), key = p.length > 1 ? p[1] : "";
        if (denied != null) return bosError(403, denied);
        if ("POST".equals(q.method) && q.params.containsKey("uploads")) {
            JSONObject up = s.insert("bosUploads", new JSONObject().fluentPut("bucket", p[0]).fluentPut("key", key).fluentPut("initiated", Store.now()));
            return bosOk(new JSONObject().fluentPut("bucket", p[0]).fluentPut("key", key).fluentPut("uploadId", up.get("id")));
        }
        String uploadId = q.param("uploadId", "");
        JSONObject up = s.find("bosUploads", uploadId);
        if (up == null || !key.equals(up.getString("key"))) return bosError(404, "NoSuchUpload");
        List<JSONObject> parts = s.where("bosParts", "uploadId", uploadId);
        // BOS also serves whole-object PUT, GET, HEAD and listing calls, but this stub handles
        // only the multipart calls: any other request lands on the upload lookup above and gets
        // NoSuchUpload, or MethodNotAllowed here if an upload matches.
        switch (q.method) {
            case "PUT": {
                int n = q.intParam("partNumber", 0);
                if (n < 1 || n > 10000) return bosError(400, "InvalidArgument");
                parts.stream().filter(x -> x.getIntValue("partNumber") == n).forEach(s.table("bosParts")::remove);
                String etag = hex(md5(q.body));
                s.insert("bosParts", new JSONObject().fluentPut("uploadId", uploadId).fluentPut("partNumber", n).fluentPut("eTag", etag).fluentPut("data", q.body));
                return bosOk(new JSONObject()).header("ETag", "\"" + etag + "\"");
            }
            case "POST": {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int last = 0;
                for (Object o : JSON.parseObject(new String(q.body, StandardCharsets.UTF_8)).getJSONArray("parts")) {
                    JSONObject want = (JSONObject) o;
                    int n = want.getIntValue("partNumber");
                    JSONObject part = parts.stream().filter(x -> x.getIntValue("partNumber") == n).findFirst().orElse(null);
                    if (part == null || n <= last || !part.getString("eTag").equals(want.getString("eTag"))) return bosError(400, "InvalidPart");
                    out.write((byte[]) part.get("data"));
                    last = n;
                }
                byte[] bytes = out.toByteArray();
                String url = s.saveFile("bos-" + key.substring(key.lastIndexOf('/') + 1), bytes);
                s.table("bosObjects").removeIf(x -> key.equals(x.getString("key")) && p[0].equals(x.getString("bucket")));
                s.insert("bosObjects", new JSONObject().fluentPut("bucket", p[0]).fluentPut("key", key).fluentPut("size", bytes.length)
                        .fluentPut("eTag", hex(md5(bytes))).fluentPut("url", url));
                s.table("bosUploads").remove(up);
                s.table("bosParts").removeAll(parts);
                return bosOk(new JSONObject().fluentPut("location", url).fluentPut("bucket", p[0]).fluentPut("key", key).fluentPut("eTag", hex(md5(bytes))));
            }
            case "DELETE":
                s.table("bosUploads").remove(up);
                s.table("bosParts").removeAll(parts);
                return raw(200, "application/json", new byte[0]);
        }
        return bosError(405, "MethodNotAllowed");
    }

    /** Checks the bce-auth-v1 Authorization: {ak}/{time}/{expire}/{signed headers}/{HMAC of the canonical request}. */
    private static String denied(Req q, JSONObject bucket) throws Exception {
        String[] a = String.valueOf(q.ex.getRequestHeaders().getFirst("Authorization")).split("/");
        if (a.length != 6 || !"bce-auth-v1".equals(a[0])) return "AccessDenied";
        if (!a[1].equals(bucket.getString("accessKeyId"))) return "InvalidAccessKeyId";
        if (Instant.parse(a[2]).plusSeconds(Long.parseLong(a[3])).isBefore(Instant.now())) return "RequestExpired";
        TreeSet<String> query = new TreeSet<>(), headers = new TreeSet<>();
        q.params.forEach((k, v) -> query.add(uri(k, false) + "=" + uri(v, false)));
        for (String h : a[4].split(";")) headers.add(h + ":" + uri(String.valueOf(q.ex.getRequestHeaders().getFirst(h)).trim(), false));
        String canonical = q.method + "\n" + uri(q.ex.getRequestURI().getPath(), true) + "\n" + String.join("&", query) + "\n" + String.join("\n", headers);
        String key = hmac(bucket.getString("secretAccessKey"), String.join("/", Arrays.copyOf(a, 4)));
        return hmac(key, canonical).equals(a[5]) ? null : "SignatureDoesNotMatch";
    }

    private static String uri(String text, boolean path) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            if (Character.isLetterOrDigit(c) && c < 128 || "-._~".indexOf(c) >= 0 || path && c == '/') sb.append(c);
            else sb.append(String.format("%%%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String hmac(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    private static Reply bosOk(JSONObject o) {
        return raw(200, "application/json;charset=UTF-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply bosError(int status, String code) {
        return raw(status, "application/json;charset=UTF-8", new JSONObject().fluentPut("code", code).fluentPut("message", code)
                .fluentPut("requestId", UUID.randomUUID().toString()).toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
