/*
 * STAND-IN FOR THE APP'S SERVER. The real server can't be had here; this small HTTP server on a
 * loopback port answers the paths the app calls from the data file beside it
 * (stubs/server/stand-in-data.json) and keeps every request it gets (method, path, query, headers,
 * body), so that tests and people can read back what the app posted.
 *
 * START
 *   tests:        int port = StandInServer.start(0);   // free port; also sets -Dapp.server
 *                 StandInServer.received("/feedback/add") // requests kept so far, newest last
 *                 StandInServer.answer("POST /config/getConfig", "version_message_info", json)
 *                 StandInServer.reset()                 // drops answers set in code and requests
 *   command line: mvn -q -B -o compile exec:java -Dbuild.dir=/work/build/<you> \
 *                     -Dexec.mainClass=server.StandInServer -Dexec.args="8089"
 *                 or, without building the app: G=~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar;
 *                 javac -d /tmp/standin -cp $G stubs/server/StandInServer.java &&
 *                 java -cp /tmp/standin:$G server.StandInServer 8089 stubs/server/stand-in-data.json /tmp/received.jsonl
 *                 (args: [port [data-file [received-log-file]]]); point the app at it with
 *                 -Dapp.server=http://127.0.0.1:8089/ . Read back what was sent with
 *                 curl http://127.0.0.1:8089/__stand-in/received  (or the log file, a JSON line per
 *                 request).
 *   The data file is found through -Dstandin.data, else stubs/server/stand-in-data.json under the
 *   working folder or one of its parents. It is read again whenever it changes.
 *
 * DATA-FILE FORMAT (JSON; add your endpoints with small edits, keep the others' entries)
 *   { "routes": { "<route>": <entry>, ... } }
 *   <route>  "/path" (any method) or "GET /path", "POST /path"; a path ending in "/*" matches
 *            every path under it. "GET /p" wins over "/p", which wins over a "/*" route.
 *   <entry>  {
 *     "answer":  the body sent back: a JSON object/array is sent as JSON; a string is sent as is
 *                (e.g. an HTML page, with "contentType" "text/html; charset=utf-8").
 *     "by":      optional list of request fields that choose among "answers": each is looked up in
 *                the JSON body, the form body, the query and the headers (case-insensitive), in
 *                that order. Their values are joined with "|" ("version_message_info|huawei"); the
 *                full key is tried first, then shorter ones dropping the last field
 *                ("version_message_info"), then "answer".
 *     "answers": { "<key>": <body as for "answer">, ... }
 *     "status":  HTTP status, 200 unless given.
 *     "contentType": header value; default application/json for JSON, text/plain for strings.
 *     "headers": { "Set-Cookie": "sid=abc; Path=/", ... } extra response headers.
 *     "size":    instead of an answer, a body of this many bytes (octet-stream), e.g. a speed test.
 *   }
 *   A path with no route answers 404 {"code":404,"message":"no stand-in route"}.
 *   The app's own calls answer the wrapper {"code": 200, "message": "ok", "data": ...}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One request as the stand-in received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        /** Header names in lower case; repeated headers joined with ", ". */
        public final Map<String, String> headers;
        public final String body;

        Received(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The body parsed as a JSON object, or null when it is not one. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static File dataFile;
    private static long dataStamp = -1;
    private static JsonObject routes = new JsonObject();
    /** Answers set in code: route -> (key or "" for the plain answer) -> entry. */
    private static final Map<String, Map<String, JsonObject>> overrides = new LinkedHashMap<>();
    private static final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private static File logFile;

    private StandInServer() {
    }

    /**
     * Starts the stand-in on 127.0.0.1 (port 0: a free one) unless it runs already, sets the system
     * property app.server to its address and returns its port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            if (dataFile == null) {
                dataFile = findDataFile();
            }
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        }
        int p = server.getAddress().getPort();
        System.setProperty("app.server", "http://127.0.0.1:" + p + "/");
        return p;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Drops the answers set through answer() and the requests kept so far. */
    public static synchronized void reset() {
        overrides.clear();
        received.clear();
    }

    /**
     * Sets, for this run only, the body answered on route (as written in the data file) for the
     * "by" key given (null: the plain answer).
     */
    public static synchronized void answer(String route, String key, String json) {
        JsonObject entry = new JsonObject();
        entry.add("answer", JsonParser.parseString(json));
        overrides.computeIfAbsent(route, r -> new LinkedHashMap<>()).put(key == null ? "" : key, entry);
    }

    /** The requests kept so far whose path is the one given (null: all), oldest first. */
    public static List<Received> received(String path) {
        List<Received> out = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (path == null || path.equals(r.path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Command line: [port [data-file [received-log-file]]]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        if (args.length > 1) {
            dataFile = new File(args[1]);
        }
        if (args.length > 2) {
            logFile = new File(args[2]);
        }
        int p = start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + p + "/ data " + dataFile
                + (logFile == null ? "" : " log " + logFile));
        Thread.currentThread().join();
    }

    private static File findDataFile() {
        String prop = System.getProperty("standin.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/stand-in-data.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/stand-in-data.json");
    }

    private static synchronized JsonObject routes() {
        long stamp = dataFile.lastModified();
        if (stamp != dataStamp) {
            try {
                String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
                routes = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("routes");
                dataStamp = stamp;
            } catch (IOException | RuntimeException e) {
                System.err.println("stand-in: cannot read " + dataFile + ": " + e);
            }
        }
        return routes;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(", ", h.getValue()));
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);

            if (path.equals("/__stand-in/received")) {
                JsonArray all = new JsonArray();
                for (Received r : received(null)) {
                    all.add(GSON.toJsonTree(r));
                }
                send(ex, 200, "application/json", GSON.toJson(all).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Received r = new Received(method, path, query, headers, body);
            received.add(r);
            log(r);

            String route = findRoute(method, path);
            if (route == null) {
                send(ex, 404, "application/json",
                        "{\"code\":404,\"message\":\"no stand-in route\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject entry = routes().has(route) ? routes().getAsJsonObject(route) : new JsonObject();
            JsonObject chosen = choose(route, entry, r);

            JsonObject extra = entry.has("headers") ? entry.getAsJsonObject("headers") : null;
            if (extra != null) {
                for (Map.Entry<String, JsonElement> h : extra.entrySet()) {
                    ex.getResponseHeaders().add(h.getKey(), h.getValue().getAsString());
                }
            }
            int status = entry.has("status") ? entry.get("status").getAsInt() : 200;
            String type = entry.has("contentType") ? entry.get("contentType").getAsString() : null;
            if (entry.has("size")) {
                byte[] payload = new byte[entry.get("size").getAsInt()];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = (byte) ('a' + i % 26);
                }
                send(ex, status, type != null ? type : "application/octet-stream", payload);
                return;
            }
            JsonElement answer = chosen == null ? null : chosen.get("answer");
            if (answer == null || answer.isJsonNull()) {
                send(ex, status, type != null ? type : "application/json", new byte[0]);
            } else if (answer.isJsonPrimitive()) {
                send(ex, status, type != null ? type : "text/plain; charset=utf-8",
                        answer.getAsString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, status, type != null ? type : "application/json",
                        GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The route key of the data file (or of answer()) that serves method + path, or null. */
    private static synchronized String findRoute(String method, String path) {
        List<String> keys = new ArrayList<>(routes().keySet());
        keys.addAll(overrides.keySet());
        String best = null;
        int bestRank = 0;
        for (String key : keys) {
            String m = null;
            String p = key;
            int space = key.indexOf(' ');
            if (space > 0) {
                m = key.substring(0, space);
                p = key.substring(space + 1).trim();
            }
            if (m != null && !m.equalsIgnoreCase(method)) {
                continue;
            }
            int rank;
            if (p.equals(path)) {
                rank = m != null ? 4 : 3;
            } else if (p.endsWith("/*") && path.startsWith(p.substring(0, p.length() - 1))) {
                rank = m != null ? 2 : 1;
            } else {
                continue;
            }
            if (rank > bestRank) {
                best = key;
                bestRank = rank;
            }
        }
        return best;
    }

    /** The entry holding the answer for this request: by its "by" key, else the plain answer. */
    private static synchronized JsonObject choose(String route, JsonObject entry, Received r) {
        Map<String, JsonObject> set = overrides.get(route);
        List<String> keys = new ArrayList<>();
        if (entry.has("by")) {
            List<String> values = new ArrayList<>();
            for (JsonElement field : entry.getAsJsonArray("by")) {
                String v = field(r, field.getAsString());
                values.add(v == null ? "" : v);
            }
            for (int n = values.size(); n > 0; n--) {
                keys.add(String.join("|", values.subList(0, n)));
            }
        }
        JsonObject answers = entry.has("answers") ? entry.getAsJsonObject("answers") : null;
        for (String key : keys) {
            if (set != null && set.containsKey(key)) {
                return set.get(key);
            }
            if (answers != null && answers.has(key)) {
                JsonObject e = new JsonObject();
                e.add("answer", answers.get(key));
                return e;
            }
        }
        if (set != null && set.containsKey("")) {
            return set.get("");
        }
        return entry;
    }

    /** A request field from the JSON body, the form body, the query or the headers. */
    private static String field(Received r, String name) {
        JsonObject json = r.json();
        if (json != null && json.has(name) && json.get(name).isJsonPrimitive()) {
            return json.get(name).getAsString();
        }
        String v = formValue(r.body, name);
        if (v == null) {
            v = formValue(r.query, name);
        }
        if (v == null) {
            v = r.headers.get(name.toLowerCase(Locale.ROOT));
        }
        return v;
    }

    private static String formValue(String form, String name) {
        if (form == null || form.isEmpty() || form.startsWith("{") || form.startsWith("[")) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void log(Received r) {
        File f = logFile;
        if (f == null) {
            return;
        }
        try {
            Files.write(f.toPath(), (GSON.toJson(r) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("stand-in: cannot log to " + f + ": " + e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
