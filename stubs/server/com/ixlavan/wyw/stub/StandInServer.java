/*
 * Stand-in for the app's backend (the real server can't be had): a small HTTP server on 127.0.0.1
 * that answers every ApiService call from stubs/server/data.json, keeping what the app posts
 * (replies, comments, notes, users) in memory. The SMS gateway is stood in for by printing the
 * code to System.out. The font archives' host is stood in for too (/font/<name>.zip, see font()).
 * Tests start it in-process; `main` runs it alone and prints its base URL.
 */
package com.ixlavan.wyw.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the app's JSON API from the tree loaded out of data.json at construction. handle() merges
 * query and form-body parameters and maps the "token" header to the user that loginByAuthCode
 * stored for it. It answers audio/ and news/ paths itself and hands every other path to route(),
 * whose replies carry status, message and, through ok(), data; a parameter that fails to parse as
 * a number becomes status 400 inside an HTTP 200. handle is synchronized, so codes, tokens, nextId
 * and the data tree change one API request at a time, while font() runs outside that lock on the
 * cached pool. Users, notes, replies and comments that are posted live only in the loaded tree and
 * are never written back to the file.
 */
public class StandInServer {
    /** The app's own placeholder salt for the request signatures. */
    public static final String SALT = "YOUR_SIGN_SALT";

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, String> codes = new HashMap<>();      // phone -> code sent
    private final Map<String, JsonObject> tokens = new HashMap<>(); // token -> user
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;
    private HttpServer server;

    public StandInServer() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/data.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.baseUrl());
    }

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/font/", this::font);
        // A slow font download must not hold up the API calls (handle() still takes one at a time).
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonObject user = tokens.get(ex.getRequestHeaders().getFirst("token"));
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("audio/")) {
            JsonObject a = find("articles", "id", num(path.replaceAll("\\D*(\\d+).*", "$1")));
            send(ex, a != null && a.has("hasAudio") && a.get("hasAudio").getAsInt() == 1 ? 200 : 404, "audio/mpeg", silentMp3());
            return;
        }
        if (path.startsWith("news/")) {
            int i = num(path.replaceAll("\\D*(\\d+).*", "$1"));
            JsonArray news = data.getAsJsonArray("news");
            String html = i >= 1 && i <= news.size() ? page(news.get(i - 1).getAsJsonObject()) : "";
            send(ex, html.isEmpty() ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject resp;
        try {
            resp = route(path, p, user);
        } catch (NumberFormatException e) {
            resp = fail(400, "参数错误");
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(String path, Map<String, String> p, JsonObject user) {
        switch (path) {
            case "user/sendAuthCode": {
                String phone = p.getOrDefault("phone", "");
                if (phone.length() < 11) return fail(400, "手机号码不正确");
                if (!digest(phone + SALT).equals(p.get("key"))) return fail(403, "签名错误");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                System.out.println("[SMS to " + phone + "] code " + code);
                return ok(null);
            }
            case "user/loginByAuthCode": {
                String phone = p.getOrDefault("phone", ""), code = p.getOrDefault("code", "");
                if (!digest(phone + code + SALT).equals(p.get("verify"))) return fail(403, "签名错误");
                if (!code.equals(codes.get(phone))) return fail(400, "验证码错误，请重新获取");
                codes.remove(phone);
                JsonObject u = find("users", "phone", phone);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("uid", nextId++);
                    u.addProperty("phone", phone);
                    u.addProperty("name", "用户" + phone.substring(phone.length() - 4));
                    u.addProperty("avatar", "");
                    data.getAsJsonArray("users").add(u);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                JsonObject info = new JsonObject();
                info.add("uid", u.get("uid"));
                info.add("name", u.get("name"));
                info.add("avatar", u.get("avatar"));
                info.addProperty("token", token);
                return ok(info);
            }
            case "recommend/top": {
                JsonObject top = data.getAsJsonObject("topRecommend");
                JsonObject tag = find("tags", "tagId", top.get("tagId").getAsInt());
                JsonObject r = new JsonObject();
                r.add("tagId", tag.get("tagId"));
                r.add("name", tag.get("name"));
                JsonArray list = new JsonArray();
                for (JsonElement id : top.getAsJsonArray("articleIds")) {
                    list.add(article(find("articles", "id", id.getAsInt())));
                }
                r.add("articleList", list);
                return ok(r);
            }
            case "recommend/tags": {
                JsonArray groups = new JsonArray();
                for (JsonElement g : data.getAsJsonArray("recommendGroups")) {
                    JsonObject r = new JsonObject();
                    r.add("name", g.getAsJsonObject().get("name"));
                    r.add("wywTagList", groupTags(g.getAsJsonObject()));
                    groups.add(r);
                }
                return ok(groups);
            }
            case "news": {
                JsonObject r = new JsonObject();
                r.addProperty("extra", baseUrl() + "news/");
                JsonArray items = new JsonArray();
                JsonArray news = data.getAsJsonArray("news");
                for (int i = 0; i < news.size(); i++) {
                    JsonObject n = news.get(i).getAsJsonObject().deepCopy();
                    n.addProperty("pageUrl", (i + 1) + ".html");
                    items.add(n);
                }
                JsonArray pg = page(items, p);
                if (pg == null) return fail(400, "参数错误");
                r.add("content", pg);
                return ok(r);
            }
            case "tags":
                return paged(data.getAsJsonArray("tags"), p);
            case "tags/recommend": {
                JsonObject g = find("recommendGroups", "name", p.get("name"));
                return g == null ? fail(404, "没有这个推荐分组") : ok(groupTags(g));
            }
            case "tag/info": {
                JsonObject tag = find("tags", "tagId", num(p.get("tagId")));
                return tag == null ? fail(404, "标签不存在") : ok(tag);
            }
            case "tag/articles": {
                int tagId = num(p.get("tagId"));
                if (find("tags", "tagId", tagId) == null) return fail(404, "标签不存在");
                JsonArray list = new JsonArray();
                for (JsonObject a : all("articles")) {
                    if (a.get("tagId").getAsInt() == tagId) list.add(article(a));
                }
                return paged(list, p);
            }
            case "article": {
                JsonObject a = find("articles", "id", num(p.get("id")));
                return a == null ? fail(404, "文章不存在") : ok(article(a));
            }
            case "author": {
                int id = num(p.get("id"));
                JsonObject author = find("authors", "id", id);
                JsonObject a = find("articles", "id", id);
                if (author == null && a != null) author = find("authors", "xingming", article(a).get("author").getAsString());
                return author == null ? fail(404, "没有作者信息") : ok(author);
            }
            case "article/notes": {
                JsonArray list = new JsonArray();
                int articleId = num(p.get("articleId"));
                for (JsonObject n : all("notes")) {
                    if (user != null && n.get("uid").equals(user.get("uid")) && n.get("articleId").getAsInt() == articleId) {
                        list.add(n);
                    }
                }
                return ok(list);
            }
            case "note/add": {
                if (user == null) return fail(401, "请先登录");
                JsonObject a = find("articles", "id", num(p.get("articleId")));
                int start = num(p.get("start")), end = num(p.get("end"));
                if (a == null || start < 0 || end <= start || blank(p.get("content"))) return fail(400, "笔记内容不完整");
                JsonObject n = new JsonObject();
                n.addProperty("id", nextId++);
                n.add("uid", user.get("uid"));
                n.add("articleId", a.get("id"));
                n.addProperty("start", start);
                n.addProperty("end", end);
                n.addProperty("refContent", p.getOrDefault("quote", ""));
                n.addProperty("content", p.get("content"));
                n.addProperty("status", num(p.getOrDefault("status", "0")));
                data.getAsJsonArray("notes").add(n);
                return ok(null);
            }
            case "note/delete": {
                if (user == null) return fail(401, "请先登录");
                JsonObject n = find("notes", "id", num(p.get("id")));
                if (n == null) return fail(404, "笔记不存在");
                if (!n.get("uid").equals(user.get("uid"))) return fail(403, "只能删除自己的笔记");
                data.getAsJsonArray("notes").remove(n);
                return ok(null);
            }
            case "article/replies": {
                int articleId = num(p.get("articleId"));
                JsonArray list = new JsonArray();
                for (JsonObject r : all("replies")) {
                    if (r.get("articleId").getAsInt() != articleId) continue;
                    JsonObject copy = r.deepCopy();
                    int total = 0;
                    for (JsonObject c : all("comments")) {
                        if (c.get("replyId").equals(r.get("id"))) total++;
                    }
                    copy.addProperty("total", total);
                    list.add(copy);
                }
                return paged(newestFirst(list), p);
            }
            case "reply/comments": {
                JsonArray list = new JsonArray();
                for (JsonObject c : all("comments")) {
                    if (c.get("replyId").getAsInt() == num(p.get("replyId"))) list.add(c);
                }
                return paged(newestFirst(list), p);
            }
            case "article/replies/add": {
                if (user == null) return fail(401, "请先登录");
                JsonObject a = find("articles", "id", num(p.get("articleId")));
                if (a == null) return fail(404, "文章不存在");
                if (blank(p.get("content"))) return fail(400, "内容不能为空");
                JsonObject r = post(user, p.get("content"));
                r.add("articleId", a.get("id"));
                data.getAsJsonArray("replies").add(r);
                return ok(null);
            }
            case "reply/comments/add": {
                if (user == null) return fail(401, "请先登录");
                JsonObject reply = find("replies", "id", num(p.get("replyId")));
                if (reply == null) return fail(404, "帖子不存在");
                if (blank(p.get("content"))) return fail(400, "内容不能为空");
                JsonObject c = post(user, p.get("content"));
                c.add("replyId", reply.get("id"));
                String parentId = p.getOrDefault("parentId", "");
                if (!parentId.isEmpty()) {
                    JsonObject parent = find("comments", "id", num(parentId));
                    if (parent == null || !parent.get("replyId").equals(reply.get("id"))) return fail(404, "所回复的评论不存在");
                    c.add("refNickname", parent.get("nickname"));
                }
                data.getAsJsonArray("comments").add(c);
                return ok(null);
            }
            case "zici/index": {
                JsonArray groups = new JsonArray();
                for (JsonObject g : all("zici")) {
                    JsonArray zis = new JsonArray();
                    for (char ch : g.get("zis").getAsString().toCharArray()) {
                        JsonObject zi = new JsonObject();
                        zi.addProperty("zi", String.valueOf(ch));
                        zi.add("pyType", g.get("pyType"));
                        zis.add(zi);
                    }
                    JsonObject r = new JsonObject();
                    r.add("pyType", g.get("pyType"));
                    r.add("zis", zis);
                    groups.add(r);
                }
                return ok(groups);
            }
            case "zici/hanzi": {
                JsonObject zi = find("hanzi", "zi", p.get("zi"));
                return zi == null ? fail(404, "没有收录这个字") : ok(zi);
            }
            case "search": {
                String word = p.getOrDefault("word", "").trim();
                JsonArray list = new JsonArray();
                for (JsonObject a : all("articles")) {
                    JsonObject r = article(a);
                    if (!word.isEmpty() && (r.get("name").getAsString().contains(word)
                            || r.get("author").getAsString().contains(word) || r.get("content").getAsString().contains(word))) {
                        r.add("tagName", find("tags", "tagId", a.get("tagId").getAsInt()).get("name"));
                        list.add(r);
                    }
                }
                return paged(list, p);
            }
            default:
                return fail(404, "没有这个接口");
        }
    }

    /** The article as the app gets it: author and dynasty from its tag, summary, audio address. */
    private JsonObject article(JsonObject a) {
        JsonObject r = a.deepCopy();
        JsonObject tag = find("tags", "tagId", a.get("tagId").getAsInt());
        if (!r.has("author")) r.add("author", tag.get("author"));
        if (!r.has("chaodai")) r.add("chaodai", tag.get("chaodai"));
        String content = a.get("content").getAsString();
        int end = content.indexOf('。');
        r.addProperty("summary", end > 0 && end < 40 ? content.substring(0, end + 1) : content.substring(0, Math.min(40, content.length())));
        if (a.has("hasAudio") && a.get("hasAudio").getAsInt() == 1) {
            r.addProperty("audioUri", baseUrl() + "audio/" + a.get("id").getAsInt() + ".mp3");
        }
        return r;
    }

    private JsonArray groupTags(JsonObject group) {
        JsonArray tags = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("tagIds")) {
            tags.add(find("tags", "tagId", id.getAsInt()));
        }
        return tags;
    }

    private JsonObject post(JsonObject user, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId++);
        r.add("uid", user.get("uid"));
        r.add("nickname", user.get("name"));
        r.add("avatar", user.get("avatar"));
        r.addProperty("content", content);
        r.addProperty("createTime", System.currentTimeMillis());
        return r;
    }

    private JsonArray newestFirst(JsonArray list) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort((x, y) -> Long.compare(y.getAsJsonObject().get("createTime").getAsLong(),
                x.getAsJsonObject().get("createTime").getAsLong()));
        JsonArray r = new JsonArray();
        items.forEach(r::add);
        return r;
    }

    /** One 1-based page; null for a page or size below 1. */
    private JsonArray page(JsonArray list, Map<String, String> p) {
        int page = num(p.get("page")), size = num(p.get("size"));
        if (page < 1 || size < 1) return null;
        JsonArray r = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            r.add(list.get(i));
        }
        return r;
    }

    private JsonObject paged(JsonArray list, Map<String, String> p) {
        JsonArray r = page(list, p);
        return r == null ? fail(400, "参数错误") : ok(r);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> r = new ArrayList<>();
        data.getAsJsonArray(name).forEach(e -> r.add(e.getAsJsonObject()));
        return r;
    }

    private JsonObject find(String name, String key, Object value) {
        for (JsonObject o : all(name)) {
            JsonElement v = o.get(key);
            if (v != null && v.getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    private static String page(JsonObject news) {
        return "<html><body><h3>" + news.get("title").getAsString() + "</h3><p>"
                + news.get("summary").getAsString() + "</p></body></html>";
    }

    private static JsonObject ok(Object data) {
        JsonObject r = fail(200, "ok");
        r.add("data", new Gson().toJsonTree(data));
        return r;
    }

    private static JsonObject fail(int status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static int num(String s) {
        return Integer.parseInt(s == null ? "" : s.trim());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> r = new HashMap<>();
        if (query == null || query.isEmpty()) return r;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return r;
    }

    /** Lowercase hex MD5, as the app's BitmapUtils.digest signs its requests. */
    static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** About a second of silent MPEG-1 Layer III: 38 frames at 128 kbit/s, 44.1 kHz, zero payload. */
    private static byte[] silentMp3() {
        byte[] out = new byte[38 * 417];
        for (int f = 0; f < 38; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0x64;
        }
        return out;
    }

    /** The file each font archive holds, named as the app's FontManager names it. */
    private static final Map<String, String> FONT_FILES = Map.of("font_syst", "font_syst.otf",
            "font_syht", "font_syht.otf", "font_hwxw", "font_hwxw.ttf", "font_twzkt", "font_twzkt.ttf",
            "font_ldqjt", "font_ldqjt.ttf", "font_yqyt", "font_yqyt.ttc");
    /** The machine's font that every archive carries a copy of. */
    public static final File MACHINE_FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf");

    /**
     * /font/<name>.zip: a zip built now, holding a copy of MACHINE_FONT under the file name the app
     * expects (the same bytes each time, so a resumed download fits). "Range: bytes=N-" gets the
     * rest (206). It is sent in 4 KB blocks 20 ms apart, like a slow link, so a pause lands midway.
     */
    private void font(HttpExchange ex) throws IOException {
        String file = FONT_FILES.get(ex.getRequestURI().getPath().replaceAll(".*/|\\.zip$", ""));
        if (file == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry(file);
            entry.setTime(MACHINE_FONT.lastModified());
            zip.putNextEntry(entry);
            zip.write(Files.readAllBytes(MACHINE_FONT.toPath()));
        }
        byte[] body = bytes.toByteArray();
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        if (from >= body.length) {
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; i < body.length; i += 4096) {
                out.write(body, i, Math.min(4096, body.length - i));
                out.flush();
                Thread.sleep(20);
            }
        } catch (IOException | InterruptedException e) {
            // The app paused the download and closed the connection.
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
