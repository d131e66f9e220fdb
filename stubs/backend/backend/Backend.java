/*
 * Stands in for the app's backend server, which is not available: a small HTTP server on 127.0.0.1
 * that keeps its state in memory, seeded from stubs/backend/seed.json, and answers every path the
 * app calls by computing from that state and the request.
 * Routes on the path suffix (after collapsing "//"), so any prefix works (/huaxin/, /huaxin-test/).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class Backend {
    private static final long DAY = 86_400_000L;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static Backend running;

    private final HttpServer server;
    private State st;

    // ---------------------------------------------------------------- lifecycle

    public static synchronized Backend start(int port) {
        if (running != null) return running;
        try {
            return running = new Backend(port);
        } catch (IOException e) {
            throw new RuntimeException("backend: cannot start on port " + port, e);
        }
    }

    private Backend(int port) throws IOException {
        st = load();
        // Without it each answer waits for the client's delayed acknowledgement.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Reloads the seed: forgets every change, upload and issued token. */
    public synchronized void reset() {
        st = load();
    }

    /** Until the next reset, the route (e.g. "banner/getAllBanners.do") answers success with no value. */
    public synchronized void answerWithoutValue(String route) {
        st.valueless.add(route);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + "/huaxin/ (any prefix works)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- state

    static class User {
        String userId, nickname, userPic, remark, studentId, userName, phoneNumber;
        int roleType, collegeType, hundredPlanStatus = 1, levelingPlanStatus = 1;
    }

    static class Question {
        String quId, userId, content;
        int quType;
        double day;
        long time;
        boolean held;
        Set<String> votes = new HashSet<>();
        Answer answer;
    }

    static class Answer {
        String anId, userId, content, voice;
        int voiceSeconds, listened;
        double day;
        long time;
        Set<String> votes = new HashSet<>();
    }

    static class Reply {
        String replyId, quId, userId, content, toReplyId, rootId;
        int type;
        double day;
        long time;
        Set<String> votes = new HashSet<>();
    }

    static class Activity {
        String uuid, name, address, acContent, limitationCount, titleGraph, color;
        int type, integral, homeworkType;
        boolean needAppointment;
        double startDay, endDay;
        long startTime, endTime;
    }

    static class Record {
        String userId, acId;
        int status;
        boolean checkin;
        Double finishedDay;
        long finishedTime;
    }

    static class Banner { String id, title, text, color, pic; }

    static class Note { String uid, from, content; double day; long time; }

    static class Msg { String to, msg_type, quId, quName, userId, userNickname; long time; }

    static class Seed {
        List<String> heldBackWords = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        List<Activity> activities = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Note> notifications = new ArrayList<>();
    }

    static class State {
        Seed seed;
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, Question> questions = new LinkedHashMap<>();
        Map<String, Reply> replies = new LinkedHashMap<>();
        Map<String, Activity> activities = new LinkedHashMap<>();
        List<Record> records = new ArrayList<>();
        List<Msg> msgs = new ArrayList<>();
        List<Map<String, Object>> opinions = new ArrayList<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> tokens = new HashMap<>();
        Set<String> valueless = new HashSet<>();
        int seq = 1000;
    }

    private static State load() {
        String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
        Seed s;
        try {
            s = GSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new RuntimeException("backend: cannot read seed " + Paths.get(path).toAbsolutePath(), e);
        }
        long now = System.currentTimeMillis();
        State st = new State();
        st.seed = s;
        for (User u : s.users) {
            u.userPic = avatar(st, u.userId);
            st.users.put(u.userId, u);
        }
        avatar(st, "");
        for (Question q : s.questions) {
            q.time = now + (long) (q.day * DAY);
            st.questions.put(q.quId, q);
            Answer a = q.answer;
            if (a == null) continue;
            a.time = now + (long) (a.day * DAY);
            if (a.voiceSeconds > 0) st.files.put(a.voice = "voice-" + a.anId + ".wav", wav(a.voiceSeconds));
            message(st, q, "answer", st.users.get(a.userId), false, a.time);
        }
        for (Reply r : s.replies) {
            r.time = now + (long) (r.day * DAY);
            Reply to = r.toReplyId == null ? null : st.replies.get(r.toReplyId);
            r.rootId = to == null ? null : to.rootId != null ? to.rootId : to.replyId;
            st.replies.put(r.replyId, r);
            message(st, st.questions.get(r.quId), "reply", st.users.get(r.userId), r.type == 1, r.time);
        }
        String[] palette = {"#4CAF50", "#8BC34A", "#2196F3", "#FF9800", "#9C27B0", "#607D8B"};
        for (Activity a : s.activities) {
            a.startTime = now + (long) (a.startDay * DAY);
            a.endTime = now + (long) (a.endDay * DAY);
            a.titleGraph = "ac-" + a.uuid + ".png";
            st.files.put(a.titleGraph, png(320, 180, a.color != null ? a.color : palette[Math.min(a.type / 10, 5)]));
            st.activities.put(a.uuid, a);
        }
        for (Record r : s.records) {
            if (r.finishedDay != null) r.finishedTime = now + (long) (r.finishedDay * DAY);
            st.records.add(r);
        }
        for (Banner b : s.banners) st.files.put(b.pic = "banner-" + b.id + ".png", png(360, 160, b.color));
        for (Note n : s.notifications) n.time = now + (long) (n.day * DAY);
        return st;
    }

    /** The fid of a generated avatar picture for the user ("" is the centre's own avatar). */
    private static String avatar(State st, String uid) {
        String fid = "avatar-" + Integer.toHexString(uid.hashCode()) + ".png";
        st.files.computeIfAbsent(fid, k -> png(96, 96, String.format("#%06X", (uid.hashCode() * 2654435761L) & 0x7F7F7F | 0x404040)));
        return fid;
    }

    /** A message for the asker when someone else replies to or answers the question. */
    private static void message(State st, Question q, String type, User from, boolean anonymous, long time) {
        if (q == null || from == null || from.userId.equals(q.userId)) return;
        Msg m = new Msg();
        m.to = q.userId;
        m.msg_type = type;
        m.quId = q.quId;
        m.quName = q.content;
        m.userId = anonymous ? "" : from.userId;
        m.userNickname = anonymous ? "匿名用户" : from.nickname;
        m.time = time;
        st.msgs.add(m);
    }

    // ---------------------------------------------------------------- generated media

    /** Each generated picture and sound, made once: reset() only rebuilds the state. */
    private static final Map<String, byte[]> MEDIA = new ConcurrentHashMap<>();

    private static byte[] png(int w, int h, String color) {
        return MEDIA.computeIfAbsent(w + "x" + h + color, k -> {
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(color.substring(1), 16);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return out.toByteArray();
        });
    }

    /** A playable 8 kHz 16-bit mono WAV: a soft two-tone chime lasting the given seconds. */
    private static byte[] wav(int seconds) {
        return MEDIA.computeIfAbsent(seconds + "s", k -> {
            int rate = 8000, n = rate * seconds;
            ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
            for (int i = 0; i < n; i++) {
                double f = (i / (rate / 2)) % 2 == 0 ? 440 : 660, env = 1 - (i % (rate / 2)) / (double) (rate / 2);
                b.putShort((short) (Math.sin(2 * Math.PI * f * i / rate) * 6000 * env));
            }
            return b.array();
        });
    }

    private static String contentType(String fid) {
        String ext = fid.substring(fid.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "wav": return "audio/wav";
            case "amr": return "audio/amr";
            case "mp3": return "audio/mpeg";
            case "m4a": case "mp4": return "audio/mp4";
            case "aac": return "audio/aac";
            case "3gp": return "audio/3gpp";
            case "txt": return "text/plain;charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A failure answered as {"code":1,"msg":...}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String msg) { super(msg); }
    }

    /** A body that is not a JSON envelope. */
    static class Raw {
        final int status; final String type; final byte[] data;
        Raw(int status, String type, byte[] data) { this.status = status; this.type = type; this.data = data; }
    }

    static class Part {
        final String name, filename, type; final byte[] data;
        Part(String name, String filename, String type, byte[] data) { this.name = name; this.filename = filename; this.type = type; this.data = data; }
    }

    /** One request: merged parameters, file parts, the JSON body, and the base URL for links. */
    static class Req {
        final Map<String, List<String>> ps = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        JsonElement json;
        String base, auth;

        void add(String k, String v) { ps.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

        String p(String... keys) {
            for (String k : keys) if (ps.containsKey(k)) return ps.get(k).get(0);
            return null;
        }

        List<String> all(String k) { return ps.getOrDefault(k, Collections.emptyList()); }

        String uid() { String u = p("userId"); return u == null ? "" : u.trim(); }

        int i(String k, int def) {
            try {
                String v = p(k);
                return v == null || v.trim().isEmpty() ? def : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String url(String fid) { return fid == null ? null : base + "upload/files/" + fid; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req();
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            query(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase();
            if (ct.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
                if (m.find()) multipart(body, m.group(1), r);
            } else if (ct.contains("x-www-form-urlencoded")) {
                query(new String(body, StandardCharsets.UTF_8), r);
            } else if (body.length > 0) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{") || s.startsWith("[")) r.json = JsonParser.parseString(s);
                else if (s.contains("=")) query(s, r);
                if (r.json != null && r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (v.isJsonArray()) v.getAsJsonArray().forEach(x -> r.add(e.getKey(), x.isJsonPrimitive() ? x.getAsString() : x.toString()));
                        else if (v.isJsonPrimitive()) r.add(e.getKey(), v.getAsString());
                        else if (v.isJsonObject()) r.add(e.getKey(), v.toString());
                    }
                }
            }
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
            String[] seg = path.split("/");
            int n = seg.length;
            if (n >= 4 && seg[n - 3].equals("upload") && seg[n - 2].equals("files")) {
                synchronized (this) {
                    byte[] f = st.files.get(seg[n - 1]);
                    out = f == null ? new Raw(404, "text/plain;charset=utf-8", "no such file".getBytes()) : new Raw(200, contentType(seg[n - 1]), f);
                }
            } else if (n < 3) {
                out = notFound(path);
            } else {
                String route = seg[n - 2] + "/" + seg[n - 1];
                r.base = "http://" + host + path.substring(0, path.length() - route.length());
                synchronized (this) {
                    try {
                        out = st.valueless.contains(route) ? ok(null) : dispatch(route, r);
                    } catch (Fail f) {
                        out = envelope(1, f.getMessage(), null);
                    }
                }
            }
        } catch (Exception e) {
            out = envelope(500, "server error: " + e, null);
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.data);
        }
    }

    private static void query(String q, Req r) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            r.add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body into fields (parameters) and file parts. */
    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int s = i + d.length;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            int he = indexOf(b, "\r\n\r\n".getBytes(), s);
            int next = he < 0 ? -1 : indexOf(b, d, he + 4);
            if (next < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, ";\\s*name=\"([^\"]*)\""), fn = attr(head, "filename=\"([^\"]*)\"");
            if (fn != null) r.files.add(new Part(name, fn, attr(head, "(?i)content-type:\\s*([^\\r\\n;]+)"), data));
            else if (name != null) r.add(name, new String(data, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static String attr(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, Object> envelope(int code, String msg, Object value) {
        return m("code", code, "msg", msg, "value", value);
    }

    /** An unknown path: HTTP 404, with the envelope as its body. */
    private static Raw notFound(String path) {
        return new Raw(404, "application/json;charset=utf-8",
                GSON.toJson(envelope(404, "no such path: " + path, null)).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> ok(Object value) { return envelope(0, "ok", value); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int num = Math.max(r.i("pageNum", 1), 1), size = r.i("pageSize", 20);
        if (size <= 0) size = 20;
        long from = (long) (num - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> list(List<?> l) { return m("list", l); }

    private static Raw html(String title, String text) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
                + esc(title) + "</h2><p>" + esc(text) + "</p></body></html>";
        return new Raw(200, "text/html;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- lookups

    private User user(String uid) {
        User u = uid == null ? null : st.users.get(uid.trim());
        if (u == null) throw new Fail("user not exist");
        return u;
    }

    private Question question(String quId) {
        Question q = quId == null ? null : st.questions.get(quId);
        if (q == null) throw new Fail("问题不存在");
        return q;
    }

    private Activity activity(String acId) {
        Activity a = acId == null ? null : st.activities.get(acId);
        if (a == null) throw new Fail("活动不存在");
        return a;
    }

    private Record record(String uid, String acId) {
        for (Record x : st.records) if (x.userId.equals(uid) && x.acId.equals(acId)) return x;
        return null;
    }

    private Record signedUp(Req r) {
        String uid = user(r.uid()).userId;
        Record rec = record(uid, activity(r.p("acId", "acReId")).uuid);
        if (rec == null) throw new Fail("尚未报名该活动");
        return rec;
    }

    private Reply reply(String id) {
        Reply x = id == null ? null : st.replies.get(id);
        if (x == null) throw new Fail("评论不存在");
        return x;
    }

    private Answer answer(String anId) {
        for (Question q : st.questions.values()) if (q.answer != null && q.answer.anId.equals(anId)) return q.answer;
        throw new Fail("回答不存在");
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    /** Adds (vote) or removes a user's vote; a second vote or an undo without a vote is a failure. */
    private void vote(Set<String> votes, Req r, boolean on) {
        String uid = user(r.uid()).userId;
        if (on ? !votes.add(uid) : !votes.remove(uid)) throw new Fail(on ? "已经点过赞了" : "还没有点赞");
    }

    // ---------------------------------------------------------------- views

    private Map<String, Object> aq(Question q, String uid, Req r) {
        Map<String, Object> m = m("quId", q.quId, "quType", q.quType, "quUserId", null, "quUserNickname", "",
                "quUserPic", null, "quContent", q.content, "quVoteNum", q.votes.size(), "quCreatedTime", q.time,
                "voted", q.votes.contains(uid), "questioner", !uid.isEmpty() && uid.equals(q.userId),
                "anId", null, "answerVoted", false, "answerVoteNum", 0);
        Answer a = q.answer;
        if (a != null) {
            User au = st.users.get(a.userId);
            m.putAll(m("anId", a.anId, "anVoice", r.url(a.voice), "anVoiceListened", a.listened,
                    "anVoiceDuration", a.voiceSeconds, "anUserId", a.userId, "anUserNickname", au.nickname,
                    "anUserPic", r.url(au.userPic), "anUserRemark", au.remark, "anContent", a.content,
                    "answerVoted", a.votes.contains(uid), "answerVoteNum", a.votes.size(), "answerDate", a.time));
        }
        return m;
    }

    private Map<String, Object> aqList(Predicate<Question> keep, Comparator<Question> order, Req r) {
        List<Question> l = st.questions.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
        String uid = r.uid();
        return list(page(l, r).stream().map(q -> aq(q, uid, r)).collect(Collectors.toList()));
    }

    private Map<String, Object> replyView(Reply x, String uid, Req r) {
        boolean anon = x.type == 1;
        User u = st.users.get(x.userId);
        Reply to = x.toReplyId == null ? null : st.replies.get(x.toReplyId);
        String toName = to == null ? null : to.type == 1 ? "匿名" : st.users.get(to.userId).nickname;
        long replyNum = st.replies.values().stream().filter(y -> x.replyId.equals(y.rootId)).count();
        return m("replyId", x.replyId, "userId", x.userId, "userNickName", anon ? "" : u.nickname,
                "userPic", anon ? "" : r.url(u.userPic), "content", x.content, "createdTime", x.time,
                "voteNum", x.votes.size(), "voted", x.votes.contains(uid), "replyNum", replyNum,
                "answerUserName", toName, "type", x.type, "answerReplyType", to == null ? 0 : to.type);
    }

    private Map<String, Object> replyList(Predicate<Reply> keep, Comparator<Reply> order, Req r) {
        List<Reply> l = st.replies.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
        List<Reply> p = page(l, r);
        boolean more = !p.isEmpty() && l.indexOf(p.get(p.size() - 1)) < l.size() - 1;
        String uid = r.uid();
        return m("list", p.stream().map(x -> replyView(x, uid, r)).collect(Collectors.toList()),
                "total", l.size(), "hasNextPage", more);
    }

    private Map<String, Object> acRow(Activity a, Req r) {
        return m("acType", a.type, "name", a.name, "titleGraph", r.url(a.titleGraph), "address", a.address,
                "startTime", a.startTime, "endTime", a.endTime, "integral", a.integral, "uuid", a.uuid);
    }

    private Map<String, Object> acList(Predicate<Activity> keep, Req r) {
        List<Activity> l = st.activities.values().stream().filter(keep)
                .sorted(Comparator.comparingLong((Activity a) -> a.startTime).reversed()).collect(Collectors.toList());
        return list(page(l, r).stream().map(a -> acRow(a, r)).collect(Collectors.toList()));
    }

    private int integral(String uid) {
        return st.records.stream().filter(x -> x.userId.equals(uid) && x.status == 3)
                .mapToInt(x -> st.activities.containsKey(x.acId) ? st.activities.get(x.acId).integral : 0).sum();
    }

    // ---------------------------------------------------------------- routes

    private Object dispatch(String route, Req r) {
        String uid = r.uid();
        switch (route) {
            // ---- users
            case "user/userLogin.do": {
                User u = user(uid.isEmpty() ? null : uid);
                if (u.userId.equals(st.tokens.get(bearer(r)))) throw new Fail("already userLogin");
                String token = UUID.randomUUID().toString().replace("-", "");
                st.tokens.put(token, u.userId);
                return ok(m("token", token, "roleType", u.roleType));
            }
            case "user/createUser.do": {
                if (uid.isEmpty()) throw new Fail("userId为空");
                if (st.users.containsKey(uid)) throw new Fail("用户已存在");
                User u = new User();
                u.userId = uid;
                u.nickname = r.p("nickname") != null ? r.p("nickname") : uid;
                String pic = r.p("userPic");
                u.userPic = pic != null && st.files.containsKey(pic) ? pic : avatar(st, uid);
                st.users.put(uid, u);
                return ok(null);
            }
            case "user/userAuthenticate.do": {
                User u = user(uid);
                if (text(r.p("studentId")).isEmpty() || text(r.p("userName")).isEmpty()) throw new Fail("请填写学号和姓名");
                u.studentId = text(r.p("studentId"));
                u.userName = text(r.p("userName"));
                u.phoneNumber = text(r.p("phoneNumber"));
                u.collegeType = r.i("collegeType", 0);
                return ok(null);
            }
            case "user/getUserAuthInfo.do": {
                User u = st.users.get(uid);
                return ok(u == null ? m("studentId", null, "phoneNumber", null, "userName", null, "collegeType", 0)
                        : m("studentId", u.studentId, "phoneNumber", u.phoneNumber, "userName", u.userName, "collegeType", u.collegeType));
            }
            case "user/getUserIntegral.do":
                return ok(integral(uid));
            case "user/getMyFinishedActivities.do": {
                List<Map<String, Object>> l = st.records.stream().filter(x -> x.userId.equals(uid) && x.status == 3 && st.activities.containsKey(x.acId))
                        .sorted(Comparator.comparingLong((Record x) -> x.finishedTime).reversed())
                        .map(x -> { Activity a = st.activities.get(x.acId);
                            return m("acName", a.name, "acIntegral", a.integral, "finishedTime", x.finishedTime, "acType", a.type); })
                        .collect(Collectors.toList());
                return ok(list(page(l, r)));
            }
            case "user/getUserCreditStatus.do": {
                User u = st.users.get(uid);
                return ok(u == null ? null : m("userId", u.userId, "levelingPlanStatus", u.levelingPlanStatus, "hundredPlanStatus", u.hundredPlanStatus));
            }
            case "questionnaire/questionnaireSubmitted.do": {
                User u = user(uid);
                int id = r.i("questionnaireId", 0);
                if (id == 2 || id == 3) {
                    int s = id == 2 ? u.hundredPlanStatus : u.levelingPlanStatus;
                    if (s != 2) throw new Fail(s == 3 ? "问卷已提交" : "该计划还不能兑换");
                    if (id == 2) u.hundredPlanStatus = 3; else u.levelingPlanStatus = 3;
                } else if (id != 1) {
                    throw new Fail("问卷不存在");
                }
                return ok(null);
            }

            // ---- questions
            case "qa/getAllQAClientVO.do": {
                String key = text(r.p("quContent"));
                String order = Optional.ofNullable(r.p("order")).orElse("answer");
                Comparator<Question> newest = Comparator.comparingLong((Question q) -> q.time).reversed();
                Comparator<Question> c = order.equals("time") ? newest
                        : order.equals("hot") ? Comparator.comparingInt((Question q) -> q.votes.size()).reversed().thenComparing(newest)
                        : Comparator.comparing((Question q) -> q.answer == null)
                        .thenComparing(Comparator.comparingLong((Question q) -> q.answer == null ? 0 : q.answer.time).reversed())
                        .thenComparing(newest);
                return ok(aqList(q -> !q.held && q.content.contains(key), c, r));
            }
            case "qa/getQAClientVO.do": {
                Question q = question(r.p("quId"));
                if (q.held && !q.userId.equals(uid)) throw new Fail("问题不存在");
                return ok(aq(q, uid, r));
            }
            case "qa/getMyAskingQAClientVO.do":
                return ok(aqList(q -> q.userId.equals(uid), Comparator.comparingLong((Question q) -> q.time).reversed(), r));
            case "qa/getMyAnsweringQAClientVO.do":
                return ok(aqList(q -> q.answer != null && q.answer.userId.equals(uid),
                        Comparator.comparingLong((Question q) -> q.answer.time).reversed(), r));
            case "qa/addQuestion.do": {
                User u = user(uid);
                String content = text(r.p("quContent"));
                if (content.isEmpty()) throw new Fail("请输入问题内容");
                int type = r.i("quType", 9);
                Question q = new Question();
                q.quId = "q" + (++st.seq);
                q.userId = u.userId;
                q.content = content;
                q.quType = type >= 1 && type <= 9 ? type : 9;
                q.time = System.currentTimeMillis();
                q.held = st.seed.heldBackWords.stream().anyMatch(content::contains);
                st.questions.put(q.quId, q);
                return ok(!q.held);
            }
            case "qa/deleteMyQuestion.do": {
                String id = st.tokens.get(bearer(r));
                if (id == null) throw new Fail("请先登录");
                Question q = question(r.p("quId"));
                if (!q.userId.equals(id)) throw new Fail("只能删除自己的提问");
                if (q.answer != null) throw new Fail("已有专家回答的问题不能删除");
                st.questions.remove(q.quId);
                st.replies.values().removeIf(x -> x.quId.equals(q.quId));
                st.msgs.removeIf(x -> q.quId.equals(x.quId));
                return ok(null);
            }
            case "qa/voteOne.do":
                vote(question(r.p("quId")).votes, r, true);
                return ok(null);
            case "qa/cancelVote.do":
                vote(question(r.p("quId")).votes, r, false);
                return ok(null);
            case "qa/addAnswer.do": {
                Question q = question(r.p("quId"));
                User u = user(uid);
                if (u.roleType != 1) throw new Fail("权限不够！");
                if (q.answer != null) throw new Fail("该问题已有回答");
                String voice = text(r.p("anVoice")), content = text(r.p("content"));
                if (voice.isEmpty() && content.isEmpty()) throw new Fail("请输入文字或者录制语音后再提交");
                if (!voice.isEmpty() && !st.files.containsKey(voice)) throw new Fail("语音文件不存在");
                Answer a = new Answer();
                a.anId = "an" + (++st.seq);
                a.userId = u.userId;
                a.voice = voice.isEmpty() ? null : voice;
                a.voiceSeconds = a.voice == null ? 0 : r.i("voiceDuration", 0);
                a.content = content.isEmpty() ? null : content;
                a.time = System.currentTimeMillis();
                q.answer = a;
                message(st, q, "answer", u, false, a.time);
                return ok(null);
            }
            case "qa/VoiceListenedOne.do":
                answer(r.p("anId")).listened++;
                return ok(null);
            case "qa/voteAnswer.do":
                vote(answer(r.p("answerId")).votes, r, true);
                return ok(null);
            case "qa/cancelVoteAnswer.do":
                vote(answer(r.p("answerId")).votes, r, false);
                return ok(null);
            case "qa/questionShare.htm": {
                Question q = st.questions.get(r.p("quId"));
                return q == null || q.held ? html("话心", "问题不存在") : html("来自话心app的一个问题", q.content);
            }

            // ---- replies
            case "reply/getQuestionReplies.do": {
                String quId = question(r.p("quId")).quId;
                return ok(replyList(x -> x.quId.equals(quId) && x.rootId == null,
                        Comparator.comparingLong((Reply x) -> x.time).reversed(), r));
            }
            case "reply/getReplyReplies.do": {
                String root = reply(r.p("toReplyId")).replyId;
                return ok(replyList(x -> root.equals(x.rootId), Comparator.comparingLong((Reply x) -> x.time), r));
            }
            case "reply/addReply.do": {
                User u = user(uid);
                String content = text(r.p("content"));
                if (content.isEmpty()) throw new Fail("请输入文字后再提交");
                String toId = text(r.p("toReplyId"));
                Reply to = toId.isEmpty() ? null : reply(toId);
                Question q = question(to != null ? to.quId : r.p("quId"));
                Reply x = new Reply();
                x.replyId = "r" + (++st.seq);
                x.quId = q.quId;
                x.userId = u.userId;
                x.content = content;
                x.type = r.i("type", 0) == 1 ? 1 : 0;
                x.toReplyId = to == null ? null : to.replyId;
                x.rootId = to == null ? null : to.rootId != null ? to.rootId : to.replyId;
                x.time = System.currentTimeMillis();
                st.replies.put(x.replyId, x);
                message(st, q, "reply", u, x.type == 1, x.time);
                return ok(null);
            }
            case "reply/deleteReply.do": {
                Reply x = reply(r.p("replyId"));
                if (!x.userId.equals(uid)) throw new Fail("只能删除自己的评论");
                st.replies.values().removeIf(y -> y == x || x.replyId.equals(y.rootId));
                return ok(null);
            }
            case "reply/voteReply.do":
                vote(reply(r.p("replyId")).votes, r, true);
                return ok(null);
            case "reply/cancelVoteReply.do":
                vote(reply(r.p("replyId")).votes, r, false);
                return ok(null);

            // ---- activities
            case "activity/getAllActivityClientVOs.do": {
                boolean filter = "true".equalsIgnoreCase(r.p("acTypeFilterFlag"));
                Set<Integer> types = r.all("acType").stream().flatMap(s -> Arrays.stream(s.split(",")))
                        .map(String::trim).filter(s -> s.matches("\\d+")).map(Integer::valueOf).collect(Collectors.toSet());
                String name = text(r.p("acName"));
                return ok(acList(a -> (!filter || types.contains(a.type)) && a.name.contains(name), r));
            }
            case "activity/getActivityDetailClientVO.do": {
                Activity a = activity(r.p("acId"));
                Record rec = uid.isEmpty() ? null : record(uid, a.uuid);
                Map<String, Object> m = acRow(a, r);
                m.putAll(m("limitationCount", a.limitationCount, "type", a.type, "acContent", a.acContent,
                        "status", rec == null ? -1 : rec.status, "checkin", rec == null ? null : rec.checkin,
                        "homeworkType", a.homeworkType, "needAppointment", a.needAppointment));
                return ok(m);
            }
            case "activity/getMyActivities.do": {
                boolean unfinished = "true".equalsIgnoreCase(r.p("myUnfinishedActivityFlag"));
                int hw = r.i("homeworkStatus", 0), checkedIn = r.i("isCheckin", 0);
                return ok(acList(a -> {
                    Record x = record(uid, a.uuid);
                    return x != null && (checkedIn == 0 || x.checkin) && (unfinished ? x.status != 3 : hw == 0 || x.status == hw);
                }, r));
            }
            case "activity/activityShare.htm": {
                Activity a = st.activities.get(r.p("acId"));
                return a == null ? html("话心", "活动不存在") : html("话心app:" + a.name, a.acContent + "（" + a.address + "）");
            }
            case "activityRecord/activitySignUp.do": {
                User u = user(uid);
                Activity a = activity(r.p("acId"));
                if (record(u.userId, a.uuid) != null) throw new Fail("已经报名过该活动");
                Record x = new Record();
                x.userId = u.userId;
                x.acId = a.uuid;
                st.records.add(x);
                return ok(null);
            }
            case "activityRecord/activityQuit.do": {
                Record x = signedUp(r);
                if (x.status == 3) throw new Fail("活动已完成，不能取消报名");
                st.records.remove(x);
                return ok(null);
            }
            case "activityRecord/activityCheckin.do":
                signedUp(r).checkin = true;
                return ok(null);
            case "activityRecord/addHomeworkWithImages.do":
            case "activityRecord/addHomeworkWithContent.do": {
                Record x = signedUp(r);
                if (x.status == 3) throw new Fail("作业已通过");
                if (route.endsWith("Images.do")) {
                    List<String> images = r.all("images");
                    if (images.isEmpty()) throw new Fail("没有图片");
                    for (String f : images) if (!st.files.containsKey(f)) throw new Fail("图片不存在：" + f);
                } else {
                    if (r.json == null || !r.json.isJsonObject() || r.json.getAsJsonObject().size() == 0) throw new Fail("作业内容为空");
                }
                x.status = 1;
                return ok(null);
            }

            // ---- misc
            case "banner/getAllBanners.do":
                return ok(st.seed.banners.stream().map(b -> m("picUrl", r.url(b.pic), "linkUrl", r.base + "banner/page.htm?id=" + b.id))
                        .collect(Collectors.toList()));
            case "banner/page.htm": {
                Banner b = st.seed.banners.stream().filter(x -> x.id.equals(r.p("id"))).findFirst().orElse(null);
                return b == null ? html("话心", "页面不存在") : html(b.title, b.text);
            }
            case "upload/upload.do": {
                if (r.files.isEmpty()) throw new Fail("没有上传文件");
                List<String> fids = new ArrayList<>();
                for (Part f : r.files) {
                    String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.') + 1) : "";
                    if (!ext.matches("[A-Za-z0-9]{1,5}")) ext = f.type == null ? "bin" : f.type.replaceAll(".*/", "").replaceAll("[^A-Za-z0-9]", "");
                    String fid = "f" + Long.toHexString(new Random().nextLong() & Long.MAX_VALUE) + "." + (ext.isEmpty() ? "bin" : ext.toLowerCase());
                    st.files.put(fid, f.data);
                    fids.add(fid);
                }
                return m("code", 0, "msg", "ok", "param", m("fid", fids));
            }
            case "opinion/createOpinion.do": {
                String t = text(r.p("content"));
                if (t.isEmpty()) throw new Fail("请输入反馈内容");
                st.opinions.add(m("userId", uid, "content", t, "time", System.currentTimeMillis()));
                return ok(null);
            }
            case "push/getPushes.do": {
                List<Map<String, Object>> l = st.seed.notifications.stream().filter(n -> n.uid.equals(uid))
                        .sorted(Comparator.comparingLong((Note n) -> n.time).reversed())
                        .map(n -> m("content", n.content, "headViewUrl", r.url(n.from == null ? avatar(st, "") : user(n.from).userPic),
                                "uid", n.uid, "time", n.time))
                        .collect(Collectors.toList());
                return ok(page(l, r));
            }
            case "push/getAllMsgs.do": {
                List<Map<String, Object>> l = st.msgs.stream().filter(x -> x.to.equals(uid))
                        .sorted(Comparator.comparingLong((Msg x) -> x.time).reversed())
                        .map(x -> m("msg_type", x.msg_type, "quId", x.quId, "quName", x.quName, "time", java.time.Instant.ofEpochMilli(x.time).toString(),
                                "userId", x.userId, "userNickname", x.userNickname))
                        .collect(Collectors.toList());
                return ok(page(l, r));
            }
            default:
                return notFound(route);
        }
    }

    private static String bearer(Req r) {
        return r.auth != null && r.auth.startsWith("Bearer ") ? r.auth.substring(7).trim() : "";
    }
}
