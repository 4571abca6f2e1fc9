// Stand-in for the app's backend: the study circle beyond the lists CoreApi serves — my shares,
// views, likers, comments, posting a share and the files it uploads.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.stream.Collectors;

import static backend.Reply.*;

public class CircleApi implements Module {
    private Store s;
    private CoreApi core; // its share rows (counts, isMy, isLike …) and the student's classes

    @Override
    public void register(Router r) {
        s = Backend.store();
        core = (CoreApi) Backend.MODULES[0];
        r.on("api/share/myShareList.do", q -> {
            List<JSONObject> list = s.where("shares", "userId", q.me());
            list.removeIf(x -> x.getIntValue("userType") != 1);
            list.sort(CoreApi.newest("shareTime"));
            return ok(page(list, q).stream().map(x -> core.share(x, q.me(), null)).collect(Collectors.toList()));
        });
        r.on("api/share/shareLook.do", q -> {
            JSONObject x = s.find("shares", q.param("shareId"));
            if (x == null) return fail(BUSINESS, "该分享已被删除");
            x.put("viewCount", String.valueOf(x.getIntValue("viewCount") + 1));
            return ok(null);
        });
        r.on("api/share/shareLikeUsers.do", q -> ok(new JSONObject().fluentPut("map", new JSONObject().fluentPut("userNames",
                s.where("shareLikes", "shareId", q.param("shareId")).stream().map(l -> CoreApi.name(user(l.getString("userId"))))
                        .collect(Collectors.joining(","))))));
        r.on("api/share/shareCommentList.do", q -> {
            JSONObject x = s.find("shares", q.param("shareId"));
            if (x == null) return fail(BUSINESS, "该分享已被删除");
            List<JSONObject> list = s.where("shareComments", "shareId", x.get("id"));
            list.sort(CoreApi.newest("commentTime"));
            list = page(list, q);
            // the sharer reading the comments has seen them
            if (x.getIntValue("userType") == 1 && q.me().equals(x.getString("userId"))) list.forEach(c -> c.put("seen", true));
            return ok(list.stream().map(c -> {
                JSONObject u = user(c.getString("userId"));
                return new JSONObject().fluentPut("commentTime", c.get("commentTime")).fluentPut("content", c.get("content"))
                        .fluentPut("userName", CoreApi.name(u)).fluentPut("userImg", u.get("imagePath"));
            }).collect(Collectors.toList()));
        });
        r.on("api/share/shareComment.do", q -> {
            JSONObject x = s.find("shares", q.param("shareId"));
            if (x == null) return fail(BUSINESS, "该分享已被删除");
            if (q.param("content", "").trim().isEmpty()) return fail(BUSINESS, "不能发表空的评论");
            s.insert("shareComments", new JSONObject().fluentPut("shareId", x.get("id")).fluentPut("userId", q.me())
                    .fluentPut("content", q.param("content")).fluentPut("commentTime", Store.now()).fluentPut("seen", false));
            return ok(null);
        });
        r.on("api/share/shareCreate.do", this::create);
        r.on("api/common/uploadFile.do", q -> {
            Req.Upload f = q.files.stream().filter(u -> "file".equals(u.field)).findFirst().orElse(null);
            if (f == null || f.bytes.length == 0) return fail(BUSINESS, "文件不能为空");
            return ok(new JSONObject().fluentPut("map", new JSONObject().fluentPut("filePath", s.saveFile(f.name, f.bytes))));
        });
    }

    /** shareType 1 photos (imageUrls, imageSmallUrls), 2 recording, 3 video (filePath, previewImage); to classes, schools and/or nearby. */
    private Reply create(Req q) {
        String me = q.me(), type = q.param("shareType", "");
        List<String> to = new ArrayList<>();
        for (String k : new String[]{"classesIds", "schoolIds"})
            for (String id : q.param(k, "").split(",")) if (!id.isEmpty()) to.add(id);
        String[] at = q.param("crood", "").split(",");
        boolean near = "1".equals(q.param("isNear"));
        if (q.param("remark", "").trim().isEmpty()) return fail(BUSINESS, "分享说明不能为空");
        if (!core.classIds(me).containsAll(to)) return fail(BUSINESS, "只能分享到自己的班级");
        if (to.isEmpty() && !near) return fail(BUSINESS, "附近圈或者班级圈至少要选中一个");
        if (near && (at.length < 2 || at[0].isEmpty())) return fail(BUSINESS, "未获取到你的位置，无法分享到附近圈");
        JSONObject x = new JSONObject().fluentPut("userId", me).fluentPut("userType", 1).fluentPut("remark", q.param("remark"))
                .fluentPut("shareTime", Store.now()).fluentPut("viewCount", "0");
        if ("1".equals(type) && q.param("imageUrls") != null && q.param("imageSmallUrls") != null) {
            x.fluentPut("urls", q.param("imageUrls")).put("smallUrls", q.param("imageSmallUrls"));
        } else if (("2".equals(type) || "3".equals(type) && q.param("previewImage") != null) && q.param("filePath") != null) {
            x.fluentPut("filePath", q.param("filePath")).put("previewImage", q.param("previewImage"));
        } else return fail(BUSINESS, "请选择要上传的文件");
        x.put("shareType", Integer.parseInt(type));
        if (!to.isEmpty()) x.put("classesId", String.join(",", to));
        if (near) x.fluentPut("lng", Double.parseDouble(at[0])).fluentPut("lat", Double.parseDouble(at[1])).put("addr", q.param("addr"));
        s.insert("shares", x);
        return ok(new JSONObject().fluentPut("shareId", x.get("id")));
    }

    private JSONObject user(String id) {
        return Optional.ofNullable(s.find("students", id)).orElse(s.find("teachers", id));
    }
}
