// Stand-in for the app's backend: one parsed request (query, url-encoded and multipart form params, uploads).
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    /** An uploaded file: its form field, file name and bytes. */
    public static class Upload {
        public final String field, name;
        public final byte[] bytes;

        Upload(String field, String name, byte[] bytes) {
            this.field = field;
            this.name = name;
            this.bytes = bytes;
        }
    }

    public final HttpExchange ex;
    public final String method;
    /** The URL path without leading slash and with "//" collapsed, e.g. "api/student/login.do". */
    public final String path;
    public final byte[] body;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Upload> files = new ArrayList<>();
    private JSONObject student;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        // from the raw text: a path like "//api/..." would otherwise be read as a host; plain http comes
        // through the stand-in as a proxy (the JDK refuses a target starting "//"), so the URI is absolute
        String raw = ex.getRequestURI().toString().replaceFirst("\\?.*", "").replaceFirst("^[a-z]+://[^/]*", "");
        path = raw.replaceAll("/+", "/").replaceFirst("^/", "");
        body = ex.getRequestBody().readAllBytes();
        form(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(m.group(1));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The seeded student row of the session, or null when the sessionId is unknown. */
    public JSONObject student() {
        if (student == null) student = Backend.store().student(param("sessionId"));
        return student;
    }

    /** The student's id (call only where the session is checked). */
    public String me() {
        return student().getString("id");
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(String boundary) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int p = indexOf(Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (p < 0) return;
        p += delim.length - 2;
        // p is just past a delimiter: "--" ends the body, otherwise CRLF, the part's headers, CRLFCRLF, content
        while (p + 1 < body.length && !(body[p] == '-' && body[p + 1] == '-')) {
            int h = indexOf("\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), p);
            int e = h < 0 ? -1 : indexOf(delim, h + 4);
            if (e < 0) return;
            String head = new String(body, p, h - p, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, h + 4, e);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) files.add(new Upload(name, file, content));
            else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            p = e + delim.length;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private int indexOf(byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= body.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (body[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
