/* Replacement server for the app's own backend, which cannot be had: state in memory, content from data.json beside it. */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

public class StubServer {
    private static final Gson G = new Gson();
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    public String dataFile;
    private final Random rnd = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> marks = new HashMap<>();
    private final Map<String, String[]> orders = new HashMap<>();
    private int seq;
    private HttpServer http;

    public StubServer(String dataFile) { this.dataFile = dataFile; }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() { if (http != null) http.stop(0); }

    public static void main(String[] a) throws IOException {
        StubServer s = new StubServer(a.length > 1 ? a[1] : "stubs/server/data.json");
        System.out.println("server on " + s.start(a.length > 0 ? Integer.parseInt(a[0]) : 8080));
    }

    private JsonObject data() throws IOException {
        return JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject();
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String p : q.split("&")) {
            int i = p.indexOf('=') < 0 ? p.length() : p.indexOf('=');
            m.put(dec(p.substring(0, i)), dec(p.substring(Math.min(i + 1, p.length()))));
        }
        return m;
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            r.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return r;
    }

    private static JsonObject res(boolean rst, String msg, Object data) { return o("rst", rst, "msg", msg, "data", data); }

    private static JsonObject ok(Object data) { return res(true, "成功", data); }

    private static JsonObject fail(String msg) { return res(false, msg, null); }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static byte[] png(int w, int h, int bg, String text) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(bg));
        g.fillRect(0, 0, w, h);
        if (text != null) {
            g.setColor(new Color(0x222244));
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
            g.drawString(text, 24, 34);
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), rq = ex.getRequestURI().getRawQuery();
        log.add(ex.getRequestMethod() + " " + path + (rq == null ? "" : "?" + rq));
        try {
            route(ex, path, query(rq));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String m = ex.getRequestMethod();
        if (m.equals("GET") && path.startsWith("/images/") && path.length() > 8) {
            send(ex, 200, "image/png", png(96, 96, path.substring(8).hashCode() & 0xFFFFFF, null));
            return;
        }
        JsonElement be = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject b = be.isJsonObject() ? be.getAsJsonObject() : new JsonObject();
        String tk = ex.getRequestHeaders().getFirst("token");
        JsonObject user = tk == null ? null : users.get(tokens.get(tk));
        JsonObject r;
        switch (m + " " + path) {
            case "GET /agreement.html": case "GET /privacy.html": {
                String t = path.startsWith("/agr") ? "用户协议" : "隐私政策";
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><p>本" + t + "说明您使用本应用时的权利与义务。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "GET /app.apk":
                send(ex, 200, "application/vnd.android.package-archive", new byte[]{'P', 'K', 3, 4, 0, 0, 0, 0});
                return;
            case "GET /api/authCode": {
                String phone = q.getOrDefault("phone", "");
                if (phone.isEmpty()) { r = fail("手机号不能为空"); break; }
                String c = String.format("%04d", rnd.nextInt(10000));
                codes.put(phone, c);
                send(ex, 200, "image/png", png(120, 48, 0xEEF2F7, c));
                return;
            }
            case "GET /api/upgrade":
                r = ok(null);
                JsonObject info = data().getAsJsonObject("upgrade");
                info.addProperty("urls", "http://" + ex.getRequestHeaders().getFirst("Host") + str(info, "urls"));
                r.add("info", info);
                r.addProperty("ch", q.getOrDefault("ch", ""));
                break;
            case "POST /api/loginCode": {
                String phone = str(b, "phone");
                if (!checkCode(phone, str(b, "authcode"))) { r = fail("验证码错误"); break; }
                JsonObject u = users.values().stream().filter(x -> phone.equals(str(x, "phone"))).findFirst().orElse(null);
                if (u == null) users.put(String.valueOf(++seq), u = o("id", String.valueOf(seq), "nickName",
                        "用户" + phone.substring(Math.max(0, phone.length() - 4)), "phone", phone, "vip", false, "imageName", "", "searchName", ""));
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, str(u, "id"));
                r = res(true, "登录成功", o("token", t, "user", u));
                break;
            }
            case "GET /api/albums":
                r = ok(data().get("albums"));
                break;
            case "GET /api/album": {
                JsonObject data = data();
                String id = q.getOrDefault("id", "");
                JsonObject al = find(data.getAsJsonArray("albums"), id);
                if (al == null) { r = fail("专辑不存在"); break; }
                r = page(str(al, "name"), q, data, it -> id.equals(str(it, "albumId")));
                break;
            }
            case "GET /api/detail": {
                JsonObject data = data();
                JsonObject it = find(data.getAsJsonArray("items"), q.getOrDefault("id", ""));
                if (it == null) { r = fail("内容不存在"); break; }
                JsonObject al = find(data.getAsJsonArray("albums"), str(it, "albumId"));
                it.addProperty("albumName", al == null ? "" : str(al, "name"));
                if (user != null) {
                    it.addProperty("collected", marks(user, "0").contains(str(it, "id")));
                    it.addProperty("liked", marks(user, "1").contains(str(it, "id")));
                }
                r = ok(it);
                break;
            }
            case "GET /api/search": {
                String k = q.getOrDefault("keys", "").toLowerCase(Locale.ROOT);
                if (k.isEmpty()) { r = fail("请输入关键词"); break; }
                r = page(q.get("keys"), q, data(), it -> (str(it, "title") + "\n" + str(it, "content")).toLowerCase(Locale.ROOT).contains(k));
                break;
            }
            case "GET /api/material": {
                String t = q.getOrDefault("tab", "");
                r = page(t, q, data(), it -> t.isEmpty() || t.equals(str(it, "tab")));
                break;
            }
            default:
                if (!USER_PATHS.contains(m + " " + path)) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                r = user == null ? fail("请先登录") : userRoute(m + " " + path, user, q, b);
        }
        send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final Set<String> USER_PATHS = Set.of("POST /api/bindPhone", "GET /api/userInfo", "POST /api/updateName",
            "POST /api/settingImg", "POST /api/cancelAcc", "GET /api/collection", "POST /api/collect", "GET /api/payInfo",
            "POST /api/payParams", "POST /api/submitOrder");

    private JsonObject userRoute(String key, JsonObject u, Map<String, String> q, JsonObject b) throws IOException {
        String uid = str(u, "id");
        switch (key) {
            case "POST /api/bindPhone": {
                String phone = str(b, "phone");
                if (!checkCode(phone, str(b, "authcode"))) return fail("验证码错误");
                u.addProperty("phone", phone);
                return res(true, "绑定成功", u);
            }
            case "POST /api/updateName": {
                String n = str(b, "name");
                if (n.isEmpty()) return fail("昵称不能为空");
                u.addProperty("nickName", n);
                return res(true, "修改成功", o("nickName", n));
            }
            case "POST /api/settingImg":
                u.addProperty("imageName", str(b, "imageName"));
                u.addProperty("searchName", str(b, "searchName"));
                return res(true, "设置成功", u);
            case "POST /api/cancelAcc":
                users.remove(uid);
                tokens.values().removeIf(uid::equals);
                marks.keySet().removeIf(k -> k.startsWith(uid + "/"));
                return res(true, "注销成功", null);
            case "GET /api/collection": {
                Set<String> s = marks(u, q.getOrDefault("type", "0"));
                JsonArray out = new JsonArray();
                for (JsonElement e : data().getAsJsonArray("items"))
                    if (s.contains(str(e.getAsJsonObject(), "id"))) out.add(e);
                return ok(out);
            }
            case "POST /api/collect": {
                Set<String> s = marks(u, q.getOrDefault("type", "0"));
                String id = q.getOrDefault("id", "");
                boolean on = s.add(id) || !s.remove(id);
                return ok(o("on", on));
            }
            case "GET /api/payInfo": {
                JsonObject d = data().getAsJsonObject("pay").deepCopy();
                d.add("vip", u.get("vip"));
                return ok(d);
            }
            case "POST /api/payParams": {
                String pt = str(b, "payType");
                if (!pt.equals("alipay") && !pt.equals("wepay")) return fail("不支持的支付方式");
                String no = "SCB" + System.currentTimeMillis() + (++seq);
                orders.put(no, new String[]{uid, pt, "pending"});
                return ok(o("orderNo", no, "payType", pt, "price", str(data().getAsJsonObject("pay"), "price"), "s", q.getOrDefault("s", "")));
            }
            case "POST /api/submitOrder": {
                String no = str(b, "orderNo");
                String[] od = orders.get(no);
                if (od == null || !od[0].equals(uid) || !od[2].equals("pending")) return fail("订单不存在");
                od[2] = "paid";
                u.addProperty("vip", true);
                return res(true, "支付成功", o("orderNo", no, "type", q.getOrDefault("type", od[1]), "paid", true));
            }
            default:
                return ok(u);
        }
    }

    private boolean checkCode(String phone, String code) {
        return code.equals(codes.get(phone)) && codes.remove(phone) != null;
    }

    private Set<String> marks(JsonObject u, String type) {
        return marks.computeIfAbsent(str(u, "id") + "/" + type, k -> new LinkedHashSet<>());
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject().deepCopy();
        return null;
    }

    private static JsonObject page(String name, Map<String, String> q, JsonObject data, java.util.function.Predicate<JsonObject> f) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("items")) if (f.test(e.getAsJsonObject())) all.add(e.getAsJsonObject());
        String ps = q.getOrDefault("page", "");
        int p = Math.max(1, ps.isEmpty() ? 1 : Integer.parseInt(ps)), from = Math.min(all.size(), (p - 1) * 10);
        JsonArray list = new JsonArray();
        all.subList(from, Math.min(all.size(), from + 10)).forEach(list::add);
        return ok(o("name", name, "page", p, "total", all.size(), "hasMore", from + 10 < all.size(), "list", list));
    }
}
