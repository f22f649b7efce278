package com.talsalio.xiucaiwang.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the app's course server, which can't be had here. A small HTTP server on loopback (JDK
 * com.sun.net.httpserver + Gson), started in-process by the tests and by LaunchApp. It answers the endpoints
 * the app calls in the envelope {status, message, data} that tool/ToAnalyzeJson reads, computing every answer
 * from the request, its seed data file (data.json beside this class) and in-memory state (users, tokens,
 * requests). Starting it points the app at it: it sets the system properties xiucaiwang.server.url,
 * xiucaiwang.web.url and xiucaiwang.video.url (its video files), which GlobalConstants reads when it loads.
 */
public class CourseServer {

    public static final int OK = 0;
    public static final int NOT_SIGNED_IN = 1001;

    /** One request as the server saw it: path, form fields, uploaded files and the client's User-Agent. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final JsonObject user;
        public final String agent;

        Request(String path, Map<String, String> params, Map<String, byte[]> files, JsonObject user, String agent) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.user = user;
            this.agent = agent == null ? "" : agent;
        }

        /** The older version's HTTP client (xUtils) names a browser as its agent; the running line's is OkHttp. */
        public boolean olderApp() {
            return agent.startsWith("Mozilla/");
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static CourseServer instance;

    private final HttpServer http;
    private final String base;
    private final Map<String, Function<Request, JsonObject>> endpoints = new HashMap<>();
    private final List<Request> log = new ArrayList<>();
    private JsonObject data;
    /** member id -> user record (a copy of the seed's, changed by the app's requests) */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** token -> member id, for every session not signed out */
    private final Map<String, String> tokens = new HashMap<>();
    /** member id -> the newest token of that account; an older token means a sign-in elsewhere replaced it */
    private final Map<String, String> newestToken = new HashMap<>();
    /** tokens whose session another device of the account ended (下线 / 强制下线) */
    private final java.util.Set<String> endedElsewhere = new java.util.HashSet<>();
    /** image code id -> the code drawn in that image; phone -> the SMS code sent to it */
    final Map<String, String> imageCodes = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** phones whose SMS code was checked, so that their password may be set once */
    final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();
    /** uploaded files served under /files/ */
    final Map<String, byte[]> uploads = new HashMap<>();

    /** The one server of this process, started on first use; the app's URL settings point at it. */
    public static synchronized CourseServer get() {
        if (instance == null) {
            try {
                instance = new CourseServer();
            } catch (IOException e) {
                throw new IllegalStateException("course server stand-in did not start", e);
            }
            System.setProperty("xiucaiwang.server.url", instance.base);
            System.setProperty("xiucaiwang.web.url", instance.base + "/m");
            System.setProperty("xiucaiwang.video.url", instance.base + "/files/pub/");
        }
        return instance;
    }

    private CourseServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "course-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Endpoints.register(this);
        Home.register(this);
        Accounts.register(this);
        Collect.register(this);
        Courses.register(this);
        News.register(this);
        Search.register(this);
        Study.register(this);
        Exams.register(this);
        Player.register(this);
        Orders.register(this);
        Legacy.register(this);
        OldCourses.register(this);
        reset();
    }

    public String baseUrl() {
        return base;
    }

    /** Back to the seed data: users, sessions and the request log are cleared. */
    public synchronized void reset() {
        try (InputStream in = CourseServer.class.getResourceAsStream("data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        tokens.clear();
        newestToken.clear();
        endedElsewhere.clear();
        log.clear();
        imageCodes.clear();
        smsCodes.clear();
        verifiedPhones.clear();
        uploads.clear();
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("member_id").getAsString(), u.getAsJsonObject());
        }
    }

    /** The seed data as changed by requests (tests may adjust it, e.g. the published version). */
    public synchronized JsonObject data() {
        return data;
    }

    synchronized Map<String, JsonObject> users() {
        return users;
    }

    /** The account with this phone (or e-mail), null when there is none. */
    public synchronized JsonObject user(String phoneOrEmail) {
        for (JsonObject u : users.values()) {
            if (!phoneOrEmail.isEmpty() && (phoneOrEmail.equals(u.get("cellphone").getAsString())
                    || phoneOrEmail.equals(u.get("email").getAsString()))) return u;
        }
        return null;
    }

    /** Makes an account for this phone as registration does, so that a job can start as a new user. */
    public synchronized JsonObject register(String phone, String password) {
        return Accounts.newUser(this, phone, password, phone, "0");
    }

    /** Opens a session for the account with this phone, as a sign-in does, and returns its token. */
    public synchronized String openSession(String phone) {
        if (user(phone) == null) throw new IllegalArgumentException("no account " + phone);
        return openSession(user(phone));
    }

    synchronized String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String id = user.get("member_id").getAsString();
        tokens.put(token, id);
        newestToken.put(id, token);
        return token;
    }

    /** True while the account has a session that was not signed out (on this or another device). */
    synchronized boolean signedIn(JsonObject user) {
        return tokens.containsValue(user.get("member_id").getAsString());
    }

    /** True while this session is open: not signed out here nor from another device. */
    public synchronized boolean sessionOpen(String token) {
        return tokens.containsKey(token);
    }

    /** Ends one session; with others set, ends every other session of its account instead. */
    synchronized void signOut(String token, boolean others) {
        String id = tokens.get(token);
        List<String> ended = new ArrayList<>();
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(id) && e.getKey().equals(token) != others) ended.add(e.getKey());
        }
        tokens.keySet().removeAll(ended);
        if (others) endedElsewhere.addAll(ended);
    }

    /** True when a newer session of the same account replaced this token, or another device ended it. */
    synchronized boolean replaced(String token) {
        String id = tokens.get(token);
        return id != null && !token.equals(newestToken.get(id)) || endedElsewhere.contains(token);
    }

    /** The SMS code last sent to this phone (the stand-in's log also shows it), null when none was sent. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code drawn in the newest image code. */
    public synchronized String latestImageCode() {
        String code = null;
        for (String c : imageCodes.values()) code = c;
        return code;
    }

    /** Every request seen on this path (the path as the app sends it, e.g. "/app/getversion/"). */
    public synchronized List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : log) if (r.path.equals(path)) out.add(r);
        return out;
    }

    void on(String path, Function<Request, JsonObject> answer) {
        endpoints.put(path, answer);
    }

    /** The answer registered for a path so far (one line's), for a later register to extend. */
    Function<Request, JsonObject> endpoint(String path) {
        return endpoints.get(path);
    }

    static JsonObject envelope(int status, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return o;
    }

    static JsonObject ok(JsonElement payload) {
        return envelope(OK, "成功", payload);
    }

    static JsonObject fail(int status, String message) {
        return envelope(status, message, JsonNull.INSTANCE);
    }

    static JsonObject notSignedIn() {
        return fail(NOT_SIGNED_IN, "请先登录");
    }

    /** One page of a list, by 1-based page number. */
    static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) out.add(all.get(i));
        return out;
    }

    static int pageCount(int total, int pageSize) {
        return Math.max(1, (total + pageSize - 1) / pageSize);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith("/m/")) {
                String query = ex.getRequestURI().getRawQuery();
                sendPage(ex, path, "<h1>" + path + "</h1><p>" + (query == null ? "" : query) + "</p>");
                return;
            }
            if (path.equals("/app/account/terms/")) {
                sendPage(ex, path, data.get("terms").getAsString());
                return;
            }
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            params.putAll(readForm(ex, files));
            JsonObject answer;
            synchronized (this) {
                String id = tokens.get(params.getOrDefault("token", ""));
                Request req = new Request(path, params, files, id == null ? null : users.get(id),
                        ex.getRequestHeaders().getFirst("User-Agent"));
                log.add(req);
                Function<Request, JsonObject> endpoint = endpoints.get(path);
                answer = endpoint == null ? fail(404, "no such endpoint " + path) : endpoint.apply(req);
            }
            // 数据里的图片、文件和网页地址是本服务器上的相对地址
            String json = new Gson().toJson(answer).replace("\"/files/", "\"" + base + "/files/")
                    .replace("\"/m/", "\"" + base + "/m/");
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The update package that GET_VERSION's download_url names: a made-up file of the size the data says. */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("img/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", Png.solid(32, 32, 0xFF000000 | (name.hashCode() & 0x7F7F7F)));
            return;
        }
        synchronized (this) {
            if (uploads.containsKey(name)) {
                send(ex, 200, "image/jpeg", uploads.get(name));
                return;
            }
            byte[] served = Player.file(this, name);
            if (served != null) {
                send(ex, 200, name.endsWith(".pdf") ? "application/pdf" : "video/mp4", served);
                return;
            }
        }
        JsonObject files = data.getAsJsonObject("files");
        if (!files.has(name)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = new byte[files.get(name).getAsInt()];
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + name.length());
        send(ex, 200, "application/octet-stream", body);
    }

    /** In-app web pages: a plain page that names what was asked for, or the terms from the data file. */
    private void sendPage(HttpExchange ex, String path, String body) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body>" + body
                + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            put(out, URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A form field; the values of an array field (a name ending in []) are joined by commas, others the last wins. */
    private static void put(Map<String, String> fields, String name, String value) {
        fields.merge(name, value, (a, b) -> name.endsWith("[]") ? a + "," + b : b);
    }

    /** Form fields of a url-encoded or multipart body; a file part is kept as its file name, its bytes in files. */
    private static Map<String, String> readForm(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) return parseQuery(buf.toString(StandardCharsets.UTF_8));
        // 按字节读：ISO-8859-1 一字节一字符，文件原样取回，文字再按 UTF-8 解
        String body = buf.toString(StandardCharsets.ISO_8859_1);
        Map<String, String> out = new LinkedHashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            int fileAt = part.indexOf("filename=\"");
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            if (fileAt >= 0 && fileAt < headEnd) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                content = part.substring(fileAt + 10, part.indexOf('"', fileAt + 10));
            }
            put(out, name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
