// Stand-in for the app's backend: its in-memory state, seeded from data/*.json (table name -> rows;
// files merge), plus sessions and the files it serves. Reached through Backend.store().
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

public class Store {
    private final File dataDir, filesDir;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId;

    Store(String dataDir) {
        this.dataDir = new File(dataDir);
        filesDir = new File(this.dataDir.getParentFile(), "files");
    }

    /** Drops all state and reloads the seed data. */
    public synchronized void load() {
        tables.clear();
        sessions.clear();
        uploads.clear();
        nextId = 1000;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no seed data in " + dataDir.getAbsolutePath());
        Arrays.sort(files);
        try {
            for (File f : files) {
                JSONObject o = JSON.parseObject(Files.readString(f.toPath()));
                // keys whose value is not an array (e.g. "_about") are notes, not tables
                for (String name : o.keySet()) if (o.get(name) instanceof JSONArray) {
                    JSONArray rows = o.getJSONArray(name);
                    for (int i = 0; i < rows.size(); i++) table(name).add(rows.getJSONObject(i));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (List<JSONObject> rows : tables.values())
            for (JSONObject row : rows) {
                String id = row.getString("id");
                if (id != null && id.matches("\\d{1,15}")) nextId = Math.max(nextId, Long.parseLong(id) + 1);
            }
    }

    /** The live rows of a table (created empty when absent). */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The row whose "id" is the given id, or null. */
    public synchronized JSONObject find(String table, String id) {
        return id == null ? null : table(table).stream().filter(r -> id.equals(r.getString("id"))).findFirst().orElse(null);
    }

    /** The rows whose field (compared as text) equals the value, in table order. */
    public synchronized List<JSONObject> where(String table, String key, Object value) {
        String v = String.valueOf(value);
        return table(table).stream().filter(r -> v.equals(r.getString(key))).collect(Collectors.toList());
    }

    /** Adds a row, giving it a new "id" when it has none; returns the row. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (row.getString("id") == null) row.put("id", newId());
        table(table).add(row);
        return row;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The current time as the app shows it: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A new session for the student; returns its id. */
    public synchronized String login(String studentId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, studentId);
        return id;
    }

    /** The student row of a session, or null when the session is unknown. */
    public synchronized JSONObject student(String sessionId) {
        return sessionId == null ? null : find("students", sessions.get(sessionId));
    }

    /** Keeps an uploaded file and returns its URL on this server; a taken name gets a new id in front. */
    public synchronized String saveFile(String name, byte[] bytes) {
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (file(name) != null) name = newId() + "-" + name;
        uploads.put(name, bytes);
        return "https://server.example/files/" + name;
    }

    /** An uploaded or seeded (files/) file by name, or null. */
    public synchronized byte[] file(String name) {
        if (uploads.containsKey(name)) return uploads.get(name);
        File f = new File(filesDir, name);
        try {
            return name.contains("/") || name.startsWith(".") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
