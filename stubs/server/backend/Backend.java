// Stand-in for the app's own backend (its HTTP API can't be had): one server on 127.0.0.1:80 and :443
// that answers every placeholder host alike, routing by URL path to the modules listed below.
package backend;

import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    private static final Store STORE = new Store(System.getProperty("standin.data", "stubs/server/data"));

    /** Every area of the app adds its module here. */
    static final Module[] MODULES = {
            new CoreApi(),
            new HomeApi(),
            new MeApi(),
            new ClassesApi(),
            new HomeworkApi(),
            new CircleApi(),
            new StudyApi(),
            new SingingApi(),
    };
    private static boolean started;

    public static Store store() {
        return STORE;
    }

    /** Reloads the seed data; tests call it before each test. */
    public static void reset() {
        STORE.load();
    }

    public static synchronized void start() {
        if (started) return;
        reset();
        Router router = new Router();
        router.prefix("files/", Backend::file);
        for (Module m : MODULES) m.register(router);
        HttpHandler handler = router::serve;
        // Servers made on a daemon thread get daemon dispatcher threads, so they never hold the JVM open
        Exception[] failure = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                    Thread w = new Thread(r, "stand-in");
                    w.setDaemon(true);
                    return w;
                });
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                SSLContext ssl = sslContext();
                // Initialises the JDK's TLS classes now, before Robolectric puts Conscrypt first
                ssl.createSSLEngine();
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", handler);
                    s.setExecutor(pool);
                    s.start();
                }
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("backend stand-in failed to start", failure[0]);
        started = true;
    }

    // The JDK's own TLS provider, chosen explicitly so a provider put first later (Conscrypt) is not used
    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stand-in.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // GET /files/<name>: seeded files from files/ and uploaded ones
    private static Reply file(Req r) {
        String name = r.path.substring("files/".length());
        byte[] bytes = STORE.file(name);
        if (bytes == null) return Reply.raw(404, "text/plain", new byte[0]);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return Reply.raw(200, TYPES.getOrDefault(ext, "application/octet-stream"), bytes);
    }

    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
            "gif", "image/gif", "html", "text/html;charset=UTF-8", "mp3", "audio/mpeg", "mp4", "video/mp4",
            "aac", "audio/aac", "amr", "audio/amr", "json", "application/json");
}
