/*
 * Runs an in-process HTTP backend whose whole state lives in the fields of one BackendServer
 * object and is guarded by that object's monitor. start() sets base from the bound port before
 * seed(), because every seeded image, banner and download URL embeds base. handle() routes paths
 * starting with /files/ and the /upload path to the in-memory byte store, and answers other .html
 * paths with a one-line page. Every remaining path goes through dispatch() inside a synchronized
 * block, which also counts it and keeps its form fields for requestCount and lastRequest.
 * dispatch() serves the login, config and nickname calls itself and hands the rest to memberCall()
 * only after me() has checked the token and the ban flag. Refusal and Ok exceptions become the
 * reply's code and msg; any IllegalArgumentException becomes a 404, whether it is memberCall's
 * unknown-method error or a NumberFormatException from a malformed number field.
 */
package ccc.ooo.cn.yiyapp.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a plain HTTP server on this machine that keeps members, login codes, follows,
 * friends, blacklist, chat records, gifts, wallets and records, VIP and recharge orders, calls, circle posts,
 * complaints, uploads and the config in memory, seeded at start. Every call is POST form fields to /<method name>
 * with member_id and token; every reply is {"code","msg","datas"} computed from the request and that state.
 * Codes: 0 ok, 1 refused (msg says why), 10 contact missing, 20 not certified, 50 balance short, 60 VIP only,
 * 70 goddess only, 80 banned, 90 withdrawal not certified, 101 not logged in, 104 config changed.
 * Start: java ccc.ooo.cn.yiyapp.server.BackendServer [port] (default 8080; 0 = any free port).
 */
public class BackendServer {

    private static volatile String lastSmsCode;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    private String base;

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> gifts = new ArrayList<>();
    private final List<JsonObject> coinPackages = new ArrayList<>();
    private final List<JsonObject> vipPackages = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final List<JsonObject> chatMonitor = new ArrayList<>();
    private final List<JsonObject> giftEvents = new ArrayList<>();
    /** "from>to" -> number of chat messages recorded */
    private final Map<String, Integer> chats = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject config;
    private int configRevision = 1;
    private int nextId = 10001;

    /** 会员(服务端); transient 字段不出现在 JSON 里 */
    static class Member {
        String member_id, member_name, nickname = "", avatar = "", sex = "", token = "", sig = "";
        int is_vip;
        String vip_endtime = "0", balance = "0", cash = "0", today_money = "0", goddess_level = "0", is_cert = "0";
        String is_call = "0", is_login = "0", chat_fee = "0", voice_fee = "0", text_fee = "0", city = "";
        String register_type = "", rank = "0", total_price = "0", rich_rank = "0", score = "5", connect_percent = "100";
        String gift_num = "0", telVideoUrl = "";
        BaseInfo base_info = new BaseInfo();
        Map<String, String> member_config = new LinkedHashMap<>();
        Map<String, String> cert_info = new LinkedHashMap<>();
        Map<String, String> guild_info = new LinkedHashMap<>();
        Map<String, String> signIn_data;
        JsonObject wechat_gift, qq_gift, tel_gift;
        transient String phone, uuid, wx, goddessStatus = "0", inviter;
        transient boolean banned, recommended;
        transient long spent, received, onlineMinutes, lastSeen;
        transient int seenRevision, scoreCount;
        transient Set<String> follows = new HashSet<>(), friends = new HashSet<>(), blacklist = new HashSet<>();
        transient Set<String> friendRequests = new HashSet<>(), unlocked = new HashSet<>();
        transient Map<String, Long> visitors = new LinkedHashMap<>(), followedAt = new LinkedHashMap<>();
        transient Map<String, Integer> giftsReceived = new LinkedHashMap<>();
        transient List<JsonObject> records = new ArrayList<>();

        Member() {
            member_config.put("is_video", "1");
            member_config.put("is_voice", "1");
            member_config.put("is_message", "1");
            for (String k : new String[]{"draw_wechat", "draw_alipay_sn", "draw_alipay_name", "draw_bank_sn", "draw_bank_name", "draw_bank_username"}) {
                member_config.put(k, "");
            }
            cert_info.put("status", "0");
        }

        boolean boy() {
            return "1".equals(sex);
        }

        long coins() {
            return Long.parseLong(balance);
        }
    }

    static class BaseInfo {
        String avatar = "", nickname = "", year = "", age = "", height = "", province = "", city = "", area = "", sign = "";
        String audios = "", audios_times = "0", wechat = "", qq = "", tel = "";
        List<String> pictures = new ArrayList<>(), show_videos = new ArrayList<>(), tel_videos = new ArrayList<>();
    }

    static class Order {
        String order_no, member_id, package_id, pay_type, pay_name, prices, total_coins = "0", total_days = "0", vip_level;
        boolean paid;
        long addtime;
    }

    static class Call {
        String video_id, boy, girl, media_type, request_type, state = "1", score = "", tag = "";
        long fee, total, created, started, closedAt;
        int member_alive_count, receiver_alive_count;
        double video_income, gift_income;
        boolean closed;
    }

    static class Post {
        String message_id, member_id, content, voices, voices_time;
        List<String> pictures;
        long addtime;
        Set<String> praise = new HashSet<>();
        List<JsonObject> comments = new ArrayList<>();
    }

    /** A refused request: the reply carries this code and message. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + server.base);
    }

    /** Last SMS code "sent" (tests read it instead of the console). */
    public static String getLastSmsCode() {
        return lastSmsCode;
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        base = "http://" + System.getProperty("yiyapp.server.host", "localhost") + ":" + http.getAddress().getPort();
        seed();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Raises the version the config announces (e.g. "101"); force = mandatory update. */
    public synchronized void setVersion(String version, boolean force) {
        config.addProperty("version", version);
        config.addProperty("version_force_update_switch", force ? "1" : "0");
        configRevision++;
    }

    /** Changes one config value; members are told (code 104) on their next login ping. */
    public synchronized void setConfig(String key, String value) {
        config.addProperty(key, value);
        configRevision++;
    }

    /** Marks an order paid, as the payment provider's notification would; only tests call this. */
    public synchronized void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.paid) {
            return;
        }
        o.paid = true;
        Member m = members.get(o.member_id);
        if (o.vip_level != null) {
            m.is_vip = Math.max(m.is_vip, Integer.parseInt(o.vip_level));
            long from = Math.max(now(), Long.parseLong(m.vip_endtime));
            m.vip_endtime = String.valueOf(from + Long.parseLong(o.total_days) * 86400);
        }
        m.balance = String.valueOf(m.coins() + Long.parseLong(o.total_coins));
    }

    /** Finishes a review as the operators would: kind "cert" or "goddess". */
    public synchronized void review(String memberId, String kind, boolean pass) {
        Member m = members.get(memberId);
        if (kind.equals("cert")) {
            m.cert_info.put("status", pass ? "3" : "2");
            m.is_cert = pass ? "1" : "0";
        } else {
            m.goddessStatus = pass ? "3" : "2";
            if (pass) {
                m.goddess_level = "1";
            }
        }
    }

    /** Records that a member joined through another's share page, as the share page's sign-up would. */
    public synchronized void invited(String inviterId, String memberId) {
        members.get(memberId).inviter = inviterId;
    }

    /** Order numbers of a member, oldest first. */
    public synchronized List<String> orderNumbers(String memberId) {
        return orders.values().stream().filter(o -> o.member_id.equals(memberId)).map(o -> o.order_no).collect(Collectors.toList());
    }

    public synchronized void setBanned(String memberId, boolean banned) {
        members.get(memberId).banned = banned;
    }

    /** Minutes of online time a member's heartbeats have reported. */
    public synchronized long onlineMinutes(String memberId) {
        return members.get(memberId).onlineMinutes;
    }

    /** Chat messages recorded from one member to another (greetings and replies included). */
    public synchronized int chats(String from, String to) {
        return chats.getOrDefault(from + ">" + to, 0);
    }

    /** How many requests a method has had so far (tests check that a request went out, and how often). */
    public synchronized int requestCount(String method) {
        return requestCounts.getOrDefault(method, 0);
    }

    /** The form fields of a method's last request, or null. */
    public synchronized Map<String, String> lastRequest(String method) {
        return lastRequests.get(method);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(7));
                }
                send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[0] : data);
            } else if (path.endsWith(".html")) {
                String title = path.contains("agreement") ? "用户协议" : path.contains("legal") ? "隐私政策" : "邀请你加入";
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
                String url;
                synchronized (this) {
                    url = store(q.getOrDefault("name", "file"), body);
                }
                reply(ex, "0", "", gson.toJsonTree(url));
            } else {
                Map<String, String> p = parseForm(new String(body, StandardCharsets.UTF_8));
                JsonElement datas;
                try {
                    synchronized (this) {
                        requestCounts.merge(path.substring(1), 1, Integer::sum);
                        lastRequests.put(path.substring(1), p);
                        datas = dispatch(path.substring(1), p);
                    }
                } catch (Refusal r) {
                    reply(ex, r.code, r.getMessage(), null);
                    return;
                } catch (Ok ok) {
                    reply(ex, "0", ok.getMessage(), null);
                    return;
                }
                reply(ex, "0", "success", datas);
            }
        } catch (IllegalArgumentException e) {
            send(ex, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void reply(HttpExchange ex, String code, String msg, JsonElement datas) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("datas", datas == null ? new JsonObject() : datas);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".aac") || path.endsWith(".m4a") ? "audio/aac" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private String store(String name, byte[] data) {
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = UUID.randomUUID().toString().substring(0, 8) + "_" + safe;
        files.put(key, data);
        return base + "/files/" + key;
    }

    // ------------------------------------------------------------------ endpoints

    private JsonElement dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "loginSMSSend": {
                String phone = p.getOrDefault("phone", "").trim();
                if (!phone.matches("1\\d{10}")) {
                    throw new Refusal("1", "请输入正确的手机号");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                lastSmsCode = code;
                System.out.println("SMS code for " + phone + ": " + code);
                return null;
            }
            case "loginByPhone": {
                String phone = p.getOrDefault("phone", "").trim();
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("code"))) {
                    throw new Refusal("1", "验证码错误");
                }
                smsCodes.remove(phone);
                return login(find(m -> phone.equals(m.phone)), m -> m.phone = phone, "手机注册");
            }
            case "loginByUUID": {
                String uuid = p.getOrDefault("uuid", "");
                if (uuid.isEmpty()) {
                    throw new Refusal("1", "设备号为空");
                }
                return login(find(m -> uuid.equals(m.uuid)), m -> m.uuid = uuid, "游客注册");
            }
            case "loginByWX": {
                String code = p.getOrDefault("code", "");
                if (code.isEmpty()) {
                    throw new Refusal("1", "微信授权失败");
                }
                String openid = "wx_" + md5(code).substring(0, 16);
                return login(find(m -> openid.equals(m.wx)), m -> m.wx = openid, "微信注册");
            }
            case "getAppSystemInfo":
            case "getSimplifySystemInfo": {
                Member m = members.get(p.get("member_id"));
                if (m != null && m.token.equals(p.get("token"))) {
                    m.seenRevision = configRevision;
                }
                return config;
            }
            case "getMemberRandNickname":
                return gson.toJsonTree(randomNickname());
            default:
                return memberCall(method, p, me(p));
        }
    }

    private JsonElement memberCall(String method, Map<String, String> p, Member me) {
        Member to = p.containsKey("to_member_id") ? members.get(p.get("to_member_id")) : null;
        switch (method) {
            case "registerInfo": {
                String nickname = p.getOrDefault("nickname", "").trim(), sex = p.getOrDefault("sex", "");
                if (nickname.isEmpty()) {
                    throw new Refusal("1", "请输入昵称");
                }
                if (!sex.equals("1") && !sex.equals("2")) {
                    throw new Refusal("1", "请选择性别");
                }
                if (!me.sex.isEmpty()) {
                    throw new Refusal("1", "资料已完善");
                }
                me.nickname = me.base_info.nickname = nickname;
                me.sex = sex;
                if (!p.getOrDefault("avatar", "").isEmpty()) {
                    me.avatar = me.base_info.avatar = p.get("avatar");
                }
                setAge(me, p.getOrDefault("age", "").replaceAll("\\D", ""));
                me.base_info.height = p.getOrDefault("height", "").replaceAll("\\D", "");
                String[] address = p.getOrDefault("address", "").trim().split("\\s+");
                me.base_info.province = address[0];
                me.base_info.city = address.length > 1 ? address[1] : address[0];
                me.base_info.area = address.length > 2 ? address[2] : "";
                me.city = me.base_info.city;
                if (!me.boy()) {
                    me.chat_fee = config.get("chat_fee").getAsString();
                    me.voice_fee = config.get("voice_fee").getAsString();
                    me.text_fee = config.get("text_fee").getAsString();
                }
                me.signIn_data = new LinkedHashMap<>();
                me.signIn_data.put("give_chat_num", "3");
                me.signIn_data.put("give_video_num", "1");
                JsonObject v = view(me, me);
                me.signIn_data = null;
                return v;
            }
            case "loginOut":
                me.is_login = "0";
                me.token = "";
                return null;
            case "setMemberIsLogin":
            case "updateMemberOnlineTime":
                me.is_login = "1";
                if (method.equals("updateMemberOnlineTime")) {
                    me.onlineMinutes++;
                }
                if (me.seenRevision < configRevision) {
                    me.seenRevision = configRevision;
                    throw new Refusal("104", "配置已更新");
                }
                return null;
            case "refreshMemberCity":
                me.city = me.base_info.city = p.getOrDefault("city", "");
                return null;
            case "getShareInfo": {
                JsonObject o = new JsonObject();
                boolean god = "2".equals(p.get("type"));
                o.addProperty("share_url", base + "/share.html?member_id=" + me.member_id + "&type=" + p.get("type"));
                o.addProperty("share_title", god ? "邀请你成为女神，聊天就能赚钱" : "遇见有趣的人，视频聊天交朋友");
                o.addProperty("share_img", base + "/files/logo.png");
                o.addProperty("share_desc", me.nickname + "邀请你加入");
                return o;
            }
            case "getMemberRealtimeInfo": {
                JsonObject o = new JsonObject();
                o.add("member_info", view(me, me));
                o.add("member_info1", latest(me.visitors, me));
                o.add("member_info2", latest(followersOf(me), me));
                o.add("member_info3", latest(me.followedAt, me));
                Map<String, Long> mutual = new LinkedHashMap<>(me.followedAt);
                mutual.keySet().retainAll(followersOf(me).keySet());
                o.add("member_info4", latest(mutual, me));
                return o;
            }
            case "getMemberInfo":
                return view(other(to, true), me);
            case "getMemberMainPage":
                other(to, true);
                if (to != me) {
                    to.visitors.remove(me.member_id);
                    to.visitors.put(me.member_id, now());
                }
                return view(to, me);
            case "getMemberBaseInfo": {
                JsonObject o = gson.toJsonTree(me.base_info).getAsJsonObject();
                o.addProperty("avatar", me.avatar);
                o.addProperty("nickname", me.nickname);
                return o;
            }
            case "editBaseInfo": {
                BaseInfo b = gson.fromJson(p.getOrDefault("base_info", "{}"), BaseInfo.class);
                if (b.nickname == null || b.nickname.trim().isEmpty()) {
                    throw new Refusal("1", "请输入昵称");
                }
                me.nickname = me.base_info.nickname = b.nickname.trim();
                me.avatar = me.base_info.avatar = b.avatar == null ? me.avatar : b.avatar;
                setAge(me, b.age);
                BaseInfo m = me.base_info;
                m.height = nz(b.height);
                m.province = nz(b.province);
                m.city = nz(b.city);
                m.area = nz(b.area);
                m.sign = nz(b.sign);
                m.audios = nz(b.audios);
                m.audios_times = b.audios_times == null ? "0" : b.audios_times;
                m.pictures = b.pictures == null ? new ArrayList<>() : b.pictures;
                m.show_videos = b.show_videos == null ? new ArrayList<>() : b.show_videos;
                m.tel_videos = b.tel_videos == null ? new ArrayList<>() : b.tel_videos;
                me.telVideoUrl = m.tel_videos.isEmpty() ? "" : m.tel_videos.get(0);
                if (!m.city.isEmpty()) {
                    me.city = m.city;
                }
                return null;
            }
            case "editMemberFree": {
                String type = p.get("type"), value = p.getOrDefault("value", "");
                String key = type.equals("3") ? "is_video" : type.equals("4") ? "is_message" : type.equals("9") ? "is_voice" : null;
                if (key != null) {
                    me.member_config.put(key, value.equals("1") ? "1" : "0");
                    return null;
                }
                if (me.boy() || me.goddess_level.equals("0")) {
                    throw new Refusal("70", "成为女神后才能设置收费");
                }
                if (!value.matches("\\d+")) {
                    throw new Refusal("1", "请选择收费标准");
                }
                if (type.equals("1")) {
                    me.chat_fee = value;
                } else if (type.equals("2")) {
                    me.text_fee = value;
                } else if (type.equals("8")) {
                    me.voice_fee = value;
                } else {
                    throw new Refusal("1", "未知的收费类型");
                }
                return null;
            }
            case "editMemberContactInfo": {
                String type = p.get("type"), value = p.getOrDefault("value", "").trim();
                if (type.equals("1")) {
                    String code = smsCodes.get(value);
                    if (code == null || !code.equals(p.get("code"))) {
                        throw new Refusal("1", "验证码错误");
                    }
                    smsCodes.remove(value);
                    if (find(m -> value.equals(m.phone) && m != me) != null) {
                        throw new Refusal("1", "该手机号已绑定其他账号");
                    }
                    me.phone = value;
                    me.base_info.tel = value;
                } else if (type.equals("2")) {
                    me.base_info.wechat = value;
                } else if (type.equals("3")) {
                    me.base_info.qq = value;
                } else {
                    me.base_info.tel = "";
                    me.phone = null;
                }
                return null;
            }
            case "editMemberConfigWX":
                me.member_config.put("draw_wechat", required(p, "account", "请输入微信账号"));
                return null;
            case "editMemberConfigZFB":
                me.member_config.put("draw_alipay_name", required(p, "name", "请输入姓名"));
                me.member_config.put("draw_alipay_sn", required(p, "account", "请输入支付宝账号"));
                return null;
            case "editMemberConfigYHK":
                me.member_config.put("draw_bank_name", required(p, "bank", "请输入开户行"));
                me.member_config.put("draw_bank_username", required(p, "name", "请输入姓名"));
                me.member_config.put("draw_bank_sn", required(p, "account", "请输入银行卡号"));
                return null;
            case "getMemberFollowsList": {
                int type = Integer.parseInt(p.getOrDefault("type", "0"));
                Map<String, Long> source;
                if (type == 0) {
                    source = me.visitors;
                } else if (type == 1) {
                    source = followersOf(me);
                } else if (type == 2) {
                    source = me.followedAt;
                } else {
                    source = new LinkedHashMap<>(me.followedAt);
                    source.keySet().retainAll(followersOf(me).keySet());
                }
                List<Map.Entry<String, Long>> list = new ArrayList<>(source.entrySet());
                list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                List<JsonObject> rows = new ArrayList<>();
                for (Map.Entry<String, Long> e : list) {
                    JsonObject o = view(members.get(e.getKey()), me);
                    o.addProperty("time_str", timeStr(e.getValue()));
                    rows.add(o);
                }
                return page(rows, p, Integer.parseInt(p.getOrDefault("page_size", "20")));
            }
            case "getMemberContactInfo": {
                other(to, true);
                String type = p.getOrDefault("type", "1");
                String contact = type.equals("3") ? to.base_info.wechat : type.equals("2") ? to.base_info.qq : to.base_info.tel;
                if (contact.isEmpty()) {
                    throw new Refusal("1", "对方未填写该联系方式");
                }
                String key = to.member_id + ":" + type;
                if (to != me && !me.unlocked.contains(key)) {
                    JsonObject gift = type.equals("3") ? to.wechat_gift : type.equals("2") ? to.qq_gift : to.tel_gift;
                    long price = gift == null ? 0 : gift.get("gift_price").getAsLong();
                    pay(me, to, price, "6", "查看" + (type.equals("3") ? "微信" : type.equals("2") ? "QQ" : "手机号"));
                    me.unlocked.add(key);
                }
                JsonObject o = new JsonObject();
                o.addProperty("contact", contact);
                return o;
            }
            case "getFemaleNearList": {
                int minAge = num(p, "min_age", -1), maxAge = num(p, "max_age", 101), minH = num(p, "min_height", -1), maxH = num(p, "max_height", 301);
                return list(me, m -> {
                    int age = age(m), h = m.base_info.height.isEmpty() ? 0 : Integer.parseInt(m.base_info.height);
                    return (age == 0 || age >= minAge && age <= maxAge) && (h == 0 || h >= minH && h <= maxH);
                }, Comparator.comparing((Member m) -> !m.is_login.equals("1")).thenComparing(m -> !m.city.equals(me.city)));
            }
            case "getFemaleRecommendList":
                return list(me, m -> m.recommended || !m.goddess_level.equals("0"), Comparator.comparing((Member m) -> !m.is_login.equals("1")));
            case "getMaleList":
                return list(me, m -> true, Comparator.comparing((Member m) -> !m.is_login.equals("1")).thenComparing(m -> -m.spent));
            case "getWeeklyList": {
                boolean rich = "1".equals(p.get("is_rich"));
                List<Member> ranked = members.values().stream()
                        .filter(m -> !m.banned && (rich ? m.boy() && m.spent > 0 : "2".equals(m.sex) && m.received > 0))
                        .sorted(Comparator.comparingLong((Member m) -> -(rich ? m.spent : m.received))).limit(50).collect(Collectors.toList());
                JsonArray a = new JsonArray();
                for (int i = 0; i < ranked.size(); i++) {
                    JsonObject o = view(ranked.get(i), me);
                    o.addProperty("rank", String.valueOf(i + 1));
                    o.addProperty("total_price", String.valueOf(rich ? ranked.get(i).spent : ranked.get(i).received));
                    a.add(o);
                }
                return a;
            }
            case "getMyFriends":
                return views(me.friends, me);
            case "getMemberBlacklist":
                return views(me.blacklist, me);
            case "getMyRecommendGoddess":
                return views(members.values().stream().filter(m -> me.member_id.equals(m.inviter) && "2".equals(m.sex))
                        .map(m -> m.member_id).collect(Collectors.toList()), me);
            case "ApplyRecommend":
                if (me.boy() ? me.is_vip == 0 : me.goddess_level.equals("0")) {
                    throw new Refusal(me.boy() ? "60" : "70", me.boy() ? "开通VIP后才能申请推荐" : "成为女神后才能申请推荐");
                }
                if (me.recommended) {
                    throw new Refusal("1", "您已在推荐列表中");
                }
                me.recommended = true;
                throw new Ok("申请成功，您将出现在推荐列表中");
            case "onekeyGreetGetMemberList": {
                if (me.boy() && me.is_vip == 0) {
                    throw new Refusal("60", "开通VIP后才能一键打招呼");
                }
                JsonArray greeted = list(me, m -> m.is_login.equals("1") && !chats.containsKey(me.member_id + ">" + m.member_id), null);
                for (JsonElement e : greeted) {
                    chat(me.member_id, e.getAsJsonObject().get("member_id").getAsString());
                }
                return greeted;
            }
            case "changeFollowStatus": {
                other(to, false);
                Status s;
                if (me.follows.remove(to.member_id)) {
                    me.followedAt.remove(to.member_id);
                    s = new Status("0");
                } else {
                    me.follows.add(to.member_id);
                    me.followedAt.put(to.member_id, now());
                    s = new Status("1");
                }
                return gson.toJsonTree(s);
            }
            case "applyFriend":
                other(to, false);
                vipOrGoddess(me, "加好友");
                if (me.friends.contains(to.member_id)) {
                    throw new Refusal("1", "你们已经是好友了");
                }
                to.friendRequests.add(me.member_id);
                return null;
            case "dealFriendsApply":
                other(to, false);
                if (!me.friendRequests.contains(to.member_id)) {
                    throw new Refusal("1", "好友申请已失效");
                }
                vipOrGoddess(me, "加好友");
                me.friendRequests.remove(to.member_id);
                if ("1".equals(p.get("type"))) {
                    me.friends.add(to.member_id);
                    to.friends.add(me.member_id);
                }
                return null;
            case "delFriends":
                other(to, false);
                me.friends.remove(to.member_id);
                to.friends.remove(me.member_id);
                return null;
            case "dealMemberBlacklist":
                other(to, false);
                if ("1".equals(p.get("type"))) {
                    me.blacklist.add(to.member_id);
                } else {
                    me.blacklist.remove(to.member_id);
                }
                return null;
            case "complainMember": {
                other(to, false);
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    throw new Refusal("1", "请输入举报内容");
                }
                JsonObject c = new JsonObject();
                c.addProperty("member_id", me.member_id);
                c.addProperty("to_member_id", to.member_id);
                c.addProperty("content", p.get("content"));
                c.add("pictures", new JsonParser().parse(p.getOrDefault("pictures", "[]").isEmpty() ? "[]" : p.get("pictures")));
                c.addProperty("addtime", String.valueOf(now()));
                complaints.add(c);
                return null;
            }
            case "addChatRecord":
                other(to, true);
                if (!me.boy() && me.goddess_level.equals("0") && !chats.containsKey(to.member_id + ">" + me.member_id)) {
                    throw new Refusal("70", "成为女神后才能主动私信");
                }
                chat(me.member_id, to.member_id);
                return null;
            case "chatPay": {
                other(to, true);
                if ("2".equals(p.get("type"))) {
                    if (me.boy() && me.is_vip == 0) {
                        throw new Refusal("60", "开通VIP后才能查看照片");
                    }
                    pay(me, to, (long) Double.parseDouble(p.getOrDefault("price", "0")), "3", "查看照片");
                    return null;
                }
                if (me.boy() && me.is_vip == 0 && "1".equals(config.get("unvip_text").getAsString())) {
                    throw new Refusal("60", "开通VIP后才能发送私信");
                }
                pay(me, to, Long.parseLong(to.text_fee.isEmpty() ? "0" : to.text_fee), "2", "私信聊天");
                chat(me.member_id, to.member_id);
                return null;
            }
            case "chatMonitoring": {
                JsonObject o = new JsonObject();
                o.addProperty("from_id", p.get("from_id"));
                o.addProperty("to_id", p.get("to_id"));
                o.addProperty("type", p.get("type"));
                o.addProperty("addtime", String.valueOf(now()));
                chatMonitor.add(o);
                return null;
            }
            case "sendMsgFromUnvipMale": {
                if (me.boy() || me.goddess_level.equals("0")) {
                    throw new Refusal("70", "成为女神后才能群发招呼");
                }
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    throw new Refusal("1", "请输入打招呼内容");
                }
                int n = 0;
                for (Member m : members.values()) {
                    if (m.boy() && m.is_vip == 0 && !m.banned && !m.blacklist.contains(me.member_id)) {
                        chat(me.member_id, m.member_id);
                        n++;
                    }
                }
                return gson.toJsonTree(String.valueOf(n));
            }
            case "textAutoGreet": {
                if (!me.boy()) {
                    return null;
                }
                Member girl = find(m -> "2".equals(m.sex) && m.is_login.equals("1") && !m.banned && !chats.containsKey(m.member_id + ">" + me.member_id));
                if (girl != null) {
                    chat(girl.member_id, me.member_id);
                }
                return girl == null ? null : view(girl, me);
            }
            case "autoReplayMemberList": {
                JsonArray a = new JsonArray();
                if (me.boy() && me.is_vip == 0) {
                    members.values().stream().filter(m -> !m.goddess_level.equals("0") && !m.banned).limit(3)
                            .forEach(m -> a.add(autoReply(m.member_id, 0)));
                }
                return a;
            }
            case "autoReplay": {
                other(to, false);
                int number = num(p, "number", 0);
                if ("1".equals(p.get("type"))) {
                    chat(to.member_id, me.member_id);
                }
                return autoReply(to.member_id, number + 1);
            }
            case "getGiftList":
                return gson.toJsonTree(gifts);
            case "getManGiftList":
                return gson.toJsonTree(gifts.stream().filter(g -> g.get("gift_price").getAsLong() <= 520).collect(Collectors.toList()));
            case "giveGift": {
                other(to, true);
                JsonObject gift = gifts.stream().filter(g -> g.get("gift_id").getAsString().equals(p.get("gift_id"))).findFirst()
                        .orElseThrow(() -> new Refusal("1", "礼物不存在"));
                double income = pay(me, to, gift.get("gift_price").getAsLong(), "5", "礼物 " + gift.get("gift_name").getAsString());
                Call call = calls.get(p.getOrDefault("video_id", ""));
                if (call != null) {
                    call.gift_income += income;
                }
                giftGiven(me, to, gift);
                return null;
            }
            case "isCanAskForGift":
                if (me.boy() || me.goddess_level.equals("0")) {
                    throw new Refusal("70", "成为女神后才能求礼物");
                }
                return null;
            case "getDynamicGift": {
                if (giftEvents.isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("member_id", "");
                    return o;
                }
                return giftEvents.get(giftEvents.size() - 1);
            }
            case "checkVideoMemberStatus": {
                other(to, true);
                boolean voice = "2".equals(p.get("media_type"));
                if (!to.is_login.equals("1")) {
                    throw new Refusal("1", "对方不在线");
                }
                if (to.is_call.equals("1")) {
                    throw new Refusal("1", "对方正在通话中");
                }
                if (!"1".equals(to.member_config.get(voice ? "is_voice" : "is_video"))) {
                    throw new Refusal("1", voice ? "对方已关闭语音通话" : "对方已关闭视频通话");
                }
                checkCaller(me, to, voice);
                return null;
            }
            case "addVideosRecord": {
                other(to, true);
                boolean voice = "2".equals(p.get("media_type"));
                Member boy = me.boy() ? me : to, girl = me.boy() ? to : me;
                if (me.boy()) {
                    checkCaller(me, to, voice);
                }
                Call c = new Call();
                c.video_id = String.valueOf(nextId++);
                c.boy = boy.member_id;
                c.girl = girl.member_id;
                c.media_type = voice ? "2" : "1";
                c.request_type = p.getOrDefault("request_type", "1");
                c.fee = fee(girl, voice);
                c.created = now();
                calls.put(c.video_id, c);
                return record(c);
            }
            case "editVideosRecord": {
                Call c = call(p.get("video_id"), me);
                String type = p.getOrDefault("type", "");
                if (type.equals("2")) {
                    c.state = "2";
                    return record(c);
                }
                if (c.closed) {
                    throw new Refusal("1", "通话已结束");
                }
                Member boy = members.get(c.boy), girl = members.get(c.girl);
                if (type.equals("3") && c.started == 0) {
                    c.started = now();
                    c.state = "3";
                    boy.is_call = girl.is_call = "1";
                }
                if (boy.coins() < c.fee) {
                    close(c);
                    throw new Refusal("50", "余额不足");
                }
                c.video_income += pay(boy, girl, c.fee, c.media_type.equals("2") ? "4" : "1", c.media_type.equals("2") ? "语音通话" : "视频通话");
                boy.spent += c.fee;
                girl.received += c.fee;
                c.total += c.fee;
                c.member_alive_count++;
                return record(c);
            }
            case "refreshReceiverAliveCount": {
                Call c = calls.get(p.getOrDefault("video_id", ""));
                if (c == null) {
                    c = calls.values().stream().filter(x -> x.girl.equals(me.member_id) && x.boy.equals(p.get("to_member_id")))
                            .reduce((a, b) -> b).orElseThrow(() -> new Refusal("1", "通话不存在"));
                }
                if (!c.closed) {
                    c.receiver_alive_count++;
                }
                JsonObject r = record(c);
                if (c.closed) {
                    r.addProperty("member_alive_count", "-1");
                }
                return r;
            }
            case "closeVideos": {
                Call c = calls.get(p.getOrDefault("video_id", ""));
                if (c == null) {
                    throw new Refusal("1", "通话不存在");
                }
                close(c);
                return record(c);
            }
            case "commentVideos": {
                Call c = call(p.get("video_id"), me);
                c.score = p.getOrDefault("score", "5");
                c.tag = p.getOrDefault("tag", "");
                Member girl = members.get(c.girl);
                double total = Double.parseDouble(girl.score) * girl.scoreCount + Double.parseDouble(c.score);
                girl.scoreCount++;
                girl.score = fmt(total / girl.scoreCount);
                return null;
            }
            case "getLastVideoInfo": {
                Call c = calls.values().stream().filter(x -> x.closed && (x.girl.equals(me.member_id) || x.boy.equals(me.member_id)))
                        .reduce((a, b) -> b).orElseThrow(() -> new Refusal("1", "没有通话记录"));
                return record(c);
            }
            case "getRechargeList":
                return gson.toJsonTree(coinPackages);
            case "getVipList":
                return gson.toJsonTree(vipPackages);
            case "addRechargeOrder":
                return order(me, p.getOrDefault("id", ""), p.getOrDefault("pay_type", "1"));
            case "getMemberWallectRecord": {
                String style = p.getOrDefault("style", "1");
                List<JsonObject> rows = new ArrayList<>();
                for (int i = me.records.size() - 1; i >= 0; i--) {
                    if (me.records.get(i).get("style").getAsString().equals(style)) {
                        rows.add(me.records.get(i));
                    }
                }
                return page(rows, p, 20);
            }
            case "getRechargeRecord": {
                List<JsonObject> rows = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.paid && o.member_id.equals(me.member_id)) {
                        rows.add(0, gson.toJsonTree(o).getAsJsonObject());
                    }
                }
                return page(rows, p, 20);
            }
            case "withdrawApply": {
                if (!me.is_cert.equals("1")) {
                    throw new Refusal("90", "请先完成实名认证");
                }
                String type = p.getOrDefault("type", "1");
                String channel = type.equals("1") ? "wechat" : type.equals("2") ? "alipay" : "bank";
                String account = me.member_config.get(type.equals("1") ? "draw_wechat" : type.equals("2") ? "draw_alipay_sn" : "draw_bank_sn");
                if (account.isEmpty()) {
                    throw new Refusal("1", "请先绑定提现账户");
                }
                double money = Double.parseDouble(p.getOrDefault("money", "0"));
                double min = Double.parseDouble(config.get("draw_" + channel + "_min_money").getAsString());
                double max = Double.parseDouble(config.get("draw_" + channel + "_max_money").getAsString());
                if (money <= 0 || money > Double.parseDouble(me.cash)) {
                    throw new Refusal("1", "可提现余额不足");
                }
                if (money < min || money > max) {
                    throw new Refusal("1", "单次提现金额需在" + fmt(min) + "到" + fmt(max) + "之间");
                }
                me.cash = fmt(Double.parseDouble(me.cash) - money);
                JsonObject r = rec("3", "0", "1", "提现审核中", fmt(money));
                r.addProperty("withdraw_status", "0");
                r.addProperty("params", type);
                me.records.add(r);
                return null;
            }
            case "getMemberCertStatus":
                return gson.toJsonTree(new Status(me.cert_info.get("status")));
            case "applyMemberCert": {
                String name = required(p, "name", "请输入姓名"), idNo = required(p, "id_number", "请输入身份证号");
                if (!idNo.matches("\\d{17}[\\dXx]")) {
                    throw new Refusal("1", "身份证号格式不正确");
                }
                for (String k : new String[]{"face_url", "card_front_url", "card_back_url"}) {
                    required(p, k, "请上传照片");
                }
                if (me.cert_info.get("status").equals("1") || me.cert_info.get("status").equals("3")) {
                    throw new Refusal("1", "请勿重复提交");
                }
                me.cert_info.put("status", "1");
                me.cert_info.put("name", name);
                me.cert_info.put("id_number", idNo);
                return null;
            }
            case "getMemberApplyGoddessStatus":
                return gson.toJsonTree(new Status(me.goddessStatus, config.get("customer_wechat").getAsString()));
            case "applyGoddess": {
                if (me.boy()) {
                    throw new Refusal("1", "仅女用户可申请女神");
                }
                if (me.base_info.tel.isEmpty() && me.base_info.wechat.isEmpty() && me.base_info.qq.isEmpty()) {
                    throw new Refusal("10", "请先填写联系方式");
                }
                if (!me.is_cert.equals("1")) {
                    throw new Refusal("20", "请先完成实名认证");
                }
                if (!me.goddessStatus.equals("3")) {
                    me.goddessStatus = "1";
                }
                return gson.toJsonTree(new Status(me.goddessStatus, config.get("customer_wechat").getAsString()));
            }
            case "getFriendsMessage": {
                boolean mine = "1".equals(p.get("type"));
                List<JsonObject> rows = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    Post post = posts.get(i);
                    Member author = members.get(post.member_id);
                    if (mine ? post.member_id.equals(me.member_id) : !author.banned && !me.blacklist.contains(post.member_id)) {
                        rows.add(post(post, me));
                    }
                }
                return page(rows, p, 10);
            }
            case "addFriendsMessage": {
                if (me.boy() ? me.is_vip == 0 : me.goddess_level.equals("0")) {
                    throw new Refusal(me.boy() ? "60" : "70", me.boy() ? "开通VIP后才能发布动态" : "成为女神后才能发布动态");
                }
                Post post = new Post();
                post.message_id = String.valueOf(nextId++);
                post.member_id = me.member_id;
                post.content = p.getOrDefault("content", "");
                post.voices = p.getOrDefault("voices", "");
                post.voices_time = p.getOrDefault("voices_time", "0");
                post.pictures = gson.fromJson(p.getOrDefault("pictures", "[]").isEmpty() ? "[]" : p.get("pictures"), new TypeToken<List<String>>() {}.getType());
                if (post.content.trim().isEmpty() && post.voices.isEmpty() && post.pictures.isEmpty()) {
                    throw new Refusal("1", "请输入动态内容");
                }
                post.addtime = now();
                posts.add(post);
                return null;
            }
            case "delFriendsMessage": {
                Post post = post(p.get("message_id"));
                if (!post.member_id.equals(me.member_id)) {
                    throw new Refusal("1", "只能删除自己的动态");
                }
                posts.remove(post);
                return null;
            }
            case "addMessagePraise": {
                Post post = post(p.get("message_id"));
                if (p.containsKey("content")) {
                    if (p.get("content").trim().isEmpty()) {
                        throw new Refusal("1", "请输入评论内容");
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("member_id", me.member_id);
                    c.addProperty("nickname", me.nickname);
                    c.addProperty("avatar", me.avatar);
                    c.addProperty("sex", me.sex);
                    c.addProperty("content", p.get("content"));
                    c.addProperty("addtime", String.valueOf(now()));
                    post.comments.add(0, c);
                } else if (!post.praise.remove(me.member_id)) {
                    post.praise.add(me.member_id);
                }
                return null;
            }
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    /** A success whose msg the caller shows. */
    static class Ok extends RuntimeException {
        Ok(String msg) {
            super(msg);
        }
    }

    static class Status {
        String status, customer_wechat;

        Status(String status) {
            this.status = status;
        }

        Status(String status, String customerWechat) {
            this.status = status;
            this.customer_wechat = customerWechat;
        }
    }

    // ------------------------------------------------------------------ rules

    private Member me(Map<String, String> p) {
        Member m = members.get(p.get("member_id"));
        if (m == null || m.token.isEmpty() || !m.token.equals(p.get("token"))) {
            throw new Refusal("101", "登录已过期，请重新登录");
        }
        if (m.banned) {
            throw new Refusal("80", "账号因违规使用已被封禁");
        }
        m.lastSeen = now();
        return m;
    }

    private Member other(Member to, boolean bannedIs80) {
        if (to == null) {
            throw new Refusal("1", "用户不存在");
        }
        if (to.banned && bannedIs80) {
            throw new Refusal("80", "该用户因违规使用，被封禁账号");
        }
        return to;
    }

    private JsonObject login(Member m, java.util.function.Consumer<Member> identity, String registerType) {
        if (m == null) {
            m = newMember("", "");
            identity.accept(m);
            m.register_type = registerType;
        }
        if (m.banned) {
            throw new Refusal("80", "账号因违规使用已被封禁");
        }
        m.token = UUID.randomUUID().toString().replace("-", "");
        m.sig = "sig_" + md5(m.member_id + m.token);
        m.is_login = "1";
        m.lastSeen = now();
        m.seenRevision = configRevision;
        JsonObject v = view(m, m);
        m.signIn_data = null;
        return v;
    }

    private void vipOrGoddess(Member me, String what) {
        if (me.boy() && me.is_vip == 0) {
            throw new Refusal("60", "开通VIP后才能" + what);
        }
        if (!me.boy() && me.goddess_level.equals("0")) {
            throw new Refusal("70", "成为女神后才能" + what);
        }
    }

    private void checkCaller(Member me, Member to, boolean voice) {
        if (me.sex.equals(to.sex)) {
            throw new Refusal("1", "不能与同性通话");
        }
        if (me.boy()) {
            if (me.is_vip == 0 && "1".equals(config.get("unvip_video").getAsString())) {
                throw new Refusal("60", "开通VIP后才能拨打");
            }
            if (me.coins() < fee(to, voice)) {
                throw new Refusal("50", "余额不足");
            }
        } else if (me.goddess_level.equals("0")) {
            throw new Refusal("70", "成为女神后才能拨打");
        }
    }

    private long fee(Member girl, boolean voice) {
        String f = voice ? girl.voice_fee : girl.chat_fee;
        return Long.parseLong(f.isEmpty() ? config.get(voice ? "tel_videos_mb" : "videos_mb").getAsString() : f);
    }

    /**
     * Charges {@code price} coins from the payer; the receiver earns the cash value (coins / exchange rate).
     * Both get a wallet record. Returns the receiver's income.
     */
    private double pay(Member payer, Member receiver, long price, String type, String desc) {
        if (price <= 0) {
            return 0;
        }
        if (payer.coins() < price) {
            throw new Refusal("50", "余额不足");
        }
        payer.balance = String.valueOf(payer.coins() - price);
        payer.records.add(rec("2", type, "2", desc, String.valueOf(price)));
        String[] rate = config.get("coins_exchange_rate").getAsString().split(":");
        double income = price * Double.parseDouble(rate[1]) / Double.parseDouble(rate[0]);
        receiver.cash = fmt(Double.parseDouble(receiver.cash) + income);
        receiver.today_money = fmt(Double.parseDouble(receiver.today_money) + income);
        receiver.records.add(rec("1", type, "1", desc, fmt(income)));
        return income;
    }

    private JsonObject rec(String style, String type, String moneyType, String desc, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("style", style);
        r.addProperty("type", type);
        r.addProperty("money_type", moneyType);
        r.addProperty("desc", desc);
        r.addProperty("value", value);
        r.addProperty("addtime", String.valueOf(now()));
        r.addProperty("withdraw_status", "1");
        r.addProperty("params", "");
        return r;
    }

    private void giftGiven(Member from, Member to, JsonObject gift) {
        long price = gift.get("gift_price").getAsLong();
        to.giftsReceived.merge(gift.get("gift_id").getAsString(), 1, Integer::sum);
        to.gift_num = String.valueOf(Long.parseLong(to.gift_num) + 1);
        from.spent += price;
        to.received += price;
        JsonObject e = new JsonObject();
        e.addProperty("member_id", from.member_id);
        e.addProperty("member_avatar", from.avatar);
        e.addProperty("member_nickname", from.nickname);
        e.addProperty("receiver_id", to.member_id);
        e.addProperty("receiver_avatar", to.avatar);
        e.addProperty("receiver_nickname", to.nickname);
        e.addProperty("num", "1");
        e.addProperty("gift_img", gift.get("gift_img").getAsString());
        giftEvents.add(e);
    }

    private void chat(String from, String to) {
        chats.merge(from + ">" + to, 1, Integer::sum);
    }

    private JsonObject autoReply(String girlId, int number) {
        List<String> times = gson.fromJson(config.get("auto_replay_times_arr"), new TypeToken<List<String>>() {}.getType());
        int max = Integer.parseInt(config.get("auto_replay_max_time").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("member_id", girlId);
        o.addProperty("number", String.valueOf(number));
        o.addProperty("message_id", String.valueOf(number + 1));
        o.addProperty("wait_time", times.get(Math.min(number, times.size() - 1)).split(":")[1]);
        o.addProperty("is_ending", number + 1 >= max ? "1" : "0");
        return o;
    }

    private Call call(String videoId, Member me) {
        Call c = calls.get(videoId == null ? "" : videoId);
        if (c == null || !c.boy.equals(me.member_id) && !c.girl.equals(me.member_id)) {
            throw new Refusal("1", "通话不存在");
        }
        return c;
    }

    private void close(Call c) {
        if (!c.closed) {
            c.closed = true;
            c.closedAt = now();
            c.state = "4";
            members.get(c.boy).is_call = "0";
            members.get(c.girl).is_call = "0";
        }
    }

    private JsonObject record(Call c) {
        Member boy = members.get(c.boy);
        long seconds = c.started == 0 ? 0 : (c.closed ? c.closedAt : now()) - c.started;
        long left = c.fee == 0 ? 999 : boy.coins() / c.fee;
        JsonObject o = new JsonObject();
        o.addProperty("video_id", c.video_id);
        o.addProperty("total_prices", String.valueOf(c.total));
        o.addProperty("comment_tip", c.closed && c.started > 0 ? "1" : "0");
        o.addProperty("long_time_str", String.format("%02d:%02d", seconds / 60, seconds % 60));
        o.addProperty("is_warn", !c.closed && left <= 1 ? "1" : "0");
        o.addProperty("last_time", String.valueOf(left));
        o.addProperty("gift_price", fmt(c.gift_income));
        o.addProperty("video_price", fmt(c.video_income));
        o.addProperty("receiver_alive_count", String.valueOf(c.receiver_alive_count));
        o.addProperty("member_alive_count", String.valueOf(c.member_alive_count));
        return o;
    }

    private JsonElement order(Member me, String id, String payType) {
        JsonObject pack = null;
        for (JsonObject o : coinPackages) {
            pack = o.get("id").getAsString().equals(id) ? o : pack;
        }
        for (JsonObject o : vipPackages) {
            pack = o.get("id").getAsString().equals(id) ? o : pack;
        }
        if (pack == null) {
            throw new Refusal("1", "请选择充值套餐");
        }
        Order o = new Order();
        o.order_no = "T" + now() + (nextId++);
        o.member_id = me.member_id;
        o.package_id = id;
        o.pay_type = payType;
        o.pay_name = payType.equals("1") ? "微信" : payType.equals("2") || payType.equals("31") ? "支付宝" : "云闪付";
        o.prices = pack.get("recharge_price").getAsString();
        o.total_coins = pack.has("vip_level") ? pack.get("add_coins").getAsString() : pack.get("coins").getAsString();
        o.total_days = pack.has("vip_level") ? pack.get("days").getAsString() : "0";
        o.vip_level = pack.has("vip_level") ? pack.get("vip_level").getAsString() : null;
        o.addtime = now();
        orders.put(o.order_no, o);
        String subject = pack.get("name").getAsString();
        // Unlike WeChat Pay, whose server issues the prepayid and checks a sign made with the
        // merchant key, this reply builds both locally from MD5 digests. The order is only marked
        // paid when markPaid is called.
        if (payType.equals("1")) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "YOUR_WECHAT_APP_ID");
            w.addProperty("partnerid", "YOUR_WECHAT_MCH_ID");
            w.addProperty("prepayid", "wx" + md5(o.order_no).substring(0, 28));
            w.addProperty("noncestr", md5(o.order_no + random.nextInt()).substring(0, 16));
            w.addProperty("timestamp", String.valueOf(now()));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("sign", md5(w.toString()).toUpperCase());
            return w;
        }
        if (payType.equals("2")) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", o.order_no);
            biz.addProperty("total_amount", o.prices);
            biz.addProperty("subject", subject);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            // Unlike an Alipay app order string, which carries a sign field made with the app's
            // private key, this string names sign_type=RSA2 but has no sign.
            return gson.toJsonTree("app_id=YOUR_ALIPAY_APP_ID&biz_content=" + enc(biz.toString()) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc(base + "/payNotify") + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0");
        }
        JsonObject ada = new JsonObject();
        ada.addProperty("id", "002" + o.order_no);
        ada.addProperty("order_no", o.order_no);
        ada.addProperty("status", "pending");
        ada.addProperty("pay_channel", payType.equals("33") ? "union" : "alipay");
        ada.addProperty("pay_amt", o.prices);
        ada.addProperty("goods_title", subject);
        ada.addProperty("error_msg", "");
        JsonObject w = new JsonObject();
        w.addProperty("data", ada.toString());
        return w;
    }

    // ------------------------------------------------------------------ views

    private JsonObject view(Member m, Member viewer) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        boolean self = m == viewer;
        if (!self) {
            for (String k : new String[]{"token", "sig", "balance", "cash", "today_money", "signIn_data"}) {
                o.remove(k);
            }
            o.remove("member_config");
            JsonObject cfg = new JsonObject();
            cfg.addProperty("is_video", m.member_config.get("is_video"));
            cfg.addProperty("is_voice", m.member_config.get("is_voice"));
            cfg.addProperty("is_message", m.member_config.get("is_message"));
            o.add("member_config", cfg);
        }
        JsonObject b = o.getAsJsonObject("base_info");
        String[][] contacts = {{"wechat", "3"}, {"qq", "2"}, {"tel", "1"}};
        for (String[] c : contacts) {
            boolean shown = self || viewer != null && viewer.unlocked.contains(m.member_id + ":" + c[1]);
            o.addProperty(c[0] + "_show", shown ? "1" : "0");
            if (!shown && !b.get(c[0]).getAsString().isEmpty()) {
                b.addProperty(c[0], "******");
            }
        }
        o.addProperty("is_follow", viewer != null && viewer.follows.contains(m.member_id) ? "1" : "0");
        o.addProperty("is_friend", viewer != null && viewer.friends.contains(m.member_id) ? "1" : "0");
        o.addProperty("is_black", viewer != null && viewer.blacklist.contains(m.member_id) ? "1" : "0");
        o.addProperty("time_str", timeStr(m.lastSeen));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : m.giftsReceived.entrySet()) {
            for (JsonObject g : gifts) {
                if (g.get("gift_id").getAsString().equals(e.getKey())) {
                    JsonObject copy = g.deepCopy();
                    copy.addProperty("total_num", String.valueOf(e.getValue()));
                    list.add(copy);
                }
            }
        }
        o.add("gift_list", list);
        return o;
    }

    private JsonArray views(java.util.Collection<String> ids, Member viewer) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            a.add(view(members.get(id), viewer));
        }
        return a;
    }

    /** Members of the opposite sex, not banned, no blacklist either way. */
    private JsonArray list(Member me, Predicate<Member> filter, Comparator<Member> order) {
        String sex = me.boy() ? "2" : "1";
        List<Member> l = members.values().stream().filter(m -> m.sex.equals(sex) && !m.banned && !me.blacklist.contains(m.member_id)
                && !m.blacklist.contains(me.member_id) && filter.test(m)).collect(Collectors.toList());
        if (order != null) {
            l.sort(order);
        }
        JsonArray a = new JsonArray();
        l.stream().limit(50).forEach(m -> a.add(view(m, me)));
        return a;
    }

    private JsonObject page(List<JsonObject> rows, Map<String, String> p, int size) {
        int page = Math.max(1, num(p, "page", 1));
        int from = Math.min(rows.size(), (page - 1) * size), to = Math.min(rows.size(), from + size);
        JsonObject o = new JsonObject();
        o.addProperty("is_continue", to < rows.size() ? "1" : "0");
        o.add("lists", gson.toJsonTree(rows.subList(from, to)));
        return o;
    }

    private JsonObject post(Post post, Member me) {
        Member a = members.get(post.member_id);
        JsonObject o = new JsonObject();
        o.addProperty("message_id", post.message_id);
        o.addProperty("member_id", a.member_id);
        o.addProperty("nickname", a.nickname);
        o.addProperty("avatar", a.avatar);
        o.addProperty("sex", a.sex);
        o.addProperty("age", String.valueOf(age(a)));
        o.addProperty("status", a.is_login);
        o.addProperty("addtime", String.valueOf(post.addtime));
        o.addProperty("content", post.content);
        o.addProperty("voices", post.voices);
        o.addProperty("voices_time", post.voices_time);
        o.add("pictures", gson.toJsonTree(post.pictures));
        o.addProperty("praise_num", String.valueOf(post.praise.size()));
        o.addProperty("is_praise", post.praise.contains(me.member_id) ? "1" : "0");
        o.addProperty("comment_num", String.valueOf(post.comments.size()));
        o.add("comment_list", gson.toJsonTree(post.comments));
        return o;
    }

    private Post post(String id) {
        return posts.stream().filter(x -> x.message_id.equals(id)).findFirst().orElseThrow(() -> new Refusal("1", "动态已删除"));
    }

    private Map<String, Long> followersOf(Member me) {
        Map<String, Long> map = new LinkedHashMap<>();
        for (Member m : members.values()) {
            if (m.followedAt.containsKey(me.member_id)) {
                map.put(m.member_id, m.followedAt.get(me.member_id));
            }
        }
        return map;
    }

    private JsonElement latest(Map<String, Long> times, Member me) {
        return times.entrySet().stream().max(Map.Entry.comparingByValue()).map(e -> (JsonElement) view(members.get(e.getKey()), me)).orElse(null);
    }

    private Member find(Predicate<Member> p) {
        return members.values().stream().filter(p).findFirst().orElse(null);
    }

    // ------------------------------------------------------------------ helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String timeStr(long t) {
        long d = now() - t;
        return t == 0 ? "" : d < 60 ? "刚刚" : d < 3600 ? d / 60 + "分钟前" : d < 86400 ? d / 3600 + "小时前" : d / 86400 + "天前";
    }

    private static int year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private static int age(Member m) {
        return m.base_info.year.isEmpty() ? 0 : year() - Integer.parseInt(m.base_info.year);
    }

    private static void setAge(Member m, String age) {
        if (age != null && age.matches("\\d+")) {
            m.base_info.age = age;
            m.base_info.year = String.valueOf(year() - Integer.parseInt(age));
        }
    }

    private static int num(Map<String, String> p, String k, int def) {
        String v = p.get(k);
        return v == null || !v.matches("-?\\d+") ? def : Integer.parseInt(v);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String required(Map<String, String> p, String k, String msg) {
        String v = p.getOrDefault(k, "").trim();
        if (v.isEmpty()) {
            throw new Refusal("1", msg);
        }
        return v;
    }

    private static String fmt(double d) {
        String s = String.format("%.2f", d);
        return s.replaceAll("\\.?0+$", "");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomNickname() {
        String[] a = {"快乐的", "安静的", "微笑的", "勇敢的", "温柔的", "阳光的", "可爱的", "淡定的"};
        String[] b = {"小鹿", "猫咪", "海豚", "星星", "月亮", "橘子", "蒲公英", "向日葵"};
        return a[random.nextInt(a.length)] + b[random.nextInt(b.length)];
    }

    // ------------------------------------------------------------------ seed

    private Member newMember(String nickname, String sex) {
        Member m = new Member();
        m.member_id = String.valueOf(nextId++);
        m.member_name = "u" + m.member_id;
        m.nickname = m.base_info.nickname = nickname;
        m.sex = sex;
        m.avatar = m.base_info.avatar = image("avatar" + m.member_id + ".png", new Color(90 + random.nextInt(160), 90 + random.nextInt(160), 90 + random.nextInt(160)));
        members.put(m.member_id, m);
        return m;
    }

    private String image(String name, Color color) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, name.endsWith(".jpg") ? "jpg" : "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name, out.toByteArray());
        return base + "/files/" + name;
    }

    private JsonObject gift(String id, String name, long price, Color color) {
        JsonObject g = new JsonObject();
        g.addProperty("gift_id", id);
        g.addProperty("gift_name", name);
        g.addProperty("gift_price", String.valueOf(price));
        g.addProperty("gift_img", image("gift" + id + ".png", color));
        g.addProperty("special_img", "");
        gifts.add(g);
        return g;
    }

    private JsonObject pack(List<JsonObject> list, String id, String name, String price, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("recharge_price", price);
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        list.add(o);
        return o;
    }

    private void seed() {
        image("logo.png", new Color(255, 80, 120));
        JsonObject rose = gift("1", "玫瑰", 10, Color.RED);
        JsonObject kiss = gift("2", "么么哒", 52, Color.PINK);
        JsonObject ring = gift("3", "钻戒", 520, Color.CYAN);
        gift("4", "跑车", 1314, Color.ORANGE);
        gift("5", "游艇", 5200, Color.BLUE);
        gift("6", "城堡", 9999, Color.MAGENTA);

        pack(coinPackages, "1", "60金币", "6", "coins", "60", "add_coins", "0");
        pack(coinPackages, "2", "300金币", "30", "coins", "300", "add_coins", "10");
        pack(coinPackages, "3", "980金币", "98", "coins", "980", "add_coins", "50");
        pack(coinPackages, "4", "2980金币", "298", "coins", "2980", "add_coins", "200");
        pack(vipPackages, "101", "VIP一个月", "68", "vip_level", "1", "days", "30", "add_days", "0", "add_coins", "100", "coins", "0",
                "old_price", "98", "average_price", "2.27", "type", "1", "sort", "1", "is_delete", "0");
        pack(vipPackages, "102", "VIP三个月", "168", "vip_level", "1", "days", "90", "add_days", "10", "add_coins", "300", "coins", "0",
                "old_price", "294", "average_price", "1.87", "type", "1", "sort", "2", "is_delete", "0");
        pack(vipPackages, "103", "VIP十二个月", "488", "vip_level", "1", "days", "365", "add_days", "30", "add_coins", "1200", "coins", "0",
                "old_price", "1176", "average_price", "1.34", "type", "1", "sort", "3", "is_delete", "0");
        pack(vipPackages, "201", "超级VIP一个月", "198", "vip_level", "2", "days", "30", "add_days", "0", "add_coins", "500", "coins", "0",
                "old_price", "298", "average_price", "6.6", "type", "2", "sort", "4", "is_delete", "0");

        config = new JsonObject();
        String[][] values = {
                {"customer_im_account", "customer001"}, {"customer_qq", "800012345"}, {"customer_wechat", "kefu_weixin01"},
                {"unvip_chat_num2", "3"}, {"gather_alipay_switch", "1"}, {"gather_wxpay_switch", "1"}, {"gather_cloudpay_switch", "1"},
                {"alipay_switch", "1"}, {"wxpay_switch2", "1"}, {"bankpay_switch", "1"},
                {"chat_fee", "20"}, {"chat_fee_params", "0,10,20,30,50,100"}, {"text_fee", "2"}, {"text_fee_params", "0,1,2,5,10"},
                {"voice_fee", "10"}, {"voice_fee_params", "0,5,10,20,30"}, {"videos_mb", "20"}, {"tel_videos_mb", "10"},
                {"coins_exchange_rate", "10:1"}, {"system_coins_name", "金币"}, {"printscreen_time", "24:1"}, {"payment_fee", "2"},
                {"draw_wechat_min_money", "10"}, {"draw_wechat_max_money", "5000"}, {"draw_alipay_min_money", "10"},
                {"draw_alipay_max_money", "5000"}, {"draw_bank_min_money", "100"}, {"draw_bank_max_money", "50000"},
                {"auto_replay_max_time", "5"}, {"auto_replay_member_id", ""},
                {"version", System.getProperty("yiyapp.server.version", "100")}, {"version_desc", "1. 修复已知问题\n2. 优化通话体验"},
                {"version_download_url", base + "/files/app.apk"}, {"version_force_update_switch", "0"},
                {"version_force_update_min_version", "100"}, {"unvip_text", "0"}, {"unvip_video", "0"}, {"unvip_comment", "0"},
                {"recomment_female_register_pv", "20"}, {"recomment_vip_percent", "30"}, {"recomment_recharge_percent", "10"},
                {"recomment_draw_percent", "5"}};
        for (String[] kv : values) {
            config.addProperty(kv[0], kv[1]);
        }
        config.add("auto_replay_times_arr", gson.toJsonTree(new String[]{"1:20", "2:40", "3:60", "4:90", "5:120"}));
        config.add("common_tags", gson.toJsonTree(new String[]{"温柔", "声音好听", "有趣", "健谈", "颜值高", "有耐心"}));
        config.add("great_malelist", new JsonArray());
        String[] prompts = {
                "拨打视频/语音通话每分钟扣除相应金币", "开通VIP即可畅享视频通话和私信聊天，马上开通吧", "开通VIP后才能添加好友，马上开通吧",
                "开通VIP即享更多特权", "开通VIP后才能查看和发送照片", "续费成功，感谢支持", "开通普通VIP，尊享会员特权",
                "开通超级VIP，尊享全部特权", "完成女神认证后才能发起通话", "完成女神认证后才能主动私信", "完成女神认证后才能添加好友",
                "VIP优先申请提现", "VIP年龄筛选5岁起", "超级VIP加息10%", "超级VIP推广费50%", "超级VIP开通出图", "超级VIP优先提现",
                "提现将在1-3个工作日内到账，请确认提现账户信息正确", "累计签到第5天送金币", "累计签到第10天送金币", "累计签到第15天送金币",
                "累计签到第20天送金币", "您的金币余额不足，充值后即可继续赠送", "您的金币余额不足，充值后即可继续聊天",
                "邀请好友成功送金币", "恭喜您获得新人红包"};
        JsonObject tips = new JsonObject();
        for (int i = 0; i < prompts.length; i++) {
            JsonObject prompt = new JsonObject();
            prompt.addProperty("content", prompts[i]);
            tips.add("type_" + (i + 1), prompt);
        }
        config.add("prompt_list", tips);
        String[][] banners = {{"2", ""}, {"3", ""}, {"5", ""}, {"1", base + "/agreement.html"}};
        for (int i = 1; i <= 4; i++) {
            JsonArray a = new JsonArray();
            for (int j = 0; j < 2; j++) {
                String[] bn = banners[(i + j) % banners.length];
                JsonObject o = new JsonObject();
                o.addProperty("img_url", image("banner" + i + j + ".png", new Color(60 * j + 100, 40 * i, 200)));
                o.addProperty("jump_type", bn[0]);
                o.addProperty("jump_url", bn[1]);
                a.add(o);
            }
            config.add("banner" + i, a);
        }

        // nickname, sex, age, height, city, vip, goddess level, balance, online, phone
        Object[][] people = {
                {"小雨", "2", 22, 165, "深圳", 0, "3", 0, "1", "13800000001"},
                {"思思", "2", 24, 162, "广州", 0, "2", 0, "1", "13800000002"},
                {"安琪", "2", 26, 168, "深圳", 0, "1", 0, "1", "13800000003"},
                {"露露", "2", 21, 160, "上海", 0, "0", 0, "1", "13800000004"},
                {"可可", "2", 28, 170, "北京", 0, "0", 0, "0", "13800000005"},
                {"晓晓", "2", 23, 163, "深圳", 0, "1", 0, "1", "13800000006"},
                {"阿杰", "1", 30, 178, "深圳", 1, "0", 2000, "1", "13900000007"},
                {"大伟", "1", 35, 175, "广州", 2, "0", 10000, "1", "13900000008"},
                {"小刚", "1", 27, 172, "上海", 0, "0", 300, "1", "13900000009"},
                {"老王", "1", 40, 170, "北京", 0, "0", 0, "0", "13900000010"}};
        String[] signs = {"喜欢旅行和音乐", "认真交友，拒绝无聊", "晚上一般在线", "爱笑的女孩运气不会太差", "周末喜欢看电影", "想找个人聊聊天"};
        for (int i = 0; i < people.length; i++) {
            Object[] r = people[i];
            Member m = newMember((String) r[0], (String) r[1]);
            m.phone = (String) r[9];
            m.register_type = "手机注册";
            setAge(m, String.valueOf(r[2]));
            m.base_info.height = String.valueOf(r[3]);
            m.base_info.province = m.base_info.city = m.city = (String) r[4];
            m.base_info.sign = signs[i % signs.length];
            m.is_vip = (Integer) r[5];
            m.vip_endtime = m.is_vip > 0 ? String.valueOf(now() + 30 * 86400) : "0";
            m.goddess_level = (String) r[6];
            m.goddessStatus = m.goddess_level.equals("0") ? "0" : "3";
            m.balance = String.valueOf(r[7]);
            m.is_login = (String) r[8];
            m.lastSeen = now() - i * 300;
            for (int k = 0; k < 3; k++) {
                m.base_info.pictures.add(image("photo" + m.member_id + "_" + k + ".jpg", new Color(40 * k + 80, 120, 60 * (i % 4) + 40)));
            }
            if (!m.boy()) {
                m.chat_fee = String.valueOf(20 + 10 * (i % 3));
                m.voice_fee = String.valueOf(10 + 5 * (i % 3));
                m.text_fee = String.valueOf(2 + (i % 2));
                m.base_info.wechat = "wx_" + m.member_name;
                m.base_info.qq = String.valueOf(100000 + Integer.parseInt(m.member_id));
                m.base_info.tel = m.phone;
                m.wechat_gift = kiss;
                m.qq_gift = rose;
                m.tel_gift = ring;
                if (!m.goddess_level.equals("0")) {
                    m.is_cert = "1";
                    m.cert_info.put("status", "3");
                    m.recommended = true;
                    m.guild_info.put("guild_name", "星光公会");
                }
            }
        }
        members.get("10005").banned = true;
        int[][] history = {{10007, 10001, 3}, {10008, 10001, 4}, {10008, 10002, 3}, {10007, 10003, 2}, {10008, 10006, 1}};
        for (int[] h : history) {
            giftGiven(members.get(String.valueOf(h[0])), members.get(String.valueOf(h[1])), gifts.get(h[2] - 1));
        }
        files.put("app.apk", "PK".getBytes(StandardCharsets.UTF_8));
    }
}
