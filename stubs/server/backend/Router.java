// Stand-in for the app's backend: routes each request by URL path (any host) to a module's handler.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class Router {
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /** A call that needs a known sessionId (205 otherwise); path like "api/student/getStudentInfo.do". */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** A call the app makes without a session. */
    public void open(String path, Handler h) {
        on(path, h);
        open.add(path);
    }

    /** Every path that starts with the prefix (no session), e.g. "files/". */
    public void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    void serve(HttpExchange ex) {
        Reply reply;
        try {
            reply = dispatch(new Req(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(202, "服务器异常: " + e);
        }
        try {
            reply.send(ex);
        } catch (IOException ignored) {
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Req r) throws Exception {
        Handler h = routes.get(r.path);
        boolean needsSession = h != null && !open.contains(r.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet())
                if (r.path.startsWith(e.getKey())) h = e.getValue();
        }
        if (h == null) {
            System.err.println("backend stand-in: no route for " + r.method + " /" + r.path);
            return Reply.raw(404, "text/plain", ("no route: /" + r.path).getBytes(StandardCharsets.UTF_8));
        }
        // One lock for the whole call keeps each call's reads and writes together
        synchronized (Backend.store()) {
            if (needsSession && r.student() == null) return Reply.fail(Reply.TIMEOUT, "登录超时");
            return h.handle(r);
        }
    }
}
