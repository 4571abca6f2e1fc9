// Stand-in for the app's backend: a reply, either the app's JSON envelope or raw bytes (files).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {
    public static final int SUCCESS = 100, BUSINESS = 203, TIMEOUT = 205;

    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** {"result":100,"msg":"请求成功","data":"<data as JSON text>"}; null data is sent as "{}". */
    public static Reply ok(Object data) {
        return envelope(SUCCESS, "请求成功", data == null ? "{}" : JSON.toJSONString(data));
    }

    public static Reply fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static Reply raw(int status, String type, byte[] body) {
        return new Reply(status, type, body);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The slice of a list that the params "start" (offset, default 0) and "size" (default all) ask for. */
    public static <T> List<T> page(List<T> list, Req r) {
        int start = Math.max(0, Math.min(list.size(), r.intParam("start", 0)));
        int size = Math.max(0, r.intParam("size", list.size()));
        return list.subList(start, Math.min(list.size(), start + size));
    }

    private static Reply envelope(int code, String msg, String data) {
        JSONObject o = new JSONObject().fluentPut("result", code).fluentPut("msg", msg).fluentPut("data", data);
        return raw(200, "application/json;charset=UTF-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
